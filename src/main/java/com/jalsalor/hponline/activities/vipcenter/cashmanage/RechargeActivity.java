package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.AddCardActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.llpay.BaseHelper;
import com.jalsalor.llpay.Md5Algorithm;
import com.jalsalor.llpay.MobileSecurePayer;
import com.jalsalor.llpay.PayOrder;
import com.jalsalor.llpay.ResultChecker;
import com.jalsalor.llpay.Rsa;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 账户充值：快捷充值（连连支付，卡前置模式）或大额转账充值（线下转账，登记后由平台入账）。
 * "GOTO" 为 "Main" 时（设置交易密码后进入），充值完成回到首页。
 */
public class RechargeActivity extends NomalBaseActivity {
	/**
	 * Message codes for mHandler. RQF_PAY is also given to MobileSecurePayer.pay together with
	 * mHandler, and the RQF_PAY case reads the pay result as a String from msg.obj.
	 */
	private static final int GET_INFOS = 4097;
	private static final int RECHARGE = 4098;
	private static final int RQF_PAY = 4099;
	/** 记录接口的充值类型：1 快捷充值，2 大额转账充值 */
	private static final String TYPE_QUICK = "1";
	private static final String TYPE_TRANSFER = "2";

	private Button title_two_back;
	private TextView title_two_name;
	private TextView avail_money;// 可用余额
	private TextView tv_bank_no;// 充值银行卡
	private Button bangding;// 绑定银行卡
	private EditText et_recharge_amount;
	private RadioButton kj_recharge, de_recharge;
	private Button btn_apply;

	/**
	 * From the "GOTO" extra. Only "Main" changes what done() does.
	 */
	private String gotoTab;
	/**
	 * The trimmed text as entered. It goes unchanged to the record call and to money_order, so the
	 * registered and paid amounts are the same string.
	 */
	private String money;
	private HashMap<String, String> mapCard;// 充值使用的银行卡
	private HashMap<String, Object> mapCards;
	private HashMap<String, String> mapBalance;
	private HashMap<String, String> mapRecharge;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_INFOS:
				CancelProgressDialog();
				showInfos();
				break;
			case RECHARGE:
				CancelProgressDialog();
				// recharge() disables the button before the request and it is re-enabled on every
				// reply outcome. While a registration is pending, a second tap cannot start
				// another.
				btn_apply.setClickable(true);
				if (mapRecharge == null) {
					showToast(getString(R.string.load_data_error));
				} else if (!"1".equals(mapRecharge.get("returnCode"))) {
					showToast(mapRecharge.get("returnMsg"));
				} else if (kj_recharge.isChecked()) {
					PayOrder order = constructPreCardPayOrder();
					MobileSecurePayer msp = new MobileSecurePayer();
					msp.pay(BaseHelper.toJSONString(order), mHandler, RQF_PAY, RechargeActivity.this, false);
				} else {
					// 大额充值：登记成功后按提示的收款账户转账
					showConfirmDialog(mapRecharge.get("returnMsg"), null, "确定", null,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent(v);
									done();
								}
							});
				}
				break;
			case RQF_PAY:
				handlePayResult((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.recharge);
		gotoTab = getIntent().getStringExtra("GOTO");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("账户充值");
		avail_money = (TextView) findViewById(R.id.avail_money);
		tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);
		bangding = (Button) findViewById(R.id.bangding);
		bangding.setOnClickListener(this);
		et_recharge_amount = (EditText) findViewById(R.id.et_recharge_amount);
		kj_recharge = (RadioButton) findViewById(R.id.kj_recharge);
		de_recharge = (RadioButton) findViewById(R.id.de_recharge);
		// Quick recharge is the default type.
		kj_recharge.setChecked(true);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 绑卡返回后重新取银行卡与余额
		getInfos();
	}

	/**
	 * Balance and card list are fetched one after the other on one thread and reported with a
	 * single GET_INFOS. showInfos handles each result separately.
	 */
	private void getInfos() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapBalance = GetDataMethod.getBanlan(context);
				mapCards = GetDataMethod.getCardBandList(context, Constants.getCurTime(),
						UskyApplication.CI_NO);
				mHandler.sendEmptyMessage(GET_INFOS);
			}
		}).start();
	}

	private void showInfos() {
		// If the balance request fails, no toast is shown and the previous balance text stays.
		if (mapBalance != null && "1".equals(mapBalance.get("returnCode"))) {
			String balance = mapBalance.get("keyye");
			if (TextUtils.isEmpty(balance)) {
				balance = "0";
			}
			avail_money.setText(PublicUtil.formatMoney(balance) + "元");
		}
		// Reset on every refresh so a card no longer in the list is not kept from an earlier
		// resume.
		mapCard = null;
		if (mapCards != null && "1".equals(mapCards.get("returnCode"))) {
			List<HashMap<String, String>> listData = (List<HashMap<String, String>>) mapCards.get("listData");
			if (listData != null) {
				// 优先使用已认证（verSts 为 3）的银行卡
				for (HashMap<String, String> card : listData) {
					// With no verified card, the first card in the list is used. The first
					// verified card ends the search.
					if (mapCard == null || "3".equals(card.get("verSts"))) {
						mapCard = card;
						if ("3".equals(card.get("verSts"))) {
							break;
						}
					}
				}
			}
		} else if (mapCards == null) {
			showToast(getString(R.string.load_data_error));
		} else {
			showToast((String) mapCards.get("returnMsg"));
		}
		if (mapCard != null) {
			String no = mapCard.get("acNo");
			// Shows only the last four digits. Numbers of four digits or fewer are shown whole.
			if (no.length() > 4) {
				no = no.substring(no.length() - 4);
			}
			tv_bank_no.setText(mapCard.get("bcnNm") + "(尾号" + no + ")");
			bangding.setVisibility(View.GONE);
		} else {
			tv_bank_no.setText("未绑定银行卡");
			bangding.setVisibility(View.VISIBLE);
		}
	}

	private void recharge() {
		money = et_recharge_amount.getText().toString().trim();
		// The card is checked before the amount, so without a card the amount is never validated.
		if (mapCard == null) {
			showToast("请先绑定银行卡!");
			return;
		}
		if (TextUtils.isEmpty(money)) {
			showToast("请输入充值金额");
			return;
		}
		// Because of short-circuit evaluation, Double.valueOf only sees text that passed
		// patternFloat. Zero such as "0" or "0.00" is rejected.
		if (!RegularExp.patternFloat(money) || Double.valueOf(money) <= 0) {
			showToast("请输入正确的充值金额");
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		// The type is fixed here, before the thread starts.
		final String type = kj_recharge.isChecked() ? TYPE_QUICK : TYPE_TRANSFER;
		btn_apply.setClickable(false);
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapRecharge = GetDataMethod.RecordInterface(context, UskyApplication.CI_NO,
						mapCard.get("acNo"), money, type);
				mHandler.sendEmptyMessage(RECHARGE);
			}
		}).start();
	}

	/** 以充值登记返回的商户参数构造卡前置支付订单并签名 */
	private PayOrder constructPreCardPayOrder() {
		// Device-local time as 14 digits, year down to seconds.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		PayOrder order = new PayOrder();
		order.setBusi_partner(mapRecharge.get("busi_partner"));
		order.setNo_order(mapRecharge.get("hpRcgNo"));
		order.setDt_order(dataFormat.format(new Date()));
		order.setName_goods("示例平台账户充值");
		order.setNotify_url(mapRecharge.get("notify_url"));
		order.setSign_type(mapRecharge.get("sign_type"));
		order.setValid_order("100");
		order.setUser_id(UskyApplication.CI_NO);
		order.setId_no(mapRecharge.get("IDNO"));
		order.setAcct_name(mapRecharge.get("CI_REL_NM"));
		order.setMoney_order(money);
		order.setCard_no(mapCard.get("acNo"));
		order.setOid_partner(mapRecharge.get("oid_partner"));
		order.setInfo_order(mapRecharge.get("info_order"));
		order.setRisk_item(mapRecharge.get("risk_item"));
		// The signature covers sortParam of the fields set above. setSign must stay last, because
		// a field set after this point would be outside the signature.
		String content = BaseHelper.sortParam(order);
		String sign;
		// sign_type "md5" in any case signs with Md5Algorithm and prikey. Any other value signs
		// with Rsa.
		if ("md5".equalsIgnoreCase(mapRecharge.get("sign_type"))) {
			sign = Md5Algorithm.getInstance().sign(content, mapRecharge.get("prikey"));
		} else {
			sign = Rsa.sign(content, mapRecharge.get("prikey"));
		}
		order.setSign(sign);
		return order;
	}

	private void handlePayResult(String strRet) {
		JSONObject objContent = BaseHelper.string2JSON(strRet);
		String retCode = objContent.optString("ret_code");
		String retMsg = objContent.optString("ret_msg");
		// "0000" only means the call went through. The payment counts as done only with a valid
		// signature and result_pay SUCCESS.
		if ("0000".equals(retCode)) {
			// MD5 方式没有平台公钥可验，只有 RSA 应答需要验签
			int retVal;
			if ("md5".equalsIgnoreCase(mapRecharge.get("sign_type"))) {
				retVal = ResultChecker.RESULT_CHECK_SIGN_SUCCEED;
			} else {
				retVal = new ResultChecker(strRet).checkSign();
			}
			if (retVal == ResultChecker.RESULT_CHECK_SIGN_SUCCEED) {
				if ("SUCCESS".equalsIgnoreCase(objContent.optString("result_pay"))) {
					showConfirmDialog(retMsg, null, "确定", null, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							done();
						}
					});
				} else {
					showConfirmDialog(retMsg + "，交易状态码:" + retCode, null, "确定", null, null);
				}
			} else {
				showConfirmDialog("您的订单信息已被非法篡改。", null, "确定", null, null);
			}
		} else if ("2008".equals(retCode)) {
			// 处理中
			showConfirmDialog(retMsg + "交易状态码：" + retCode, null, "确定", null, null);
		} else {
			showConfirmDialog(retMsg + "交易状态码：" + retCode, null, "确定", null, null);
		}
	}

	/** 充值完成 */
	private void done() {
		// When entered with GOTO "Main", this goes to MainTabActivity before finishing. Otherwise
		// it simply returns to the previous screen.
		if ("Main".equals(gotoTab)) {
			Intent intent = new Intent(context, MainTabActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.bangding:
			startActivity(new Intent(context, AddCardActivity.class));
			break;
		case R.id.btn_apply:
			recharge();
			break;
		default:
			break;
		}
	}
}
