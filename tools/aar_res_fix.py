#!/usr/bin/env python3
"""Fits an unpacked AAR's res/ to Debian's framework-res.apk (Android 10, API 29), which aapt2 links against.

aar_res_fix.py <framework-res.apk> <res dir>
- drops resource dirs qualified for API 30 and later (they name framework resources that API 29 lacks),
  and navigation graphs (the navigation library is not in the build);
- <macro> (unknown to Debian's aapt2) is inlined into its @macro/ references;
- a framework attr that API 29 lacks (android:lStar): in a declare-styleable it becomes the local attr
  android_<name>, so the R.styleable index the library's bytecode reads (X_android_lStar) still exists;
  style items and XML attributes that name it are dropped.
"""
import os, re, shutil, subprocess, sys

apk, res = sys.argv[1], sys.argv[2]
if not os.path.isdir(res):
    sys.exit(0)
cache = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "target", ".framework-attrs")
attrs = None
try:
    if os.path.getmtime(cache) > os.path.getmtime(apk):
        attrs = set(open(cache).read().split())
except OSError:
    pass
if attrs is None:
    dump = subprocess.run(["aapt2", "dump", "resources", apk], capture_output=True, text=True).stdout
    attrs = set(re.findall(r"resource 0x0101[0-9a-f]{4} attr/(\w+)", dump))
    try:
        os.makedirs(os.path.dirname(cache), exist_ok=True)
        open(cache, "w").write("\n".join(sorted(attrs)))
    except OSError:
        pass

for d in os.listdir(res):
    m = re.search(r"-v(\d+)$", d)
    if m and int(m.group(1)) > 29 or d.startswith("navigation"):
        shutil.rmtree(os.path.join(res, d))

def fix(text):
    def styleable_attr(m):
        name = m.group(1)
        if name in attrs:
            return m.group(0)
        return '<attr name="android_%s" format="float|reference|color|dimension|integer|string|boolean"/>' % name
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', styleable_attr, text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in attrs else "", text)
    text = re.sub(r'\sandroid:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in attrs else "", text)
    return text

xmls = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
macros = {}
for p in xmls:
    macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(p, encoding="utf-8").read()))

for p in xmls:
    t = open(p, encoding="utf-8").read()
    n = fix(t)
    if macros:
        n = re.sub(r'\s*<macro name="\w+">[^<]*</macro>', "", n)
        n = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], n)
    if n != t:
        open(p, "w", encoding="utf-8").write(n)
