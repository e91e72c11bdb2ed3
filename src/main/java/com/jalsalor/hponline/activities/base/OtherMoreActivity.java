/*
 * Builds the More tab screen, a list of rows whose clicks open feedback, loan application, face
 * recognition, address-book verification, forum, news, sharing, about, version-check and
 * customer-service call actions. initView first reads the cached verification flags, the share
 * text and the installed version, then inflates the layout and points each row's click at onClick.
 * Two background threads fill shared fields and then post a message to mHandler, which reads those
 * fields on the main thread: mapVersion with message 4097, and CertificationStatus with message 1.
 * Several rows check the login id and the verification flags before choosing which screen to open.
 */
package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionVipActivity;
import com.jalsalor.hponline.activities.more.FaceTypeSelectionActivity;
import com.jalsalor.hponline.activities.more.FaceVerResultActivity;
import com.jalsalor.hponline.activities.more.HpBBSActicity;
import com.jalsalor.hponline.activities.more.LatestNewsActivity;
import com.jalsalor.hponline.activities.more.MoreFeedBackActivity;
import com.jalsalor.hponline.activities.more.phoneListAuthentication.AddressBookAuthActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankCardBandInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.custom.view.CustomDialog;
import com.jalsalor.hponline.custom.view.ShareDailog;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.services.ApkDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherMoreActivity extends TableBaseActivity {
    String m_Info;
    private TextView title_two_name, tv_version;
    private Button title_two_back;
    private String versionName, versionCode;
    private ImageView red_point;
    private String downloadUrl;
    /**
     * Per-position verification flags. getSavedData copies characters 0 to 3 into phoneVerify,
     * idVerify, cardVerify and vipVerify, and onClick treats only '1' as done.
     */
    private String AUH_STS_BIT;
    //是否是VIP会员
    private char vipVerify, phoneVerify, idVerify, cardVerify;
    /**
     * Written by the checkVersion thread, then read by handler case 4097 and by showupdataDialog.
     */
    private HashMap<String, String> mapVersion;
    private RelativeLayout rel_feedback,
    rel_loan_apply, rel_check_version, rel_share_friends,
            rel_service_no, rel_about;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs there and not on the worker threads that send 1 and 4097.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Null means the request started in onResume returned nothing. Otherwise only
                    // a returnCode other than "1" shows returnMsg, so success is silent and the
                    // map is kept for the address-book row.
                    if (CertificationStatus != null) {
                        if (!"1".equals(CertificationStatus.get("returnCode"))) {
                            showToast(CertificationStatus.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 4097: // 版本检查结果
                    if (mapVersion != null) {
                        // A returnCode of "1" means an update is offered. DOWNURL must be stored
                        // before the dialog is shown, because the dialog's update button reads
                        // downloadUrl later.
                        if ("1".equals(mapVersion.get("returnCode"))) {
                            downloadUrl = mapVersion.get("DOWNURL");
                            showupdataDialog();
                        } else {
                            showToast("您的应用为最新版本！");
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
            }
        }
    };
    private RelativeLayout rel_latest_news;
    private RelativeLayout rel_face_recognition;
    private RelativeLayout rel_face_result;
    private RelativeLayout rel_bbs;
    private RelativeLayout rel_txl;
    private String sharemsg;
    /**
     * Set by the onResume thread and read by handler case 1 and by the address-book row. It stays
     * null until the first response arrives, and it is not fetched while logged out.
     */
    private HashMap<String, String> CertificationStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If the package lookup throws NameNotFoundException, versionCode and versionName keep their
     * earlier values, which are null on first use.
     */
    private void getVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode + "";
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
    }

    private void getSavedData() {
        try {
            AUH_STS_BIT = UskyApplication.USERINFO.getAuh_sts_bit();
            phoneVerify = AUH_STS_BIT.charAt(0);
            idVerify = AUH_STS_BIT.charAt(1);
            cardVerify = AUH_STS_BIT.charAt(2);
            vipVerify = AUH_STS_BIT.charAt(3);
            getsharemsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getSavedData and getVersion run before setContentView because the version label and later
     * clicks depend on the fields they fill.
     */
    protected void initView() {
        super.initView();
        getSavedData();
        getVersion();
        setContentView(R.layout.activity_more);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本" + versionName);

        rel_feedback = (RelativeLayout) findViewById(R.id.rel_feedback);
        rel_feedback.setOnClickListener(this);

        rel_loan_apply = (RelativeLayout) findViewById(R.id.rel_loan_apply);
        rel_loan_apply.setOnClickListener(this);

        rel_bbs = (RelativeLayout) findViewById(R.id.rel_bbs);
        rel_bbs.setOnClickListener(this);

        rel_txl = (RelativeLayout) findViewById(R.id.rel_txl);
        rel_txl.setOnClickListener(this);

        rel_latest_news = (RelativeLayout) findViewById(R.id.rel_latest_news);
        rel_latest_news.setOnClickListener(this);

        rel_share_friends = (RelativeLayout) findViewById(R.id.rel_share_friends);
        rel_share_friends.setOnClickListener(this);

        rel_about = (RelativeLayout) findViewById(R.id.rel_about);
        rel_about.setOnClickListener(this);

        rel_check_version = (RelativeLayout) findViewById(R.id.rel_check_version);
        rel_check_version.setOnClickListener(this);

        rel_service_no = (RelativeLayout) findViewById(R.id.rel_service_no);
        rel_service_no.setOnClickListener(this);

        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setVisibility(View.GONE);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("更多");

        rel_face_recognition = (RelativeLayout) findViewById(R.id.rel_face_recognition);
        rel_face_recognition.setOnClickListener(this);

        rel_face_result = (RelativeLayout) findViewById(R.id.rel_face_result);
        rel_face_result.setOnClickListener(this);
        if (UskyApplication.preferences.getBoolean("BBS", false)){
            red_point.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each click starts a new thread so the network call stays off the main thread. The result
     * reaches the user only through message 4097.
     */
    private void checkVersion() {
        new Thread(new Runnable() {
            public void run() {
                mapVersion = GetDataMethod.checkVersion(OtherMoreActivity.this);
                mHandler.sendEmptyMessage(4097);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // When not logged in (CI_NO null or empty), this opens the plain borrow screen. When
            // logged in with vipVerify '1', the phone, id and card flags are checked in that
            // order, stopping at the first that is not '1', before the VIP screen opens. Any other
            // vipVerify opens the plain screen. For example, "1101" passes the phone and id
            // checks, fails the card check, and shows the bank card dialog.
            case R.id.rel_loan_apply: // 借款申请
                BaiDuUtil.onEventAdd(context, "loan", "借款申请");
                // 跳到提交借款页面
                if (UskyApplication.CI_NO == null || "".equals(UskyApplication.CI_NO)) {
                    intent = new Intent(this, BorrowIntentionActivity.class);
                    startActivity(intent);
                } else {
                    if ('1' == vipVerify) {//已申请了全部认证
                        // A missing phone verification only shows a toast and offers no screen to
                        // fix it, unlike the id and card checks below.
                        if ('1' != phoneVerify) {
                            showToast("手机号未认证！");
                            return;
                        }
                        if ('1' != idVerify) {
                            showConfirmDialog("请先完成实名认证！", null, "确定", "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    Intent intent = new Intent(context, VipVerifyActivity0.class);
                                    intent.putExtra("tab", "MemberInfo");
                                    startActivity(intent);
                                }
                            });
                            return;
                        }
                        if ('1' != cardVerify) {// 是否为绑定银行卡
                            showConfirmDialog("请进行银行卡认证！", null, "确定", "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    Intent intent = new Intent(context, BankCardBandInfoActivity.class);
                                    startActivity(intent);
                                }
                            });
                            return;
                        }
                        intent = new Intent(this, BorrowIntentionVipActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, BorrowIntentionActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            // Both face rows need a login. Without one, they show a toast and open LoginActivity
            // instead.
            case R.id.rel_face_recognition:
                if (UskyApplication.CI_NO != null && !UskyApplication.CI_NO.equals("")) {
                    intent = new Intent(this, FaceTypeSelectionActivity.class);
                    startActivity(intent);
                } else {
                    showToast("您还没登陆，请登陆...");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel_face_result:
                System.out.println("m_Info = " + m_Info);
                if (UskyApplication.CI_NO != null && !UskyApplication.CI_NO.equals("")) {
                    intent = new Intent(this, FaceVerResultActivity.class);
                    startActivity(intent);
                } else {
                    showToast("您还没登陆，请登陆...");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Order matters here: login comes first, then id verification, then the status fetched
            // in onResume. An authStatus of "-1" means no address-book check is needed. Any other
            // value is forwarded to AddressBookAuthActivity in the "authStatus" extra.
            case R.id.rel_txl: // 通讯录
                if (UskyApplication.CI_NO != null && !UskyApplication.CI_NO.equals("")) {
                    if ('1' != idVerify) {
                        showConfirmDialog("请先完成实名认证！", null, "确定", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSEventTrace.onClickEvent(view);
                                Intent intent = new Intent(context, VipVerifyActivity0.class);
                                intent.putExtra("tab", "MemberInfo");
                                startActivity(intent);
                            }
                        });
                        return;
                    }
                    // Null while the onResume thread has not finished, or when its request
                    // returned nothing.
                    if (CertificationStatus != null) {
                        if ("-1".equalsIgnoreCase(CertificationStatus.get("authStatus"))) {
                            showToast("您无需进行通讯录认证，请直接提交借款申请");
                        } else {
                            intent = new Intent(this, AddressBookAuthActivity.class);
                            intent.putExtra("authStatus", CertificationStatus.get("authStatus"));
                            startActivity(intent);
                        }
                    } else {
                        showToast("获取数据失败，请刷新当前页面");
                    }
                } else {
                    showToast("您还没登陆，请登陆...");
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel_bbs://投客公社
                Intent intent_bbs = new Intent(context,HpBBSActicity.class);
                intent_bbs.putExtra("name","投客公社");
                context.startActivity(intent_bbs);
                break;
            case R.id.rel_latest_news: // 最新动态
                intent = new Intent(this, LatestNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_share_friends: // 分享给好友
                // sharemsg stays null if no share row was found or if getSavedData failed early,
                // and it is passed on unchanged.
                ShareDailog morePopWindow = new ShareDailog(this, sharemsg);
                morePopWindow.showPopupWindow(rel_share_friends);
                break;
            case R.id.rel_feedback: // 意见反馈
                BaiDuUtil.onEventAdd(context, "feedback", "意见反馈");
                intent = new Intent(this, MoreFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_about: // 关于我们
                BaiDuUtil.onEventAdd(context, "about", "关于我们");
                intent = new Intent(context, MyWebViewActicity.class);
                intent.putExtra("name", "关于示例");
                intent.putExtra("url",
                        "http://m.company.example/mobile/microSite/aboutUs/about.html");
                intent.putExtra("desc", "about");
                startActivity(intent);
                break;
            case R.id.rel_check_version: // 检查版本
                checkVersion();
                break;
            case R.id.rel_service_no://客服电话
                showConfirmDialog("确定拨打客服电话:4000000000", getResources().getString(R.string.prompt), "确定", "取消",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                NBSEventTrace.onClickEvent(view);
                                // The id check only prints. The call intent below is started
                                // whichever view fired the listener.
                                if (view.getId() == R.id.btn_pos) {
                                    System.out.println("btn_pos = " + R.id.btn_pos);
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                        + "4000000000"));
                                // ACTION_CALL dials directly rather than opening the dialer, which
                                // needs the CALL_PHONE permission. It is started with request code
                                // 1005.
                                startActivityForResult(intent, 1005);
                            }
                        });
                break;
        }
    }

    /**
     * Only the first row with data type SHARE_APP and state '1' is used, and its fdesc column
     * becomes the share text. With no rows, sharemsg is left as it was.
     */
    private void getsharemsg() {
        String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdatatype = 'SHARE_APP' and fdatastate='1'";
        DBService sb = new DBService(context);
        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) sb.query(sql);
        if (list != null && list.size() > 0) {
            sharemsg = list.get(0).get("fdesc");
        }
    }

    /**
     * Shared between the dialog builder and the update button's listener. It is reset each time
     * the dialog is built and passed to downLoadApk when the button is clicked.
     */
    boolean CanceledOnTouchOutside = false;

    private void showupdataDialog() {
        CustomDialog updataDialog = new CustomDialog(context).builder();
        updataDialog.setTitle("更新");
        updataDialog.setMsg_Left(mapVersion.get("VERMSG"));
        // An UPTYPE of "1" (compared ignoring case) builds the dialog without a "later" button and
        // sets the flag to false. Any other value, including null, adds the "later" button and
        // sets it to true.
        if ("1".equalsIgnoreCase(mapVersion.get("UPTYPE"))) {
            CanceledOnTouchOutside = false;
        } else {
            updataDialog.setNegativeButton("稍后再说", null);
            CanceledOnTouchOutside = true;
        }
        updataDialog.setPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ApkDownloadManager UpgradeApk = new ApkDownloadManager(OtherMoreActivity.this);
                // downloadUrl was stored by handler case 4097 before this dialog was shown.
                UpgradeApk.downLoadApk(downloadUrl, CanceledOnTouchOutside);
            }
        });
        updataDialog.show();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        // 登录后查询通讯录认证状态，结果由 mHandler 的 1 处理
        if (UskyApplication.CI_NO != null && !"".equals(UskyApplication.CI_NO)) {
            // This runs on every resume while logged in, so the status is fetched again each time
            // the screen comes back to the foreground.
            new Thread(new Runnable() {
                public void run() {
                    CertificationStatus = GetDataMethod.CertificationStatus(context);
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    protected void onRestart() {
        super.onRestart();
    }
}
