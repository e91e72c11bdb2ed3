/*
 * Lets the user enter a friend's name and mobile number, or fill both from the system contact
 * picker, and then submits them as a recommendation. The submit work runs on a background thread.
 * That thread first validates the input and then calls GetDataMethod.addRecommandFriend. Every
 * result goes back through the handler as message code 0, 1 or 2, so the toasts and field changes
 * happen on the main thread. The worker thread stores the server reply in mapReturn before it
 * sends code 0 or 1, and the handler then reads it from there.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;

import java.util.HashMap;

/*
 * 新增联系人 
 */
public class MyRecommandRegistAddFriend extends NomalBaseActivity {
	private TextView title_two_name;
	private Button btn_back, addFriends;
	private Button call_contract;

	private EditText edit_name;
	private EditText edit_no;

	private Button btn_add_friend;

	/**
	 * Holds the reply of the latest request, read through the keys "returnCode" and "returnMsg".
	 * It is only valid after sendRequest has assigned it, which is always before a 0 or 1 message
	 * is sent.
	 */
	private HashMap<String, Object> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();

		baseSetContentView(R.layout.my_recommand_add_friend);

		title_two_name = (TextView) findViewById(R.id.title_two_name);

		btn_back = (Button) findViewById(R.id.title_two_back);

		addFriends = (Button) findViewById(R.id.title_two_ok);
		call_contract = (Button) findViewById(R.id.call_contract);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_no = (EditText) findViewById(R.id.edit_no);
		btn_add_friend = (Button) findViewById(R.id.btn_add_friend);

		title_two_name.setText(getString(R.string.mod_title_add_friends));
		addFriends.setText(getString(R.string.btn_ok_adds));

		// The activity itself handles all four buttons, and onClick tells them apart by view id.
		addFriends.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		call_contract.setOnClickListener(this);
		btn_add_friend.setOnClickListener(this);
	}

	/**
	 * Code 0 means success: it shows the server message and clears both fields for the next entry.
	 * Code 1 means the server refused: it shows the message and keeps the input. Code 2 carries a
	 * local validation message in msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:

				showToast((String) mapReturn.get("returnMsg"));
				edit_name.setText("");
				edit_no.setText("");
				break;

			case 1:

				showToast((String) mapReturn.get("returnMsg"));
				break;
			case 2:
				showToast((String) msg.obj);
				break;
			}

		};
	};

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.call_contract:
			Constants.isContractBack = true;
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 0 is not checked in onActivityResult, which only tests resultCode.
			startActivityForResult(intent, 0);

			break;

		case R.id.btn_add_friend:
			sendRequest();
			break;

		case R.id.title_two_ok:
			showToast(getString(R.string.toast_developmenting));
			break;
		}

	}

	/**
	 * Checks run in a fixed order: name not empty, then number not empty, then number format. The
	 * first check that fails posts code 2 with its message, and no request is sent.
	 */
	private void sendRequest() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// ID is always sent empty and SEQ_NO is always "1".
					String ID = "";
					String CI_REL_NM = "";

					if (!TextUtils.isEmpty(edit_name.getText().toString()
							.trim())) {
						CI_REL_NM = edit_name.getText().toString().trim();
						if (!TextUtils.isEmpty(edit_no.getText().toString()
								.trim())) {

							String num = edit_no.getText().toString().trim();

							// A number counts as a mobile number only if it has exactly 11
							// characters and starts with "1". "13800000000" passes;
							// "+8613800000000" has 14 characters and fails.
							if (num.length() == 11 && num.startsWith("1")) {
								String MB_PHN = edit_no.getText().toString()
										.trim();
								// Both values come from application-wide state, which must already
								// be filled in, for example by a login.
								String strtlrid = UskyApplication.CI_NO;

								String RECOM_CD = UskyApplication.USERINFO
										.getPrs_cd();
								String SEQ_NO = "1";

								mapReturn = GetDataMethod
										.addRecommandFriend(
												MyRecommandRegistAddFriend.this,
												SEQ_NO, ID, CI_REL_NM, strtlrid,
												RECOM_CD, MB_PHN);
								// Only the string "0" counts as success. Any other code, or a
								// missing one, goes to code 1.
								if ("0".equals(mapReturn.get("returnCode"))) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
								}
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = getString(R.string.err_regist_phone_formet_error);
								handler.sendMessage(msg);
							}

						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = getString(R.string.err_regist_phone_not_empty);
							handler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = getString(R.string.err_regist_name_not_empty);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the picker is cancelled, the result is not RESULT_OK, and the fields are left as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			Cursor cursor = null;
			Cursor phone = null;
			try {
				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();
				cursor = reContentResolverol.query(contactData, null, null,
						null, null);
				// The picked contact URI gives one row, and the display name and contact _ID are
				// read from it.
				cursor.moveToFirst();
				// 取得联系人名字
				int nameFieldColumnIndex = cursor
						.getColumnIndex(PhoneLookup.DISPLAY_NAME);
				String username = cursor.getString(nameFieldColumnIndex);
				// 取得联系人ID
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				// Queries every phone row that belongs to the picked contact id.
				phone = reContentResolverol.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = ?", new String[] { contactId },
						null);

				// Each number overwrites the fields, so the last number returned is the one shown.
				// A contact with no numbers leaves both fields, including the name, unchanged.
				while (phone.moveToNext()) {
					String usernum = phone.getString(phone
							.getColumnIndex(Phone.NUMBER));

					edit_name.setText(username);
					edit_no.setText(formatePhoneNum(usernum));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both cursors are closed even when a query or read throws partway through.
				if (phone != null)
					phone.close();
				if (cursor != null)
					cursor.close();
			}
		}
	}

	/**
	 * 
	 * 格式化手机号码
	 * */
	private String formatePhoneNum(String num) {

		// Returns "" for null or empty input. Otherwise it removes every "+86", "-" and space. For
		// example, "+86 138-0000-0000" becomes " 138-0000-0000", then " 13800000000", then
		// "13800000000".
		String phoneNum = "";
		if (num != null && !"".equals(num)) {
			phoneNum = num;
			// 格式化手机号
			if (phoneNum.contains("+86")) {
				phoneNum = phoneNum.replace("+86", "");
			}
			if (phoneNum.contains("-")) {
				phoneNum = phoneNum.replace("-", "");
			}
			if (phoneNum.contains(" ")) {
				phoneNum = phoneNum.replace(" ", "");
			}
		}
		return phoneNum;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
