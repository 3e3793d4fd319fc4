#!/usr/bin/env bash
# Unpacks each AAR in $1 into a folder of its own name, merges its classes.jar into $2 and rewrites the
# <id name="x"/> tags of its res/values that aapt 1 can't read into <item type="id" name="x"/>.
set -euo pipefail
aars=$1 classes=$2
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
done
