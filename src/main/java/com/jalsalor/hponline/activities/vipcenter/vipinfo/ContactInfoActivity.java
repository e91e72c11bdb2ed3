/*
 * Lets the member view and edit contact details (region, street address, mobile number and email)
 * and submit them to the server. initData fills the form from the member map passed in the intent.
 * When that map marks contact info as on record, it also looks up the region names in the local
 * base-data table on a worker thread, and the handler writes them into the location text. Tapping
 * the location opens SelectAreaActivity, whose result replaces the shown name and the four codes
 * that saveData later sends. The save runs on a worker thread, and the handler closes the screen
 * with RESULT_OK when the reply's return code is "0" or "1".
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系信息
 */

public class ContactInfoActivity extends NomalBaseActivity {
	/**
	 * Reply from saveContactInfos, written on the worker thread and read by the handler only after
	 * message 4097.
	 */
	private HashMap<String, String> mapReturn;
	private String detailAddr, phoneNo, emaiAddr;
	private TextView title_two_name;
	private HashMap<String, String> mapsArea, mapMember;
	private TextView tv_lacation;
	private Button btn_back, btn_save;
	private EditText et_detail_address, et_phone_no, et_email_address;
	/**
	 * Region codes sent on save; when loaded from the member map AreaCode equals countyCode, but
	 * the picker result supplies it separately.
	 */
	private String AreaCode, prvCode, cityCode, countyCode;
	private DBService db;
	/**
	 * Rows from checkaddress, ordered by farea_lvl so that the names join in level order.
	 */
	private ArrayList<HashMap<String, String>> mapsArealist = new ArrayList<HashMap<String, String>>();

	/**
	 * Runs on the main thread; worker threads fill mapReturn or mapsArealist first and only then
	 * send 4097 (save reply) or 4098 (region lookup done).
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				CancelProgressDialog();
				if (mapReturn != null) {
					// Both "0" and "1" count as success: the message is shown, the caller gets
					// RESULT_OK and the screen closes; any other code only shows the message and
					// keeps the form open for another try.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast((String) mapReturn.get("returnMsg"));
						setResult(RESULT_OK);
						finish();
					} else {
						showToast((String) mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4098:
				CancelProgressDialog();
				// An empty lookup leaves the location text as it was, for example when none of the
				// three codes matches an active row.
				if (mapsArealist != null && mapsArealist.size() > 0) {
					String address = "";
					for (int i = 0; i < mapsArealist.size(); i++) {
						// Names are joined with no separator, so three rows give province, city
						// and county names run together in one string.
						address += (String) mapsArealist.get(i).get("fdataname");
					}
					tv_lacation.setText(address);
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
		baseSetContentView(R.layout.contact_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("联系信息");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_lacation = (TextView) findViewById(R.id.tv_lacation);
		tv_lacation.setOnClickListener(this);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_email_address = (EditText) findViewById(R.id.et_email_address);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();
		// The database helper must exist before the lookup thread calls checkaddress.
		db = new DBService(context);
		mapMember = (HashMap) getIntent().getSerializableExtra(
				"mapMemberInfos");
		// "linkEd" equal to "true" in any case means contact info is already on record and is
		// loaded into the form.
		if ("true".equalsIgnoreCase(mapMember.get("linkEd"))) {
			showProgressDialog(context);
			// The lookup runs off the main thread; its result reaches the screen through message
			// 4098.
			new Thread(new Runnable() {
				public void run() {
					checkaddress(mapMember.get("linkShengcode"),
							mapMember.get("linkShicode"),
							mapMember.get("linkXiancode"));
					mHandler.sendEmptyMessage(4098);
				}
			}).start();
			// The saved codes are sent again unless another area is picked.
			prvCode = mapMember.get("linkShengcode");
			cityCode = mapMember.get("linkShicode");
			countyCode = AreaCode = mapMember.get("linkXiancode");
			if (mapMember.containsKey("linkStreet")) {
				et_detail_address.setText(mapMember.get("linkStreet"));
			}
			if (mapMember.containsKey("linkEmail")) {
				et_email_address.setText(mapMember.get("linkEmail"));
			}
			if (mapMember.containsKey("linkMobile")) {
				et_phone_no.setText(mapMember.get("linkMobile"));
			}
		}

	}

	private void saveData() {
		// Field values are read and trimmed on the main thread before the worker starts, so the
		// worker only uses these copies.
		detailAddr = et_detail_address.getText().toString().trim();
		phoneNo = et_phone_no.getText().toString().trim();
		emaiAddr = et_email_address.getText().toString().trim();
		String s_lacation = tv_lacation.getText().toString().trim();
		showProgressDialog(ContactInfoActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// AreaCode and the three region codes are the saved ones from initData, or those
				// picked in SelectAreaActivity.
				mapReturn = GetDataMethod.saveContactInfos(ContactInfoActivity.this,
						Constants.getCurTime(), UskyApplication.CI_NO, AreaCode,
						detailAddr, phoneNo, emaiAddr, prvCode, cityCode,
						countyCode);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.tv_lacation:
			// Request code 0 is not checked later; onActivityResult branches on the result code
			// only.
			Intent intent = new Intent(ContactInfoActivity.this,SelectAreaActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_save:
			saveData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 carries a chosen area in the "infos" extra; any other result, such
		// as leaving the picker, keeps the current codes and text.
		switch (resultCode) {
		case 1002:
			mapsArea = (HashMap<String, String>) data.getExtras()
					.getSerializable("infos");
			if (mapsArea != null) {
				tv_lacation.setText(mapsArea.get("provinceName")
						+ mapsArea.get("cityName")
						+ mapsArea.get("countyName"));
				// These codes replace the ones loaded in initData, so the next save sends the
				// picked area.
				AreaCode = mapsArea.get("AreaCode");
				prvCode = mapsArea.get("prvCode");
				cityCode = mapsArea.get("cityCode");
				countyCode = mapsArea.get("countyCode");
			}
			break;
		default:
			break;
		}
	}

	// 按省、市、县编码查询地区名称
	private void checkaddress(String prvCode, String cityCode, String countyCode) {
		// Matches active address rows whose code equals any of the three codes, each inserted as
		// an escaped literal.
		String sql = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' and (fdatacode="
				+ toSqlLiteral(prvCode)
				+ " or fdatacode="
				+ toSqlLiteral(cityCode)
				+ " or  fdatacode="
				+ toSqlLiteral(countyCode) + ")  order by farea_lvl";
		 // Replaces the whole list; this runs on the worker thread before message 4098 is sent.
		 mapsArealist = (ArrayList<HashMap<String, String>>) db.query(sql);


	}

	/**
	 * Null becomes the SQL keyword null, so the comparison "fdatacode=null" matches no row; other
	 * values are single-quoted with embedded quotes doubled, e.g. ab'c becomes 'ab''c'.
	 */
	private static String toSqlLiteral(String value) {
		return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
	}
}
