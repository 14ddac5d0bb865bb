#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt2 (run by Maven in generate-sources):
# unpacks each AAR's classes into target/classes, links the app's and the AARs' resources
# into target/app.ap_, writes R classes to target/generated-sources/r, and points
# Robolectric at the linked resources and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/generated-sources/r"
packages=()
links=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
  case "$name" in material-*) continue ;; esac   # classes only: its resources need cardview
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
    links+=(-R "$T/flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$T/app.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --java "$T/generated-sources/r" --auto-add-overlay --extra-packages "$extra" \
  "${links[@]}" "$T/flat/app.zip"
mkdir -p "$T/classes/com/android/tools"
{ echo "android_resource_apk=$(pwd)/$T/app.ap_"
  echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml"
} > "$T/classes/com/android/tools/test_config.properties"
