#!/bin/sh
# Stand-in for the WebLogic Server 9.1 start script: it only prints and exits.
echo "startWebLogic.sh: WebLogic Server 9.1 stand-in started in $(pwd)"
