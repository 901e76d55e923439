#!/bin/bash
# Android resource step, run by Maven (exec-maven-plugin, generate-sources phase).
# Input:  target/android/aar-main.txt, aar-test.txt   (written by maven-dependency-plugin)
# Output: target/classes        <- classes.jar (+ libs/*.jar) of every compile/runtime AAR
#         target/test-classes   <- classes.jar of test-only AARs (androidx.test:monitor, ...)
#         target/android/gen    <- R.java for the app package and each library package
#         target/android/resources.ap_  <- binary resources + assets + manifest (Robolectric)
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
shopt -s nullglob
B=$(cd "${1:-.}" && pwd)
T=$B/target
A=$T/android
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "android-prep: aapt missing (apt-get install aapt)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip missing (apt-get install unzip)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-prep: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$A/x" "$A/gen.new"
mkdir -p "$A/x" "$A/gen" "$A/gen.new" "$T/classes" "$T/test-classes"

# Library resources are written for aapt2; rewrite the few constructs aapt (v1) rejects:
#  <id name="x"/>                      -> <item type="id" name="x"/>   ("Found tag id where item is expected")
#  <attr name="android:x" format=".."/> -> <attr name="android:x"/>     ("Attribute android:x has already been defined")
#  "@id/x" in layouts (forward refs)   -> "@+id/x"                     ("No resource found that matches the given name")
sanitize() {
  find "$1" -path '*/values*/*.xml' -exec perl -pi -e '
      s#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
      s#(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)#$1$2#g;
      s#(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"#$1#g;' {} +
  find "$1" -path '*/layout*/*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
}

RES=() PKGS=()
declare -A MAIN
IFS=: read -r -a main_aars < "$A/aar-main.txt" || true
for f in "${main_aars[@]}"; do
  n=$(basename "$f" .aar); d=$A/x/$n; MAIN[$n]=1
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$j" -d "$T/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then sanitize "$d/res"; RES+=(-S "$d/res"); fi
  # a library whose R.txt is empty uses no R class
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
IFS=: read -r -a test_aars < "$A/aar-test.txt" || true
for f in "${test_aars[@]}"; do
  n=$(basename "$f" .aar); [ -n "${MAIN[$n]:-}" ] && continue
  unzip -q -o "$f" 'classes.jar' 'libs/*' -d "$A/x/$n" 2>/dev/null || [ $? = 11 ]
  for j in "$A/x/$n"/classes.jar "$A/x/$n"/libs/*.jar; do unzip -q -o "$j" -d "$T/test-classes"; done
done

# App resources first: with several -S, the first one wins.
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" "${RES[@]}" \
  -A "$B/src/main/assets" \
  -I "$FW" \
  -J "$A/gen.new" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$A/resources.ap_"

# Replace R.java files only when they changed, so javac's incremental check stays quiet.
(cd "$A/gen.new" && find . -name '*.java') | while read -r r; do
  cmp -s "$A/gen.new/$r" "$A/gen/$r" || { mkdir -p "$(dirname "$A/gen/$r")"; cp "$A/gen.new/$r" "$A/gen/$r"; }
done
rm -rf "$A/gen.new"
echo "android-prep: ${#main_aars[@]} AARs, R for app + ${#PKGS[@]} library packages"
