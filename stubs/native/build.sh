#!/usr/bin/env bash
# Builds each C stand-in stubs/native/NAME.c into OUT/libNAME.so for this machine's architecture.
# usage: build.sh OUT JAVA_HOME
set -eu
out=$1 jh=$2
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out/include"
for c in "$here"/*.c; do
  [ -e "$c" ] || continue
  name=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" -I"$out/include" \
      -o "$out/lib$name.so" "$c"
done
