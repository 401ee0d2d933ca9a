#!/bin/sh
# Stand-in for the WebLogic Server 8.1 start script: it only prints and exits.
echo "startWebLogic.sh: WebLogic Server 8.1 stand-in started in $(pwd)"
