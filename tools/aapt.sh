#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AndroidX/Material AARs that maven copied to target/aars,
# runs Debian's aapt over the app's res/ and the AARs' res/ (R classes + resource table), and writes
# what Robolectric and the stand-in server need: test_config.properties, a hosts file, a key and trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-res" "$t/standin"
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "aapt.sh: $fw missing: apt-get install aapt android-framework-res" >&2; exit 1; }

res_args=(-S src/main/res)
# Debian's aapt knows no res/navigation: it skips that folder, compiles the graphs as xml resources
# from a copy, and R gets a navigation class naming them (below)
rm -rf "$t/nav-res"
if [ -d src/main/res/navigation ]; then
  mkdir -p "$t/nav-res/xml"; cp src/main/res/navigation/*.xml "$t/nav-res/xml/"; res_args+=(-S "$t/nav-res")
fi
asset_args=(); [ -d src/main/assets ] && asset_args=(-A src/main/assets)
[ -d stubs/res ] && res_args+=(-S stubs/res)
# library R packages the code imports whose library is a stand-in (their resources live in stubs/res)
pkgs="com.wang.avi:br.com.dina.ui:com.stripe.android:com.devmarvel.creditcardentry.library"
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  # .done holds the unpacked AAR's checksum: a changed version is unpacked again (copied AARs keep old mtimes)
  sum=$(cksum < "$aar")
  if [ ! -f "$dir/.done" ] || [ "$sum" != "$(cat "$dir/.done")" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ "$name" = monitor ] || [ "$name" = core-test ] || [ "${name#junit}" != "$name" ]; then
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/test-classes" -x "META-INF/*" 2>/dev/null || true
    else
      [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$t/classes" -x "META-INF/*" 2>/dev/null || true
    fi
    echo "$sum" > "$dir/.done"
  fi
  case "$name" in monitor|core-test|junit*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done

rm -f "$t/app.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml \
  --ignore-assets 'navigation:!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~' \
  "${res_args[@]}" "${asset_args[@]}" -I "$fw" -F "$t/app.ap_" --extra-packages "$pkgs" 2>&1 | grep -v "^warning\|skipping dir .navigation." || true
[ -f "$t/app.ap_" ] || { echo "aapt.sh: aapt failed" >&2; exit 1; }
if [ -d "$t/nav-res/xml" ]; then
  r=$t/generated-sources/r/com/jalmeren/jalmeren/oem/R.java
  names=$(ls "$t/nav-res/xml" | sed 's/\.xml$//' | paste -sd'|')
  nav=$(awk -v n="^($names)$" '/class xml \{/{x=1} x&&/\}/{x=0} x&&/public static final int/{v=$5; sub(/;$/,"",v); split(v,a,"="); if (a[1] ~ n) print "        public static final int " v ";"}' "$r")
  { sed '$d' "$r"; printf '    public static final class navigation {\n%s\n    }\n}\n' "$nav"; } > "$r.tmp" && mv "$r.tmp" "$r"
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.jalmeren.jalmeren.oem
P

# the stand-in server: every host name the app calls resolves to this machine; the key is made here, never committed
hosts=(localhost $(cat stubs/server/hosts.txt 2>/dev/null || true))
printf '127.0.0.1 %s\n' "${hosts[@]}" > "$t/standin/hosts"
if [ ! -f "$t/standin/server.jks" ] || [ stubs/server/hosts.txt -nt "$t/standin/server.jks" ]; then
  rm -f "$t/standin/server.jks" "$t/standin/truststore.jks" "$t/standin/server.cer"
  san=$(printf 'dns:%s,' "${hosts[@]}"); san=${san%,}
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san,ip:127.0.0.1" -keystore "$t/standin/server.jks" -storepass standin -keypass standin >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore "$t/standin/server.jks" -storepass standin -file "$t/standin/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$t/standin/server.cer" -keystore "$t/standin/truststore.jks" -storepass standin >/dev/null 2>&1
fi
