#!/usr/bin/env bash
# Unpacks the Android libraries copied to $1/deps: every classes.jar (and jar) into $1/classes,
# every AAR's res/ into $1/aar-res/<group.artifact>/res with the four fixes that Debian's aapt 1
# needs, and the AAR's manifest package into $1/aar-res/<group.artifact>/package.
set -euo pipefail
target=$1
deps=$target/deps
rm -rf "$target/aar-res" "$target/unpacked"
mkdir -p "$target/classes" "$target/aar-res" "$target/unpacked"
unpack_jar() { unzip -qo "$1" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' >/dev/null 2>&1 || true; }
while IFS= read -r file; do
  rel=${file#"$deps"/}
  version_dir=$(dirname "$rel"); artifact_dir=$(dirname "$version_dir")
  artifact=$(basename "$artifact_dir"); group=$(dirname "$artifact_dir" | tr / .)
  name=$group.$artifact
  case $file in
    *.jar) unpack_jar "$file" ;;
    *.aar)
      out=$target/unpacked/$name
      mkdir -p "$out"; unzip -qo "$file" -d "$out"
      [ -f "$out/classes.jar" ] && unpack_jar "$out/classes.jar"
      for inner in "$out"/libs/*.jar; do [ -f "$inner" ] && unpack_jar "$inner"; done
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1 > "$out/package"
      if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        mkdir -p "$target/aar-res/$name"
        cp -r "$out/res" "$target/aar-res/$name/res"
        cp "$out/package" "$target/aar-res/$name/package"
      fi ;;
  esac
done < <(find "$deps" -type f \( -name '*.jar' -o -name '*.aar' \) | sort)
# The fixes for aapt 1.
find "$target/aar-res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
  s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
  s/<attr name="android:lStar"\s*\/>//g; s/<attr name="android:lStar"\s*>\s*<\/attr>//g;
  s/<item name="android:lStar">[^<]*<\/item>//g' {} +
find "$target/aar-res" -name '*.xml' -exec perl -0pi -e 's/\s+android:lStar="[^"]*"//g' {} +
find "$target/aar-res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
