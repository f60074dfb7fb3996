#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that maven-dependency-plugin
# copied to target/aar (their classes into target/classes, the test-only ones into
# target/test-classes), makes R with aapt from the app's and the support libraries' resources,
# and writes the config from which Robolectric loads the manifest, resources and assets.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

packages=()
res=()
# androidx first: support-compat 28 shares a few android.support.v4 classes with androidx.core,
# and the support library's own copies must win.
for aar in "$t"/aar/androidx.*.aar $(ls "$t"/aar/*.aar | grep -v '/androidx\.'); do
  name=$(basename "$aar" .aar)
  dir="$t/aar-unpacked/$name"
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    androidx.test.*) dest="$t/test-classes" ;;
    *) dest="$t/classes" ;;
  esac
  case "$name" in
    androidx.*) skip='META-INF/*' ;;
    *) skip='androidx/*' ;;
  esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' "$skip"
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  # aapt 1 rejects attrs of the androidx AARs that the support library defines too
  case "$name" in
    androidx.*) ;;
    *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
  esac
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=belritor.com.anticounterfeiting
EOF
