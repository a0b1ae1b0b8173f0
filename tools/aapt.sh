#!/usr/bin/env bash
# Android resource step of the Maven build; exec-maven-plugin runs it in generate-sources,
# right after maven-dependency-plugin:copy-dependencies has put every AAR into target/aars/.
#
# In : target/aars/*.aar, src/main/AndroidManifest.xml, src/main/res, src/main/assets
# Out: target/classes/               classes.jar (+ libs/*.jar) of every AAR, unzipped: javac, kotlinc
#                                    and surefire all have target/classes on their classpath already
#      target/generated-sources/r/   R.java for the app and for every AAR package that has resources
#      target/resources.apk          compiled res + manifest + assets (Robolectric android_resource_apk)
#
# Needs Debian's aapt and android-framework-res, and unzip.
set -euo pipefail
cd "$(dirname "$0")/.."

MAIN=src/main
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
W=$T/aapt-work
GEN=$T/generated-sources/r

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "tools/aapt.sh: needs the Debian packages aapt and android-framework-res" >&2
  exit 1
fi
mkdir -p "$W" "$T/classes"
# copy-dependencies never deletes: empty target/aars so the next run sees the current set only
trap 'rm -rf "$T/aars"' EXIT

# 1. unpack AARs, unzip their classes into target/classes (only when the set of AARs changed)
shopt -s nullglob
aars=("$T"/aars/*.aar)
aar_stamp=$(for a in "${aars[@]}"; do echo "$(basename "$a") $(stat -c %s "$a")"; done | sort)
if [ "$aar_stamp" != "$(cat "$W/aars.stamp" 2>/dev/null)" ] || [ ! -f "$T/classes/.aar-classes" ]; then
  rm -rf "$W/aar" "$T/classes"
  mkdir -p "$W/aar" "$T/classes"
  for a in "${aars[@]}"; do
    d=$W/aar/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    # aapt v1 predates the <id name="x"/> shorthand of aapt2-era AARs
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      unzip -qo "$j" -d "$T/classes"
    done
  done
  touch "$T/classes/.aar-classes"
  echo "$aar_stamp" > "$W/aars.stamp"
  rm -f "$W/res.stamp"
fi

# 2. aapt: R.java + resources.apk (skipped when nothing it reads has changed)
inputs=("$MAIN/AndroidManifest.xml" "$MAIN/res"); [ -d "$MAIN/assets" ] && inputs+=("$MAIN/assets")
res_stamp=$( { echo "$aar_stamp"; md5sum "$0"; find "${inputs[@]}" -printf '%p %T@ %s\n' | sort; } )
if [ "$res_stamp" = "$(cat "$W/res.stamp" 2>/dev/null)" ] && [ -f "$T/resources.apk" ] && [ -d "$GEN" ]; then
  echo "tools/aapt.sh: resources up to date"
  exit 0
fi
res_args=(-S "$MAIN/res")          # first -S wins; AAR res dirs follow as overlays
extra=()
for d in "$W"/aar/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && extra+=("$pkg")
  fi
done
assets_args=()
[ -d "$MAIN/assets" ] && assets_args=(-A "$MAIN/assets")
extra_joined=$(IFS=:; echo "${extra[*]}")

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets_args[@]}" \
  ${extra_joined:+--extra-packages "$extra_joined"} \
  -J "$GEN" -F "$T/resources.apk"
echo "$res_stamp" > "$W/res.stamp"
echo "tools/aapt.sh: R.java for the app + ${#extra[@]} AAR packages, $T/resources.apk"
