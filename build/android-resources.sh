#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (their classes onto the class paths) and
# makes R and the resource package with Debian's aapt.
# Usage: android-resources.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aar

unpack() { # unpack <aar dir> <classes dir>
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        rm -rf "$1/$name"; mkdir -p "$1/$name"
        unzip -qo "$aar" -d "$1/$name"
        for jar in "$1/$name"/classes.jar "$1/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$aars/main" "$target/classes"
unpack "$aars/test" "$target/test-classes"

res=()
for lib in design appcompat-v7 recyclerview-v7 transition; do res+=(-S "$aars/main/$lib/res"); done
if [ -d "$base/src/test/res" ]; then res=(-S "$base/src/test/res" "${res[@]}"); fi  # test-only layouts
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages android.support.design:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.transition \
    -J "$target/generated-sources/aapt" \
    -F "$target/resources.ap_"
