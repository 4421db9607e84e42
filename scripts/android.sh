#!/usr/bin/env bash
# Android build step for Maven: unpacks the AARs' classes onto the class path and makes R and
# resources.ap_ with Debian's aapt from src/main/res and the AARs' res folders.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 folder of AARs, $2 classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack $target/aar $target/classes
unpack $target/aar-test $target/test-classes

# resource folders: the app first, then design, appcompat and recyclerview, then the rest
res=(-S src/main/res)
packages=()
first=(com.android.support.design com.android.support.appcompat-v7 com.android.support.recyclerview-v7)
others=()
for aar in $target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  case " ${first[*]} " in *" $name "*) ;; *) others+=("$name");; esac
done
for name in "${first[@]}" "${others[@]}"; do
  dir=$target/aar-unpacked/$name
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p $target/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J $target/generated-sources/r -F $target/resources.ap_ > $target/aapt.log 2>&1 \
  || { grep -v iCCP $target/aapt.log; exit 1; }
