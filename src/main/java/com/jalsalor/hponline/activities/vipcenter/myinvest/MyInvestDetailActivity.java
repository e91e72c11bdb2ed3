/*
 * Loads and shows the details of one of the user's investments. initView reads the loan and
 * transaction identifiers from the launching Intent. Each onResume starts a worker thread that
 * calls GetDataMethod.InvestmentDetails, stores the result in the shared mapReturn field and posts
 * message 0x1001 to mhandler. On the main thread, mhandler either fills the text views through
 * settext or shows an error toast, and then closes the progress dialog. For product type "3" the
 * term and the contract number come from the Intent rather than from the response.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;

/**
 * 我的投资详情
 */
public class MyInvestDetailActivity extends NomalBaseActivity {
    private String ln_no; //借款编号
    private String tx_no; //交易方编号
    private String ln_amt; //借款金额
    /**
     * The value "3" makes the term fields and z_LN_NO come from Intent extras.
     */
    private String PRD_TYP;
    /**
     * Written by the worker thread before it sends 0x1001 and read by mhandler afterwards; a null
     * value leads to the load-error toast.
     */
    private HashMap<String, String> mapReturn;
    private TextView title_two_name;
    private Button btn_back;
    private Button title_two_ok;
    private TextView tv_borrow_amount;//借款金额
    private TextView tv_borrow_endline;//借款期限
    private TextView tv_borrow_rate;
    private TextView tv_receive_way;
    private TextView tv_invest_amount;
    private TextView tv_received_principal;
    private TextView tv_received_interest;
    private TextView tv_repossessed;
    private TextView tv_repossessed_interest;
    private TextView tv_next_receive_day;
    private String Z_LN_TERM;//债权出让期限
    private String Z_LN_TERM_UNIT;//债权出让期限单位
    /**
     * Stays "" unless PRD_TYP is "3", so other products send an empty contract number with the
     * request.
     */
    private String z_LN_NO = "";//债权借款合同编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the details every time the screen returns
        // to the foreground.
        getdateReminder();
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.my_invest_detail);
        ln_no = getIntent().getStringExtra("ln_no");
        tx_no = getIntent().getStringExtra("tx_no");
        ln_amt = getIntent().getStringExtra("ln_amt");
        PRD_TYP = getIntent().getStringExtra("PRD_TYP");
        // The literal is the receiver of equalsIgnoreCase, so a missing PRD_TYP extra does not
        // throw and takes the non-"3" path.
        if ("3".equalsIgnoreCase(PRD_TYP)) {
            Z_LN_TERM = getIntent().getStringExtra("Z_LN_TERM");
            Z_LN_TERM_UNIT = getIntent().getStringExtra("Z_LN_TERM_UNIT");
            z_LN_NO = getIntent().getStringExtra("z_LN_NO");
        }
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("投资详情");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        // The button is hidden from the start; its text and listener are still set, so onClick
        // handles it if it is ever shown.
        title_two_ok.setVisibility(View.GONE);
        title_two_ok.setText("债权转让");
        title_two_ok.setOnClickListener(this);
        tv_borrow_amount = (TextView) findViewById(R.id.tv_borrow_amount);
        tv_borrow_endline = (TextView) findViewById(R.id.tv_borrow_endline);
        tv_borrow_rate = (TextView) findViewById(R.id.tv_borrow_rate);
        tv_receive_way = (TextView) findViewById(R.id.tv_receive_way);
        tv_invest_amount = (TextView) findViewById(R.id.tv_invest_amount);
        tv_received_principal = (TextView) findViewById(R.id.tv_received_principal);
        tv_received_interest = (TextView) findViewById(R.id.tv_received_interest);
        tv_repossessed = (TextView) findViewById(R.id.tv_repossessed);
        tv_repossessed_interest = (TextView) findViewById(R.id.tv_repossessed_interest);
        tv_next_receive_day = (TextView) findViewById(R.id.tv_next_receive_day);
    }

    /**
     * Must run only after a successful response, meaning mapReturn is non-null and returnCode is
     * "1"; mhandler checks both before calling it. The borrowed amount comes from the Intent
     * extra, while every other field comes from the response.
     */
    private void settext() {
        // 借款金额

        tv_borrow_amount.setText(PublicUtil.formatMoney(ln_amt) + "元");
        // <!-- 借款期限 -->
        if ("3".equalsIgnoreCase(PRD_TYP)) {
            // The term is the term value with its unit appended, e.g. "12" and "月" give "12月".
            tv_borrow_endline.setText(Z_LN_TERM + Z_LN_TERM_UNIT);
        } else {
            // For other products the term and its unit description come from the LN_TERM and
            // LN_TERM_UNIT_DESC response fields.
            tv_borrow_endline.setText(mapReturn.get("LN_TERM") + mapReturn.get("LN_TERM_UNIT_DESC"));
        }

        // <!-- 融资利率 -->
        tv_borrow_rate.setText(PublicUtil.keep2Diget(mapReturn.get("LN_RATE")) + "%");
        // <!-- 收款方式 -->
        tv_receive_way.setText(mapReturn.get("PAY_METH_DESC"));
        // <!-- 我的投资金额： -->
        tv_invest_amount.setText(PublicUtil.formatMoney(mapReturn.get("MY_AMT")) + "元");
        // <!-- 已收本金： -->
        tv_received_principal.setText(PublicUtil.formatMoney(mapReturn.get("YISBJ")) + "元");
        // <!-- 已收利息： -->
        tv_received_interest.setText(PublicUtil.formatMoney(mapReturn.get("YISLX")) + "元");
        // <!-- 待收本金 -->
        tv_repossessed.setText(PublicUtil.formatMoney(mapReturn.get("DAISBJ")) + "元");
        // <!-- 待收利息 -->
        tv_repossessed_interest.setText(PublicUtil.formatMoney(mapReturn.get("DAISLX")) + "元");
        // 下期收款日：yyyyMMdd
        String XIAQSKR = mapReturn.get("XIAQSKR");
        // TextUtils.isEmpty treats both null and "" as having no next payment date.
        if (!TextUtils.isEmpty(XIAQSKR)) {
            // A yyyyMMdd value becomes year年month月day日 followed by padding spaces, and the trim on
            // the next line removes those spaces.
            XIAQSKR = DateUtils.changeDateFormat("yyyyMMdd", "yyyy年MM月dd日      ", XIAQSKR);
            tv_next_receive_day.setText(XIAQSKR.trim());
        } else {
            // Clears any date left on screen by an earlier load.
            tv_next_receive_day.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back: // 返回
                finish();
                break;
            case R.id.title_two_ok://右上角债权转让按钮
                // Opens the assignment screen without passing any extras.
                Intent intent = new Intent(MyInvestDetailActivity.this, ApplyInvestAssignmentActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The handler is created when the activity is constructed on the main thread, so handleMessage
     * runs where views may safely be updated.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0x1001 is the only message getdateReminder sends; it arrives after mapReturn has
                // been assigned.
                case 0x1001:
                    if (mapReturn != null) {
                        if ("1".equals(mapReturn.get("returnCode"))) {
                            settext();

                        } else {
                            showToast(mapReturn.get("returnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(R.string.load_data_error));
                    }

                    break;
            }
            // The dialog is closed for every message, whatever the outcome.
            CancelProgressDialog();
        }
    };

    private void getdateReminder() {
        // With no network the method shows a toast, opens no dialog and leaves mapReturn
        // unchanged.
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            showProgressDialog(context);
            // The network call runs off the main thread, and its result returns to the UI only
            // through mhandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mapReturn = GetDataMethod.InvestmentDetails(context, UskyApplication.CI_NO, tx_no, ln_no,
                            z_LN_NO);
                    mhandler.sendEmptyMessage(0x1001);
                }
            }).start();
        }
    }
}
