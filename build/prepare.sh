#!/usr/bin/env bash
# Does for the Maven build what Maven alone cannot (run by exec-maven-plugin in generate-sources):
# 1. copies the sources to compile (src/main/java less build/left-out.txt, and stubs/) to target/sources;
# 2. takes the classes, jars and resources out of the AARs that maven-dependency-plugin copied;
# 3. links src/main/res with the AARs' resources through aapt into the R classes and target/resources.ap_;
# 4. writes Robolectric's test_config.properties.
# Arguments: the build directory (default target/). LEFT_OUT may name another left-out list.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "prepare.sh: needs aapt and $fw (apt-get install aapt android-framework-res)" >&2; exit 1; }

# 1. sources
rm -rf "$t/sources" && mkdir -p "$t/sources"
left=$(sed '/^#/d' "${LEFT_OUT:-$base/build/left-out.txt}" | cut -f1 | sed '/^\s*$/d' | sort -u)
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - <(printf '%s\n' "$left") \
  | (cd "$base/src/main/java" && xargs -r cp --parents -t "$t/sources")
[ -d "$base/stubs" ] && (cd "$base/stubs" && find . -type f \( -name '*.java' -o -name '*.kt' \) | xargs -r cp --parents -t "$t/sources")

# 2. AARs: main ones into target/classes, test-only ones into target/test-classes
mkdir -p "$t/classes" "$t/test-classes"
rm -rf "$t/aar" && mkdir -p "$t/aar"
res_dirs=() ; packages=()
unpack() { # aar, classes dir
  local name d pkg
  name=$(basename "$1" .aar); d=$t/aar/$name
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ "$2" = "$t/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 10 rejects some forms of newer library resources: rewrite the unpacked copies
    find "$d/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e \
      's|<attr name="android:lStar"\s*/>||g; s|<id name="([^"]+)"\s*/>|<item type="id" name="$1"/>|g; s|(<attr name="android:[^"]+")\s+format="[^"]*"|$1|g; s|<attr\s+format="[^"]*"\s+(name="android:[^"]+")|<attr $1|g' {} +
    find "$d/res" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' \) -exec perl -pi -e 's|"\@id/|"\@+id/|g' {} +
    res_dirs+=(-S "$d/res")
  fi
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$2" = "$t/classes" ] && packages+=("$pkg")
  return 0
}
for a in "$t"/aars/main/*.aar; do unpack "$a" "$t/classes"; done
for a in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done

# 3. R classes: the app's with final ids, the libraries' with the same ids
rm -rf "$t/gen" && mkdir -p "$t/gen/r" "$t/gen/r-libs"
assets=() ; [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
common=(package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res" "${res_dirs[@]}")
aapt "${common[@]}" -m -J "$t/gen/r" --extra-packages xyz.fenvaria.messenger.shared:sms.messenger.mms.text.messaging.sns \
  "${assets[@]}" -F "$t/resources.ap_"
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u | grep -vx xyz.fenvaria.messenger); do
  [ -f "$t/gen/R.java" ] || aapt "${common[@]}" --non-constant-id -J "$t/gen" --custom-package "$pkg"
  mkdir -p "$t/gen/r-libs/${pkg//.//}"
  # android:lStar (API 31) is unknown to aapt's API 29 framework: its index is the app attr lStar's
  sed "s/^package .*;/package $pkg;/; s/^\s*public static int ColorStateListItem_lStar\s*=\(.*\)$/&\n        public static int ColorStateListItem_android_lStar =\1/" \
    "$t/gen/R.java" > "$t/gen/r-libs/${pkg//.//}/R.java"
done

# 4. Robolectric's view of the build
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=xyz.fenvaria.messenger
EOF
