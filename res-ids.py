#!/usr/bin/env python3
"""Copies src/main/res to target/res and adds values/public.xml, so that aapt gives every
resource the number R.java already has. Ids are declared from R.java (layouts' @+id count as undefined)."""
import os, re, shutil

root = os.path.dirname(os.path.abspath(__file__))
src, out = os.path.join(root, "src/main/res"), os.path.join(root, "target/res")
rjava = open(os.path.join(root, "src/main/java/com/bm/yuanhuayiliao/R.java"), encoding="utf-8").read()
ids = {}
for cls, body in re.findall(r"class (\w+) \{(.*?)\n\t\}", rjava, re.S):
    for name, val in re.findall(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", body):
        ids[(cls, name)] = int(val, 0)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)
defined = set()
for d in os.listdir(out):
    t = d.split("-")[0]
    for f in os.listdir(os.path.join(out, d)):
        if t == "values":
            text = open(os.path.join(out, d, f), encoding="utf-8").read()
            for tag, name in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer)\b[^>]*\bname="([^"]+)"', text):
                kind = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                defined.add((kind, name))
            for kind, name in re.findall(r'<item\b[^>]*type="(\w+)"[^>]*name="([^"]+)"', text) + \
                    [(k, n) for n, k in re.findall(r'<item\b[^>]*name="([^"]+)"[^>]*type="(\w+)"', text)]:
                defined.add((kind, name))
        else:
            defined.add((t, f.split(".")[0]))
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for kind, name in sorted(defined):
    val = ids.get((kind, name.replace(".", "_")))
    if val is not None:
        lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, val))
for (cls, name), val in sorted(ids.items()):
    if cls == "id":
        lines.append('  <item type="id" name="%s"/>' % name)
        lines.append('  <public type="id" name="%s" id="0x%08x"/>' % (name, val))
lines.append("</resources>")
open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")
