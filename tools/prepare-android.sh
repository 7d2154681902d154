#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources); env: BASEDIR TARGET AAPT FRAMEWORK_RES.
# Input : $TARGET/aar/main/*.aar and $TARGET/aar/test/*.aar (copied by maven-dependency-plugin)
# Output: $TARGET/generated-sources/r/**/R.java   (app + every AAR package, same ids)
#         $TARGET/resources.ap_                    (compiled resources for Robolectric)
#         AAR classes.jar (+ libs/*.jar) unpacked into $TARGET/classes (main) / $TARGET/test-classes (test)
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${AAPT:=aapt2}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"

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
      "$AAPT" compile --dir "$d/res" -o "$X/$(basename "$d").flat.zip"
      res_args+=("$X/$(basename "$d").flat.zip")
    fi
  done
done

extra="com.lorvatia.core:app.core.res:$(IFS=:; echo "${packages[*]}")"
# aapt2: the libraries are linked first and the app's res overlays them (-R), so app values win;
# res/values/public.xml pins the ids that the code writes as numbers (anim type 1 included).
"$AAPT" compile --dir "$BASEDIR/src/main/res" -o "$X/app.flat.zip"
"$AAPT" link --auto-add-overlay \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -R "$X/app.flat.zip" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  --java "$GEN" \
  -o "$TARGET/resources.ap_"

echo "aapt: R.java for com.cordova.tuziERP, com.lorvatia.core, app.core.res + ${#packages[@]} AAR packages; resources: $TARGET/resources.ap_"
