#!/bin/bash
# Packages the app's res/ plus the res/ of every unpacked AAR into one resource APK (for Robolectric's binary
# resources mode) with Debian's aapt (v1), and writes the R.java of every library package with the same ids.
# Called by maven-antrun-plugin (phase initialize); all inputs come as environment variables:
#   APP_PACKAGE MANIFEST APP_RES AARS_DIR FRAMEWORK OUT_APK OUT_R COMMITTED_SRC
# aapt 10 (Debian) needs two work-arounds for current AARs:
#  - AGP 8 writes <id name="x"/> into values*.xml; aapt 10 only knows <item type="id" name="x"/> -> rewritten in place
#    (the AARs under AARS_DIR are our own unpacked copies);
#  - API 31+ framework attrs (android:lStar, android:windowSplashScreen*) -> FRAMEWORK must be a framework resource
#    table that has them and that aapt 10 can read: android-all-14-robolectric-10818077.jar works, Debian's
#    framework-res.apk (API 29) and android-all 15 do not.
# Optional: AAPT (default aapt), MIN_SDK (default 26), TARGET_SDK (default 35), AAPT_STRICT_IDS=0 to only warn when
# that differs from the committed R.java.
set -euo pipefail
AAPT=${AAPT:-aapt}
MIN_SDK=${MIN_SDK:-26}
TARGET_SDK=${TARGET_SDK:-35}
if [ ! -f "$MANIFEST" ]; then
  echo "aapt.sh: WARNING: no $MANIFEST - skipping aapt (no resource APK, no library R classes)" >&2
  rm -rf "$OUT_R"; mkdir -p "$OUT_R"; exit 0
fi
command -v "$AAPT" >/dev/null || { echo "aapt.sh: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: framework resource table $FRAMEWORK not found" >&2; exit 1; }

work=$(dirname "$OUT_APK")/aapt-work
rm -rf "$work" "$OUT_R"; mkdir -p "$work/r" "$OUT_R"

# <id name="x"/> -> <item type="id" name="x"/>
find "$AARS_DIR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r grep -lZ '<id name=' \
  | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'  || true

res_args=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
pkgs=()
# every unpacked AAR: <AARS_DIR>/{main,test}/<group path>/<artifact>/<version>/
while IFS= read -r m; do
  d=$(dirname "$m")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done < <(find "$AARS_DIR" -name AndroidManifest.xml | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PACKAGE" | paste -sd: -)

echo "aapt.sh: ${#res_args[@]} res args, $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages, include $FRAMEWORK"
"$AAPT" package -f --auto-add-overlay --non-constant-id --no-version-vectors -m \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$MANIFEST" -I "$FRAMEWORK" "${res_args[@]}" \
  -F "$OUT_APK" -J "$work/r" ${extra:+--extra-packages "$extra"} > "$work/aapt.log" 2>&1 \
  || { cat "$work/aapt.log" >&2; echo "aapt.sh: aapt failed" >&2; exit 1; }
grep -v '^$' "$work/aapt.log" | head -20 || true

# Keep the generated R.java of every package that has no committed R.java; compare ids with committed ones.
r_ids() { # R.java -> sorted "class.name decimal-id" lines (plain int fields only)
  sed -n -e 's/.*static final class \([A-Za-z_]*\).*/C \1/p' \
         -e 's/.*static \(final \)\{0,1\}int \([A-Za-z0-9_]*\) *= *\([0-9a-fA-Fx]*\) *;.*/F \2 \3/p' "$1" |
  while read -r k a b; do
    if [ "$k" = C ]; then c=$a; else printf '%s.%s %d\n' "$c" "$a" "$((b))"; fi
  done | sort
}
mismatch=0
while IFS= read -r f; do
  rel=${f#"$work/r/"}
  if [ -f "$COMMITTED_SRC/$rel" ]; then
    diffs=$(join -j1 <(r_ids "$COMMITTED_SRC/$rel") <(r_ids "$f") | awk '$2!=$3')
    missing=$(join -v1 -j1 <(r_ids "$COMMITTED_SRC/$rel") <(r_ids "$f") | wc -l)
    echo "aapt.sh: committed $rel kept; $(echo -n "$diffs" | grep -c . || true) ids differ from aapt's, $missing names not in the resources"
    if [ -n "$diffs" ]; then
      echo "$diffs" | head -10 | sed 's/^/  differs (name committed aapt): /' >&2
      # the app's own ids must match (they are compiled into its code); another committed library R only warns
      [ "$rel" = "$(echo "$APP_PACKAGE" | tr . /)/R.java" ] && mismatch=1
    fi
  else
    mkdir -p "$OUT_R/$(dirname "$rel")"; cp "$f" "$OUT_R/$rel"
  fi
done < <(find "$work/r" -name R.java)
if [ "$mismatch" = 1 ] && [ "${AAPT_STRICT_IDS:-1}" = 1 ]; then echo "aapt.sh: committed ids differ (set AAPT_STRICT_IDS=0 to go on)" >&2; exit 1; fi
echo "aapt.sh: wrote $OUT_APK and $(find "$OUT_R" -name R.java | wc -l) library R.java"
