/*
 * Drives the screen where a signed-in user invests in one loan listing: it shows the listing's
 * terms, live-estimates interest and the amount to pay as the user types, lets them pick an
 * investment coupon, and submits the bid. The listing arrives as a string map in the launching
 * intent, and a detail request in getProDetails then refines the investable amount (ln_ketou), the
 * minimum (QITJE) and the matching cap (JIEKBKTYE) in refreshItfData. Network calls run on plain
 * threads and report back through mHandler or the base class's dataLoadHandler by message code.
 * The shared flag commitdata decides whether an arriving message may close the progress dialog. A
 * submit passes a fixed chain of account checks and amount checks before applyInvestList, and on
 * success the user profile is refetched before moving to a success screen.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.WLYAgreementActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateSignActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InterestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.MyToast;
import com.jalsalor.hponline.entity.UserInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Four listing kinds share this screen, chosen by intent flags: plain bids, debt transfers
 * (assignment), isSYD products and isWLY plans; each picks its own detail endpoint, submit
 * endpoint and agreement screen.
 */
public class InvestmentActivity extends BaseActivity {
    private TextView investment_name, investment_time, investment_term, investment_rate,
            investment_amount, tv_available_balance, text_investment_securities, tv_expected_earnings,
            title_two_name, tv_amount_payable;
    private Button btn_back, title_two_ok, btn_all, btn_submit;
    private EditText et_investment, et_password;
    /**
     * Account balance as a decimal string, read once in initView from the cached user profile;
     * every balance comparison parses it again, so it is not refreshed while this screen stays
     * open.
     */
    private String accountye;
    /**
     * Customer number decoded from the stored CI_NO preference in onCreate; it stays null if
     * decoding throws, and it is sent with the coupon query and with plain and transfer bids.
     */
    private String strtlrid;
    /**
     * Listing fields passed in by the caller under the extra "selectInvestmap", such as LN_NO,
     * LN_AMT, LN_RATE, LN_TERM and PAY_METH; most lines that read it assume it is non-null.
     */
    private HashMap<String, String> selectInvestmap = new HashMap<>();
    /**
     * Raw coupon-query response; message 2 copies its "listData" into listdataInvestList when
     * returnCode is "1".
     */
    private HashMap<String, Object> InvestList;
    private boolean isMultiple = true;  // 标是否有倍数
    private boolean isunitW = true;     // TRUE 是否以万为单位
    private boolean isDecimal = false;  // 标的是否包含小数
    private boolean assignment = false; // 债权转让标（新加）
    private boolean isSYD = false;      // 是否为省盈贷
    private boolean isWLY = false;

    /**
     * Coupons offered in the picker; message 2 appends a blank "no coupon" row whenever the list
     * it receives is non-empty.
     */
    private List<HashMap<String, String>> listdataInvestList; //拍券集合
    /**
     * Chosen coupon's number and face value; both are empty strings when no coupon is chosen, and
     * useamt is subtracted from the amount shown as payable.
     */
    private String cihpbno, useamt;
    /**
     * Submit response, written by the worker thread in applyInvestList and read by messages 1 and
     * 100, which also use its isact and has_red_packet keys.
     */
    private HashMap<String, Object> mapInvestList; // 投资获取数据源
    private HashMap<String, String> mapHpInfos;
    /**
     * Bid amount normalised to two decimals by the submit handler; the worker in applyInvestList
     * sends this field, not the raw text in the input box.
     */
    private String bidamount_msg; // 投资金额
    /**
     * Smallest bid the chosen coupon accepts; an empty value skips that check.
     */
    private String hpbQuota;
    private TextView tv_expected_earnings0;
    private TextView tv_amount_payable0;
    private RelativeLayout rel_investments;
    /**
     * Investable amount: starts from the listing cap, is limited to the balance and, without
     * isDecimal, is rounded down to a multiple of 100.
     */
    double ln_ketou = 0.0;//可投金额
    /**
     * Listing cap taken before the balance limit; the submit handler compares it with the balance
     * to decide what the payable amount is checked against.
     */
    double JIEKBKTYE = 0.0;//交易撮合最高金额
    /**
     * False while a submit or detail request is running, so that the coupon reply (message 2) does
     * not close the progress dialog before the slower request finishes.
     */
    private boolean commitdata = true;
    //rate 年化率 ，term ： 期限  unit : 单位
    private double rate = 0.0;
    /**
     * Loan term as a count of term units, and periods per year used only by the equal-instalment
     * interest formula (PAY_METH "10").
     */
    private int term = 0, unit = 0;
    /**
     * Listing fee share as a fraction: BD_PRC "20" gives 0.2, which removes a fifth of the loan
     * amount from the investable amount.
     */
    private double SCHD;//服务费比列
    private ImageView investment_icon;

    /**
     * Detail response from getProDetails; refreshItfData reads its amounts, and the transfer-mode
     * earnings estimate reads its TRF_* fields.
     */
    HashMap<String, String> mapReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Restores the customer number from preferences; onResume then uses it when it queries
            // the coupons.
            strtlrid = ThreeDes.decode(UskyApplication.preferences.getString("CI_NO", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the coupon list is fetched again after the user returns from
        // screens such as recharge or certificate signing.
        Investment();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the layout before any findViewById below, then reads the balance, the listing map
        // and the mode flags from the intent.
        baseSetContentView(R.layout.immediate_investment);
        accountye = UskyApplication.USERINFO.getBalance();
        // Unchecked cast; a missing extra leaves the map null, and later reads such as the ISNEW
        // and LN_NO lookups would then throw.
        selectInvestmap = (HashMap<String, String>) getIntent().getSerializableExtra("selectInvestmap");
        isunitW = getIntent().getBooleanExtra("isunitW", true); // TRUE 是否以万为单位
        isMultiple = getIntent().getBooleanExtra("isMultiple", true);  // 标是否有倍数
        isDecimal = getIntent().getBooleanExtra("isDecimal", false);  // 标是否有小数
        assignment = getIntent().getBooleanExtra("assignment", false);
        isSYD = getIntent().getBooleanExtra("isSYD", false);
        isWLY = getIntent().getBooleanExtra("isWLY", false);
        investment_name = (TextView) findViewById(R.id.investment_name);
        investment_time = (TextView) findViewById(R.id.investment_time);
        investment_term = (TextView) findViewById(R.id.investment_term);
        investment_rate = (TextView) findViewById(R.id.investment_rate);
        investment_amount = (TextView) findViewById(R.id.investment_amount);
        tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
        text_investment_securities = (TextView) findViewById(R.id.text_investment_securities);
        tv_expected_earnings = (TextView) findViewById(R.id.tv_expected_earnings);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("立即投资");
        btn_back = (Button) findViewById(R.id.title_two_back);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        title_two_ok.setVisibility(View.VISIBLE);
        title_two_ok.setText("协议");
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_all = (Button) findViewById(R.id.btn_all);
        investment_icon = (ImageView) findViewById(R.id.investment_icon);
        et_investment = (EditText) findViewById(R.id.et_investment);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_amount_payable = (TextView) findViewById(R.id.tv_amount_payable);
        rel_investments = (RelativeLayout) findViewById(R.id.rel_investments);
        tv_amount_payable0 = (TextView) findViewById(R.id.tv_amount_payable0);
        tv_expected_earnings0 = (TextView) findViewById(R.id.tv_expected_earnings0);
        btn_back.setOnClickListener(this);
        title_two_ok.setOnClickListener(this);
        text_investment_securities.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Starts the detail request last, so that every view and flag is ready when refreshItfData
        // fills the form.
        getProDetails();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_submit:
                BaiDuUtil.onEventAdd(context, "invest", "投资");
                // Disables the button at once to block double taps; each rejection below restores
                // the selector background and enables it again, and a request that is sent
                // re-enables it in message 1.
                btn_submit.setBackgroundResource(R.drawable.cancel_bg_clicked);
                btn_submit.setEnabled(false);
                // Status flags as a character string: the first character must be '1' for a
                // verified phone, the second '1' for real-name verification.
                String auhstsbit = UskyApplication.USERINFO.getAuh_sts_bit();
                char phoneVerify = auhstsbit.charAt(0);
                if (phoneVerify != '1') { //手机验证
                    MyToast.showToast(context, "您还没有认证手机号码...");
                    btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                    btn_submit.setEnabled(true);
                } else {
                    boolean b = false;
                    char vipVerify = auhstsbit.charAt(1);
                    if (vipVerify == '1') {
                        b = true;
                    }
                    if (!b) {
                        // Blocks the bid until real-name verification; the confirm action opens
                        // that screen, and the button is released because the user may return
                        // later.
                        showConfirmDialog("您还没有进行实名认证！", null, "确定", null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        Intent intent = new Intent(InvestmentActivity.this.context, VipVerifyActivity0.class);
                                        intent.putExtra("tab", "MemberInfo");
                                        InvestmentActivity.this.context.startActivity(intent);
                                    }
                                });

                        btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                        btn_submit.setEnabled(true);
                    } else {


                        // An empty or "0" certificate flag means no digital certificate has been
                        // applied for, which contract signing requires.
                        if (TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert()) ||
                                "0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())) {
                            showConfirmDialog("投资需要数字证书进行合同签署，请先申请数字证书", null,
                                    "立即申请", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTrace.onClickEvent(v);
                                            Intent intents = new Intent(InvestmentActivity.this.context, DigitalCertificateActivity.class);
                                            intents.putExtra("tab", "MemberInfo");
                                            InvestmentActivity.this.context.startActivity(intents);
                                        }
                                    });
                            btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                            btn_submit.setEnabled(true);
                        } else if (selectInvestmap.get("SIGN_VENDOR") != null &&
                                "02".equalsIgnoreCase(selectInvestmap.get("SIGN_VENDOR")) && (TextUtils.isEmpty(UskyApplication.USERINFO.getIsSignCertAuth()) ||
                                "0".equalsIgnoreCase(UskyApplication.USERINFO.getIsSignCertAuth()))) {
                            // Only listings whose SIGN_VENDOR is "02" also need the user's first
                            // certificate signing to be authorised.
                            showConfirmDialog("投资需要数字证书进行首次合同签署，请先首次签署", null,
                                    "立即签署", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTrace.onClickEvent(v);
                                            Intent intents = new Intent(InvestmentActivity.this.context, DigitalCertificateSignActivity.class);
                                            intents.putExtra("tab", "MemberInfo");
                                            InvestmentActivity.this.context.startActivity(intents);
                                        }
                                    });
                            btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                            btn_submit.setEnabled(true);
                        } else if ("0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
                            // An Is_trs value of "0" means no trade password is set; the same flag
                            // is checked again below before recharge is offered.
                            showConfirmDialog("您尚未设置交易密码，请设置后再投资", null,
                                    "立即设置", "取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTrace.onClickEvent(v);
                                            Intent intents = new Intent(InvestmentActivity.this.context, SetTransaPassActivity.class);
                                            intents.putExtra("tab", "MemberInfo");
                                            InvestmentActivity.this.context.startActivity(intents);
                                        }
                                    });
                            btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                            btn_submit.setEnabled(true);
                        } else {
                            // A balance under 1, or none at all, offers a recharge instead of
                            // bidding; the amount checks below only run with a positive balance.
                            if (TextUtils.isEmpty(accountye) || Double.parseDouble(accountye) < 1) {
                                showConfirmDialog("您的账户余额不足", null,
                                        "立即充值", "暂不充值", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                NBSEventTrace.onClickEvent(view);
                                                BaiDuUtil.onEventAdd(context, "recharge", "充值");
                                                // Recharge also needs a trade password, so this
                                                // dialog leads to password setup first when it is
                                                // missing.
                                                if (!"0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {   //设置了交易密码
                                                    Intent intent = new Intent(context, RechargeActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    showConfirmDialog("您尚未设置交易密码，请设置后再充值", null,
                                                            "立即设置", "取消", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    NBSEventTrace.onClickEvent(view);
                                                                    Intent intents = new Intent(context, SetTransaPassActivity.class);
                                                                    intents.putExtra("tab", "MemberInfo");
                                                                    startActivity(intents);
                                                                }
                                                            });
                                                }
                                            }
                                        });
                                btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                btn_submit.setEnabled(true);
                            } else {
                                // An empty amount stops here; the break leaves the whole switch
                                // case, so no later check runs.
                                bidamount_msg = et_investment.getText().toString().trim();
                                if (TextUtils.isEmpty(bidamount_msg)) {
                                    showToast("请输入投资金额");
                                    btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                    btn_submit.setEnabled(true);
                                    break;
                                }
                                // Normalises the amount to two decimals, for example "1234.5"
                                // becomes "1234.50"; writing it back into the box runs the watcher
                                // again and refreshes the estimates.
                                DecimalFormat df = new DecimalFormat("######0.00");
                                double d_bidamount_msg = PublicUtil.formatMoneyValue(bidamount_msg);
                                bidamount_msg = df.format(d_bidamount_msg);
                                et_investment.setText(bidamount_msg);
                                String password = et_password.getText().toString().trim();
                                // Payable amount is read back from the view the watcher fills: the
                                // bid less any coupon value, or the transfer total in assignment
                                // mode.
                                double amount_payable = PublicUtil.formatMoneyValue(tv_amount_payable.getText().toString().trim());
                                // Payable amount above the balance is rejected first, before the
                                // minimum and cap checks.
                                if (Double.parseDouble(accountye) < amount_payable) {
                                    MyToast.showToast(context, "您的账户余额不足！");
                                    btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                    btn_submit.setEnabled(true);
                                    break;
                                }
                                // 投资金额小于起投金额时不让提交
                                else if (Double.valueOf(bidamount_msg) < QITJE) {
                                    // Bids below the minimum are refused; when the remaining room
                                    // is smaller than the usual minimum, QITJE was lowered to that
                                    // room, so the message asks for the full remainder.
                                    MyToast.showToast(context, "最后一笔,请输入该标可投金额投满吧！");
                                    btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                    btn_submit.setEnabled(true);
                                    break;
                                }
                                // 最高投资金额大于账户余额,判断支付金额
                                else if (JIEKBKTYE > Double.valueOf(accountye)) {
                                    // When the listing cap exceeds the balance, the limit is the
                                    // unrounded balance itself; for example a cap of 40000 and a
                                    // balance of 5000.50 allow up to 5000.50 even though ln_ketou
                                    // shows 5000.
                                    if (amount_payable > Double.valueOf(accountye)) {
                                        MyToast.showToast(context, "输入的投标的金额必须小于可投金额！");
                                        btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                        btn_submit.setEnabled(true);
                                        break;
                                    }
                                } else {
                                    // Otherwise the payable amount may not exceed ln_ketou; for
                                    // example a cap of 3000 and a balance of 5000 allow at most
                                    // 3000.
                                    if (amount_payable > ln_ketou) {
                                        MyToast.showToast(context, "输入的投标的金额必须小于可投金额！");
                                        btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                        btn_submit.setEnabled(true);
                                        break;
                                    }
                                }

                                if (TextUtils.isEmpty(password)) { // 交易密码
                                    showToast("请输入交易密码");
                                    btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                    btn_submit.setEnabled(true);
                                    break;
                                }
                                // A chosen coupon shows its label in this view, so non-empty text
                                // means a coupon is in use; empty text clears all three coupon
                                // fields.
                                if (!TextUtils.isEmpty(text_investment_securities.getText().toString())) {
                                    if (!TextUtils.isEmpty(hpbQuota)) {
                                        double hpbQuotas = Double.valueOf(hpbQuota);
                                        if (Double.valueOf(bidamount_msg) < hpbQuotas) {
                                            showToast("投资金额必须大于" + hpbQuota + "元才可以使用该投资券");
                                            btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                            btn_submit.setEnabled(true);
                                            break;
                                        } else if (ln_ketou < 100) {
                                            // Coupons are refused once the investable amount is
                                            // under 100, where the bid fills the listing.
                                            showToast("最后一笔时不可使用投资券");
                                            btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                            btn_submit.setEnabled(true);
                                            break;
                                        }

                                    }
                                } else {
                                    // Clearing here makes the submit send empty coupon values,
                                    // even if a coupon was chosen earlier and its label later
                                    // emptied.
                                    hpbQuota = "";
                                    cihpbno = "";
                                    useamt = "";
                                }
                                //限定投标金额上限
                                if (selectInvestmap.containsKey("MEM_MAX_AMT")) {
                                    // MEM_MAX_AMT caps one member's bid; a missing, empty or
                                    // non-positive value means no cap.
                                    String MEM_MAX_AMT = selectInvestmap.get("MEM_MAX_AMT");
                                    if (!TextUtils.isEmpty(MEM_MAX_AMT) && Double.parseDouble(MEM_MAX_AMT) > 0
                                            && Double.parseDouble(MEM_MAX_AMT) < Double.valueOf(bidamount_msg)) {
                                        MyToast.showToast(context, "投标金额必须小于" + MEM_MAX_AMT + "元");
                                        btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                                        btn_submit.setEnabled(true);
                                        break;
                                    }
                                }


                                // Every check passed; the trade password goes to the request and
                                // bidamount_msg supplies the amount.
                                applyInvestList(password);
                            }
                        }
                    }
                }
                break;
            case R.id.btn_all:
                // Fills in the whole investable amount as a double's text, for example "5000.0",
                // which also refreshes the estimates.
                et_investment.setText("" + ln_ketou);
                break;
            case R.id.text_investment_securities:
                // Opens the picker whenever the list exists; an empty list only occurs when the
                // query returned nothing, since the blank row is added to non-empty lists.
                if (listdataInvestList == null || listdataInvestList.size() < 0) {
                    showToast("您没有可使用的合拍券");
                } else {
                    initInvestmentSpinner();
                }
                break;
            case R.id.title_two_back:
                finish();
                break;
            case R.id.title_two_ok:
                // Agreement screen: WLY plans pass the plan number and typed amount, while others
                // pass data built by GetDataMethod.JYdata from the loan number and amount.
                if (isWLY) {
                    Intent intent = new Intent(InvestmentActivity.this, WLYAgreementActivity.class);
                    intent.putExtra("planId", selectInvestmap.get("LN_NO"));
                    intent.putExtra("ln_amt", et_investment.getText().toString());
                    startActivity(intent);

                } else {
                    Intent intents = new Intent(context, AgreementActivity.class);
                    intents.putExtra("assignment", assignment);
                    intents.putExtra("isWLY", isWLY);
                    intents.putExtra("JYdata", GetDataMethod.JYdata(context
                            , selectInvestmap.get("LN_NO"), et_investment.getText().toString()));
                    startActivity(intents);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Minimum bid, set from the listing in inittextview and again from the detail response in
     * refreshItfData, and never above the investable amount.
     */
    private double QITJE = 0.0;//起投金额
    /**
     * Multiplier turning LN_AMT into currency units; inittextview sets it to 1 when the listing
     * amount is not in ten-thousands.
     */
    private int unitw = 10000;//单位万

    /**
     * 设置默认投资
     */
    private void inittextview() {

        // ISNEW picks the badge: "1" and unknown values hide it, "0", "2" and "3" show different
        // images, and a missing key leaves the layout default.
        if (selectInvestmap.containsKey("ISNEW")) {
            String ISNEW = selectInvestmap.get("ISNEW");
            if ("1".equalsIgnoreCase(ISNEW)) {
                investment_icon.setVisibility(View.GONE);
            } else if ("2".equalsIgnoreCase(ISNEW)) {
                investment_icon.setVisibility(View.VISIBLE);
                investment_icon.setImageResource(R.drawable.investment1);
            } else if ("3".equalsIgnoreCase(ISNEW)) {
                investment_icon.setVisibility(View.VISIBLE);
                investment_icon.setImageResource(R.drawable.investment0);
            } else if ("0".equalsIgnoreCase(ISNEW)) {
                investment_icon.setVisibility(View.VISIBLE);
                investment_icon.setImageResource(R.drawable.investment2);
            } else {
                investment_icon.setVisibility(View.GONE);
            }
        }
        // Transfers and isSYD products hide the coupon row, so useamt stays empty for them and
        // nothing is subtracted.
        if (assignment) {
            rel_investments.setVisibility(View.GONE);
            tv_amount_payable0.setText("投资本金");
            tv_expected_earnings0.setText("应付利息");
        }
        if (isSYD) {
            rel_investments.setVisibility(View.GONE);
        }
        //标题
        investment_name.setText(selectInvestmap.get("LN_NM"));
        // 账户余额
        tv_available_balance.setText(PublicUtil.formatMoney(accountye));
        // 剩余 时间
        investment_time.setText("剩余时间：" + DateUtils.daysBetween(selectInvestmap.get("MEM_END_TM")));
        // 期限格式化
        String LN_TERM = selectInvestmap.get("LN_TERM");
        // Only the shown term is clamped to 0 for a negative value; term below still parses the
        // original string.
        if (LN_TERM.startsWith("-")) {
            LN_TERM = "0";
        }
        investment_term.setText("借款期限：" + LN_TERM + selectInvestmap.get("LN_TERM_UNIT_DESC"));
        // 输入框键盘类型
        if (isDecimal) {
            // Decimal listings get a decimal keypad; others get a signed integer keypad through
            // setRawInputType.
            et_investment.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            et_investment.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        // Rate becomes a fraction: LN_RATE "8" gives 0.08, and for transfers an OVER_LN_RATE of
        // "1" adds 0.01, giving 0.09.
        if (!TextUtils.isEmpty(selectInvestmap.get("LN_RATE"))) { // 年化率
            Double OVER_LN_RATE = 0.0;
            if (assignment) {
                if (selectInvestmap.containsKey("OVER_LN_RATE") && !selectInvestmap.get("OVER_LN_RATE").isEmpty()) {
                    OVER_LN_RATE = Double.parseDouble(selectInvestmap.get("OVER_LN_RATE")) / 100;
                }
            }
            rate = Double.parseDouble(selectInvestmap.get("LN_RATE")) / 100 + OVER_LN_RATE;
        }
        // Bonus rate used only for the rate label; a parse failure is swallowed and leaves 0, so
        // the label shows the base rate alone.
        double OVER_LN_RATE = 0.0;
        if (selectInvestmap.containsKey("OVER_LN_RATE") && !selectInvestmap.isEmpty()) {
            try {
                OVER_LN_RATE = Double.valueOf(selectInvestmap.get("OVER_LN_RATE"));
            } catch (Exception e) {
            }
        }
        if (OVER_LN_RATE > 0) {
            investment_rate.setText("年化利率：" + selectInvestmap.get("LN_RATE") + "%+" + selectInvestmap.get("OVER_LN_RATE") + "%");
        } else {
            investment_rate.setText("年化利率：" + selectInvestmap.get("LN_RATE") + "%"); // 年化率
        }
        if (!TextUtils.isEmpty(selectInvestmap.get("LN_TERM"))) {
            // The loan term parse throws on a non-integer LN_TERM; an empty value keeps the
            // previous term.
            term = Integer.parseInt(selectInvestmap.get("LN_TERM")); // 借款期限
        }

        SCHD = 0;
        if (!TextUtils.isEmpty(selectInvestmap.get("BD_PRC"))) {
            SCHD = Double.parseDouble(selectInvestmap.get("BD_PRC")) / 100;
        }

        // Example: LN_AMT "5", unitw 10000 and SCHD 0.2 give 5 × 10000 × 0.8 = 40000 as the
        // investable amount below, unless JIEKBKTYE supplies it directly.
        if (!isunitW) {
            unitw = 1;
        }
        if (TextUtils.isEmpty(selectInvestmap.get("JIEKBKTYE"))) {
            ln_ketou = Double.valueOf(selectInvestmap.get("LN_AMT")) * unitw * (1 - SCHD);
        } else {
            ln_ketou = Double.valueOf(selectInvestmap.get("JIEKBKTYE"));
        }

        if (assignment) {
            investment_amount.setText("可投金额：" + PublicUtil.formatMoney(Double.valueOf(ln_ketou)) + "(含本金" + PublicUtil.formatMoney(selectInvestmap.get("OUT_TRF_PRN_AMT2")) + ")");
        } else investment_amount.setText("可投金额：" + PublicUtil.formatMoney(Double.valueOf(ln_ketou)));

        //最低投资金额
        QITJE = 0.0;
        // Minimum from the listing, capped at the investable amount: QITJE 100 with 60 left
        // becomes 60.
        if (!TextUtils.isEmpty(selectInvestmap.get("QITJE"))) {
            QITJE = Double.valueOf(selectInvestmap.get("QITJE"));
        }
        if (QITJE > ln_ketou) {
            QITJE = ln_ketou;
        }

        //交易撮合最高金额 > 账户余额
        JIEKBKTYE = ln_ketou;
        // Keeps the pre-balance cap in JIEKBKTYE, then limits ln_ketou to the balance: 40000 with
        // a balance of 5000.50 becomes 5000.50.
        if (ln_ketou > Double.valueOf(accountye)) {
            ln_ketou = Double.valueOf(accountye);
        }
        if (isDecimal) {
        } else {
            // Rounds down to a multiple of 100 through the int cast: 5000.50 becomes 5000 and 99
            // becomes 0.
            ln_ketou = (int) (ln_ketou / 100) * 100;
        }

        // Periods per year are set only for PAY_METH "10": days 360, weeks 52, months 12, anything
        // else 1; other methods leave unit unchanged.
        String LN_TERM_UNIT = selectInvestmap.get("LN_TERM_UNIT");    //期限单位
        //rate 年化率 ，term ： 期限  unit : 每年期数
        if ("10".equalsIgnoreCase(selectInvestmap.get("PAY_METH"))) {
            if ("0".equalsIgnoreCase(LN_TERM_UNIT)) {  //天
                unit = 360;
            } else if ("1".equalsIgnoreCase(LN_TERM_UNIT)) {  //周
                unit = 52;
            } else if ("2".equalsIgnoreCase(LN_TERM_UNIT)) {  //月
                unit = 12;
            } else {
                unit = 1;   //年
            }
        }
        //投资金额
        et_investment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Recomputes the earnings and the payable amount on each edit; an empty box shows zero
            // earnings and leaves the payable amount unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                double amount_payable;//实付本金
                if (!TextUtils.isEmpty(s.toString())) {
                    // A trailing dot is skipped because the value is still being typed, as in
                    // "100.".
                    if (!s.toString().endsWith(".")) {
                        // Transfer mode hands the bid and the transfer amounts from mapReturn to
                        // PublicUtil.Calculations, which returns both displayed values.
                        if (assignment) {

                            double investmentMoeny = 0.00;
                            double TRF_PRN_AMT = 0.0;
                            double TRF_INT_AMT = 0.0;
                            double TRF_SRV_AMT = 0.0;
                            double TRF_OVDINT_AMT = 0.0;
                            double REM_IVS_INT_AMT = 0.0;
                            double OUT_TRF_PRN_AMT = 0.0 ;
                            double OUT_TRF_AMT2 = 0.0;
                            try {
                                investmentMoeny = Double.valueOf(s.toString());
                                // isSYD products take the transfer principal from SRP_AMT when it
                                // is present; other transfers read TRF_PRN_AMT.
                                if (MoreProActivity.isSYD(mapReturn.get("PRD_TYP"))) {
                                    if (mapReturn.containsKey("SRP_AMT")) {
                                        TRF_PRN_AMT = Double.parseDouble(mapReturn.get("SRP_AMT"));
                                    }
                                } else {
                                    TRF_PRN_AMT = Double.valueOf(mapReturn.get("TRF_PRN_AMT"));
                                }
                                TRF_INT_AMT = Double.valueOf(mapReturn.get("TRF_INT_AMT"));
                                TRF_SRV_AMT = Double.valueOf(mapReturn.get("TRF_SRV_AMT"));
                                TRF_OVDINT_AMT = Double.valueOf(mapReturn.get("TRF_OVDINT_AMT"));
                                REM_IVS_INT_AMT = Double.valueOf(mapReturn.get("REM_IVS_INT_AMT"));
                                OUT_TRF_AMT2 = Double.valueOf(mapReturn.get("OUT_TRF_AMT2"));
                                if (!TextUtils.isEmpty(mapReturn.get("OUT_TRF_PRN_AMT2"))) {
                                    OUT_TRF_PRN_AMT = Double.valueOf(mapReturn.get("OUT_TRF_PRN_AMT2"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            HashMap<String, String> returndata = PublicUtil.Calculations(
                                    investmentMoeny, TRF_INT_AMT, TRF_OVDINT_AMT, REM_IVS_INT_AMT, TRF_SRV_AMT, TRF_PRN_AMT,OUT_TRF_PRN_AMT,OUT_TRF_AMT2);
                            tv_amount_payable.setText(returndata.get("investment"));
                            tv_expected_earnings.setText(returndata.get("interest"));
                        }else {
                            double incomes, payment;
                            // Non-transfer input must parse as a number; PAY_METH "10" computes
                            // total interest from LN_AMT × 10000 at the monthly payment for rate,
                            // term and unit, then passes the user's share of that interest to
                            // userDEBXSY.
                            payment = Double.parseDouble(s.toString());
                            if ("10".equalsIgnoreCase(selectInvestmap.get("PAY_METH"))) {//等额本息 计算利息单独写另外的接口
                                double pay = InterestUtil.payPerMonth(Double.valueOf(selectInvestmap.get("LN_AMT")) * 10000, rate, term, unit);
                                String in = InterestUtil.userDEBXSY(payment, Double.valueOf(selectInvestmap.get("LN_AMT")) * 10000, pay * term - Double.valueOf(selectInvestmap.get("LN_AMT")) * 10000);
                                tv_expected_earnings.setText(PublicUtil.formatMoney(in));
                            } else if ("13".equalsIgnoreCase(selectInvestmap.get("PAY_METH"))) {
                                // PAY_METH "13" has its own formula in InterestUtil.debt_service
                                // for the amount, rate and term.
                                incomes = InterestUtil.debt_service(payment, rate, term);
                                tv_expected_earnings.setText(PublicUtil.formatMoney(incomes));
                            } else {//利息计算公式
                                //Term unit 0 --- 天  1--- 周  2 --- 月  3 --- 季 4 --- 年
                                if ("0".equalsIgnoreCase(LN_TERM_UNIT)) {
                                    // Simple interest per term unit: 10000 at 0.08 for 3 months
                                    // (unit "2") gives 10000 × 0.08 / 12 × 3 = 200.
                                    incomes = (payment * rate / 360) * term;
                                } else if ("1".equalsIgnoreCase(LN_TERM_UNIT)) {
                                    // Weeks use 52.14 per year here, while the instalment path
                                    // above uses 52.
                                    incomes = (payment * rate / 52.14) * term;
                                } else if ("2".equalsIgnoreCase(LN_TERM_UNIT)) {
                                    incomes = (payment * rate / 12) * term;
                                } else if ("3".equalsIgnoreCase(LN_TERM_UNIT)) {
                                    incomes = (payment * rate / 4) * term;
                                } else if ("4".equalsIgnoreCase(LN_TERM_UNIT)) {
                                    incomes = (payment * rate) * term;
                                } else {
                                    // An unknown unit code shows the principal itself as the
                                    // earnings.
                                    incomes = payment;
                                }
                                tv_expected_earnings.setText(PublicUtil.formatMoney(incomes));
                            }
                            double useamts = 0;
                            if (!TextUtils.isEmpty(useamt)) {
                                useamts = (Double.valueOf(useamt));
                            }
                            // Payable amount is the bid less the coupon value: 10000 with a coupon
                            // of 50 gives 9950.
                            amount_payable = Double.parseDouble(s.toString()) - useamts;
                            tv_amount_payable.setText(PublicUtil.formatMoney(amount_payable));
                        }
                    }
                } else {
                    tv_expected_earnings.setText(PublicUtil.formatMoney("0"));
                }
            }
        });
        // Puts the investable amount into the box, which runs the watcher just added and fills
        // both estimates on first display.
        et_investment.setText("" + ln_ketou);
    }

    /**
     * 下标网络请求
     *
     * @param postion 交易密码
     */
    private void applyInvestList(final String postion) {
        // Without a network the bid is not sent and the button is enabled again at once.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力哦");
            btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
            btn_submit.setEnabled(true);
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Set on the worker thread before the call, so that a coupon reply
                        // arriving meanwhile keeps the progress dialog open.
                        commitdata = false;
                        // Transfers and isSYD products share one endpoint; WLY plans send their
                        // own request; plain bids also send phone, name, ISNEW, allowance rate and
                        // red-packet data.
                        if (assignment || isSYD) {
                            mapInvestList = GetDataMethod.debteQuityInvestment(context, strtlrid,
                                    selectInvestmap.get("LN_NO"), bidamount_msg, postion);
                        } else {
                            if (isWLY) {
                                mapInvestList = GetDataMethod.WLYapplyInvest(context, selectInvestmap.get("LN_NO"), bidamount_msg, postion, useamt, cihpbno);
                            } else {
                                mapInvestList = GetDataMethod.applyInvest(context, strtlrid,
                                        selectInvestmap.get("LN_NO"), bidamount_msg, UskyApplication.USERINFO.getMb_phn(), UskyApplication.USERINFO.getCi_nm(), postion, useamt, cihpbno, selectInvestmap.get("ISNEW"), selectInvestmap.get("ALLOWANCE_RATE"), selectInvestmap.get("has_red_packet"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even after an exception, so message 1 re-enables the button;
                    // mapInvestList then keeps whatever value it held before.
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * 刷新可用余额等信息
     */
    private void getMyHpInfos() {
        // Refetches the profile after a successful bid so the cached balance and flags match the
        // server; message 100 applies it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapHpInfos = GetDataMethod.newUserInfo(context);
                mHandler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * 获取用户的投资券
     */
    private void Investment() {
        // Coupon query for this loan; without a network only a toast is shown and the coupon list
        // stays as it was.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力哦");
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InvestList = GetDataMethod.CanInvestmentSecurities(context, strtlrid, selectInvestmap.get("LN_NO"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(2);
                }
            }).start();
        }

    }

    // 初始化投资券界面Spinner
    private void initInvestmentSpinner() {
        try {
            // Picker rows show the "valBal" and "useRuleDec" fields of each coupon map.
            HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color='black'>请选择合拍券</font>"));

            builder.setAdapter(new MyMKPoiInfoAdapter(this, listdataInvestList, "valBal", "useRuleDec"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cihpbno = listdataInvestList.get(which).get("ciHpbNo");
                            // The blank "no coupon" row, or a number of "null", clears the
                            // selection instead of applying a coupon.
                            if (!"".equalsIgnoreCase(cihpbno) && !"null".equalsIgnoreCase(cihpbno) && cihpbno != null) {
                                useamt = listdataInvestList.get(which).get("valBal");
                                hpbQuota = listdataInvestList.get(which).get("hpbQuota");
                                text_investment_securities.setText(PublicUtil.formatMoney(listdataInvestList.get(which).get("valBal")) + "("
                                        + listdataInvestList.get(which).get("useRuleDec") + ")");
                            } else {
                                cihpbno = "";
                                useamt = "";
                                hpbQuota = "";
                                text_investment_securities.setText("");
                            }
                            // 投资金额
                            double useamts = 0;
                            if (!TextUtils.isEmpty(useamt)) {
                                useamts = Double.valueOf(useamt);
                            }
                            String investments = et_investment.getText().toString().trim();
                            if (!TextUtils.isEmpty(investments)) {
                                double payment = 0.0;
                                try {
                                    // Recomputes the payable amount for the new coupon without
                                    // touching the earnings, for example 10000 − 50 = 9950; an
                                    // unparsable amount is caught and leaves the view unchanged.
                                    payment = Double.parseDouble(investments) - useamts;
                                    tv_amount_payable.setText(PublicUtil.formatMoney(payment));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            builder.create().show();// 显示对话框
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Built on the thread that creates the activity, so the replies from the worker threads touch
     * the views on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The dialog is closed here only when no submit or detail request is running; the
            // later branches close it explicitly where they need to.
            if (commitdata) {
                CancelProgressDialog();
            }

            switch (msg.what) {
                // Submit result: return codes "0" and "1" mean success and lead to the profile
                // refresh, while the dialog stays open until message 100 because commitdata was
                // false on entry.
                case 1:
                    btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
                    btn_submit.setEnabled(true);
                    commitdata = true;
                    if (mapInvestList != null) {
                        if (mapInvestList.get("returnCode").equals("0") || mapInvestList.get("returnCode").equals("1")) {
                            getMyHpInfos();
                        } else if (mapInvestList.get("returnCode").equals("1001")) {
                            // Code "1001" means the server wants a certificate first; the dialog
                            // opens the certificate screen with "Apply" set.
                            showConfirmDialog("投资需要数字证书进行合同签署，请先申请数字证书", null, "立即申请", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTrace.onClickEvent(v);
                                            Intent intents = new Intent(InvestmentActivity.this.context, DigitalCertificateActivity.class);
                                            intents.putExtra("tab", "MemberInfo");
                                            intents.putExtra("Apply", true);
                                            InvestmentActivity.this.context.startActivity(intents);
                                        }
                                    });

                            CancelProgressDialog();
                        } else if (mapInvestList.get("returnCode").equals("1002")) {
                            // Code "1002" means the first signing authorisation is missing.
                            showConfirmDialog("请先首次签署数字证书授权", null, "立即签署", "取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTrace.onClickEvent(v);
                                            Intent intents = new Intent(InvestmentActivity.this.context, DigitalCertificateSignActivity.class);
                                            intents.putExtra("tab", "MemberInfo");
                                            intents.putExtra("Apply", true);
                                            InvestmentActivity.this.context.startActivity(intents);
                                        }
                                    });
                            CancelProgressDialog();
                        } else {
                            // Any other code shows the server's returnMsg; both branches act the
                            // same, whatever the message says about the trade password.
                            if (mapInvestList.get("returnMsg").toString().contains("交易密码")) {
                                CancelProgressDialog();
                                showToast(mapInvestList.get("returnMsg") + "");
                            } else {
                                CancelProgressDialog();
                                showToast(mapInvestList.get("returnMsg") + "");
                            }
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                        CancelProgressDialog();
                    }
                    break;
                case 2:
                    // Coupon reply: only returnCode "1" replaces the list; other codes keep the
                    // previous list and show nothing.
                    if (InvestList != null) {
                        if (InvestList.get("returnCode").equals("1")) {
                            listdataInvestList = (List<HashMap<String, String>>) InvestList.get("listData");
                            if (listdataInvestList != null && listdataInvestList.size() > 0) {
                                // Adds a blank row at the end so the user can drop a chosen
                                // coupon; empty lists get none.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("valBal", "");
                                map.put("useRuleDec", "不使用合拍券");
                                map.put("ciHpbNo", "");
                                listdataInvestList.add(map);
                            }
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    // A hint tells the user there are no coupons, and the picker still opens if
                    // the list is not null.
                    if (listdataInvestList == null || listdataInvestList.size() < 1) {
                        text_investment_securities.setHint("您暂时没有合拍券");
                    }
                    break;
                case 100:
                    // Profile reply after a successful bid; any other code shows returnMsg and the
                    // screen stays open.
                    if (mapHpInfos.get("returnCode").equals("0") || mapHpInfos.get("returnCode").equals("1")) {
                        try {
                            UserInfo user = new UserInfo();
                            // Replaces the shared user profile and re-stores the customer number
                            // and name, encoded with ThreeDes.encode, so the rest of the app sees
                            // the new balance.
                            UskyApplication.USERINFO = user.setUserInfo(mapHpInfos);
                            // 保存加密后的用户编号和姓名
                            SharedPreferences.Editor editor = UskyApplication.preferences.edit();
                            String CI_NO = ThreeDes.encode(mapHpInfos.get("ciNo"));
                            String CI_NM = ThreeDes.encode(mapHpInfos.get("ciNm"));
                            editor.putString("CI_NO", CI_NO);
                            editor.putString("CI_NM", CI_NM);
                            // commit writes the preferences at once, before the success screen
                            // starts.
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An isact of "1" opens the alternate success screen with the coupon
                        // reward data from the submit response; otherwise the standard screen gets
                        // the name, amount and estimated income shown here.
                        if (mapInvestList.containsKey("isact") && mapInvestList.get("isact").toString().equals("1")) {
                            Intent intent = new Intent(InvestmentActivity.this.context, InvestmentSuccess0Activity.class);
                            intent.putExtra("hpbMoney", mapInvestList.get("hpbMoney").toString());
                            intent.putExtra("useRuleDec", mapInvestList.get("useRuleDec").toString());
                            intent.putExtra("ln_no", selectInvestmap.get("LN_NO"));
                            if (mapInvestList.containsKey("has_red_packet")) {
                                intent.putExtra("has_red_packet", mapInvestList.get("has_red_packet").toString());
                            } else {
                                intent.putExtra("has_red_packet", "");
                            }
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(InvestmentActivity.this.context, InvestmentSuccessActivity.class);
                            intent.putExtra("name", selectInvestmap.get("LN_NM"));
                            intent.putExtra("money", et_investment.getText().toString());
                            intent.putExtra("income", tv_expected_earnings.getText().toString());
                            intent.putExtra("ln_no", selectInvestmap.get("LN_NO"));
                            intent.putExtra("assignment", assignment);
                            if (mapInvestList.containsKey("has_red_packet")) {
                                intent.putExtra("has_red_packet", mapInvestList.get("has_red_packet").toString());
                            } else {
                                intent.putExtra("has_red_packet", "");
                            }
                            startActivity(intent);
                        }
                        // Closes this screen after either success screen starts, so back does not
                        // return to a finished bid.
                        finish();
                    } else {
                        Toast.makeText(context, "" + mapHpInfos.get("returnMsg"), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void getProDetails() {
        // Detail request by mode: transfers, WLY plans or plain listings; commitdata is false
        // until refreshItfData sets it back.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                commitdata = false;
                if (assignment) {
                    mapReturn = GetDataMethod.assignment(context,
                            Constants.getCurTime(), selectInvestmap
                                    .get("LN_NO"), UskyApplication.CI_NO);
                } else if (isWLY) {
                    mapReturn = GetDataMethod.WLYDetails(context, selectInvestmap
                            .get("LN_NO"));
                } else {
                    mapReturn = GetDataMethod.getProDetails(context,
                            Constants.getCurTime(), UskyApplication.CI_NO, selectInvestmap
                                    .get("LN_NO"));
                }
                // Code 210 goes to the base class's dataLoadHandler; refreshItfData is this
                // screen's override of the base class hook that fills the form.
                dataLoadHandler.sendEmptyMessage(210);
            }
        }).start();
    }

    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        // inittextview runs before the response is checked, so the form fills from intent data
        // even when the detail request fails.
        CancelProgressDialog();
        inittextview();
        commitdata = true;
        // A returnCode of "1" replaces the intent-based limits with server values; the amount box
        // keeps the value inittextview put there.
        if (mapReturn != null && "1".equals(mapReturn.get("returnCode"))) {
            if (assignment) {
                // Transfer room is OUT_TRF_AMT2, shown together with its principal part
                // OUT_TRF_PRN_AMT2.
                ln_ketou = Double.valueOf((mapReturn.get("OUT_TRF_AMT2")));
                investment_amount.setText("可投金额：" + PublicUtil.formatMoney(Double.valueOf(ln_ketou)) + "(含本金" + PublicUtil.formatMoney(mapReturn.get("OUT_TRF_PRN_AMT2")) + ")");
                QITJE = 0.0;
                double qtje = Double.parseDouble(mapReturn.get("MEM_MIN_AMT"));
                double sykt = Double.parseDouble(mapReturn.get("OUT_TRF_AMT2"));
                // With at least 100 left the minimum is MEM_MIN_AMT; below that the larger of the
                // two counts, and the cap below trims it, so 60 left with a minimum of 100 gives
                // 60.
                if (sykt >= 100) {
                    QITJE = qtje;
                } else {
                    if (qtje > sykt) {   //剩余小于起投
                        QITJE = qtje;
                    } else {    //剩余不小于起投
                        QITJE = sykt;
                    }
                }
                if (QITJE > ln_ketou) {
                    QITJE = ln_ketou;
                }
                //交易撮合最高金额 > 账户余额
                JIEKBKTYE = ln_ketou;
                if (ln_ketou > Double.valueOf(accountye)) {
                    ln_ketou = Double.valueOf(accountye);
                }
            } else if (isWLY) {
                // WLY room and minimum come from can_bid_bal and min_amt, with the same capping
                // and rounding as plain listings.
                ln_ketou = Double.valueOf(mapReturn.get("can_bid_bal"));
                investment_amount.setText("可投金额：" + PublicUtil.formatMoney(Double.valueOf(ln_ketou)));
                //最低投资金额
                QITJE = 0.0;
                if (!TextUtils.isEmpty(mapReturn.get("min_amt"))) {
                    QITJE = Double.valueOf(mapReturn.get("min_amt"));
                }
                if (QITJE > ln_ketou) {
                    QITJE = ln_ketou;
                }

                //交易撮合最高金额 > 账户余额
                JIEKBKTYE = ln_ketou;
                if (ln_ketou > Double.valueOf(accountye)) {
                    ln_ketou = Double.valueOf(accountye);
                }
                if (isDecimal) {
                } else {
                    ln_ketou = (int) (ln_ketou / 100) * 100;
                }
            } else {
                // Plain listings prefer JIEKBKTYE and fall back to CAN_BID_BAL when it is empty;
                // MIN_BID_AMT gives the minimum.
                if (TextUtils.isEmpty(mapReturn.get("JIEKBKTYE"))) {
                    ln_ketou = Double.valueOf((mapReturn.get("CAN_BID_BAL")));
                } else {
                    ln_ketou = Double.valueOf((mapReturn.get("JIEKBKTYE")));
                }
                investment_amount.setText("可投金额：" + PublicUtil.formatMoney(Double.valueOf(ln_ketou)));
                //最低投资金额
                QITJE = 0.0;
                if (!TextUtils.isEmpty(mapReturn.get("MIN_BID_AMT"))) {
                    QITJE = Double.valueOf(mapReturn.get("MIN_BID_AMT"));
                }
                if (QITJE > ln_ketou) {
                    QITJE = ln_ketou;
                }

                //交易撮合最高金额 > 账户余额
                JIEKBKTYE = ln_ketou;
                if (ln_ketou > Double.valueOf(accountye)) {
                    ln_ketou = Double.valueOf(accountye);
                }
                if (isDecimal) {
                } else {
                    // Same rounding as in inittextview: 4999.99 becomes 4900.
                    ln_ketou = (int) (ln_ketou / 100) * 100;
                }
            }
        }
    }

}
