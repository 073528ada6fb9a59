#!/bin/sh
# generate-sources: AAR classes -> target/(test-)classes; aapt1 over app + AAR res -> R.java + resources.ap_
# (src/test/res adds test-only variants under a qualifier no device has)
set -e
T=target; RES=""; PKGS=""
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/ids/values
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  case $d in */monitor-*|*/espresso-*) out=$T/test-classes;; *) out=$T/classes;; esac
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi; done
  if [ -d $d/res ]; then RES="$RES -S $d/res"  # aapt1: no <id> tag, no format= on android: attrs
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +; fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
rm -rf $T/classes/META-INF $T/test-classes/META-INF
# aapt1 rejects forward @id refs in layouts: pre-declare every @+id
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar/*/res | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S src/test/res $RES -S $T/ids \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages $(echo ${PKGS#:} | tr -s ':')
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=master.skins.servers.rb
P
