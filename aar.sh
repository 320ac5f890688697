#!/usr/bin/env bash
# Unpacks the AARs given as a colon-separated list (Maven order), puts their classes into
# target/classes, makes R with Debian's aapt from the app's and every AAR's resources, and
# writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
res=() pkgs=()
IFS=: read -ra aars <<< "$1"
for f in "${aars[@]}"; do
  d=target/aar/$(basename "$(dirname "$(dirname "$(dirname "$f")")")").$(basename "$f")
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  mkdir -p "$d/res"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes -x 'META-INF/*'; fi
  done
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -A src/main/assets -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.velvovex.hindistatus\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" \
  > target/test-classes/com/android/tools/test_config.properties
