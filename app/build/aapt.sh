#!/usr/bin/env bash
# Makes R (for net.telrevan.aimee and for every library and project package that imports an R)
# and target/resources.ap_ with Debian's aapt, from src/main/res and the AARs' res.
set -euo pipefail
app="$(cd "$(dirname "$0")/.." && pwd)"
root="$(cd "$app/.." && pwd)"
aars="$root/android-libs/target/aar"
fixed="$app/target/aar-res"
gen="$app/target/generated-sources/aapt"
framework=/usr/share/android-framework-res/framework-res.apk
python3 "$app/build/fix-aar-res.py" "$aars" "$fixed"
pkgs="com.raltanor.renders:com.raltanor.utils:com.zennobex.common:com.facebook"
for m in "$aars"/*/AndroidManifest.xml; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
args=()
for d in "$fixed"/*; do args+=(-S "$d"); done
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -A "$root/src/main/assets" -I "$framework" \
  --extra-packages "$pkgs" -J "$gen" -F "$app/target/resources.ap_"
