/*
 * Full-screen popup that offers sharing a recommendation message by SMS, or cancelling. The
 * constructor inflates the layout, sizes the window to fill its parent and wires both buttons.
 * showPopupWindow toggles the popup at the bottom of the given parent view. The SMS button starts
 * OtherShareActivity with the message, the channel name "SMS" and the phone number, then closes
 * the popup.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.more.OtherShareActivity;

public class MyRecommandShareDialog extends PopupWindow implements OnClickListener {

	private Context context;
	Platform plat = null;
	private Button sms;
	private Button cencel;
	Platform.ShareParams sp1 = null;
	private String sharemsg;
	private String phoneNum;

	public MyRecommandShareDialog(Activity context, String sharemsg, String phNum) {
		View conentView = LayoutInflater.from(context).inflate(R.layout.my_recommand_share_dialog, null);

		this.sharemsg = sharemsg;
		phoneNum = phNum;
		ShareSDK.initSDK(context);

		context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();

		cencel = (Button) conentView.findViewById(R.id.cencel);

		sms = (Button) conentView.findViewById(R.id.sms);
		sms.setOnClickListener(this);
		cencel.setOnClickListener(this);

		this.context = context;
	}

	/**
	 * Shows the popup anchored at the bottom of the parent's window, or dismisses it if it is
	 * already showing.
	 */
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// The intent is built for every click but is started only for the SMS button; cancel just
		// closes the popup.
		Intent intent = new Intent(context, OtherShareActivity.class);
		intent.putExtra("sharemsg", sharemsg);
		switch (view.getId()) {

		case R.id.sms:
			intent.putExtra("name", "SMS");
			intent.putExtra("phone", phoneNum);
			context.startActivity(intent);
			this.dismiss();
			break;

		case R.id.cencel:
			this.dismiss();
			break;

		}
	}

}
