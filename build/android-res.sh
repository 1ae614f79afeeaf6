#!/usr/bin/env bash
# Android part of the Maven build (called by the pom in generate-sources, with the build directory).
# Maven copies the AARs to $T/aars but puts none on a class path: here each AAR's classes.jar is
# unpacked into $T/classes (so the compiler and the tests see it) and its res/ goes to Debian's aapt,
# which generates R.java for the app and for each library's own package, and packs the resource apk
# (with the manifest) that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
RES=() PKGS=()
for a in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -I "$FW" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES[@]}" --extra-packages "$EXTRA" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenrebex.cracksoundfit
PROPS
# TLS of the backend replacement (tests and the start): its key for app.example, and the test JVM's
# trust store, which holds the JDK's own CAs and that certificate. $2 is the JDK (Maven's java.home).
J=${2:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}
if [ ! -f "$T/backend-trust.p12" ] || [ ! -f "$T/backend-tls.p12" ]; then
  rm -f "$T/backend-tls.p12" "$T/backend-trust.p12"
  K=(-storetype PKCS12 -storepass backend -noprompt)
  "$J/bin/keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app.example \
    -ext SAN=dns:app.example -keystore "$T/backend-tls.p12" "${K[@]}"
  "$J/bin/keytool" -exportcert -alias backend -keystore "$T/backend-tls.p12" -file "$T/backend.crt" "${K[@]}"
  "$J/bin/keytool" -importkeystore -srckeystore "$J/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore "$T/backend-trust.p12" -deststoretype PKCS12 -deststorepass backend -noprompt >/dev/null 2>&1 || true
  "$J/bin/keytool" -importcert -alias backend -file "$T/backend.crt" -keystore "$T/backend-trust.p12" "${K[@]}"
fi
