#!/usr/bin/env bash
# Rewrites build-excludes.txt: every file of src/main/java and stubs/ that does not compile yet, found by
# compiling, leaving out the files with errors, and compiling again until the build is clean.
# Usage (from the repository root): tools/update-excludes.sh [BUILD_DIR]   (default target-excludes)
set -u
dir=${1:-target-excludes}
reason='# does not compile yet: it uses classes, members or resources that are still missing (see `mvn -Pall compile`)'
list=$(mktemp)
rm -rf "$dir"
errors() {  # repository-relative paths of the files with compile errors in log $1
  grep -E '^\[ERROR\] ' "$1" | grep -oE "$PWD/$dir/filtered-src/[^:]+\.(kt|java)" | sed "s#^$PWD/$dir/filtered-src/##" | sort -u
}
MAVEN_OPTS="${MAVEN_OPTS:--Xmx6g}" mvn -B -Pall compile -DbuildDir="$dir" > "$dir.log" 2>&1
errors "$dir.log" > "$list"
for round in $(seq 1 30); do
  { echo "$reason"; cat "$list"; } > build-excludes.txt
  MAVEN_OPTS="${MAVEN_OPTS:--Xmx6g}" mvn -B compile -DbuildDir="$dir" > "$dir.log" 2>&1
  if grep -q 'BUILD SUCCESS' "$dir.log"; then echo "clean after $round rounds: $(wc -l < "$list") files excluded"; exit 0; fi
  new=$(errors "$dir.log")
  if [ -z "$new" ]; then echo "build fails for another reason: see $dir.log"; exit 1; fi
  echo "round $round: $(echo "$new" | wc -l) more files"
  sort -u -o "$list" "$list" <(echo "$new")
done
exit 1
