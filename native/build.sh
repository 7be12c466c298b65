#!/usr/bin/env bash
# Fetches the make and vue grammars (C sources; vue's scanner is C++) from the npm registry and
# compiles them with grammars.c into one library on the classpath, where NativeUtils loads it:
# target/classes/lib/<arch>-linux-gnu-tree-sitter-codemap.so. Needs npm, gcc and g++.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/native
lib=target/classes/lib/$(uname -m)-linux-gnu-tree-sitter-codemap.so
if [ -f "$lib" ] && [ "$lib" -nt native/build.sh ] && [ "$lib" -nt native/grammars.c ]; then exit 0; fi
mkdir -p "$out" target/classes/lib
(cd "$out" && npm pack --silent tree-sitter-make@1.1.1 tree-sitter-vue@0.2.1 >/dev/null)
for p in make-1.1.1 vue-0.2.1; do
    mkdir -p "$out/${p%-*}" && tar xzf "$out/tree-sitter-$p.tgz" -C "$out/${p%-*}"
done
java_home=${JAVA_HOME:-$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java.home = //p')}
make_src=$out/make/package/src
vue_src=$out/vue/package/src
gcc -c -O1 -fPIC -I"$make_src" "$make_src/parser.c" -o "$out/make.o" &
gcc -c -O1 -fPIC -I"$vue_src" "$vue_src/parser.c" -o "$out/vue.o" &
wait
g++ -c -O1 -fPIC -I"$vue_src" "$vue_src/scanner.cc" -o "$out/vue-scanner.o"
gcc -c -O1 -fPIC -I"$java_home/include" -I"$java_home/include/linux" native/grammars.c -o "$out/jni.o"
g++ -shared -Wl,-Bsymbolic -o "$lib" "$out/make.o" "$out/vue.o" "$out/vue-scanner.o" "$out/jni.o"
