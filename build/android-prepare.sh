#!/bin/bash
# Runs in generate-sources (maven-antrun-plugin <exec>), after dependency:copy-dependencies put the AARs in
# target/aar/*.aar (compile scope) and target/aar-test/*.aar (test scope).
#  1. unpack each AAR to target/aar/<name>/; its classes.jar (+ libs/*.jar) into target/classes
#     (test AARs: into target/test-classes), so javac and surefire see them;
#  2. aapt: src/main/res + every AAR's res -> target/generated-sources/r/**/R.java (app + library packages)
#     and target/resources.ap_ (resources.arsc + src/main/assets);
#  3. target/test-classes/com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
base=$1; out=$2
unpack() { # <dir with *.aar> <classes dir>
  local aar d
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; unzip -q -o "$aar" -d "$d"
      mkdir -p "$2"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] || continue
        unzip -qq -o "$j" -d "$2"
      done
    fi
  done
}
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"

manifest=$base/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
res=(-S "$base/src/main/res"); pkgs=()
for d in "$out"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")  # library code uses its own R
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
apk=$out/resources.ap_
# skip aapt (and so a full recompile) when nothing changed since the last resources.ap_
if [ -f "$apk" ] && [ -z "$(find "$manifest" "$base/src/main/res" "$base/src/main/assets" "$out/aar" \
      -newer "$apk" -print -quit 2>/dev/null)" ]; then
  echo "android-prepare: resources up to date"
else
  rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
    -J "$out/generated-sources/r" -F "$apk"
fi

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$(pkg_of "$manifest")
EOF
