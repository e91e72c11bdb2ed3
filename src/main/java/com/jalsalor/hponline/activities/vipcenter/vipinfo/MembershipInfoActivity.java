/*
 * Shows the signed-in member's profile and saves edits to it. The option lists for education, job
 * and sex come from a local table through DBService. Member details are fetched on a background
 * thread, and initText puts them into the views. The code fields (educode, jobcode, sexcode,
 * prv_cd, cty_cd, ZoneCd) are filled from the server record and then overwritten by the pick
 * dialogs and the city picker. The save button checks the input and calls saveData, which sends
 * the request off the main thread and reports back through mHandler.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.city.CityPicker;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.DatePickerHelper;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.data.db.DBService;

import java.util.HashMap;
import java.util.List;

/**
 * 会员信息--个人信息
 */
public class MembershipInfoActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	private DBService db;
	private TextView tv_address_fill, tv_birthday;
	private EditText tv_nickname;
	private TextView tv_realname;
	private EditText edt_email;
	private EditText edt_detail_address;
	private Button btn_save;
	private RelativeLayout rel_address;
	private TextView sp_edu_info_fill;
	private TextView sp_sex_info_fill;
	private TextView sp_job_condition_fill;
	private RelativeLayout rel_birthday_level, rel_sex_level,
			rel_education_level, rel_house_condition;

	private String Birthday;
	private String Email;
	/**
	 * Codes of the chosen education, job and sex. initText fills them from the server record, the
	 * pick dialogs replace them, and saveData sends them.
	 */
	private String educode, jobcode, sexcode;
	private String PetNM;
	/**
	 * Region codes. initText sets them from the record and the city dialog's confirm button
	 * replaces them. An empty prv_cd blocks saving.
	 */
	private String cty_cd, prv_cd, ZoneCd;
	private String Addr;
	/**
	 * Each row is a map from TBL_APP_BASEDATA column names such as fdatacode and fdataname to
	 * their values. The row order is the order the dialogs list them in.
	 */
	private List<HashMap<String, String>> eduLevel;
	private List<HashMap<String, String>> jobStatus;
	private List<HashMap<String, String>> sexStatus;
	private HashMap<String, String> mapMemberInfos;
	private HashMap<String, String> mapReturn;

	private CityPicker citypicker;
	private AlertDialog dlg = null;
	/**
	 * Positions of the member's codes in the three lists as found by checkselect. A value of -1
	 * means the code was not found, except that sex falls back to 0.
	 */
	private int eduselect = 0, jobselect = 0, sexselect = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Each query keeps one data type and only rows with fdatastate '1' whose fparcode is not
	 * 'root'. Each assignment replaces the whole list.
	 */
	private void getDataBaseData() {
		// 教育程度
		db = new DBService(this);
		eduLevel = db
				.query("select * from TBL_APP_BASEDATA where  fdatatype = 'DATA_JYCD' and fdatastate='1' and fparcode <> 'root'");
		// 从事职业
		jobStatus = db
				.query("select * from TBL_APP_BASEDATA where fdatatype = 'OCC' and fdatastate='1' and fparcode <> 'root'");
		// 性别
		sexStatus = db
				.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_SEX' and fdatastate='1' and fparcode <> 'root'");
	}

	@Override
	protected void initView() {
		super.initView();
		// 获取数据库数据
		getDataBaseData();

		baseSetContentView(R.layout.membership_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("会员信息");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_address_fill = (TextView) findViewById(R.id.tv_address_fill);// 住址
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);// 出生年月
		tv_nickname = (EditText) findViewById(R.id.tv_nickname);// 昵称
		tv_realname = (TextView) findViewById(R.id.tv_realname);// 真实姓名
		edt_email = (EditText) findViewById(R.id.edt_email);// 联系邮箱
		edt_detail_address = (EditText) findViewById(R.id.edt_detail_address);// 详细地址

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		rel_address = (RelativeLayout) findViewById(R.id.rel_address);
		rel_address.setOnClickListener(this);

		sp_edu_info_fill = (TextView) findViewById(R.id.sp_edu_info_fill);
		sp_sex_info_fill = (TextView) findViewById(R.id.sp_sex_info_fill);
		sp_job_condition_fill = (TextView) findViewById(R.id.sp_job_condition_fill);

		rel_birthday_level = (RelativeLayout) findViewById(R.id.rel_birthday_level);
		rel_birthday_level.setOnClickListener(this);

		rel_sex_level = (RelativeLayout) findViewById(R.id.rel_sex_level);
		rel_education_level = (RelativeLayout) findViewById(R.id.rel_education_level);
		rel_house_condition = (RelativeLayout) findViewById(R.id.rel_house_condition);
		rel_sex_level.setOnClickListener(this);
		rel_house_condition.setOnClickListener(this);
		rel_education_level.setOnClickListener(this);
		getTitle(title_two_name, "会员信息");
	}

	/**
	 * 初始化性别
	 */
	private void initsexSpinner() {
		try {
			// Builds a dialog listing the fdataname of each sexStatus row. A tap stores that row's
			// code and shows its name.
			HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle(Html
					.fromHtml("<font color='black'>请选择性别</font>"));
			MyMKPoiInfoAdapter myMKPoiInfoAdapter = new MyMKPoiInfoAdapter(
					this, sexStatus, "fdataname");
			builder.setAdapter(myMKPoiInfoAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the position tapped in the adapter, and the adapter is
							// built on this same list, so it indexes sexStatus directly.
							sexStr = sexStatus.get(which).get("fdatatype");
							sexcode = sexStatus.get(which).get("fdatacode");
							sp_sex_info_fill.setText(sexStatus.get(which).get(
									"fdataname"));
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 初始化获取的个人信息
				mapMemberInfos = GetDataMethod.getMemInfo(context,
						UskyApplication.CI_NO);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	private String sexStr;
	private String eduStr;
	private String jobStr;

	private void initJobSpinner() {
		try {
			HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>请选择从事职业</font>"));
			MyMKPoiInfoAdapter myMKPoiInfoAdapter = new MyMKPoiInfoAdapter(
					this, jobStatus, "fdataname");
			builder.setAdapter(myMKPoiInfoAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This sets jobcode only on the local field. The server is not told
							// until the user presses save.
							jobStr = jobStatus.get(which).get("fdatatype");
							jobcode = jobStatus.get(which).get("fdatacode");
							sp_job_condition_fill.setText(jobStatus
									.get(which).get("fdataname"));
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEduSpinner() {
		try {
			HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>请选择教育程度</font>"));
			MyMKPoiInfoAdapter myMKPoiInfoAdapter = new MyMKPoiInfoAdapter(
					this, eduLevel, "fdataname");
			builder.setAdapter(myMKPoiInfoAdapter,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							eduStr = eduLevel.get(which).get("fdatatype");
							educode = eduLevel.get(which).get("fdatacode");
							sp_edu_info_fill.setText(eduLevel.get(which).get(
									"fdataname"));
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		// A returnCode of "1" means the load worked. Any other code shows the server's returnMsg,
		// and a null map shows the generic load error.
		if (mapMemberInfos != null) {
			if ("1".equals(mapMemberInfos.get("returnCode"))) {
				// 初始化text的内容
				initText();
			} else {
				showToast(mapMemberInfos.get("returnMsg"));
			}
		} else {
			showToast(getResources().getString(R.string.load_data_error));
		}
	}

	/**
	 * 初始化text的内容
	 */
	private void initText() {
		// Copies the member's codes into the fields first. Saving without a new pick then resends
		// the stored values.
		educode = mapMemberInfos.get("eduFlg");
		jobcode = mapMemberInfos.get("occ");
		sexcode = mapMemberInfos.get("sex");
		prv_cd = mapMemberInfos.get("prvCd");
		cty_cd = mapMemberInfos.get("ctyCd");
		ZoneCd = mapMemberInfos.get("zoneCd");
		eduselect = checkselect(eduLevel, educode);
		jobselect = checkselect(jobStatus, jobcode);
		sexselect = checkselect(sexStatus, sexcode);
		// When the code is not in the list, education and job show a "not chosen" hint. Sex
		// instead shows the first row's name.
		if (eduselect == -1) {
			sp_edu_info_fill.setHint("未选择");
		} else {
			sp_edu_info_fill.setText(eduLevel.get(eduselect).get("fdataname"));
		}
		if (jobselect == -1) {
			sp_job_condition_fill.setHint("未选择");
		} else {
			sp_job_condition_fill.setText(jobStatus.get(jobselect).get(
					"fdataname"));
		}
		if (sexselect == -1) {
			sexselect = 0;
			sp_sex_info_fill.setText(sexStatus.get(sexselect).get("fdataname"));
		} else {
			sp_sex_info_fill.setText(sexStatus.get(sexselect).get("fdataname"));
		}

		tv_realname.setText(TextUtil.setreplace0(mapMemberInfos.get("ciRelNm")));// 真实姓名
		tv_nickname.setText(mapMemberInfos.get("petNM"));// 昵称
		// Converts the stored date to the shown form. For example "19900520" becomes "1990-05-20",
		// and the save button strips the dashes again.
		tv_birthday.setText(DateUtils.changeDateFormat(
				"yyyyMMdd",
				"yyyy-MM-dd", mapMemberInfos.get("birthday"))
				.trim());
		edt_email.setText(mapMemberInfos.get("email"));
		edt_detail_address.setText(mapMemberInfos.get("addr"));
		// The address label joins the province, city and zone name fields with no separator.
		tv_address_fill.setText(mapMemberInfos.get("CPrvCd") + mapMemberInfos.get("CCtyCd") +mapMemberInfos.get("CZoneCd"));
	}

	private String strtlrid = "";

	/**
	 * Shows a progress dialog first. mHandler closes it when message 4097 arrives.
	 */
	private void saveData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If reading the user info throws, strtlrid keeps its previous value and the
					// request still goes out.
					strtlrid = UskyApplication.USERINFO.getCi_no();
				} catch (Exception e) {
				}
				// The real name and PHOTO are taken from the loaded record rather than the screen.
				// This is why the save button refuses when mapMemberInfos is null.
				mapReturn = GetDataMethod.saveBasicInfos(MembershipInfoActivity.this, strtlrid, mapMemberInfos.get("ciRelNm"),
						sexcode, mapMemberInfos.get("PHOTO"), Birthday,
						Email, educode, PetNM, jobcode, prv_cd,cty_cd,ZoneCd,Addr);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.rel_address://选择住址
			showDialog();
			break;
		case R.id.rel_sex_level://性别
			initsexSpinner();
			break;
		case R.id.rel_birthday_level://日期
			DatePickerHelper dph = new DatePickerHelper(MembershipInfoActivity.this, tv_birthday);
			dph.showDialog("请选择日期");
			break;
		case R.id.rel_education_level://教育
			initEduSpinner();
			break;
		case R.id.rel_house_condition://职业
			initJobSpinner();
			break;
		case R.id.btn_save://保存
			// The checks run in order: nickname, sex, birthday, email presence, email format,
			// region, loaded record. The first failure shows its message and stops. The detail
			// address may be empty.
			PetNM = tv_nickname.getText().toString().trim();
			if (TextUtils.isEmpty(PetNM)) {
				showToast("请输入昵称");
				return;
			}
			if (TextUtils.isEmpty(sexcode)) {
				showToast("请选择您的性别");
				return;
			}
			// "1990-05-20" becomes "19900520". The birthday counts as missing only when nothing is
			// left after trimming.
			Birthday = tv_birthday.getText().toString().trim().replace("-", "");
			if (TextUtils.isEmpty(Birthday)) {
				showToast("请填写您的生日");
				return;
			}
			Email = edt_email.getText().toString().trim();
			if(TextUtils.isEmpty(Email)) {
				showToast("请填写您的邮箱地址");
				return;
			}
			//判断邮箱格式
			if(!RegularExp.patternEmai(Email)) {
				showToast("邮箱格式不正确");
				return;
			}

			if (TextUtils.isEmpty(prv_cd)) {
				showToast("请选择地区");
				return;
			}
			Addr = edt_detail_address.getText().toString().trim();
			if (mapMemberInfos == null) {
				showToast(getString(R.string.load_data_error));
				return;
			}
			saveData();
			break;
		// Only buttons in the city dialog have these ids, and showDialog sets citypicker and dlg
		// before they can be clicked. The new codes take effect on the next save.
		case R.id.confirm_btn:
			tv_address_fill.setText(citypicker.getCity_string());
			prv_cd = citypicker.getProvinceCode();
			cty_cd = citypicker.getCityCode();
			ZoneCd = citypicker.getzone_Code();
			dlg.cancel();
			break;
		case R.id.cancel_btn:
			dlg.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument constructor when the activity is created, so it binds to that
	 * thread's looper. The worker thread's result is therefore handled there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4097) {
				CancelProgressDialog();
				if (mapReturn != null) {
					// Both "1" and "0" count as success. The user is marked complete and the
					// screen closes. Any other code shows returnMsg and keeps the screen open.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						try {		
							UskyApplication.USERINFO.setUcomplete("true");
						} catch (Exception e) {

						}
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		}
	};

	/**
	 * 查找代码在列表中的位置，找不到返回-1
	 */
	private int checkselect(List<HashMap<String, String>> list, String checkstr) {
		// Compares codes ignoring case. For example, with codes "01" and "02" and checkstr "02",
		// it returns 1. A null checkstr or an empty list returns -1.
		for (int i = 0; i < list.size(); i++) {
			if (checkstr != null && (checkstr.equalsIgnoreCase(list.get(i).get("fdatacode")))) {
				return i;
			}
		}
		return -1;
	}

	// citypick选择
	private void showDialog() {

		// Builds the city dialog in code. Its confirm and cancel buttons report to this activity's
		// onClick.
		dlg = new AlertDialog.Builder(this.context).create();
		View view = getLayoutInflater().inflate(R.layout.choose_city_dialog,
				null);

		Animation animation = AnimationUtils.loadAnimation(this.context,
				R.anim.bidding_detail_buttom_menu_anim);
		view.setAnimation(animation);
		dlg.setCanceledOnTouchOutside(true);
		// The dialog is shown before its window gets the content view and layout settings, because
		// those settings act on the window of a dialog that is already showing.
		dlg.show();
		final Window localWindow = dlg.getWindow();
		localWindow.getAttributes();
		localWindow.setContentView(view);
		localWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		localWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		localWindow.setGravity(Gravity.BOTTOM);
		final RelativeLayout investrlt = (RelativeLayout) view
				.findViewById(R.id.investrlt);
		// Before layout the height is still 0. Posting reads it after the view has been measured,
		// then sizes the window to full width and the picker's height.
		investrlt.post(new Runnable() {
			@Override
			public void run() {
				int height = investrlt.getHeight();
				localWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						height);
			}
		});
		citypicker = (CityPicker) view.findViewById(R.id.citypicker);
		Button cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		Button confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		cancel_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);

	}

}
