#!/usr/bin/env bash
# Compile app res + every unpacked AAR's res with aapt (v1) into a resources apk,
# generate R.java for the app and every library package, and write Robolectric's
# com/android/tools/test_config.properties.
# usage: aapt.sh <basedir> <target-dir>
set -euo pipefail
BASE=$(cd "$1" && pwd)
TARGET=$2
AAR_DIR=$TARGET/aar/main
GEN=$TARGET/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APK=$TARGET/resources.ap_
MANIFEST=$BASE/src/main/AndroidManifest.xml
ASSETS=$BASE/src/main/assets

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

# explode each AAR (copied by maven-dependency-plugin) into target/aar/{main,test}/<file-name>/
explode() {  # $1 = aar file, $2 = dest dir
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
for kind in main test; do
  mkdir -p "$TARGET/aar/$kind"
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    explode "$f" "$TARGET/aar/$kind/$(basename "$f" .aar)"
  done
done

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
R_PKG=com.lanveza.myarr  # the R package the sources import; the manifest holds the application id
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AAR_DIR"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res_args+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$ASSETS" \
  -0 mp4 -0 png \
  -m -J "$GEN" --custom-package "$R_PKG" --extra-packages "$extra" \
  -F "$APK"
set +x

CFG_DIR=$TARGET/test-classes/com/android/tools
mkdir -p "$CFG_DIR"
# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys;
# assets are served from the resources apk (aapt -A), not from a directory.
cat > "$CFG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$R_PKG
PROPS
