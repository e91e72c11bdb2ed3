/*
 * Shows the details of a guarantee agency for a financing project: its profile, its guarantee
 * statistics, its approval progress and up to three qualification images. initView reads the
 * "mapReturn" and "lnno" Intent extras, binds the views and starts getData. getData runs
 * GetDataMethod.getGuaranteeDetails on a worker thread, stores the response in the mapReturn field
 * and sends message 210 to dataLoadHandler. refreshItfData reads that field, fills assuDtl and
 * assuQualList, and calls initdata. initdata renders those two plus mapdata from the Intent, so
 * mapdata must be set before any response is handled.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.EllipsizingTextView;
import com.jalsalor.hponline.custom.view.RemoteImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 融资详情-项目界面-担保机构
 */
public class ProjrctGuaranteeAgency extends BaseActivity {

	private Button btn_back;
	private TextView title_two_name;

	private RemoteImageView image_companyicon;
	private TextView tv_companyname;
	private TextView tv_money;
	private TextView tv_website;
	private TextView tv_founding_time;
	private TextView tv_working_time;
	private TextView tv_address;
	private TextView tv_phone;
	private EllipsizingTextView tv_brief;

	private TextView tv_imagename0;
	private TextView tv_imagename1;
	private TextView tv_imagename2;
	private RemoteImageView image0;
	private RemoteImageView image1;
	private RemoteImageView image2;
	private Button btn_morepic;

	private TextView tv_success;
	private TextView tv_moneya;
	private TextView tv_payoff;
	private TextView tv_repaymenting;
	private TextView tv_overdue;
	private TextView tv_daic;
	private TextView tv_wdb;

	private LinearLayout layout_zczj;
	private LinearLayout layout_gswz;
	private LinearLayout layout_cltime;
	private LinearLayout layout_hztime;
	private LinearLayout layout_gsdz;
	private LinearLayout layout_lxdh;
	private LinearLayout layout_gsjj;
	private LinearLayout layout_zzwj;
	private LinearLayout layout_dbjl;
	private LinearLayout layout_jbxx;
	private LinearLayout layout_sxed;// 授信额度

	private RelativeLayout layout_image0;
	private RelativeLayout layout_image1;
	private RelativeLayout layout_image2;

	private ProgressBar pb; // 状态进度条
	private TextView tv_progress; // 状态百分比

	/**
	 * Profile fields from the response's "assuDtl" entry, such as ORG_NM, REG_FUNDS, WEBSITE and
	 * COMPANY_INFO. It stays null until a response with returnCode "1" arrives.
	 */
	private HashMap<String, String> assuDtl;
	/**
	 * Attachment records, each with ATT_PATH and ATT_NAME. The first three fill the image slots,
	 * and the whole list is passed on by the more-pictures button.
	 */
	private ArrayList<HashMap<String, String>> assuQualList;
	private String lnno;
	private String orgno;

	/**
	 * Response of getGuaranteeDetails, written by the worker thread in getData. This is not the
	 * Intent extra that happens to share the name "mapReturn"; that one lands in mapdata.
	 */
	private HashMap<String, Object> mapReturn;// 返回参数

	/**
	 * Map passed in under the Intent extra "mapReturn". It supplies ORG_NO for the request, the
	 * ORG_* statistics, CREDIT_QUOTA and the SCHD progress.
	 */
	private HashMap<String, String> mapdata;

	private TextView tv_sxed; // 授信额度code

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		// The starting Intent must carry a HashMap under "mapReturn", because mapdata is
		// dereferenced immediately to read ORG_NO.
		mapdata = (HashMap<String, String>) intent
				.getSerializableExtra("mapReturn");
		lnno = intent.getStringExtra("lnno");
		orgno = mapdata.get("ORG_NO");

		baseSetContentView(R.layout.project_guarantee_agency);
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("担保机构详情");

		image_companyicon = (RemoteImageView) findViewById(R.id.image_companyicon);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_website = (TextView) findViewById(R.id.tv_website);
		tv_founding_time = (TextView) findViewById(R.id.tv_founding_time);
		tv_working_time = (TextView) findViewById(R.id.tv_working_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_imagename0 = (TextView) findViewById(R.id.tv_imagename0);
		tv_imagename1 = (TextView) findViewById(R.id.tv_imagename1);
		tv_imagename2 = (TextView) findViewById(R.id.tv_imagename2);

		image0 = (RemoteImageView) findViewById(R.id.image0);
		image1 = (RemoteImageView) findViewById(R.id.image1);
		image2 = (RemoteImageView) findViewById(R.id.image2);
		btn_morepic = (Button) findViewById(R.id.btn_morepic);

		tv_success = (TextView) findViewById(R.id.tv_success);
		tv_moneya = (TextView) findViewById(R.id.tv_moneya);
		tv_payoff = (TextView) findViewById(R.id.tv_payoff);
		tv_repaymenting = (TextView) findViewById(R.id.tv_repaymenting);
		tv_overdue = (TextView) findViewById(R.id.tv_overdue);
		tv_daic = (TextView) findViewById(R.id.tv_daic);
		tv_wdb = (TextView) findViewById(R.id.tv_wdb);

		tv_brief = (EllipsizingTextView) findViewById(R.id.tv_brief);

		layout_jbxx = (LinearLayout) findViewById(R.id.layout_jbxx);
		layout_zczj = (LinearLayout) findViewById(R.id.layout_zczj);
		layout_cltime = (LinearLayout) findViewById(R.id.layout_cltime);
		layout_hztime = (LinearLayout) findViewById(R.id.layout_hztime);
		layout_gswz = (LinearLayout) findViewById(R.id.layout_gswz);
		layout_gsdz = (LinearLayout) findViewById(R.id.layout_gsdz);
		layout_lxdh = (LinearLayout) findViewById(R.id.layout_lxdh);
		layout_gsjj = (LinearLayout) findViewById(R.id.layout_gsjj);
		layout_zzwj = (LinearLayout) findViewById(R.id.layout_zzwj);
		layout_dbjl = (LinearLayout) findViewById(R.id.layout_dbjl);
		layout_sxed = (LinearLayout) findViewById(R.id.layout_sxed);// 授信额度LinearLayout
		layout_image0 = (RelativeLayout) findViewById(R.id.layout_image0);
		layout_image1 = (RelativeLayout) findViewById(R.id.layout_image1);
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);

		pb = (ProgressBar) findViewById(R.id.pb);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_sxed = (TextView) findViewById(R.id.tv_sxed);
		// The company icon is hidden unconditionally, and nothing in this class shows it again.
		image_companyicon.setVisibility(View.GONE);
		btn_morepic.setOnClickListener(this);
		// Called last so that lnno, orgno and every view field are set before the background
		// request can complete.
		getData();
	}

	/**
	 * Each optional profile row follows the same rule: it is VISIBLE only when its key is present
	 * with a non-empty value, otherwise GONE. A key mapped to "" therefore hides the row just as
	 * an absent key does.
	 */
	private void initdata() {
		if (assuDtl != null) {
			tv_companyname.setText(assuDtl.get("ORG_NM"));

			if (assuDtl.containsKey("REG_FUNDS")
					&& !TextUtils.isEmpty(assuDtl.get("REG_FUNDS"))) {
				layout_zczj.setVisibility(View.VISIBLE);
				tv_money.setText(assuDtl.get("REG_FUNDS") + "万元");
			} else {
				layout_zczj.setVisibility(View.GONE);
			}

			if (assuDtl.containsKey("WEBSITE")
					&& !TextUtils.isEmpty(assuDtl.get("WEBSITE"))) {
				layout_gswz.setVisibility(View.VISIBLE);
				tv_website.setText(assuDtl.get("WEBSITE"));
			} else {
				layout_gswz.setVisibility(View.GONE);
			}

			if (assuDtl.containsKey("REG_TIME")
					&& !TextUtils.isEmpty(assuDtl.get("REG_TIME"))) {
				layout_cltime.setVisibility(View.VISIBLE);
				tv_founding_time.setText(assuDtl.get("REG_TIME"));
			} else {
				layout_cltime.setVisibility(View.GONE);
			}

			if (assuDtl.containsKey("CPA_TIME")
					&& !TextUtils.isEmpty(assuDtl.get("CPA_TIME"))) {
				layout_hztime.setVisibility(View.VISIBLE);
				tv_working_time.setText(assuDtl.get("CPA_TIME"));
			} else {
				layout_hztime.setVisibility(View.GONE);
			}

			if (assuDtl.containsKey("Address")
					&& !TextUtils.isEmpty(assuDtl.get("Address"))) {
				layout_gsdz.setVisibility(View.VISIBLE);
				tv_address.setText(assuDtl.get("Address"));
			} else {
				layout_gsdz.setVisibility(View.GONE);
			}

			if (assuDtl.containsKey("Tel")
					&& !TextUtils.isEmpty(assuDtl.get("Tel"))) {
				layout_lxdh.setVisibility(View.VISIBLE);
				tv_phone.setText(assuDtl.get("Tel"));
			} else {
				layout_lxdh.setVisibility(View.GONE);
			}

			// The basic-info header appears only if at least one of the six rows above is showing.
			// isShown also requires every ancestor to be visible and the view to be attached, so
			// this depends on the layout's hierarchy as well as on the rows' own flags.
			if (layout_zczj.isShown() || layout_gswz.isShown()
					|| layout_cltime.isShown() || layout_hztime.isShown()
					|| layout_gsdz.isShown() || layout_lxdh.isShown()) {
				layout_jbxx.setVisibility(View.VISIBLE);
			} else {
				layout_jbxx.setVisibility(View.GONE);
			}

			if (assuDtl.containsKey("COMPANY_INFO")
					&& !TextUtils.isEmpty(assuDtl.get("COMPANY_INFO"))) {
				layout_gsjj.setVisibility(View.VISIBLE);
				tv_brief.setText(assuDtl.get("COMPANY_INFO"));
			} else {
				layout_gsjj.setVisibility(View.GONE);
			}

		}

		if (mapdata != null) {
			// The statistics block is hidden when none of the seven keys exist, or when every one
			// of them is empty. Otherwise all seven values are written, including any that are
			// empty.
			if (mapdata.containsKey("ORG_TOTAL_AMT")
					|| mapdata.containsKey("ORG_STS_A")
					|| mapdata.containsKey("ORG_NUM")
					|| mapdata.containsKey("ORG_STS_B")
					|| mapdata.containsKey("ORG_STS_C")
					|| mapdata.containsKey("ORG_STS_D")
					|| mapdata.containsKey("ORG_STS_E")) {
				if (TextUtils.isEmpty(mapdata.get("ORG_TOTAL_AMT"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_A"))
						&& TextUtils.isEmpty(mapdata.get("ORG_NUM"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_B"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_C"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_D"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_E"))) {
					layout_dbjl.setVisibility(View.GONE);
				} else {
					tv_moneya.setText(PublicUtil.formatMoney(mapdata
							.get("ORG_TOTAL_AMT")));
					tv_payoff.setText(mapdata.get("ORG_STS_A"));
					tv_success.setText(mapdata.get("ORG_NUM"));
					tv_repaymenting.setText(mapdata.get("ORG_STS_B"));
					tv_overdue.setText(mapdata.get("ORG_STS_C"));
					tv_daic.setText(mapdata.get("ORG_STS_D"));
					tv_wdb.setText(mapdata.get("ORG_STS_E"));
				}
			} else {
				layout_dbjl.setVisibility(View.GONE);
			}
			// 拟授信额度
			if (mapdata.containsKey("CREDIT_QUOTA")
					&& !TextUtils.isEmpty(mapdata.get("CREDIT_QUOTA"))) {
				layout_sxed.setVisibility(View.VISIBLE);
				tv_sxed.setText(mapdata.get("CREDIT_QUOTA") + "万元");
			} else {
				layout_sxed.setVisibility(View.GONE);
			}

			String SCHD = mapdata.get("SCHD");
			// A missing or empty SCHD counts as 0. For "45.6" the bar is set to 45 (truncated) and
			// the label reads "45.6%". A non-numeric value makes Float.valueOf throw
			// NumberFormatException, which refreshItfData catches, so the attachment section below
			// is then never filled.
			if (TextUtils.isEmpty(SCHD)) {
				SCHD = "0";
			}
			float FCHD = Float.valueOf(SCHD);
			pb.setProgress((int) FCHD);
			tv_progress.setText(FCHD + "%");

		}

		if (assuQualList != null) {
			// Only the first three attachments are shown. For sizes 1 and 2 the unused slots
			// become INVISIBLE, not GONE, so their space is kept. An empty list leaves all slots
			// unfilled with the section still visible. A null list hides the whole qualification
			// section.
			int size = assuQualList.size();
			if (size == 1) {
				// The image URL is a fixed upload base address with ATT_PATH appended directly,
				// with no separator or encoding added.
				image0.setImageUrl("http://files.example:8099/upload/"
						+ assuQualList.get(0).get("ATT_PATH"));
				tv_imagename0.setText(assuQualList.get(0).get("ATT_NAME"));
				layout_image1.setVisibility(View.INVISIBLE);
				layout_image2.setVisibility(View.INVISIBLE);
			} else if (size == 2) {
				image0.setImageUrl("http://files.example:8099/upload/"
						+ assuQualList.get(0).get("ATT_PATH"));
				tv_imagename0.setText(assuQualList.get(0).get("ATT_NAME"));
				image1.setImageUrl("http://files.example:8099/upload/"
						+ assuQualList.get(1).get("ATT_PATH"));
				tv_imagename1.setText(assuQualList.get(1).get("ATT_NAME"));
				layout_image2.setVisibility(View.INVISIBLE);

			} else if (size > 2) {
				image0.setImageUrl("http://files.example:8099/upload/"
						+ assuQualList.get(0).get("ATT_PATH"));
				tv_imagename0.setText(assuQualList.get(0).get("ATT_NAME"));
				image1.setImageUrl("http://files.example:8099/upload/"
						+ assuQualList.get(1).get("ATT_PATH"));
				tv_imagename1.setText(assuQualList.get(1).get("ATT_NAME"));
				image2.setImageUrl("http://files.example:8099/upload/"
						+ assuQualList.get(2).get("ATT_PATH"));
				tv_imagename2.setText(assuQualList.get(2).get("ATT_NAME"));
			}
		} else {
			layout_zzwj.setVisibility(View.GONE);
		}

	}

	private void getData() {
		// When offline the user only gets a toast: no progress dialog is shown and no request is
		// made.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(context);
			// Any exception from the request is swallowed, so mapReturn keeps its earlier value
			// (null on first load). Message 210 is sent either way, so the result handling still
			// runs and can report the failure.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mapReturn = GetDataMethod.getGuaranteeDetails(context,
								lnno, orgno);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				if ("1".equals(mapReturn.get("returnCode"))) {
					assuDtl = (HashMap<String, String>) mapReturn.get("assuDtl");
					assuQualList = (ArrayList<HashMap<String, String>>) mapReturn.get("assuQualList");
					initdata();
				} else {
					showToast((String) mapReturn.get("returnMsg"));
				}
			} else {
				showToast(getString(R.string.load_data_error));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_morepic:
			// Passes the full attachment list to ProjectDetailFileActivity under "qualList". If no
			// successful response has arrived yet, assuQualList is still null at this point.
			Intent intent = new Intent(context,
					ProjectDetailFileActivity.class);
			intent.putExtra("qualList", assuQualList);
			startActivity(intent);
			break;
		}
	}

}
