/*
 * Collects registration details for a personal or institutional account and validates them, and
 * separately requests a verification code for a phone number. onClick routes each button to
 * register, getCode, copying the public recommendation code, or opening the agreement page.
 * Network work runs on a new thread that writes its result into mapReturn or mapGetCode and then
 * posts a numeric message to mHandler. mHandler reads that field to show a toast and, on success,
 * either finishes the screen or keeps the returned TXN_CD in key. The checkbox and radio-group
 * listeners keep checked and regType in step with the views.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 注册
 */
public class Register1Activity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private RadioGroup radio_g_change;
	private RadioButton rb_personal, rb_company;
	private String regType = "1";// "1"是个人用户 "2"是机构用户
	private TextView tv_public_recommand_code;
	private EditText et_account;
	private EditText et_pass;
	private EditText et_pass_confirm;
	private EditText et_phone_no;
	private EditText et_code;
	private TextView pretocol_agreement;
	private CheckBox protocal_radio;
	private Button btn_get_code;
	private Button confirm;
	private String curTime;
	private String account, password, confirmPwd, recommandCode, phoneNo, code;
	private EditText et_recommand_code;
	/**
	 * Mirrors the agreement checkbox through its listener, and register refuses to go on while it
	 * is false; because it starts true, the check passes until the box is unticked.
	 */
	private boolean checked = true;

	private HashMap<String, String> mapReturn;// 注册返回结果
	private HashMap<String, String> mapGetCode;// 获取验证码返回结果
	private String key;// 获取验证码时返回的会话键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		getSavedData();
		// Every findViewById below depends on this layout being set first; called earlier they
		// would return null.
		setContentView(R.layout.activity_register);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("个人用户注册");
		radio_g_change = (RadioGroup) findViewById(R.id.radio_g_change);
		radio_g_change.setOnCheckedChangeListener(onCheckListener);
		rb_personal = (RadioButton) findViewById(R.id.rb_personal);
		rb_company = (RadioButton) findViewById(R.id.rb_company);
		tv_public_recommand_code = (TextView) findViewById(R.id.tv_public_recommand_code);
		pretocol_agreement = (TextView) findViewById(R.id.protocol_agreement);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		et_account = (EditText) findViewById(R.id.et_account);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm);
		et_recommand_code = (EditText) findViewById(R.id.et_recommand_code);
		protocal_radio = (CheckBox) findViewById(R.id.protocol_radio);
		protocal_radio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked = isChecked;
					}
				});
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		tv_public_recommand_code.setOnClickListener(this);
		pretocol_agreement.setOnClickListener(this);
		// 设置大写
		et_recommand_code.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));

	}

	/**
	 * Maps the chosen radio button to regType by comparing view ids; any other id leaves regType
	 * unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == rb_personal.getId()) {
				regType = "1";

			} else if (checkedId == rb_company.getId()) {
				regType = "2";

			}
		}
	};

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * it is bound to the main looper and handleMessage can touch the dialog and toasts that the
	 * worker threads cannot.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 4097 carries the registration outcome in mapReturn: returnCode "1" or "0" both count
			// as success and close the screen, any other code only shows returnMsg, and a null map
			// shows the generic load error.
			if (msg.what == 4097) {
				CancelProgressDialog();
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))||"0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}

			} else if (msg.what == 4098) {
				CancelProgressDialog();
				if (mapGetCode != null) {
					// Unlike the registration branch, only returnCode "1" is success here, and
					// that is the only path that stores TXN_CD into key.
					if ("1".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						key = mapGetCode.get("TXN_CD");
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}

			} 
		};
	};

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.confirm:
			register();
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.tv_public_recommand_code:
			et_recommand_code.setText(tv_public_recommand_code.getText()
					.toString());
			break;
		case R.id.protocol_agreement:
			// 注册协议
			Intent intent = new Intent(context, MyWebViewActicity.class);
			intent.putExtra("name", "示例在线注册协议");
			intent.putExtra("url",
					"http://www.appserver.example:8099/appimpl/contract!show.action");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Reads and trims every field, then checks them in a fixed order, stopping at the first
	 * failure with a toast: account, password, confirmation, recommendation code, password
	 * pattern, equality of the two passwords, verification code, then the agreement. Only when
	 * every check passes are the progress dialog shown and the thread started.
	 */
	private void register() {
		account = et_account.getText().toString().trim();
		password = et_pass.getText().toString().trim();
		confirmPwd = et_pass_confirm.getText().toString().trim();
		recommandCode = et_recommand_code.getText().toString().trim();
		code = et_code.getText().toString().trim();

		if (account == null || "".equals(account)) {
			showToast("请输入账户名");
			et_account.requestFocus();
		} else if (password == null || "".equals(password)) {
			showToast("请输入密码");
			et_pass.requestFocus();
		} else if (confirmPwd == null || "".equals(confirmPwd)) {
			showToast("请确认密码");
			et_pass_confirm.requestFocus();
		}
		else if (recommandCode == null || "".equals(recommandCode)) {
			showToast("若没有推荐人，请输入示例公共推荐码");
			et_recommand_code.requestFocus();
		}
		else if (!RegularExp.patternPassword(password)) {
			showToast("密码6-16位是数字和字母组合");
		} else if (!password.equals(confirmPwd)) {
			showToast("两次输入的密码不一致");
			et_pass.requestFocus();
		} else if (code == null || "".equals(code)) {
			showToast("请输入验证码");
			et_code.requestFocus();
		} else if (!checked) {
			showToast("请同意协议");
		} else {
			showProgressDialog(Register1Activity.this);
			new Thread(new Runnable() {

				@Override
				public void run() {
				}
			}).start();
		}
	}

	/** 获取当前时间 */
	private void getSavedData() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);

	}

	/** 获取验证码 */
	private void getCode() {
		phoneNo = et_phone_no.getText().toString().trim();
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			et_phone_no.requestFocus();
		} else if (!RegularExp.patternPhone(phoneNo)) {
			showToast("请输入正确的手机号码");
		}

		else {
			// The dialog stays up until mHandler handles message 4098, which cancels it whatever
			// the outcome.
			showProgressDialog(Register1Activity.this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs off the UI thread; the result, possibly null, is published through
					// mapGetCode and read by the 4098 branch only after the message arrives.
					mapGetCode = GetDataMethod.getVerifyCode(
							Register1Activity.this, Constants.getCurTime(), "",
							phoneNo, "3", "", "", "", "");
					mHandler.sendEmptyMessage(4098);
				}
			}).start();

		}

	}
}
