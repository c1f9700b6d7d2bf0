#!/usr/bin/env python3
"""Pins every resource that res/ defines to the id R.java gives it.

Usage: public_xml.py R.java RES_DIR
Writes RES_DIR/values/public.xml with a <public> entry for each resource of R.java
that RES_DIR defines, and an <item type="id"> for each R.id, so that aapt numbers the
resource table as the committed R.java does (aapt itself writes no R class).
"""
import os, re, sys

r_java, res = sys.argv[1], sys.argv[2]
ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
	m = re.match(r"\s*public static final class (\w+)", line)
	if m:
		kind = m.group(1)
		continue
	m = re.match(r"\s*public static final int (\w+)\s*=\s*(-?\w+);", line)
	if m and kind != "styleable":
		value = int(m.group(2), 0) & 0xffffffff
		if value >> 24 == 0x7f:
			ids.setdefault(kind, {})[m.group(1)] = value

defined = {}
VALUE_TAGS = {"string-array": "array", "integer-array": "array", "array": "array",
	"declare-styleable": None, "item": None}
for folder in sorted(os.listdir(res)):
	path = os.path.join(res, folder)
	base = folder.split("-")[0]
	for name in sorted(os.listdir(path)):
		if base != "values":
			defined.setdefault(base, set()).add(name.split(".")[0])
			continue
		text = open(os.path.join(path, name), encoding="utf-8").read()
		for tag, attrs in re.findall(r"<([\w-]+)\s+([^>]*?)/?>", text):
			m = re.search(r'\bname="([^"]+)"', attrs)
			if not m:
				continue
			t = re.search(r'\btype="(\w+)"', attrs)
			kind = t.group(1) if tag == "item" and t else VALUE_TAGS.get(tag, tag)
			if kind and not (tag == "item" and not t):
				defined.setdefault(kind, set()).add(m.group(1).replace(".", "_"))

out = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
defined.setdefault("id", set()).update(ids.get("id", {}))
for kind in sorted(ids):
	for name, value in sorted(ids[kind].items(), key=lambda e: e[1]):
		if name in defined.get(kind, ()):
			out.append('\t<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
for name in sorted(ids.get("id", {})):
	out.append('\t<item type="id" name="%s"/>' % name)
out.append("</resources>")
os.makedirs(os.path.join(res, "values"), exist_ok=True)
with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as f:
	f.write("\n".join(out) + "\n")
