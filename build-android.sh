#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the androidx AARs' classes on the class paths and builds
# R and the resource table (app + libraries) with Debian's aapt, then points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar/x aar/res generated-sources/r && mkdir -p aar/x aar/res classes test-classes generated-sources/r
packages=() resdirs=()
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  for aar in aar/$scope/*.aar; do
    [ $scope = test ] && [ -f aar/main/$(basename "$aar") ] && continue
    name=$(basename "$aar" .aar); dir=aar/x/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      if [ -d "$dir/res" ]; then
        # aapt v1 takes <item type="id"> but not <id>, and doesn't know API 31's android:lStar.
        cp -r "$dir/res" aar/res/$name
        find aar/res/$name -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
          -e '/<attr name="android:lStar"\/>/d' -e 's#<item name="android:lStar">[^<]*</item>##g' {} +
        resdirs+=(-S aar/res/$name)
      fi
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  -S ../src/main/res "${resdirs[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# Library code reads R.styleable.ColorStateListItem_android_lStar: a placeholder on the lStar entry.
sed -i -E 's#(public static final class styleable \{)#\1 public static final int ColorStateListItem_android_lStar=3;#' \
  generated-sources/r/androidx/core/R.java
mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$(realpath ../src/main/AndroidManifest.xml)
android_resource_apk=$(realpath resources.ap_)
android_custom_package=com.ms.phuquyschedule
CONFIG
