#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes
# on the class path (target/classes), links src/main/res with their res/ through aapt, writes R
# for the app and each AAR package, merges the assets/ of the jars and AARs with src/main/assets
# as Android's packaging does, and tells Robolectric where the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
target=$PWD/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S src/main/res)
packages=()
unpacked=
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        # this aapt reads ids only in the <item type="id"> form
        [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's/<id name=\("[^"]*"\)/<item type="id" name=\1/g' {} +
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
        unpacked=1
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
if [ -n "$unpacked" ]; then
    java -cp "$target/jetifier/asm.jar:$target/jetifier/asm-commons.jar" tools/Jetify.java "$target/classes"
fi
rm -rf "$target/assets" && mkdir -p "$target/assets"
for jar in "$target"/jars/*.jar; do
    unzip -qo "$jar" 'assets/*' -d "$target" 2>/dev/null || true
done
for dir in "$target"/aars/*/assets src/main/assets; do
    if [ -d "$dir" ]; then cp -r "$dir"/. "$target/assets"; fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -A "$target/assets" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    ${extra:+--extra-packages "$extra"}
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telnozo.parent
PROPS
