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
    "bid_money": "借款金额：<font color=\"#ff6a00\">%1$s</font>万元",
    "bid_money_w": "项目总额：<font color=\"#ff6a00\">%1$s</font>万元",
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
    "withdrawjf": "积分抵扣：<font color=\"#ff6a00\">%1$s</font>元（使用%2$s积分）",
    # other R.string entries, for code that comes to use them
    "account": "账户",
    "account_min": "账户",
    "accountye": "账户余额",
    "action_settings": "设置",
    "address_commit_tip0": "请填写真实有效的联系地址",
    "address_commit_tip1": "提交后将用于寄送合同等重要资料",
    "address_commit_tip2": "如需修改请联系客服",
    "address_finish_tip1": "联系地址已提交",
    "address_finish_tip2": "如需修改请联系客服",
    "address_tip": "请选择所在地区",
    "asset_balance": "资产余额",
    "availuable_money": "可用余额",
    "begin_recog": "开始识别",
    "bid_endline": "借款期限",
    "bid_rate": "年化利率",
    "bidamount": "借款金额",
    "bind_account_ts": "绑定已有账户后，可使用第三方账号直接登录",
    "bind_account_ts2": "还没有账户？立即注册",
    "borrow_ts": "提交借款意向后，客服将尽快与您联系",
    "cancel": "取消",
    "cancel1": "取消",
    "cancel_upgr": "稍后再说",
    "check_recog_history": "查看识别记录",
    "confirm": "确定",
    "confirm1": "确认",
    "confirm_pass": "确认密码",
    "confirm_upgr": "立即更新",
    "digits_Decimal": "0123456789.",
    "digits_number": "0123456789",
    "douban": "豆瓣",
    "dropbox": "Dropbox",
    "email": "邮件",
    "evernote": "印象笔记",
    "face_finish": "验证完成",
    "face_notice_context": "请正对屏幕，保持光线充足",
    "face_recog": "人脸识别",
    "face_result_n": "人脸验证未通过",
    "face_result_y": "人脸验证通过",
    "face_vadio": "视频验证",
    "face_verification1": "验证手机号",
    "face_verification2": "拍摄身份证",
    "face_verification31": "人脸识别",
    "face_verification32": "请眨眨眼",
    "face_verification33": "请缓慢摇头",
    "face_verification_bank": "验证银行卡",
    "facebook": "Facebook",
    "flickr": "Flickr",
    "forget_password": "忘记密码？",
    "foursquare": "Foursquare",
    "google_plus_client_inavailable": "请先安装Google+客户端",
    "googleplus": "Google+",
    "go_back_to_user_center": "返回会员中心",
    "hello_world": "你好",
    "home": "首页",
    "income": "收益",
    "instagram": "Instagram",
    "instagram_client_inavailable": "请先安装Instagram客户端",
    "interest_protection": "本息保障",
    "invest_deadline": "投资期限",
    "invest_money": "投资金额",
    "invest_rate": "年化利率",
    "kaixin": "开心网",
    "largeface": "大脸",
    "lf": "大脸模式",
    "line": "LINE",
    "line_client_inavailable": "请先安装LINE客户端",
    "linkedin": "LinkedIn",
    "loading": "加载中…",
    "loading0": "正在加载",
    "loading1": "正在加载.",
    "loading2": "正在加载..",
    "loan_sum_interest": "应还本息",
    "lockpattern_recording_incorrect_too_short": "至少连接%1$d个点，请重新绘制",
    "login_immediate": "立即登录",
    "login_password_hint": "请输入登录密码",
    "login_password_text": "密码",
    "login_username_hint": "请输入手机号/用户名",
    "login_username_text": "账号",
    "mingdao": "明道",
    "mingdao_share_content": "分享到明道",
    "month_income": "月收益",
    "more": "更多",
    "neteasemicroblog": "网易微博",
    "no_data": "暂无数据",
    "no_set": "未设置",
    "only_one_camera": "设备只有一个摄像头",
    "pass": "密码",
    "pinterest": "Pinterest",
    "pinterest_client_inavailable": "请先安装Pinterest客户端",
    "protocol_text": "我已阅读并同意",
    "protocol_text1": "《合拍在线注册协议》",
    "pull_to_refresh_footer_pull_label": "上拉加载更多",
    "pull_to_refresh_footer_refreshing_label": "正在加载…",
    "pull_to_refresh_footer_release_label": "松开加载更多",
    "pull_to_refresh_pull_label": "下拉刷新",
    "pull_to_refresh_refreshing_label": "正在刷新…",
    "pull_to_refresh_release_label": "松开刷新",
    "qdht": "签订合同",
    "qq": "QQ",
    "qq_client_inavailable": "请先安装QQ客户端",
    "qzone": "QQ空间",
    "re_set": "重新设置",
    "real_name1": "真实姓名",
    "recog_time": "识别时间",
    "recogrequest": "识别请求",
    "remaining_time": "剩余时间",
    "renren": "人人网",
    "rmb": "元",
    "safety_certificate": "安全认证",
    "sf": "小脸模式",
    "share_to_mingdao": "分享到明道",
    "share_to_qq": "分享到QQ",
    "share_to_qzone": "分享到QQ空间",
    "share_to_qzone_default": "分享到QQ空间",
    "shortmessage": "短信",
    "sinaweibo": "新浪微博",
    "smallface": "小脸",
    "sohumicroblog": "搜狐微博",
    "sohusuishenkan": "搜狐随身看",
    "tencentweibo": "腾讯微博",
    "tip_recharge": "充值资金将进入您的合拍在线账户",
    "title_name": "合拍在线",
    "tumblr": "Tumblr",
    "tv_notice": "温馨提示",
    "tv_notice1": "请确保本人操作",
    "tv_notice2": "如有疑问请联系客服",
    "twitter": "Twitter",
    "use_login_button": "使用第三方账号登录",
    "userid_found": "已找到用户",
    "vip": "会员",
    "vip_time": "会员有效期",
    "vkontakte": "VKontakte",
    "website": "网站",
    "wechat": "微信",
    "wechat_client_inavailable": "请先安装微信客户端",
    "wechatfavorite": "微信收藏",
    "wechatmoments": "微信朋友圈",
    "weibo_oauth_regiseter": "微博授权",
    "weibo_upload_content": "分享内容",
    "welcome_say_hi": "欢迎来到合拍在线",
    "xlistview_footer_hint_normal": "查看更多",
    "xlistview_footer_hint_ready": "松开载入更多",
    "xlistview_header_hint_loading": "正在加载…",
    "xlistview_header_hint_normal": "下拉刷新",
    "xlistview_header_hint_ready": "松开刷新数据",
    "xlistview_header_last_time": "上次更新时间：",
    "yixin": "易信",
    "yixin_client_inavailable": "请先安装易信客户端",
    "yixinmoments": "易信朋友圈",
    "youdao": "有道云笔记",
    "zone": "空间",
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

COLOR_WORDS = [("half_black", "#80000000"), ("half_white", "#80ffffff"), ("transparent", "#00000000"),
               ("trans", "#00000000"), ("white", "#ffffff"), ("black", "#333333"), ("grey", "#999999"),
               ("gray", "#999999"), ("red", "#e53935"), ("blue", "#1e88e5"), ("green", "#43a047"),
               ("orange", "#ff8f00"), ("yellow", "#fbc02d"), ("gold", "#ffb300"), ("cyan", "#26c6da"),
               ("line", "#e0e0e0"), ("divider", "#e0e0e0"), ("bg", "#f2f2f2"), ("text", "#333333")]


def color(name):
    if name in COLORS:
        return COLORS[name]
    low = name.lower()
    for w, c in COLOR_WORDS:
        if w in low:
            return c
    return None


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
    "email": "邮箱", "nickname": "昵称", "realname": "真实姓名", "idcard": "身份证号",
    "verify": "验证", "get": "获取", "apply": "申请", "agreement": "协议", "protocol": "协议",
    "agree": "同意", "msg": "", "tip": "提示", "hint": "提示", "unit": "单位", "term": "期限",
    "deadline": "期限", "end": "截止", "progress": "进度", "security": "安全保障",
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
# two-token phrases, looked for first
PHRASES = {"bank_no": "银行卡号", "detail_address": "详细地址", "month_income": "月收入", "end_line": "借款期限",
           "next_month": "下个月", "last_month": "上个月", "verify_code": "验证码", "lowest_invest": "起投金额",
           "user_name": "用户名", "two_name": "标题", "start_stop": "开始/停止", "new_nick": "新昵称",
           "name_msg": "姓名", "trans_pass": "交易密码", "old_pass": "原密码", "new_pass": "新密码"}
PREFIX = {"tv", "btn", "et", "txt", "text", "iv", "img", "image", "ll", "rl", "lin", "layout", "lay",
          "rb", "cb", "bt", "edit", "sp", "my", "the"}


def label(vid):
    parts = []
    for p in re.split(r"_+", vid):
        parts += re.findall(r"[A-Z]?[a-z]+|[A-Z]+(?![a-z])|\d+", p)
    parts = [p.lower() for p in parts]
    while parts and len(parts) > 1 and (parts[0] in PREFIX or parts[0] in ("title", "two")):
        parts = parts[1:]
    if "id" in parts and "card" in parts:
        return "身份证号"
    joined = "_".join(parts)
    for k, w in PHRASES.items():
        if k in joined:
            return w
    out = []
    for p in parts:
        w = TOKENS.get(p)
        if w and not any(w in x or x in w for x in out):
            out.append(w)
    text = "".join(out[:2])
    return text.replace("推荐验证码", "推荐码")


# Words for views the code clicks and that show no text, where the code has no word of its own for
# them (no comment, no title of an opened screen, no text it sets): "layout/id" or "id" -> word.
# "layout/id" entries go before the text the code sets, for a screen whose layout another screen
# labels differently (WlyProjectDetailsActivity) or whose only text is a busy state.
CLICKS = {
    "project_detail_new/tv_detail": "项目详情", "project_detail_new/tv_security": "安全保障",
    "project_detail_new/tv_repayment": "还款计划", "project_detail_new/tv_records": "投资记录",
    "face_verification2/btn_next": "下一步",
    "set_nikename": "设置昵称", "btn_sina": "新浪微博", "manual": "人工验证", "btn_save": "保存",
    "bind_btn": "绑定", "jiebang": "解绑", "btn_neg": "取消", "cencel": "取消", "rel_vip_lev": "会员等级",
    "tv_hasExpired": "已过期", "call_contract": "通讯录", "lin_title": "好友详情",
    "rel_extension_info": "展期信息", "rel_repay_detail": "还款详情", "lay_scree_trs": "交易类型",
    "skip": "跳过", "btn_commit": "提交", "tv_gz": "奖励规则", "layout_sina": "新浪微博",
    "layout_tencent": "腾讯微博", "layout_wechat_moment": "微信朋友圈", "layout_wechat": "微信好友",
    "layout_sms": "短信", "rel_province": "省份", "rel_city": "城市", "rel_county": "区县",
}

# Pictures for ImageViews the code clicks and never fills (a drawable R.java names; else the
# drawable of the view's own name).
PICTURES = {"tip_sy0": "tip_sy", "image_min_tip": "investment_detail_question",
            "img_rcode_ques": "investment_detail_question"}
