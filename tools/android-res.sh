#!/bin/bash
# Unpacks the AAR dependencies onto the class path and builds R, BuildConfig and res.ap_ with Debian's aapt.
# Usage: android-res.sh BASEDIR TARGET PACKAGE FRAMEWORK_APK DEBUG
set -eu
base=$1 target=$2 pkg=$3 fw=$4 debug=${5:-false}
aar=$target/aar
mkdir -p "$aar/main" "$aar/test" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for f in "$aar"/test/*.aar; do if [[ -e $aar/main/$(basename "$f") ]]; then rm -f "$f"; fi; done
unpack() {  # dir classes-dir
  for f in "$1"/*.aar; do
    [[ -e $f ]] || continue
    d=${f%.aar}
    if [[ ! -d $d || $f -nt $d ]]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for v in "$d"/res/values*/*.xml; do
        [[ -e $v ]] || continue
        sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "$v"
      done
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [[ -e $j ]]; then unzip -qo "$j" -d "$2"; fi; done
  done
}
unpack "$aar/main" "$target/classes"
unpack "$aar/test" "$target/test-classes"
res=() extra=()
for d in "$aar"/main/*/; do
  if [[ -d $d/res ]]; then res+=(-S "${d%/}/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [[ -n $p ]]; then extra+=("$p"); fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" --extra-packages "$(IFS=:; echo "${extra[*]}")" -J "$target/generated-sources/r" -F "$target/res.ap_"
mkdir -p "$target/generated-sources/r/${pkg//.//}"
cat > "$target/generated-sources/r/${pkg//.//}/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
    public static final boolean DEBUG = $debug;
    public static final String APPLICATION_ID = "$pkg";
}
JAVA
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=$pkg
PROPS
