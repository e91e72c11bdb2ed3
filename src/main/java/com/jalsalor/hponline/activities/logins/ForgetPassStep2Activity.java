/*
 * Runs the second password-recovery step, where the user proves identity with a text or voice code
 * and, when the account requires it, an ID card number. The first step's result arrives as intent
 * extras; a 60-second countdown starts at once and locks the resend button, and once it ends a
 * voice-code link appears. getCaptcha and checkCaptcha run their requests on worker threads. They
 * store the results in mapCode and mapInvestList, then post message 1 or 3 to mHandler, which
 * reacts on the main thread. A successful check opens step 3, passing the TXN_CD from the latest
 * code response.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 找回密码，步骤2，校验身份
 */
public class ForgetPassStep2Activity extends BaseActivity {
	private Button title_two_back, next_step, btn_get_code;
	private TextView title_two_name, voice_validate;
	private RelativeLayout rel_id_card;
	/**
	 * mapCode starts as the intent extra stored under "mapInvestList" and is replaced by every
	 * getCaptcha response; mapInvestList holds only the latest checkCaptcha response.
	 */
	private HashMap<String, String> mapInfos, mapInvestList, mapCode;// 返回数据的map
	private EditText et_phone_no, et_id_card, et_verify_code;
	private LinearLayout ln_voice;// 语音验证码
	private String phoneNo, userId, curTime;
	private TimeCount time;
	private VoiceClickSpan vs;
	/**
	 * Points at the most recently created instance; it is set in onCreate and never cleared here.
	 */
	public static ForgetPassStep2Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.forget_pass_step2);
		mapInfos = (HashMap<String, String>) getIntent().getSerializableExtra("infos");
		mapCode = (HashMap<String, String>) getIntent().getSerializableExtra("mapInvestList");

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("忘记密码");
		rel_id_card = (RelativeLayout) findViewById(R.id.rel_id_card);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_id_card = (EditText) findViewById(R.id.et_id_card);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
		voice_validate = (TextView) findViewById(R.id.voice_validate);

		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);

		// 60000 ms in 1000 ms steps, so the resend button stays disabled for about a minute after
		// the screen opens.
		time = new TimeCount(60000, 1000);
		time.start();

		// Built once per screen, for example 09:05:07 ends in "090507"; the same curTime goes with
		// every code request and check made from this screen.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
		// Reads the single character at index 1, so "01..." gives "1" and shows the ID field;
		// without the key the layout's default visibility stays.
		if (mapInfos != null && mapInfos.containsKey("auhStsBit")) {
			String stas = mapInfos.get("auhStsBit").substring(1, 2);
			if ("1".equals(stas)) {
				// 显示身份证号码输入框
				rel_id_card.setVisibility(View.VISIBLE);
			} else {
				// 隐藏身份证号码输入框
				rel_id_card.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		phoneNo = mapInfos.get("mbPhn");
		userId = mapInfos.get("ciNo");
		// The raw phoneNo is kept for requests, while the field shows it passed through
		// TextUtil.setreplace.
		et_phone_no.setText(TextUtil.setreplace(phoneNo));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.next_step:
			// 如果身份证号码显示，做非空判断与格式判断
			if (rel_id_card.isShown()) {
				String idcard = et_id_card.getText().toString().trim();
				if (idcard.equals("")) {
					showToast("请输入身份证号码！");
					return;
				}
				// 校验身份证号码格式是否正确，使用正则表达式
				if (!RegularExp.patternIdcard(idcard)) {
					showToast("身份证格式不正确,请重新输入");
					return;
				}
			}
			if (et_verify_code.getText().toString().trim().equals("")) {
				showToast("请输入验证码！");
				return;
			}
			// 判断是否返回失败
			if (mapCode != null && mapCode.containsKey("TXN_CD") && !TextUtils.isEmpty(mapCode.get("TXN_CD"))) {
				checkCaptcha();
			} else {
				showToast(mapCode == null ? getString(R.string.load_data_error) : mapCode.get("returnMsg"));
			}
			break;
		case R.id.btn_get_code:
			getCaptcha("0");
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both request types show the progress dialog, so every message dismisses it first.
			CancelProgressDialog();
			switch (msg.what) {
			case 1:// 接口调用完成（验证码）
				if (mapCode != null) {
					// A returnCode of "1" or "0" both count as success.
					if ("1".equals(mapCode.get("returnCode")) || "0".equals(mapCode.get("returnCode"))) {
						showToast(mapCode.get("returnMsg"));
						if (ln_voice.getVisibility() == View.VISIBLE) {
							// A locked span means a voice code was requested, so the voice row
							// stays visible; after a text code it is hidden until the next
							// countdown ends.
							if (!vs.isLock()) {
								ln_voice.setVisibility(View.INVISIBLE);
							}
						}
						// Restarting the countdown disables the resend button again for 60
						// seconds.
						time.start();
					} else {
						// 提交失败，显示语音验证码文字
						if (vs != null) {
							vs.setVoiceTextView(voice_validate, context);
						}
						showToast(mapCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 3:// 接口调用完成（校验）
				if (mapInvestList != null) {
					if ("1".equals(mapInvestList.get("returnCode")) || "0".equals(mapInvestList.get("returnCode"))) {
						Intent intent = new Intent(ForgetPassStep2Activity.this, ForgetPassStep3Activity.class);
						intent.putExtra("userId", userId);
						intent.putExtra("name", getIntent().getStringExtra("name"));
						intent.putExtra("mobile", phoneNo);
						intent.putExtra("code", et_verify_code.getText().toString().trim());
						// TXN_CD comes from the latest getCaptcha response, not from the check
						// result.
						intent.putExtra("txn", mapCode.get("TXN_CD"));
						startActivity(intent);
					} else {
						showToast(mapInvestList.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		};
	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
			ln_voice.setVisibility(View.VISIBLE);
			// A fresh span is made each time the countdown ends; clicking it requests a voice code
			// with type "1".
			vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {

				@Override
				public void onCalling() {
					// 获取语音验证码
					getCaptcha("1");
				}
			});
			vs.setVoiceTextView(voice_validate, context);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			// Integer division drops the fraction, so 45500 ms left shows 45.
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

	/**
	 * 发送验证码
	 */
	private void getCaptcha(final String codeType) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(ForgetPassStep2Activity.this);
		if (codeType.equals("0")) {
			vs.unlock();
		} else {
			vs.setLock();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If the call throws, mapCode keeps its previous value, and message 1 still goes
				// out so the dialog closes.
				try {
					mapCode = GetDataMethod.getCaptcha(ForgetPassStep2Activity.this, curTime, phoneNo, "2",
							mapInfos.get("ciNm"), mapInfos.get("ciNo"), codeType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 调用校验验证码接口
	 */
	private void checkCaptcha() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(ForgetPassStep2Activity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The ID card text is always sent, even when its row is hidden, and TXN_CD
					// comes from the current mapCode.
					mapInvestList = GetDataMethod.checkCaptcha(ForgetPassStep2Activity.this, curTime,
							mapInfos.get("ciNm"), mapInfos.get("ciNo"), mapInfos.get("mbPhn"),
							et_verify_code.getText().toString().trim(), et_id_card.getText().toString().trim(),
							mapCode.get("TXN_CD"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the call succeeded; a null mapInvestList makes the handler
				// show the load error.
				mHandler.sendEmptyMessage(3);
			}
		}).start();
	}
}
