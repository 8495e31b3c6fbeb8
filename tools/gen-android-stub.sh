#!/bin/sh
# One-off generator (output is committed in tools/android-stub/): declares every public android attr
# newer than API 29 (ids > 0x01010606, the last attr in Debian's framework-res.apk) with the id it
# has in android-all 35, so aapt 10 resolves e.g. android:lStar used by androidx.core >= 1.7.
# Usage: sh tools/gen-android-stub.sh ~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
set -eu
AA=$1
OUT=$(dirname "$0")/android-stub
mkdir -p "$OUT/res/values"
printf '%s\n' '<?xml version="1.0" encoding="utf-8"?>' \
  '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />' > "$OUT/AndroidManifest.xml"
javap -constants -cp "$AA" 'android.R$attr' | grep ' = ' \
  | sed -E 's/.* int ([A-Za-z0-9_]+) = ([0-9]+);/\1 \2/' | awk '$2 > 16844294' | sort -k2 -n > "$OUT/attrs.txt"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '{ f = ($1 == "lStar") ? " format=\"float\"" : ""; printf "    <attr name=\"%s\"%s />\n", $1, f }' "$OUT/attrs.txt"
  echo '</resources>'; } > "$OUT/res/values/attrs.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '{ printf "    <public type=\"attr\" name=\"%s\" id=\"0x%08x\" />\n", $1, $2 }' "$OUT/attrs.txt"
  echo '</resources>'; } > "$OUT/res/values/public.xml"
rm "$OUT/attrs.txt"
