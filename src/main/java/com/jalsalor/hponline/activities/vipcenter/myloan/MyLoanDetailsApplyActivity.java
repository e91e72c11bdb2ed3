/*
 * Shows the details of a loan that is still under application and lets the user end it. initView
 * reads the loan map from the intent extra "itemMap" before inflating the layout. initData copies
 * its values into the labels and keeps the loan number, amount, term, rate and term unit for the
 * request. Pressing the end button runs endLoan, which sends those values on a worker thread into
 * mapReturn and posts 4097, and the handler then reads the result on the main thread.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;

/**
 * 申请中借款详情页面
 */
public class MyLoanDetailsApplyActivity extends NomalBaseActivity {
	private Button btn_back;// 返回按钮
	private Button btn_end;// 结束借款
	private TextView title_two_name;

	private TextView tv_loan_id;// 借款标识
	private TextView tv_loan_status;// 借款状态
	private TextView tv_loan_sum;// 借款总额
	private TextView tv_loan_rate;// 借款利率
	private TextView tv_loan_endline;// 借款期限
	private TextView tv_repay_way;// 还款方式
	private TextView tv_apply_time;// 申请时间

	private HashMap<String, String> mapIntent;
	private HashMap<String, String> mapReturn;

	private String lnno;
	private String jiekje;// 借款金额
	private String jiekqx;// 借款期限
	private String jiekll;// 借款利率
	private String jiekqxdw;// 借款期限单位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		// Unchecked cast of the serializable extra; both initData and endLoan read from this map.
		mapIntent = (HashMap<String, String>) getIntent().getSerializableExtra(
				"itemMap");
		baseSetContentView(R.layout.myloan_details_apply);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("借款详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_loan_id = (TextView) findViewById(R.id.tv_loan_id);
		tv_loan_status = (TextView) findViewById(R.id.tv_loan_status);
		tv_loan_sum = (TextView) findViewById(R.id.tv_loan_sum);
		tv_loan_rate = (TextView) findViewById(R.id.tv_loan_rate);
		tv_loan_endline = (TextView) findViewById(R.id.tv_loan_endline);
		tv_repay_way = (TextView) findViewById(R.id.tv_repay_way);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_end.setOnClickListener(this);
		getTitle(title_two_name, "借款详情");
	}

	@Override
	protected void initData() {
		super.initData();
		tv_loan_id.setText(mapIntent.get("lnNm"));
		tv_loan_status.setText(mapIntent.get("CLnSts"));
		tv_loan_sum.setText(PublicUtil.formatMoney(mapIntent.get("aplLnAmt")));
		// A rate of "8.5" is shown as "8.5％", with a full-width percent sign appended.
		tv_loan_rate.setText(mapIntent.get("aplLnRrate") + "％");
		// The term and its unit are concatenated with no separator, so term "12" and unit "U" show
		// as "12U".
		tv_loan_endline.setText(mapIntent.get("aplLnTerm")
				+ mapIntent.get("CLNTERMUNIT"));
		tv_repay_way.setText(mapIntent.get("CPayMeth"));
		tv_apply_time.setText(mapIntent.get("aplDt"));

		lnno = mapIntent.get("lnNo");
		// HashMap keys are case-sensitive, so these capitalised keys are separate entries from the
		// lower-case ones shown above, and only these values reach endMyLoan.
		jiekje = mapIntent.get("AplLnAmt");
		jiekqx = mapIntent.get("AplLnTerm");
		jiekll = mapIntent.get("AplLnRrate");
		jiekqxdw = mapIntent.get("LNTERMUNIT");
	}

	private void endLoan() {
		// When offline, only a toast is shown and nothing is sent; the dialog opens only once the
		// request actually starts.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast(getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapReturn = GetDataMethod.endMyLoan(
							MyLoanDetailsApplyActivity.this,
							Constants.getCurTime(), UskyApplication.CI_NO,
							lnno, jiekje, jiekqx, jiekll, jiekqxdw);
					mHandler.sendEmptyMessage(4097);
				}
			}).start();

		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 4097:
				// Closes the dialog opened in endLoan before any outcome is shown.
				CancelProgressDialog();
				if (mapReturn != null) {
					// "1" and "0" both show returnMsg and close the page, other codes keep it
					// open, and a null map shows the generic load error.
					if ("1".equals(mapReturn.get("returnCode"))
							|| ("0".equals(mapReturn.get("returnCode")))) {
						showToast(mapReturn.get("returnMsg"));
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_end:
			endLoan();
			break;
		case R.id.title_two_back:
			finish();
			break;
		}

	}

}
