/*
 * Shows a drop-down popup that lists share targets and sends a link to the one the user taps. The
 * constructor inflates the layout, sets up the popup, wires the share_more toggle and builds the
 * rows through addShareItem. addShareItem reads the fixed target list from initShareMap and
 * creates one clickable row per entry. A row click either fills Platform.ShareParams for one of
 * the two ShareSDK WeChat platforms or opens the SMS app with text from getShareMsg, then
 * dismisses the popup. Tapping share_more flips isShowAll and rebuilds the rows, so addShareItem
 * can run many times on the same container.
 */
package com.jalsalor.hponline.custom.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.more.OtherShareActivity;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.PublicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareWindow extends PopupWindow implements View.OnClickListener{

	/**
	 * Activity used to inflate views, read resources, look up ShareSDK platforms and start the SMS
	 * intent.
	 */
	private Activity context = null;
	private LinearLayout share_area_content = null;
	private TextView share_more;
	/**
	 * When true, addShareItem shows every entry instead of only the first three; only a share_more
	 * click flips it.
	 */
	private boolean isShowAll = false;
	/**
	 * msg is the link: it is the URL of a WeChat share and the tail of the SMS text.
	 */
	private String msg = null;
	private String title = null;
	private String desc = null;
	
	/**
	 * plat and sp are replaced on each WeChat row click, so they hold only the most recent share
	 * request.
	 */
	private Platform plat = null;
	private Platform.ShareParams sp = null;
	
	public ShareWindow(Activity context, String msg, String title, String desc) {
		
		this.context = context;
		this.msg = msg;
		this.title = title;
		this.desc = desc;
		//加载需要的布局文件
		View conentView = LayoutInflater.from(context).inflate(R.layout.share_window, null);

		// 设置SelectPicPopupWindow的View
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(PublicUtil.dip2px(context, 200));
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		//当点击窗口外边时，是否关闭PopupWindow
		this.setOutsideTouchable(true);
		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// dismiss it.
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.share_box));
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);
		// 刷新状态
		this.update();
		
		share_area_content = (LinearLayout)conentView.findViewById(R.id.share_area_content);
		share_more = (TextView)conentView.findViewById(R.id.share_more);
		share_more.setOnClickListener(this);
		
		// Rows are built only after share_more has been looked up, because addShareItem sets its
		// visibility.
		addShareItem();
		
		// Row clicks call ShareSDK.getPlatform, so the SDK is initialised in the constructor,
		// before the popup can be shown.
		ShareSDK.initSDK(this.context);
	}

	public void showPopupWindow(View v) {
		if (!this.isShowing()) {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// The x offset lines up the right edges of the popup and the anchor. For example, a
			// 300px anchor and a 200dp popup at density 2 (400px) give x = -100, so the popup
			// reaches 100px left of the anchor. The y offset of -30 lifts it 30px over the
			// anchor's bottom edge.
			this.showAsDropDown(v, v.getWidth()-this.getWidth(),-30);
		} else {
			this.dismiss();
		}
	}
	
	private void addShareItem(){
		try{
			List<HashMap<String, String>> lst = initShareMap();
			// The container is cleared first, so a rebuild after the toggle does not stack
			// duplicate rows.
			share_area_content.removeAllViews();
			// initShareMap returns three entries, so size stays 3 and share_more is hidden. With
			// more entries, only the first three would show, plus the toggle, unless isShowAll is
			// set.
			int size = 3;
			if(lst.size()<=3){
				size = lst.size();
				share_more.setVisibility(View.GONE);
			}else{
				share_more.setVisibility(View.VISIBLE);
			}
			if(isShowAll)
				size = lst.size();
			for(int i=0;i<size;i++){
				HashMap<String, String> map = lst.get(i);
				
				RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.share_list_item, null);
				TextView share_item_name = (TextView) rl.findViewById(R.id.share_item_name);
				TextView tv_split = (TextView)rl.findViewById(R.id.tv_split);
				ImageView share_item_img = (ImageView) rl.findViewById(R.id.share_item_img);
				
				share_item_name.setText(map.get("sname"));
				// sicon holds a numeric resource id as a string. A non-numeric value throws here;
				// the outer catch then dismisses the popup and shows a toast.
				Drawable d = context.getResources().getDrawable(Integer.parseInt(map.get("sicon")));
				share_item_img.setImageDrawable(d);
				share_area_content.addView(rl);
				// The last row hides its divider, so nothing is drawn below the final item.
				if(i==size-1)
					tv_split.setVisibility(View.GONE);
				// Copied into a final local so the anonymous click listener can read it.
				final String shareTo = (String) map.get("sto");
				rl.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						try{
							if(WechatMoments.NAME.equalsIgnoreCase(shareTo)){
								//微信朋友圈
								//加载需要的接口
								plat = ShareSDK.getPlatform(context, shareTo);
								plat.setPlatformActionListener(new myPlatformActionListener());
								sp = new Platform.ShareParams();//分享参数
								sp.setShareType(Platform.SHARE_WEBPAGE);//网页形式
								sp.setUrl(msg);
								sp.setTitle(title);//标题
								sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
								//分享
								plat.share(sp);
							}else if(Wechat.NAME.equalsIgnoreCase(shareTo)){
								//微信好友
								plat = ShareSDK.getPlatform(context, shareTo);
								plat.setPlatformActionListener(new myPlatformActionListener());
								sp = new Platform.ShareParams();//分享参数
								sp.setShareType(Platform.SHARE_WEBPAGE);//网页形式
								sp.setUrl(msg);
								sp.setTitle(title);//标题
								// Only the friends share sets a description; the moments share
								// sends only the URL, title and image.
								sp.setText(desc);//描述
								sp.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
								//分享
								plat.share(sp);
							}else if("SMS".equalsIgnoreCase(shareTo)){
								//短信
								Uri smsToUri = Uri.parse("smsto:");
								// An empty smsto: URI opens the messaging app with no recipient,
								// and sms_body prefills the text.
								Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
								mIntent.putExtra("sms_body", ShareWindow.this.getShareMsg().trim());
								context.startActivity(mIntent);
							} else {
								//其他的
								Intent share = new Intent(context, OtherShareActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("name", (String)map.get("sto"));
								bundle.putString("phone", "");
								bundle.putString("sharemsg", ShareWindow.this.getShareMsg());
								share.putExtras(bundle);
								context.startActivity(share);
							}
							// The popup is dismissed only if the chosen route did not throw; on an
							// exception it stays open and a toast is shown.
							ShareWindow.this.dismiss();
						}catch(Exception e){
							e.printStackTrace();
							Toast.makeText(context , "分享出错啦,大侠请重新来过！" ,Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
			ShareWindow.this.dismiss();
			Toast.makeText(context , "分享出错啦,请稍后再试！" ,Toast.LENGTH_SHORT).show();
		}
	}

	private String getShareMsg(){
		// For example, title "A" and msg "m" give "A,点击查看详情 m".
		return title + ",点击查看详情 " + msg;
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		// Only share_more is registered with this listener; the rows use their own anonymous
		// listeners.
		switch (arg0.getId()) {
			case R.id.share_more :
				if(isShowAll){
					isShowAll = false;
				}else{
					isShowAll = true;
				}
				this.addShareItem();
				break;
		}
		
	}
	
	//准备信息
	private List<HashMap<String, String>> initShareMap(){
		// The order of the adds sets the row order: friends, then moments, then SMS.
		List<HashMap<String, String>> lst=new ArrayList<HashMap<String, String>>();
		HashMap<String, String> shareMap = new HashMap<String, String>();
		//加入微信好友
		shareMap = new HashMap<String, String>();
		shareMap.put("sname", "发送给朋友");
		shareMap.put("sicon", "2130837765");
		shareMap.put("sto", Wechat.NAME);
		lst.add(shareMap);
		//加入微信朋友圈
		shareMap = new HashMap<String, String>();
		shareMap.put("sname", "发送到朋友圈");
		shareMap.put("sicon", "2130837764");
		shareMap.put("sto", WechatMoments.NAME);
		lst.add(shareMap);
		//加入短信
		shareMap = new HashMap<String, String>();
		shareMap.put("sname", "短信");
		shareMap.put("sicon", "2130837763");
		shareMap.put("sto", "SMS");
		lst.add(shareMap);
		return lst;
	}
	
	//对于微信的回调方法
	private class myPlatformActionListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform arg0, int arg1) {
			HLog.e("GLO", "SHARE : onCancel" );
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
			HLog.e("GLO", "SHARE : onComplete" );
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			HLog.e("GLO", "SHARE : onError--" + arg2.getMessage() );
			HLog.e("GLO", "SHARE : onError Platform--" + arg0.toString() );
			HLog.e("GLO", "SHARE : onError arg1--" + arg1 );
		}

	}
	
}
