#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes, and
# target/test-classes for test-only AARs), compiles their resources and the app's with Debian's
# aapt2, and links them against framework-res.apk into target/resources.ap_ and R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-test-resources/com/android/tools"

unpack() { # aar, classes folder
    local dir="$T/aar/$(basename "$1" .aar)"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$2" -x "META-INF/*" >/dev/null 2>&1
    fi
}

packages=""
flats=()
for aar in "$T"/aars/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/flat/$(basename "$aar" .aar).zip"
        flats+=(-R "$T/flat/$(basename "$aar" .aar).zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages="$packages:$pkg"
    fi
done
for aar in "$T"/aars/test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$T/test-classes"
done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# Every id keeps the value that app/res/ViewIds.java gives it.
sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(0x7f0a[0-9a-f]*\);.*/com.selnovio:id\/\1 = \2/p' \
    src/main/java/app/res/ViewIds.java > "$T/stable-ids.txt"

aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${flats[@]}" -R "$T/flat/app.zip" -A src/main/assets \
    --java "$T/generated-sources/r" --extra-packages "${packages#:}:lib.ads.interstitial" \
    --stable-ids "$T/stable-ids.txt" -o "$T/resources.ap_"

cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.selnovio
EOF
