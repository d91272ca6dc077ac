#!/usr/bin/env bash
# Stops the local Kafka broker started by kafka-start.sh (by its pid file) and waits for it to exit.
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DIR="${KAFKA_DIR:-$ROOT/target/kafka}"
PIDFILE="$DIR/kafka.pid"
if [ ! -f "$PIDFILE" ] || ! kill -0 "$(cat "$PIDFILE")" 2>/dev/null; then
  echo "Kafka not running"; rm -f "$PIDFILE"; exit 0
fi
pid="$(cat "$PIDFILE")"
kill "$pid"
for _ in $(seq 1 60); do
  if ! kill -0 "$pid" 2>/dev/null; then rm -f "$PIDFILE"; echo "Kafka stopped"; exit 0; fi
  sleep 1
done
echo "Kafka (pid $pid) still running after 60 s, killing" >&2
kill -9 "$pid" 2>/dev/null || true
rm -f "$PIDFILE"
