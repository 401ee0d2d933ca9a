#!/bin/sh
# Stand-in for the WebLogic Server 8.1 stop script: it only prints and exits.
echo "stopWebLogic.sh: WebLogic Server 8.1 stand-in stopped in $(pwd)"
