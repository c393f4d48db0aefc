#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar: the support library's classes go into
# target/classes, androidx.test's (Robolectric's own) into target/test-aar-classes; then aapt
# builds R and the resource package from src/main/res and appcompat-v7's resources.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-aar-classes $t/generated-sources/r
for aar in $t/aar/*.aar; do
    case $(basename "$aar") in
        monitor-*|espresso-*) dest=$t/test-aar-classes ;;
        *) dest=$t/classes ;;
    esac
    unzip -qo "$aar" classes.jar -d $t/aar/tmp
    unzip -qo $t/aar/tmp/classes.jar -d $dest
done
rm -rf $t/aar/appcompat
unzip -qo $t/aar/appcompat-v7-*.aar 'res/*' -d $t/aar/appcompat
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -S $t/aar/appcompat/res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ \
    --extra-packages com.free.itubeplay:android.support.v7.appcompat
