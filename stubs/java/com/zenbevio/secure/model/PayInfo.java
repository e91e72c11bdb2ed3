// Stand-in for the secure-pay plugin's com.zenbevio.secure.model.PayInfo (billing; not shipped in the
// first commit): the order the app hands over (the JSON of com.jalsalor.llpay.PayOrder) and the
// answer sent back. Unpaid answers: ret_code "9999" (not paid) or "9998" (cancelled by the payer),
// result_pay "UNPAID". Only when a test has set PayConfig.setTestPaid(true): ret_code "0000",
// result_pay "SUCCESS" with the order's ids.
package com.zenbevio.secure.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo {

	public static class Order {
		public String amount;
		public String goodsName;
		public String noOrder;
		public String dtOrder;
		public String oidPartner;
		public String signType;
	}

	private final Order order;
	private final PayConfig config;

	public PayInfo(String orderJson) throws JSONException {
		JSONObject json = new JSONObject(orderJson);
		order = new Order();
		order.amount = json.optString("money_order");
		order.goodsName = json.optString("name_goods");
		order.noOrder = json.optString("no_order");
		order.dtOrder = json.optString("dt_order");
		order.oidPartner = json.optString("oid_partner");
		order.signType = json.optString("sign_type");
		config = new PayConfig();
		config.cardNo = json.optString("card_no");
		if (config.cardNo.length() > 0) {
			SelectableItem card = new SelectableItem();
			card.id = config.cardNo;
			card.cardNo = config.cardNo;
			card.bankName = json.optString("bank_name");
			card.cardType = "0";
			card.status = "0";
			config.items.add(card);
		}
	}

	public Order getOrder() {
		return order;
	}

	public PayConfig getConfig() {
		return config;
	}

	/** the answer for this order: unpaid, or cancelled; paid only under the test hook */
	public String result(boolean cancelled) {
		JSONObject json = new JSONObject();
		try {
			if (!cancelled && PayConfig.isTestPaid()) {
				json.put("ret_code", "0000");
				json.put("ret_msg", "交易成功");
				json.put("result_pay", "SUCCESS");
				json.put("oid_partner", order.oidPartner);
				json.put("no_order", order.noOrder);
				json.put("dt_order", order.dtOrder);
				json.put("money_order", order.amount);
				json.put("sign_type", order.signType);
			} else if (cancelled) {
				json.put("ret_code", "9998");
				json.put("ret_msg", "用户取消支付");
				json.put("result_pay", "UNPAID");
			} else {
				json.put("ret_code", "9999");
				json.put("ret_msg", "未支付");
				json.put("result_pay", "UNPAID");
			}
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
