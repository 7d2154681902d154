#!/usr/bin/env python3
"""Finds which Java sources compile together and writes the rest into pom.xml's excludes.

Usage (after one `mvn -q process-sources`, which unpacks the AARs, runs aapt and compiles Kotlin):
  python3 tools/closure.py [--write]      # prints the files that can't compile yet; --write updates pom.xml
  python3 tools/closure.py --errors FILE  # also writes the first round's javac errors to FILE
It compiles all sources with javac (-proc:none, errors of every file at once), drops the files with
errors, and repeats until what is left compiles. R.java is compiled once into target/closure/r.
"""
import glob, os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(root, "target")
W = os.path.join(T, "closure")
ROOTS = [os.path.join(root, "src/main/java"), os.path.join(root, "stubs/java")]


def sh(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, cwd=root, **kw)


def classpath():
    cpf = os.path.join(W, "cp.txt")
    if not os.path.exists(cpf):
        os.makedirs(W, exist_ok=True)
        r = sh(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cpf])
        if r.returncode:
            sys.exit(r.stdout + r.stderr)
    cp = open(cpf).read().strip().split(":")
    cp += glob.glob(os.path.join(T, "aar-exploded/main/*/classes.jar"))
    cp += glob.glob(os.path.join(T, "aar-exploded/main/*/libs/*.jar"))
    rdir = os.path.join(W, "r")
    if not os.path.isdir(rdir):
        os.makedirs(rdir)
        rs = glob.glob(os.path.join(T, "generated-sources/r/**/*.java"), recursive=True)
        r = sh(["javac", "-nowarn", "-d", rdir] + rs)
        if r.returncode:
            sys.exit(r.stderr)
    kdir = os.path.join(W, "kt")
    os.makedirs(kdir, exist_ok=True)
    for kt in glob.glob(os.path.join(root, "src/main/java/**/*.kt"), recursive=True):
        pkg = os.path.dirname(os.path.relpath(kt, os.path.join(root, "src/main/java")))
        name = os.path.basename(kt)[:-3]
        os.makedirs(os.path.join(kdir, pkg), exist_ok=True)
        for f in glob.glob(os.path.join(T, "classes", pkg, name + "*.class")):
            sh(["cp", f, os.path.join(kdir, pkg)])
    return ":".join(cp + [rdir, kdir])


def sources():
    out = []
    for r in ROOTS:
        out += sorted(glob.glob(os.path.join(r, "**/*.java"), recursive=True))
    return out


def rel(path):
    for r in ROOTS:
        if path.startswith(r + "/"):
            return path[len(r) + 1:]
    return path


def main():
    cp = classpath()
    files = sources()
    dropped = []
    reasons = {}
    first_errors = None
    while True:
        lst = os.path.join(W, "sources.txt")
        open(lst, "w").write("\n".join(files))
        out = os.path.join(W, "out")
        sh(["rm", "-rf", out])
        r = sh(["javac", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-source", "17", "-target", "17",
                "-XDshould-stop.ifError=FLOW", "-Xmaxerrs", "1000000", "-d", out, "-cp", cp, "@" + lst])
        bad = set()
        for m in re.finditer(r"^(/\S+?\.java):\d+: error: (.*)\n.*\n.*\n(?:\s*symbol:\s*(.*)\n)?", r.stderr, re.M):
            bad.add(m.group(1))
            why = m.group(2) + (": " + m.group(3).strip() if m.group(3) else "")
            reasons.setdefault(m.group(1), why)
        if first_errors is None:
            first_errors = r.stderr
        if r.returncode == 0 and not bad:
            break
        if not bad:
            sys.exit("javac failed without file errors:\n" + r.stderr[-3000:])
        print("round: %d files with errors" % len(bad), file=sys.stderr)
        dropped += sorted(bad)
        files = [f for f in files if f not in bad]
    if "--errors" in sys.argv:
        open(sys.argv[sys.argv.index("--errors") + 1], "w").write(first_errors)
    ex = sorted(rel(f) for f in dropped)
    print("compiling: %d, left out: %d" % (len(files), len(ex)), file=sys.stderr)
    print("\n".join(ex))
    if "--write" in sys.argv:
        pom = open(os.path.join(root, "pom.xml")).read()
        body = "".join("            <exclude>%s</exclude>\n" % e for e in ex)
        pom = re.sub(r"(<!-- BEGIN excludes[^\n]*\n).*?(\s*<!-- END excludes -->)",
                     lambda m: m.group(1) + body.rstrip("\n") + m.group(2), pom, flags=re.S)
        open(os.path.join(root, "pom.xml"), "w").write(pom)
        rd = os.path.join(root, "README.md")
        known = dict(re.findall(r"^- `([^`]+)`: (.*)$", open(rd).read(), re.M))
        body = "".join("- `%s`: %s\n" % (rel(f), known.get(rel(f), reasons[f])) for f in sorted(dropped, key=rel))
        txt = re.sub(r"(<!-- BEGIN left-out -->\n).*?(<!-- END left-out -->)",
                     lambda m: m.group(1) + body + m.group(2), open(rd).read(), flags=re.S)
        open(rd, "w").write(txt)


if __name__ == "__main__":
    main()
