#!/bin/bash
# Unpacks the AAR dependencies: classes into target/classes, resources compiled with aapt into
# target/app.ap_ with R.java for the app and each library package.
set -e
T=target
rm -rf $T/aar-x; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
S=""; P=""
for f in $T/aar/*.aar; do
  n=$(basename $f .aar); d=$T/aar-x/$n; mkdir -p $d
  unzip -q -o $f -d $d classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then
    grep -rlE '<id name=|android:lStar' $d/res | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\/>/d'
    S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} \
  -J $T/generated-sources/r -F $T/app.ap_
# BuildConfig for com.example: the Gemini key comes from the build (-Dgemini.api.key=...), empty by default.
K=$(printf '%s' "${MY_GEMINI_API_KEY:-}" | sed 's/[\\"]/\\&/g')
mkdir -p $T/generated-sources/r/com/example
printf 'package com.example;\n\npublic final class BuildConfig {\n    public static final String MY_GEMINI_API_KEY = "%s";\n}\n' "$K" > $T/generated-sources/r/com/example/BuildConfig.java
