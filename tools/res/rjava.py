"""Shared helpers for tools/res: read the kept R.java and list the project's Java sources."""
import os
import re

R_JAVA = "src/main/java/com/jalsalor/hponline/R.java"
JAVA_ROOTS = ("src/main/java", "stubs/java")


def read_r(root):
    """Return {type: {name: number}} and {styleable: [attr numbers]} from R.java."""
    types, styleables = {}, {}
    cur = None
    with open(os.path.join(root, R_JAVA), encoding="utf-8") as f:
        for line in f:
            m = re.search(r"class (\w+) \{", line)
            if m:
                cur = m.group(1)
                continue
            m = re.search(r"int\[\] (\w+) = \{([^}]*)\}", line)
            if m:
                styleables[m.group(1)] = [int(x) for x in m.group(2).replace(" ", "").split(",") if x]
                continue
            m = re.search(r"int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
            if m and cur:
                types.setdefault(cur, {})[m.group(1)] = int(m.group(2), 0)
    return types, styleables


def java_files(root):
    out = []
    for jr in JAVA_ROOTS:
        base = os.path.join(root, jr)
        for d, _, files in os.walk(base):
            for fn in files:
                if fn.endswith(".java"):
                    p = os.path.join(d, fn)
                    if os.path.relpath(p, root) != R_JAVA:
                        out.append(p)
    return sorted(out)


REF_RE = re.compile(r"(?<![\w.])(?:com\.jalsalor\.hponline\.)?R\s*\.\s*(\w+)\s*\.\s*(\w+)")


def strip_comments(text, keep_strings=False):
    """Blank out comments and the insides of string literals (keeping lines); keep_strings keeps
    the literals."""
    out = []
    i, n = 0, len(text)
    while i < n:
        c = text[i]
        if c == '"' or c == "'":
            j = i + 1
            while j < n and text[j] != c:
                j += 2 if text[j] == "\\" else 1
            # string and char literals are blanked too: only code is scanned
            out.append(text[i:j + 1] if keep_strings else
                       c + "".join(ch if ch == "\n" else " " for ch in text[i + 1:j]) + text[j:j + 1])
            i = j + 1
        elif text.startswith("//", i):
            j = text.find("\n", i)
            j = n if j < 0 else j
            i = j
        elif text.startswith("/*", i):
            j = text.find("*/", i + 2)
            j = n if j < 0 else j + 2
            out.append("".join(ch if ch == "\n" else " " for ch in text[i:j]))
            i = j
        else:
            out.append(c)
            i += 1
    return "".join(out)


def code_refs(root):
    """{type: set(names)} of R.type.name references in the Java code (android.R excluded)."""
    refs = {}
    for p in java_files(root):
        with open(p, encoding="utf-8", errors="replace") as f:
            t = strip_comments(f.read())
        for m in REF_RE.finditer(t):
            refs.setdefault(m.group(1), set()).add(m.group(2))
    return refs
