#!/usr/bin/env python3
"""Recomputes the <excludes> of 001_com/pom.xml and 002_extrahandle/pom.xml: the part files that do not
compile yet against stubs/libs + platform (and, for 002, the included files of 001). Run from the root
after `mvn -q install -pl stubs/libs,platform -am`. Compiles with javac repeatedly, dropping each file
that has an error, until the rest compiles. With --keep, files already excluded stay excluded."""
import os, re, subprocess, sys, tempfile, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PARTS = ["001_com", "002_extrahandle"]


def classpath():
    out = os.path.join(tempfile.gettempdir(), "anm-cp.txt")
    subprocess.run(["mvn", "-B", "-q", "dependency:build-classpath", "-pl", "stubs/libs", "-Dmdep.outputFile=" + out],
                   cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def java_files(d):
    res = []
    for dp, _, fs in os.walk(os.path.join(ROOT, d, "src/main/java")):
        res += [os.path.relpath(os.path.join(dp, f), ROOT) for f in fs if f.endswith(".java") and not re.search(r"\.\d+\.java$", f)]
    return sorted(res)


def compile_set(cp, base, cands):
    """Returns the candidates that compile together with base, dropping failing ones round by round."""
    cands = set(cands)
    with tempfile.TemporaryDirectory() as out:
        while cands:
            lst = os.path.join(out, "files.txt")
            open(lst, "w").write("\n".join(base + sorted(cands)))
            r = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "1000000", "-proc:none", "-encoding", "UTF-8",
                                "-d", os.path.join(out, "classes"), "-cp", cp, "@" + lst],
                               cwd=ROOT, capture_output=True, text=True)
            bad = set(re.findall(r"^(\S+\.java):\d+: error", r.stdout + r.stderr, re.M)) & cands
            print(f"  round: {len(cands)} files, {len(bad)} with errors", flush=True)
            if not bad:
                if r.returncode != 0:
                    sys.exit("javac failed outside the candidates:\n" + (r.stdout + r.stderr)[-3000:])
                break
            cands -= bad
    return cands


def patterns(part, excluded, all_files):
    """Compacts the excluded files into directory patterns where a whole subtree is excluded."""
    src = os.path.join(part, "src/main/java") + "/"
    ex = {f[len(src):] for f in excluded}
    al = [f[len(src):] for f in all_files]
    by_dir = collections.defaultdict(list)
    for f in al:
        d = os.path.dirname(f)
        while True:
            by_dir[d].append(f)
            if not d:
                break
            d = os.path.dirname(d)
    out, covered = [], set()
    for d in sorted(by_dir, key=lambda x: (x.count("/"), x)):
        if not d or any(d == c or d.startswith(c + "/") for c in covered):
            continue
        if all(f in ex for f in by_dir[d]):
            out.append(d + "/**")
            covered.add(d)
    for f in sorted(ex):
        if not any(f.startswith(c + "/") for c in covered):
            out.append(f)
    return out


def write_pom(part, pats):
    pom = os.path.join(ROOT, part, "pom.xml")
    s = open(pom).read()
    body = "".join(f"                        <exclude>{p}</exclude>\n" for p in pats)
    s = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + body.rstrip("\n") + m.group(2), s, flags=re.S)
    open(pom, "w").write(s)


def current_excludes(part):
    s = open(os.path.join(ROOT, part, "pom.xml")).read()
    return re.findall(r"<exclude>(.*?)</exclude>", s)


def is_excluded(rel, pats):
    for p in pats:
        if p.endswith("/**") and rel.startswith(p[:-2]) or rel == p:
            return True
    return False


def main():
    keep = "--keep" in sys.argv
    cp = classpath()
    base = java_files("stubs/libs") + java_files("platform")
    for part in PARTS:
        files = java_files(part)
        src = os.path.join(part, "src/main/java") + "/"
        old = current_excludes(part)
        cands = [f for f in files if not (keep and is_excluded(f[len(src):], old))]
        print(part, flush=True)
        ok = compile_set(cp, base, cands)
        write_pom(part, patterns(part, set(files) - ok, files))
        print(f"  {len(ok)} of {len(files)} files in the build", flush=True)
        base = base + sorted(ok)


if __name__ == "__main__":
    main()
