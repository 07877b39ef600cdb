#!/bin/sh
# Builds the stand-in for the native library "site" (see site.c) into the directory given, by default
# target/native, which java.library.path must name for System.loadLibrary("site") to find it.
set -e
out=${1:-target/native}
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libsite.so" "$(dirname "$0")/site.c"
