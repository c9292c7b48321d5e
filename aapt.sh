#!/usr/bin/env bash
# Run by the build in target/: unpacks each AAR's classes into classes/, makes every R with aapt and
# writes the file through which Robolectric finds the manifest and the resources.
set -e
B=$(dirname "$PWD")
rm -rf r aars
mkdir -p r aars classes/com/android/tools
S=
for a in aar/*.aar; do
  d=aars/$(basename "$a" .aar)
  mkdir "$d" && (cd "$d" && jar xf "../../$a")
  if [ -f "$d/classes.jar" ]; then (cd classes && jar xf "../$d/classes.jar"); fi
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
done
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$B/src/main/res" $S \
  --extra-packages "$P" -J r -F res.apk 2>&1
javac -nowarn -d classes $(find r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evnotec.boylelive\n' \
  "$B/src/main/AndroidManifest.xml" "$PWD/res.apk" > classes/com/android/tools/test_config.properties
