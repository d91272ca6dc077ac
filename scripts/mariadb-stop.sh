#!/usr/bin/env bash
# Stops the local MariaDB started by mariadb-start.sh (by its pid file) and waits for it to exit.
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DIR="${MARIADB_DIR:-$ROOT/target/mariadb}"
PIDFILE="$DIR/mysqld.pid"
if [ ! -f "$PIDFILE" ] || ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  echo "MariaDB not running"; rm -f "$PIDFILE"; exit 0
fi
pid="$(cat "$PIDFILE")"
kill "$pid"
for _ in $(seq 1 60); do
  kill -0 "$pid" 2>/dev/null || { echo "MariaDB stopped"; exit 0; }
  sleep 1
done
echo "MariaDB (pid $pid) still running after 60 s, killing" >&2
kill -9 "$pid" 2>/dev/null || true
