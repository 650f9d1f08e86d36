#!/usr/bin/env bash
# Lays out what the app module compiles, in $1 (its target folder):
#  - src: src/main/java less the files listed in not-built.txt, plus the R classes;
#  - res.apk: src/main/res and the libraries' res packaged by Debian's aapt, with R made for the
#    app and each library package (except the library R classes that src/main/java holds);
#  - test-classes/com/android/tools/test_config.properties, where Robolectric finds res.apk.
set -euo pipefail
target=$(realpath -m "$1")
here=$(cd "$(dirname "$0")/.." && pwd)
libres=$here/libs/target/aar-res
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/src" "$target/r"
mkdir -p "$target/src" "$target/r" "$target/test-classes/com/android/tools"
cp -r "$here/src/main/java/." "$target/src/"
# BUILD_ALSO may name a file of paths to build although not-built.txt lists them (work in progress).
grep -v '^\s*\(#\|$\)' "$here/not-built.txt" | grep -vxF -f "${BUILD_ALSO:-/dev/null}" | while read -r file; do rm "$target/src/$file"; done
args=(-S "$here/src/main/res")
packages=()
for dir in "$libres"/*/; do
  args+=(-S "$dir/res")
  packages+=("$(cat "$dir/package")")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
assets=()
[ -d "$here/src/main/assets" ] && assets=(-A "$here/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -I "$framework" -M "$here/src/main/AndroidManifest.xml" \
  "${args[@]}" "${assets[@]}" -J "$target/r" -F "$target/res.apk" --extra-packages "$extra"
# The library R classes that the first commit holds stay as they are.
(cd "$here/src/main/java" && find androidx -name R.java) | while read -r held; do rm -f "$target/r/$held"; done
cp -r "$target/r/." "$target/src/"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/res.apk
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_custom_package=com.rensabex.li.interactworkspace
PROPS
