#!/usr/bin/env bash
# Runs a command while the replacement of the maker's servers (stubs/server) is up, then stops it.
# The replacement's key and trust stores go to target/replacement, where the pom's test JVM looks.
set -u
cd "$(dirname "$0")/.."
work=target/replacement
mkdir -p "$work"
rm -f "$work/ready"
java stubs/server/ServerReplacement.java stubs/server "$work" > "$work/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT
until [ -f "$work/ready" ]; do
  if ! kill -0 $pid 2>/dev/null; then
    cat "$work/server.log" >&2
    exit 1
  fi
  sleep 0.2
done
"$@"
