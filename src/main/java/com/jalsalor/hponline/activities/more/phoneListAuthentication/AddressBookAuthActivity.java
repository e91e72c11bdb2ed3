package com.jalsalor.hponline.activities.more.phoneListAuthentication;

import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 通讯录认证：说明 → 手机短信验证 → 提交通讯录 → 完成。"authStatus" 为 "1" 时已认证，直接显示完成页。
 */
public class AddressBookAuthActivity extends BaseActivity {
	private static final int GET_CODE = 1;
	private static final int CHECK_CODE = 2;
	private static final int COMMIT = 3;

	private EditText et_phone, et_code;
	private Button btn_get_code;
	private TimeCount time;
	private String ciKey;// 获取验证码时返回，校验验证码时带回
	private HashMap<String, String> mapCode;
	private HashMap<String, String> mapCheck;
	private HashMap<String, String> mapCommit;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case GET_CODE:
				if (mapCode == null) {
					showToast(getString(R.string.load_data_error));
				} else if ("1".equals(mapCode.get("returnCode"))) {
					ciKey = mapCode.get("ciKey");
					showToast(mapCode.get("returnMsg"));
					time.start();
				} else {
					showToast(mapCode.get("returnMsg"));
				}
				break;
			case CHECK_CODE:
				if (mapCheck == null) {
					showToast(getString(R.string.load_data_error));
				} else if ("1".equals(mapCheck.get("returnCode"))) {
					time.cancel();
					showCommit();
				} else {
					showToast(mapCheck.get("returnMsg"));
				}
				break;
			case COMMIT:
				if (mapCommit == null) {
					showToast(getString(R.string.load_data_error));
				} else if ("1".equals(mapCommit.get("returnCode"))) {
					showFinish();
				} else {
					showToast(mapCommit.get("returnMsg"));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		time = new TimeCount(60000, 1000);
		if ("1".equals(getIntent().getStringExtra("authStatus"))) {
			showFinish();
		} else {
			showPage(R.layout.address_book_auth);
			findViewById(R.id.btn_next).setOnClickListener(this);
		}
	}

	/** 切换步骤页面，各页共用标题栏 */
	private void showPage(int layout) {
		setContentView(layout);
		Button title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		TextView title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("通讯录认证");
	}

	private void showVerification() {
		showPage(R.layout.address_erification_phone);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setText(TextUtil.setreplace(UskyApplication.USERINFO.getMb_phn()));
		et_phone.setEnabled(false);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	private void showCommit() {
		showPage(R.layout.address_book_commit);
		findViewById(R.id.btn_commit).setOnClickListener(this);
	}

	private void showFinish() {
		showPage(R.layout.address_book_finish);
		findViewById(R.id.btn_finish).setOnClickListener(this);
	}

	private boolean checkNet() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			return false;
		}
		return true;
	}

	private void getCode() {
		if (!checkNet()) {
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapCode = GetDataMethod.VerificationCode(context);
				mHandler.sendEmptyMessage(GET_CODE);
			}
		}).start();
	}

	private void checkCode() {
		final String code = et_code.getText().toString().trim();
		if (TextUtils.isEmpty(ciKey)) {
			showToast("请先获取验证码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		if (!checkNet()) {
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapCheck = GetDataMethod.CheckVerificationCode(context, ciKey, code);
				mHandler.sendEmptyMessage(CHECK_CODE);
			}
		}).start();
	}

	private void commit() {
		if (!checkNet()) {
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapCommit = GetDataMethod.PhoneAuthentication(context, readContacts());
				mHandler.sendEmptyMessage(COMMIT);
			}
		}).start();
	}

	/** 手机通讯录，JSON 数组：[{"name":姓名,"phone":号码}] */
	private String readContacts() {
		JSONArray contacts = new JSONArray();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				contact.put("name", cursor.getString(0));
				contact.put("phone", cursor.getString(1));
				contacts.put(contact);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			// 未授予读取通讯录权限时提交空通讯录，由服务端判定
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts.toString();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
		case R.id.btn_finish:
			finish();
			break;
		case R.id.btn_next:
			showVerification();
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.next_step:
			checkCode();
			break;
		case R.id.btn_commit:
			commit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setClickable(false);
			btn_get_code.setText((millisUntilFinished / 1000) + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}

		@Override
		public void onFinish() {
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
		}
	}
}
