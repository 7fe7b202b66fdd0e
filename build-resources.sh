#!/usr/bin/env bash
# Unpacks the support library AARs into target/classes (androidx.test:monitor into target/test-classes)
# and runs Debian's aapt: R for cc.suivi.regles, nl and the libraries, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
T=target; A=$T/aar; X=$T/aar-x; GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" $T/classes $T/test-classes
res=(); pkgs=nl
for aar in "$A"/*.aar; do
  n=$(basename "$aar" .aar); unzip -q -o "$aar" -d "$X/$n"
  dest=$T/classes; [ "$n" = test-monitor ] && dest=$T/test-classes
  [ -f "$X/$n/classes.jar" ] && unzip -q -o "$X/$n/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$X/$n/res" ] && [ -n "$(ls -A "$X/$n/res")" ]; then
    res+=(-S "$X/$n/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$n/AndroidManifest.xml" | head -1)"
  fi
done
unzip -q -o "$A"/support-annotations-*.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" \
  --extra-packages "$pkgs" -F $T/resources.ap_
