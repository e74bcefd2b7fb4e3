#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources): unpacks each AAR that
# maven-dependency-plugin copied to target/aars, puts its classes on the compile classpath
# (target/classes), and runs Debian's aapt over the app's resources and each AAR's own res/
# to write R.java for the app and every library package, and the resource apk (target/app.ap_)
# that Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
target=target
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $target/aar $target/classes $target/generated-sources/r $target/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in $target/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$OLDPWD/$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd $target/classes && jar xf "$OLDPWD/$jar")
  done
  rm -rf $target/classes/META-INF
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$framework" -J $target/generated-sources/r -F $target/app.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.velvirio.pgceditor
PROPS
