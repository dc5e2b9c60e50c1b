#!/usr/bin/env bash
# Does on a plain JVM what an Android build does before javac: puts the AARs' classes on the
# class path, links the app's and the AARs' resources with Debian's aapt (v1) into the R classes
# and the resources .ap_ that Robolectric reads, and lays out the source tree without the
# files that pom.xml excludes from the build.
# Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1
target=$2
work=$target/android
rm -rf "$work" "$target/generated-sources/r" "$target/app-src"
mkdir -p "$work/res" "$work/aar" "$target/classes" "$target/generated-sources/r" "$target/app-src"

# Copies a res folder in the form aapt v1 reads (it rejects some of what aapt2 takes).
copy_res() {
  local from=$1 to=$2 sub
  mkdir -p "$to"
  for sub in "$from"/*/; do
    local name
    name=$(basename "$sub")
    [[ $name =~ -v(3[0-9]|[4-9][0-9])($|-) ]] && continue
    cp -r "$sub" "$to/$name"
  done
  find "$to" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s/<id\b/<item type="id"/g; s{</id>}{</item>}g;
    s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")/$1$2/g;
    s/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/$1/g;
    s{<dimen\s+name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;'
  find "$to" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
}

copy_res "$base/src/main/res" "$work/res/app"
resargs=(-S "$work/res/app")
packages=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
  rel=${aar#$target/aar/}
  dir=$work/aar/$(dirname "$rel" | tr / .)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -s "$dir/R.txt" ] || { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; }; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
      copy_res "$dir/res" "$work/res/$(basename "$dir")"
      resargs+=(-S "$work/res/$(basename "$dir")")
    fi
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.renlemex.renlemex' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${resargs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"

# Both compilers read src/main/java through this tree, less the files that pom.xml excludes.
mapfile -t excludes < <(sed -n '/EXCLUDES-BEGIN/,/EXCLUDES-END/s/.*<exclude>\(.*\)<\/exclude>.*/\1/p' "$base/pom.xml")
cd "$base/src/main/java"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | while read -r file; do
  for pattern in "${excludes[@]}"; do
    [[ $file == $pattern ]] && continue 2
  done
  mkdir -p "$target/app-src/$(dirname "$file")"
  ln -s "$base/src/main/java/$file" "$target/app-src/$file"
done
