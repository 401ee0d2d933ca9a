#!/usr/bin/env bash
# Runs the example on the stand-in WebLogic home and domain of one version (81 or 91) in stubs/
# and on example/webproject, all copied to target/example first (the stand-in home's weblogic.jar
# is built there from its manifest). Under Xvfb: xvfb-run -a bash example/run.sh 81
set -euo pipefail
cd "$(dirname "$0")/.."
version=${1:-81}
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/example.classpath
rm -rf target/example && mkdir -p target/example
cp -r "stubs/weblogic$version" example/webproject target/example/
lib="target/example/weblogic$version/home/server/lib"
jar cfm "$lib/weblogic.jar" "$lib/weblogic.mf" -C "$lib" weblogic.mf
java -cp "target/classes:$(cat target/example.classpath)" example/Example.java "$version" \
  "target/example/weblogic$version/home" "target/example/weblogic$version/domain" target/example/webproject
