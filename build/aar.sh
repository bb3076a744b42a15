#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes onto the class paths, resources
# beside them), then has Debian's aapt make R and the resource apk that Robolectric reads.
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
res=() pkgs=()
for aar in "$target"/aar/test/*/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/x/$name
    out=$target/test-classes
    ls "$target"/aar/main/*/"$name.aar" >/dev/null 2>&1 && out=$target/classes
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir.tmp" && unzip -qq -o "$aar" -d "$dir.tmp"
        # aapt1 does not read aapt2's short <id name="x"/>.
        [ -d "$dir.tmp/res/values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$dir.tmp"/res/values/*.xml
        mv "$dir.tmp" "$dir"
    fi
    mkdir -p "$out"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
    done
    if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$gen" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tordarix.panchayatiraj
PROPS
