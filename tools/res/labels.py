"""Texts for generated resources: strings the code names, labels for views the code never fills."""
import re

# R.string entries the code uses (getString args shown as %1$s ...)
STRINGS = {
    "app_name": "合拍在线",
    "aboutUs": "关于我们",
    "apply_count": "申请借款：%1$s",
    "apply_sucess_amt": "成功借款金额：%1$s元",
    "apply_sucess_count": "成功借款：%1$s",
    "assurance_mode": "保障方式：%1$s",
    "auth_cancel": "授权已取消",
    "auth_complete": "授权成功",
    "auth_error": "授权失败",
    "begin_time_end_time": "%1$s 至 %2$s",
    "bid_money": "借款金额：<font color=\"#ff6a00\">%1$s</font>元",
    "bid_money_w": "项目总额：<font color=\"#ff6a00\">%1$s</font>元",
    "bid_money_z": "转让本金：<font color=\"#ff6a00\">%1$s</font>元",
    "bonding_company": "担保机构：%1$s",
    "borrower_purpose": "借款用途：<font color=\"#333333\">%1$s</font>",
    "borrower_qualification": "借款人资质：<font color=\"#333333\">%1$s</font>",
    "borrower_unit": "借款单位：%1$s",
    "btn_ok_adds": "确定添加",
    "deal_sum": "累计成交：<font color=\"#ff6a00\">%1$s</font>元",
    "err_regist_name_format_error": "姓名格式不正确",
    "err_regist_name_not_empty": "姓名不能为空",
    "err_regist_phone_formet_error": "手机号码格式不正确",
    "err_regist_phone_not_empty": "手机号码不能为空",
    "face_idcard_fm": "请拍摄身份证<font color=\"#ff6a00\">反面</font>",
    "face_idcard_zm": "请拍摄身份证<font color=\"#ff6a00\">正面</font>",
    "id_card": "身份证号：%1$s",
    "load_data_error": "数据加载失败，请稍后重试",
    "loan_id_time": "%1$s  %2$s",
    "mod_title_add_friends": "添加好友",
    "netserver_error": "服务器繁忙，请稍后重试",
    "network_error": "网络不给力，请检查网络连接",
    "nick_name": "昵称：%1$s",
    "overdue_account": "逾期次数：%1$s",
    "profit_sum": "累计为用户赚取：<font color=\"#ff6a00\">%1$s</font>元",
    "prompt": "提示",
    "rcode_ques": "推荐码是您的专属邀请码，好友注册时填写即可成为您推荐的好友",
    "real_name": "真实姓名：%1$s",
    "regist_name_edit_suc": "姓名修改成功",
    "repay_interest": "已还利息：%1$s元",
    "repay_principal": "已还本金：%1$s元",
    "repay_source": "还款来源：<font color=\"#333333\">%1$s</font>",
    "sign_tip0": "签署前请仔细阅读<font color=\"#ff6a00\">数字证书服务协议</font>",
    "sign_tip1": "签署后，您的电子合同将由数字证书保护",
    "starttime2endtime": "%1$s 至 %2$s",
    "tip_yqsy": "预期收益按转让价格与剩余期限计算，仅供参考",
    "tip_zaizhan": "在站天数指项目开始计息到转让申请时的天数",
    "tip_zdme": "本项目单笔最低投资金额为%1$s元",
    "toast_developmenting": "功能开发中，敬请期待",
    "tzq_tip": "可选择<font color=\"#ff6a00\">%1$s</font>张投资券",
    "user_name": "用户名：%1$s",
    "voice": "收不到短信？使用语音验证码",
    "voice_calling": "电话拨打中，请留意<font color=\"#ff6a00\">来电</font>",
    "voice_validate": "语音验证码",
    "withdrawjf": "积分抵扣：<font color=\"#ff6a00\">%1$d</font>元（使用%2$d积分）",
}

COLORS = {
    "white": "#ffffff", "black": "#000000", "gray": "#999999", "dark_gray": "#666666",
    "light_gray": "#dddddd", "light_grey": "#eeeeee", "red": "#e53935", "funds_blue": "#2f80ed",
    "out_color": "#ff6a00", "in_color": "#2e7d32", "line_border": "#e0e0e0",
    "apple_black": "#333333", "gray_main_text": "#666666", "background": "#f2f2f2",
    "voice_alert": "#1e88e5", "blue": "#1e88e5", "green": "#43a047", "orange": "#ff8f00",
    "transparent": "#00000000", "trans": "#00000000", "transParent": "#00000000",
    "text_color": "#333333", "title_text_color": "#ffffff",
}

DIMENS = {"back_w": "48dp", "font_size": "16sp", "margin": "10dp", "margin2": "15dp",
          "margin3": "20dp", "Line_size": "1dp", "Spacing_size": "8dp",
          "activity_horizontal_margin": "16dp", "activity_vertical_margin": "16dp",
          "bottom_tab_font_size": "12sp", "bottom_tab_padding_drawable": "2dp",
          "bottom_tab_padding_up": "4dp"}

# id-name tokens -> a label for views whose text the code never sets
TOKENS = {
    "title": "标题", "name": "名称", "money": "金额", "momey": "金额", "amount": "金额", "amt": "金额",
    "je": "金额", "jkje": "借款金额", "tzje": "投资金额", "rate": "年化利率", "nhlv": "年化利率",
    "jkll": "借款利率", "time": "时间", "date": "日期", "phone": "手机号", "mobile": "手机号",
    "pass": "密码", "password": "密码", "pwd": "密码", "code": "验证码", "confirm": "确定",
    "ok": "确定", "sure": "确定", "positive": "确定", "cancel": "取消", "submit": "提交",
    "back": "返回", "next": "下一步", "login": "登录", "register": "注册", "regist": "注册",
    "invest": "投资", "detail": "详情", "details": "详情", "more": "更多", "share": "分享",
    "recharge": "充值", "withdraw": "提现", "bank": "银行", "card": "银行卡", "account": "账户",
    "balance": "余额", "interest": "利息", "income": "收益", "profit": "收益", "total": "合计",
    "sum": "合计", "record": "记录", "records": "记录", "repay": "还款", "repayment": "还款",
    "loan": "借款", "borrow": "借款", "status": "状态", "state": "状态", "type": "类型",
    "count": "数量", "address": "地址", "city": "城市", "area": "地区", "location": "所在地",
    "email": "邮箱", "nickname": "昵称", "realname": "真实姓名", "id": "编号", "idcard": "身份证号",
    "verify": "验证", "get": "获取", "apply": "申请", "agreement": "协议", "protocol": "协议",
    "agree": "同意", "msg": "", "tip": "提示", "hint": "提示", "unit": "单位", "term": "期限",
    "deadline": "期限", "end": "截止", "line": "期限", "progress": "进度", "security": "安全保障",
    "records_": "记录", "unused": "未使用", "haveused": "已使用", "hasexpired": "已过期",
    "personal": "个人", "company": "企业", "modify": "修改", "forget": "忘记密码", "voice": "语音验证码",
    "validate": "验证", "expense": "支出", "input": "收入", "all": "全部", "flow": "流水",
    "hkfs": "还款方式", "hkjh": "还款计划", "tzqx": "投资期限", "least": "起投金额",
    "surplus": "剩余可投", "qq": "QQ", "wechat": "微信", "weibo": "微博", "sms": "短信",
    "cancel_btn": "取消", "nomal": "正常还款", "early": "提前还款", "friend": "好友",
    "friends": "好友", "recommand": "推荐", "news": "资讯", "about": "关于我们", "feedback": "意见反馈",
    "update": "检查更新", "version": "版本", "logout": "退出登录", "quit": "退出",
    "calculator": "计算器", "calculate": "计算", "search": "搜索", "select": "选择",
    "choose": "选择", "photo": "照片", "video": "视频", "start": "开始", "stop": "停止",
    "help": "帮助", "service": "客服", "points": "积分", "jf": "积分", "vip": "会员",
    "level": "等级", "lev": "等级", "show": "", "edit": "编辑", "add": "添加", "delete": "删除",
    "see": "查看", "now": "", "suc": "成功", "success": "成功", "out": "已失效",
}
PREFIX = {"tv", "btn", "et", "txt", "text", "iv", "img", "image", "ll", "rl", "lin", "layout", "lay",
          "rb", "cb", "bt", "edit", "sp", "my", "the"}


def label(vid):
    parts = []
    for p in re.split(r"_+", vid):
        parts += re.findall(r"[A-Z]?[a-z]+|[A-Z]+(?![a-z])|\d+", p)
    parts = [p.lower() for p in parts]
    while parts and len(parts) > 1 and (parts[0] in PREFIX or parts[0] in ("title", "two")):
        parts = parts[1:]
    out = []
    for p in parts:
        w = TOKENS.get(p)
        if w and w not in out:
            out.append(w)
    return "".join(out[:2])
