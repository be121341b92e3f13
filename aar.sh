#!/usr/bin/env bash
# Build step run by exec-maven-plugin: unpacks the AARs that maven-dependency-plugin copied into
# target/aar (their classes go to target/classes), then aapt makes R and target/resources.ap_
# from the app's resources and assets and the AARs' resources.
set -e
mkdir -p target/classes target/generated-sources/r
res=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat
