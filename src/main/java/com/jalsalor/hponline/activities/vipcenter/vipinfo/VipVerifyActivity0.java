/*
 * Collects a real name, an ID-card number and an area, checks the ID locally and sends it to the
 * server for real-name verification. The area comes back from SelectAreaActivity through
 * onActivityResult, which stores the province, city and county codes sent with the request. verify
 * runs the request on a background thread, stores the reply in mapReturn and posts 4097. mHandler
 * then closes the progress dialog and, on return code 1 or 0, updates the shared user info and
 * opens VipVerifySuccessActivity. The tab extra decides whether leaving leads to MainTabActivity.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;

import java.util.HashMap;

public class VipVerifyActivity0 extends NomalBaseActivity {

	private Button btn_back;
	private EditText edit_name, edit_no;

	private RelativeLayout relayout_area;
	private TextView tv_area;
	private Button btn_verify;
	private TextView title_two_name;
	private String prvcd, ctycd, countyCode;
	private Context context;

	private String realName;
	private String idCard;
	/**
	 * Mode passed by the caller. With "100", both the back button and the finish listener open
	 * MainTabActivity.
	 */
	private String tab = "";

	/**
	 * Sent to the area picker and replaced by its result, so the picker receives the last chosen
	 * area.
	 */
	private HashMap<String, String> mapCitys = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_verify0);
		// 获取开关样式
		tab = getIntent().getStringExtra("tab");

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("实名认证");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_no = (EditText) findViewById(R.id.edit_no);

		relayout_area = (RelativeLayout) findViewById(R.id.relayout_area);
		relayout_area.setOnClickListener(this);
		tv_area = (TextView) findViewById(R.id.tv_area);

		btn_verify = (Button) findViewById(R.id.btn_verify);
		btn_verify.setOnClickListener(this);

		 setfinishListener(new BaseActivity.FinishListener() {
				
				@Override
				public void isfinishListener() {
					// For any other tab value the listener does nothing.
					if ("100".equalsIgnoreCase(tab)) {
						Intent intent = new Intent(context,MainTabActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});
		 getTitle(title_two_name, "实名认证");
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:// 返回
			// In mode "100" this branch only starts MainTabActivity and does not finish this
			// screen.
			if ("100".equalsIgnoreCase(tab)) {
				Intent intent = new Intent(this, MainTabActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		case R.id.relayout_area:
			Intent intent = new Intent(this, SelectAreaActivity.class);
			intent.putExtra("citydata", mapCitys);
			startActivityForResult(intent, 1001);
			break;
		case R.id.btn_verify:
			verify();
			break;
		default:
			break;
		}
	}

	private HashMap<String, String> mapReturn;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 4097:
				if (mapReturn != null) {
					// Both 1 and 0 count as success. Any other code shows the server's message and
					// keeps the screen open for another try.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						Intent mIntent = new Intent(context,
								VipVerifySuccessActivity.class);
						mIntent.putExtra("idCard", idCard);
						mIntent.putExtra("tab", tab);
						mIntent.putExtra("isact", mapReturn.get("isact"));
						mIntent.putExtra("actmsg", mapReturn.get("actmsg"));
						// The verified name and ID are stored in the shared user info before
						// leaving, so other screens see them at once.
						UskyApplication.USERINFO.setCi_rel_nm(realName);
						UskyApplication.USERINFO.setIdno(idCard);
						try{
						// The second character of the status string is set to '1'. A null or
						// one-character string throws, and the exception is caught so the success
						// screen still opens.
						String authen = UskyApplication.USERINFO.getAuh_sts_bit();
						byte[] authens = authen.getBytes();
						authens[1] = '1';
						String authen1 = new String(authens);
						UskyApplication.USERINFO.setAuh_sts_bit(authen1);
						}catch(Exception e){
							e.printStackTrace();
						}
						startActivity(mIntent);
						finish();
					}else { showToast(mapReturn.get("returnMsg")); }
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1001:
			// Only result code 1002 carries a chosen area. Other results keep the earlier choice.
			if (resultCode == 1002) {
				mapCitys = (HashMap<String, String>) data
						.getSerializableExtra("infos");
				tv_area.setText(mapCitys.get("provinceName")
						+ mapCitys.get("cityName") + mapCitys.get("countyName"));
				prvcd = mapCitys.get("prvCode");
				ctycd = mapCitys.get("cityCode");
				countyCode = mapCitys.get("countyCode");
			}
			break;
		}
	}

	/**
	 * 访问服务端验证
	 */
	private void verify() {
		realName = edit_name.getText().toString().trim();
		idCard = edit_no.getText().toString().trim();

		// Only the ID number is validated here, and the name is sent as entered.
		if (TextUtils.isEmpty(idCard)) {
			showToast("请输入身份证号码");
		} else if (!RegularExp.patternIdcard(idCard)) {
			showToast("身份证格式不正确,请重新输入");
		} else {
			String age = "";

			// Both branches build seven characters from the birth-date part. The 18-digit branch
			// takes seven digits from index 6. The 15-digit branch takes five and prefixes "19".
			// For example, a 15-digit number with "85061" at index 6 gives "1985061".
			if (idCard.length() == 18) {
				 age = idCard.substring(6, 13);
			} else {
				 age = "19" + idCard.substring(6, 11);
			}
			int ages = DateUtils.yearBetween(age);
			// Under 18 ends here with a toast and no request.
			if (ages < 18) {
				showToast("必须是满18岁");
			} else {
				showProgressDialog(this);
				new Thread(new Runnable() {

					@Override
					public void run() {
						// prvcd, ctycd and countyCode stay null until an area has been picked.
						mapReturn = GetDataMethod.verifyRealName(context,
								Constants.getCurTime(), UskyApplication.CI_NO,
								realName, "0", idCard, prvcd, ctycd,
								countyCode, "");
						mHandler.sendEmptyMessage(4097);
					}
				}).start();
			}

		}

	}

}
