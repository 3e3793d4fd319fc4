#!/usr/bin/env bash
# Makes R (for the app and every library package) and the resource package with Debian's aapt:
# aapt-package.sh <unpacked AARs> <R source dir> <resources.ap_>
set -euo pipefail
aars=$1 gen=$2 out=$3
cd "$(dirname "$0")/.."
res=(-S src/main/res)
packages=com.evretia.livelibrary:m.mifan.exoplayer
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=":$package"
done
mkdir -p "$gen" "$(dirname "$out")"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out" --extra-packages "$packages"
