#!/usr/bin/env bash
# Android resources for the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar (classes into target/classes,
# res/ into the aapt run), runs Debian's aapt over src/main/res and every AAR's res, writes R (and
# butterknife's R2 beside each R package the code imports) to target/generated-sources/r, the
# resources apk to target/ewt360.ap_, and Robolectric's test_config.properties.
set -euo pipefail
target=$(readlink -f "$1")
base=$(pwd)
aars=$target/aar
gen=$target/generated-sources/r
apk=$target/ewt360.ap_
framework=/usr/share/android-framework-res/framework-res.apk
# R packages the code imports; each gets R and R2 with the same values.
app_packages="com.valvotro.ewt360 com.valvotro.lib com.valvotro.android.mediaplayer
  com.valvotro.ewt360.career com.valvotro.ewt360.core com.valvotro.ewt360.eroom com.valvotro.ewt360.fm
  com.valvotro.ewt360.forum com.valvotro.ewt360.homework com.valvotro.ewt360.mainpage
  com.valvotro.ewt360.member com.valvotro.ewt360.msgcenter com.valvotro.ewt360.personalcenter
  com.valvotro.ewt360.questionbank com.valvotro.ewt360.user"

mkdir -p "$target/classes"
res_args=()
lib_packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      # exit 11: a jar that holds nothing but META-INF (support-v4 is such an umbrella)
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
    done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    lib_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# Robolectric's own AARs (androidx.test): classes only, onto the test class path.
mkdir -p "$target/test-classes"
for aar in "$aars"-test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$aars/$(basename "$aar")" ] || continue
  dir=${aar%.aar}
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' || [ $? = 11 ]; fi
    touch "$dir/.unpacked"
  fi
done

# assets (Lottie animations) go into the resources apk too
assets_args=()
if [ -d "$base/src/main/assets" ]; then assets_args=(-A "$base/src/main/assets"); fi
extra=$(echo "${lib_packages[@]}" $app_packages | tr -s ' \n' ':' | sed 's/^://; s/:$//')
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets_args[@]}" \
  --extra-packages "$extra" -I "$framework" -F "$apk"

for pkg in $app_packages; do
  dir=$gen/${pkg//.//}
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.valvotro.ewt360
PROPS
