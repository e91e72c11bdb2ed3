/*
 * Lets a member view and edit their work details and save them through
 * GetDataMethod.saveWorkInfos. initView loads three lookup lists from the local TBL_APP_BASEDATA
 * table and binds the views. initData then reads the "mapMemberInfos" extra; when work info
 * already exists, it prefills the form, computes the default spinner positions, and starts a
 * thread that looks up the saved address names. Both the address lookup and the save run on worker
 * threads, which hand back through mHandler with messages 4098 and 4097. Area picking goes through
 * SelectAreaActivity, whose 1002 result replaces the area codes.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import java.util.List;

/**
 * 工作信息
 */
public class WorkInfoActivity extends NomalBaseActivity {
	private TextView title_two_name;// 标题
	private Button btn_back, btn_save;// 后退按钮 保存按钮
	// 工作地址
	private TextView tv_company_lacation;
	// 选择的地址信息
	private HashMap<String, String> mapsArea;
	// 从数据库检索出的地址列表
	private ArrayList<HashMap<String, String>> mapsArealist = new ArrayList<HashMap<String, String>>();
	// 地址代码
	private String AreaCode, cshengcode, cshicode, cxiancode;
	// 取页面信息Map
	private HashMap<String, String> mapMember = new HashMap<String, String>();
	// 单位名称
	private EditText et_company_name;
	// 单位地址
	private EditText et_detail_address;
	// 单位电话
	private EditText et_phone_no;
	// 职务
	private EditText et_position;
	// 月收入
	private EditText et_month_income;
	// 现单位从业年限
	private EditText et_job_age;

	/**
	 * Trimmed copies of the text fields, taken by saveData on the main thread so the save thread
	 * reads plain strings instead of views.
	 */
	private String companyName;
	private String detailAddr;
	private String phoneNo;
	private String position;
	private String monthIncome;
	private String jobAge;

	// 单位性质
	private List<HashMap<String, String>> listPropers;
	/**
	 * Type and code of the row last picked in the nature spinner; saveData sends them, and they
	 * stay null until the spinner fires a selection.
	 */
	private String propers;
	private String cnaturecode;
	// 单位行业
	private List<HashMap<String, String>> listKinds;
	private String kinds;
	private String cclassifycode;
	// 单位规模
	private List<HashMap<String, String>> listScales;
	private String scales;
	private String csizecode;
	// 单位性质
	private Spinner sp_proper;

	// 单位行业
	private Spinner sp_kind;

	// 单位规模
	private Spinner sp_scale;

	/**
	 * Adds nothing to the base class setup; views and data are prepared in the initView and
	 * initData overrides.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 保存接口返回的结果
	private HashMap<String, String> mapReturn;
	// 获取数据库
	private DBService db;

	/**
	 * Fills the three spinner source lists, one query per data type, keeping only rows with
	 * fdatastate '1' and a parent other than 'root'. It also creates db, which checkaddress later
	 * uses.
	 */
	private void getDatadaseData() {
		db = new DBService(WorkInfoActivity.this);
		String sql0 = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_DWXZ' and fdatastate='1' and fparcode <> 'root'";
		listPropers = db.query(sql0);
		String sql1 = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_DWHY' and fdatastate='1' and fparcode <> 'root'";
		listKinds = db.query(sql1);
		String sql2 = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_DWGM' and fdatastate='1' and fparcode <> 'root'";
		listScales = db.query(sql2);

	}

	@Override
	protected void initView() {
		super.initView();
		// Runs before initData builds the spinners, because their adapters and checkselect read
		// these lists. It also sets db for the address lookup thread.
		getDatadaseData();
		baseSetContentView(R.layout.work_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("工作信息");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		tv_company_lacation = (TextView) findViewById(R.id.tv_company_lacation);
		tv_company_lacation.setOnClickListener(this);
		et_company_name = (EditText) findViewById(R.id.et_company_name);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_position = (EditText) findViewById(R.id.et_position);
		et_month_income = (EditText) findViewById(R.id.et_month_income);
		et_job_age = (EditText) findViewById(R.id.et_job_age);
		// 单位性质
		sp_proper = (Spinner) findViewById(R.id.sp_proper);
		// 单位行业
		sp_kind = (Spinner) findViewById(R.id.sp_kind);
		// 单位规模
		sp_scale = (Spinner) findViewById(R.id.sp_scale);
		getTitle(title_two_name, "工作信息");

	}

	@Override
	protected void initData() {
		super.initData();

		mapMember = (HashMap<String, String>) getIntent().getSerializableExtra(
				"mapMemberInfos");
		// Fields are prefilled only when "workEd" equals "true" in any letter case; otherwise the
		// three selection indices stay 0 and each spinner starts on its first row.
		if ("true".equalsIgnoreCase(mapMember.get("workEd"))) {
			// 开线程后台执行检索地址操作
			showProgressDialog(context);
			// The lookup runs off the UI thread and fills mapsArealist before posting 4098, so the
			// handler reads a complete list on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkaddress(mapMember.get("workCshengcode"),
							mapMember.get("workCshicode"),
							mapMember.get("workCxiancode"));
					mHandler.sendEmptyMessage(4098);
				}
			}).start();

			// The saved codes are sent again unless another area is picked.
			cshengcode = mapMember.get("workCshengcode");
			cshicode = mapMember.get("workCshicode");
			// Here AreaCode takes the county code; after a pick, it comes from the "AreaCode"
			// entry of the returned map instead.
			cxiancode = AreaCode = mapMember.get("workCxiancode");
			if (mapMember.containsKey("workCstreet")) {
				et_detail_address.setText(mapMember.get("workCstreet"));
			}
			if (mapMember.containsKey("workCname")) {

				et_company_name.setText(mapMember.get("workCname"));
			}
			if (mapMember.containsKey("workCphone")) {
				et_phone_no.setText(mapMember.get("workCphone"));
			}
			if (mapMember.containsKey("workCduty")) {
				et_position.setText(mapMember.get("workCduty"));
			}
			if (mapMember.containsKey("workCyear")) {
				et_job_age.setText(mapMember.get("workCyear"));
			}
			if (mapMember.containsKey("workCmonthlypay")) {
				et_month_income.setText(mapMember.get("workCmonthlypay"));

			}
			// Turns each stored code into a row index. For example, if the third row of
			// listPropers has an fdatacode equal to workCnaturecode, Propersselect becomes 2.
			Propersselect = checkselect(listPropers,
					mapMember.get("workCnaturecode"));
			Kindsselect = checkselect(listKinds,
					mapMember.get("workCclassifycode"));
			Scalesselect = checkselect(listScales,
					mapMember.get("workCsizecode"));
		}
		// 下拉框

		initProperSpinner();
		initKindSpinner();
		initScaleSpinner();
	}

	/**
	 * No field is validated here, so empty inputs are sent as empty strings.
	 */
	private void saveData() {
		// 单位名称
		companyName = et_company_name.getText().toString().trim();
		// 单位地址
		detailAddr = et_detail_address.getText().toString().trim();
		// 电话
		phoneNo = et_phone_no.getText().toString().trim();
		// 职务
		position = et_position.getText().toString().trim();
		// 月收入
		monthIncome = et_month_income.getText().toString().trim();
		// 从业年限
		jobAge = et_job_age.getText().toString().trim();
		// The dialog stays up until the 4097 case of mapHandler cancels it.
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// AreaCode and the province, city and county codes are the saved ones from
				// initData, or those of a 1002 result from SelectAreaActivity.
				mapReturn = GetDataMethod.saveWorkInfos(
						WorkInfoActivity.this, Constants.getCurTime(),
						UskyApplication.CI_NO, companyName, AreaCode,
						detailAddr, phoneNo, position, jobAge, monthIncome,
						propers, kinds, scales, cshengcode, cshicode,
						cxiancode, cnaturecode, cclassifycode, csizecode);
				// mapReturn is assigned before this message is sent, so the handler sees the
				// response; a null response leads to the generic load-error toast.
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that creates the activity; both
	 * cases can therefore touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 保存工作信息返回，关闭对话框并提示结果
			case 4097: {
				CancelProgressDialog();
				if (mapReturn != null) {
					// A returnCode of "1" or "0" counts as success: the screen returns RESULT_OK
					// and closes. Any other code only shows returnMsg and keeps the form open.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						setResult(RESULT_OK);
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
			// 地址检索完成，关闭对话框并显示地址
			case 4098: {
				CancelProgressDialog();
				// The rows arrive sorted by farea_lvl, so their fdataname values are joined in
				// that order with no separator. If nothing matched, the label keeps its earlier
				// text.
				if (mapsArealist != null && mapsArealist.size() > 0) {
					String workAreaName = "";
					for (int i = 0; i < mapsArealist.size(); i++) {
						workAreaName += mapsArealist.get(i).get("fdataname");
					}

					tv_company_lacation.setText(workAreaName);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	// 单位性质默认选择
	private int Propersselect;
	// 单位行业默认选择
	private int Kindsselect;
	// 单位规模默认选择
	private int Scalesselect;

	// 单位性质下拉框
	private void initProperSpinner() {
		// 声明一个下拉列表的适配器
		SimpleAdapter sa = new SimpleAdapter(this, listPropers,
				R.layout.simple_adapter, new String[] { "fdataname" },
				new int[] { R.id.tv_show });

		// 设置下拉列表的标题文本
		sp_proper.setAdapter(sa);
		sp_proper.setPrompt("请选择单位性质");
		// Sets the default row chosen in initData, or 0 when no stored code matched.
		sp_proper.setSelection(Propersselect);
		sp_proper.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Every row of listPropers came from the DATA_DWXZ query, so propers always holds
				// 'DATA_DWXZ'; only cnaturecode varies with the choice.
				propers = listPropers.get(position).get("fdatatype");
				cnaturecode = listPropers.get(position).get("fdatacode");
				((TextView) view).setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 单位行业下拉框
	private void initKindSpinner() {
		// 声明一个下拉列表的适配器
		SimpleAdapter sa1 = new SimpleAdapter(this, listKinds,
				R.layout.simple_adapter, new String[] { "fdataname" },
				new int[] { R.id.tv_show });
		sp_kind.setAdapter(sa1);
		sp_kind.setPrompt("请选择单位行业分类");
		sp_kind.setSelection(Kindsselect);
		sp_kind.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same pattern as the nature spinner: kinds is always 'DATA_DWHY', and
				// cclassifycode follows the chosen row.
				kinds = listKinds.get(position).get("fdatatype");
				cclassifycode = listKinds.get(position).get("fdatacode");
				((TextView) view).setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 单位规模下拉框
	private void initScaleSpinner() {
		// 声明一个下拉列表的适配器
		SimpleAdapter sa2 = new SimpleAdapter(this, listScales,
				R.layout.simple_adapter, new String[] { "fdataname" },
				new int[] { R.id.tv_show });
		sp_scale.setAdapter(sa2);
		sp_scale.setPrompt("请选择单位规模");
		sp_scale.setSelection(Scalesselect);
		sp_scale.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// scales is always 'DATA_DWGM', and csizecode follows the chosen row.
				scales = listScales.get(position).get("fdatatype");
				csizecode = listScales.get(position).get("fdatacode");
				((TextView) view).setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	// 点击监听
	@Override
	public void onClick(View v) {
		// The click is traced first, then the base class handles it, before this screen's own
		// buttons are dispatched.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		// 点击保存，保存工作信息
		case R.id.btn_save: {
			saveData();
			break;
		}
		// 点击后退
		case R.id.title_two_back: {
			finish();
			break;
		}
		// 单位地址
		case R.id.tv_company_lacation: {
			Intent intent = new Intent(WorkInfoActivity.this,
					SelectAreaActivity.class);
			// mapsArea is null until an area has been picked, so only later openings of the picker
			// receive the previous choice.
			intent.putExtra("citydata", mapsArea);
			// Request code 0 is not checked later; onActivityResult switches on the result code
			// only.
			startActivityForResult(intent, 0);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 carries a picked area, under "infos"; any other result, including
		// a cancel, leaves the address and codes unchanged.
		switch (resultCode) {
		// 选择地址返回
		case 1002: {
			mapsArea = (HashMap<String, String>) data.getExtras()
					.getSerializable("infos");
			if (mapsArea != null) {
				tv_company_lacation.setText(mapsArea.get("provinceName")
						+ mapsArea.get("cityName") + mapsArea.get("countyName"));
				// 地区编码
				AreaCode = mapsArea.get("AreaCode");
				// 省市县编码
				cshengcode = mapsArea.get("prvCode");
				cshicode = mapsArea.get("cityCode");
				cxiancode = mapsArea.get("countyCode");
			}
			break;
		}
		default:
			break;
		}
	}

	// 根据省市县编码检索地址
	private void checkaddress(String cshengcode, String cshicode,
			String cxiancode) {
		// Matches up to one DATA_ADDR row per code, ordered by farea_lvl, which gives the display
		// order used in the 4098 case.
		String sql = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR'  "
				+ "and (fdatacode="
				+ cshengcode
				+ " or fdatacode="
				+ cshicode
				+ " or  fdatacode="
				+ cxiancode + ")" + "  order by farea_lvl";
		// Replaces mapsArealist as a whole; the handler reads it only after 4098 is posted.
		mapsArealist = (ArrayList<HashMap<String, String>>) db.query(sql);

	}

	// 查找默认选中项的位置，找不到时返回0
	private int checkselect(List<HashMap<String, String>> list, String checkstr) {
		// Returns the index of the first row whose fdatacode equals checkstr ignoring case, or 0
		// when none does, so an unmatched stored code selects the first entry. A null checkstr
		// also returns 0.
		int i = 0;
		for (; i < list.size(); i++) {
			if (checkstr != null && checkstr.equalsIgnoreCase(list.get(i).get("fdatacode"))) {
				return i;
			}
		}
		return 0;
	}
}
