#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): puts the classes of each AAR that
# Maven copied to target/aars on the class path, links the app's and the AARs' resources with
# Debian's aapt into R.java and a resource apk, writes the config through which Robolectric reads
# that apk, and makes the settings that point videolist.example at this machine for the tests.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-res"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar-res"

res_args=(-S "$top/src/main/res")
packages=com.fensatro.carddesignclient:com.fensatro.extremezip:com.warkiz.tickseekbar
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  # Robolectric's own AARs (androidx.test) are for the tests alone.
  case $name in androidx.test*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$top/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fensatro.svideoplayer
PROPS

# The video list server stand-in (stubs/) answers as videolist.example on this machine: the JVM's
# hosts file names it, and a trust store holds its self-signed certificate.
videolist="$target/videolist"
if [ ! -f "$videolist/truststore.p12" ]; then
  mkdir -p "$videolist"
  echo "127.0.0.1 videolist.example" > "$videolist/hosts"
  keytool -genkeypair -keystore "$videolist/keystore.p12" -storetype PKCS12 -storepass videolist \
    -alias videolist -keyalg RSA -keysize 2048 -validity 3650 -dname CN=videolist.example \
    -ext SAN=dns:videolist.example >/dev/null 2>&1
  keytool -exportcert -keystore "$videolist/keystore.p12" -storepass videolist -alias videolist \
    -file "$videolist/videolist.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$videolist/truststore.p12" -storetype PKCS12 \
    -storepass videolist -alias videolist -file "$videolist/videolist.cer" >/dev/null 2>&1
fi
