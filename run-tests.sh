#!/usr/bin/env bash
# Builds the app and runs its tests against the portal stand-in: starts the stand-in, waits
# until it listens, runs Maven's tests, then stops it.
set -u
cd "$(dirname "$0")"
mkdir -p target; rm -f target/portal/ready
bash stubs/portal.sh > target/portal.log 2>&1 &
portal=$!
trap 'kill $portal 2>/dev/null' EXIT
for _ in $(seq 1 120); do
  [ -f target/portal/ready ] && break
  kill -0 $portal 2>/dev/null || { cat target/portal.log; echo "portal stand-in did not start"; exit 1; }
  sleep 0.5
done
mvn -B test "$@"
