#!/bin/bash
# Unpacks the AARs and the PullToRefresh apklib that Maven copied into target/, makes R with Debian's aapt,
# and points Robolectric at the built resources. Run by Maven in generate-sources (see pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/pulltorefresh
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/generated-sources/pulltorefresh $T/test-config/com/android/tools
RES=(-S src/main/res)
PKGS=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for lib in $T/aar/*.apklib; do
  d=$T/aar-x/$(basename "$lib" .apklib)
  mkdir -p "$d" && unzip -qo "$lib" -d "$d"
  cp -r "$d"/src/* $T/generated-sources/pulltorefresh/
  RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
# Self-signed key for the HTTPS side of the backend stand-in (stubs/backend), naming every host of stubs/hosts.
if [ ! -f $T/stub-keystore.jks ]; then
  SAN=$(awk '!/^#/ && $2 != "" {printf "%sdns:%s", (n++ ? "," : ""), $2}' stubs/hosts)
  keytool -genkeypair -keystore $T/stub-keystore.jks -storepass stubpass -keypass stubpass -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend-stand-in -ext "SAN=$SAN" >/dev/null 2>&1
fi
