#!/bin/sh
# Counts the classes (.java/.kt files) of the first commit: built (a file of that path or name in
# src/main/java) or kept out (still in src/other/java). Files named A.2.java are pieces of class A
# (merged into A) and are not counted as classes.
cd "$(dirname "$0")/.." || exit 1
first=$(git rev-list --max-parents=0 HEAD)
git ls-tree -r --name-only "$first" src/main/java | grep -E '\.(java|kt)$' | grep -vE '\.[0-9]+\.java$' |
while read -r f; do
    rel=${f#src/main/java/}; name=$(basename "$rel")
    if [ -f "src/other/java/$rel" ]; then echo out
    elif [ -f "$f" ] || find src/main/java -name "$name" | grep -q .; then echo built
    else echo "missing $f"; fi
done | sort | uniq -c
