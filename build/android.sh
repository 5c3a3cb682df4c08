#!/usr/bin/env bash
# Run by the build (pom.xml) after Maven has copied the AARs to target/aar-files/{main,all}:
# unpacks each AAR, unzips its classes.jar into the class output (the test class output for the
# AARs that only the tests use), then links the app's resources with the AARs' by Debian's aapt:
# R.java for the app and for every library package (their classes read their own R), the
# resource APK that Robolectric reads, and Robolectric's test_config.properties naming both.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
unpack() { # unpack AAR CLASS_OUTPUT
    local dir="$target/aar/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qq -o "$1" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" || true
        # This aapt knows <item type="id"> but not the newer <id> tag.
        [ -d "$dir/res/values" ] && sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' "$dir"/res/values/*.xml
    fi
    [ -f "$dir/classes.jar" ] && unzip -qq -n "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    # Kotlin finds a library's top-level functions (core-ktx's bundleOf) through its module file.
    [ -f "$dir/classes.jar" ] && unzip -qq -n "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
    return 0
}
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar-files/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for aar in "$target"/aar-files/all/*.aar; do
    [ -f "$target/aar-files/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=norsaria.companyuser.mobileapp
EOF
