/*
 * Shows the signed-in member's VIP level, its points and the perks of the current and next level.
 * initData loads the level details on a background thread into retMap and posts an empty message.
 * The handler then runs fillTextView on the main thread, which copies the perk texts into rights
 * and nextRights. Tapping a perk row swaps the summary panel for the detail panel through
 * showDetAll and fills it through fillLevDet, and tapping the detail panel swaps them back. The
 * level icon is chosen by getVipLevIcID from the level string held in UskyApplication.USERINFO.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;

import java.util.HashMap;

/**
 * VIP等级和积分页面
 */
public class VipLevActivity extends BaseActivity {
	RelativeLayout vip_lev_det_all;
	RelativeLayout vip_next_boon;
	RelativeLayout vip_cur_boon;
	LinearLayout vip_lev_det;
	ImageView lev_info_icon;
	TextView tv_vip_cur_boon_info;
	TextView tv_vip_next_boon_info;
	TextView lev_integral_status;
	TextView consume_integral_status;
	TextView lev_info_status;
	TextView tv_lev_det_all_title;
	TextView tv_lev_det_all_info;
	TextView tv_lev_next_boon_lev;
	TextView tv_lev_info;
	Button title_two_back;
	// 存储返回用户等级信息
	HashMap<String, String> retMap;
	// 等级特权 LEVEL_RIGHTS
	private String rights;
	// 下级升级所需要的权益
	// 升级下级的权益 LEVEL_NEXT_RIGHTS
	private String nextRights;
	// 升级需要的积分 LEVEL_NEXT_INTEGRAL
	private String nextIntegral;

	/**
	 * Created with no Looper argument while the activity is built, so handleMessage runs on the
	 * main thread, where the views can be touched. The message content is ignored and any message
	 * refills the page.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fillTextView();
		}
	};

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_lev_info);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		vip_lev_det_all = (RelativeLayout) findViewById(R.id.vip_lev_det_all);
		vip_next_boon = (RelativeLayout) findViewById(R.id.vip_next_boon);
		vip_cur_boon = (RelativeLayout) findViewById(R.id.vip_cur_boon);
		vip_lev_det=(LinearLayout)findViewById(R.id.vip_lev_det);
		lev_info_icon = (ImageView) findViewById(R.id.lev_info_icon);
		tv_vip_cur_boon_info = (TextView) findViewById(R.id.tv_vip_cur_boon_info);
		tv_vip_next_boon_info = (TextView) findViewById(R.id.tv_vip_next_boon_info);
		lev_integral_status = (TextView) findViewById(R.id.lev_integral_status);
		consume_integral_status = (TextView) findViewById(R.id.consume_integral_status);
		lev_info_status = (TextView) findViewById(R.id.lev_info_status);
		tv_lev_det_all_title = (TextView) findViewById(R.id.tv_lev_det_all_title);
		tv_lev_det_all_info = (TextView) findViewById(R.id.tv_lev_det_all_info);
		tv_lev_next_boon_lev = (TextView) findViewById(R.id.tv_lev_next_boon_lev);
		tv_lev_info=(TextView)findViewById(R.id.tv_lev_info);
		title_two_back.setOnClickListener(this);
		vip_lev_det_all.setOnClickListener(this);
		vip_next_boon.setOnClickListener(this);
		vip_cur_boon.setOnClickListener(this);
		vip_lev_det.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// 加载网络数据
		new Thread(new Runnable() {
			public void run() {
				// This blocking request runs off the main thread, using the level and its points
				// from the shared user info. retMap is written here and is read by fillTextView
				// only after the message below is handled.
				retMap = GetDataMethod.getVipLevInfos(context,
						UskyApplication.USERINFO.getVipLev(),
						UskyApplication.USERINFO.getVipLevIntegral());
				// Sent only after retMap is assigned, so the handler always sees the result of
				// this request.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			this.finish();
			break;
		case R.id.vip_cur_boon:// 展示当前会员等级信息
			showDetAll();
			// fillLevDet returns without changing the text until fillTextView has set rights and
			// nextRights. A tap before the data arrives opens the panel with its earlier text.
			fillLevDet(0);
			break;
		case R.id.vip_next_boon:// 展示下一会员等级信息
			showDetAll();
			fillLevDet(1);
			break;
		case R.id.vip_lev_det_all:// 隐藏信息
			hideDetAll();
			break;
		}
	}

	/**
	 * 输出数据到页面
	 */
	private void fillTextView() {
		// Missing or empty perk text becomes "无". After this method runs, rights and nextRights
		// are both non-null, which is what fillLevDet checks for.
		rights = retMap.get("LEVEL_RIGHTS");
		if (TextUtil.isEmptyRoNull(rights)) {
			rights = "无";
		}
		nextRights = retMap.get("LEVEL_NEXT_RIGHTS");
		if (TextUtil.isEmptyRoNull(nextRights)) {
			nextRights = "无";
		}
		nextIntegral = retMap.get("LEVEL_NEXT_INTEGRAL");
		lev_integral_status.setText(UskyApplication.USERINFO.getVipLevIntegral());
		consume_integral_status.setText(UskyApplication.USERINFO.getVipLevPayIntegral());
		tv_vip_cur_boon_info.setText(Html.fromHtml(rights));
		tv_vip_next_boon_info.setText(Html.fromHtml(nextRights));
		// If the key is absent, the upgrade line keeps its layout text. An empty value still
		// produces the sentence.
		if (nextIntegral != null)
			tv_lev_next_boon_lev.setText("升级还需" + nextIntegral + "积分");
		int icon=getVipLevIcID(UskyApplication.USERINFO.getVipLev());
		// -1 means the level string was empty or could not be parsed, and the layout's own icon is
		// kept.
		if(-1!=icon)
			lev_info_icon.setImageDrawable(getResources().getDrawable(icon));
		lev_info_status.setText(UskyApplication.USERINFO.getVipLevName());
	}

	/**
	 * VIP等级信息展示
	 */
	private void fillLevDet(int flg) {
		// Both fields stay null until fillTextView has run.
		if (rights == null || nextRights == null) {
			return;
		}
		// 0 selects the current level's perks and 1 the next level's. Any other value leaves the
		// panel text as it was.
		if (flg == 0) {
			tv_lev_det_all_title.setText("当前会员等级福利");
			tv_lev_det_all_info.setText(Html.fromHtml(rights));
		} else if (1 == flg) {
			tv_lev_det_all_title.setText("晋升下一等级福利");
			tv_lev_det_all_info.setText(Html.fromHtml(nextRights));
		}
	}

	/**
	 * 展示选择内容
	 */
	private void showDetAll() {
		Animation mShowActionG=AnimationUtils.loadAnimation(context, R.anim.vip_lev_det_show_g);
		vip_lev_det.startAnimation(mShowActionG);
		// hideDetAll does the mirror swap, so only one of the two panels is visible after either
		// method.
		vip_lev_det.setVisibility(View.GONE);
		Animation mShowAction=AnimationUtils.loadAnimation(context, R.anim.vip_lev_det_show);
		vip_lev_det_all.startAnimation(mShowAction);
		vip_lev_det_all.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏
	 */
	private void hideDetAll() {
		Animation mShowActionG=AnimationUtils.loadAnimation(context, R.anim.vip_lev_det_show_g);
		vip_lev_det_all.startAnimation(mShowActionG);
		vip_lev_det_all.setVisibility(View.GONE);
		Animation mShowActionQ=AnimationUtils.loadAnimation(context, R.anim.vip_lev_det_quit);
		vip_lev_det.startAnimation(mShowActionQ);
		vip_lev_det.setVisibility(View.VISIBLE);
	}
	/**
	 * 通过V+等级获取图片ID
	 */
	public static int getVipLevIcID(String vlv) {
		// -1 is returned for a null or empty string and when parsing fails.
		int lev = -1;
		// 各等级图标资源ID连续排列，从第一个图标ID按等级依次偏移
		if (!TextUtil.isEmptyRoNull(vlv)) {
			try {
				// The text after the first three characters must be an integer. For example, if
				// that part is 3 the result is the base ID plus 2. A string of three or fewer
				// characters, or one with non-digits after them, throws and is caught below,
				// leaving -1.
				int tvlv = Integer.parseInt(vlv.substring(3));
				lev= 2130837679 + (tvlv - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lev;
	}


	
}
