#!/usr/bin/env bash
# Build step (generate-sources): puts the AAR dependencies' classes on the class path, links the
# app's resources with theirs by aapt into R classes and the resource APK that Robolectric loads.
set -euo pipefail
T=${1:-target}
mkdir -p $T/aar $T/aar-classes $T/classes $T/generated-sources/aapt $T/android $T/test-classes/com/android/tools
res_args=(); pkgs=()
for aar in $(tr ':' '\n' < $T/aar-paths.txt); do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt v1 does not read two aapt2 forms; rewrite them losslessly.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/aar-classes
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# The app's resources, with the ids that the tree's own R classes give them pinned.
rm -rf $T/res && cp -r src/main/res $T/res
java tools/PublicXml.java $T/res $T/res/values/zz_public.xml \
  src/main/java/com/ixvoro/android/zsww/R.java src/main/java/com/ixvoro/android/zsww/base/R.java
cp -r $T/aar-classes/. $T/classes/
# OpenCV's Java API comes from its JVM build (org.bytedeco:opencv), with whose natives it is made;
# the AAR's copy of the same classes would bind to them with other parameter lists. The AAR keeps
# its Android-only part (Bitmap helpers and camera views; the OpenCV Manager interface). Its loader
# finds no opencv_java4 here: stubs/ has one that loads the JVM build's natives.
find $T/classes/org/opencv -mindepth 1 -maxdepth 1 -type d ! -name android ! -name engine -exec rm -rf {} +
rm -f $T/classes/org/opencv/android/OpenCVLoader.class
app_pkgs=com.ixvoro.android.discovery:com.ixvoro.android.netmonitor:com.ixvoro.android.v5.v5comm
extra=$(IFS=:; echo "${pkgs[*]}"):$app_pkgs
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S $T/res "${res_args[@]}" "${assets[@]}" \
  --custom-package com.ixvoro.android.zsww.usualbiz --extra-packages "$extra" \
  --min-sdk-version 21 --target-sdk-version 34 \
  -J $T/generated-sources/aapt -F $T/android/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/android/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixvoro.android.zsww
PROPS
