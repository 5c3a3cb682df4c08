#!/usr/bin/env bash
# Starts the app as its users run it: the back-end stand-in (stubs/backend) on this machine with
# its example data, then the app's launcher under Robolectric, which goes through the first start
# (terms and permissions, brand code, login) and prints each screen's texts; the pictures of the
# screens go to target/start-app/. Arguments: brand code, login id, password (default: the
# example data's demo, admin, 1234).
set -euo pipefail
cd "$(dirname "$0")/.."
port=${START_PORT:-18080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" standin.BackEnd \
    stubs/backend/example-data.json "$port" > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
for _ in $(seq 50); do grep -q http target/backend.log && break; sleep 0.2; done
echo "back-end stand-in: $(cat target/backend.log)"
mvn -B -q surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.address="http://127.0.0.1:$port/" -Dstart.brand="${1:-demo}" -Dstart.id="${2:-admin}" \
    -Dstart.pw="${3:-1234}" -Dstart.out=target/start-app -DtrimStackTrace=false \
    -Dsurefire.reportFormat=plain -DredirectTestOutputToFile=false
