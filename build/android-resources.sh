#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this
#  1. unpacks each AAR copied to target/aars (classes.jar and libs/*.jar) into target/classes,
#     which is on the compile and test class paths (target: the build folder, argument 2);
#  2. runs Debian's aapt over the app's res and each AAR's res: R for com.v2s.r2v2 and for every
#     library package (target/generated-sources/r), and the resources apk that Robolectric loads;
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
target="${2:-$PWD/target}"
aars="$target/aars"
unpacked="$target/aar-unpacked"
gen="$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$unpacked/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

rm -rf "$gen"
mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$framework_res" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.v2s.r2v2
EOF

# Every id pinned in public.xml must come out of aapt with the number that app/ViewIds.java gives it.
python3 - "$gen/com/v2s/r2v2/R.java" src/main/res/values/public.xml <<'PY'
import re, sys
r = dict(re.findall(r'int (\w+)=(0x[0-9a-f]+);', open(sys.argv[1]).read().split('class id {')[1].split('}')[0]))
bad = [n for n, v in re.findall(r'<public type="id" name="(\w+)" id="(0x[0-9a-f]+)"', open(sys.argv[2]).read()) if r.get(n) != v]
if bad:
    sys.exit('aapt did not keep the pinned ids: ' + ', '.join(bad))
PY
