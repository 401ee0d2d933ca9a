#!/bin/sh
# Stand-in for the WebLogic Server 9.1 environment script: only the JDK it names.
JAVA_HOME="/usr/lib/jvm/default-java"
export JAVA_HOME
