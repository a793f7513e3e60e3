#!/bin/bash
set -e
S=$PWD/src/main; mkdir -p build; cd build
npm pack -q @capacitor/android@7.6.10; tar xzf capacitor-*.tgz
C=package/capacitor/src/main
for a in org.apache.ivy:ivy:2.5.3 org.robolectric:android-all:14-robolectric-10818077; do mvn -q dependency:copy -Dartifact=$a -DoutputDirectory=.; done
java -jar ivy-2.5.3.jar -warn -ivy ../ivy.xml -retrieve 'l/[artifact]-[revision].[ext]'
mkdir -p x c/com/android/tools
for f in l/*.aar; do unzip -qo $f -d x/$(basename $f .aar); done
for r in x/*/res $C/res $S/res; do aapt2 compile --dir $r -o x/$((++n)).zip; R="$R -R x/$n.zip"; done
aapt2 link -o app.apk -I android-all-*.jar --manifest $S/AndroidManifest.xml --auto-add-overlay $R -A $C/assets -A $S/assets --java c --custom-package com.getcapacitor.android --extra-packages $(grep -ohP 'package="\K[^"]*' x/*/AndroidManifest.xml | paste -sd:)
CP=$(echo l/*.jar x/*/classes.jar | tr ' ' :)
javac -d c -cp $CP $(find ../src $C/java c -name '*.java')
printf "android_merged_manifest=$S/AndroidManifest.xml\nandroid_resource_apk=app.apk" > c/com/android/tools/test_config.properties
java -cp c:$CP org.junit.runner.JUnitCore com.brivirix.brivirix.MainActivityTest
