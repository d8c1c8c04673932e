#!/usr/bin/env python3
"""Writes R.java files from aapt2's text symbols (what AGP does for an app and its libraries).

gen_r.py <R.txt> <out dir> "<own packages, space separated>" [<aar package>=<aar R.txt> ...]
Own packages get every symbol, with constant ids; an AAR package gets the symbols its own R.txt lists,
with the app's values.
"""
import os, re, sys
from collections import OrderedDict

def read(path):
    types = OrderedDict()
    for line in open(path, encoding="utf-8"):
        m = re.match(r"(int\[\]|int) (\w+) (\w+) (.*)", line.strip())
        if m:
            types.setdefault(m.group(2), OrderedDict())[m.group(3)] = (m.group(1), m.group(4))
    return types

def write(out, pkg, types):
    d = os.path.join(out, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w", encoding="utf-8") as f:
        f.write("/* written by tools/gen_r.py from aapt2's symbols */\npackage %s;\n\npublic final class R {\n" % pkg)
        for t, syms in types.items():
            f.write("  public static final class %s {\n" % t)
            for name, (kind, value) in syms.items():
                if kind == "int[]":
                    f.write("    public static final int[] %s = %s;\n" % (name, value))
                else:
                    f.write("    public static final int %s = %s;\n" % (name, value))
            f.write("  }\n")
        f.write("}\n")

def main():
    app, out, own = read(sys.argv[1]), sys.argv[2], sys.argv[3].split()
    for pkg in own:
        write(out, pkg, app)
    for arg in sys.argv[4:]:
        pkg, path = arg.split("=", 1)
        if pkg in own:
            continue
        lib = read(path)
        types = OrderedDict()
        for t, syms in lib.items():
            for name in syms:
                if name in app.get(t, {}):
                    types.setdefault(t, OrderedDict())[name] = app[t][name]
        write(out, pkg, types)

main()
