#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); env: BASEDIR TARGET AAPT FRAMEWORK_RES.
# Input : $TARGET/aar/main/*.aar and $TARGET/aar/test/*.aar (copied by maven-dependency-plugin)
# Output: $TARGET/generated-sources/r/**/R.java   (app + every AAR package, same ids)
#         $TARGET/resources.ap_                    (compiled resources for Robolectric)
#         AAR classes.jar (+ libs/*.jar) unpacked into $TARGET/classes (main) / $TARGET/test-classes (test)
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"

command -v "$AAPT" >/dev/null || { echo "ERROR: '$AAPT' not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

X="$TARGET/aar-exploded"
GEN="$TARGET/generated-sources/r"
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

res_args=()
packages=()
for scope in main test; do
  out="$TARGET/classes"; [ "$scope" = test ] && out="$TARGET/test-classes"
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$X/$scope/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    # classes of the AAR -> class path (META-INF too: *.kotlin_module files matter to kotlinc)
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    [ "$scope" = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$d/res" ]; then
      # AARs are built with aapt2; rewrite the few aapt2-only forms that aapt (v1) rejects:
      #  <id name="x"/>                    -> <item type="id" name="x"/>   ("Found tag id where item is expected")
      #  <attr format=".." name="android:x"/> -> <attr name="android:x"/>   ("Attribute android:x has already been defined")
      #  "@id/x" forward refs in layouts   -> "@+id/x"                      ("No resource found that matches the given name")
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$d/res")
    fi
  done
done

extra="com.lorvatia.core:app.core.res:$(IFS=:; echo "${packages[*]}")"
# First -S wins: app resources override library ones; --auto-add-overlay adds the library-only ones.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

echo "aapt: R.java for com.cordova.tuziERP, com.lorvatia.core, app.core.res + ${#packages[@]} AAR packages; resources: $TARGET/resources.ap_"
