#!/usr/bin/env bash
# Run by the build (antrun, generate-sources) in target/: unpacks each AAR, puts its classes on the
# class path, and has Debian's aapt make R (the app's and each library's) and the resource apk that
# Robolectric reads through test_config.properties.
# Arguments: the project folder, the framework-res.apk to build against.
set -e
base=$1
mkdir -p classes generated-sources/r test-classes/com/android/tools assets
res=''
pkgs=''
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$2" \
  -S "$base/src/main/res" $res -A assets --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" com.ralvonia.smartess.freedom.music.player \
  > test-classes/com/android/tools/test_config.properties
