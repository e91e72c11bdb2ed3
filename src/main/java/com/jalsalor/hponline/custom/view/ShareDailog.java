/*
 * A full-screen popup that lists share targets. The constructor inflates the layout, initialises
 * the share SDK and registers the popup as click listener for five target rows and a cancel
 * button. Each target click starts OtherShareActivity with the message under "sharemsg" and the
 * platform name under "name"; cancel only dismisses the popup. showPopupWindow toggles the popup
 * at the bottom of a parent view.
 */
package com.jalsalor.hponline.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.more.OtherShareActivity;

/**
 * 进行分享的PopupWindow
 * 
 */
public class ShareDailog extends PopupWindow implements View.OnClickListener {

	private LinearLayout layout1;
	private LinearLayout layout_sina;
	private LinearLayout layout_tencent;
	private LinearLayout layout_wechat_moment;
	private LinearLayout layout_wechat;
	private LinearLayout layout_sms;

	private Button cencel;

	private boolean shareFromQQLogin = false;

	Platform plat = null;
	private Context context;
	private String sharemsg;
	Platform.ShareParams sp1 = null;

	/**
	 * The activity supplies the inflater and is used later to start the share screen. It is stored
	 * last, but before any click can be delivered.
	 */
	public ShareDailog(Activity context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// 引入窗口配置文件
		View view = inflater.inflate(R.layout.share_dialog, null);

		this.sharemsg = msg;


		ShareSDK.initSDK(context);

		// 获取屏幕宽度
		WindowManager wm = context.getWindowManager();
		final int screenWidth = wm.getDefaultDisplay().getWidth();

		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Focusable lets the popup take key input, and outside-touchable lets it be told about
		// touches outside its window.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout_sina = (LinearLayout) view.findViewById(R.id.layout_sina);
		layout_tencent = (LinearLayout) view
				.findViewById(R.id.layout_tencent);
		layout_wechat_moment = (LinearLayout) view
				.findViewById(R.id.layout_wechat_moment);
		layout_wechat = (LinearLayout) view.findViewById(R.id.layout_wechat);
		layout_sms = (LinearLayout) view.findViewById(R.id.layout_sms);

		cencel = (Button) view.findViewById(R.id.cencel);

		// 设置按钮监听
		 
		layout_sina.setOnClickListener(this);
		layout_tencent.setOnClickListener(this);
		layout_wechat_moment.setOnClickListener(this);
		layout_wechat.setOnClickListener(this);
		layout_sms.setOnClickListener(this);
		cencel.setOnClickListener(this);
		this.context = context;
	}

	/**
	 * A second call while the popup is showing closes it, so one button can both open and close
	 * the panel.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View view) {

		NBSEventTrace.onClickEvent(view);
		
		// The intent is built before the switch and is discarded for cancel; every target carries
		// the same message extra.
		Intent intent = new Intent(context, OtherShareActivity.class);
		intent.putExtra("sharemsg", sharemsg);
		
		switch (view.getId()) {
		case R.id.cencel:

			this.dismiss();
			break;
		case R.id.layout_sina:

			intent.putExtra("name", SinaWeibo.NAME);
			// The popup is not dismissed here, so it is still showing when the user returns from
			// the share screen.
			context.startActivity(intent);

			break;

		case R.id.layout_tencent:

			intent.putExtra("name", TencentWeibo.NAME);
			context.startActivity(intent);

			break;

		case R.id.layout_wechat_moment:

			intent.putExtra("name", WechatMoments.NAME);
			context.startActivity(intent);

			break;
		case R.id.layout_wechat:

			intent.putExtra("name", Wechat.NAME);
			context.startActivity(intent);

			break;

		case R.id.layout_sms:

			// SMS is not a share-SDK platform constant, so the receiving activity gets the plain
			// name "SMS" plus a phone extra.
			intent.putExtra("name", "SMS");
			intent.putExtra("phone", "");
			context.startActivity(intent);

			break;

		}
	}

}
