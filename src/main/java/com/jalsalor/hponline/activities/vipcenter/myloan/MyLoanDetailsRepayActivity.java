/*
 * Shows one loan's details and lets the borrower start a repayment or an extension. The loan's
 * summary arrives as a string map under the intent extra "itemMap". initData fills the header from
 * that map, picks which action buttons show from the status code, and starts getDetailInfos.
 * getDetailInfos fetches repayment and extension figures on a worker thread into mapReturn, which
 * refreshItfData later renders. Two collapsible sections toggle on tap, and either repay button
 * opens a dialog whose chosen mode is passed with the same map to ApplyRepayActivity.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.HashMap;

/**
 * 借款详情及还款
 */
public class MyLoanDetailsRepayActivity extends NomalBaseActivity {
	/**
	 * Loan number read from the "lnNo" entry of the intent map; the worker thread passes it to
	 * getLoanDetails, so it must be set before getDetailInfos runs.
	 */
	private String lnno;
	/**
	 * True while the extension section is collapsed; each tap on rel_extension_info flips it.
	 */
	private boolean mExtendFlag = true;
	/**
	 * True while the repayment detail section is collapsed; each tap on rel_repay_detail flips it.
	 */
	private boolean mRepayFlag = true;
	private TextView tv_later_repay_principal;
	private TextView tv_later_repay_interest;
	private TextView tv_later_overdue_interest;
	private TextView tv_later_fee;
	private TextView tv_repayed_principal;
	private TextView tv_repayed_interest;
	private TextView tv_repayed_overdue_interest;
	private TextView tv_repayed_fee;
	private TextView tv_border6;
	private TextView tv_border7;
	private LinearLayout more_extension_info;
	private LinearLayout more_repay_info;
	private LinearLayout lin_btn;
	private TextView title_two_name;
	private Button btn_back;

	private TextView tv_loan_id;
	private TextView tv_loan_status;
	private TextView tv_loan_sum;
	private TextView tv_loan_rate;
	private TextView tv_loan_endline;
	private TextView tv_repay_way;
	private TextView tv_apply_time;
	
	private TextView tv_extension_money;
	private TextView tv_extension_endline;
	private TextView tv_extension_times;
	/**
	 * Repayment mode forwarded to ApplyRepayActivity: "1" when rb_nomal is checked, "0" when
	 * rb_early is checked.
	 */
	private String rtnsts = "1";
	private AlertDialog dialog;
	/**
	 * Loan summary from the launching intent; the header reads it, and it is forwarded unchanged
	 * to ApplyRepayActivity.
	 */
	private HashMap<String, String> mapIntent;
	/**
	 * Written by the worker thread in getDetailInfos; refreshItfData shows a load-error toast when
	 * it is null.
	 */
	private HashMap<String, String> mapReturn;
	private RelativeLayout rel_extension_info;
	private RelativeLayout rel_repay_detail;
	private ImageView extension_img_arrow;
	private ImageView repay_img_arrow;
	private Button btn_apply_repay;
	private Button btn_apply_extension;
	private Button btn_apply_repay1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Adds nothing beyond the superclass call; view and data setup live in the initView and
		// initData overrides.
		super.onCreate(savedInstanceState);
		
	}

	protected void initView() {
		super.initView();
		// The layout is set first so that every findViewById lookup below resolves against it.
		baseSetContentView(R.layout.myloan_details_repay);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("借款详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		more_extension_info = (LinearLayout) findViewById(R.id.more_extension_info);
		tv_border6 = (TextView) findViewById(R.id.tv_border6);
		tv_border7 = (TextView) findViewById(R.id.tv_border7);
		rel_extension_info = (RelativeLayout) findViewById(R.id.rel_extension_info);
		rel_extension_info.setOnClickListener(this);
		// The extension arrow is img_arrow and the repayment arrow is img_arrow1; the toggles in
		// onClick rely on this pairing.
		extension_img_arrow = (ImageView) findViewById(R.id.img_arrow);
		repay_img_arrow = (ImageView) findViewById(R.id.img_arrow1);
		rel_repay_detail = (RelativeLayout) findViewById(R.id.rel_repay_detail);
		rel_repay_detail.setOnClickListener(this);
		more_repay_info = (LinearLayout) findViewById(R.id.more_repay_info);
		lin_btn = (LinearLayout) findViewById(R.id.lin_btn);
		// All three action buttons use this activity's onClick, where both repay buttons fall into
		// the same case.
		btn_apply_repay = (Button) findViewById(R.id.btn_apply_repay);
		btn_apply_repay.setOnClickListener(this);
		btn_apply_extension = (Button) findViewById(R.id.btn_apply_extension);
		btn_apply_extension.setOnClickListener(this);
		btn_apply_repay1 = (Button) findViewById(R.id.btn_apply_repay1);
		btn_apply_repay1.setOnClickListener(this);
		
		tv_loan_id = (TextView) findViewById(R.id.tv_loan_id);
		tv_loan_status = (TextView) findViewById(R.id.tv_loan_status);
		tv_loan_sum = (TextView) findViewById(R.id.tv_loan_sum);
		tv_loan_rate = (TextView) findViewById(R.id.tv_loan_rate);
		tv_loan_endline = (TextView) findViewById(R.id.tv_loan_endline);
		tv_repay_way = (TextView) findViewById(R.id.tv_repay_way);
		tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
		tv_extension_money = (TextView) findViewById(R.id.tv_extension_money);
		tv_extension_endline = (TextView) findViewById(R.id.tv_extension_endline);
		tv_extension_times = (TextView) findViewById(R.id.tv_extension_times);
		
		tv_later_repay_principal = (TextView) findViewById(R.id.tv_later_repay_principal);
		tv_later_repay_interest = (TextView) findViewById(R.id.tv_later_repay_interest);
		tv_later_overdue_interest = (TextView) findViewById(R.id.tv_later_overdue_interest);
		tv_later_fee = (TextView) findViewById(R.id.tv_later_fee);
		tv_repayed_principal = (TextView) findViewById(R.id.tv_repayed_principal);
		tv_repayed_interest = (TextView) findViewById(R.id.tv_repayed_interest);
		tv_repayed_overdue_interest = (TextView) findViewById(R.id.tv_repayed_overdue_interest);
		tv_repayed_fee = (TextView) findViewById(R.id.tv_repayed_fee);
		getTitle(title_two_name, "借款详情");
	}

	@SuppressWarnings("unchecked")
	protected void initData() {
		super.initData();
		// The extra is cast to a String-to-String HashMap; every header field below is read from
		// it by key.
		mapIntent = (HashMap<String, String>) getIntent().getSerializableExtra("itemMap");
		// 按借款状态显示操作按钮
		if (mapIntent.get("lnSts").equals("10") || mapIntent.get("lnSts").equals("11") || mapIntent.get("lnSts").equals("12") || mapIntent.get("lnSts").equals("90")
				|| mapIntent.get("lnSts").equals("98") || mapIntent.get("lnSts").equals("99")) {
			// Statuses 10, 11, 12, 90, 98 and 99 hide the whole button row; a status outside all
			// three branches leaves the layout's default visibilities untouched.
			lin_btn.setVisibility(View.GONE);
		} else if (mapIntent.get("lnSts").equals("06") || mapIntent.get("lnSts").equals("07")) {
			// Statuses 06 and 07 offer both extension and repayment; 08 and 09 offer repayment
			// only through the separate btn_apply_repay1. Both repay buttons route to the same
			// handler case.
			btn_apply_repay1.setVisibility(View.GONE);
			btn_apply_extension.setVisibility(View.VISIBLE);
			btn_apply_repay.setVisibility(View.VISIBLE);
		} else if (mapIntent.get("lnSts").equals("08") || mapIntent.get("lnSts").equals("09")) {
			btn_apply_repay1.setVisibility(View.VISIBLE);
			btn_apply_extension.setVisibility(View.GONE);
			btn_apply_repay.setVisibility(View.GONE);
		}
		tv_loan_id.setText(mapIntent.get("lnNm"));
		tv_loan_status.setText(mapIntent.get("CLnSts"));
		tv_loan_sum.setText(PublicUtil.formatMoney(mapIntent.get("aplLnAmt")));
		// A full-width percent sign is appended, so a rate of "12" shows as "12％".
		tv_loan_rate.setText(mapIntent.get("aplLnRrate") + "％");
		// Term and unit text are joined directly, so "6" plus a unit text "月" shows as "6月".
		tv_loan_endline.setText(mapIntent.get("aplLnTerm") + mapIntent.get("CLNTERMUNIT"));
		tv_repay_way.setText(mapIntent.get("CPayMeth"));
		tv_apply_time.setText(mapIntent.get("aplDt"));
		// Stored before getDetailInfos because the worker thread reads this field.
		lnno = mapIntent.get("lnNo");
		getDetailInfos();
	}

	private void getDetailInfos() {
		// The progress dialog stays up until refreshItfData calls CancelProgressDialog.
		showProgressDialog(this);
		new Thread(new Runnable() {
			public void run() {
				// The network call runs off the main thread, and its result goes into the field
				// rather than the message.
				mapReturn = GetDataMethod.getLoanDetails(MyLoanDetailsRepayActivity.this, Constants.getCurTime(), UskyApplication.CI_NO, lnno);
				// The empty message only signals completion; whoever handles it must read
				// mapReturn.
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		// The dialog is dismissed before branching, so it closes on success and on both error
		// paths.
		CancelProgressDialog();
		if (mapReturn != null) {
			// Only returnCode "1" fills the views; any other code shows the server's returnMsg and
			// leaves the previous texts in place.
			if ("1".equals(mapReturn.get("returnCode"))) {
				// The tv_later views take SRP_* and RST_PAY_AMT, and the tv_repayed views take
				// MST_* and PAY_AMT; all amounts go through formatMoney.
				tv_later_repay_principal.setText(PublicUtil.formatMoney(mapReturn.get("SRP_PRN_AMT")));
				tv_later_repay_interest.setText(PublicUtil.formatMoney(mapReturn.get("SRP_INT_AMT")));
				tv_later_overdue_interest.setText(PublicUtil.formatMoney(mapReturn.get("SRP_OVD_INT_AMT")));
				tv_later_fee.setText(PublicUtil.formatMoney(mapReturn.get("RST_PAY_AMT")));
				tv_repayed_principal.setText(PublicUtil.formatMoney(mapReturn.get("MST_PRN_AMT")));
				tv_repayed_interest.setText(PublicUtil.formatMoney(mapReturn.get("MST_INT_AMT")));
				tv_repayed_overdue_interest.setText(PublicUtil.formatMoney(mapReturn.get("MST_OVD_INT_AMT")));
				tv_repayed_fee.setText(PublicUtil.formatMoney(mapReturn.get("PAY_AMT")));
				tv_extension_money.setText(PublicUtil.formatMoney(mapReturn.get("zhanqje")));
				// Period and unit are joined, so zhanqqx "3" with zhanqdw "3" shows "3月", while an
				// unknown unit code shows just "3".
				tv_extension_endline.setText(mapReturn.get("zhanqqx") + change(mapReturn.get("zhanqdw")));
				// The extension count is shown as received, without formatting.
				tv_extension_times.setText(mapReturn.get("zhanqcs"));
			} else {
				showToast(mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	private void showDialog() {
		dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.repay_way_dialog, null);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.bidding_detail_buttom_menu_anim);
		view.setAnimation(animation);
		Window window = dialog.getWindow();
		window.getAttributes();
		// show() runs before setContentView so the custom view replaces the dialog's own content
		// instead of being replaced when the dialog is created.
		dialog.show();
		window.setContentView(view);
		window.setGravity(Gravity.CENTER);
		// The window fills the screen width at a fixed height of 255 pixels.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 255);
		RadioGroup rg_b_select = (RadioGroup) view.findViewById(R.id.rg_b_select);
		final RadioButton rb_nomal = (RadioButton) view.findViewById(R.id.rb_nomal);
		final RadioButton rb_early = (RadioButton) view.findViewById(R.id.rb_early);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_positive = (Button) view.findViewById(R.id.btn_positive);
		// rtnsts is reset to "1" (normal repayment) each time the dialog opens and only changes
		// when the radio selection changes.
		rtnsts = "1";
		rg_b_select.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The ids are compared to those of the dialog's own radio buttons, so any other id
				// leaves rtnsts unchanged.
				if (checkedId == rb_nomal.getId()) {
					rtnsts = "1";
				} else if (checkedId == rb_early.getId()) {
					rtnsts = "0";
				}
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				dialog.dismiss();
			}
		});
		btn_positive.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The dialog is closed before navigating, so it is not left open behind the next
				// screen.
				dialog.dismiss();
				Bundle bundle_m = new Bundle();
				// The same mapIntent goes on under "itemMap", with the mode sent as a separate
				// "rtnsts" string extra.
				bundle_m.putSerializable("itemMap", mapIntent);
				Intent intent = new Intent(MyLoanDetailsRepayActivity.this, ApplyRepayActivity.class);
				intent.putExtras(bundle_m);
				intent.putExtra("rtnsts", rtnsts);
				startActivity(intent);
			}
		});
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The superclass handler runs first for every click, then this switch handles only the ids
		// listed.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_apply_repay:
		case R.id.btn_apply_repay1:
			showDialog();
			break;
		case R.id.btn_apply_extension:
			// Unlike the repay path, the extension screen is opened with no extras.
			Intent intent = new Intent(this, ApplyExtensionActivity.class);
			startActivity(intent);
			break;
		case R.id.rel_extension_info:
			// The first tap expands: the flag goes false, the border line hides,
			// more_extension_info shows and the arrow points down; the next tap reverses all four.
			if (mExtendFlag == true) {
				mExtendFlag = false;
				tv_border6.setVisibility(View.GONE);
				more_extension_info.setVisibility(View.VISIBLE);
				extension_img_arrow.setBackgroundResource(R.drawable.arrow_down);// 下箭头
			} else {
				mExtendFlag = true;
				tv_border6.setVisibility(View.VISIBLE);
				more_extension_info.setVisibility(View.GONE);
				extension_img_arrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		case R.id.rel_repay_detail:
			// Same expand and collapse cycle as the extension section, using tv_border7,
			// more_repay_info and img_arrow1.
			if (mRepayFlag == true) {
				mRepayFlag = false;
				tv_border7.setVisibility(View.GONE);
				more_repay_info.setVisibility(View.VISIBLE);
				repay_img_arrow.setBackgroundResource(R.drawable.arrow_down);// 下箭头
			} else {
				mRepayFlag = true;
				tv_border7.setVisibility(View.VISIBLE);
				more_repay_info.setVisibility(View.GONE);
				repay_img_arrow.setBackgroundResource(R.drawable.arrow);
			}
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
	}

	/**
	 * Maps unit codes "0" to "6" to the day, week, half-month, month, quarter, half-year and year
	 * words; null or any other code gives an empty string, so only the number is shown.
	 */
	private String change(String unitCode) {
		String timeUnit = "";
		if ("0".equals(unitCode)) {
			timeUnit = "天";
		} else if ("1".equals(unitCode)) {
			timeUnit = "周";
		} else if ("2".equals(unitCode)) {
			timeUnit = "半月";
		} else if ("3".equals(unitCode)) {
			timeUnit = "月";
		} else if ("4".equals(unitCode)) {
			timeUnit = "季";
		} else if ("5".equals(unitCode)) {
			timeUnit = "半年";
		} else if ("6".equals(unitCode)) {
			timeUnit = "年";
		}
		return timeUnit;
	}
}
