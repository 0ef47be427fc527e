#!/usr/bin/env bash
# Explodes each AAR in $1/aars into $1/exploded/<name> and unzips its classes into $1/classes.
set -e
target=$(cd "$1" && pwd)
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
    dir="$target/exploded/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar"); fi
        done
    fi
done
