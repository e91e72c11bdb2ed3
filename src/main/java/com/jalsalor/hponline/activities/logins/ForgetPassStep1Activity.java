/*
 * First step of password recovery: looks up the entered user name or phone number, then requests a
 * verification code for the phone on record. The lookup runs on a worker thread and posts 0x1001.
 * The handler checks the reply and the first flag of auhStsBit before calling getCaptcha.
 * getCaptcha posts message 1, and on a "1" or "0" reply the handler opens ForgetPassStep2Activity.
 * The progress dialog opened in nextStep stays up through both calls and is closed in the handler.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;

import java.util.HashMap;

/**
 * 忘记登录密码第一步activity
 *
 */
public class ForgetPassStep1Activity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private Button next_step;
	
	private EditText et_user_name;
	private HashMap<String, String> mapInfos;
	private String userName;
	
	/**
	 * Static reference set in initView to the most recently created instance of this screen.
	 */
	public static ForgetPassStep1Activity instance = null;
	private HashMap<String, String> mapInvestList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.forget_pass_step1);
		instance = this;
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("忘记密码");
		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each failure branch below cancels the progress dialog that nextStep opened, since
			// the worker thread does not.
			if (msg.what == 0x1001) {
				if (mapInfos != null) {
					if ("1".equals(mapInfos.get("returnCode"))) {
						if (mapInfos != null && mapInfos.containsKey("auhStsBit")) {
							// Only the first character of auhStsBit is read: "10" gives "1" and
							// leads to a captcha request, anything else means no bound phone.
							String stas = mapInfos.get("auhStsBit").substring(0, 1);
							if ("1".equals(stas)) {
								getCaptcha();
							} else {
								CancelProgressDialog();
								showToast("未绑定手机号码，请联系客服找回密码");
							}
						}
					} else {
						showToast(mapInfos.get("returnMsg"));
						CancelProgressDialog();
					}
				} else {
					CancelProgressDialog();
					showToast(getString(R.string.load_data_error));
				}
			} else if (msg.what == 1) {
				CancelProgressDialog();
				if (mapInvestList != null) {
					if ("1".equals(mapInvestList.get("returnCode"))
							|| "0".equals(mapInvestList.get("returnCode"))) {
						// Step two receives the lookup map, the captcha reply and the trimmed user
						// name. Both maps are HashMaps, so they travel as Serializable extras.
						Intent intent = new Intent(ForgetPassStep1Activity.this, ForgetPassStep2Activity.class);
						intent.putExtra("infos", mapInfos);
						intent.putExtra("mapInvestList", mapInvestList);
						intent.putExtra("name",userName);
						startActivity(intent);
					} else {
						showToast((String) mapInvestList.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		};
	};

	private void nextStep() {
		userName = et_user_name.getText().toString().trim();
		// The name is trimmed first, so input made only of spaces counts as empty.
		if (userName == null || "".equals(userName)) {
			showToast("请输入用户名/手机号码");
			et_user_name.requestFocus();
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				public void run() {
					// The reply may be null, which the handler reports as a load error.
					mapInfos = GetDataMethod.FrogetPass(ForgetPassStep1Activity.this, userName);
					mHandler.sendEmptyMessage(0x1001);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next_step:
			nextStep();
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getCaptcha() {
		boolean isNetWork = NetUtil.isNetworkConnected(this);

		if (!isNetWork) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The code goes to mbPhn from the lookup with an empty time string. If the
						// call throws, mapInvestList keeps its earlier value (null on first use)
						// and message 1 is still sent.
						mapInvestList = GetDataMethod.getCaptcha(context, "",
								mapInfos.get("mbPhn"), "2",
                                mapInfos.get("ciNm"),
                                mapInfos.get("ciNo"), "0");
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}

	}

}
