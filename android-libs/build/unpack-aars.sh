#!/usr/bin/env bash
# Unpacks every AAR copied to target/aar-files into target/aar/<group.artifact>/ and puts the
# classes of its classes.jar and libs/*.jar into target/classes (so they land in android-libs.jar).
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/aar
mkdir -p target/aar target/classes
for f in target/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d="target/aar/$name"
  mkdir -p "$d"
  (cd "$d" && jar xf "../../../$f")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd target/classes && jar xf "../../$j")
  done
done
rm -rf target/classes/META-INF/*.SF target/classes/META-INF/*.RSA target/classes/META-INF/*.DSA
