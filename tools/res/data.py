"""Data files that ship in res: raw/hpdatabase.db (the SQLite file DBService copies) and
xml/planstatus.xml (read by AnalysisXML for MyInvestRegularInfoActivity)."""
import os
import sqlite3
import tempfile

APP_ID = 0x67656E31  # "gen1": marks the .db as written by gen.py (header bytes 68-71)
T = "2016-01-01 00:00:00"

# MyInvestRegularInfoActivity sends the name attribute as planStatus and shows the text;
# the first item is the default filter (GetDataMethod: 0 全部, 1 开始认购, 2 未开始认购, 3 不接受认购).
PLANSTATUS_XML = """<feeds>
    <item name="0">全部</item>
    <item name="1">开始认购</item>
    <item name="2">未开始认购</item>
    <item name="3">不接受认购</item>
</feeds>
"""

SCHEMA = """CREATE TABLE TBL_APP_BASEDATA (
    fdataid TEXT PRIMARY KEY,
    fdatatype TEXT,
    fparcode TEXT,
    fdatacode TEXT,
    fdataname TEXT,
    fdatastate TEXT,
    fdesc TEXT,
    flasttime TEXT,
    farea_lvl TEXT,
    fdefault TEXT,
    faddbank TEXT,
    fbanktype TEXT,
    FName TEXT
)"""

# Plain code lists: each type has a root row (fparcode 'root') and its entries under
# fparcode = the type, as the queries expect (fparcode <> 'root', fparCode = 'DATA_QXDW').
LISTS = {
    # term units: BorrowIntentionVipActivity checks "0" (days), "2" (months), "4" (years)
    "DATA_QXDW": ("期限单位", [("0", "天"), ("2", "个月"), ("4", "年")]),
    # repayment methods: 13/10 exclude days, 14/15 allow only days
    "DATA_HKFS": ("还款方式", [("10", "等额本息"), ("13", "按月付息，到期还本"),
                          ("14", "到期一次还本付息"), ("15", "按日计息，到期还本付息")]),
    # loan statuses named by the screens (04 open for bids; 06/07 repaying; 08/09 overdue;
    # 10/11/12/90/98/99 closed)
    "LN_STS": ("借款状态", [("01", "待审核"), ("02", "审核未通过"), ("03", "待发布"), ("04", "投标中"),
                        ("05", "满标待审"), ("06", "还款中"), ("07", "展期还款中"), ("08", "逾期"),
                        ("09", "严重逾期"), ("10", "已结清"), ("11", "提前结清"), ("12", "展期结清"),
                        ("90", "已转让"), ("98", "流标"), ("99", "已撤销")]),
    "DATA_JYCD": ("教育程度", [("01", "博士"), ("02", "硕士"), ("03", "本科"), ("04", "大专"), ("05", "高中及以下")]),
    "OCC": ("职业", [("01", "公务员"), ("02", "企业职员"), ("03", "个体经营者"), ("04", "自由职业"), ("05", "其他")]),
    "DATA_SEX": ("性别", [("1", "男"), ("2", "女")]),
    "DATA_ZFQK": ("住房情况", [("01", "自有住房"), ("02", "按揭购房"), ("03", "租房"), ("04", "其他")]),
    "DATA_KYQK": ("婚姻状况", [("01", "未婚"), ("02", "已婚"), ("03", "离异"), ("04", "丧偶")]),
    "DATA_DWXZ": ("单位性质", [("01", "国家机关"), ("02", "事业单位"), ("03", "国有企业"), ("04", "民营企业"), ("05", "外资企业")]),
    "DATA_DWHY": ("单位行业", [("01", "金融业"), ("02", "制造业"), ("03", "信息技术"), ("04", "批发零售"), ("05", "其他")]),
    "DATA_DWGM": ("单位规模", [("01", "50人以下"), ("02", "50-200人"), ("03", "200-1000人"), ("04", "1000人以上")]),
    "DATA_KHYH": ("开户银行", [("102", "中国工商银行"), ("103", "中国农业银行"), ("104", "中国银行"), ("105", "中国建设银行")]),
}

# provinces (P), cities (C, fparcode = province), districts (D, fparcode = city)
AREAS = [
    ("110000", "北京市", "P", ""), ("110100", "北京市", "C", "110000"),
    ("110101", "东城区", "D", "110100"), ("110105", "朝阳区", "D", "110100"),
    ("310000", "上海市", "P", ""), ("310100", "上海市", "C", "310000"),
    ("310104", "徐汇区", "D", "310100"), ("310115", "浦东新区", "D", "310100"),
    ("440000", "广东省", "P", ""), ("440100", "广州市", "C", "440000"),
    ("440106", "天河区", "D", "440100"), ("440300", "深圳市", "C", "440000"),
    ("440305", "南山区", "D", "440300"),
]

# bank-location areas for SelectCityActivity (levels 1 and 2) and branches (DATA_YHWD) by city and bank;
# a branch's FName is the initial letter of its own name, which BankBranchsActivity's letter bar jumps to
BANK_AREAS = [("110000", "北京市", "1", ""), ("110100", "北京市", "2", "110000"),
              ("440000", "广东省", "1", ""), ("440100", "广州市", "2", "440000"),
              ("440300", "深圳市", "2", "440000")]
BRANCHES = [("102100000018", "中国工商银行北京王府井支行", "110100", "102", "W"),
            ("102100000026", "中国工商银行北京海淀支行", "110100", "102", "H"),
            ("102100000034", "中国工商银行北京朝阳支行", "110100", "102", "C"),
            ("102100000042", "中国工商银行北京西单支行", "110100", "102", "X"),
            ("105100000025", "中国建设银行北京西单支行", "110100", "105", "X"),
            ("102581000013", "中国工商银行广州天河支行", "440100", "102", "T"),
            ("104584000003", "中国银行深圳南山支行", "440300", "104", "N")]

# product types for MoreProTypeActivity, the codes of the server's PRD_TYP (3 is a transfer, as the
# screens test; type "10" is the 稳利盈 plan list); fdefault is the icon file under the upload URL
LNDR_TYPES = [("1", "合拍贷", "中小企业经营周转借款", "type1.png"),
              ("2", "合拍盈", "车辆抵押借款", "type2.png"),
              ("3", "债权转让", "持有人转让的在还借款", "type3.png"),
              ("10", "稳利盈", "定期投资计划，到期自动退出", "type10.png")]

# agreements listed by AgreementActivity (fdatacode is the page URL; ".html" ones open as they are)
BASE = "http://www.service.example:8099"
AGREEMENTS = [
    ("LNDR_SGN", BASE + "/contract?tpl=LNDR", "借款协议"),
    ("LNDR_SGN", BASE + "/pages/risk.html", "风险提示书"),
    ("PLAN_SGN", BASE + "/contract?tpl=PLAN", "稳利盈计划服务协议"),
    ("PLAN_SGN", BASE + "/pages/risk.html", "风险提示书"),
    ("ZZHT", BASE + "/contract?tpl=ZZHT", "债权转让协议"),
]


def rows():
    out = []

    def add(dtype, parcode, code, name, desc="", lvl="", default="", addbank="", banktype="", fname=""):
        out.append((str(len(out) + 1), dtype, parcode, code, name, "1", desc, T, lvl, default, addbank, banktype,
                    fname))

    for dtype, (title, entries) in LISTS.items():
        add(dtype, "root", dtype, title)
        for code, name in entries:
            add(dtype, dtype, code, name)
    for code, name, lvl, par in AREAS:
        add("DATA_ADDR", par or "DATA_ADDR", code, name, lvl=lvl)
    for code, name, lvl, par in BANK_AREAS:
        add("DATA_ADDR-BANK", par or "DATA_ADDR-BANK", code, name, lvl=lvl)
    for code, name, city, bank, letter in BRANCHES:
        add("DATA_YHWD", city, code, name, addbank=city, banktype=bank, fname=letter)
    for code, name, desc, icon in LNDR_TYPES:
        add("LNDR_TYPE", "LNDR_TYPE", code, name, desc=desc, default=icon)
    for dtype, url, name in AGREEMENTS:
        add(dtype, dtype, url, name)
    add("REG_TZQ_OPEN", "REG_TZQ_OPEN", "2", "注册送投资券", desc="注册时可选投资券的张数")
    add("SHARE_APP", "SHARE_APP", "share", "分享合拍在线",
        desc="我在合拍在线投资理财，收益稳健，推荐你也来试试！")
    return out


def is_generated(path):
    with open(path, "rb") as f:
        head = f.read(100)
    return len(head) >= 72 and head[:16] == b"SQLite format 3\x00" and int.from_bytes(head[68:72], "big") == APP_ID


def build(path):
    con = sqlite3.connect(path)
    con.execute("PRAGMA page_size = 4096")
    con.execute("PRAGMA application_id = %d" % APP_ID)
    con.execute("CREATE TABLE android_metadata (locale TEXT)")
    con.execute("INSERT INTO android_metadata VALUES (?)", ("zh_CN",))
    con.execute(SCHEMA)
    con.executemany("INSERT INTO TBL_APP_BASEDATA (fdataid, fdatatype, fparcode, fdatacode, fdataname, fdatastate,"
                    " fdesc, flasttime, farea_lvl, fdefault, faddbank, fbanktype, FName) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    rows())
    con.commit()
    con.execute("VACUUM")
    con.close()


def write_db(path, _writable, written, kept):
    if os.path.exists(path) and not is_generated(path):
        kept.append(path)
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    fd, tmp = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(tmp)
    try:
        build(tmp)
        with open(tmp, "rb") as f:
            new = f.read()
    finally:
        if os.path.exists(tmp):
            os.remove(tmp)
    old = None
    if os.path.exists(path):
        with open(path, "rb") as f:
            old = f.read()
    if new != old:
        # sqlite's header carries a change counter etc.; keep the committed file if the rows match
        if old is None or dump(path) != dump_bytes(new):
            with open(path, "wb") as f:
                f.write(new)
    written.append(path)


def dump(path):
    con = sqlite3.connect(path)
    try:
        return "\n".join(con.iterdump())
    finally:
        con.close()


def dump_bytes(data):
    fd, tmp = tempfile.mkstemp(suffix=".db")
    with os.fdopen(fd, "wb") as f:
        f.write(data)
    try:
        return dump(tmp)
    finally:
        os.remove(tmp)
