#!/bin/sh
# run by exec-maven-plugin after copy-dependencies
set -eu
B=$1 T=$1/target
if [ -f $T/app-resources.apk ] && [ -z "$(find $B/pom.xml $B/tools $B/src/main/AndroidManifest.xml $B/src/main/res \
     $B/src/main/assets -newer $T/app-resources.apk 2>/dev/null | head -n 1)" ]; then exit 0; fi   # up to date
mkdir -p $T/classes $T/generated-sources/r
RES="" PKGS="" MFS=""
for a in $(find $T/aar -name '*.aar' | sort); do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  if [ -d $d/res ]; then   # aapt2-only syntax -> aapt1
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES="$RES -S $d/res"
  fi
  MFS="$MFS $d/AndroidManifest.xml"
  [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
done
java $B/tools/MergeManifests.java $B/src/main/AndroidManifest.xml $T/AndroidManifest.xml $MFS
A=""; [ -d $B/src/main/assets ] && A="-A $B/src/main/assets"
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S $B/src/main/res $RES $A \
  --extra-packages ${PKGS#:} -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app-resources.apk
