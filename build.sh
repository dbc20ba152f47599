#!/usr/bin/env bash
# One command from a clean checkout: the Debian packages the resource build needs, then Maven
# (build + tests). Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v unzip >/dev/null || ! command -v python3 >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip python3 >/dev/null
fi
exec mvn -B verify "$@"
