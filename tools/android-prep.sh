#!/bin/sh
# Called by exec-maven-plugin at generate-sources (see pom.xml). No Android SDK needed:
#  1. explodes every AAR that Maven resolved (lists written by dependency:build-classpath),
#  2. unzips their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test),
#  3. compiles app res + all AAR res with Debian's aapt against Debian's framework-res.apk,
#     writing R.java for the app package and every AAR package, and target/resources.ap_
#     (the binary resource apk Robolectric loads).
# Usage: android-prep.sh <basedir> <manifest> <resdir> <gen-dir> <classes-dir> <test-classes-dir> [extra:app:packages]
set -eu

BASEDIR=$1; MANIFEST=$2; APP_RES=$3; GEN=$4; CLASSES=$5; TEST_CLASSES=$6; APP_EXTRA_PKGS=${7:-}
TARGET=$BASEDIR/target
WORK=$TARGET/aar
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prep: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$WORK/exploded" "$GEN" "$CLASSES" "$TEST_CLASSES"

# explode one AAR; echo its directory
explode() {
  aar=$1
  dir=$WORK/exploded/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    # aapt 10 predates the <id name="x"/> shorthand that AGP 7+/aapt2 libraries ship
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}

# put the classes of the AAR (classes.jar and libs/*.jar) into a class-path directory
unpack_classes() {
  dir=$1; dest=$2
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    # everything, META-INF/*.kotlin_module included: kotlinc needs those for top-level functions
    unzip -qq -o "$j" -d "$dest"
  done
}

RES_ARGS=""
PKGS="$APP_EXTRA_PKGS"
# main AARs, in Maven's resolution order (dependents before their dependencies)
for aar in $(tr ':' ' ' < "$WORK/main.classpath"); do
  dir=$(explode "$aar")
  unpack_classes "$dir" "$CLASSES"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS="$RES_ARGS -S $dir/res"
  fi
  # an R class is needed only for libraries whose code sees resources (non-empty R.txt)
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done

# test-only AARs (androidx.test:monitor, espresso-idling-resource, ...): classes only
if [ -s "$WORK/test.classpath" ]; then
  for aar in $(tr ':' ' ' < "$WORK/test.classpath"); do
    unpack_classes "$(explode "$aar")" "$TEST_CLASSES"
  done
fi

# compile-time stub for public android attrs newer than API 29 (android:lStar & co, ids from
# android-all 35's android.R$attr), so that androidx.core >= 1.7 res compiles with aapt 10.
"$AAPT" package -f -x -M "$BASEDIR/tools/android-stub/AndroidManifest.xml" \
  -S "$BASEDIR/tools/android-stub/res" -F "$WORK/android-stub.apk"

APP_ARGS=""
[ -d "$APP_RES" ] && APP_ARGS="-S $APP_RES"
[ -d "$BASEDIR/src/main/assets" ] && APP_ARGS="$APP_ARGS -A $BASEDIR/src/main/assets"
[ -n "$PKGS" ] && APP_ARGS="$APP_ARGS --extra-packages $PKGS"

echo "$AAPT package -f -m --auto-add-overlay -M $MANIFEST $APP_ARGS $RES_ARGS -I $FRAMEWORK_RES -I $WORK/android-stub.apk -J $GEN -F $TARGET/resources.ap_" > "$WORK/aapt.cmd"

# -S: first = highest priority (app), later ones are overlays added with --auto-add-overlay.
# 'ResourceType W ... entry count inconsistent' lines come from the stub and are harmless.
# shellcheck disable=SC2086
if ! "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    $APP_ARGS $RES_ARGS \
    -I "$FRAMEWORK_RES" -I "$WORK/android-stub.apk" \
    -J "$GEN" \
    -F "$TARGET/resources.ap_" 2> "$WORK/aapt.log"; then
  grep -v '^ResourceType W' "$WORK/aapt.log" >&2
  echo "android-prep: aapt failed" >&2
  exit 1
fi
grep -v '^ResourceType W' "$WORK/aapt.log" >&2 || true
echo "android-prep: $(tr ':' '\n' < "$WORK/main.classpath" | grep -c .) main AARs unpacked; R.java for $(find "$GEN" -name R.java | wc -l) packages; $TARGET/resources.ap_ written"
