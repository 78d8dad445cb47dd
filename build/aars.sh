#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs copied to target/aar/{main,test}, puts their
# classes into target/classes or target/test-classes, and makes R and resources.ap_ with aapt.
set -euo pipefail
shopt -s nullglob
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_DIR=$T/generated-sources/r
res=()
res_dirs=()
packages=()
for scope in main test; do
  out=$T/classes
  [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aar/$scope/*.aar; do
    dir=$T/aar-unpacked/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      unzip -qo "$jar" -d "$out"
    done
    if [ $scope = main ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 does not read aapt2's <id name=""/> nor a format on android: attributes.
        for values in "$dir"/res/values*/*.xml; do
          sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr[^>]*name="android:/s# format="[^"]*"##' "$values"
        done
        res+=(-S "$dir/res")
        res_dirs+=("$dir/res")
      fi
    fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

# Layouts that use @id/x before any @+id/x need every id declared up front.
mkdir -p "$T/aapt-ids/values" "$R_DIR"
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "${res_dirs[@]}" | sort -u |
    sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$T/aapt-ids/values/ids.xml"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" -S "$T/aapt-ids" -A src/main/assets -J "$R_DIR" -F "$T/resources.ap_"

# Library code reads its own package's R: each one extends the app's classes, whose fields it inherits.
APP_R=$R_DIR/ru/valtavo/ip/R.java
sed -i 's/public static final class/public static class/' "$APP_R"
classes=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' "$APP_R")
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
  mkdir -p "$R_DIR/${package//.//}"
  {
    echo "package $package;"
    echo "public final class R {"
    for class in $classes; do
      echo "  public static final class $class extends ru.valtavo.ip.R.$class {}"
    done
    echo "}"
  } > "$R_DIR/${package//.//}/R.java"
done
