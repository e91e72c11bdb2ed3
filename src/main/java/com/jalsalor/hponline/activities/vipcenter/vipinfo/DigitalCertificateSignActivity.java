/*
 * Runs the first-time certificate signing authorization screen, reading the "tab" origin and an
 * optional contract serial from the launching intent. If no serial was passed, checkFDDSign
 * fetches one on a worker thread. Commit asks the server for an authorization page, which opens in
 * a web view for request 100. When that returns OK, authSuccess sends the returned URL's
 * parameters back, and on success the panels swap. Worker threads leave results in mapGetCode or
 * FDDSignReturn and post a message number to mHandler, which updates the UI on the main thread.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字证书签名
 */
public class DigitalCertificateSignActivity extends BaseActivity{
	/**
	 * 返回前一个页面
	 */
	private Button title_two_back;
	/**
	 * 标题
	 */
	private TextView title_two_name;
	/**
	 * 设置交易密码
	 */
	private Button authentication;
	/**
	 * 跳过
	 */
	private Button skip;
	/**
	 * 提交
	 */
	private Button commit;
	
	/**
	 * Latest result of getApplyFDD or authSuccess, read by mHandler cases 1 and 2 through the keys
	 * returnCode, returnMsg and get_url.
	 */
	private HashMap<String, String> mapGetCode;
	
	/**
	 * Address the web view handed back under "data"; authSuccess parses its query string.
	 */
	private String url;
	/**
	 * 门户客户端传输参数
	 */
	private String tab;
	/**
	 * 合同序列号（可选字段）
	 */
	private String cnFlNo;
	/**
	 * 判断返回参数
	 */
	private HashMap<String, String> FDDSignReturn;
	
	private TextView tv_tip0;
	
	private TextView tv_tip1;
	/**
	 * 中间可点击信息窗,和底部信息窗口
	 */
	private LinearLayout lin_personal2;
	private RelativeLayout lin_personal1;
	
	/**
	 * Step hint, hidden together with the authentication button when the user already has a
	 * transaction password.
	 */
	private TextView tv_tip_setps;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		// A tab of "MemberInfo", compared case-insensitively everywhere, means leaving only
		// finishes; any other value leads to MainTabActivity.
		tab = getIntent().getStringExtra("tab");
		cnFlNo = getIntent().getStringExtra("cnFlNo");
		baseSetContentView(R.layout.digital_certificate_sign);
		lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
		lin_personal1 = (RelativeLayout) findViewById(R.id.lin_personal1);
		tv_tip_setps = (TextView)findViewById(R.id.tv_tip_setps);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("首次签署授权");
		
		authentication = (Button) findViewById(R.id.authentication);
		authentication.setOnClickListener(this);
		skip = (Button) findViewById(R.id.skip);
		skip.setOnClickListener(this);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		
		tv_tip0 = (TextView) findViewById(R.id.tv_tip0);
		tv_tip0.setText(Html.fromHtml(getResources().getString(R.string.sign_tip0)));
		
		
		tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
		tv_tip1.setText(Html.fromHtml(getResources().getString(R.string.sign_tip1)));
		tv_tip1.setOnClickListener(this);
		
		if("MemberInfo".equalsIgnoreCase(tab)){
			setSildingFinishLayout(true);
		}else{
			setSildingFinishLayout(false);
		}
		
		// is_trs "1" hides the password setup path and relabels skip as a plain return.
		if("1".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())){
			authentication.setVisibility(View.GONE);
			tv_tip_setps.setVisibility(View.GONE);
			skip.setText("返回");
		}
		
		
		// The finish listener applies the same origin rule as the back button.
		setfinishListener(new FinishListener() {
			
			@Override
			public void isfinishListener() {
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				}else{
					Intent intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		// The server is asked for a serial only when none was supplied, null or empty.
		if(cnFlNo == null || TextUtils.isEmpty(cnFlNo)){
			checkFDDSign();
		}
	}
	
	/**
	 * Fetches the contract serial off the main thread; mHandler case 3 stores it for the commit
	 * request.
	 */
	private void checkFDDSign(){
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FDDSignReturn = GetDataMethod.checkFDDSign(context);
				// The dialog is cancelled here and again when the handler runs.
				mHandler.sendEmptyMessage(3);
				CancelProgressDialog();
			}
		}).start();
	}
	
	/**
	 * Built during activity construction, so it runs on the main thread's looper and may touch
	 * views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			// Case 1: returnCode "1" opens get_url in the web view with request code 100; any
			// other code shows returnMsg.
			case 1:
				if(mapGetCode != null){
					if("1".equals(mapGetCode.get("returnCode"))){
						Intent intent = new Intent(context, MyWebViewActicity.class);
						intent.putExtra("name", "法大大证书授权");
						intent.putExtra("url", mapGetCode.get("get_url"));
						intent.putExtra("desc", "FDD");
						startActivityForResult(intent, 100);
					}else{
						showToast(mapGetCode.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 2:
				if(mapGetCode != null){
					// Both "0" and "1" count as authorized. The first panel is hidden, the second
					// is shown, and the shared user info is flagged.
					if("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))){
						lin_personal1.setVisibility(View.GONE);
						lin_personal2.setVisibility(View.VISIBLE);
						UskyApplication.USERINFO.setIsSignCertAuth("1");
					}else{
						showToast(mapGetCode.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 3:
				if(FDDSignReturn != null){
					if("1".equals(FDDSignReturn.get("returnCode"))){
						// Keeping the serial here lets the later commit request send it.
						cnFlNo = FDDSignReturn.get("cnFlNo");
					}else{
						showToast(FDDSignReturn.get("returnMsg"));
					}
				}else{
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			}
		}
	};
	
	/**
	 * Requests the authorization page for the current cnFlNo; the outcome reaches mHandler as
	 * message 1.
	 */
	private void getApplyFDD(){
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(mapGetCode != null){
					// The previous result is emptied before being replaced; if the call returns
					// null, case 1 shows the load error.
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.authFddCertSuccess(context, cnFlNo, "http://m.app-service.example/hpmobile//cert/authFddCertSuccess.do");
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	private void authSuccess(){
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(mapGetCode != null){
					mapGetCode.clear();
				}
				// Splits the returned URL into the fields the confirmation request needs. If
				// parsing yields null, no request is made, and message 2 reports whatever
				// mapGetCode then holds.
				HashMap<String, String> mapUrl = PublicUtil.urlToMap(url);
				if(mapUrl != null){
					String transaction_id = mapUrl.get("transaction_id");
					String timestamp = mapUrl.get("timestamp");
					String result_code = mapUrl.get("result_code");
					String msg_digest = mapUrl.get("msg_digest");
					String viewpdf_url = mapUrl.get("viewpdf_url");
					String download_url = mapUrl.get("download_url");
					String result_desc = mapUrl.get("result_desc");
					mapGetCode = GetDataMethod.authSuccess(context, transaction_id, timestamp, result_code, msg_digest, viewpdf_url, download_url, result_desc);
				}
				mHandler.sendEmptyMessage(2);
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			}else{
				Intent intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
			}
			break;
		// Opens an informational page whose address carries the signed, encrypted request from
		// geturl.
		case R.id.tv_tip1:
			Intent intentSKIP = new Intent(context, MyWebViewActicity.class);
			intentSKIP.putExtra("name", "自动调用数字证书授权");
			intentSKIP.putExtra("url", geturl());
			intentSKIP.putExtra("desc", "");
			startActivity(intentSKIP);
			break;
		case R.id.authentication:
			// Passes tab on so the password screen keeps the same origin, then closes this screen.
			Intent intent = new Intent(context, SetTransaPassActivity.class);
			intent.putExtra("idCard", "");
			intent.putExtra("tab", tab);
			startActivity(intent);
			finish();
			break;
		case R.id.skip:
			if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			}else{
				Intent intent1 = new Intent(context, MainTabActivity.class);
				startActivity(intent1);
			}
			break;
		case R.id.commit:
			getApplyFDD();
			break;
		case R.id.sure:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the request object, signs it, encrypts it with ThreeDes and URL-encodes it into the
	 * reqData parameter. The sign is the upper-case MD5 of imei + id + time, hashed again with the
	 * salt appended and upper-cased.
	 */
	public String geturl() {
		JSONObject jsonObject = new JSONObject();
		String imeiNo = PublicUtil.getIMEI(context);
		String virtBankID = PublicUtil.SerialNumber();
		try {
			jsonObject.put("id", virtBankID);
			jsonObject.put("imei", imeiNo);
			String time = Constants.getCurTime();
			jsonObject.put("time", time);
			// double MD5: upper-cased digest of the fields, then salted again
			String sign = MD5.digest(imeiNo + virtBankID + time, "utf-8").toUpperCase();
			sign = MD5.digest(sign + "YOUR_SIGN_SALT", "utf-8").toUpperCase();
			jsonObject.put("sign", sign);
			jsonObject.put("strtlrid", UskyApplication.CI_NO);
			
			jsonObject.put("idNo", UskyApplication.USERINFO.getIdno());
			jsonObject.put("ciNm", UskyApplication.USERINFO.getCi_nm());
			jsonObject.put("ciRelNm", UskyApplication.USERINFO.getCi_rel_nm());
			
		} catch (JSONException e) {
			// A JSON error only leaves later fields unset; the URL is still built from what was
			// added.
			e.printStackTrace();
		}
		
		
		
		// Stays null if encryption or encoding throws, so callers may receive null.
		String url = null;
		try {
			url = "http://www.wealth-portal.example:8099/html/CN3022.jsp" + "?reqData="
					+ URLEncoder.encode(ThreeDes.encode(jsonObject.toString()), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events are acted on; other actions go straight to the superclass.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, event);
		}
		// Back closes this screen and, unless it was opened from member info, opens
		// MainTabActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			}else{
				Intent intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the web view started in handler case 1; data is read only when
		// the result is RESULT_OK.
		if(requestCode == 100){
			if(resultCode == this.RESULT_OK){
				url = data.getStringExtra("data");
				authSuccess();
			}
		}		
	}
}
