#!/bin/bash
# Makes R and the resource package from src/main/res and the unpacked AARs' resources with
# Debian's aapt, and puts each AAR's classes into target/classes (on both class paths).
set -e
res=""
pkgs="com.ehelper.ucp"
for aar in target/aar/*.aar; do
    d="${aar%.aar}/"
    [ -d "$d" ] || unzip -qo "$aar" -d "$d"
    # aapt 1 reads <item type="id"/> only, not the <id/> tag of newer AARs.
    find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    for jar in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    [ -d "${d}res" ] && res="$res -S ${d}res"
    pkg=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/app.ap_ --extra-packages "$pkgs"
