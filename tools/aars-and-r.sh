#!/bin/bash
# Unpacks the AARs that Maven copied (Maven puts none on a class path), puts their classes
# on the class paths, and runs Debian's aapt to make R and the resource apk Robolectric loads.
set -e
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar"
RES=()
PKGS=()
for scope in compile provided runtime test; do
  [ -d "$T/aars/$scope" ] || continue
  out=classes
  [ "$scope" = test ] && out=test-classes
  for a in "$T/aars/$scope"/*.aar; do
    d="$T/aar/$(basename "$a" .aar)"
    rm -rf "$d"
    mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/$out" && jar xf "$j")
    done
    rm -rf "$T/$out/META-INF"
    [ "$scope" = test ] && continue
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
