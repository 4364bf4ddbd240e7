#!/usr/bin/env bash
# Builds the app and starts it under Robolectric as the launcher would; prints the screen it reached and,
# where Robolectric's native graphics library loads (x86_64), writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=""
if [ "$(uname -m)" = "x86_64" ]; then graphics="-Drobolectric.graphicsMode=NATIVE"; fi
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dstart.argLine="$graphics" \
    | grep -v '^\[Robolectric\] WARN'
