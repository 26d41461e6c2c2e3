#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
# Inputs (environment, set by pom.xml): BASEDIR TARGET APP_PACKAGE EXTRA_PACKAGES AAPT FRAMEWORK_RES
#   $TARGET/aar/main-aars.txt  compile-scope AARs  (dependency:build-classpath, ':'-separated)
#   $TARGET/aar/all-aars.txt   all AARs incl. test scope
# Outputs:
#   $TARGET/classes/...                  classes.jar (+ libs/*.jar) of each compile-scope AAR
#   $TARGET/test-classes/...             classes.jar of each test-only AAR (androidx.test:monitor, ...)
#   $TARGET/generated-sources/r/...      R.java for the app package and every library package
#   $TARGET/resources.ap_                aapt resource package for Robolectric (binary mode)
#   $TARGET/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install -y aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

AAR=$TARGET/aar
rm -rf "$AAR/unpacked" "$TARGET/generated-sources/r"
mkdir -p "$AAR/unpacked" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"

# ':'-separated list file -> one path per line (empty file when there are no AARs)
aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN < <(aars "$AAR/main-aars.txt")
mapfile -t ALL < <(aars "$AAR/all-aars.txt")

N=0
D=
unpack() { # aar-file [dest-classes-dir] -> sets D to the unpack dir
  N=$((N + 1))
  # numbered: android.arch.core:runtime and android.arch.lifecycle:runtime are both runtime-1.1.1.aar
  D="$AAR/unpacked/$(printf %02d "$N")-$(basename "$1" .aar)"
  mkdir -p "$D"
  unzip -qq -o "$1" -d "$D"
  local jar
  for jar in "$D/classes.jar" "$D"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"   # META-INF holds only *.version / *.kotlin_module here
  done
  return 0
}

RES_ARGS=()
PKGS=(${EXTRA_PACKAGES:+$EXTRA_PACKAGES})
for f in "${MAIN[@]}"; do
  unpack "$f" "$TARGET/classes"
  # each library's R package is its manifest package
  # (support-vector-drawable and animated-vector-drawable share android.support.graphics.drawable)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$D/AndroidManifest.xml" | head -n1)
  case " $APP_PACKAGE ${PKGS[*]} " in *" $p "*) ;; *) [ -n "$p" ] && PKGS+=("$p") ;; esac
  if [ -d "$D/res" ] && [ -n "$(ls -A "$D/res")" ]; then RES_ARGS+=(-S "$D/res"); fi
done

for f in "${ALL[@]}"; do
  case " ${MAIN[*]} " in *" $f "*) continue ;; esac
  unpack "$f" "$TARGET/test-classes"     # test-only AARs: classes only, no resources
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
# first -S wins on a clash: app res first, then the AARs in Maven order (dependents before their deps)
CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$MANIFEST"
  -I "$FRAMEWORK_RES"
  -S "$APP_RES" "${RES_ARGS[@]}"
  -J "$TARGET/generated-sources/r"
  ${EXTRA:+--extra-packages "$EXTRA"}
  "${ASSET_ARGS[@]}"
  -F "$TARGET/resources.ap_")
printf '%q ' "${CMD[@]}" > "$AAR/aapt-command.txt"
if ! "${CMD[@]}" > "$AAR/aapt.log" 2>&1; then
  echo "android-res.sh: aapt failed:" >&2; cat "$AAR/aapt-command.txt" "$AAR/aapt.log" >&2; exit 1
fi
[ -s "$AAR/aapt.log" ] && cat "$AAR/aapt.log" >&2   # aapt warnings, if any

CFG=$TARGET/generated-test-resources/robolectric/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
[ -n "${VERBOSE:-}" ] && echo "android-res.sh: ${#MAIN[@]} AARs (${#RES_ARGS[@]}/2 with res), $((${#ALL[@]} - ${#MAIN[@]})) test-only AARs, R packages: $APP_PACKAGE:$EXTRA"
exit 0
