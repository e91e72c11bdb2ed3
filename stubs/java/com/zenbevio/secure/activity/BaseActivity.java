// Stand-in for the secure-pay plugin's host activity com.zenbevio.secure.activity.BaseActivity
// (billing; not shipped in the first commit). It never takes money.
//
// Contract (com.jalsalor.llpay.MobileSecurePayer starts it):
//   Start: startActivity(new Intent(activity, com.zenbevio.secure.activity.BaseActivity.class)) with
//     "pay_content"   String     the order JSON (BaseHelper.toJSONString(PayOrder)); read are
//                                money_order, name_goods, no_order, dt_order, oid_partner, sign_type,
//                                card_no (the card offered) and bank_name when there
//     "pay_messenger" Messenger  new Messenger(handler) of the caller
//     "pay_what"      int        the what of the answer message (e.g. RQF_PAY)
//   and no "activity_proxy" extra (that extra names the plugin's own inner screens: PayIntro,
//   PayAuthIdCard, PatternLock, Plugin).
//   Answer: exactly one Message to that Messenger, what = pay_what, obj = the result JSON String:
//     {"ret_code":"9999","ret_msg":"未支付","result_pay":"UNPAID"}, or ret_code "9998"
//     ("用户取消支付") when the payer cancels; ret_code "0000", result_pay "SUCCESS" (with the
//     order's oid_partner, no_order, dt_order, money_order, sign_type) only after a test has called
//     PayConfig.setTestPaid(true).
//   Flow: the first time (no pattern lock code set) PluginActivityProxy asks for the id card and a
//   pattern lock code (typed), then PaymentProxy shows the pay dialog; confirming asks for the code.
package com.zenbevio.secure.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.model.PayConfig;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.res.Strings;
import com.zenbevio.secure.ui.PaymentProxy;
import com.zenbevio.secure.ui.PluginActivityProxy;

public class BaseActivity extends Activity {
	// the pay session, kept for the "Plugin" screen that the first-time set-up starts
	private static PayInfo payInfo;
	private static Messenger replyTo;
	private static int replyWhat;

	private final SparseArray<PluginHost> resultHosts = new SparseArray<PluginHost>();
	private PaymentProxy paymentProxy;
	private PluginActivityProxy pluginProxy;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String screen = getIntent().getStringExtra("activity_proxy");
		if (screen == null) {
			startSession();
		} else if (screen.equals("Plugin")) {
			showPay();
		} else if (screen.equals("PayIntro")) {
			showForm(Strings.PAY_INTRO, null, 0);
		} else if (screen.equals("PayAuthIdCard")) {
			showForm(null, Strings.ID_CARD_HINT, InputType.TYPE_CLASS_TEXT);
		} else if (screen.equals("PatternLock")) {
			showForm(null, Strings.SIGN_CODE_HINT, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		} else {
			finish();
		}
	}

	public void registerResultHost(int requestCode, PluginHost host) {
		resultHosts.put(requestCode, host);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PluginHost host = resultHosts.get(requestCode);
		if (host != null) {
			host.onResult(requestCode, resultCode, data);
		}
	}

	/** sends the answer to the app once and closes the pay screen */
	public void finishWithResult(String result) {
		Messenger messenger = replyTo;
		replyTo = null;
		payInfo = null;
		if (messenger != null) {
			try {
				messenger.send(Message.obtain(null, replyWhat, result));
			} catch (RemoteException e) {
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (paymentProxy != null) {
			paymentProxy.dismissAll();
		}
		if (pluginProxy != null) {
			pluginProxy.dismissDialog();
		}
		super.onDestroy();
	}

	private void startSession() {
		replyTo = getIntent().getParcelableExtra("pay_messenger");
		replyWhat = getIntent().getIntExtra("pay_what", 0);
		try {
			payInfo = new PayInfo(getIntent().getStringExtra("pay_content"));
		} catch (Exception e) {
			payInfo = null;
			finishWithResult("{\"ret_code\":\"9999\",\"ret_msg\":\"未支付\",\"result_pay\":\"UNPAID\"}");
			return;
		}
		showPay();
	}

	private void showPay() {
		setContentView(new LinearLayout(this));
		if (payInfo == null) {
			finish();
			return;
		}
		if (PayConfig.getSignCode(this) == null) {
			pluginProxy = new PluginActivityProxy(this, payInfo);
			pluginProxy.show();
		} else {
			paymentProxy = new PaymentProxy(this, payInfo);
			paymentProxy.show();
		}
	}

	// the plugin's inner screens: a text, or an input with an OK button
	private void showForm(String text, String hint, int inputType) {
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		if (text != null) {
			TextView textView = new TextView(this);
			textView.setText(text);
			root.addView(textView);
		}
		if (hint != null) {
			input = new EditText(this);
			input.setHint(hint);
			input.setInputType(inputType);
			root.addView(input);
		}
		Button ok = new Button(this);
		ok.setText(Strings.OK);
		ok.setOnClickListener(new FormOkListener());
		root.addView(ok);
		setContentView(root);
	}

	private class FormOkListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String screen = getIntent().getStringExtra("activity_proxy");
			if (input == null) {
				finish();
				return;
			}
			String value = input.getText().toString().trim();
			if (value.length() == 0) {
				return;
			}
			Intent data = new Intent();
			if (screen.equals("PayAuthIdCard")) {
				data.putExtra("intent_id_no", value);
			} else {
				if ("SET".equals(getIntent().getStringExtra("SIGNCODE_EXTRA_ACTION"))) {
					PayConfig.setSignCode(BaseActivity.this, value);
				}
				// PaymentProxy reads the code under the empty key
				data.putExtra("", value);
			}
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
