#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml):
#  1. unzip the AARs listed in <build>/aars.txt (runtime) and aars-test.txt (test only), their classes
#     into <build>/classes resp. <build>/test-classes;
#  2. aapt2 compiles src/main/res and every AAR's res/ and links them into <build>/resources.ap_ (read by
#     Robolectric) with the text symbols <build>/R.txt; tools/gen_r.py writes R.java for the app, for every
#     own package that the code takes R from, and for each AAR package (its own symbols); javac compiles them;
#  3. links src/main/java and the stand-ins in stubs/, less the files named in build/keep-out.txt, into
#     <build>/src, the source root of kotlinc and javac.
# Usage: prepare.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
BASE=$1 BUILD=$2 FRAMEWORK=$3
command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
unpack() { # aar destdir classesdir
  local aar=$1 dir=$2 classes=$3
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    python3 "$BASE/tools/aar_res_fix.py" "$FRAMEWORK" "$dir/res"
    touch "$dir/.unpacked"
  fi
  mkdir -p "$classes"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -n "$j" -d "$classes" 2>/dev/null || [ $? -eq 11 ]
  done
}

mapfile -t main_aars < <(read_list "$BUILD/aars.txt")
mapfile -t all_aars < <(read_list "$BUILD/aars-test.txt")
mkdir -p "$BUILD/flat"
flats=() symbols=()
for f in "${main_aars[@]}"; do
  name=$(basename "$f" .aar); dir=$BUILD/aars/$name
  unpack "$f" "$dir" "$BUILD/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ "$BUILD/flat/$name.zip" -nt "$dir/.unpacked" ] || aapt2 compile --dir "$dir/res" -o "$BUILD/flat/$name.zip"
    flats+=(-R "$BUILD/flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && symbols+=("$pkg=$dir/R.txt")
  fi
done
for f in "${all_aars[@]}"; do
  printf '%s\n' "${main_aars[@]}" | grep -qxF "$f" && continue
  unpack "$f" "$BUILD/aars-test/$(basename "$f" .aar)" "$BUILD/test-classes"
done

rm -f "$BUILD/flat/app.zip"
aapt2 compile --dir "$BASE/src/main/res" -o "$BUILD/flat/app.zip"
# the libraries are overlays in Maven's order, the app's resources last, so that they win
aapt2 link -o "$BUILD/resources.ap_" -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" -A "$BASE/src/main/assets" \
  --auto-add-overlay --no-version-vectors --output-text-symbols "$BUILD/R.txt" \
  "${flats[@]}" -R "$BUILD/flat/app.zip"

GEN=$BUILD/generated-sources/r
rm -rf "$GEN"
python3 "$BASE/tools/gen_r.py" "$BUILD/R.txt" "$GEN" "$(tr '\n' ' ' < "$BASE/tools/r-packages.txt")" "${symbols[@]}"
find "$GEN" -name '*.java' > "$BUILD/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$BUILD/classes" @"$BUILD/r-sources.txt"

# the source tree: everything but the kept-out files
rm -rf "$BUILD/src"; mkdir -p "$BUILD/src"
# KEEP_IN (space-separated paths) brings listed files in, to see whether they compile now
keep=$(sed -n 's/^\([^ #|][^ |]*\).*/\1/p' "$BASE/build/keep-out.txt" | grep -vxF -f <(printf '%s\n' ${KEEP_IN:-} .) | sort -u || true)
for root in src/main/java stubs/libs/src/main/java stubs/server/src/main/java; do
  [ -d "$BASE/$root" ] || continue
  (cd "$BASE" && find "$root" -type f \( -name '*.kt' -o -name '*.java' \)) | sort | comm -23 - <(echo "$keep") |
  while read -r p; do
    rel=${p#"$root"/}; mkdir -p "$BUILD/src/$(dirname "$rel")"; ln -sf "$BASE/$p" "$BUILD/src/$rel"
  done
done
echo "sources: $(find "$BUILD/src" -type l | wc -l) files, $(echo "$keep" | sed '/^$/d' | wc -l) kept out (build/keep-out.txt)"
