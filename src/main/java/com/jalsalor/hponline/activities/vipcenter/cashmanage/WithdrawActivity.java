/*
 * Runs the account withdrawal screen. Each time it resumes, it loads the fee parameters, the bound
 * bank cards, and the balance with the monthly free-withdrawal count, each on its own background
 * thread. Each result is stored in a field, and a message is posted so the main thread can update
 * the views. Every valid edit of the amount recomputes the fee from a tiered rate clamped to a
 * minimum and a maximum. The free-withdrawal and points checkboxes clear each other and change the
 * fee and net amount shown. Requesting a code needs a selected card and an amount, then starts a
 * 60-second countdown; applying checks the inputs in a fixed order, submits the chosen card's
 * fields and closes the screen on an accepted code.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.AddCardActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;

import java.util.HashMap;
import java.util.List;

/**
 * 提现主页面
 */
public class WithdrawActivity extends NomalBaseActivity {
    private Button btn_back;
    private TextView title_two_name, avail_money, head_border;
    private EditText et_withdraw_money, et_trans_pass, et_phone,
            et_verification_code;
    private TextView tv_real_amount; // 实到账户
    private TextView tv_counter_fee; // 手续费
    private TextView tv_isfree_withdraw; // 是否免费提现次数
    private CheckBox check_isfree_withdraw, check_jf_withdraw;
    private ListView bank_list;
    private Button btn_verification_code, btn_apply, bangding;
    private LinearLayout hasdata;
    private RelativeLayout is_free_withdraw, is_jf_withdraw; // 免费赠送的免费提现次数
    private TextView tv_jf_withdraw; // 是否使用积分提现
    private LinearLayout ln_voice;
    private TextView voice_validate;
    /**
     * Created when the first countdown finishes, so it is null until then; it is locked during a
     * voice-code request and unlocked during an SMS request.
     */
    private VoiceClickSpan vs;

    private String authen; // 用户认证控制码
    private boolean isRealNameVerified; // 是否通过实名认证

    private double balance; // 可用余额
    private double fee_take; // 提现手续费 2000以下 需要全部带入计算
    /**
     * Rate applied instead of fee_take once the amount reaches FEE_TAKE_QUOTA. These six fee
     * values start at 0 and are filled by the Ientity message, so a fee computed before that reply
     * arrives comes out as 0.
     */
    private double fee_take_2000;
    private double FEE_TAKE_MAX;// 提现最大手续费
    private double FEE_TAKE_MIN;// 提现最小手续费
    private double FEE_TAKE_QUOTA;// 提现阀值

    /**
     * Holds the last fee computed by the amount watcher, rounded to two decimals. It is set to 0
     * when srp_pay_amt exceeds 1 or when a free withdrawal is used at submission. It is the fee
     * sent with the withdrawal and passed to the points screen.
     */
    private double feeamt; // 提现手续费
    /**
     * Remaining free withdrawals this month, as text taken from WdrNum. It stays null until the
     * balance reply arrives, and every use checks for null before Integer.parseInt.
     */
    private String takeCount; // 单月提现次数
    /**
     * Clamped to at least 0 when loaded. Above 1, it hides the free-withdrawal row and forces the
     * fee to 0 in the amount watcher.
     */
    private double srp_pay_amt;// 单卡插补金额

    private TimeCount time;
    private List<HashMap<String, String>> listData;
    private HashMap<String, Object> mapReturn;
    /**
     * Card used by code requests and withdrawals. It is assigned in BankAdapter.getView when the
     * row at selectedPos is bound, so it stays null until the card list has been drawn.
     */
    private HashMap<String, String> mapSelected;// 返回选中银行卡信息
    private HashMap<String, String> mapWithdraw;
    private HashMap<String, String> mapGetCode = new HashMap<>();
    private HashMap<String, String> mapGetBalance;
    private HashMap<String, String> mapGetBalances;
    private HashMap<String, String> mapIentity;
    private BankAdapter mAdapter;

    /**
     * Index into listData of the chosen card. checkselect may move it to a verified card when the
     * list loads, and a row tap sets it directly.
     */
    private int selectedPos = 0;
    private boolean isHasBanks = false;
    private String phoneNo;
    private String strtlrid; // 客户标识
    private String userid; // 客户名称
    private String withdrawalamount; // 提现金额
    private String ctycd, prvcd, acno, acsts, bchno, bchnm, trspwd;
    /**
     * data1 and data2 are false only while the balance loader and the card-list loader,
     * respectively, are running. The progress dialog is dismissed only when both are true.
     */
    private boolean data1 = true;

    private boolean data2 = true;
    /**
     * Message codes handled by mHandler, one per background request: withdrawal reply,
     * code-request reply, balance reply and, further down, fee parameters.
     */
    private static final int WITHDRAW = 0x1003;
    private static final int GETCODE = 0x1004;
    private static final int GET_BALANCE = 0x1002;

    private final static int Ientity = 0x63;

    /**
     * Points count and their money value chosen on the points screen. They remain "" and 0 until a
     * result comes back.
     */
    private String Integral = "";
    private int Integralmoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 用户认证控制码
        authen = UskyApplication.USERINFO.getAuh_sts_bit();
        isRealNameVerified = false;
        if (!TextUtils.isEmpty(authen)) {
            int length = authen.length();
            if (length > 0) // 且第1位为 1
            {
                // Only the character at index 1 is checked. Any other value, or an empty authen,
                // leaves isRealNameVerified false, which keeps the add-card screen closed.
                if (authen.substring(1, 2).equals("1")) {
                    isRealNameVerified = true;
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Countdown for the resend button: 60000 ms in steps of 1000 ms, started after a code
        // request is accepted.
        time = new TimeCount(60000, 1000);
        baseSetContentView(R.layout.withdraw);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("账户提现");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(this);
        bangding = (Button) findViewById(R.id.bangding);
        bangding.setOnClickListener(this);
        hasdata = (LinearLayout) findViewById(R.id.hasdata);
        head_border = (TextView) findViewById(R.id.head_border);
        head_border.setVisibility(View.GONE);
        avail_money = (TextView) findViewById(R.id.avail_money);
        et_withdraw_money = (EditText) findViewById(R.id.et_withdraw_money);
        et_trans_pass = (EditText) findViewById(R.id.et_trans_pass);
        tv_real_amount = (TextView) findViewById(R.id.tv_real_amount);
        tv_counter_fee = (TextView) findViewById(R.id.tv_counter_fee);
        ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
        voice_validate = (TextView) findViewById(R.id.voice_validate);
        et_phone = (EditText) findViewById(R.id.et_phone);
        is_free_withdraw = (RelativeLayout) findViewById(R.id.is_free_withdraw);
        check_isfree_withdraw = (CheckBox) findViewById(R.id.check_isfree_withdraw);
        // Ticking this box clears the points box, so only one discount applies. The fee and net
        // amount are refreshed only once takeCount has loaded, srp_pay_amt is at most 1 and an
        // amount has been entered.
        check_isfree_withdraw
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            check_jf_withdraw.setChecked(false);
                        }
                        if (takeCount != null) {
                            // This if has no braces, so it governs the whole amount check below.
                            // With srp_pay_amt above 1 the fee is already 0, and the display is
                            // left as it is.
                            if (srp_pay_amt <= 1)// 单卡插补金额小于1元才加收手续费

                                if (!TextUtil.isEmptyRoNull(withdrawalamount)) {
                                    // Ticked with free withdrawals left, it shows a zero fee and
                                    // the full amount as received; ticked with none left, it
                                    // changes nothing. Unticked, it restores feeamt, e.g. an
                                    // amount of 500 with a fee of 2.5 gives a net of 497.5,
                                    // floored at 0.
                                    if (isChecked) {
                                        if (Integer.parseInt(takeCount) > 0) {
                                            tv_counter_fee
                                                    .setText("0.00元");
                                            tv_real_amount.setText(Double
                                                    .valueOf(withdrawalamount)
                                                    + "元");
                                        }
                                    } else {
                                        tv_counter_fee
                                                .setText(PublicUtil.formatMoney(feeamt + "")+"元");
                                        double realAmout = Double
                                                .valueOf(withdrawalamount)
                                                - feeamt;
                                        if (realAmout < 0)
                                            realAmout = 0;
                                        tv_real_amount.setText(PublicUtil.formatMoney(realAmout)+"元");
                                    }
                                }
                        }
                    }
                });
        tv_isfree_withdraw = (TextView) findViewById(R.id.tv_isfree_withdraw);
        is_jf_withdraw = (RelativeLayout) findViewById(R.id.is_jf_withdraw);
        is_jf_withdraw.setOnClickListener(this);
        check_jf_withdraw = (CheckBox) findViewById(R.id.check_jf_withdraw);
        // Ticking clears the free box and adds the points money to the net amount, e.g. an amount
        // of 500, a fee of 2.5 and an Integralmoney of 5 give 502.5. Unticking does not recompute
        // the net amount.
        check_jf_withdraw
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            check_isfree_withdraw.setChecked(false);
                            if (!TextUtils.isEmpty(withdrawalamount)) {
                                double realAmout = Double
                                        .valueOf(withdrawalamount)
                                        - feeamt + Integralmoney;
                                if (realAmout < 0)
                                    realAmout = 0;
                                tv_real_amount.setText(PublicUtil.formatMoney(realAmout)+"元");
                            }
                        }

                    }
                });
        tv_jf_withdraw = (TextView) findViewById(R.id.tv_jf_withdraw);
        // Fills the withdrawjf string with the fixed arguments "1" and "250" until a points choice
        // replaces them in onActivityResult.
        tv_jf_withdraw.setText(Html.fromHtml(getResources().getString(
                R.string.withdrawjf, "1", "250")));
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        btn_verification_code = (Button) findViewById(R.id.btn_verification_code);
        btn_verification_code.setOnClickListener(this);
        // User fields are read inside a try. A thrown exception leaves phoneNo, strtlrid and
        // userid null instead of stopping the screen.
        try {
            phoneNo = UskyApplication.USERINFO.getMb_phn();
            strtlrid = UskyApplication.USERINFO.getCi_no();
            userid = UskyApplication.USERINFO.getCi_nm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_phone.setText(TextUtil.setreplace(phoneNo));
        bank_list = (ListView) findViewById(R.id.bank_list);

        // A tap only moves selectedPos. Refreshing the adapter rebinds the rows, and getView then
        // points mapSelected at the tapped card.
        bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectedPos = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        // Recomputes the fee and net amount on every edit. withdrawalamount holds the latest
        // trimmed text even when it is not a valid number, and later checks read it from here.
        et_withdraw_money.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                withdrawalamount = s.toString().trim();
                if (TextUtils.isEmpty(withdrawalamount)) {
                    tv_real_amount.setText("0.0元");
                    tv_counter_fee.setText("0.0元");

                } else if (withdrawalamount.endsWith(".")) {
                    // 小数点后尚未输入数字，暂不计算

                } else if (!RegularExp.patternFloat(withdrawalamount)) {
                    showToast("请输入正确的金额");
                } else {
                    double withdrawMoney = Double
                            .valueOf(withdrawalamount);
                    // Example with a quota of 2000: an amount of 3000 at a fee_take_2000 of 0.001
                    // gives 3.0, while 500 at a fee_take of 0.005 gives 2.5.
                    if (withdrawMoney >= FEE_TAKE_QUOTA) {
                        feeamt = fee_take_2000 * withdrawMoney;
                    } else {
                        feeamt = fee_take * withdrawMoney;
                    }
                    // The fee is then clamped before rounding to two decimals: with a minimum of
                    // 2, a computed 0.5 becomes 2; with a maximum of 50, a computed 80 becomes 50.
                    if (feeamt < FEE_TAKE_MIN)
                        feeamt = FEE_TAKE_MIN;
                    else if (feeamt > FEE_TAKE_MAX)
                        feeamt = FEE_TAKE_MAX;
                    feeamt = PublicUtil.keep2DigetForDouble(feeamt);
                    // takeCount is parsed here only once it has loaded.
                    if (check_isfree_withdraw.isChecked() && takeCount != null
                            && Integer.parseInt(takeCount) > 0) {
                        // Only the display is zeroed here. feeamt keeps the computed fee so that
                        // unticking the box can show it again, and applyWithDraw sets it to 0 when
                        // the free withdrawal is used.
                        tv_counter_fee.setText("0.00元");
                        tv_real_amount.setText(PublicUtil.formatMoney(withdrawMoney)+"元");
                    } else {
                        // A srp_pay_amt above 1 waives the fee, so feeamt becomes 0 and the net
                        // amount equals the amount typed.
                        if (srp_pay_amt > 1) {
                            feeamt = 0;

                        }// 单卡插补金额要在1元以下 手续费才有效
                        tv_counter_fee
                                .setText(PublicUtil.formatMoney(feeamt + "")+"元");
                        double realAmout = withdrawMoney
                                - feeamt;
                        if (realAmout < 0)
                            realAmout = 0;
                        tv_real_amount.setText(PublicUtil.formatMoney(realAmout)+"元");
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs on the main thread and reads the map field that the matching background thread filled
     * before posting its code. The balance, withdrawal and code cases show returnMsg when
     * returnCode is not a success value.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed only when neither the balance loader nor the card-list loader
            // is still running.
            if (data1 && data2) {
                CancelProgressDialog();
            }
            switch (msg.what) {
                case Ientity:
                    if (mapIentity != null) {
                        if ("1".equals(mapIentity.get("returnCode"))) {
                            try {
                                // The six values are parsed in order inside one try. If one is
                                // missing or not a number, it and every value after it keep their
                                // previous values, which start at 0.
                                fee_take = Double.parseDouble(mapIentity
                                        .get("FEE_TAKE"));
                                fee_take_2000 = Double.parseDouble(mapIentity
                                        .get("FEE_TAKE_2000"));
                                srp_pay_amt = Double.parseDouble(mapIentity
                                        .get("SRP_PAY_AMT"));
                                FEE_TAKE_MAX = Double.parseDouble(mapIentity
                                        .get("FEE_TAKE_MAX"));
                                FEE_TAKE_MIN = Double.parseDouble(mapIentity
                                        .get("FEE_TAKE_MIN"));
                                FEE_TAKE_QUOTA = Double.parseDouble(mapIentity
                                        .get("FEE_TAKE_QUOTA"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A negative amount counts as 0. An amount above 1 hides the
                            // free-withdrawal row because the fee is waived anyway.
                            if (srp_pay_amt < 0) {

                                srp_pay_amt = 0;
                            }
                            if (srp_pay_amt > 1) {
                                is_free_withdraw.setVisibility(View.GONE);
                            }


                        }

                    }
                    break;
                case GET_BALANCE:
                    // 免费提现次数
                    if (mapGetBalance != null) {
                        if ("1".equals(mapGetBalance.get("returnCode"))) {
                            // WdrNum is shown in the free-withdrawal label and kept as text for
                            // the checkbox and submission checks.
                            takeCount = mapGetBalance.get("WdrNum");
                            tv_isfree_withdraw.setText("免费提现(本月剩"+takeCount+"次)");
                        } else {
                            showToast(mapGetBalance.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    if (mapGetBalances != null) {
                        if ("1".equals(mapGetBalances.get("returnCode"))) {
                            // An empty keyye shows 0元 and returns at once, leaving balance at its
                            // previous value.
                            if (TextUtils.isEmpty(mapGetBalances.get("keyye"))) {
                                avail_money.setText("0元");
                                return;
                            }
                            balance = Double.valueOf(mapGetBalances
                                    .get("keyye"));
                            avail_money.setText(PublicUtil.formatMoney(balance) + "元");
                        } else {
                            showToast(mapGetBalances.get("returnMsg"));
                        }

                    } else {
                        showToast(getString(R.string.load_data_error));
                    }

                    break;
                case WITHDRAW:
                    // Restores the apply button that was changed before the request. A returnCode
                    // of "1" or "0" counts as accepted: it shows the message and closes the
                    // screen, while any other code leaves the form for another try.
                    btn_apply.setBackgroundResource(R.drawable.invest_imme_selector);
                    btn_apply.setText("申请提现");
                    if (mapWithdraw != null) {
                        if ("1".equals(mapWithdraw.get("returnCode"))
                                || "0".equals(mapWithdraw.get("returnCode"))) {
                            showToast(mapWithdraw.get("returnMsg"));
                            finish();
                        } else {
                            showToast(mapWithdraw.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case GETCODE:
                    // 调用获取短信验证码接口
                    if (mapGetCode != null) {
                        // A returnCode of "1" or "0" means the code was sent. The voice row is
                        // hidden after an SMS request, when vs is unlocked, but kept during a
                        // voice request, and the countdown restarts.
                        if ("1".equals(mapGetCode.get("returnCode"))
                                || "0".equals(mapGetCode.get("returnCode"))) {
                            showToast(mapGetCode.get("returnMsg"));
                            if (ln_voice.getVisibility() == View.VISIBLE
                                    && vs.isLock() == false) {
                                ln_voice.setVisibility(View.INVISIBLE);
                            }
                            time.start();
                        } else {
                            // On failure, an existing voice link is rebuilt so the user can still
                            // ask for a call.
                            if (vs != null) {
                                vs.setVoiceTextView(voice_validate, context);
                            }
                            showToast(mapGetCode.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Loads the fee parameters into mapIentity on a new thread and posts Ientity. With no network
     * it only shows a toast, and the fee values keep what they had.
     */
    private void getIentity() {
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mapIentity = GetDataMethod.IentityJudge(context,
                            UskyApplication.CI_NO);
                    mHandler.sendEmptyMessage(Ientity);
                }
            }).start();
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on each resume, so returning from another screen reloads fees, cards and balance.
        // The three requests run on separate threads and may finish in any order.
        getIentity();
        getBandCardInfos();
        // 获取账户余额
        getBalance();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs both balance requests one after the other on a single thread and posts GET_BALANCE
     * once, so the handler reads both maps together.
     */
    private void getBalance() {
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    data1 = false;
                    mapGetBalance = GetDataMethod
                            .newTakeWithdrw(WithdrawActivity.this, UskyApplication.USERINFO.getVipLev());
                    mapGetBalances = GetDataMethod
                            .getBanlan(WithdrawActivity.this);
                    data1 = true;
                    mHandler.sendEmptyMessage(GET_BALANCE);
                }
            }).start();
        }
    }

    /**
     * 获取已经绑定的银行卡列表信息
     */
    private void getBandCardInfos() {
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            // The dialog shown here is closed once data1 and data2 are both true, either in
            // refreshItfData or in mHandler.
            showProgressDialog(this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    data2 = false;
                    mapReturn = GetDataMethod.getCardBandList(
                            WithdrawActivity.this, Constants.getCurTime(),
                            UskyApplication.CI_NO);
                    data2 = true;
                    // Posts code 210 to dataLoadHandler, which comes from the base activity; the
                    // result is left in mapReturn.
                    dataLoadHandler.sendEmptyMessage(210);
                }
            }).start();
        }
    }

    /**
     * With returnCode "1" and at least one card, this picks the default card, sets the adapter,
     * sizes the list and swaps the bind button for the form and the apply button. An empty list
     * changes nothing on screen.
     */
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        if (data1 && data2) {
            CancelProgressDialog();
        }
        if (mapReturn != null) {
            if ("1".equals(mapReturn.get("returnCode"))) {
                listData = (List<HashMap<String, String>>) mapReturn.get("listData");
                if (listData != null && listData.size() > 0) {
                    checkselect();
                    mAdapter = new BankAdapter(WithdrawActivity.this, listData);
                    bank_list.setAdapter(mAdapter);
                    // The list is sized after setAdapter because its height is measured from the
                    // adapter's rows.
                    setListViewHeightBasedOnChildren(bank_list);
                    head_border.setVisibility(View.VISIBLE);
                    isHasBanks = true; // 绑定了
                    hasdata.setVisibility(View.VISIBLE);
                    btn_apply.setVisibility(View.VISIBLE);
                    bangding.setVisibility(View.GONE);
                }
            } else {
                showToast((String) mapReturn.get("returnMsg"));
            }
        } else {
            showToast(getString(R.string.load_data_error));
        }
    }

    /**
     * Checks run in this order, and the first failure shows its message and stops: bound card,
     * amount entered, trade password, verification code, an amount of at least 100, trade password
     * set up. Only after all of them is the request sent.
     */
    private void applyWithDraw() {
        trspwd = et_trans_pass.getText().toString().trim();
        if (isHasBanks == false) {
            showToast("请先绑定银行卡!");
            return;
        } else if (!TextUtils.isEmpty(withdrawalamount)
                && withdrawalamount != null) {

        } else {
            showToast("请输入提现金额!");
            return;
        }
        if (TextUtils.isEmpty(trspwd)) {
            showToast("请输入交易密码!");
            return;
        }
        String code = et_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        // The amount is compared as a number, so "99.99" is refused while "100" passes.
        if (Double.valueOf(withdrawalamount) < 100) {
            showToast("每次提现不能小于100元");
            return;
        }
        if ("0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
            showToast("您尚未设置交易密码");
            return;
        }
        // A free withdrawal with at least one left sends a fee of 0; otherwise the fee from the
        // amount watcher is sent.
        if (check_isfree_withdraw.isChecked() && takeCount != null && Integer.parseInt(takeCount) > 0) {
            feeamt = 0;
        }
        btn_apply.setBackgroundResource(R.drawable.cancel_bg_clicked);
        btn_apply.setText("提现中...");
        // Card fields come from mapSelected, the row last bound at selectedPos.
        acsts = mapSelected.get("acSts");
        acno = mapSelected.get("acNo");
        prvcd = mapSelected.get("prvCd");
        ctycd = mapSelected.get("ctyCd");
        bchno = mapSelected.get("BCH_NO");
        bchnm = mapSelected.get("CBCHNM");
        final String isFree;
        // isFree reflects only the tick state, as "1" or "0".
        if (check_isfree_withdraw.isChecked()) {
            isFree = "1";
        } else {
            isFree = "0";
        }
        // Points are sent only while the points box is ticked; otherwise an empty string goes with
        // the request.
        if (check_jf_withdraw.isChecked()) {
            payIntegral = Integral;
        } else {
            payIntegral = "";
        }
        showProgressDialog(context);
        // The trade password is passed through MD5.crypt and upper-cased before it goes into the
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapWithdraw = GetDataMethod.applyWithDraw(
                        WithdrawActivity.this, Constants.getCurTime(),
                        UskyApplication.CI_NO, withdrawalamount, feeamt + "",
                        acsts, acno, MD5.crypt(trspwd).toUpperCase(),
                        prvcd, ctycd, bchno, bchnm, phoneNo, code, isFree, payIntegral);
                mHandler.sendEmptyMessage(WITHDRAW);
            }
        }).start();
    }


    @Override
    public void onClick(View view) {
        // Passes the click to the tracing agent and the base class before dispatching on the view
        // id.
        NBSEventTrace.onClickEvent(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_verification_code: // 获取验证码
                getCode("0");
                break;
            case R.id.btn_apply: // 申请提现
                applyWithDraw();
                break;
            case R.id.bangding:
                // Binding a card needs real-name verification. Without it, a dialog explains this,
                // and its button does nothing beyond tracing.
                if (isRealNameVerified) {
                    Intent intent = new Intent(this, AddCardActivity.class);
                    startActivity(intent);

                } else {

                    showConfirmDialog("您的账号未实名认证，请先实名认证后再绑定银行卡", null,
                            "确定", null, new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    NBSEventTrace.onClickEvent(view);
                                }
                            });

                }
                break;
            case R.id.title_two_back:
                finish();
                break;
            case R.id.is_jf_withdraw:
                // Points need an amount first. The box is ticked before the points screen opens,
                // and the current fee is passed as feeamt with request code 1.
                if (TextUtils.isEmpty(withdrawalamount) || withdrawalamount == null) { // 提现金额为空
                    showToast("请输入提现金额!");
                    return;
                } else {
                    check_jf_withdraw.setChecked(true);
                    Intent intent = new Intent(this, WithdrawJFActivity.class);
                    intent.putExtra("feeamt", feeamt);
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Points sent with the withdrawal. applyWithDraw sets it to Integral or "" on each submission.
     */
    String payIntegral = "";
    /**
     * 计算listView的高度来改变listView的高度 在listView加入嵌套在scrollView的时候需要
     *
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Sums each row measured at its natural size, plus one divider per row, so the list shows
        // every card without scrolling. For example, three rows of 100 px and a 2 px divider give
        // 300 + 3 × 2 = 306 px.
        if (listView == null)
            return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount()));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 获取倒计时时间
     *
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the countdown ends, the button becomes usable again and the voice row appears with
         * a new VoiceClickSpan whose callback requests a voice code.
         */
        @Override
        public void onFinish() { // 计时完毕时触发
            btn_verification_code.setText("获取验证码");
            btn_verification_code.setClickable(true);
            btn_verification_code
                    .setBackgroundResource(R.drawable.quit_btn_selector);

            // 拨打语音认证
            ln_voice.setVisibility(View.VISIBLE);
            vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {

                @Override
                public void onCalling() {
                    getCode("1");
                }
            });
            vs.setVoiceTextView(voice_validate, context);

        }

        /**
         * Shows whole seconds left through integer division, e.g. 42500 ms gives 42, and keeps the
         * button unclickable while counting.
         */
        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            btn_verification_code.setClickable(false);
            btn_verification_code.setText(millisUntilFinished / 1000
                    + "秒重新发送");
            btn_verification_code
                    .setBackgroundResource(R.drawable.cancel_bg_clicked);

        }
    }

    /**
     * 获取验证码
     *
     * @param codeType 0 下发短信，1下发语音
     */
    private void getCode(final String codeType) {
        // Needs a card and an amount. The request carries the last four characters of acNo, e.g.
        // "1234" from a number ending in 1234, together with the amount as typed.
        if (mapSelected == null) {
            showToast("请选择银行卡");
            return;
        }
        final String bankLastNo = mapSelected.get("acNo");
        final String lastNo = bankLastNo.substring(bankLastNo.length() - 4,
                bankLastNo.length());

        if (lastNo == null || TextUtils.isEmpty(lastNo)) {
            showToast("请选择银行卡");
            return;
        }
        final String withdraw_money = et_withdraw_money.getText().toString()
                .trim();
        if (TextUtils.isEmpty(withdraw_money)) {
            showToast("请先输入提现金额");
        } else {
            showProgressDialog(WithdrawActivity.this);
            // Locking vs during a voice request keeps the voice row visible when the reply
            // arrives. An SMS request unlocks it, so the row is hidden.
            if (vs != null) {
                if (codeType.equals("0")) {
                    vs.unlock();
                } else {
                    vs.setLock();
                }
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mapGetCode = GetDataMethod.getVerifyCode(
                            WithdrawActivity.this, Constants.getCurTime(),
                            strtlrid, phoneNo, "4", userid, lastNo,
                            withdraw_money, codeType);

                    mHandler.sendEmptyMessage(GETCODE);
                }
            }).start();
        }

    }

    /**
     * The first card whose verSts is "3" becomes the default; if there is none, the previous
     * selectedPos is kept.
     */
    private void checkselect() {
        for (int i = 0; i < listData.size(); i++) {
            String VerSts = listData.get(i).get("verSts");
            if ("3".equalsIgnoreCase(VerSts)) {

                selectedPos = i;
                break;
            }
        }
    }

    /**
     * Shows each card as its bank name plus the last four characters of acNo. Row views are reused
     * through a tag holder, and the row at selectedPos is marked as checked.
     */
    public class BankAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private BankInfo bankInfo;
        private List<HashMap<String, String>> dataList;
        private Context mContext;

        class BankInfo {
            private TextView bankInfos;
            private ImageView img_isselected;
        }

        public BankAdapter(Context mContext,
                           List<HashMap<String, String>> dataList) {
            inflater = LayoutInflater.from(mContext);
            this.dataList = dataList;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                bankInfo = new BankInfo();
                convertView = inflater.inflate(R.layout.bank_info_item, null);
                bankInfo.bankInfos = (TextView) convertView
                        .findViewById(R.id.banks_info);
                bankInfo.img_isselected = (ImageView) convertView
                        .findViewById(R.id.img_isselected);
                convertView.setTag(bankInfo);
            } else {
                bankInfo = (BankInfo) convertView.getTag();
            }

            HashMap<String, String> itemMap = dataList.get(position);
            String bankName = itemMap.get("bcnNm");
            String bankLastNo = itemMap.get("acNo");
            String lastNo = bankLastNo.substring(bankLastNo.length() - 4,
                    bankLastNo.length());
            String fillStr = bankName + "(尾号" + lastNo + ")";
            bankInfo.bankInfos.setText(fillStr);
            if (selectedPos == position) {
                bankInfo.img_isselected
                        .setBackgroundResource(R.drawable.item_checked);
                // Binding the selected row also records its map as mapSelected, so the chosen card
                // follows whichever row was last drawn at selectedPos.
                mapSelected = itemMap;
            } else {
                bankInfo.img_isselected
                        .setBackgroundResource(R.drawable.item_uncheck);
            }
            return convertView;
        }
    }

    /**
     * A result from the points screen, with request code 1 and RESULT_OK, stores the chosen points
     * and money and rewrites the points label. It then recomputes the net amount, e.g. 500 - 2.5 +
     * 5 = 502.5, floored at 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Integral = data.getIntExtra("Integral", 0) + "";
                    Integralmoney = data.getIntExtra("money", 0);
                    tv_jf_withdraw.setText(Html.fromHtml(getResources()
                            .getString(R.string.withdrawjf,
                                    data.getIntExtra("money", 0),
                                    data.getIntExtra("Integral", 0))));

                    if (!TextUtils.isEmpty(withdrawalamount)) {
                        double realAmout = Double.valueOf(withdrawalamount)
                                - feeamt + Integralmoney;
                        if (realAmout < 0)
                            realAmout = 0;
                        tv_real_amount.setText(PublicUtil.formatMoney(realAmout)+"元");
                    }
                }

                break;

            default:
                break;
        }
    }

}
