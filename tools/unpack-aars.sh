#!/usr/bin/env bash
# Unpacks each fetched AAR (<dir>/<name>.aar) into <out>/<name>/ (classes.jar, res/, AndroidManifest.xml).
# Debian's aapt rejects <id name="x"/> in res/values; it is rewritten to the older equivalent form.
# Usage: unpack-aars.sh <aar files dir> <out dir>
set -euo pipefail
src="$1"; out="$2"
for aar in "$src"/*.aar; do
    name="$(basename "$aar" .aar)"
    dest="$out/$name"
    [ -d "$dest" ] && [ "$dest" -nt "$aar" ] && continue
    rm -rf "$dest"; mkdir -p "$dest"
    unzip -q -o "$aar" -d "$dest"
    if [ -d "$dest/res" ]; then
        { grep -rl "<id name=" "$dest/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    fi
    touch "$dest"
done
