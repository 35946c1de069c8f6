#!/usr/bin/env python3
"""Copies the AARs' res folders and rewrites what Debian's aapt (v1, API-29 framework) can't read.

usage: fix-aar-res.py <aar-dir> <out-dir>   (one sub-folder of out-dir per AAR that has res/)
"""
import os, re, shutil, sys

aar_dir, out_dir = sys.argv[1], sys.argv[2]
shutil.rmtree(out_dir, ignore_errors=True)
os.makedirs(out_dir)

def too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) >= 30

for lib in sorted(os.listdir(aar_dir)):
    res = os.path.join(aar_dir, lib, 'res')
    if not os.path.isdir(res):
        continue
    dst = os.path.join(out_dir, lib)
    os.makedirs(dst)
    macros = {}
    for folder in sorted(os.listdir(res)):
        if too_new(folder):
            continue
        shutil.copytree(os.path.join(res, folder), os.path.join(dst, folder))
    for folder in os.listdir(dst):
        for name in os.listdir(os.path.join(dst, folder)):
            if not name.endswith('.xml'):
                continue
            p = os.path.join(dst, folder, name)
            s = open(p, encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
                macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(dst):
        values = folder.startswith('values')
        for name in os.listdir(os.path.join(dst, folder)):
            if not name.endswith('.xml'):
                continue
            p = os.path.join(dst, folder, name)
            s = open(p, encoding='utf-8').read()
            t = s
            t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
            t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], t)
            if values:
                t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
                t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                           r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            else:
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)
