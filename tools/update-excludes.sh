#!/usr/bin/env bash
# Rewrites the generated part of build-excludes.txt: every file of src/main/java and stubs/ that does not compile
# yet, found by compiling, leaving out the files with errors, and compiling again until the build is clean. The
# lines above the marker line (files left out for good, each under its reason) are kept as they are.
# Usage (from the repository root): tools/update-excludes.sh [BUILD_DIR]   (default target-excludes)
set -u
dir=${1:-target-excludes}
marker='# does not compile yet: it uses classes, members or resources that are still missing (see `mvn -Pall compile`)'
kept=$(awk -v m="$marker" '$0 == m { exit } NF { print }' build-excludes.txt)
list=$(mktemp)
rm -rf "$dir" "$dir-errors.txt"
errors() {  # repository-relative paths of the files with compile errors in log $1, less those kept above
  grep -E '^\[ERROR\] ' "$1" | grep -oE "$PWD/$dir/filtered-src/[^:]+\.(kt|java)" | sed "s#^$PWD/$dir/filtered-src/##" \
    | sort -u | grep -vxF -f <(echo "$kept" | grep -v '^#'; echo '#')
}
MAVEN_OPTS="${MAVEN_OPTS:--Xmx6g}" mvn -B -Pall compile -DbuildDir="$dir" > "$dir.log" 2>&1
errors "$dir.log" > "$list"
for round in $(seq 1 40); do
  { [ -n "$kept" ] && echo "$kept"; echo "$marker"; cat "$list"; } > build-excludes.txt
  # no class of an earlier round may stand in for a file that is now left out (the AARs' classes come again)
  rm -rf "$dir/classes"; find "$dir/aars" -name .done -delete 2>/dev/null
  MAVEN_OPTS="${MAVEN_OPTS:--Xmx6g}" mvn -B compile -DbuildDir="$dir" > "$dir.log" 2>&1
  if grep -q 'BUILD SUCCESS' "$dir.log"; then echo "clean after $round rounds: $(wc -l < "$list") files excluded"; exit 0; fi
  grep -E '^\[ERROR\] ' "$dir.log" | grep -F "$dir/filtered-src/" | sed "s#.*$dir/filtered-src/##" | sort -u >> "$dir-errors.txt"
  new=$(errors "$dir.log")
  if [ -z "$new" ]; then echo "build fails for another reason: see $dir.log"; exit 1; fi
  echo "round $round: $(echo "$new" | wc -l) more files"
  sort -u -o "$list" "$list" <(echo "$new")
done
exit 1
