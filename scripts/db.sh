#!/usr/bin/env bash
# Installs MariaDB where it is absent, starts it (lower_case_table_names=1), creates the
# designer databases and their user, and loads the schema shipped with the main code.
# Usage: bash scripts/db.sh            (safe to run again: the schema is loaded anew)
set -euo pipefail
here=$(cd "$(dirname "$0")/.." && pwd)
SCHEMA="$here/src/main/resources/hzdesigner-schema.sql"
DBS="hzdesigner hzdesigner2"
DB_USER="hzdesigner"
DB_PASS="hzdesigner"

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq mariadb-server mariadb-client >/dev/null
fi

mkdir -p /etc/mysql/mariadb.conf.d
cat > /etc/mysql/mariadb.conf.d/90-hzdesigner.cnf <<'CNF'
[mysqld]
lower_case_table_names = 1
character-set-server = utf8mb4
collation-server = utf8mb4_general_ci
bind-address = 127.0.0.1
CNF

if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  if [ ! -d /var/lib/mysql/mysql ]; then
    mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
  fi
  (mariadbd-safe --user=mysql >/dev/null 2>&1 &)
  for i in $(seq 1 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb-admin ping >/dev/null

for db in $DBS; do
  mariadb -e "DROP DATABASE IF EXISTS $db; CREATE DATABASE $db DEFAULT CHARACTER SET utf8mb4;"
  mariadb -e "CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
              CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
              GRANT ALL ON $db.* TO '$DB_USER'@'localhost'; GRANT ALL ON $db.* TO '$DB_USER'@'127.0.0.1';
              FLUSH PRIVILEGES;"
  [ -f "$SCHEMA" ] && mariadb "$db" < "$SCHEMA"
done
echo "MariaDB ready: databases $DBS, user $DB_USER"
