/*
 * Shows the logged-in member's account screen and routes each row to the screen that edits that
 * setting. On create and restart, getSavedData copies profile fields from
 * UskyApplication.USERINFO. It also starts a VIP-level fetch when the level data is empty.
 * onResume re-reads those fields, redraws the status texts through initTextdata and refreshes the
 * e-certificate signing state. Network calls run on plain worker threads that store their result
 * maps in fields and then post a numeric code to mHandler. mHandler runs on the main thread,
 * updates the views or shared state, and handles logout by clearing the session and opening
 * LoginActivity.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.SysApplication;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.EditTextViewAlertDialog;
import com.jalsalor.hponline.entity.UserInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class MemberInfoActivity extends NomalBaseActivity {

	private Button btn_back, btn_quit;
	private TextView title_two_name;
	private RelativeLayout rel_realName_verify, rel_phone_bang,
			rel_modify_gesture_pass, rel_card_band, rel_vip_info,
			rel_modify_login_password, rel_modify_deal_pass, rel_vip_lev,rel_digital_certificate;
	private CheckBox slideButton1;
	private TextView my_nick_name, tv_member_name, phone_bang_status,
			vip_band_status, card_band_status, realName_status,vip_lev_status,digital_certificate_status;
	private ImageView vip_lev_icon;
	/**
	 * Local copies of UskyApplication.USERINFO fields, refreshed in getSavedData and onResume so
	 * changes made on child screens appear on return.
	 */
	private String userIds, phone = "", userName, authen, IS_TRS, bbind,
			ucomplete, CI_NM, CI_REL_NM, IDNO;
	/**
	 * Result maps written by worker threads and read by mHandler; each is assigned before its
	 * message is sent, so the handler sees the new value or null if the call returned nothing.
	 */
	private HashMap<String, String> mapLogOff, LoginPassList,vipLMapReturn,FDDSignReturn;

	/**
	 * Set only by initTextdata from the second character of authen. It gates the real-name,
	 * certificate, bank-card and member-info rows in onClick.
	 */
	private boolean realNameVerified = false;
	/**
	 * Filled by getSavedData: curTime is a 14-digit timestamp, startDay is the first day of the
	 * current month and endDay is its last day, all as digit strings.
	 */
	private String curTime, startDay, endDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.member_info);

		// Runs before the views are looked up; a VIP-level result from loadVipLevel is still safe
		// because mHandler handles it on the main thread only after initView returns.
		getSavedData();
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("会员中心");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		slideButton1 = (CheckBox) findViewById(R.id.slideButton1);
		rel_realName_verify = (RelativeLayout) findViewById(R.id.rel_realName_verify);
		rel_realName_verify.setOnClickListener(this);
		rel_phone_bang = (RelativeLayout) findViewById(R.id.rel_phone_bang);
		rel_modify_gesture_pass = (RelativeLayout) findViewById(R.id.rel_modify_gesture_pass);
		rel_modify_gesture_pass.setOnClickListener(this);
		rel_vip_info = (RelativeLayout) findViewById(R.id.rel_vip_info);
		rel_vip_info.setOnClickListener(this);
		rel_card_band = (RelativeLayout) findViewById(R.id.rel_card_band);
		rel_card_band.setOnClickListener(this);
		rel_modify_login_password = (RelativeLayout) findViewById(R.id.rel_modify_login_password);
		rel_modify_login_password.setOnClickListener(this);
		rel_modify_deal_pass = (RelativeLayout) findViewById(R.id.rel_modify_deal_pass);
		rel_modify_deal_pass.setOnClickListener(this);

		rel_phone_bang.setOnClickListener(this);
		btn_quit = (Button) findViewById(R.id.btn_quit);
		btn_quit.setOnClickListener(this);
		card_band_status = (TextView) findViewById(R.id.card_band_status);

		my_nick_name = (TextView) findViewById(R.id.my_nick_name);
		tv_member_name = (TextView) findViewById(R.id.tv_member_name);
		phone_bang_status = (TextView) findViewById(R.id.phone_bang_status);
		vip_band_status = (TextView) findViewById(R.id.vip_band_status);
		realName_status = (TextView) findViewById(R.id.realName_status);
		rel_vip_lev = (RelativeLayout) findViewById(R.id.rel_vip_lev);
		rel_vip_lev.setOnClickListener(this);
		vip_lev_status = (TextView) findViewById(R.id.vip_lev_status);
		vip_lev_icon = (ImageView) findViewById(R.id.vip_lev_icon);
		rel_digital_certificate = (RelativeLayout) findViewById(R.id.rel_digital_certificate);
		rel_digital_certificate.setOnClickListener(this);
		digital_certificate_status = (TextView)findViewById(R.id.digital_certificate_status);

		// Any non-empty getIsApplyCert value other than "0" counts as applied; null, empty and "0"
		// all show not applied.
		if(!TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert()) && !"0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())){
			digital_certificate_status.setText("已申请");
		}
		else{
			digital_certificate_status.setText("未申请");
		}

		// The checkbox state is persisted under "IS_SET" on every change, and onResume restores it
		// from the same key; logout clears it with the rest of the preferences.
		slideButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
												 boolean state) {
						UskyApplication.preferences.edit()
								.putBoolean("IS_SET", state).commit();
					}
				});

	}

	/**
	 * 获取vip等级
	 */
	private void loadVipLevel() {
		// The dialog is dismissed twice on success: once from the worker thread right after
		// posting, and once at the top of mHandler.handleMessage.
		showProgressDialog(this);

		new Thread(new Runnable() {
			@Override
			public void run() {

				// Uses the customer number from USERINFO; message 2 copies LEVEL_NO, LEVEL_NAME
				// and the two integral values back into USERINFO.
				vipLMapReturn = GetDataMethod.getVipLevBaseInfo(context, UskyApplication.USERINFO.getCi_no());
				mHandler.sendEmptyMessage(2);
				CancelProgressDialog();
			}
		}).start();
	}

	/**
	 * 查询电子证书签署状态
	 */
	private void checkFDDSign() {
		showProgressDialog(this);

		new Thread(new Runnable() {
			@Override
			public void run() {

				// Message 3 turns signSts into the certificate row text; the stored FDDSignReturn
				// also decides which certificate screen onClick opens.
				FDDSignReturn = GetDataMethod.checkFDDSign(context);
				mHandler.sendEmptyMessage(3);
				CancelProgressDialog();
			}
		}).start();
	}

	/**
	 * Redraws the screen from the field copies; call only after initView has bound the views and
	 * the fields have been read from USERINFO.
	 */
	private void initTextdata() {
		my_nick_name.setText(userName);
		tv_member_name.setText(CI_NM);

		// getVipLevIcID returns -1 when it has no icon, and then the current image is left as is.
		int intLv = VipLevActivity.getVipLevIcID(UskyApplication.USERINFO.getVipLev());
		if(-1 != intLv) {
			vip_lev_icon.setImageDrawable(getResources().getDrawable(intLv));
		}

		vip_lev_status.setText(UskyApplication.USERINFO.getVipLevName());

		boolean verifedPhone = false, bandInfoBand = false;
		realNameVerified = false;
		// authen is read as one flag per character: position 0 phone, position 1 real name,
		// position 2 bank card. For example "110" sets the phone and real-name flags and leaves
		// the card flag false, so the card row falls back to bbind.
		if (!TextUtils.isEmpty(authen)) {
			int length = authen.length();
			if (length > 0) {
				if (authen.substring(0, 1).equals("1")) {
					verifedPhone = true;
				}

				if (authen.substring(1, 2).equals("1")) {
					realNameVerified = true;
				}

				if (authen.substring(2, 3).equals("1")) {
					bandInfoBand = true;
				}
			}
		}

		// 设置是否绑定手机
		if (verifedPhone) {
			// phone is overwritten with the display text in the two fallback cases, so the field
			// no longer holds a number until it is re-read from USERINFO.
			if (TextUtils.isEmpty(phone)) {
				phone = "未获取到数据";
				phone_bang_status.setText(phone);
			} else {
				phone_bang_status.setText(TextUtil.setreplace(phone));
			}
		} else {
			phone = "未绑定";
			phone_bang_status.setText(phone);
		}

		if (realNameVerified) {
			realName_status.setText("已实名认证");
		} else {
			realName_status.setText("未实名认证");
		}
		
		vip_band_status.setText("");
		
		// A verified card flag takes priority over bbind; bbind only chooses between bound and
		// unbound, compared without regard to case.
		if (bandInfoBand) {
			card_band_status.setText("已认证");
		} else {
			if ("true".equalsIgnoreCase(bbind)) {
				card_band_status.setText("已绑定");
			} else {
				card_band_status.setText("未绑定");
			}
		}
	}

	/**
	 * Re-reads every profile field on each return to the screen; if USERINFO throws, the old
	 * values stay and the view is drawn from them.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			phone = UskyApplication.USERINFO.getMb_phn();
			userName = UskyApplication.USERINFO.getPet_nm();
			userIds = UskyApplication.USERINFO.getCi_no();
			authen = UskyApplication.USERINFO.getAuh_sts_bit();
			CI_NM = UskyApplication.USERINFO.getCi_nm();
			bbind = UskyApplication.USERINFO.getBbind();
			ucomplete = UskyApplication.USERINFO.getUcomplete();
			IS_TRS = UskyApplication.USERINFO.getIs_trs();
			CI_REL_NM = UskyApplication.USERINFO.getCi_rel_nm();
			IDNO = UskyApplication.USERINFO.getIdno();
		} catch (Exception e) {
			e.printStackTrace();
		}

		initTextdata();
		boolean isSeted = UskyApplication.preferences.getBoolean("IS_SET",
				false);
		slideButton1.setChecked(isSeted);

		if(!TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert()) && !"0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())){
			digital_certificate_status.setText("已申请");
		}
		else{
			digital_certificate_status.setText("未申请");
		}

		// The signing status is queried whenever isApplyCert is non-empty, including "0", and the
		// reply may then replace the applied text set just above.
		if(!TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())) {
			checkFDDSign();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Formats the current time as yyyyMMddHHmmss, 14 digits from year down to second; it is sent
	 * along with the logout request.
	 */
	private String getCurTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	private void getSavedData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
		// The last day comes from rolling day 1 of the current month back by one, which wraps
		// inside the month instead of moving to the previous month. In a 30-day month day 1 rolls
		// to 30, so endDay is the yyyyMM prefix followed by "30"; the result is always at least
		// 28, so it never needs zero padding.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMM");
		startDay = sdf1.format(curDate) + "01";
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.roll(Calendar.DAY_OF_MONTH, -1);
		endDay = sdf1.format(curDate) + cal.get(Calendar.DAY_OF_MONTH);

		try {
			phone = UskyApplication.USERINFO.getMb_phn();
			userName = UskyApplication.USERINFO.getPet_nm();
			userIds = UskyApplication.USERINFO.getCi_no();
			authen = UskyApplication.USERINFO.getAuh_sts_bit();
			CI_NM = UskyApplication.USERINFO.getCi_nm();
			// The level is fetched only when the level number or the integral is missing, so
			// repeated restarts skip the network once both are stored.
			if (TextUtil.isEmptyRoNull(UskyApplication.USERINFO.getVipLev()) ||
					TextUtil.isEmptyRoNull(UskyApplication.USERINFO.getVipLevIntegral())) {
				loadVipLevel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 注销
	 */
	private void logOff() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				// No progress dialog is shown for logout; message 4097 carries the result back.
				mapLogOff = GetDataMethod.logOff(MemberInfoActivity.this,
						getCurTime(), UskyApplication.CI_NO);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	/**
	 * Created on the main thread, so every message is handled there and the worker threads never
	 * touch views directly. Codes: 4097 logout, 1 login-password check, 2 VIP level, 3 certificate
	 * signing state.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Dismissed for every code so any request path ends with the dialog closed.
			CancelProgressDialog();
			switch (msg.what) {
				case 4097:
					if (mapLogOff == null) {
						return;
					}
					String retCode = mapLogOff.get("returnCode");
					// Both "1" and "0" count as success; any other code only shows returnMsg and
					// the session stays intact.
					if ("1".equals(retCode) || "0".equals(retCode)) {

						showToast(mapLogOff.get("returnMsg"));
						UskyApplication.CI_NO = null;
						UskyApplication.CI_NM = null;

						// Clears every stored preference, including the IS_SET checkbox state,
						// before the in-memory user object is replaced with an empty UserInfo.
						UskyApplication.preferences.edit().clear().commit();

						UskyApplication.USERINFO = null;
						UskyApplication.USERINFO = new UserInfo();

						// All tracked activities are finished before LoginActivity starts with
						// backTab 1, so back navigation cannot return to a logged-in screen.
						SysApplication.getInstance().finshAllActivity();

						Intent intent = new Intent(MemberInfoActivity.this,
								LoginActivity.class);
						intent.putExtra("backTab", 1);
						startActivity(intent);
					} else {
						showToast(mapLogOff.get("returnMsg"));
					}

					break;
				case 1:// 判断登录密码
					if (LoginPassList == null) {
						showToast(getString(R.string.load_data_error));
						return;
					}
					retCode = LoginPassList.get("returnCode");
					// A correct login password, signalled by returnCode "1" or "0", opens
					// LockSetupActivity to change the gesture password.
					if ("1".equals(retCode) || "0".equals(retCode)) {

						Intent intent2 = new Intent(context,
								LockSetupActivity.class);
						intent2.putExtra("tab", "MemberInfoActivity");
						startActivity(intent2);
					} else {
						showToast(LoginPassList.get("returnMsg"));

					}
					break;
				case 2://vip等级
					if (vipLMapReturn == null) {
						showToast(getResources().getString(
								R.string.load_data_error));
					} else {
						// Only returnCode "1" updates USERINFO and the level views; other codes
						// leave them unchanged without a message.
						if ("1".equals(vipLMapReturn.get("returnCode"))) {
							UskyApplication.USERINFO.setVipLev(vipLMapReturn.get("LEVEL_NO"));
							UskyApplication.USERINFO.setVipLevName(vipLMapReturn.get("LEVEL_NAME"));
							UskyApplication.USERINFO.setVipLevIntegral(vipLMapReturn.get("LEVEL_INTERAL"));
							UskyApplication.USERINFO.setVipLevPayIntegral(vipLMapReturn.get("PAY_INTERAL"));

							int intLv = VipLevActivity.getVipLevIcID(UskyApplication.USERINFO.getVipLev());
							if (-1 != intLv) {
								vip_lev_icon.setImageDrawable(getResources().getDrawable(intLv));
							}

							vip_lev_status.setText(UskyApplication.USERINFO.getVipLevName());
						}
					}
					break;
				case 3://电子证书签署状态
					if (FDDSignReturn == null) {
						showToast(getResources().getString(
								R.string.load_data_error));
					} else {
						if ("1".equals(FDDSignReturn.get("returnCode"))) {

							UskyApplication.USERINFO.setIsSignCertAuth(FDDSignReturn.get("signSts"));

							// "0" means unsigned, "1" signed and "2" not applied; "2" also resets
							// isApplyCert to "0". Any other value keeps the text set in onResume.
							if("0".equalsIgnoreCase(FDDSignReturn.get("signSts"))){
								digital_certificate_status.setText("未签署");
							}
							else if("1".equalsIgnoreCase(FDDSignReturn.get("signSts"))){
								digital_certificate_status.setText("已签署");
							}
							else if("2".equalsIgnoreCase(FDDSignReturn.get("signSts"))){
								digital_certificate_status.setText("未申请");
								UskyApplication.USERINFO.setIsApplyCert("0");
							}
						}
						else{
							showToast(FDDSignReturn.get("returnMsg"));
						}
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Rows that need real-name verification either open their screen or offer a dialog whose
	 * confirm button opens VipVerifyActivity0 with tab "MemberInfo".
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.rel_realName_verify:
				// 实名验证
				if (!realNameVerified) {
					intent = new Intent(MemberInfoActivity.this,
							VipVerifyActivity0.class);
					intent.putExtra("tab", "MemberInfo");
					startActivity(intent);
				} else {
					showToast("您已完成实名认证，不需要重复认证");
				}

				break;
			case R.id.rel_digital_certificate:
				// 电子签章认证
				if (realNameVerified) {
					if(null != FDDSignReturn) {

						if ("0".equalsIgnoreCase(FDDSignReturn.get("signSts"))){
							intent = new Intent(MemberInfoActivity.this,
									DigitalCertificateSignActivity.class);
							intent.putExtra("tab", "MemberInfo");
							intent.putExtra("cnFlNo", FDDSignReturn.get("cnFlNo"));
							startActivity(intent);
						}
						else{
							intent = new Intent(MemberInfoActivity.this,
									DigitalCertificateActivity.class);
							intent.putExtra("tab", "MemberInfo");
							startActivity(intent);
						}
					}
					else {
						intent = new Intent(MemberInfoActivity.this,
								DigitalCertificateActivity.class);
						intent.putExtra("tab", "MemberInfo");
						startActivity(intent);
					}
				} else {
					showConfirmDialog("您尚未实名认证，请认证后再申请数字证书",
						null, "立即认证", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								// 实名验证
								Intent intent = new Intent(context, VipVerifyActivity0.class);
								intent.putExtra("tab", "MemberInfo");
								startActivity(intent);
							}
						});
				}

				break;
			case R.id.rel_card_band:
				// 绑定银行卡信息
				if (realNameVerified) {
					intent = new Intent(MemberInfoActivity.this,
							BankCardBandInfoActivity.class);
					startActivity(intent);
				} else {
					showConfirmDialog("您尚未实名认证，请认证后再绑定银行卡",
							null, "立即认证", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent(v);
									// 实名验证
									Intent intent = new Intent(context, VipVerifyActivity0.class);
									intent.putExtra("tab", "MemberInfo");
									startActivity(intent);
								}
							});
				}
				break;

			case R.id.rel_vip_info:
				// 查询会员信息
				if (realNameVerified) {
					intent = new Intent(MemberInfoActivity.this,
							MembershipInfoActivity.class);
					startActivity(intent);
				} else {
					showConfirmDialog("您尚未实名认证，请认证后再修改个人信息",
							null, "立即认证", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent(v);
									// 实名验证
									Intent intent = new Intent(context, VipVerifyActivity0.class);
									intent.putExtra("tab", "MemberInfo");
									startActivity(intent);
								}
							});
				}
				break;

			case R.id.rel_phone_bang:
				// 绑定手机 / 修改绑定手机
				intent = new Intent(MemberInfoActivity.this,
						BangPhoneActivity.class);
				startActivity(intent);
				break;
			case R.id.rel_vip_lev:
				Intent toVipLev = new Intent(this, VipLevActivity.class);
				context.startActivity(toVipLev);
				break;
			case R.id.rel_modify_login_password:
				// 修改登录密码
				intent = new Intent(MemberInfoActivity.this,
						ModifyLoginPassActivity.class);
				startActivity(intent);
				break;
			case R.id.rel_modify_deal_pass:
				// 修改交易密码
				intent = new Intent(MemberInfoActivity.this,
						SetTransaPassActivity.class);
				intent.putExtra("tab", "MemberInfo");
				startActivity(intent);
				break;
			// The gesture password can only be changed after the typed login password passes
			// applyLoginPassVer; cancelling the dialog does nothing.
			case R.id.rel_modify_gesture_pass:
				// 修改手势密码
				new EditTextViewAlertDialog(context)
						.builder()
						.setTitle("请输入登录密码验证")
						.sethintMsg("请输入登录密码", "登录密码",
								true)
						.setPositiveButton("确定",
								new EditTextViewAlertDialog.onClickListener() {

									@Override
									public void onClickListener(int which, String result) {
										applyLoginPassVer(result);
									}
								}).setNegativeButton("取消", null)
						.show();
				break;
			case R.id.btn_quit:// 退出
				// Logs the analytics event before the logout request starts.
				BaiDuUtil.onEventAdd(context, "logout", "用户注销");
				logOff();
				break;
			case R.id.title_two_back:
				// 返回
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 登陆密码确认
	 */
	private void applyLoginPassVer(final String passWord) {
		// Without a network no thread starts and no handler message is sent.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");

		} else {
			showProgressDialog(this);

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						// If this throws, LoginPassList keeps its earlier value, which is null on
						// the first attempt and then shows a load error.
						LoginPassList = GetDataMethod.LoginPassVer(context,UskyApplication.CI_NO,passWord);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted even after an exception, so the progress dialog is always dismissed.
					mHandler.sendEmptyMessage(1);

				}
			}).start();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the saved fields, which can start another VIP-level fetch if the level data is
		// still empty; only the nickname view is redrawn here, and onResume redraws the rest.
		getSavedData();
		my_nick_name.setText(userName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 100 with RESULT_OK triggers refreshItfData; other results are ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			refreshItfData();
		}
	}
}
