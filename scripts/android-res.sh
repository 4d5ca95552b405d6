#!/bin/bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied
# to target/aars/{main,test}, runs aapt once (R.java for the app and for every library with
# resources, plus target/resources.ap_ that Robolectric loads), and unzips the AARs' jars:
# main ones into target/classes, test-only ones into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
res=(-S src/main/res) pkgs=()
for kind in main test; do
  out=target/classes; [ $kind = test ] && out=target/test-classes
  mkdir -p $out
  for aar in $(cd target/aars/$kind 2>/dev/null && find . -name '*.aar' | sort); do
    [ $kind = test ] && [ -f target/aars/main/$aar ] && continue  # already on the main class path
    d=target/aars-unpacked/$kind/${aar%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qo target/aars/$kind/$aar -d "$d"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x 'META-INF/*' -d $out || [ $? -eq 11 ]  # 11: nothing but META-INF
    done
  done
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=(); [ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
mkdir -p target/generated-sources/r
echo "aapt: extra packages: ${pkgs[*]}"
aapt package -f -m --auto-add-overlay -0 jpg -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ "${extra[@]}"
