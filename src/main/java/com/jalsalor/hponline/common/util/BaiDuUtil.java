/*
 * Sets up Baidu Mobile Statistics (StatService) and wraps its lifecycle, page and event calls in
 * static methods, next to a shared table from activity class names to Chinese page titles.
 * initBaiDuSDK is the setup entry: it fills the table through initMap, then sets the session
 * timeout, log sending and debug mode on StatService. The onResume/onPause pair passes only the
 * context to the SDK, while onPageStart/onPageEnd pass the caller's page name. onEventAdd writes
 * the event to the local log before reporting it. The only state is the static actNameMap, so
 * every caller sees the same entries.
 */
package com.jalsalor.hponline.common.util;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.util.HashMap;

/**
 * 百度数据工具类
 */
public class BaiDuUtil {
    /**
     * Shared, mutable table keyed by a dotted class path such as activities.logins.LoginActivity,
     * with the page title as value; it is public and non-final, so other code can replace it, add
     * to it or set it to null.
     */
    public static HashMap<String, String> actNameMap = new HashMap<String, String>();

    /**
     * 
     * 方法功能: 初始化百度统计<br/>
     * 方法返回: void<br/>
     */
    public static void initBaiDuSDK(Context context) {
        // 添加映射
        initMap();
        // session过期时间
        StatService.setSessionTimeOut(30);
        // Switches collection on for this context; it comes after the session timeout is set and
        // before the send strategy is chosen, and the flag value is handed to the SDK unchanged.
        StatService.setOn(context, 1);
        // 可选
        StatService.setLogSenderDelayed(0);
        // 数据发送策略：应用启动时发送
        StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 0);

        // Last configuration step; the SDK's debug mode stays off, and because StatService
        // settings are static this applies to the whole process.
        StatService.setDebugOn(false);
    }

    /**
     * Activity类名与统计页面名称的映射
     */
    public static void initMap() {
        // Recreates the map only if the public field was set to null elsewhere, so the puts below
        // cannot fail on a null map; an existing map is kept, and its entries are added to or
        // overwritten.
        if (actNameMap == null) {
            actNameMap = new HashMap<String, String>();
        }

        // Each put replaces the title of a key already present, so running initMap twice leaves
        // the same contents. Titles need not be unique: InvestmentSuccessActivity and
        // InvestmentSuccess0Activity both map to 投资成功, so a title cannot be mapped back to a
        // single class.
        actNameMap.put("activities.base.BufferActivity", "启动页");
        actNameMap.put("activities.base.MainActivity", "示例平台");
        actNameMap.put("activities.base.MyWebViewActicity", "关于示例平台");
        actNameMap.put("activities.base.OtherMoreActivity", "更多");
        actNameMap.put("activities.base.VipCenterActivity", "我的示例平台");
        actNameMap.put("activities.investment.AgreementActivity", "投资协议");
        actNameMap.put("activities.investment.InvestmentActivity", "立即投资");
        actNameMap.put("activities.investment.InvestmentSuccessActivity", "投资成功");
        actNameMap.put("activities.investment.InvestmentSuccess0Activity", "投资成功");
        actNameMap.put("activities.logins.BindAccountActivity", "绑定示例平台账号");
        actNameMap.put("activities.logins.ForgetPassStep1Activity", "忘记密码1");
        actNameMap.put("activities.logins.ForgetPassStep2Activity", "忘记密码2");
        actNameMap.put("activities.logins.ForgetPassStep3Activity", "忘记密码3");
        actNameMap.put("activities.logins.LoginActivity", "登陆");
        actNameMap.put("activities.logins.RegisterActivity", "注册");
        actNameMap.put("activities.main.BiddingDetailActivity", "借款标详情");
        actNameMap.put("activities.main.BidRecordActivity", "投标记录");
        actNameMap.put("activities.main.CreditorTransDetailActivity", "债权转让标详情");
        actNameMap.put("activities.main.MoreProActivity", "投资专区");
        actNameMap.put("activities.main.ProDetailActivity", "项目详情");
        actNameMap.put("activities.main.ProjectDetailsActivity", "项目详情");
        actNameMap.put("activities.main.ProjectDetailItem0Activity", "项目详情内容");
        actNameMap.put("activities.main.ProjectDetailItem1Activity", "项目详情担保信息");
        actNameMap.put("activities.main.ProjectDetailItem2Activity", "项目详情还款计划");
        actNameMap.put("activities.main.ProjectDetailItem3Activity", "项目详情投资记录");
        actNameMap.put("activities.main.ProjectDetailFileActivity", "证件/资质文件");
        actNameMap.put("activities.more.AboutActivity", "关于示例平台");
        actNameMap.put("activities.more.BorrowIntentionActivity", "借款意向");
        actNameMap.put("activities.more.BorrowIntentionVipActivity", "借款申请");
        actNameMap.put("activities.more.LatestNewsActivity", "最新公告");
        actNameMap.put("activities.more.LatestNewsDetailActivity", "公告详情");
        actNameMap.put("activities.more.MoreFeedBackActivity", "意见反馈");
        actNameMap.put("activities.more.OtherShareActivity", "分享");
        actNameMap.put("activities.vipcenter.cashmanage.CashManageActivity", "资金管理");
        actNameMap.put("activities.vipcenter.cashmanage.FundFlowActivity", "资金流水");
        actNameMap.put("activities.vipcenter.cashmanage.MakeCustomTimeActivity", "自定义时间");
        actNameMap.put("activities.vipcenter.cashmanage.RechargeActivity", "账户充值");
        actNameMap.put("activities.vipcenter.cashmanage.RechargeWithdrawalRecordActivity", "充提记录");
        actNameMap.put("activities.vipcenter.cashmanage.WithdrawActivity", "申请提现");
        actNameMap.put("activities.vipcenter.investment.MyInvestmenActivity", "投资券");
        actNameMap.put("activities.vipcenter.myassignment.MyAssignmentDetailActivity", "债权转让详情");
        actNameMap.put("activities.vipcenter.myassignment.MyAssignmentedDetailActivity", "债权转让详情");
        actNameMap.put("activities.vipcenter.myassignment.MyAssignmentInfoActivity", "债权转让");
        actNameMap.put("activities.vipcenter.myassignment.TransfereeDetailActivity", "受让详情");
        actNameMap.put("activities.vipcenter.myinvest.ApplyInvestAssignmentActivity", "债权转让申请");
        actNameMap.put("activities.vipcenter.myinvest.MyInvestDetailActivity", "投资详情");
        actNameMap.put("activities.vipcenter.myinvest.MyInvestInfoActivity", "我的投资");
        actNameMap.put("activities.vipcenter.myloan.ApplyExtensionActivity", "申请展期");
        actNameMap.put("activities.vipcenter.myloan.ApplyRepayActivity", "申请还款");
        actNameMap.put("activities.vipcenter.myloan.MyLoanDetailsApplyActivity", "借款详情");
        actNameMap.put("activities.vipcenter.myloan.MyLoanDetailsRepayActivity", "借款详情");
        actNameMap.put("activities.vipcenter.myloan.MyLoanInfoActivity", "我的借款");
        actNameMap.put("activities.vipcenter.myrecommand.MyRecommandActivity", "我的推荐");
        // Keys are matched exactly, not as patterns, so these names without an Activity suffix
        // only match a lookup string written the same way.
        actNameMap.put("activities.vipcenter.myrecommand.MyRecommandedFriends", "我推荐的好友");
        actNameMap.put("activities.vipcenter.myrecommand.MyRecommandRegistAddFriend", "添加好友");
        actNameMap.put("activities.vipcenter.myrecommand.MyRecommandRegistAddFriends", "批量添加");
        actNameMap.put("activities.vipcenter.myrecommand.MyRecommandRegister", "推荐登记");
        actNameMap.put("activities.vipcenter.news.NewsActivity", "通知");
        actNameMap.put("activities.vipcenter.news.NewsDetailActivity", "通知详情");
        actNameMap.put("activities.vipcenter.vipinfo.AddCardActivity", "添加银行卡");
        actNameMap.put("activities.vipcenter.vipinfo.BangPhoneActivity", "绑定手机");
        actNameMap.put("activities.vipcenter.vipinfo.BankBranchsActivity", "选择银行网点");
        actNameMap.put("activities.vipcenter.vipinfo.BankCardBandInfoActivity", "绑定银行卡");
        actNameMap.put("activities.vipcenter.vipinfo.BasicInfoActivity", "基本信息");
        actNameMap.put("activities.vipcenter.vipinfo.CardDetailInfosActivity", "银行卡详情");
        actNameMap.put("activities.vipcenter.vipinfo.CardVerifyActivity", "银行卡认证");
        actNameMap.put("activities.vipcenter.vipinfo.CarVerifyManualSureActivity", "手动认证确认");
        actNameMap.put("activities.vipcenter.vipinfo.CarVerifyManualActivity", "手动认证");
        actNameMap.put("activities.vipcenter.vipinfo.CarVerifyRechargeActivity", "充值认证");
        actNameMap.put("activities.vipcenter.vipinfo.ContactInfoActivity", "联系信息");
        actNameMap.put("activities.vipcenter.vipinfo.MemberInfoActivity", "会员中心");
        actNameMap.put("activities.vipcenter.vipinfo.MembershipInfoActivity", "会员信息");
        actNameMap.put("activities.vipcenter.vipinfo.ModifyLoginPassActivity", "修改登录密码");
        actNameMap.put("activities.vipcenter.vipinfo.ModifyNickNameActivity", "用户昵称");
        actNameMap.put("activities.vipcenter.vipinfo.ModifyTransaPassActivity", "修改交易密码");
        actNameMap.put("activities.vipcenter.vipinfo.ResetDealPassActivity", "重置交易密码");
        actNameMap.put("activities.vipcenter.vipinfo.SelectAreaActivity", "选择地区");
        actNameMap.put("activities.vipcenter.vipinfo.SelectCityActivity", "选择城市");
        actNameMap.put("activities.vipcenter.vipinfo.SetTransaPassActivity", "交易密码");
        actNameMap.put("activities.vipcenter.vipinfo.VipInfoActivity", "会员信息");
        actNameMap.put("activities.vipcenter.vipinfo.VipVerifyActivity0", "实名认证");
        actNameMap.put("activities.vipcenter.vipinfo.VipVerifyCertifiedActivity", "实名认证");
        actNameMap.put("activities.vipcenter.vipinfo.VipVerifySuccessActivity", "实名认证成功");
        actNameMap.put("activities.vipcenter.vipinfo.VipLevActivity", "会员等级");
        actNameMap.put("activities.vipcenter.vipinfo.WorkInfoActivity", "工作信息");
        actNameMap.put("activities.main.CalculatorActivity", "计算器");
        actNameMap.put("activities.main.RepaymentPlanActivity", "本息还款计划");
        actNameMap.put("activities.main.openhb.OpenHBActivity", "拆红包");
        actNameMap.put("activities.more.FaceVerResultActivity", "人脸认证列表");
        actNameMap.put("activities.more.FaceVerResultDetailActivity", "人脸认证详细");
        actNameMap.put("activities.more.FaceVerificationActivity", "人脸认证");
        actNameMap.put("activities.more.FaceRecognitionActivity", "人脸认证提示");
        actNameMap.put("activities.more.CameraVideoActivity", "人脸认证录像");
        actNameMap.put("activities.more.CameraActivity", "人脸认证拍照");
        actNameMap.put("activities.more.HpBBSActicity", "示例平台论坛");
        actNameMap.put("activities.vipcenter.vipinfo.DigitalCertificateActivity", "申请数字认证");
        actNameMap.put("activities.vipcenter.vipinfo.DigitalCertificateSignActivity", "数字证书签署");
        actNameMap.put("activities.main.wlyprojectdetail.WlyProjectDetailItem0Activity", "稳利盈项目详情");
        actNameMap.put("activities.main.wlyprojectdetail.WlyProjectDetailItem1Activity", "稳利盈投资计划");
        actNameMap.put("activities.main.wlyprojectdetail.WlyProjectDetailsActivity", "稳利盈详情");
        actNameMap.put("activities.vipcenter.cashmanage.AssetStatisticsActivity", "资金统计");
        actNameMap.put("activities.vipcenter.myinvest.MyInvestedActivity", "稳利盈已投项目");
        actNameMap.put("activities.vipcenter.myinvest.MyInvestRegularDetailActivity", "定期计划详情");
        actNameMap.put("activities.vipcenter.myinvest.MyInvestRegularInfoActivity", "定期计划");
        actNameMap.put("activities.vipcenter.myinvest.MyInvestTypeActivity", "我的投资");
        // Same key as the line above; HashMap.put replaces the earlier value, so 我的投资类型选择 is the
        // title the map holds for this class.
        actNameMap.put("activities.vipcenter.myinvest.MyInvestTypeActivity", "我的投资类型选择");
        actNameMap.put("activities.vipcenter.myinvest.WLYAgreementActivity", "稳利盈协议");
        actNameMap.put("activities.vipcenter.myrecommand.MyRecommandedAPP", "下载APP");
    }

    /**
     * 方法功能:activity的onResume<br/>
     * 方法返回: void<br/>
     */
    public static void onResume(Context context, String actName) {
        // Only the context reaches the SDK here; actName is not passed on. Call it from the
        // activity's own onResume and pair it with onPause below on the same context.
        StatService.onResume(context);
    }

    /**
     * 方法功能:activity 的onPause<br/>
     * 方法返回: void<br/>
     */
    public static void onPause(Context context, String actName) {
        // Counterpart of onResume; it likewise passes only the context.
        StatService.onPause(context);
    }

    /**
     * 方法功能:自定义页面开始<br/>
     * 方法返回: void<br/>
     */
    public static void onPageStart(Context context, String actName) {
        // Here the caller's actName is the page name sent to the SDK, for example a title looked
        // up in actNameMap such as 登陆; the same string must later go to onPageEnd so that start
        // and end refer to the same page.
        StatService.onPageStart(context, actName);
    }

    /**
     * 方法功能:自定义页面结束<br/>
     * 方法返回: void<br/>
     */
    public static void onPageEnd(Context context, String actName) {
        // Needs the exact actName string that opened the page in onPageStart.
        StatService.onPageEnd(context, actName);
    }

    /**
     * 
     * 方法功能:自定义事件<br/>
     * 方法返回: void<br/>
     */
    public static void onEventAdd(Context context, String evID, String evLabel) {
        // Logs the id and label under tag GLO before reporting, so each custom event can be traced
        // in the device log; by Java string concatenation a null id or label shows up as the text
        // null.
        HLog.d("GLO", "[onEventAdd] evID :" + evID + " evLabel : " + evLabel);
        // Id and label are passed through unchanged, with no check for null or empty values before
        // the SDK call.
        StatService.onEvent(context, evID, evLabel);
    }
}
