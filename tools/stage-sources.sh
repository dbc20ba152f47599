#!/usr/bin/env bash
# Run by Maven (generate-sources): copies src/main/java and stubs/ into the staged source folder
# that kotlinc and javac compile, leaving out the first-commit files that
# tools/not-yet-compiled.txt names (one path a line, relative to the project; '#' starts a comment).
# usage: stage-sources.sh BASEDIR STAGEDIR
set -euo pipefail
B=$(cd "$1" && pwd); D=$2
rm -rf "$D"; mkdir -p "$D"
cp -r "$B/src/main/java/." "$D/"
[ -d "$B/stubs" ] && cp -r "$B/stubs/." "$D/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/tools/not-yet-compiled.txt" | while read -r f; do
  if [ -n "$f" ]; then rm -f "$D/${f#src/main/java/}"; fi
done
exit 0
