#!/usr/bin/env bash
# Resource step of the Maven build: explodes the AARs that Maven resolved (target/aars-*.txt), runs Debian's
# aapt over the app's and the AARs' res/ to make R.java for every package and the resource package that
# Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK_RES="$1"
cd "$(dirname "$0")/.."
T="$PWD/target"
X="$T/aars"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/assets"
rm -rf "$X" && mkdir -p "$X"

read_list() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t RUNTIME < <(read_list "$T/aars-runtime.txt")
mapfile -t ALL < <(read_list "$T/aars-test.txt")

res_args=(); pkgs=(); n=0
explode() { # aar, classes dir
  local aar="$1" out="$2" d="$X/$n"; n=$((n + 1))
  mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    # aapt v1 reads neither <id name=".."/> nor a format on an android: attr inside a declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in "${RUNTIME[@]}"; do explode "$a" "$T/classes"; done
for a in "${ALL[@]}"; do
  printf '%s\n' "${RUNTIME[@]}" | grep -qxF "$a" || explode "$a" "$T/test-classes"
done

# material's layouts use @id/x before any @+id/x: declare every id the AARs list
ids="$X/ids/values"; mkdir -p "$ids"
{ echo '<resources>'
  cat "$X"/*/R.txt 2>/dev/null | awk '$2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'; } > "$ids/ids.xml"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S "$X/ids" \
  --extra-packages "$extra" -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.bravivik.dailyhoroscope
PROPS
