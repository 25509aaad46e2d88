#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the aar dependencies' classes onto the classpath and
# packages the app's resources with Debian's aapt, which also makes the libraries' R classes.
# The committed R.java stays the app's own R; src/main/res/values/public.xml keeps its ids.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars $t/gen
mkdir -p $t/aars $t/gen $t/classes/com/android/tools
res=()
pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $t/classes; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 knows neither the aapt2 shorthand <id name=...> nor the API 31 attribute lStar.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -J $t/gen -F $t/resources.ap_
rm -rf $t/gen/ru
find $t/gen -name '*.java' > $t/r-sources.txt
javac -nowarn -d $t/classes @$t/r-sources.txt
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=ru.jalritia.bitcoin_summarizer
PROPS
