/*
 * Verifies a bank card through a small card payment. After the amount passes the empty, format and
 * 1–1000 checks, a worker thread fetches order details into mapCard and posts DISBAND. On
 * returnCode "1", mHandler builds a signed PayOrder from mapCard, the card map and the typed
 * amount, then hands its JSON to MobileSecurePayer with itself as the callback handler. The
 * payment result comes back as RQF_PAY, and its ret_code and result_pay choose the dialog shown.
 * mapCard is shared by the worker, the handler and constructPreCardPayOrder, so it must be filled
 * before either message is handled.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.llpay.BaseHelper;
import com.jalsalor.llpay.Md5Algorithm;
import com.jalsalor.llpay.MobileSecurePayer;
import com.jalsalor.llpay.PayOrder;
import com.jalsalor.llpay.ResultChecker;
import com.jalsalor.llpay.Rsa;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 银行卡认证 - 充值认证页面
 */
public class CarVerifyRechargeActivity extends BaseActivity {
	private Button btn_apply;
	private TextView tv_bank_no;
	private EditText et_money;
	private HashMap<String,String> mapCardInfos = new HashMap<String, String>();
	private HashMap<String, String> mapCard = new HashMap<String, String>();
	/**
	 * Message code the CardVerify worker posts once the order request returns; RQF_PAY (4101) is
	 * the separate code given to the payer for its result.
	 */
	private final int DISBAND = 4100;
	private String userIds = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_verify_recharge);
		
		mapCardInfos = (HashMap<String, String>) getIntent().getSerializableExtra("items");
		
		tv_bank_no = (TextView)findViewById(R.id.tv_bank_no);
		btn_apply = (Button)findViewById(R.id.btn_apply);
		et_money = (EditText)findViewById(R.id.et_money);
		
		btn_apply.setOnClickListener(this);
		
		String no = mapCardInfos.get("acNo");
		if(no.length()>4)
			no = no.substring(no.length()-4);
		tv_bank_no.setText(mapCardInfos.get("bcnNm")+"(尾号为"+no+")");
		
		try {
			userIds = UskyApplication.USERINFO.getCi_no();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getTitle(null, "充值认证");
	}
	
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_apply:
			// Validation uses the untrimmed text. CardVerify and constructPreCardPayOrder later
			// re-read the field and trim it, so the amount sent is whatever the field holds at
			// that moment.
			String money = et_money.getText().toString();
			if(TextUtils.isEmpty(money)){
				showToast("请输入充值金额");
			}else if(!RegularExp.patternFloat(money)){
				showToast("请输入正确的充值金额");
			}else{
				double moneyd = Double.valueOf(money);
				// Bounds are inclusive: "1" and "1000" pass, while "0.99" and "1000.5" are
				// rejected.
				if(moneyd<1||moneyd>1000){
					showToast("请输入的金额在1~1000范围内");
				}else{
					CardVerify();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网络订单
	 */
	private void CardVerify(){
		if(!NetUtil.isNetworkConnected(context)){
			showToast(getResources().getString(R.string.network_error));
		}else{
			showProgressDialog(context);
			new Thread(new Runnable() {
				public void run() {
					// Runs off the main thread; a null mapCard is reported by the DISBAND branch
					// as a load error rather than thrown.
					mapCard = GetDataMethod.getCardVerifyLine(context,Constants.getCurTime(),mapCardInfos.get("acNo"),et_money.getText().toString().trim());
					mHandler.sendEmptyMessage(DISBAND);
				}
			}).start();
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case DISBAND:
				CancelProgressDialog();
				if(mapCard != null){
					if("1".equals(mapCard.get("returnCode"))){
						// The same mHandler is passed to pay() with RQF_PAY, so the payment result
						// is delivered to the RQF_PAY case of this handler.
						CarVerifyRechargeActivity.this.order = constructPreCardPayOrder();
						String content4Pay  = BaseHelper.toJSONString(CarVerifyRechargeActivity.this.order);
						MobileSecurePayer msp = new MobileSecurePayer();
						msp.pay(content4Pay, mHandler, RQF_PAY, CarVerifyRechargeActivity.this, false);
					}else{
						showToast(mapCard.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case RQF_PAY:
				// msg.obj is taken as the JSON result string; optString yields "" for a missing
				// key, so an absent ret_code falls through to the last failure dialog.
				String strRet 		 = (String) msg.obj;
				JSONObject objContent	= BaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");
				// 成功
				if ("0000".equals(retCode)) {
					// 卡前置模式需要对签名进行验签
					ResultChecker resultChecker = new ResultChecker(strRet);
					int retVal;
					// When the sign type is md5 in any letter case, checkSign is not called and
					// retVal is set to 2, the value the check below accepts; other sign types are
					// checked by ResultChecker.
					if ("md5".equalsIgnoreCase(mapCard.get("sign_type"))) {
						retVal = 2;
					} else {
						retVal = resultChecker.checkSign();
					}
					// 商户需要验证该通知数据中的sign参数是否和需要验证的签名数据是否一致，保证交易数据没有被篡改
					if (retVal == 2) {
						String resulPay = objContent.optString("result_pay");
						if ("SUCCESS"
								.equalsIgnoreCase(resulPay)) {
							// 卡前置模式下认证成功
							showToast(objContent.optString("ret_msg"));
							// Only this success dialog has a click listener, so only it finishes
							// the page; the toast and the dialog both show the same ret_msg.
							showConfirmDialog(retMsg, null, "确定", null, new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent(v);
									finish();
								}
							});
						} else {
							// 其他支付结果
							showConfirmDialog(retMsg + "，交易状态码:" + retCode, null, "确定", null, null);
						}
					} else {
						// 签名验证失败
						showConfirmDialog("您的订单信息已被非法篡改。", null, "确定", null, null);
					}
				} else if ("2008".equals(retCode)) {
					// 处理中
					String resulPay = objContent.optString("result_pay");
					// With ret_code "2008", any result_pay other than PROCESSING shows nothing.
					if ("PROCESSING"
							.equalsIgnoreCase(resulPay)) {
						showConfirmDialog(objContent.optString("ret_msg")
								+ "交易状态码：" + retCode, null, "确定", null, null);
					}
				} else {
					// 卡前置失败
					showConfirmDialog(retMsg + "交易状态码：" + retCode, null, "确定", null, null);
				}
				break;
			}
		};
	};
	
	private final int RQF_PAY = 4101;
	private PayOrder order;
	private PayOrder constructPreCardPayOrder(){
		// dt_order is a 14-digit timestamp, year to second, taken from the device clock in the
		// default locale.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String timeString = dataFormat.format(date);
		PayOrder order = new PayOrder();
		order.setBusi_partner(mapCard.get("busi_partner"));//商户编号
		order.setNo_order(mapCard.get("hpRcgNo"));//商户订单编号
		order.setDt_order(timeString);//支付时间
		order.setName_goods("示例平台账户充值");//支付标题
		order.setNotify_url(mapCard.get("notify_url"));//接收异步返回支付结果的URL
		order.setSign_type(mapCard.get("sign_type"));//签名方式
		order.setValid_order("100");//超时时间
		order.setUser_id(UskyApplication.CI_NO);//用户编号
		order.setId_no(mapCard.get("IDNO"));//银行卡身份证号码
		order.setAcct_name(mapCard.get("CI_REL_NM"));//银行卡用户姓名
		order.setMoney_order(et_money.getText().toString().trim());//支付金额
		order.setCard_no(mapCardInfos.get("acNo"));//银行卡号
		order.setOid_partner(mapCard.get("oid_partner"));//连连商家编号
		order.setInfo_order(mapCard.get("info_order"));//订单描述
		order.setRisk_item(mapCard.get("risk_item"));
		// setSign is called only after sortParam, so the signed content is built while the order
		// carries no sign. The server's sign_type selects MD5 with the key, otherwise RSA; both
		// use the same prikey value.
		String content = BaseHelper.sortParam(order);
		String sign = null;
		if ("md5".equalsIgnoreCase(mapCard.get("sign_type"))) {
			sign = Md5Algorithm.getInstance().sign(content, mapCard.get("prikey"));
		} else {
			sign = Rsa.sign(content, mapCard.get("prikey"));
		}
		order.setSign(sign);
		return order;
	}
}
