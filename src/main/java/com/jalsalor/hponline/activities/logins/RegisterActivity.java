/*
 * Runs a phone-number registration flow by showing and hiding panels in one layout: phone entry,
 * then SMS or voice code entry, then password with an optional recommender, then an optional
 * coupon-claiming panel and a final result panel. Each network call runs on a new background
 * thread. The thread stores its result map in a field and posts a numeric message to mHandler,
 * which updates the panels on the main thread. The fields key, phoneNo, code, curTime and
 * recommandCode carry values from earlier steps into later requests, so the steps must run in the
 * order the panels appear. A 60-second CountDownTimer throttles code requests and offers a
 * voice-code link once it expires.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.adapter.RegisterGridadapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.ListDialog;
import com.jalsalor.hponline.custom.view.MyGridView;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.UserInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RegisterActivity extends BaseActivity {
    private Button title_two_back;
    private TextView title_two_name;
    private String regType = "1";
    /**
     * phoneNo is re-read from the account field by each verification step. key holds the TXN_CD
     * returned by a code request and is sent with both the code check and register().
     */
    private String phoneNo, userid, strtlrid, password, code, key,
            confirmPwd;
    /**
     * Set once in initView by getSavedData and reused by register() and both recommender checks,
     * so these requests all carry the same timestamp.
     */
    private String curTime;

    /**
     * Result maps are written by background threads and read in mHandler. mapGetCode is shared by
     * the code request, the phone check and the code check. mapReturn0 is shared by the
     * recommend-code check and the coupon claim. A new request replaces the previous result.
     */
    private HashMap<String, Object> mapReturn = new HashMap<String, Object>();
    private HashMap<String, String> mapReturn0 = new HashMap<String, String>();
    private HashMap<String, String> mapGetCode = new HashMap<String, String>();
    private HashMap<String, Object> mapGetYcode = new HashMap<String, Object>();
    private EditText et_account, et_pass, et_pass_confirm, et_code,
            et_recommand_code;
    private Button confirm, btn_get_code, next, next1, skip,
            Authentication, Receive;
    private CheckBox protocol_radio;
    private boolean isChecked = true;
    private TextView protocol_agreement, tv_money, tv_instructions, tv_phone,
            tip00, hpb_money, hpb_conditionsofuse, tv_limit, tzq_tip;
    private LinearLayout lin_personal, lin_personal1, lin_personal2,
            lin_personal3, relayou_item, lin_personal4, container0;
    private MyGridView gridview, hpb_gridview;
    private TimeCount time;
    private String recommandCode;
    private RegisterGridadapter gridadapter,hpq_gridadapter;
    private ArrayList<HashMap<String, String>> hpblistdata;
    private ListDialog listdilog;
    private DBService db;
    private LinearLayout ln_voice;
    private TextView voice_validate;
    /**
     * Incremented in the 4103 branch for every failed claim other than code "10", and for a null
     * result. Once it exceeds 5, which happens on the sixth failure, the support dialog is shown.
     */
    private int FailureNum = 0;// 领取失败次数
    private VoiceClickSpan vs = null;
    /**
     * Index in hpblistdata of the last selected coupon, or 0 when nothing is selected. The 4103
     * branch uses it to fill the single-coupon result card.
     */
    private int pos;
    private ArrayList<HashMap<String, String>> hpbselect = new ArrayList<HashMap<String, String>>();//选中的合拍币
    /**
     * Upper bound on how many coupons the grid lets the user pick. It is also shown in tzq_tip. It
     * stays 1 unless onCreate reads a numeric value from the local table.
     */
    private int max = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first enabled REG_TZQ_OPEN row is read. Its fdatacode becomes max, so "3" gives
        // max = 3. A missing row, a null value or a non-numeric value leaves max at 1, because the
        // parse exception is swallowed.
        db = new DBService(context);
        String sql="SELECT fdatacode,fdataname, fdesc,fdataid from  TBL_APP_BASEDATA WHERE fdatatype = 'REG_TZQ_OPEN' and fdatastate='1'";
        ArrayList<HashMap<String, String>> listdata=(ArrayList<HashMap<String, String>>) db.query(sql);
        if(listdata.size()>0){
            try {
               max = Integer.valueOf(listdata.get(0).get("fdatacode"));
           } catch (Exception e) {
        }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records behavior event "102" each time the screen comes to the foreground, not only on
        // first creation.
        Constants.behaviorTrack(context, "102", "", "");
    }

    @Override
    protected void initView() {
        super.initView();
        // Captures curTime before any request can be made, so all registration calls share this
        // one timestamp.
        getSavedData();
        // Runs 60000 ms in total with 1000 ms ticks, so the code button counts down from about 59
        // to 1 before it is enabled again.
        time = new TimeCount(60000, 1000);
        baseSetContentView(R.layout.register);
        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setOnClickListener(this);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("注册");
        tzq_tip=(TextView) findViewById(R.id.tzq_tip);
        lin_personal = (LinearLayout) findViewById(R.id.lin_personal);
        lin_personal1 = (LinearLayout) findViewById(R.id.lin_personal1);
        lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
        lin_personal3 = (LinearLayout) findViewById(R.id.lin_personal3);
        lin_personal4 = (LinearLayout) findViewById(R.id.lin_personal4);
        container0 = (LinearLayout) findViewById(R.id.container0);
        gridview = (MyGridView) findViewById(R.id.gridview);
        hpb_gridview = (MyGridView) findViewById(R.id.hpb_gridview);
        relayou_item = (LinearLayout) findViewById(R.id.relayou_item);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        next = (Button) findViewById(R.id.next);
        next1 = (Button) findViewById(R.id.next1);
        skip = (Button) findViewById(R.id.skip);
        tip00 = (TextView) findViewById(R.id.tip00);
        hpb_money = (TextView) findViewById(R.id.hpb_money);
        hpb_conditionsofuse = (TextView) findViewById(R.id.hpb_conditionsofuse);
        Authentication = (Button) findViewById(R.id.authentication);
        Receive = (Button) findViewById(R.id.Receive);
        Receive.setOnClickListener(this);
        next.setOnClickListener(this);
        next1.setOnClickListener(this);
        skip.setOnClickListener(this);
        Authentication.setOnClickListener(this);
        protocol_agreement = (TextView) findViewById(R.id.protocol_agreement);
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_account.addTextChangedListener(mTextWatcher);
        et_pass = (EditText) findViewById(R.id.et_pass);
        et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm);
        et_recommand_code = (EditText) findViewById(R.id.et_recommand_code);
        protocol_radio = (CheckBox) findViewById(R.id.protocol_radio);
        protocol_radio
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        RegisterActivity.this.isChecked = isChecked;
                    }
                });
        et_code = (EditText) findViewById(R.id.et_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        protocol_agreement.setOnClickListener(this);
        ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
        voice_validate = (TextView) findViewById(R.id.voice_validate);
        // Prefills the phone and customer fields from the global USERINFO. If USERINFO is null,
        // the NullPointerException is caught and printed, and the fields stay null until the user
        // enters a number.
        try {
            phoneNo = UskyApplication.USERINFO.getMb_phn();
            strtlrid = UskyApplication.USERINFO.getCi_no();
            userid = UskyApplication.USERINFO.getCi_nm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册接口
     */
    private void register() {
        // Sends the registration using the verified phoneNo (passed twice), the MD5 hash of the
        // password, recommandCode, regType "1", and the code and key from the SMS step.
        // recommandCode may be empty, the typed value, or a PRS_CD chosen in the 4102 branch. The
        // result lands in mapReturn and is handled as message 4097.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("recommandCode *****= " + recommandCode);
                mapReturn = GetDataMethod.register(RegisterActivity.this,
                        curTime, phoneNo, MD5.crypt(password), recommandCode,
                        regType, code, key, phoneNo);
                mHandler.sendEmptyMessage(4097);
            }
        }).start();
    }

    /**
     * Created during field initialization on the activity's thread, so handleMessage runs on the
     * main thread and may touch views. Every case first dismisses the progress dialog opened by
     * the request method. The cases map to requests as follows: 4097 register, 4098 code request,
     * 4099 phone check, 4100 code check, 4101 recommend-code check, 4102 recommender-phone check,
     * 4103 coupon claim.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            CancelProgressDialog();
            switch (msg.what) {
                case 4097:
                    ln_voice.setVisibility(View.GONE);
                    if (mapReturn != null) {
                        // Return codes "1" and "0" both count as a completed registration.
                        if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
                            // 保存用户信息，替换之前的信息
                            try {
                                // A missing CI_NO or CI_NM, or an encoding failure, is swallowed
                                // here so that the panel switch below still happens. The two ids
                                // are stored 3DES-encoded in preferences but kept plain in the
                                // UskyApplication fields.
                                UserInfo user = new UserInfo();
                                HashMap<String, String> edata = changeobjtoString(mapReturn);
                                UskyApplication.USERINFO = user.setUserInfo_re(edata);
                                SharedPreferences.Editor editor = UskyApplication.preferences.edit();
                                String CI_NO = ThreeDes.encode(mapReturn.get("CI_NO").toString());
                                String CI_NM = ThreeDes.encode(mapReturn.get("CI_NM").toString());
                                editor.putString("CI_NO", CI_NO);
                                editor.putString("CI_NM", CI_NM);
                                editor.commit();
                                UskyApplication.CI_NO = mapReturn.get("CI_NO").toString();
                                UskyApplication.CI_NM = mapReturn.get("CI_NM").toString();
                            } catch (Exception e) {
                            }

                            // Hides every entry panel and the back button and disables
                            // slide-to-finish. After the account exists, the user cannot go back
                            // into the form.
                            lin_personal.setVisibility(View.GONE);
                            lin_personal1.setVisibility(View.GONE);
                            lin_personal2.setVisibility(View.GONE);
                            lin_personal4.setVisibility(View.VISIBLE);
                            lin_personal3.setVisibility(View.GONE);
                            title_two_back.setVisibility(View.GONE);
                            RegisterActivity.this.setSildingFinishLayout(false);
                            // listData decides the follow-up screen. If it is null or empty, the
                            // final panel shows the plain registration message. If it has several
                            // entries, a selectable grid is shown, capped at max choices. If it
                            // has exactly one, a single coupon card shows its amount, rule and
                            // optional term limit.
                            hpblistdata = (ArrayList<HashMap<String, String>>) mapReturn.get("listData");
                            if(hpblistdata==null||hpblistdata.size()==0){
                                lin_personal4.setVisibility(View.GONE);
                                lin_personal3.setVisibility(View.VISIBLE);
                                container0.setVisibility(View.GONE);
                                tip00.setText("恭喜您已成功注册合拍在线");
                            }else if (hpblistdata.size() > 1) {
                                relayou_item.setVisibility(View.GONE);
                                gridview.setVisibility(View.VISIBLE);
                                gridadapter = new RegisterGridadapter(context, hpblistdata);
                                tzq_tip.setText(Html.fromHtml(getResources().getString(R.string.tzq_tip, max)));
                                gridadapter.SetMaxselect(max);
                                gridview.setAdapter(gridadapter);
                            } else if (hpblistdata.size() == 1) {
                                relayou_item.setVisibility(View.VISIBLE);
                                gridview.setVisibility(View.GONE);
                                tv_money.setText(hpblistdata.get(0).get(
                                        "hpbMoney")
                                        + "元");
                                tv_instructions.setText(hpblistdata.get(0)
                                        .get("useRuleDec"));
                                if (!TextUtils.isEmpty(hpblistdata.get(0).get(
                                        "limitBegin"))) {
                                    // The limitBegin text is parsed as a double, and an unparsable
                                    // value stays 0.0, so no limit is shown. For example, "3"
                                    // becomes 3.0 > 0, and the label reads "限投3月以上标".
                                    double limitBegin = 0.0;
                                    try {
                                        limitBegin = Double.valueOf(hpblistdata.get(0)
                                                .get("limitBegin"));
                                    } catch (Exception e) {
                                    }
                                    if (limitBegin > 0.0)
                                        tv_limit.setText("限投"
                                                + hpblistdata.get(0).get("limitBegin") + "月以上标");
                                }
                            }

                        } else if ("-201".equals(mapReturn.get("returnCode"))) {
                            lin_personal.setVisibility(View.GONE);
                            lin_personal1.setVisibility(View.VISIBLE);
                            lin_personal2.setVisibility(View.GONE);
                            lin_personal3.setVisibility(View.GONE);
                            title_two_back.setVisibility(View.VISIBLE);
                            et_code.setText("");
                        } else {
                            showToast(mapReturn.get("returnMsg").toString());
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    ln_voice.setVisibility(View.GONE);
                    break;
                case 4098:
                    // On success, stores the new key, clears the typed code and starts the
                    // countdown. The voice row is hidden only when it is visible and the voice
                    // span is not locked. On failure, the voice link text is reset through the
                    // span, if one exists, so the user can try again.
                    if (mapGetCode != null) {
                        if ("1".equals(mapGetCode.get("returnCode"))) {
                            showToast(mapGetCode.get("returnMsg"));
                            key = mapGetCode.get("TXN_CD");
                            et_code.setText("");
                            if (ln_voice.getVisibility() == View.VISIBLE && !vs.isLock()) {
                                ln_voice.setVisibility(View.INVISIBLE);
                            }
                            time.start();
                        } else {
                            if (vs != null) {
                                vs.setVoiceTextView(voice_validate, context);
                            }
                            showToast(mapGetCode.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 4099:
                    // Code "1" means a code was sent: the key is stored, the code panel opens and
                    // the countdown starts. Code "0" opens the code panel without storing a new
                    // key and without starting the timer. Any other code only shows the server
                    // message.
                    if (mapGetCode != null) {
                        if ("1".equals(mapGetCode.get("returnCode"))) {
                            key = mapGetCode.get("TXN_CD");
                            tv_phone.setText(et_account.getText().toString().trim());
                            lin_personal.setVisibility(View.GONE);
                            lin_personal1.setVisibility(View.VISIBLE);
                            lin_personal2.setVisibility(View.GONE);
                            lin_personal3.setVisibility(View.GONE);
                            title_two_back.setVisibility(View.VISIBLE);
                            // The button text is blanked because the countdown's onTick rewrites
                            // it every second once time.start() runs.
                            btn_get_code.setText("");
                            et_code.setText("");
                            time.start();
                        } else if ("0".equals(mapGetCode.get("returnCode"))) {
                            tv_phone.setText(et_account.getText().toString().trim());
                            lin_personal.setVisibility(View.GONE);
                            lin_personal1.setVisibility(View.VISIBLE);
                            lin_personal2.setVisibility(View.GONE);
                            lin_personal3.setVisibility(View.GONE);
                            title_two_back.setVisibility(View.VISIBLE);
                            btn_get_code.setText("");
                        } else {
                            showToast(mapGetCode.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 4100:
                    // The code was accepted, so the password panel opens. setCanGone tells the
                    // span that TimeCount.onFinish should not show the voice row again. Both
                    // password fields are cleared.
                    if (mapGetCode != null) {
                        if ("1".equals(mapGetCode.get("returnCode"))
                                || "0".equals(mapGetCode.get("returnCode"))) {
                            lin_personal.setVisibility(View.GONE);
                            lin_personal1.setVisibility(View.GONE);
                            lin_personal2.setVisibility(View.VISIBLE);
                            lin_personal3.setVisibility(View.GONE);
                            title_two_back.setVisibility(View.VISIBLE);
                            if (vs != null) vs.setCanGone();
                            ln_voice.setVisibility(View.GONE);
                            et_pass.setText("");
                            et_pass_confirm.setText("");
                        } else {
                            showToast(mapGetCode.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 4101:
                    // The typed recommend code was accepted ("1" or "0"), so registration proceeds
                    // with recommandCode unchanged.
                    if (mapReturn0 != null) {
                        if ("1".equals(mapReturn0.get("returnCode"))
                                || "0".equals(mapReturn0.get("returnCode"))) {
                            register();

                        } else {
                            showToast(mapReturn0.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 4102:
                    // datalist holds the PRS_CD entries matching the recommender phone. With more
                    // than one entry, a dialog lets the user pick, and registration runs only when
                    // the dialog reports index 1. With exactly one entry, its PRS_CD is used. With
                    // an empty list, the typed 11-character value stays as recommandCode and
                    // registration still runs. The server message is shown in every success case,
                    // even while the dialog is open.
                    if (mapGetYcode != null) {
                        if ("1".equals(mapGetYcode.get("returnCode"))) {
                            final ArrayList<HashMap<String, String>> listdata = (ArrayList<HashMap<String, String>>) mapGetYcode
                                    .get("datalist");
                            if (listdata.size() > 1) {
                                listdilog = new ListDialog(context).builder();
                                listdilog.setTitle("选择相应的推荐号");
                                listdilog.setData(listdata);
                                listdilog.setOnClickListener(new ListDialog.onClickListener() {
                                    @Override
                                    public void onClickListener(int index, int postion) {
                                        if (index == 1) {
                                            recommandCode = listdata.get(postion).get("PRS_CD").toString();
                                            register();
                                        }
                                    }
                                });
                                listdilog.show();
                            } else {
                                if (listdata.size() > 0)
                                    recommandCode = listdata.get(0).get("PRS_CD")
                                            .toString();
                                register();

                            }

                            showToast(mapGetYcode.get("returnMsg").toString());
                        } else {
                            showToast(mapGetYcode.get("returnMsg").toString());
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 4103:
                    ln_voice.setVisibility(View.GONE);
                    // A claim returning "1" or "0" opens the final panel. With more than one
                    // selected coupon, a grid of the selections replaces container0. Otherwise the
                    // hpblistdata entry at pos fills the single card. The headline counts the
                    // selected coupons.
                    if (mapReturn0 != null) {
                        if ("1".equals(mapReturn0.get("returnCode"))
                                || "0".equals(mapReturn0.get("returnCode"))) {
                            lin_personal.setVisibility(View.GONE);
                            lin_personal1.setVisibility(View.GONE);
                            lin_personal2.setVisibility(View.GONE);
                            lin_personal4.setVisibility(View.GONE);
                            lin_personal3.setVisibility(View.VISIBLE);
                            title_two_back.setVisibility(View.GONE);
                            if (hpblistdata.size() > 0) {
                                if (hpbselect.size() > 1) {
                                    container0.setVisibility(View.GONE);
                                    hpb_gridview.setVisibility(View.VISIBLE);
                                    hpq_gridadapter = new RegisterGridadapter(context, hpbselect);
                                    hpb_gridview.setAdapter(hpq_gridadapter);
                                } else {
                                    hpb_gridview.setVisibility(View.GONE);
                                    hpb_money.setText(hpblistdata.get(pos)
                                            .get("hpbMoney") + "元");
                                    hpb_conditionsofuse.setText(hpblistdata.get(pos)
                                            .get("useRuleDec"));
                                }
                                tip00.setText("恭喜您领取到合拍券" + hpbselect.size() + "张");
                            }
                            RegisterActivity.this.setSildingFinishLayout(false);
                        } else {
                            // Code "10" ends the flow without a coupon and shows the plain
                            // registration message. Any other code counts as a failure. Until the
                            // sixth failure, the user stays on the coupon panel and can press
                            // Receive again. After that, a dialog offers a way out to the final
                            // panel.
                            if ("10".equals(mapReturn0.get("returnCode"))) {
                                lin_personal4.setVisibility(View.GONE);
                                lin_personal3.setVisibility(View.VISIBLE);
                                container0.setVisibility(View.GONE);
                                tip00.setText("恭喜您已成功注册合拍在线");
                            } else {
                                FailureNum++;
                                if (FailureNum > 5) {
                                    showConfirmDialog("由于系统原因领取失败，您可以找客服帮忙领取！",
                                            null, "确定", null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTrace.onClickEvent(v);
                                                    lin_personal4.setVisibility(View.GONE);
                                                    lin_personal3
                                                            .setVisibility(View.VISIBLE);
                                                    container0
                                                            .setVisibility(View.GONE);
                                                    tip00.setText("恭喜您已成功注册合拍在线");
                                                }
                                            });
                                }
                            }
                            showToast(mapReturn0.get("returnMsg").toString());
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                        FailureNum++;
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Reports event "103" with the account text whenever an edit leaves the field exactly 11
     * characters long. An edit that keeps the length at 11, such as replacing one digit, reports
     * again. Edits at other lengths are ignored.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String account = et_account.getEditableText().toString();
            if (account.length() == 11) {
                Constants.behaviorTrack(context, "103",
                        account, "");
            }
        }
    };

    /**
     * 记录当前时间
     */
    private void getSavedData() {
        // Produces a 14-digit yyyyMMddHHmmss string from the current time. java.sql.Date is used
        // here only as a Date value for the formatter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        curTime = sdf.format(curDate);
    }

    /**
     * A countdown shared by every code request. It disables the code button while running and
     * decides on finish whether to show the voice-code link.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Every tick disables the button and shows the whole seconds left. For example, 42500
            // ms remaining displays 42.
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
            btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
        }

        @Override
        public void onFinish() {
            // Re-enables the button. If the code panel is not on screen, the voice row is hidden
            // and nothing else happens. If the span exists and reports canGone (set after a
            // successful code check), the row is left alone. Otherwise the row is shown, the span
            // is created on first use, and the span's callback requests a voice code through
            // getCode("1").
            btn_get_code.setText("获取验证码");
            btn_get_code.setClickable(true);
            btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
            if (!lin_personal1.isShown()) {
                ln_voice.setVisibility(View.GONE);
                return;
            } else if (vs != null) {
                if (vs.isCanGone()) return;
                ln_voice.setVisibility(View.VISIBLE);
            } else {
                ln_voice.setVisibility(View.VISIBLE);
            }
            if (vs == null)
                vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {
                    @Override
                    public void onCalling() {
                        getCode("1");
                    }
                });
            vs.setVoiceTextView(voice_validate, context);
        }
    }

    /**
     * 获取短信验证码
     *
     * @param codeType 0 是短信验证码 1是语音验证码
     */
    private void getCode(final String codeType) {
        // Requires a non-empty number that passes patternPhone before anything is sent. codeType
        // "0" unlocks an existing span. Type "1" locks it, and that type is only requested from
        // the span's own callback, so vs exists at that point. The result goes to mapGetCode and
        // message 4098.
        phoneNo = et_account.getText().toString().trim();
        if (phoneNo == null || "".equals(phoneNo)) {
            showToast("请输入手机号码");
            et_account.requestFocus();
            return;
        } else if (!RegularExp.patternPhone(phoneNo)) {
            showToast("请输入正确的手机号码");
            return;
        }
        showProgressDialog(this);
        if (codeType.equals("0")) {
            if (vs != null) vs.unlock();
        } else vs.setLock();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapGetCode = GetDataMethod.getVerifyCode(RegisterActivity.this,
                        Constants.getCurTime(), "", phoneNo, "3", "", "1",
                        "", codeType);
                mHandler.sendEmptyMessage(4098);
            }
        }).start();
    }

    /**
     * 手机号是否已注册验证
     */
    private void phoneVerification() {
        // Applies the same phone validation as getCode, then asks the server about the number. The
        // result goes to mapGetCode and is handled as 4099, which advances to the code panel.
        phoneNo = et_account.getText().toString().trim();
        if (phoneNo == null || "".equals(phoneNo)) {
            showToast("请输入手机号码");
            et_account.requestFocus();
            return;
        } else if (!RegularExp.patternPhone(phoneNo)) {
            showToast("请输入正确的手机号码");
            return;
        }
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapGetCode = GetDataMethod.phoneVerification(RegisterActivity.this,
                        Constants.getCurTime(), phoneNo);
                mHandler.sendEmptyMessage(4099);
            }
        }).start();
    }

    /**
     * 判断验证码是否正确
     */
    private void phoneVerificationSure() {
        // Only checks that the number is non-empty; the format was already checked by
        // phoneVerification before the code panel opened. It sends the code read in onClick and
        // the key from the earlier code request, and the result is handled as 4100.
        phoneNo = et_account.getText().toString().trim();
        if (phoneNo == null || "".equals(phoneNo)) {
            showToast("请输入手机号码");
            et_account.requestFocus();
            return;
        }
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The old map is cleared before the field is replaced, so stale entries from the
                // phone check cannot be read by mistake.
                if (mapGetCode != null)
                    mapGetCode.clear();
                System.out.println("---code = " + code + "-----key = " + key);
                mapGetCode = GetDataMethod.phoneVerificationSure(
                        RegisterActivity.this, Constants.getCurTime(), phoneNo,
                        code, key);
                mHandler.sendEmptyMessage(4100);
            }
        }).start();
    }

    /**
     * Records the click with NBSEventTrace before the base class and the switch below handle it.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                getCode("0");
                break;
            case R.id.protocol_agreement:
                Intent intent = new Intent(context, MyWebViewActicity.class);
                intent.putExtra("name", "合拍在线注册协议");
                intent.putExtra("url",
                        "http://www.app-portal.example:8099/appimpl/contract!show.action");
                startActivity(intent);
                break;
            case R.id.confirm:
                // Checks run in this order: empty password, empty confirmation, password pattern,
                // then equality. The first failure shows a toast and stops. After that, the
                // recommender field picks the path: empty goes straight to register(); exactly 11
                // characters is treated as a phone number (4102); any other length is checked as a
                // recommend code (4101).
                password = et_pass.getText().toString().trim();
                confirmPwd = et_pass_confirm.getText().toString().trim();
                if (password == null || "".equals(password)) {
                    showToast("请输入密码");
                    et_pass.requestFocus();
                    return;
                } else if (confirmPwd == null || "".equals(confirmPwd)) {
                    showToast("请确认密码");
                    et_pass_confirm.requestFocus();
                    return;
                } else if (!RegularExp.patternPassword(password)) {
                    showToast("密码6-16位是数字和字母组合");

                    return;
                } else if (!password.equals(confirmPwd)) {
                    showToast("两次输入的密码不一致");
                    et_pass.requestFocus();
                    return;
                }
                recommandCode = et_recommand_code.getText().toString().trim();
                // 判断是否为空
                if (TextUtils.isEmpty(recommandCode)) {
                    register();
                    // 判断是否是手机号
                } else if (recommandCode.length() == 11) {
                    Verificationrcmmobile();

                } else {
                    Verificationrcmcode();
                }
                break;
            case R.id.next1:
                // The code is stored in a field because phoneVerificationSure's background thread
                // reads it from there.
                code = et_code.getText().toString().trim();
                if (code == null || "".equals(code)) {
                    showToast("请输入验证码");
                    et_code.requestFocus();
                } else {
                    phoneVerificationSure();
                }
                break;
            // Both the verification and skip buttons leave the flow and finish this activity, so
            // Back does not return to the registration panels.
            case R.id.authentication:
                intent = new Intent(context, VipVerifyActivity0.class);
                intent.putExtra("tab", "100");
                startActivity(intent);
                finish();
                break;
            case R.id.skip:
                intent = new Intent(context, MainTabActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.next:
                phoneVerification();
                break;
            case R.id.Receive:
                 // Builds hpbselect from the coupons. When no grid adapter was created and exactly
                 // one coupon exists, that coupon is taken. Otherwise every flagged grid position
                 // is added, and pos ends at the last one. For example, flags [false, true, true]
                 // add two coupons and give pos = 2. With nothing flagged, pos falls back to 0.
                 pos = -1;
                hpbselect.clear();
                if(gridadapter==null&&hpblistdata.size() == 1){
                    hpbselect.add(hpblistdata.get(0));
                    pos = 0;
                }else {
                List<Boolean> list_hpq = gridadapter.getselectpos();
                for (int i = 0; i < list_hpq.size(); i++) {
                    if (list_hpq.get(i)) {
                        hpbselect.add(hpblistdata.get(i));
                        pos = i;
                    }
                }
                if (hpbselect.isEmpty()) pos = 0;
                }
                System.out.println("pos = " + pos);
                Receivehpb(pos);
                break;
            // When opened from the guide, the back button goes to the main tabs. Otherwise it
            // steps back one panel: the final panel finishes the activity, password returns to
            // code entry, and code entry returns to phone entry and hides the voice row. Any other
            // state finishes the activity.
            case R.id.title_two_back:
                if (this.getIntent().hasExtra("isFromGuide")) {
                    intent = new Intent(this,
                            MainTabActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                if (lin_personal3.isShown()) {
                    finish();
                } else if (lin_personal2.isShown()) {
                    lin_personal2.setVisibility(View.GONE);
                    lin_personal1.setVisibility(View.VISIBLE);
                    RegisterActivity.this.setSildingFinishLayout(true);
                } else if (lin_personal1.isShown()) {
                    lin_personal1.setVisibility(View.GONE);
                    lin_personal.setVisibility(View.VISIBLE);
                    ln_voice.setVisibility(View.GONE);
                    RegisterActivity.this.setSildingFinishLayout(true);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 验证所填推荐码是否正确
     */
    private void Verificationrcmcode() {
        // Sends the typed recommend code with curTime. The reply replaces mapReturn0 and is
        // handled as 4101, which calls register() on success.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mapReturn0 != null)
                    mapReturn0.clear();
                mapReturn0 = GetDataMethod.Verificationrcmcode(
                        RegisterActivity.this, curTime, recommandCode);
                mHandler.sendEmptyMessage(4101);
            }
        }).start();
    }

    /**
     * 验证所填推荐码的手机号是否能注册
     */
    private void Verificationrcmmobile() {
        // Looks up recommenders by the 11-character value in recommandCode. The reply is stored in
        // mapGetYcode and handled as 4102.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mapReturn != null)
                    mapReturn.clear();
                mapGetYcode = GetDataMethod.Verificationrcmmobile(
                        RegisterActivity.this, curTime, recommandCode);
                mHandler.sendEmptyMessage(4102);
            }
        }).start();
    }

    /**
     * 领取合拍币
     */
    private void Receivehpb(final int pos) {
        // Joins the plNo of every selected coupon with a trailing ";" (for example "P1;P2;"), and
        // an empty selection sends "". The customer number comes from USERINFO, which the 4097
        // handler replaced after registration. The reply is handled as 4103.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mapReturn0 != null)
                    mapReturn0.clear();
                String select="";
                if(hpbselect.size()>0){
                    for (int i = 0; i < hpbselect.size(); i++) {
                        select += hpbselect.get(i).get("plNo")+";";
                    }
                }
                mapReturn0 = GetDataMethod
                        .ReceiveHPBMore(context,UskyApplication.USERINFO.getCi_no(),select);
                mHandler.sendEmptyMessage(4103);
            }
        }).start();
    }

    /**
     * Copies every entry, converting each value with String.valueOf. A null value becomes the text
     * "null", and a list value becomes its toString form. UserInfo.setUserInfo_re receives this
     * map.
     */
    private HashMap<String, String> changeobjtoString(
            HashMap<String, Object> sdata) {
        HashMap<String, String> edata = new HashMap<String, String>();
        Set<String> keys = sdata.keySet();
        Iterator<String> ikeys = keys.iterator();
        String key;
        while (ikeys.hasNext()) {
            key = ikeys.next();
            edata.put(key, String.valueOf(sdata.get(key)));
        }
        return edata;
    }
    /**
     * When the activity was opened from the guide, the Back key goes to the main tabs and is
     * consumed. Every other key, or Back without that extra, is handled by the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && this.getIntent().hasExtra("isFromGuide")) {
            Intent intent = new Intent(this,
                    MainTabActivity.class);
            startActivity(intent);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
