#!/bin/bash
# Takes the unpacked AARs' classes onto the class paths and makes R and the resource apk with Debian's aapt.
set -e
build="$1"; framework="$2"; root="$(cd "$(dirname "$0")/../.." && pwd)"
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r"
unpack() { for aar in "$1"/*.aar; do
    dir="${aar%.aar}"; rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && (cd "$2" && jar xf "$jar"); done
done; true; }
unpack "$build/aar" "$build/classes"
unpack "$build/aar-test" "$build/test-classes"
res=(); packages=()
for dir in "$build"/aar/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
    -I "$framework" -J "$build/generated-sources/r" -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.talmelin.pixelart.lib
PROPS
