#!/usr/bin/env python3
"""Writes the registrations of the parts from .ci/registrations.tsv: each part's layer file
(src/main/resources/META-INF/generated-layer.xml) and its META-INF/services files, listing only the
classes that are in the build now (their file is not matched by the <excludes> of the part's pom).
Run from anywhere after the excludes change: python3 .ci/layers.py"""
import bisect
import os
import re
from xml.sax.saxutils import quoteattr

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PARTS = ["001_com", "002_extrahandle"]
SHORT = "com.welmerex.biz.anm"
# Order of the main menus (folders of Menu/); other folders keep the order of their entries.
FOLDER_POSITIONS = {"Menu/Config": 100, "Menu/Performance": 200, "Menu/Maintenance": 300,
                    "Menu/Security": 400, "Menu/Tools": 500}
HEAD = ('<?xml version="1.0" encoding="UTF-8"?>\n'
        '<!DOCTYPE filesystem PUBLIC "-//NetBeans//DTD Filesystem 1.2//EN" '
        '"http://www.netbeans.org/dtds/filesystem-1_2.dtd">\n'
        '<!-- Written by .ci/layers.py from .ci/registrations.tsv; do not edit. -->\n')


def read_registrations():
    regs = []
    with open(os.path.join(ROOT, ".ci", "registrations.tsv"), encoding="utf-8") as f:
        for line in f:
            if not line.strip() or line.startswith("#"):
                continue
            cls, where, pos = line.rstrip("\n").split("\t")
            if cls.startswith("."):
                cls = SHORT + cls
            regs.append((cls, [w for w in where.split(",") if w != "-"], None if pos == "-" else int(pos)))
    return regs


def excludes(part):
    with open(os.path.join(ROOT, part, "pom.xml"), encoding="utf-8") as f:
        return re.findall(r"<exclude>(.*?)</exclude>", f.read())


def in_build(rel, pats):
    for p in pats:
        if p.endswith("/**") and rel.startswith(p[:-2]) or rel == p:
            return False
    return True


def part_of(cls):
    """The part whose build holds the class's source file, or None."""
    rel = cls.split("$")[0].replace(".", "/") + ".java"
    for part in PARTS:
        if os.path.isfile(os.path.join(ROOT, part, "src/main/java", rel)):
            return part if in_build(rel, excludes(part)) else None
    return None


HANDLER_ROOTS = {"com.welmerex.biz.core.extrahandle.AbstractExtraHandle", "com.welmerex.biz.core.extrahandle.IExtraHandle"}
HANDLER_SERVICE = "com.welmerex.biz.core.extrahandle.IExtraHandle"
SOURCES = ["stubs/libs/src/main/java", "platform/src/main/java"] + [p + "/src/main/java" for p in PARTS]
DECL = re.compile(r"((?:(?:public|protected|private|abstract|static|final|strictfp)\s+)*)(class|interface|enum)\s+(\w+)"
                  r"\s*(<[^{]*?>)?\s*((?:extends|implements)[^{]*)?\{")


def blank(m):
    return re.sub(r"[^\n]", " ", m.group(0))


def types_of(path):
    """The type declarations of a source file: binary name -> facts (supertypes unresolved)."""
    with open(path, encoding="utf-8", errors="replace") as f:
        text = re.sub(r"/\*.*?\*/|//[^\n]*|\"(?:\\.|[^\"\\\n])*\"|'(?:\\.|[^'\\\n])*'", blank, f.read(), flags=re.S)
    pkg = re.search(r"^\s*package\s+([\w.]+)\s*;", text, re.M)
    pkg = pkg.group(1) if pkg else ""
    imports = re.findall(r"^\s*import\s+([\w.]+(?:\.\*)?)\s*;", text, re.M)
    opens, match, stack = [], {}, []
    for m in re.finditer(r"[{}]", text):
        if m.group(0) == "{":
            stack.append(m.start())
            opens.append(m.start())
        elif stack:
            match[stack.pop()] = m.start()
    found, spans = {}, []
    for m in DECL.finditer(text):
        mods, kind, name, _, sup = m.groups()
        start, end = m.end() - 1, match.get(m.end() - 1, len(text))
        outer = [s for s in spans if s[1] < start < s[2]]
        binary = ".".join(filter(None, [pkg, "$".join([o[3] for o in outer] + [name])]))
        ext, impl = [], []
        if sup:
            while re.search(r"<[^<>]*>", sup):
                sup = re.sub(r"<[^<>]*>", "", sup)
            mm = re.match(r"\s*(?:extends\s+(.*?))?\s*(?:implements\s+(.*))?$", sup.strip(), re.S)
            ext = [x.strip() for x in (mm.group(1) or "").split(",") if x.strip()]
            impl = [x.strip() for x in (mm.group(2) or "").split(",") if x.strip()]
        body = text[start:end]
        depth0 = bisect.bisect_left(opens, start)
        ctors = []
        for c in re.finditer(r"(?:(public|protected|private)\s+)?\b" + name + r"\s*\(([^)]*)\)\s*(?:throws[^{;]*)?\{", body):
            pos = start + c.start()
            inner = [o for o in opens[depth0:bisect.bisect_left(opens, pos)] if match.get(o, len(text)) > pos]
            if len(inner) == 1:
                ctors.append((c.group(1), c.group(2).strip()))
        facts = {"kind": kind, "mods": mods.split(), "ext": ext, "impl": impl, "pkg": pkg, "imports": imports,
                 "public_chain": all("public" in o[4] for o in outer),
                 "ctors": ctors, "nested": bool(outer)}
        found[binary] = facts
        spans.append((binary, start, end, name, mods.split()))
    return found


def resolve(name, facts, binary, known):
    name = name.strip()
    first, rest = name.split(".")[0], name.split(".")[1:]
    if not first[:1].isupper():
        return name
    scope = binary
    while "$" in scope:
        scope = scope.rsplit("$", 1)[0]
        if scope + "$" + first in known:
            return "$".join([scope + "$" + first] + rest)
    if binary + "$" + first in known:
        return "$".join([binary + "$" + first] + rest)
    for imp in facts["imports"]:
        if imp.endswith("." + first):
            parts = imp.split(".")
            for i in range(len(parts), 0, -1):
                cand = ".".join(parts[:i]) + "".join("$" + p for p in parts[i:])
                if cand in known:
                    return "$".join([cand] + rest)
            return imp
    for cand in [facts["pkg"] + "." + first] + [i[:-2] + "." + first for i in facts["imports"] if i.endswith(".*")]:
        if cand in known:
            return "$".join([cand] + rest)
    return name


def handlers():
    """Binary names of the concrete public extra handles with a public no-arg constructor, by source file."""
    known, where = {}, {}
    for src in SOURCES:
        for dp, _, fs in os.walk(os.path.join(ROOT, src)):
            for f in fs:
                if f.endswith(".java") and not re.search(r"\.\d+\.java$", f):
                    for binary, facts in types_of(os.path.join(dp, f)).items():
                        known[binary] = facts
                        where[binary] = os.path.relpath(os.path.join(dp, f), os.path.join(ROOT, src)), src
    supers = {b: [resolve(x, fa, b, known) for x in fa["ext"] + fa["impl"]] for b, fa in known.items()}
    memo = {}

    def reaches(b, seen=()):
        if b not in memo:
            memo[b] = any(s in HANDLER_ROOTS or (s in known and s not in seen and reaches(s, seen + (b,))) for s in supers.get(b, []))
        return memo[b]

    out = []
    for b, fa in known.items():
        if fa["kind"] != "class" or "abstract" in fa["mods"] or "public" not in fa["mods"] or not fa["public_chain"]:
            continue
        if fa["nested"] and "static" not in fa["mods"]:
            continue
        if fa["ctors"] and not any(v == "public" and not p for v, p in fa["ctors"]):
            continue
        if reaches(b):
            out.append((b, where[b]))
    return out


def is_service(where):
    return "/" not in where and "." in where


def layer_xml(entries):
    """entries: {folder: [(file name, attrs dict, position)]} -> layer XML text."""
    tree = {}
    for folder, files in entries.items():
        node = tree
        for name in folder.split("/"):
            node = node.setdefault(name, {})
        node.setdefault("", []).extend(files)
    out = [HEAD, "<filesystem>\n"]

    def write(node, path, depth):
        ind = "    " * depth
        for name in sorted(k for k in node if k):
            sub = path + "/" + name if path else name
            out.append(f"{ind}<folder name={quoteattr(name)}>\n")
            if sub in FOLDER_POSITIONS:
                out.append(f'{ind}    <attr name="position" intvalue="{FOLDER_POSITIONS[sub]}"/>\n')
            write(node[name], sub, depth + 1)
            for fname, attrs, pos in sorted(node[name].get("", []), key=lambda e: (e[2] is None, e[2] or 0, e[0])):
                out.append(f"{ind}    <file name={quoteattr(fname)}>\n")
                for k, v in attrs.items():
                    out.append(f"{ind}        <attr name={quoteattr(k)} stringvalue={quoteattr(v)}/>\n")
                if pos is not None:
                    out.append(f'{ind}        <attr name="position" intvalue="{pos}"/>\n')
                out.append(f"{ind}    </file>\n")
            out.append(f"{ind}</folder>\n")

    write(tree, "", 1)
    out.append("</filesystem>\n")
    return "".join(out)


def main():
    layers = {p: {} for p in PARTS}
    services = {p: {} for p in PARTS}
    counts = {p: [0, 0] for p in PARTS}
    for cls, where, pos in read_registrations():
        part = part_of(cls)
        if part is None:
            continue
        folders = [w for w in where if not is_service(w)]
        base = cls.replace(".", "-").replace("$", "-")
        for folder in folders:
            # An instance file in each folder: the platform's instance lookup cannot order shadows
            # whose originals lie in another folder.
            layers[part].setdefault(folder, []).append((base + ".instance", {"instanceClass": cls}, pos))
        for iface in (w for w in where if is_service(w)):
            services[part].setdefault(iface, []).append((pos, cls))
        counts[part][0] += bool(folders)
        counts[part][1] += any(is_service(w) for w in where)
    for cls, (rel, src) in handlers():
        part = src.split("/")[0]
        if part in PARTS and in_build(rel, excludes(part)):
            services[part].setdefault(HANDLER_SERVICE, []).append((None, cls))
    for part in PARTS:
        meta = os.path.join(ROOT, part, "src/main/resources/META-INF")
        os.makedirs(os.path.join(meta, "services"), exist_ok=True)
        with open(os.path.join(meta, "generated-layer.xml"), "w", encoding="utf-8") as f:
            f.write(layer_xml(layers[part]))
        for old in os.listdir(os.path.join(meta, "services")):
            if old not in services[part]:
                os.remove(os.path.join(meta, "services", old))
        for iface, impls in services[part].items():
            with open(os.path.join(meta, "services", iface), "w", encoding="utf-8") as f:
                for pos, cls in sorted(impls, key=lambda e: (e[0] is None, e[0] or 0, e[1])):
                    f.write(cls + "\n" + (f"#position={pos}\n" if pos is not None else ""))
        print(f"{part}: {counts[part][0]} actions in layer folders, {counts[part][1]} services, "
              f"{len(services[part].get(HANDLER_SERVICE, []))} extra handles")


if __name__ == "__main__":
    main()
