#!/usr/bin/env bash
# Builds empty shared libraries under the names that the app passes to System.loadLibrary, so that
# loading them succeeds on this host. Their work is done by the Java stand-ins in stubs/ (see README).
set -euo pipefail
out="$1"; mkdir -p "$out"
src="$out/empty.c"; echo "/* empty: stand-in library for System.loadLibrary */" > "$src"
for lib in mcc facedect TelreVanCore megvii megviijni; do
  gcc -shared -fPIC -o "$out/lib$lib.so" "$src"
done
