/*
 * Home screen that shows one featured investment product, a rotating ad banner and the login state
 * in the title bar. Each onResume starts two worker threads. They fetch the product list and the
 * ad list through GetDataMethod into the fields mapInvestList and mapADList, then post a message
 * code to mHandler. mHandler runs on the main thread and binds those results into views. Only the
 * first entry of listData drives the product card, its click and the invest button. Banner
 * auto-scrolling runs on a MyThread that receives mHandler; touches on the banner pause and resume
 * it, and onDestroy interrupts it.
 */
package com.jalsalor.hponline.activities.base;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.BiddingDetailActivity;
import com.jalsalor.hponline.activities.main.CreditorTransDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.adapter.AdPageAdapter;
import com.jalsalor.hponline.adapter.AdPageChangeListener;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.MyThread;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.custom.view.ScrollViewExtend;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.UserInfo;

import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.mortbay.util.UrlEncoded;

/**
 * 首页
 *
 */
public class MainActivity extends TableBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private static final Random random = new Random(System.currentTimeMillis());
	private Button title_two_ok, title_two_back, title_two_login;
	private TextView title_two_name, title_amount;
	private ImageView title_two_logo;
	// 滑动
	private ScrollViewExtend main_scrollview;
	private LinearLayout container, lin_shuju;
	private RelativeLayout lin_progress;

	private LinearLayout lin_products0;
	private MyThread myThread;
	// 广告栏相关
	private ViewPager adViewPager;
	private LinearLayout viewgroup;
	private ArrayList<ImageView> imageViews;
	private ImageView[] dotViews;
	private ImageView imageView;
	private ImageView iv_image, image_hb;
	/**
	 * width_rate starts as screen width over a 720-pixel design width and is rescaled in initView.
	 * adViewPager_height is the banner height in pixels, shared by the placeholder image and the
	 * pager.
	 */
	private float width_rate, adViewPager_height;

	private String curTime;
	private int screenWidth, screenHeight;
	// 投资列表相关
	private List<HashMap<String, String>> listData;
	private PullToRefreshView pullToRefreshView;
	/**
	 * Page counter used only by handleMoreData's end-of-data test and reset to 1 by
	 * onHeaderRefresh; isAllFlag records that the last page came back short.
	 */
	private int pageno = 1;
	private boolean isAllFlag = false;
	private DBService db;
	// 控件
	private TextView tv_name, tv_detail, tv_rate, tv_term, tv_amount, tv_ktje, tv_progress, invest_icon;
	private ProgressBar pb;
	private Button btn_invest;

	private HashMap<String, Object> mapInvestList;
	private HashMap<String, Object> mapADList;
	private HashMap<String, String> mapHpInfos;

	/**
	 * Encoded and URL-encoded user id appended as the id parameter of banner links; it stays null
	 * when no CI_NO is stored.
	 */
	private String unDecryUID;

	private SharedPreferences sharedpreferences;
	private String strtlrid;
	private AlarmManager alarmManager = null;

	int unit = 0;
	/**
	 * Mirrors the auto-scroll switch passed to myThread: false while a finger is dragging the
	 * banner.
	 */
	private boolean isContinue = true;
	private InvestUtil investUtil = new InvestUtil();
	/**
	 * Rebuilt by reSetItemdata on each invest click and passed whole to InvestmentActivity.
	 */
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();

	/**
	 * Created on the main thread as an activity field, so handleMessage runs on the UI thread and
	 * may touch views; worker threads only set a result field and send a code. Every message first
	 * cancels the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 4099:// 投资头条
				System.out.println("GET_INVEST_LIST*********************");
				handleResult();
				break;
			case 4100:// 下拉更多
				handleMoreData();
				break;
			case 4101:// 没有更多数据
				pullToRefreshView.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;
			case 4102:// 广告列表结果
				if (mapADList != null) {
					if ("1".equals(mapADList.get("returnCode"))) {
						// The ad list is read under the key "listdata", while handleResult reads
						// the product list under "listData"; the two keys differ in case.
						ArrayList<HashMap<String, String>> listDatas = (ArrayList<HashMap<String, String>>) mapADList
								.get("listdata");
						if (listDatas != null && listDatas.size() != 0) {
							// 广告页
							try {
								// Runs on every 4102 message, so the banner is rebuilt each time
								// onResume fetches ads.
								initViewPager(listDatas);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					} else {
						showToast((String) mapADList.get("returnMsg"));
					}
				}
				break;
			case 1: // 切换下个广告图
				// msg.obj must hold an Integer page index; any other type throws
				// ClassCastException on this cast.
				int i = (Integer) msg.obj;
				adViewPager.setCurrentItem(i);
				break;
			case 100:// 用户信息结果
				// Codes "0" and "1" both count as success. A null map or a missing returnCode
				// counts as failure.
				if (mapHpInfos == null) {
					showToast(getString(R.string.load_data_error));
					break;
				}
				if ("0".equals(mapHpInfos.get("returnCode")) || "1".equals(mapHpInfos.get("returnCode"))) {
					try {
						UserInfo user = new UserInfo();
						// On success the parsed user becomes the app-wide USERINFO, and ciNo/ciNm
						// are saved encoded as CI_NO/CI_NM, which onCreate decodes on a later
						// start. Any exception skips the remaining steps and is only printed.
						UskyApplication.USERINFO = user.setUserInfo(mapHpInfos);
						SharedPreferences.Editor editor = UskyApplication.preferences.edit();
						String CI_NO = ThreeDes.encode(mapHpInfos.get("ciNo"));
						String CI_NM = ThreeDes.encode(mapHpInfos.get("ciNm"));
						editor.putString("CI_NO", CI_NO);
						editor.putString("CI_NM", CI_NM);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "" + mapHpInfos.get("returnMsg"), Toast.LENGTH_SHORT).show();
				}
				break;
			case 222:// 弹出输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			// Result of an invest request read from mapInvestList. Codes "0" or "1" close the
			// input dialog and reload the list and user info. A failure whose message mentions
			// 交易密码 keeps the dialog open for another try; any other failure closes it and reloads
			// as well. The server message is shown in all three cases.
			case 3:
				if (mapInvestList != null) {
					if (mapInvestList.get("returnCode").equals("0") || mapInvestList.get("returnCode").equals("1")) {
						investUtil.inputAlertDialogDismiss();
						getInvestList();
						getMyHpInfos();
					} else {
						if (!mapInvestList.get("returnMsg").toString().contains("交易密码")) {
							investUtil.inputAlertDialogDismiss();
							getInvestList();
							getMyHpInfos();
						}
					}
					showToast("" + mapInvestList.get("returnMsg"));
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the stored CI_NO and, when it decodes to a non-empty id, builds unDecryUID by
		// encoding "avd" plus the id and then URL-encoding the result as UTF-8. An exception
		// anywhere in this block is printed and leaves unDecryUID as it was.
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		sharedpreferences = getSharedPreferences("hepai_remind", Context.MODE_PRIVATE);
		try {
			strtlrid = ThreeDes.decode(UskyApplication.preferences.getString("CI_NO", null));
			if (!TextUtil.isEmptyRoNull(strtlrid))// 不为空 获取UID成功
			{
				if ((unDecryUID == null) || TextUtils.isEmpty(unDecryUID)) {// 统计当前用户ID
					unDecryUID = ThreeDes.encode("avd" + strtlrid);
				}
				if (TextUtil.isEmptyRoNull(unDecryUID)) {
					unDecryUID = "";
				} else {
					unDecryUID = UrlEncoded.encodeString(unDecryUID, "UTF-8");
				}
				Log.e("---", "unDecryUID = " + unDecryUID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db = new DBService(this);
		// curTime is a 14-digit yyyyMMddHHmmss stamp taken once at creation and sent with every
		// list request; it is not refreshed on resume.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// Date here is the imported java.sql.Date, a subclass of java.util.Date, so
		// SimpleDateFormat formats it normally.
		java.util.Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	/**
	 * 投资
	 */
	private void handleResult() {
		// Only returnCode "1" counts as success here, unlike the "0" or "1" accepted for user
		// info.
		if (mapInvestList != null) {
			if ("1".equals(mapInvestList.get("returnCode"))) {
				// 初始和更新投资列表显示
				if (listData != null) {
					// The old list is cleared before the reference is replaced. If the new list is
					// null or empty, initTextData is skipped and the card keeps its previous
					// texts.
					listData.clear();
				}
				listData = (List<HashMap<String, String>>) mapInvestList.get("listData");
				if (listData != null && listData.size() != 0) {
					initTextData();
				}
			} else {
				showToast((String) mapInvestList.get("returnMsg"));
			}
		} else {
			showToast("访问服务器异常");
		}
		// Runs on success and failure alike, so the pull-down header always stops spinning.
		pullToRefreshView.onHeaderRefreshComplete("更新于:" + new java.util.Date().toLocaleString());
	}

	/**
	 * 下拉更多加载 手动刷新
	 */
	private void handleMoreData() {
		// 通知列表更新
		initTextData();
		// Assumes listData is non-null. The end test compares the list size with five items per
		// page: with pageno 1 and 3 items, 3 < 5 sets isAllFlag.
		pullToRefreshView.onFooterRefreshComplete();
		if (listData.size() < pageno * 5) {
			isAllFlag = true;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// Layout must be set before any findViewById below.
		setContentView(R.layout.activity_main);
		image_hb = (ImageView) findViewById(R.id.image_hb);
		// 屏幕宽高
		screenHeight = PublicUtil.getheightPixels(context);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		System.out.println("screenHeight = ----" + screenHeight);
		// 广告栏
		iv_image = (ImageView) findViewById(R.id.iv_image);
		// Example: a 1080-pixel-wide screen gives 1080 / 720 = 1.5.
		width_rate = (float) (screenWidth * 1.0 / 720);

		// The banner keeps a 2.12:1 width-to-height ratio; 1080 px wide gives about 509 px high.
		// The placeholder gets the same height, so the layout does not jump when the pager
		// replaces it.
		adViewPager_height = screenWidth / 2.12F;
		iv_image.getLayoutParams().height = (int) adViewPager_height;

		// 标题栏
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setVisibility(View.GONE);
		title_two_back.setOnClickListener(this);
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setVisibility(View.GONE);
		title_amount = (TextView) findViewById(R.id.title_amount);
		title_amount.setVisibility(View.GONE);
		title_two_login = (Button) findViewById(R.id.title_two_login);
		title_two_logo = (ImageView) findViewById(R.id.title_two_logo);
		title_two_logo.setVisibility(View.VISIBLE);
		title_two_login.setVisibility(View.VISIBLE);
		title_two_login.setOnClickListener(this);

		main_scrollview = (ScrollViewExtend) findViewById(R.id.main_scrollview);

		// The login button's look is chosen from UskyApplication.CI_NO at the time initView runs.
		if (UskyApplication.CI_NO != null && !UskyApplication.CI_NO.equals("")) {
			title_two_login.setBackgroundResource(R.drawable.login);
		} else {
			title_two_login.setBackgroundResource(R.drawable.not_login);
		}
		// 投资头条
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		// Pull-up loading is disabled and only the header listener is registered here.
		pullToRefreshView.setEnablePullLoadMoreDataStatus(false);

		lin_products0 = (LinearLayout) findViewById(R.id.lin_products0);

		container = (LinearLayout) findViewById(R.id.lin_products);
		lin_shuju = (LinearLayout) findViewById(R.id.lin_shuju);
		lin_progress = (RelativeLayout) findViewById(R.id.lin_progress);

		container.setOnClickListener(this);
		lin_products0.setOnClickListener(this);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
		// Recomputed, then damped by bands: between 0.8 and 1.2 it is multiplied by 0.9; 1.2 or
		// more is halved; below 0.7 it is multiplied by 0.09; 0.7 to 0.8 and exactly 1.0 stay
		// unchanged. Examples: 1080 px gives 1.5, then 0.75; 480 px gives about 0.667, then about
		// 0.06; 720 px stays 1.0.
		width_rate = (float) (screenWidth * 1.0 / 720);
		if (width_rate != 1.0) {
			if (Math.abs(width_rate - 1.0f) < 0.2) {
				width_rate = width_rate * 0.9f;
			} else {
				if (width_rate >= 1.2) {
					width_rate = width_rate * 0.5f;
				} else if (width_rate < 0.7) {
					width_rate = width_rate * 0.09f;
				}
			}

		}
		// Only the top margin is scaled; left, right and bottom margins are set to 0. Example: a
		// 100-px top margin at rate 0.75 becomes 75.
		lp.setMargins(0, (int) (lp.topMargin * width_rate), 0, 0);
		LinearLayout.LayoutParams lp_shuju = (LinearLayout.LayoutParams) lin_shuju.getLayoutParams();
		lp_shuju.setMargins(0, (int) (lp_shuju.topMargin * width_rate), 0, 0);
		LinearLayout.LayoutParams lp_progress = (LinearLayout.LayoutParams) lin_progress.getLayoutParams();
		lp_progress.setMargins(0, (int) (lp_progress.topMargin * width_rate), 0, 0);
		// 标题栏进度条
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));

		// 投资列表相关
		invest_icon = (TextView) findViewById(R.id.invest_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_term = (TextView) findViewById(R.id.tv_term);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_ktje = (TextView) findViewById(R.id.tv_ktje);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		pb = (ProgressBar) findViewById(R.id.pb);
		btn_invest = (Button) findViewById(R.id.btn_invest);
		btn_invest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The click is recorded for tracking before the base class handles it.
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.lin_products0:
		case R.id.lin_products:
			// The card always opens the first product. PRD_TYP "3" goes to the transfer detail
			// with single extras; other types get the whole item map, which is Serializable as a
			// HashMap.
			if (listData != null && listData.size() >= 1) {
				if ("3".equalsIgnoreCase(listData.get(0).get("PRD_TYP"))) {
					intent = new Intent(MainActivity.this, CreditorTransDetailActivity.class);

					intent.putExtra("ln_no", listData.get(0).get("LN_NO"));
					intent.putExtra("KSTS", listData.get(0).get("KSTS"));
					intent.putExtra("SpanSeconds", listData.get(0).get("SpanSeconds"));
					intent.putExtra("IS_NEW_PRO_DTL", listData.get(0).get("IS_NEW_PRO_DTL"));
				} else {
					intent = new Intent(MainActivity.this, BiddingDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("itemMap", listData.get(0));
					intent.putExtras(bundle);
				}
				startActivity(intent);
			} else {
				showToast("获取数据失败");
			}
			break;
		case R.id.btn_invest:

			// The analytics event is recorded before any check, so every tap counts, even ones
			// that go no further.
			BaiDuUtil.onEventAdd(this, "invest", "投资");
			if (listData != null && listData.size() >= 1) {
				reSetItemdata(listData.get(0));// 设置项目信息
				// Only status "04" proceeds; any other status ends the tap with no message.
				if ("04".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
					if ((UskyApplication.CI_NO == null || UskyApplication.CI_NO.equals(""))) {
						showToast("您还没登录，请登录...");
						intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						return;
					}

					// Only a true result from checkInvestment, given the start amount QITJE and
					// SIGN_VENDOR, opens the investment screen.
					boolean flag = checkInvestment(selectInvestmap.get("QITJE"),selectInvestmap.get("SIGN_VENDOR"));
					if(flag){
						intent = new Intent(context, InvestmentActivity.class);
						intent.putExtra("selectInvestmap", selectInvestmap);
						// Transfer products ("3") get four flags; other products get isDecimal and
						// isMultiple both true.
						if ("3".equalsIgnoreCase(listData.get(0).get("PRD_TYP"))) {
							intent.putExtra("isDecimal", true);
							intent.putExtra("isMultiple", false);
							intent.putExtra("assignment", true);
							intent.putExtra("isunitW", false);
						} else {
							intent.putExtra("isDecimal", true);
							intent.putExtra("isMultiple", true);
						}
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.title_two_login:
			/** 标题栏登录 */
			if ((UskyApplication.CI_NO == null || UskyApplication.CI_NO.equals(""))) {
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(context, MemberInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.title_amount:// 隐藏（去登录）
			intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 初始化ViewPager
	 * 
	 * @throws FileNotFoundException
	 */
	private void initViewPager(ArrayList<HashMap<String, String>> listad) throws FileNotFoundException {
		// The pager takes the banner height, and the static placeholder image is hidden once ads
		// arrive.
		adViewPager = (ViewPager) findViewById(R.id.ad_pager);

		adViewPager.getLayoutParams().height = (int) (adViewPager_height);
		iv_image.setVisibility(View.GONE);
		viewgroup = (LinearLayout) findViewById(R.id.viewgroup);
		imageViews = new ArrayList<ImageView>();
		if (imageViews.size() == 0) {

			for (int i = 0; i < listad.size(); i++) {
				HashMap<String, String> mapad = listad.get(i);
				// Each ad becomes a RemoteImageView that loads its url and shows default_scrolling
				// until the load completes.
				RemoteImageView imageView = new RemoteImageView(this);
				imageView.setDefaultImage(R.drawable.default_scrolling);
				imageView.setImageUrl(mapad.get("url"));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				imageViews.add(imageView);
				// 跳转WebView的地址
				String linkUrl = mapad.get("linkurl");
				// A link that already has a query (marked by "1=1") gets its parameters added with
				// "&". Otherwise "?&" starts a new query. A null linkurl is never opened because
				// the click handler checks for empty.
				if (linkUrl != null && linkUrl.contains("1=1")) {
					linkUrl = linkUrl + "&chid=1&id=" + unDecryUID;
				} else {
					linkUrl = linkUrl + "?&chid=1&id=" + unDecryUID;
				}
				// A final copy is needed so the anonymous listener can capture the link built in
				// this iteration.
				final String linkUrl1 = linkUrl;
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The test uses the raw linkurl, not the built link, so ads without a link
						// do nothing on tap.
						if (!TextUtils.isEmpty(mapad.get("linkurl"))) {
							// 跳转WebView
							Intent intent = new Intent(context, MyWebViewActicity.class);
							intent.putExtra("name", mapad.get("title"));
							intent.putExtra("url", linkUrl1);
							intent.putExtra("desc", mapad.get("desc"));
							context.startActivity(intent);
						}
					}
				});

			}
		}
		// 初始化图片下方的小点点
		dotViews = new ImageView[imageViews.size()];
		// Clearing first keeps repeated calls from stacking extra dots. Each dot is 10x10 px with
		// 5-px side margins, and the first starts red.
		viewgroup.removeAllViews();
		for (int i = 0; i < imageViews.size(); i++) {
			imageView = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);

			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			dotViews[i] = imageView;
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.drawable.red_dot);
			} else {
				dotViews[i].setBackgroundResource(R.drawable.dark_dot);
			}

			viewgroup.addView(dotViews[i]);
		}
		// 图片滚动设置
		if (myThread == null) {
			myThread = new MyThread(mHandler, imageViews);
			myThread.start();
		}
		adViewPager.setAdapter(new AdPageAdapter(imageViews));
		// 滑动按钮引导
		adViewPager.setOnPageChangeListener(new AdPageChangeListener(dotViews, myThread));
		// Finger down stops the outer scroll view from taking the gesture. A move pauses
		// auto-scroll, and finger up gives the gesture back and resumes auto-scroll. Any other
		// action, cancel included, only resumes. Returning false lets the pager still handle the
		// swipe.
		adViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					main_scrollview.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					main_scrollview.requestDisallowInterceptTouchEvent(true);
					isContinue = false;
					myThread.setisContinue(isContinue);
					break;
				case MotionEvent.ACTION_UP:
					main_scrollview.requestDisallowInterceptTouchEvent(false);
					isContinue = true;
					myThread.setisContinue(isContinue);
					break;
				default:
					isContinue = true;
					myThread.setisContinue(isContinue);
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		new Thread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("mian-----onResume-----");
		// Both fetches run on every resume, so returning to this screen refreshes the product and
		// the banner.
		getInvestList();
		mainAdvertisement();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 停止轮播图线程
		if (myThread != null) {
			// Stops the banner thread so it stops posting page changes after the activity is gone.
			myThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * 获取投资头条
	 */
	private void getInvestList() {
		// When offline it shows a toast and returns before any thread starts, so no 4099 message
		// follows.
		if (!NetUtil.isNetworkConnected(MainActivity.this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result is written to the shared field before the message is sent, so
				// handleResult reads this response.
				mapInvestList = GetDataMethod.mainlist(MainActivity.this, curTime, "1", "2");
				mHandler.sendEmptyMessage(4099);
			}
		}).start();
	}

	/**
	 * 绑定投资头条到界面
	 */
	private void initTextData() {
		// Requires listData to be non-null; an empty list leaves every view unchanged.
		if (listData.size() > 0) {
			HashMap<String, String> itemMap;
			itemMap = listData.get(0);
			// ISNEW picks the badge and detail line: "1" or unknown gives no badge and a
			// remaining-time text; "2" and "3" give mobile badges; "0" gives the newcomer badge
			// with a per-investment cap.
			String ISNEW = itemMap.get("ISNEW");
			// Blue is the default; only the branches that show remaining time switch to gray, so
			// "3" and "0" stay blue.
			tv_detail.setTextColor(getResources().getColor(R.color.funds_blue));
			String cur_time = itemMap.get("CUR_TIME");
			String end_time = itemMap.get("MEM_END_TM");
			if ("1".equalsIgnoreCase(ISNEW)) {// 正常
				invest_icon.setVisibility(View.GONE);
				tv_detail.setText("剩余时间：" + DateUtils.daysBetween(cur_time, end_time));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
			} else if ("2".equalsIgnoreCase(ISNEW)) {// 手机专享
				invest_icon.setVisibility(View.VISIBLE);
				invest_icon.setText("手机\n专享");
				tv_detail.setText("剩余时间：" + DateUtils.daysBetween(cur_time, end_time));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
			} else if ("3".equalsIgnoreCase(ISNEW)) {// 手机首投专享
				invest_icon.setVisibility(View.VISIBLE);
				invest_icon.setText("手机\n首投");
				tv_detail.setText("手机首投专享额外补贴收益");
			} else if ("0".equalsIgnoreCase(ISNEW)) {// 新手
				// 每笔投资最高限额 mem_max_amt
				invest_icon.setVisibility(View.VISIBLE);
				invest_icon.setText("新手\n专享");
				// Falls back to CAN_BID_BAL when MEM_MAX_AMT is empty.
				if (TextUtils.isEmpty(itemMap.get("MEM_MAX_AMT"))) {
					tv_detail.setText("每笔投资最高限额 " + itemMap.get("CAN_BID_BAL") + "元");
				} else {
					tv_detail.setText("每笔投资最高限额 " + itemMap.get("MEM_MAX_AMT") + "元");
				}
			} else {
				invest_icon.setVisibility(View.GONE);
				tv_detail.setText("剩余时间：" + DateUtils.daysBetween(cur_time, end_time));
				tv_detail.setTextColor(getResources().getColor(R.color.gray));
			}
			tv_name.setText(itemMap.get("LN_NM"));

			SpannableStringBuilder suidler = new SpannableStringBuilder();
			// Relative text size for the numbers. It is 2.5 only when the damped width_rate is at
			// least 1: exactly 720 px, about 800 to 863 px, or 1440 px and wider. A 1080-px screen
			// (0.75) keeps 2.
			float tc_size = 2;
			if (width_rate >= 1) {
				tc_size = 2.5f;
			}
			suidler.append(TextUtil.setNumColorAndSize3("%", PublicUtil.keep2Diget(itemMap.get("LN_RATE")), tc_size,
					0xFFFF814D));

			// The allowance rate follows the base rate after a "+" only when ALLOWANCE_RATE is
			// non-empty.
			if (!TextUtils.isEmpty(itemMap.get("ALLOWANCE_RATE"))) {
				suidler.append("+");
				suidler.append(TextUtil.setNumColorAndSize3("%", itemMap.get("ALLOWANCE_RATE"), tc_size, 0xFFFF814D));
			}

			tv_rate.setText(suidler);
			if ("3".equalsIgnoreCase(itemMap.get("PRD_TYP"))) { // 债权转让
				// For transfers, LN_TERM must parse as an int; a negative value or a parse failure
				// shows 0. For example, "-3" becomes 0 and "2.5" throws and becomes 0.
				int Z_LN_TERM = 0;
				try {
					Z_LN_TERM = Integer.valueOf(itemMap.get("LN_TERM"));
					if (Z_LN_TERM < 0) {
						Z_LN_TERM = 0;
					}
				} catch (Exception e) {
					Z_LN_TERM = 0;
				}
				tv_term.setText(TextUtil.setNumColorAndSize1(itemMap.get("LN_TERM_UNIT_DESC"), Z_LN_TERM + "",
						tc_size, 0xFF1E1E1E));
				tv_amount.setText(TextUtil.setNumColorAndSize1("万元",
						PublicUtil.keep2Diget(PublicUtil.formatPaymentStandard(itemMap.get("TRF_AMT"))), tc_size,
						0xFF1E1E1E));

			} else {
				// Non-transfer products show LN_AMT and LN_TERM as given, without parsing.
				tv_amount.setText(TextUtil.setNumColorAndSize3("万元", itemMap.get("LN_AMT"), tc_size, 0xFF1E1E1E));
				tv_term.setText(TextUtil.setNumColorAndSize3(itemMap.get("LN_TERM_UNIT_DESC"), itemMap.get("LN_TERM"),
						tc_size, 0xFF1E1E1E));
			}
			tv_ktje.setText("剩余可投:" + PublicUtil.formatMoney(itemMap.get("JIEKBKTYE")));
			float progress = 0;
			// BD_PRC "66.7" sets the bar to 66 (truncated) and the label to "66.7%". An empty
			// value shows 0.
			if (!TextUtils.isEmpty(itemMap.get("BD_PRC"))) {
				progress = Float.valueOf(itemMap.get("BD_PRC"));
			}
			pb.setProgress((int) progress);
			tv_progress.setText(progress + "%");
			// Status "04" gets the active button style; it is the same code the invest click
			// requires.
			if ("04".equalsIgnoreCase(itemMap.get("LN_STS"))) {
				btn_invest.setBackgroundResource(R.drawable.invest_imme_selector);
			} else {
				btn_invest.setBackgroundResource(R.drawable.cancel_bg_clicked);
			}
			btn_invest.setText(itemMap.get("LN_STS_DESC"));

			// 是否有红包标志
			if ("1".equalsIgnoreCase(itemMap.get("HAS_RED_PACKET"))) {
				image_hb.setVisibility(View.VISIBLE);
			} else {
				image_hb.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Only the offline case is handled; when online nothing is loaded here.
		if (!NetUtil.isNetworkConnected(MainActivity.this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(MainActivity.this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
			return;
		}
		// Paging resets before the reload; the header spinner stops in handleResult when 4099
		// arrives.
		pageno = 1;
		isAllFlag = false;
		// 重新加载新数据
		getInvestList();
	}

	// 主界面广告
	private void mainAdvertisement() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The ad response is stored before 4102 is sent, so the handler reads this
				// response.
				mapADList = GetDataMethod.mainAdvertisement(MainActivity.this, "1");
				mHandler.sendEmptyMessage(4102);
			}
		}).start();
	}

	/**
	 * 我账户登陆和未登陆的状态
	 */
	private void getMyHpInfos() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Called after an invest result; the 100 message then refreshes USERINFO and the
				// stored encoded id.
				mapHpInfos = GetDataMethod.newUserInfo(MainActivity.this.context);
				mHandler.sendEmptyMessage(100);
			}
		}).start();
	}

	private void reSetItemdata(HashMap<String, String> itemMap) {
		// Clearing first keeps keys from the previously selected product out of the map.
		selectInvestmap.clear();
		selectInvestmap.put("LN_NO", itemMap.get("LN_NO"));
		selectInvestmap.put("LN_STS", itemMap.get("LN_STS"));
		selectInvestmap.put("KSTS", itemMap.get("KSTS"));
		selectInvestmap.put("LN_RATE", itemMap.get("LN_RATE"));
		selectInvestmap.put("LN_TERM", itemMap.get("LN_TERM"));
		selectInvestmap.put("QITJE", itemMap.get("QITJE"));
		selectInvestmap.put("LN_AMT", itemMap.get("LN_AMT"));
		selectInvestmap.put("BD_PRC", itemMap.get("BD_PRC"));
		selectInvestmap.put("LN_TERM_UNIT", itemMap.get("LN_TERM_UNIT"));
		selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("LN_TERM_UNIT_DESC"));
		selectInvestmap.put("PAY_METH", itemMap.get("PAY_METH"));
		selectInvestmap.put("LN_NM", itemMap.get("LN_NM"));
		selectInvestmap.put("JIEKBKTYE", itemMap.get("JIEKBKTYE"));
		selectInvestmap.put("MEM_BEG_TM", itemMap.get("MEM_BEG_TM"));
		selectInvestmap.put("MEM_END_TM", itemMap.get("MEM_END_TM"));
		selectInvestmap.put("MEM_MAX_AMT", itemMap.get("MEM_MAX_AMT"));
		selectInvestmap.put("ISNEW", itemMap.get("ISNEW"));
		selectInvestmap.put("PRD_TYP", itemMap.get("PRD_TYP"));
		selectInvestmap.put("ALLOWANCE_RATE", itemMap.get("ALLOWANCE_RATE"));
		// Stored under the lowercase key has_red_packet, unlike the item's HAS_RED_PACKET.
		selectInvestmap.put("has_red_packet", itemMap.get("HAS_RED_PACKET"));
		selectInvestmap.put("IS_NEW_PRO_DTL", itemMap.get("IS_NEW_PRO_DTL"));
		selectInvestmap.put("SIGN_VENDOR", itemMap.get("SIGN_VENDOR"));
		// 以下是债权转让
		if ("3".equalsIgnoreCase(itemMap.get("PRD_TYP"))) {
			selectInvestmap.put("LN_AMT", itemMap.get("TRF_AMT"));
			selectInvestmap.put("TRF_SRV_AMT", itemMap.get("TRF_SRV_AMT"));
			selectInvestmap.put("TRF_INT_AMT", itemMap.get("TRF_INT_AMT"));
			selectInvestmap.put("TRF_PRN_AMT", itemMap.get("TRF_PRN_AMT"));
			selectInvestmap.put("JIEKBKTYE", itemMap.get("OUT_TRF_AMT2"));// 可转让金额
			selectInvestmap.put("OUT_TRF_PRN_AMT2", itemMap.get("OUT_TRF_PRN_AMT2")); // 转让本金
			selectInvestmap.put("TRF_OVDINT_AMT", itemMap.get("TRF_OVDINT_AMT")); // 罚息
			selectInvestmap.put("REM_IVS_INT_AMT", itemMap.get("REM_IVS_INT_AMT")); // 利息
		}
	}

}
