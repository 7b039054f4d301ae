#!/bin/bash
# Android build step run by Maven (generate-sources) on the AARs it copied to target/aar: takes
# their classes into target/classes (target/test-classes for test AARs) and links src/main/res with
# their res through Debian's aapt, writing every R class the code uses and target/resources.ap_ for
# Robolectric. The com.android.support AARs (target/aar/support) give classes only: their res
# clash with androidx.core's attributes.
# Usage: bash build/android.sh <framework-res.apk>
set -e
cd "$(dirname "$0")/.."
framework=$1
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar-res"

for kind in main support test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for aar in "$t"/aar/$kind/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
  done
done

packages=com.cyreria.library_base:com.cyreria.library_widget:com.cyreria.module_login:com.cyreria.module_main
packages=$packages:com.cyreria.module_mine:com.cyreria.module_setting:com.cyreria.module_wish:com.cyreria.module_wishlist
packages=$packages:com.cyreria.module_contact:com.cyreria.module_todo:com.cyreria.module_wanna
resdirs=()
for aar in "$t"/aar/main/*.aar; do
  dir=${aar%.aar}; name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
  # aapt 1 does not read <id name="x"/> in values: rewrite it as <item type="id" .../>.
  rm -rf "$t/aar-res/$name"; cp -r "$dir/res" "$t/aar-res/$name"
  find "$t/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  resdirs+=(-S "$t/aar-res/$name")
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.ap_"

# Robolectric finds the app's resources through this file on the class path.
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyreria.wowowo
EOF
