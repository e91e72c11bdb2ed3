/*
 * Shows an early-repayment budget for one loan and lets the user confirm the repayment. initData
 * takes the loan map from the intent. A worker thread then fetches the budget into mapEarlyRepay
 * and posts 4097, and the handler fills the fee fields through refreshUi, which also stores the
 * amount due in payamt. Confirming runs agreeRepay, which sends the loan number, period, payamt
 * and status on another worker thread and posts 4098 once mapApplyRepay is set. Each request's map
 * field is written on its worker thread and read only in the handler after its message arrives.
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

import java.util.HashMap;

/**
 * 申请还款页面
 */
public class ApplyRepayActivity extends NomalBaseActivity {
	private Button btn_back;// 返回按钮
	private TextView title_two_name;

	private Button btn_cancel;// 取消按钮
	private Button btn_agree_repay;// 同意还款

	private TextView tv_loan_id;// 借款编号
	private TextView tv_principal_money;// 当期本金
	private TextView tv_repay_interest;// 贷款利息
	private TextView tv_intermediary_fee;// 中间业务收费
	private TextView tv_design_fee;// 设计费用
	private TextView tv_manage_fee;// 管理费
	private TextView tv_default_fee;// 违约罚息
	private TextView tv_guarantee_fee;// 担保费
	private TextView tv_repay_sum;// 还款金额

	/**
	 * Serializable extra "itemMap"; supplies lnNo, currCnt, lnNm and aplLnAmt.
	 */
	private HashMap<String, String> mapIntent;// 传递的数据
	private HashMap<String, String> mapApplyRepay;// 申请还款
	private HashMap<String, String> mapEarlyRepay;// 提前还款预算

	private String lnno;// 借款编号
	/**
	 * Intent extra "rtnsts", passed unchanged to both the budget request and the repayment
	 * request.
	 */
	private String rtnsts;// 订单状态
	private String trm;// 期
	private String payamt;// 还款金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_repay);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("申请还款");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_agree_repay = (Button) findViewById(R.id.btn_agree_repay);
		btn_agree_repay.setOnClickListener(this);

		tv_loan_id = (TextView) findViewById(R.id.tv_loan_id);
		tv_principal_money = (TextView) findViewById(R.id.tv_principal_money);
		tv_repay_interest = (TextView) findViewById(R.id.tv_repay_interest);
		tv_intermediary_fee = (TextView) findViewById(R.id.tv_intermediary_fee);
		tv_design_fee = (TextView) findViewById(R.id.tv_design_fee);
		tv_manage_fee = (TextView) findViewById(R.id.tv_manage_fee);
		tv_default_fee = (TextView) findViewById(R.id.tv_default_fee);
		tv_repay_sum = (TextView) findViewById(R.id.tv_repay_sum);
		tv_guarantee_fee = (TextView) findViewById(R.id.tv_guarantee_fee);
		getTitle(title_two_name, "申请还款");
	}

	@Override
	protected void initData() {
		super.initData();
		mapIntent = (HashMap<String, String>) getIntent().getSerializableExtra(
				"itemMap");
		rtnsts = getIntent().getStringExtra("rtnsts");
		lnno = mapIntent.get("lnNo");
		trm = mapIntent.get("currCnt");
		// 获取数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapEarlyRepay = GetDataMethod.earlyRepayBudget(
						ApplyRepayActivity.this, Constants.getCurTime(),
						UskyApplication.CI_NO, lnno, rtnsts);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	private void refreshUi() {
		// 更新UI
		tv_loan_id.setText(mapIntent.get("lnNm"));
		// The principal comes from the intent map, not from the budget response.
		tv_principal_money.setText(mapIntent.get("aplLnAmt"));
		tv_repay_interest.setText(mapEarlyRepay.get("INT_AMT"));
		tv_intermediary_fee.setText(mapEarlyRepay.get("INTEROFFICEFEE"));
		tv_design_fee.setText(mapEarlyRepay.get("SCHEMEDESIGN"));
		tv_manage_fee.setText(mapEarlyRepay.get("LATEFEES"));
		tv_default_fee.setText(mapEarlyRepay.get("BREACHOFCONTRACT"));
		tv_repay_sum.setText(mapEarlyRepay.get("PAYAMT"));
		// payamt is set only here; agreeRepay sends nothing until the budget has loaded.
		payamt = mapEarlyRepay.get("PAYAMT");
		tv_guarantee_fee.setText(mapEarlyRepay.get("GUARANTEEFEE"));
	}

	private void agreeRepay() {
		// Null until a budget with returnCode "1" has been shown, so a click before that, or after
		// a failed load, only shows the error toast.
		if (payamt == null) {
			showToast(getString(R.string.load_data_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapApplyRepay = GetDataMethod.applyRepay(ApplyRepayActivity.this,
						Constants.getCurTime(), UskyApplication.CI_NO, trm,
						lnno, payamt, rtnsts);
				mHandler.sendEmptyMessage(4098);
			}
		}).start();

	}

	/**
	 * Created with the no-argument constructor on the thread that builds the activity, so
	 * handleMessage runs on that thread's looper and may update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				if (mapEarlyRepay != null) {
					// Any code other than "1" shows returnMsg and leaves the fields and payamt
					// unset.
					if ("1".equals(mapEarlyRepay.get("returnCode"))) {
						refreshUi();
					} else {
						showToast(mapEarlyRepay.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4098:
				// Closes the dialog opened by agreeRepay before any outcome is shown.
				CancelProgressDialog();
				if (mapApplyRepay != null) {
					// Both "1" and "0" count as done: the message is shown and the page closes,
					// while other codes keep the page open for another try.
					if ("1".equals(mapApplyRepay.get("returnCode"))
							|| ("0".equals(mapApplyRepay.get("returnCode")))) {
						showToast(mapApplyRepay.get("returnMsg"));
						finish();
					} else {
						showToast(mapApplyRepay.get("returnMsg"));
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
		case R.id.btn_cancel:
			// Cancel and back both close the page without sending anything.
			finish();
			break;
		case R.id.btn_agree_repay:
			agreeRepay();
			break;
		case R.id.title_two_back:
			finish();
			break;
		}

	}

}
