#!/usr/bin/env bash
# Starts a local single-node Kafka 3.9.1 broker (KRaft) on 127.0.0.1:9092 (controller 127.0.0.1:9093).
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DIR="${KAFKA_DIR:-$ROOT/target/kafka}"
mkdir -p "$DIR"
DIR="$(cd "$DIR" && pwd)"

if [ -f "$DIR/kafka.pid" ] && kill -0 "$(cat "$DIR/kafka.pid")" 2>/dev/null; then
  echo "Kafka already running (pid $(cat "$DIR/kafka.pid"))"; exit 0
fi

mvn -q -B -f "$ROOT/scripts/kafka/pom.xml" dependency:build-classpath -Dmdep.outputFile="$DIR/cp.txt"
CP="$(cat "$DIR/cp.txt")"

cat >"$DIR/server.properties" <<PROPS
process.roles=broker,controller
node.id=1
controller.quorum.voters=1@127.0.0.1:9093
listeners=PLAINTEXT://127.0.0.1:9092,CONTROLLER://127.0.0.1:9093
advertised.listeners=PLAINTEXT://127.0.0.1:9092
controller.listener.names=CONTROLLER
listener.security.protocol.map=PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT
log.dirs=$DIR/logs
offsets.topic.replication.factor=1
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
auto.create.topics.enable=true
PROPS

if [ ! -f "$DIR/logs/meta.properties" ]; then
  java -cp "$CP" kafka.tools.StorageTool format \
    -t "$(java -cp "$CP" kafka.tools.StorageTool random-uuid)" -c "$DIR/server.properties" >"$DIR/format.log" 2>&1
fi

: >"$DIR/kafka.log"
nohup java -cp "$CP" kafka.Kafka "$DIR/server.properties" >>"$DIR/kafka.log" 2>&1 </dev/null &
pid=$!
echo "$pid" >"$DIR/kafka.pid"
for _ in $(seq 1 90); do
  if grep -q 'Kafka Server started' "$DIR/kafka.log"; then
    echo "Kafka running on 127.0.0.1:9092 (pid $pid)"; exit 0
  fi
  kill -0 "$pid" 2>/dev/null || { echo "Kafka exited; see $DIR/kafka.log" >&2; tail -n 20 "$DIR/kafka.log" >&2; rm -f "$DIR/kafka.pid"; exit 1; }
  sleep 1
done
echo "Kafka did not start within 90 s; see $DIR/kafka.log" >&2
exit 1
