#!/usr/bin/env bash
# Starts a local MariaDB (root-run, own data dir) on 127.0.0.1:3306 and ensures database/user backend/backend.
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
DIR="${MARIADB_DIR:-$ROOT/target/mariadb}"
SOCK="$DIR/mysql.sock"
mkdir -p "$DIR"
DIR="$(cd "$DIR" && pwd)"; SOCK="$DIR/mysql.sock"

if ! command -v mariadbd >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update && apt-get install -y mariadb-server
fi

ping() { mariadb --socket="$SOCK" -uroot -e 'select 1' >/dev/null 2>&1; }

if ! ping; then
  if [ ! -d "$DIR/mysql" ]; then
    mariadb-install-db --user=root --datadir="$DIR" --auth-root-authentication-method=normal >"$DIR/install-db.log" 2>&1
  fi
  nohup mariadbd --user=root --datadir="$DIR" --socket="$SOCK" --port=3306 --bind-address=127.0.0.1 \
    --pid-file="$DIR/mysqld.pid" >>"$DIR/mysqld.log" 2>&1 </dev/null &
  pid=$!
  for _ in $(seq 1 60); do
    ping && break
    kill -0 "$pid" 2>/dev/null || { echo "mariadbd exited; see $DIR/mysqld.log" >&2; tail -n 20 "$DIR/mysqld.log" >&2; exit 1; }
    sleep 1
  done
  ping || { echo "MariaDB did not answer within 60 s; see $DIR/mysqld.log" >&2; exit 1; }
fi

mariadb --socket="$SOCK" -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS backend;
CREATE USER IF NOT EXISTS 'backend'@'127.0.0.1' IDENTIFIED BY 'backend';
CREATE USER IF NOT EXISTS 'backend'@'localhost' IDENTIFIED BY 'backend';
CREATE USER IF NOT EXISTS 'backend'@'%' IDENTIFIED BY 'backend';
GRANT ALL PRIVILEGES ON backend.* TO 'backend'@'127.0.0.1', 'backend'@'localhost', 'backend'@'%';
FLUSH PRIVILEGES;
SQL
echo "MariaDB running on 127.0.0.1:3306 (socket $SOCK, pid $(cat "$DIR/mysqld.pid"))"
