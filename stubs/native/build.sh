#!/bin/bash
# Builds the two native stand-ins (see keys.c) into the folder given, for java.library.path.
set -e
out=$1
mkdir -p "$out"
home=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
here=$(dirname "$0")
cls=Java_com_jalsalor_hponline_activities_base_UskyApplication
gcc -shared -fPIC -I"$home/include" -I"$home/include/linux" -DKEY_NAME='"des3key"' \
	-DFUNC=${cls}_get3DesKey -o "$out/libdaeas3sa.so" "$here/keys.c"
gcc -shared -fPIC -I"$home/include" -I"$home/include/linux" -DKEY_NAME='"md5key"' \
	-DFUNC=${cls}_getMd5Key -o "$out/libmdss5cc.so" "$here/keys.c"
