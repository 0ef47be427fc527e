#!/usr/bin/env bash
# Compiles src/main/res with Debian's aapt: R for com.norneno and for each library package, the
# resource APK that Robolectric loads, and the test config that points Robolectric at it.
set -e
root="$1"
target="$2"
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=()
packages=()
for dir in "$root"/android-libs/target/exploded/*; do
    case "$(basename "$dir")" in androidx.*) continue ;; esac
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] || continue
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPERTIES
