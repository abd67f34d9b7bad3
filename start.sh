#!/usr/bin/env bash
# The start: builds the app, starts the portal API replacement on 127.0.0.1 (port PORTAL_PORT,
# 8080 by default), and opens a launcher activity under Robolectric pointed at it: MainActivity,
# or the one named (Register_number). What the screen shows is saved to target/NAME.png.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORTAL_PORT:-8080}
mvn -B -q test-compile
java -cp target/classes portal.ApiServer "$port" &
server=$!
trap 'kill $server' EXIT
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dactivity="${1:-MainActivity}" \
  -Dapi.url="http://127.0.0.1:$port/api.php"
