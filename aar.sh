#!/usr/bin/env bash
# Called by the pom: opens the AARs that maven-dependency-plugin copied to target/aar/<kind>,
# puts their classes into <classes dir>, and for "main" runs aapt over the app's res and theirs.
# usage: aar.sh main|test <classes dir> [framework-res.apk]
set -euo pipefail
cd "$(dirname "$0")"
kind=$1 classes=$2 framework=${3:-}
mkdir -p "$classes"
res_args=() packages=()
for aar in target/aar/"$kind"/*.aar; do
    dir=target/aar/"$kind"-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id name="x"/> shorthand.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ "$kind" = main ] || exit 0
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "com.software.museum:${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$extra"
