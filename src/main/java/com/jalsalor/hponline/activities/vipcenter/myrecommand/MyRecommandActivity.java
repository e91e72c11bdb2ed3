/*
 * Shows the user's referral code, loads a QR-code image for it from the server, and routes taps to
 * the referral lists, an app-download screen, a rules web page and a share popup. getRecomCode
 * fills recomCode from the cached user info, and both the code's text view and the QR request use
 * it. initData first reads the share text from the local database, then starts the QR request on a
 * worker thread. The reply is stored in mapReturn, and refreshItfData turns it into an image
 * address.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.custom.view.ShareDailog;
import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.HashMap;

/**   
 * @ClassName: MyRecommandActivity.java
 * @Description: 我的推荐界面
 */
public class MyRecommandActivity extends NomalBaseActivity {
	private Button title_two_back;
	private TextView title_two_name;

	private RelativeLayout rel_my_recommand_friends; // 已推荐好友
	private RelativeLayout rel_my_recommand_regist; // 推荐注册好友
	private RelativeLayout rel_share_friends; // 分享好友
	private RelativeLayout rel_app_dwon; // app下载

	private RemoteImageView img_qr;
	private TextView tv_recommand_code;
	private ImageView img_rcode_ques;
	private TextView tv_gz;
	
	// 推荐码
	private String recomCode;
	/**
	 * A relative image path from the QR reply, appended to the upload base address.
	 */
	private String url;
	//返回数据
	private HashMap<String, String> mapReturn;

	// 分享内容显示字段
	private String sharemsg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_recommand);
		// Runs before the code's text view is filled below, so that view can show recomCode.
		getRecomCode();
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的推荐");

		rel_my_recommand_friends = (RelativeLayout) findViewById(R.id.rel_my_recommand_friends);
		rel_my_recommand_friends.setOnClickListener(this);

		rel_my_recommand_regist = (RelativeLayout) findViewById(R.id.rel_my_recommand_registe);
		rel_my_recommand_regist.setOnClickListener(this);

		rel_share_friends = (RelativeLayout) findViewById(R.id.rel_share_friends);
		rel_share_friends.setOnClickListener(this);

		img_qr = (RemoteImageView) findViewById(R.id.img_qr);

		tv_recommand_code = (TextView) findViewById(R.id.tv_recommand_code);
		tv_recommand_code.setText(recomCode);
		
		img_rcode_ques = (ImageView) findViewById(R.id.img_rcode_ques);
		img_rcode_ques.setOnClickListener(this);
		tv_gz = (TextView) findViewById(R.id.tv_gz);
		tv_gz.setOnClickListener(this);

		rel_app_dwon = (RelativeLayout) findViewById(R.id.rel_app_dwon);
		rel_app_dwon.setOnClickListener(this);
	}

	private void getRecomCode() {
		// If the lookup throws, the trace is printed and recomCode stays null.
		try {
			recomCode = UskyApplication.USERINFO.getPrs_cd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The database read runs on the calling thread before the network request starts, so
		// sharemsg is set before the share popup can use it.
		getsharemsg(); // 提取分享内容
		geturl();
	}
	 
	/**
	 * 拉取二维码地址
	 */
	private void geturl() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the current time, the customer number and the referral code; the reply
				// goes into mapReturn, and message 210 hands control back to the main thread.
				mapReturn = GetDataMethod.getQRUrl(MyRecommandActivity.this,Constants.getCurTime(),
						UskyApplication.CI_NO,recomCode);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}
	
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (null != mapReturn) {
			// Only returnCode "1" sets the image; any other code shows returnMsg, and a missing
			// reply shows the generic load error.
			if ("1".equals(mapReturn.get("returnCode"))) {
				url = mapReturn.get("url");
				//拼接字串
				//绑定数据
				img_qr.setImageUrl("http://img.sample-host.example:8099/upload/"+url);
			}else{
				showToast(mapReturn.get("returnMsg"));
			}
		}else{
			showToast(getString(R.string.load_data_error));
		}
	}



	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rel_my_recommand_friends: // 已推荐好友
				Intent mintent = new Intent(this, MyRecommandedFriends.class);
				startActivity(mintent);
				break;
			case R.id.img_rcode_ques:
				// Shows the referral-code help text in a confirm dialog with no further arguments.
				showConfirmDialog(getResources().getString(R.string.rcode_ques), null,null,null);
				break;
			case R.id.rel_my_recommand_registe: // 已注册好友
				Intent rintent = new Intent(this, MyRecommandRegister.class);
				startActivity(rintent);
				break;
			case R.id.rel_app_dwon: // app下载
				Intent dintent = new Intent(this, MyRecommandedAPP.class);
				startActivity(dintent);
				break;

			case R.id.rel_share_friends: // 分享给朋友
				// The share text is the stored message, or "" when none was found, followed by the
				// label and the code.
				ShareDailog morePopWindow = new ShareDailog(this,
						sharemsg + "我的推荐码" + recomCode);
				morePopWindow.showPopupWindow(rel_share_friends);

				break;
			case R.id.tv_gz: // 奖励规则跳转
				//进入推荐规则界面
				Intent inntent = new Intent(context,MyWebViewActicity.class);
				// The rules page opens in the in-app web view, with its title, address and an
				// empty description passed as extras.
				inntent.putExtra("name", "奖励规则");
				inntent.putExtra("url", "http://m.sample-host.example/wxhb/xnhb/recommendFriend.html?1=1&id=");
				inntent.putExtra("desc", "");
				context.startActivity(inntent);
				break;
			case R.id.title_two_back:
				finish();
				break;
		}

	}

	private void getsharemsg() {
		// Only rows of type SHARE_APP with state '1' count. The first row's fdesc becomes
		// sharemsg, and when no row is found sharemsg keeps "".
		String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdatatype = 'SHARE_APP' and fdatastate='1'";
		
		DBService sb = new DBService(context);
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) sb.query(sql);
		if (list != null && list.size() > 0) {
			sharemsg = list.get(0).get("fdesc");
		}
	}

}
