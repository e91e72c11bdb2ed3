"""Reads the Java code and works out, per layout, the views that the code looks up in it.

Used by gen.py. Attribution is by Java file: a file's setContentView/baseSetContentView layout
takes the receiver-less findViewById calls; `v.findViewById` goes to the layout last inflated
into `v` in that file (or, when `v` was never assigned an inflated layout, the nearest inflate
before the call that is not the content layout).
"""
import os
import re

from rjava import java_files, strip_comments

WIDGETS = set("""
AbsoluteLayout AdapterViewFlipper AnalogClock AutoCompleteTextView Button CalendarView CheckBox
CheckedTextView Chronometer DatePicker DigitalClock EditText ExpandableListView FrameLayout
Gallery GridLayout GridView HorizontalScrollView ImageButton ImageSwitcher ImageView LinearLayout
ListView MediaController MultiAutoCompleteTextView NumberPicker ProgressBar QuickContactBadge
RadioButton RadioGroup RatingBar RelativeLayout ScrollView SearchView SeekBar Space Spinner
StackView Switch TabHost TabWidget TableLayout TableRow TextClock TextSwitcher TextView
TimePicker ToggleButton Toolbar TwoLineListItem VideoView ViewAnimator ViewFlipper ViewSwitcher
ZoomButton ZoomControls
""".split())
VIEWS = {"View": "View", "SurfaceView": "SurfaceView", "TextureView": "TextureView",
         "ViewStub": "ViewStub", "ViewGroup": "LinearLayout", "WebView": "android.webkit.WebView"}
# classes that can't be inflated as they are (abstract) -> a plain concrete one
ABSTRACT = {"AbsListView": "ListView", "AdapterView": "ListView", "CompoundButton": "CheckBox",
            "AbsSpinner": "Spinner", "AbsSeekBar": "SeekBar", "ViewGroup": "LinearLayout",
            "android.view.ViewGroup": "LinearLayout", "android.view.View": "View"}
# subclass -> superclass, for choosing the narrower of two casts of one id
SUPER = {"Button": "TextView", "EditText": "TextView", "CheckBox": "Button", "RadioButton": "Button",
         "ToggleButton": "Button", "Switch": "Button", "CheckedTextView": "TextView",
         "AutoCompleteTextView": "EditText", "ImageButton": "ImageView", "TextView": "View",
         "ImageView": "View", "LinearLayout": "View", "RelativeLayout": "View",
         "FrameLayout": "View", "RadioGroup": "LinearLayout", "ScrollView": "FrameLayout",
         "HorizontalScrollView": "FrameLayout", "ListView": "View", "GridView": "View",
         "ProgressBar": "View", "SeekBar": "ProgressBar", "Spinner": "View",
         "android.webkit.WebView": "View", "SurfaceView": "View", "TableLayout": "LinearLayout"}

R_LAYOUT = r"R\s*\.\s*layout\s*\.\s*(\w+)"
R_ID = r"R\s*\.\s*id\s*\.\s*(\w+)"


def is_sub(a, b):
    """True if class a is b or below b (as far as SUPER knows; unknown app classes are below View)."""
    if b == "View":
        return True
    seen = a
    while seen:
        if seen == b:
            return True
        seen = SUPER.get(seen)
    return False


class View:
    def __init__(self, vid):
        self.id = vid
        self.cls = None
        self.text_set = False
        self.progress = False
        self.children = []     # extra (cls, id, text, checked) children
        self.radio_of = None   # RadioGroup id this RadioButton belongs in
        self.order = 10 ** 9
        self.sources = set()
        self.comment = None
        self.clicked = False       # the code sets a click listener on it or has a `case R.id.X`
        self.word = None           # what its click does (see JavaFile.word)
        self.set_literal = None    # first literal text the code gives it with setText
        self.parent_id = None      # looked up through another view of the layout: goes inside it
        self.need_parent = None    # the code casts its getLayoutParams() to X.LayoutParams


class Layout:
    def __init__(self, name):
        self.name = name
        self.views = {}
        self.root_text = False      # ArrayAdapter(ctx, R.layout.X, list): whole layout is a TextView
        self.root_text_id = None
        self.tabhost = False
        self.remote = False         # RemoteViews layout
        self.root_cls = None        # class the code casts the inflated root to
        self.users = set()

    def view(self, vid, order):
        v = self.views.get(vid)
        if v is None:
            v = self.views[vid] = View(vid)
        v.order = min(v.order, order)
        return v


def stmt_before(text, pos):
    s = max(text.rfind(";", 0, pos), text.rfind("{", 0, pos), text.rfind("}", 0, pos))
    return text[s + 1:pos]


def block_after(text, pos):
    """Text of the {...} block starting at the first '{' after pos."""
    i = text.find("{", pos)
    if i < 0:
        return ""
    depth = 0
    for j in range(i, len(text)):
        if text[j] == "{":
            depth += 1
        elif text[j] == "}":
            depth -= 1
            if depth == 0:
                return text[i:j + 1]
    return text[i:]


def comment_word(comment):
    """A comment's first word (up to a space or punctuation), if it is Chinese; else None."""
    c = re.sub(r"[\s,，。:：;；(（].*$", "", comment.strip())
    return c if re.search(r"[\u4e00-\u9fff]", c) else None


class JavaFile:
    def __init__(self, path, root):
        self.path = path
        self.rel = os.path.relpath(path, root)
        with open(path, encoding="utf-8", errors="replace") as f:
            raw = f.read()
        self.raw = raw
        self.root = root
        self.text = strip_comments(raw)
        self.code = strip_comments(raw, keep_strings=True)
        # a Chinese line comment after `case R.id.X:` names the option (e.g. `case R.id.term_radio0: // 月`)
        self.comments = {}
        for m in re.finditer(r"case\s+" + R_ID + r"\s*:\s*//\s*([^\n]*)", raw):
            vid = m.group(1)
            c = comment_word(m.group(2))
            if c and len(c) <= 6:
                self.comments.setdefault(vid, c)
        m = re.search(r"^\s*package\s+([\w.]+)\s*;", self.text, re.M)
        self.pkg = m.group(1) if m else ""
        self.imports = {}
        for m in re.finditer(r"^\s*import\s+([\w.]+)\s*;", self.text, re.M):
            self.imports[m.group(1).rsplit(".", 1)[-1]] = m.group(1)
        self.dir = os.path.dirname(path)

    def resolve(self, simple):
        name = simple.strip()
        if name in ABSTRACT:
            return ABSTRACT[name]
        if "." in name:
            full = name
        elif name in self.imports:
            full = self.imports[name]
        elif os.path.exists(os.path.join(self.dir, name + ".java")):
            full = self.pkg + "." + name
        elif name in WIDGETS:
            return name
        elif name in VIEWS:
            return VIEWS[name]
        else:
            return None
        if full.startswith("android.widget."):
            short = full[len("android.widget."):]
            return ABSTRACT.get(short, short)
        if full in ("android.view.View",):
            return "View"
        if full.startswith("android.view."):
            short = full[len("android.view."):]
            return VIEWS.get(short, full)
        if full in ABSTRACT:
            return ABSTRACT[full]
        return full

    def word(self, vid, var):
        """What a click on R.id.vid does, in a word: the comment on (or just under) its `case`
        line, its findViewById line, its own field or the line above its setOnClickListener, else
        the title of the screen its click opens, else None."""
        rx = [r"case\s+R\s*\.\s*id\s*\.\s*%s\s*:[ \t]*//\s*([^\n]*)" % vid,
              r"case\s+R\s*\.\s*id\s*\.\s*%s\s*:[ \t]*\n\s*//\s*([^\n]*)" % vid,
              r"R\s*\.\s*id\s*\.\s*%s\s*\)\s*;[ \t]*//\s*([^\n]*)" % vid]
        if var:
            rx.append(r"\b(?:private|public|protected)\s+[\w.<>]+\s+%s\s*;[ \t]*//\s*([^\n]*)" % re.escape(var))
            rx.append(r"//\s*([^\n]*)\n\s*%s\s*\.\s*setOnClickListener\b" % re.escape(var))
        for r in rx:
            for m in re.finditer(r, self.raw):
                c = comment_word(m.group(1))
                if c:
                    return c
        t = self.code
        bodies = []
        m = re.search(r"\bcase\s+R\s*\.\s*id\s*\.\s*%s\s*:" % vid, t)
        if m:
            e = re.search(r"\bcase\s+[\w.\s]+:|\bdefault\s*:", t[m.end():])
            bodies.append(t[m.end():m.end() + (e.start() if e else 1500)])
        if var:
            m = re.search(r"\b%s\s*\.\s*setOnClickListener\s*\(\s*new\b" % re.escape(var), t)
            if m:
                bodies.append(block_after(t, m.end()))
        for b in bodies:
            # the screen it opens (LoginActivity is where it sends a user who isn't logged in)
            for m in re.finditer(r"\b(\w+)\s*\.\s*class\b", b):
                if m.group(1) != "LoginActivity":
                    return screen_title(self.root, m.group(1))
        return None

    def decl_type(self, var):
        m = re.search(r"\b([A-Z][\w.]*)(?:<[^>]*>)?\s+(?:\w+\s*,\s*)*" + re.escape(var) + r"\s*[;=,)]",
                      self.text)
        return m.group(1) if m else None


_TITLES = {}
_PATHS = {}


def screen_title(root, cls):
    """The title a screen gives itself: getTitle(view, "X") or title_two_name.setText("X")."""
    if not _PATHS:
        for p in java_files(root):
            _PATHS.setdefault(os.path.basename(p)[:-5], p)
    if cls not in _TITLES:
        _TITLES[cls] = None
        if cls in _PATHS:
            with open(_PATHS[cls], encoding="utf-8", errors="replace") as f:
                t = strip_comments(f.read(), keep_strings=True)
            m = re.search(r"\bgetTitle\s*\(\s*\w+\s*,\s*\"([^\"]+)\"\s*\)", t) or \
                re.search(r"\btitle\w*\s*\.\s*setText\s*\(\s*\"([^\"]+)\"\s*\)", t)
            if m:
                _TITLES[cls] = m.group(1)
    return _TITLES[cls]


def scan(root, layouts_used):
    layouts = {}
    log = []

    def lay(name):
        if name not in layouts:
            layouts[name] = Layout(name)
        return layouts[name]

    for path in java_files(root):
        jf = JavaFile(path, root)
        t = jf.text
        if "R" not in t:
            continue
        content = []   # (pos, layout)
        varmap = {}    # var -> [(pos, layout)]
        inflates = []  # (pos, layout)
        for m in re.finditer(r"(?<![\w.])(?:this\s*\.\s*)?(?:setContentView|baseSetContentView)\s*\(\s*"
                             + R_LAYOUT, t):
            content.append((m.start(), m.group(1)))
        for m in re.finditer(r"(\w+)\s*\.\s*(?:setContentView|baseSetContentView)\s*\(\s*" + R_LAYOUT, t):
            if m.group(1) in ("this", "super"):
                content.append((m.start(), m.group(2)))
            else:
                varmap.setdefault(m.group(1), []).append((m.start(), m.group(2)))
                inflates.append((m.start(), m.group(2)))
        for m in re.finditer(r"\binflate\s*\(\s*(?:[\w.]+(?:\s*\(\s*\))?\s*,\s*)?" + R_LAYOUT, t):
            name = m.group(1)
            inflates.append((m.start(), name))
            st = stmt_before(t, m.start())
            a = re.findall(r"([\w.]+)\s*=(?!=)", st)
            if a:
                var = a[-1].rsplit(".", 1)[-1]
                varmap.setdefault(var, []).append((m.start(), name))
            else:
                a = re.search(r"(\w+)\s*\.\s*add\s*\(", st)
                if a:
                    varmap.setdefault(a.group(1), []).append((m.start(), name))
                elif re.search(r"\breturn\b", st):
                    varmap.setdefault("getView()", []).append((m.start(), name))
        for m in re.finditer(r"\(\s*([A-Z]\w*)\s*\)\s*([^;=(){}]*(?:\((?:[^()]|\([^()]*\))*\)[^;=(){}]*)*?)\binflate\s*\(\s*"
                             r"(?:[\w.]+(?:\s*\(\s*\))?\s*,\s*)?" + R_LAYOUT, t):
            cls = jf.resolve(m.group(1))
            if cls:
                L = lay(m.group(3))
                if L.root_cls and L.root_cls != cls:
                    log.append("layout %s: root cast as %s and %s" % (L.name, L.root_cls, cls))
                else:
                    L.root_cls = cls
        for m in re.finditer(r"new\s+RemoteViews\s*\([^,]*,\s*" + R_LAYOUT, t):
            lay(m.group(1)).remote = True
            lay(m.group(1)).users.add(jf.rel)
            inflates.append((m.start(), m.group(1)))
        all_lay = [n for _, n in content] + [n for _, n in inflates]
        for n in all_lay:
            lay(n).users.add(jf.rel)
        content_names = [n for _, n in content]

        def target(recv, pos):
            if recv in (None, "this"):
                if content:
                    before = [n for p, n in content if p < pos]
                    return before[-1] if before else content[0][1]
                recv = "?"
            if recv == "getView()" and recv not in varmap:
                # a Fragment's getView() is what onCreateView returned
                m = re.search(r"\bonCreateView\s*\(", t)
                if m:
                    r = re.search(r"\breturn\s+(\w+)\s*;", block_after(t, m.end()))
                    if r and r.group(1) in varmap:
                        recv = r.group(1)
            if recv in varmap:
                lst = varmap[recv]
                before = [n for p, n in lst if p < pos]
                return before[-1] if before else lst[0][1]
            cand = [(p, n) for p, n in inflates if n not in content_names]
            before = [n for p, n in cand if p < pos]
            if before:
                return before[-1]
            if cand:
                return cand[0][1]
            return content[0][1] if content else None

        # findViewById: pass 1 collects the calls and the variables they are assigned to
        calls = []
        for m in re.finditer(r"(?:\(\s*([A-Z][\w.]*)\s*\)\s*)?(?:(\w+(?:\s*\(\s*\))?)\s*\.\s*)?findViewById\s*\(\s*"
                             + R_ID + r"\s*\)", t):
            cast, recv, vid = m.group(1), m.group(2), m.group(3)
            if recv:
                recv = re.sub(r"\s+", "", recv)
            st = stmt_before(t, m.start())
            lhs = re.findall(r"([\w.]+)\s*=(?!=)\s*$", st.strip() + " ") or re.findall(r"([\w.]+)\s*=(?!=)", st)
            var = lhs[-1].rsplit(".", 1)[-1] if lhs else None
            calls.append({"pos": m.start(), "end": m.end(), "cast": cast, "recv": recv, "vid": vid, "var": var,
                          "layout": None, "parent": None})
        viewvars = {}
        for c in calls:
            if c["var"]:
                viewvars.setdefault(c["var"], []).append(c)

        # pass 2: receivers that are a layout, the content view, or unknown
        for c in calls:
            r = c["recv"]
            if r not in (None, "this") and r in viewvars:
                cand = [(x["pos"], "view", x) for x in viewvars[r] if x is not c and x["vid"] != c["vid"]]
                cand += [(p, "layout", n) for p, n in varmap.get(r, [])]
                cand.sort(key=lambda x: x[0])
                if cand:
                    before = [x for x in cand if x[0] < c["pos"]]
                    pick = before[-1] if before else cand[0]
                    if pick[1] == "view":
                        c["parent"] = pick[2]
                        continue
            c["layout"] = target(r, c["pos"])
        # pass 3: a view's findViewById goes to that view's layout, inside it
        for _ in range(4):
            for c in calls:
                if c["parent"] is not None and c["layout"] is None:
                    c["layout"] = c["parent"]["layout"]
        for c in calls:
            name, vid, cast, var = c["layout"], c["vid"], c["cast"], c["var"]
            if name is None:
                log.append("%s: findViewById(R.id.%s) has no layout to go to" % (jf.rel, vid))
                continue
            L = lay(name)
            v = L.view(vid, c["pos"])
            v.sources.add(jf.rel)
            if c["parent"] is not None and c["parent"]["vid"] != vid:
                v.parent_id = c["parent"]["vid"]
            cls = jf.resolve(cast) if cast else None
            if cast and cls is None:
                log.append("%s: cast (%s) for R.id.%s not resolved" % (jf.rel, cast, vid))
            if not cast and var:
                dt = jf.decl_type(var)
                if dt:
                    cls = jf.resolve(dt)
            merge_cls(v, cls, log, name)
            after = t[c["end"]:c["end"] + 40]
            if var and re.search(r"\b" + re.escape(var) + r"\s*\.\s*(?:setText|append)\s*\(", t):
                v.text_set = True
            if re.match(r"\s*\)?\s*\.\s*setText\s*\(", after):
                v.text_set = True
            if var and re.search(r"\b" + re.escape(var) + r"\s*\.\s*(?:setProgress|setMax)\s*\(", t):
                v.progress = True
            if (var and re.search(r"\b" + re.escape(var) + r"\s*\.\s*setOnClickListener\s*\(", t)) or \
                    re.match(r"\s*\)?\s*\.\s*setOnClickListener\s*\(", after) or \
                    re.search(r"\bcase\s+R\s*\.\s*id\s*\.\s*%s\s*:" % vid, t):
                v.clicked = True
                v.word = v.word or jf.word(vid, var)
            lit = var and re.search(r"\b" + re.escape(var) + r"\s*\.\s*setText\s*\(\s*\"([^\"]+)\"\s*\)", jf.code)
            if lit and v.set_literal is None:
                v.set_literal = lit.group(1)
        # (X.LayoutParams) v.getLayoutParams(): v must sit in an X
        for m in re.finditer(r"\(\s*([\w.]*?)\s*\.\s*LayoutParams\s*\)\s*(\w+)\s*\.\s*getLayoutParams\s*\(", t):
            pcls, var = m.group(1), m.group(2)
            if pcls in ("ViewGroup", "android.view.ViewGroup") or var not in viewvars:
                continue
            before = [c for c in viewvars[var] if c["pos"] < m.start()] or viewvars[var]
            c = before[-1]
            if c["layout"] and c["vid"] in layouts[c["layout"]].views:
                layouts[c["layout"]].views[c["vid"]].need_parent = jf.resolve(pcls) or pcls
        # adapters binding ids into item layouts
        for m in re.finditer(r"new\s+SimpleAdapter\s*\(", t):
            args = t[m.end():m.end() + 600]
            lm = re.search(R_LAYOUT, args)
            im = re.search(r"new\s+int\s*\[\s*\]\s*\{([^}]*)\}", args)
            if lm and im:
                L = lay(lm.group(1))
                L.users.add(jf.rel)
                for k, idm in enumerate(re.finditer(R_ID, im.group(1))):
                    v = L.view(idm.group(1), k)
                    v.sources.add(jf.rel)
                    v.text_set = True
                    merge_cls(v, "TextView", log, L.name)
        for m in re.finditer(r"new\s+ArrayAdapter\s*(?:<[^>]*>)?\s*\(\s*[^,]+,\s*" + R_LAYOUT + r"\s*,\s*([^,)]+)", t):
            L = lay(m.group(1))
            L.users.add(jf.rel)
            idm = re.match(r"\s*" + R_ID, m.group(2))
            if idm:
                v = L.view(idm.group(1), 0)
                v.text_set = True
                merge_cls(v, "TextView", log, L.name)
            else:
                L.root_text = True
        # RemoteViews setters
        remote = [n for n in all_lay if layouts[n].remote]
        if remote:
            for m in re.finditer(r"\.\s*(setTextViewText|setProgressBar|setImageViewResource|setImageViewBitmap|"
                                 r"setTextColor|setViewVisibility|setOnClickPendingIntent)\s*\(\s*" + R_ID, t):
                kind = {"setTextViewText": "TextView", "setProgressBar": "ProgressBar",
                        "setImageViewResource": "ImageView", "setImageViewBitmap": "ImageView",
                        "setTextColor": "TextView"}.get(m.group(1))
                v = layouts[remote[0]].view(m.group(2), m.start())
                v.sources.add(jf.rel)
                if kind:
                    merge_cls(v, kind, log, remote[0])
                if kind == "TextView":
                    v.text_set = True
                if kind == "ProgressBar":
                    v.progress = True
        # RadioButtons implied by an OnCheckedChangeListener of a RadioGroup
        for m in re.finditer(r"onCheckedChanged\s*\(\s*(?:final\s+)?(?:[\w.]*RadioGroup)\s+\w+\s*,\s*int\s+\w+\s*\)", t):
            body = block_after(t, m.end())
            ids = [i.group(1) for i in re.finditer(r"(?:case\s+|==\s*)" + R_ID, body)]
            if not ids:
                continue
            # the group: a RadioGroup looked up in this file
            groups = []
            for n in set(all_lay):
                for v in layouts[n].views.values():
                    if v.cls and v.cls.endswith("RadioGroup") and jf.rel in v.sources:
                        groups.append((n, v))
            if not groups:
                log.append("%s: onCheckedChanged names %s but no RadioGroup found" % (jf.rel, ids))
                continue
            n, g = groups[0]
            for k, vid in enumerate(ids):
                v = layouts[n].view(vid, g.order + 1 + k)
                v.sources.add(jf.rel)
                merge_cls(v, "RadioButton", log, n)
        for L in layouts.values():
            for v in L.views.values():
                if v.comment is None and jf.rel in v.sources and v.id in jf.comments:
                    v.comment = jf.comments[v.id]
        # TabActivity: getTabHost() needs the framework's tabhost/tabs/tabcontent in the content view
        if re.search(r"\bgetTabHost\s*\(|android\s*\.\s*R\s*\.\s*id\s*\.\s*tab(?:host|s|content)\b", t) and content:
            lay(content[0][1]).tabhost = True
    for n in layouts_used:
        lay(n)
    # RadioButtons go inside a RadioGroup of their layout (the one looked up from the same file)
    for L in layouts.values():
        groups = [v for v in L.views.values() if v.cls and v.cls.endswith("RadioGroup")]
        for v in L.views.values():
            if v.cls == "RadioButton" and groups:
                same = [g for g in groups if g.sources & v.sources] or groups
                v.radio_of = same[0].id
    return layouts, log


def merge_cls(v, cls, log, lname):
    if not cls:
        return
    if v.cls is None or v.cls == cls:
        v.cls = cls
    elif is_sub(cls, v.cls):
        v.cls = cls
    elif is_sub(v.cls, cls):
        pass
    else:
        log.append("layout %s: R.id.%s cast both as %s and %s; kept %s" % (lname, v.id, v.cls, cls, v.cls))


_BASES = {}


def framework_base(cls, root):
    """The android class an app view class extends (read from its source), else a guess from
    the name; framework classes are returned as they are."""
    if not cls or "." not in cls or cls.startswith("android."):
        return cls
    if cls in _BASES:
        return _BASES[cls]
    _BASES[cls] = None
    base = None
    for jr in ("src/main/java", "stubs/java"):
        p = os.path.join(root, jr, cls.replace(".", "/") + ".java")
        if os.path.exists(p):
            jf = JavaFile(p, root)
            m = re.search(r"\bclass\s+" + re.escape(cls.rsplit(".", 1)[-1]) + r"\b[^{]*?\bextends\s+([\w.]+)", jf.text)
            if m:
                sup = jf.resolve(m.group(1))
                base = framework_base(sup, root) if sup else None
            break
    if base is None:
        name = cls.rsplit(".", 1)[-1]
        for suf in ("ListView", "GridView", "RadioGroup", "TextView", "ImageView", "ScrollView"):
            if name.endswith(suf) or (suf == "ScrollView" and "ScrollView" in name and "Horizontal" not in name):
                base = suf
                break
    _BASES[cls] = base
    return base
