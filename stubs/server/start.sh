#!/bin/sh
# Starts the stand-in for the app's backend on port $1 (default 8765).
cd "$(dirname "$0")" && mvn -B -o -q compile && \
exec java -Djava.awt.headless=true -cp "target/classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar" \
  net.telrevan.aimee.stubserver.StubServer "${1:-8765}"
