/*
 * Shows the member's masked identity and phone details and drives applying for a digital
 * certificate with an SMS verification code. Based on the "Apply" extra and the user's apply flag,
 * initView shows either the application form (lin_main) or the bound-certificate view
 * (lin_bangding), which is filled by a status query. getCode, getApplyFDD and getCheckFDD each run
 * one server call on a worker thread, store the reply in the shared mapGetCode and send a distinct
 * message id that the handler turns into UI changes. A successful application marks the user as
 * applied and moves on to DigitalCertificateSignActivity. The "tab" extra decides whether leaving
 * returns to the caller or opens MainTabActivity.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

/**
 * 数字证书页面
 */

public class DigitalCertificateActivity extends BaseActivity {
	/**
	 * Shared reply of whichever server call ran last; the handler relies on the message id to know
	 * which call produced it.
	 */
	private HashMap<String, String> mapGetCode;
	private Button title_two_back, btn_get_code, skip, next1, authentication;
	private TextView title_two_name, tv_name, tv_phone, tv_email, tv_no,
			tv_phone_no;
	private EditText et_code;
	private String code;
	/**
	 * Countdown that locks the code button; it is started only after a code request succeeds.
	 */
	private TimeCount time;
	private LinearLayout lin_main, lin_bangding;
	private TextView tv_notice, voice_validate, tv_tip;
	/**
	 * A tab of "MemberInfo" (any case) means leaving just finishes; any other value routes to
	 * MainTabActivity.
	 */
	private String phoneNo, tab, idCard, cnFlNo;
	private RelativeLayout lin_personal1;
	private LinearLayout lin_personal2;
	/**
	 * Taken from the "Apply" extra; when true the form is shown even if the user has already
	 * applied.
	 */
	private boolean Apply = false;
	private TextView tv_type, tv_time, tv_sno, tv_tip_setps;

	/**
	 * The progress dialog is dismissed for every message before branching.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 4098:
				// Reply to the code request: "0" or "1" starts the countdown so the button cannot
				// be pressed again until it ends.
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))
							|| "0".equals(mapGetCode.get("returnCode"))) {
						showToast((String) mapGetCode.get("returnMsg"));
						time.start();
					} else {
						showToast((String) mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4099:
				if (mapGetCode != null) {
					// Only "1" counts as success for the status query, while the other two replies
					// also accept "0".
					if ("1".equals(mapGetCode.get("returnCode"))) {
						showToast((String) mapGetCode.get("returnMsg"));
						tv_type.setText("数字软件证书");
						tv_time.setText(mapGetCode.get("apl_dt"));
						String FDD_CUSTOMER_ID=mapGetCode.get("customer_id");
						if(FDD_CUSTOMER_ID!=null){
							// Keeps the last 8 characters, e.g. "ABCDEFGHIJ12345678" gives
							// "12345678"; a null id is appended as the text "null".
							FDD_CUSTOMER_ID=FDD_CUSTOMER_ID.substring(FDD_CUSTOMER_ID.length()-8, FDD_CUSTOMER_ID.length());
						}
						tv_sno.setText("后8位"+FDD_CUSTOMER_ID);
					} else {
						showToast((String) mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4100:
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))
							|| "0".equals(mapGetCode.get("returnCode"))) {
						showToast((String) mapGetCode.get("returnMsg"));
						// The sign flag is reset to "0" and the apply flag set to "1", so a later
						// visit without "Apply" shows the bound view.
						UskyApplication.USERINFO.setIsSignCertAuth("0");
						Intent intent = new Intent(context,
								DigitalCertificateSignActivity.class);
						intent.putExtra("tab", tab);
						intent.putExtra("cnFlNo", cnFlNo);
						startActivity(intent);
						finish();
						UskyApplication.USERINFO.setIsApplyCert("1");
					} else {
						showToast((String) mapGetCode.get("returnMsg"));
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		tab = getIntent().getStringExtra("tab");
		cnFlNo = getIntent().getStringExtra("cnFlNo");
		Apply = getIntent().getBooleanExtra("Apply", false);
		idCard = getIntent().getStringExtra("idCard");
		// 60000 ms in total with a tick every 1000 ms, so the button counts whole seconds down
		// from about 60.
		time = new TimeCount(60000, 1000);
		baseSetContentView(R.layout.digital_certificate);
		lin_bangding = (LinearLayout) findViewById(R.id.lin_bangding);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setOnClickListener(this);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("数字证书");
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		// If reading the phone fails, phoneNo stays null, and getCode would then send null.
		try {
			phoneNo = UskyApplication.USERINFO.getMb_phn();
		} catch (Exception e) {
			e.printStackTrace();
		}
		voice_validate = (TextView) findViewById(R.id.voice_validate);
		lin_personal1 = (RelativeLayout) findViewById(R.id.lin_personal1);
		lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		next1 = (Button) findViewById(R.id.next1);
		skip = (Button) findViewById(R.id.skip);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sno = (TextView) findViewById(R.id.tv_sno);
		next1.setOnClickListener(this);
		skip.setOnClickListener(this);
		tv_phone.setText(TextUtil.setreplace(phoneNo));
		tv_tip_setps = (TextView) findViewById(R.id.tv_tip_setps);
		authentication = (Button) findViewById(R.id.authentication);
		authentication.setOnClickListener(this);

		// When getIs_trs is "1" the authentication step and its hint are hidden, and the skip
		// button is relabelled as a return button.
		if ("1".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
			authentication.setVisibility(View.GONE);
			tv_tip_setps.setVisibility(View.GONE);
			skip.setText("返回");
		}

		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);

		tv_name.setText(TextUtil.setreplace(UskyApplication.USERINFO
				.getCi_rel_nm()));
		tv_email.setText(UskyApplication.USERINFO.getEmail());
		tv_no.setText(TextUtil.setreplace(UskyApplication.USERINFO.getIdno()));
		// The "Apply" extra overrides the stored flag; otherwise an empty or "0" flag shows the
		// form, and any other value shows the bound view and starts the status query.
		if (Apply) {
			lin_main.setVisibility(View.VISIBLE);
			lin_bangding.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())
					|| "0".equalsIgnoreCase(UskyApplication.USERINFO
							.getIsApplyCert())) {
				lin_main.setVisibility(View.VISIBLE);
				lin_bangding.setVisibility(View.GONE);
			} else {
				lin_bangding.setVisibility(View.VISIBLE);
				lin_main.setVisibility(View.GONE);
				getCheckFDD();
			}
		}
		// Swipe-to-finish is enabled only for the MemberInfo entry; the finish listener routes the
		// same way as the back button.
		if ("MemberInfo".equalsIgnoreCase(tab)) {
			setSildingFinishLayout(true);
		} else {
			setSildingFinishLayout(false);
		}
		setfinishListener(new FinishListener() {
			@Override
			public void isfinishListener() {
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					Intent intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Locks the code button while counting and restores its text, clickability and background when
	 * time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("重新获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			// Shows whole remaining seconds, e.g. 45300 ms gives 45.
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code
					.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

	private void getApplyFDD() {
		showProgressDialog(DigitalCertificateActivity.this);
		new Thread(new Runnable() {
			public void run() {
				// Empties the previous reply before the new one replaces the reference.
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.getApplyFDD(
						DigitalCertificateActivity.this, code);
				mHandler.sendEmptyMessage(4100);
			}
		}).start();
	}

	private void getCode() {
		showProgressDialog(DigitalCertificateActivity.this);
		new Thread(new Runnable() {
			public void run() {
				// Requests a code for phoneNo; the reply reaches the handler as message 4098.
				mapGetCode = GetDataMethod.getVerifyCode(DigitalCertificateActivity.this,
						Constants.getCurTime(), UskyApplication.CI_NO, phoneNo, "8",
						UskyApplication.USERINFO.getCi_nm(), "", "", "0");
				mHandler.sendEmptyMessage(4098);
			}
		}).start();
	}

	private void getCheckFDD() {
		showProgressDialog(DigitalCertificateActivity.this);
		new Thread(new Runnable() {
			public void run() {
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod
						.getCheckFDD(DigitalCertificateActivity.this);
				mHandler.sendEmptyMessage(4099);
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		Intent intent;
		switch (view.getId()) {
		case R.id.title_two_back:
			if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			} else {
				intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_tip:
			intent = new Intent(context, MyWebViewActicity.class);
			intent.putExtra("name", "CFCA数字证书服务协议");
			intent.putExtra("url", "https://www.fadada.com/xieyi.html");
			intent.putExtra("desc", "CFCA");
			startActivity(intent);
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.next1:
			// The code is read on the main thread before the worker passes it to getApplyFDD.
			code = et_code.getText().toString().trim();
			getApplyFDD();
			break;
		case R.id.authentication:
			// Passes the idCard and tab extras on to the password setup screen and closes this
			// one.
			intent = new Intent(context, SetTransaPassActivity.class);
			intent.putExtra("idCard", idCard);
			intent.putExtra("tab", tab);
			startActivity(intent);
			finish();
			break;
		case R.id.skip:
			if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			} else {
				intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.sure:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back closes this screen; away from MemberInfo it also jumps to the main tab
				// screen.
				finish();
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
				}

			}
		}
		// After the routing above, the key event still goes to the base handling.
		return super.onKeyDown(keyCode, event);
	}
}
