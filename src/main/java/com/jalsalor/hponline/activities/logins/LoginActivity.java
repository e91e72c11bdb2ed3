/*
 * Runs the login screen: it checks the account and password, sends them (the password through
 * MD5.crypt) to GetDataMethod.newLogin on a worker thread, and on success puts the user into
 * UskyApplication's static fields and preferences before opening gesture-lock setup. QQ or Sina
 * Weibo sign-in goes through ShareSDK, and the platform user id it yields is looked up with
 * GetDataMethod.getBingAccount, which leads either to BindAccountActivity or to logging in the
 * account already bound. Worker threads and ShareSDK callbacks never touch views; they fill the
 * shared fields mapResult or mapResultBindAccount and post a numbered message to mHandler, whose
 * switch does all UI work. Each field is assigned before its message is sent, because the handler
 * reads it when the message arrives. Leaving by the back key or the title back button wipes the
 * preferences and the global user state.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.entity.UserInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
	/** 用户名 */
	private EditText et_account;
	/** 密码 */
	private EditText et_password;
	/** 登陆 */
	private Button login;
	/** 注册 */
	private Button btn_register;
	/** 忘记密码 */
	private Button btn_forget_pass;
	/** title */
	private Button title_two_back;
	/** 标题 */
	private TextView title_two_name;
	/** 手机号 */
	private String account;
	/** 密码 */
	private String pwd;
	/** 微博 */
	private Button btn_sina;
	/** QQ */
	private Button btn_qq;
	/** QQ授权真实ID */
	private String newuserid = "";
	/** QQ授权拼接ID */
	private String strtlrid = "";
	/** 当前时间 */
	private String curTime;
	/** 结果集合 */
	private HashMap<String, String> mapResult;
	/** 返回集合 */
	private HashMap<String, String> mapResultBindAccount;
	/** 返回集合 */
	private HashMap<String, String> FDDSignReturn;
	/** 授权类型 */
	private String tusertype;
	/** 判断LoginActivity从哪个页面跳转过来的 */
	private int backTab = 0;

	/**
	 * Captures the time once, as fourteen digits from year to second; this same curTime string is
	 * sent with every bind-account query, however long the screen stays open.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 得到当前时间 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	@Override
	protected void initView() {
		super.initView();
		// 初始化SDK
		ShareSDK.initSDK(this);
		// The SDK is initialised just above, so the later ShareSDK.getPlatform calls from the QQ
		// and Weibo buttons find it ready.
		setContentView(R.layout.activity_login);
		/** 后退 */
		title_two_back = (Button) findViewById(R.id.title_two_back);
		/** 判断LoginActivity从哪个页面跳转过来的 */
		backTab = getIntent().getIntExtra("backTab", 0);
		// Every button registered here goes to this activity's onClick, which dispatches by view
		// id.
		title_two_back.setOnClickListener(this);
		/** 标题 */
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("登录");
		/** 注册 */
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		/** 忘记密码 */
		btn_forget_pass = (Button) findViewById(R.id.btn_forget_pass);
		btn_forget_pass.setOnClickListener(this);
		/** 登录 */
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		// 微博
		btn_sina = (Button) findViewById(R.id.btn_sina);
		btn_sina.setOnClickListener(this);
		/** QQ */
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);
		/** 密码 */
		et_password = (EditText) findViewById(R.id.et_password);
		/** 手机号码和用户名 */
		et_account = (EditText) findViewById(R.id.et_account);
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
	}

	/**
	 * 登录请求
	 * 
	 */
	private void login() {
		/** 判断网络状态 */
		boolean isNetWork = NetUtil.isNetworkConnected(this);
		// With no connection the button is put back from the 登录中... state that onClick set, so the
		// user can try again.
		if (!isNetWork) {
			showToast(getResources().getString(R.string.network_error));
			login.setBackgroundResource(R.drawable.invest_imme_selector);
			login.setText("登  录");
		} else {
			/** 显示等待框 */
			showProgressDialog(this);
			// The network call blocks, so it runs on a new thread; its answer goes into mapResult
			// and message 4097 tells mHandler to read it on the UI thread.
			new Thread(new Runnable() {
				/**
				 * 非UI线程
				 */
				@Override
				public void run() {
					/** 取得数据 */
					mapResult = GetDataMethod.newLogin(context, account, MD5.crypt(pwd));
					/** 发送消息 */
					mHandler.sendEmptyMessage(4097);
				}
			}).start();
		}
	}

	/** UI线程 */
	private Handler mHandler = new Handler() {
		// All UI work from the login flows lands here: 11 queries the binding for a third-party
		// user id, 1 acts on that answer, 15 follows a finished ShareSDK authorisation, 13 and 14
		// report cancel and error, and 4097 judges a login or user-info result held in mapResult.
		public void handleMessage(android.os.Message msg) {
			// Built for every message but started only in cases 1 and 15.
			final Intent intent = new Intent(LoginActivity.this, BindAccountActivity.class);
			switch (msg.what) {
			case 11:
				/** UID绑定帐号 */
				final String tuserid = (String) msg.obj;
				System.out.println("tuserid" + tuserid);
				/** 显示等待框 */
				showProgressDialog(LoginActivity.this);
				new Thread(new Runnable() {
					/**
					 * 非UI线程
					 */
					@Override
					public void run() {
						// Runs off the UI thread; tusertype was already set by the QQ or Weibo
						// click before this message could be handled. The user id travels on in
						// msg.obj so case 1 can forward it.
						mapResultBindAccount = GetDataMethod.getBingAccount(LoginActivity.this, curTime, tuserid, tusertype);
						Message msg = new Message();
						msg.obj = tuserid;
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				}).start();
				break;
			// A type of "1" opens BindAccountActivity with the third-party id, the platform type
			// and the returned newuserid and strtlrid; a type of "2" is an account already bound
			// and is logged in by its number from strtlrid. Any other type takes neither branch.
			case 1:
				/** 绑定帐号的返回状态为1时跳转绑定页面 */
				if ("1".equals(mapResultBindAccount.get("type"))) {
					System.out.println("tuserid*******" + msg.obj);
					intent.putExtra("tuserid", String.valueOf(msg.obj));
					intent.putExtra("tusertype", tusertype);
					intent.putExtra("newuserid", mapResultBindAccount.get("newuserid"));
					intent.putExtra("strtlrid", mapResultBindAccount.get("strtlrid"));
					newuserid = mapResultBindAccount.get("newuserid");
					strtlrid = mapResultBindAccount.get("strtlrid");
					startActivity(intent);
				} else if ("2".equals(mapResultBindAccount.get("type"))) {
					/** 已绑定的帐号：取其用户信息登录 */
					UskyApplication.CI_NO = mapResultBindAccount.get("strtlrid");
					// CI_NO is set before the request, which is passed only the context; its
					// result joins the password path at 4097, so both end in handleResult.
					new Thread(new Runnable() {
						@Override
						public void run() {
							mapResult = GetDataMethod.newUserInfo(context);
							mHandler.sendEmptyMessage(4097);
						}
					}).start();
				}
				break;
			case 13:
				showToast(getResources().getString(R.string.auth_cancel));
				break;
			case 14:
				showToast(getResources().getString(R.string.auth_error));
				break;
			// Reached from onComplete. When no binding has been fetched yet, the id is re-posted
			// as message 11 and continues through case 1; if mapResultBindAccount is already
			// filled, the earlier binding values go straight to BindAccountActivity.
			case 15:
				showToast(getResources().getString(R.string.auth_complete));
				if (mapResultBindAccount == null) {
					/** 尚未取得绑定信息，先查询绑定帐号 */
					mHandler.sendMessage(mHandler.obtainMessage(11, msg.obj));
					break;
				}
				intent.putExtra("tuserid", String.valueOf(msg.obj));
				intent.putExtra("tusertype", tusertype);
				intent.putExtra("newuserid", mapResultBindAccount.get("newuserid"));
				intent.putExtra("strtlrid", mapResultBindAccount.get("strtlrid"));
				startActivity(intent);
				break;
			// Reads FDDSignReturn: a returnCode of "1" records its signSts on the current user and
			// moves on to gesture-lock setup, anything else shows returnMsg and restores the login
			// button.
			case 3:
				/** 判断返回结果 */
				if (FDDSignReturn == null) {
					showToast(getResources().getString(R.string.load_data_error));
					login.setBackgroundResource(R.drawable.invest_imme_selector);
					login.setText("登  录");
				} else {
					/** 判断返回结果 */
					if ("1".equals(FDDSignReturn.get("returnCode"))) {

						// 用户签名信息
						UskyApplication.USERINFO.setIsSignCertAuth(FDDSignReturn.get("signSts"));
						/** 启动手势密码设置页面 */
						Intent intents = new Intent(context, LockSetupActivity.class);
						startActivityForResult(intents, 999);
						finish();
					} else {
						showToast(FDDSignReturn.get("returnMsg"));
						login.setBackgroundResource(R.drawable.invest_imme_selector);
						login.setText("登  录");
					}

				}
				break;
			// Shared end of password login and of the bound-account path from case 1. A null map
			// means the request produced nothing, so the dialog closes and the button is restored.
			case 4097:
				/** 判断返回结果 */
				if (mapResult != null) {
					handleResult();
				} else {
					CancelProgressDialog();
					login.setBackgroundResource(R.drawable.invest_imme_selector);
					login.setText("登  录");
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			// Stores a successful mapResult by reading ciNo and ciNm straight from the map; any
			// exception on the way only restores the login button.
			case 4098:
				try {
					/** 判断返回结果 */
					if (mapResult != null) {
						/** 判断返回状态 */
						if ("1".equals(mapResult.get("returnCode"))) {
							/** 用户对象 */
							UserInfo user = new UserInfo();
							UskyApplication.USERINFO = user.setUserInfo(mapResult);
							// 把用户信息保存到preferences
							SharedPreferences.Editor editor = UskyApplication.preferences.edit();
							// Preferences get the values passed through ThreeDes.encode, while the
							// plain values go into the UskyApplication fields.
							String CI_NO = ThreeDes.encode(mapResult.get("ciNo"));
							String CI_NM = ThreeDes.encode(mapResult.get("ciNm"));
							editor.putString("CI_NO", CI_NO);
							editor.putString("CI_NM", CI_NM);
							editor.commit();
							UskyApplication.CI_NO = mapResult.get("ciNo");
							UskyApplication.CI_NM = mapResult.get("ciNm");
						} else {
							showToast(mapResult.get("returnMsg"));
							login.setBackgroundResource(R.drawable.invest_imme_selector);
							login.setText("登  录");
						}
					} else {
						showToast(getResources().getString(R.string.load_data_error));
						login.setBackgroundResource(R.drawable.invest_imme_selector);
						login.setText("登  录");
					}
				} catch (Exception e) {
					login.setBackgroundResource(R.drawable.invest_imme_selector);
					login.setText("登  录");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/** LoginActivity中的处理结果页面UI操作 */
	private void handleResult() {
		/** 如果mapResult返回状态为1的，登陆成功 */
		if ("1".equals(mapResult.get("returnCode"))) {
			// A returnCode of "1" is success; ciNm goes into newuserid and ciNo into strtlrid, and
			// these are what reach UskyApplication and the preferences.
			newuserid = mapResult.get("ciNm");
			strtlrid = mapResult.get("ciNo");
			UskyApplication.CI_NO = strtlrid;
			UskyApplication.CI_NM = newuserid;
			/** 用户对象 */
			UserInfo user = new UserInfo();
			UskyApplication.USERINFO = user.setUserInfo(mapResult);
			// Saving is best effort: an exception from ThreeDes.encode or the editor is swallowed,
			// and gesture-lock setup still opens with the in-memory user already set.
			try {
				// 把用户信息保存到preferences
				SharedPreferences.Editor editor = UskyApplication.preferences.edit();
				String CI_NO = ThreeDes.encode(strtlrid);
				String CI_NM = ThreeDes.encode(newuserid);
				editor.putString("CI_NO", CI_NO);
				editor.putString("CI_NM", CI_NM);
				editor.commit();
			} catch (Exception e) {
			}

			/** 启动手势密码设置页面 */
			Intent intents = new Intent(context, LockSetupActivity.class);
			// Request code 999 is the one matched in onActivityResult.
			startActivityForResult(intents, 999);
			finish();
		} else {
			/** 显示信息 */
			showToast(mapResult.get("returnMsg"));
			login.setBackgroundResource(R.drawable.invest_imme_selector);
			login.setText("登  录");
			// On failure the dialog is closed so the user can retry.
			CancelProgressDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 999 with RESULT_OK is handled: the success is passed on to whoever started
		// this screen and the screen closes; other results leave it open.
		if (requestCode == 999 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 重写KeyDown，关闭账户信息清空
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press counts as giving up on login: all preferences are cleared, not only CI_NO
		// and CI_NM, the global user is reset and the main tabs open. The key is still passed to
		// the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 清空用户信息
			UskyApplication.preferences.edit().clear().commit();
			// Replaced by a fresh UserInfo, so later readers get an empty object rather than null.
			UskyApplication.USERINFO = null;
			UskyApplication.USERINFO = new UserInfo();
			UskyApplication.CI_NM = "";
			UskyApplication.CI_NO = "";
			Intent intent = new Intent(context, MainTabActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login:
			BaiDuUtil.onEventAdd(context, "login", "登录");
			/** 获取用户名 */
			account = et_account.getText().toString().trim();
			/** 获取密码 */
			pwd = et_password.getText().toString().trim();
			/** 判断内容是否为空 */
			if (account.equals("")) {
				// Both fields were trimmed, so input of only spaces counts as empty and never
				// reaches login().
				showToast("请输入用户名/手机号码！");
			} else if (pwd.equals("")) {
				showToast("请输入登录密码！");
			} else {
				// The busy look stays until a failure path in login() or mHandler restores it.
				login.setBackgroundResource(R.drawable.cancel_bg_clicked);
				login.setText("登录中...");
				/** 请求网络登录 */
				login();
			}
			break;
		case R.id.btn_register:
			BaiDuUtil.onEventAdd(context, "regUser", "注册");
			/** 注册用户 */
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_forget_pass:
			/** 忘记密码 */
			Intent forgietIntent = new Intent(this, ForgetPassStep1Activity.class);
			/** 启动忘记密码页面 */
			startActivity(forgietIntent);
			break;
		case R.id.btn_qq:
			/** QQ授权 */
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			// Set after authorize returns, yet still in time: authorize only posts to mHandler,
			// and the handler runs after this click finishes. "1" marks QQ and "2" Weibo.
			tusertype = "1";
			break;
		case R.id.btn_sina:
			/** 微博授权 */
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			tusertype = "2";
			break;
		// Same reset as the back key in onKeyDown.
		case R.id.title_two_back:
			// 清空用户信息
			UskyApplication.preferences.edit().clear().commit();
			UskyApplication.USERINFO = null;
			UskyApplication.USERINFO = new UserInfo();
			UskyApplication.CI_NM = "";
			UskyApplication.CI_NO = "";
			Intent intentBack = new Intent(context, MainTabActivity.class);
			startActivity(intentBack);
			break;
		default:
			break;

		}
	}

	/**
	 * 授权
	 * 
	 * @param plat
	 *            选中的第三方
	 */
	private void authorize(Platform plat) {
		// A null platform does nothing.
		if (plat != null) {
			System.out.println("plat = " + plat.isValid());
			// When the platform already holds a valid session with a user id, no new authorisation
			// is needed and the id goes straight to the bind query as message 11; a valid session
			// with an empty id falls through to a fresh request.
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				System.out.println("userId = " + userId);
				Message msg = null;
				if (!TextUtils.isEmpty(userId)) {
					msg = Message.obtain();
					msg.what = 11;
					msg.obj = userId;
					mHandler.sendMessage(msg);
					return;
				}
			}
			// The outcome of the request started by showUser(null) arrives in onCancel, onComplete
			// or onError below.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			plat.showUser(null);
		}
	}

	@Override
	public void onCancel(Platform arg0, int action) {
		// Only action 8 is reported; other actions are ignored.
		if (action == 8) {
			mHandler.sendEmptyMessage(13);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// For action 8 the user id read from the platform's db is posted as message 15, and
		// mHandler does the rest on its own thread.
		if (action == 8) {
			Message msg = Message.obtain();
			msg.what = 15;
			msg.obj = platform.getDb().getUserId();
			System.out.println("platform.getDb().getUserId() = " + platform.getDb().getUserId());
			mHandler.sendMessage(msg);
		}
		System.out.println("res =---------- " + res);
	}

	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		if (action == 8) {
			mHandler.sendEmptyMessage(14);
		}
		// The stack trace is printed whatever the action.
		t.printStackTrace();
	}

}
