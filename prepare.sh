#!/usr/bin/env bash
# Run by Maven in `initialize` (pom.xml): fetches the Android libraries named in dependencies.txt,
# unpacks their classes into target/classes, and links the resources with aapt into R.java and
# target/resources.ap_, the resources that Robolectric loads.
set -euo pipefail
repo=$1
t=target
mkdir -p $t/classes $t/assets $t/generated-sources/r
if ! cmp -s dependencies.txt $t/deps.stamp; then
    rm -rf $t/deps $t/aar && mkdir -p $t/aar
    {
        echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
        while IFS=: read -r g a v type; do
            [ -n "$g" ] && echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version>${type:+<type>$type</type>}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        done < dependencies.txt
        echo '</dependencies></project>'
    } > $t/deps-pom.xml
    flags=(-B)
    for arg in ${MAVEN_CMD_LINE_ARGS:-}; do
        case $arg in -o|--offline|-q|--quiet) flags+=("$arg") ;; esac
    done
    mvn "${flags[@]}" -f $t/deps-pom.xml -Dmaven.repo.local="$repo" \
        org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory="$PWD/$t/deps"
    for f in $t/deps/*.aar; do
        unzip -qo "$f" -d "$t/aar/$(basename "$f" .aar)"
    done
    # Jars unpacked into one folder overwrite each other's service lists: merge them.
    rm -rf $t/services && mkdir -p $t/services $t/classes/META-INF/services
    for j in $t/deps/*.jar $t/aar/*/classes.jar $t/aar/*/libs/*.jar; do
        [ -f "$j" ] || continue
        rm -rf $t/unpacked && unzip -qo "$j" -d $t/unpacked
        if [ -d $t/unpacked/META-INF/services ]; then
            for s in $t/unpacked/META-INF/services/*; do
                cat "$s" >> "$t/services/$(basename "$s")" && echo >> "$t/services/$(basename "$s")"
            done
            rm -rf $t/unpacked/META-INF/services
        fi
        cp -r $t/unpacked/. $t/classes/
    done
    cp $t/services/* $t/classes/META-INF/services/
    find $t/classes -name module-info.class -delete
    # aapt 1 knows neither <id name=".."/> nor API 31's android:lStar.
    find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' -e '/<attr name="android:lStar"\/>/d' {} +
    cp dependencies.txt $t/deps.stamp
fi
res=(-S src/main/res)
packages=
for d in $t/aar/*; do
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && packages+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "${packages#:}" \
    -J $t/generated-sources/r -F $t/resources.ap_
sed -i 's/^\(\s*\)public static int ColorStateListItem_lStar\s*=\s*\(.*\);/&\n\1public static int ColorStateListItem_android_lStar=\2;/' \
    $(grep -rl ColorStateListItem_lStar $t/generated-sources/r)
