/*
 * Shows the member's basic profile (user id, nickname, real name, ID number) from the
 * mapMemberInfos intent extra, plus three spinners for education, housing and marriage. The
 * spinners get their choices from the local base-data table. initView loads the three lists
 * through DBService and binds the views. initData then maps each stored member code to a list
 * index with checkselect and builds the spinners at those positions. Each spinner's listener keeps
 * the chosen row's description and code in the matching Str and Strcode fields.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.data.db.DBService;

import java.util.HashMap;
import java.util.List;

public class BasicInfoActivity extends NomalBaseActivity {
	private Button btn_back, btn_save;
	private TextView title_two_name, tv_username, tv_nickname, tv_realname, tv_id_card;
	private Spinner sp_edu_info_fill, sp_house_condition_fill, sp_marrage_fill;
	private List<HashMap<String, String>> eduLevel, houseStatus, marriageStatus;
	/**
	 * Start positions for the three spinners, computed by checkselect from the member's stored
	 * codes; each falls back to 0 when its code is not in the list.
	 */
	private int eduselect, houseselect, marrselect;
	private HashMap<String, String> mapMemberInfos;
	private HashMap<String, String> mapReturn;
	/**
	 * The fdesc and fdatacode of the current choice in each spinner, kept up to date by the
	 * item-selected listeners.
	 */
	private String username, userid, idnum, eduStr, houseStr, marrStr, eduStrcode,
			marrStrcode, houseStrcode;
	private DBService db;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	private void getDataBaseData() {// 查询数据库中枚举类型的ID
		db = new DBService(this);
		eduLevel = (List<HashMap<String, String>>) db
				.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_JYCD' and fdatastate='1' and fparcode <> 'root'");
		houseStatus = (List<HashMap<String, String>>) db
				.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ZFQK' and fdatastate='1' and fparcode <> 'root'");
		marriageStatus = (List<HashMap<String, String>>) db
				.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_KYQK' and fdatastate='1' and fparcode <> 'root'");

	}

	protected void initView() {
		super.initView();
		// Runs before the layout is set, so the lists are ready by the time initData computes
		// indexes and builds the spinners.
		getDataBaseData();

		baseSetContentView(R.layout.basic_info);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("基本信息");

		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		sp_edu_info_fill = (Spinner) findViewById(R.id.sp_edu_info_fill);
		sp_house_condition_fill = (Spinner) findViewById(R.id.sp_house_condition_fill);
		sp_marrage_fill = (Spinner) findViewById(R.id.sp_marrage_fill);
		getTitle(title_two_name, "基本信息");
	}

	// 婚姻情况的Spinner

	private void initMarrSpinner() {
		// Each spinner row shows fdataname in R.id.tv_show. The list order from the query fixes
		// the indexes used by setSelection and by the listener.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, marriageStatus,
				R.layout.simple_adapter, new String[] { "fdataname" }, new int[] { R.id.tv_show });
		sp_marrage_fill.setAdapter(simpleAdapter);
		sp_marrage_fill.setPrompt("请选择婚姻情况");
		// The start position is applied before the listener is attached. When the spinner lays
		// out, it reports its selected row, which fills marrStr and marrStrcode even if the user
		// never touches it.
		sp_marrage_fill.setSelection(marrselect);
		sp_marrage_fill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Indexes the same list the adapter was built from, so arg2 maps straight to a
				// row. The chosen view is cast to TextView and right-aligned, which relies on the
				// simple_adapter row being a TextView.
				marrStr = (String) marriageStatus.get(arg2).get("fdesc");
				marrStrcode = (String) marriageStatus.get(arg2).get("fdatacode");
				((TextView) arg1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	// 所住房产的Spinner
	private void initHouseSpinner() {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, houseStatus,
				R.layout.simple_adapter, new String[] { "fdataname" }, new int[] { R.id.tv_show });
		sp_house_condition_fill.setAdapter(simpleAdapter);
		sp_house_condition_fill.setPrompt("请选择住房情况");
		sp_house_condition_fill.setSelection(houseselect);
		sp_house_condition_fill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same pattern as the marriage spinner, filling houseStr and houseStrcode.
				houseStr = (String) houseStatus.get(arg2).get("fdesc");
				houseStrcode = (String) houseStatus.get(arg2).get("fdatacode");
				((TextView) arg1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	// 教育程度的Spinner
	private void initEduSpinner() {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, eduLevel, R.layout.simple_adapter,
				new String[] { "fdataname" }, new int[] { R.id.tv_show });
		sp_edu_info_fill.setAdapter(simpleAdapter);
		sp_edu_info_fill.setPrompt("请选择教育程度");
		sp_edu_info_fill.setSelection(eduselect);
		sp_edu_info_fill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Same pattern again, filling eduStr and eduStrcode.
				eduStr = (String) eduLevel.get(arg2).get("fdesc");
				eduStrcode = (String) eduLevel.get(arg2).get("fdatacode");
				((TextView) arg1).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@SuppressWarnings("unchecked")
	protected void initData() {
		super.initData();
		// Requires the mapMemberInfos extra and a prior initView, because the text views and the
		// three lists are used directly. The basic values fill the four formatted strings.
		mapMemberInfos = (HashMap<String, String>) this.getIntent().getSerializableExtra(
				"mapMemberInfos");
		userid = mapMemberInfos.get("basicUserid");
		username = mapMemberInfos.get("basicUsername");
		idnum = mapMemberInfos.get("basicIdnum");
		tv_username.setText(getString(R.string.user_name, userid));
		tv_nickname.setText(getString(R.string.nick_name, mapMemberInfos.get("basicNickname")));
		tv_realname.setText(getString(R.string.real_name, username));
		tv_id_card.setText(getString(R.string.id_card, idnum));
		// Worked example: with education codes A, B, C and an educode of "b", checkselect returns
		// 1, so the spinner starts on B.
		eduselect = checkselect(eduLevel, mapMemberInfos.get("educode"));
		houseselect = checkselect(houseStatus, mapMemberInfos.get("housingcode"));
		marrselect = checkselect(marriageStatus, mapMemberInfos.get("marriagecode"));

		// The spinners are built only after all three indexes are known, since each init method
		// applies its index with setSelection.
		initEduSpinner();
		initHouseSpinner();
		initMarrSpinner();
	}

	private void saveData() {
		showProgressDialog(BasicInfoActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
			}
		}).start();
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_two_back:
				finish();
				break;
			case R.id.btn_save:
				saveData();
				break;
		}
	}

	/**
	 * Handles what 4097. It dismisses the progress dialog and then reads mapReturn: returnCode "1"
	 * or "0" shows returnMsg, sets RESULT_OK and closes the screen. Any other code shows
	 * returnMsg, and a null mapReturn shows the generic load error.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4097:// 保存
					CancelProgressDialog();
					if (mapReturn != null) {
						if ("1".equals(mapReturn.get("returnCode"))
								|| "0".equals(mapReturn.get("returnCode"))) {
							showToast(mapReturn.get("returnMsg"));
							BasicInfoActivity.this.setResult(RESULT_OK);
							BasicInfoActivity.this.finish();
						} else {
							showToast((String) mapReturn.get("returnMsg"));
						}
					} else {
						showToast(getString(R.string.load_data_error));
					}

					break;
			}
		}
	};

	/**
	 * Linear search that compares fdatacode without regard to case. It returns the first matching
	 * index, or 0 when nothing matches or the list is empty. checkstr must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	private int checkselect(List<HashMap<String, String>> arr, String checkstr) {
		for (int i = 0; i < arr.size(); i++) {
			 if(checkstr.equalsIgnoreCase(arr.get(i).get("fdatacode"))){
				 return i ;
			 }
		}
		 return 0;
	}

}
