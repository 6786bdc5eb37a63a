#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unzips the AARs that pom.xml fetched into
# target/aar, puts their classes on the class path, makes R and the resource APK with Debian's aapt,
# and tells Robolectric where they are.
set -euo pipefail
target=target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview.R is the project's own file (src/main/java/androidx/cardview/R.java)
    [ "$package" != androidx.cardview ] && packages+=("$package")
    if [ -d "$dir/res" ]; then
        # aapt1 reads none of these aapt2-era forms
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
            s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/statussavewa.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$PWD/$target/statussavewa.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=in.cyralia.satya.statussavewa
PROPERTIES
