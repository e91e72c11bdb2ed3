/*
 * Walks the user through setting a transaction password in three panels: lin_personal1 for
 * SMS-code verification, lin_personal2 for password entry and lin_personal3 for the finished
 * state, as the handler results show. Each network call runs on a new thread that stores its
 * result map in a field and posts a message code to mHandler, which reads the map on the main
 * thread and switches panels. The TXN_CD from a successful code request is kept in key and sent
 * with both the verification and the password request, so key stays null until a code request
 * succeeds. A 60-second TimeCount locks the get-code button and, when it ends, shows a voice-code
 * link that requests a code of type "1".
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class SetTransaPassActivity extends BaseActivity {
    /**
     * Only one panel is meant to be visible at a time; the handler, the back button and the back
     * key are what move between them.
     */
    private LinearLayout lin_personal1,lin_personal2,lin_personal3;// 个人
    private EditText et_pass; // 输入交易密码
    private EditText et_pass_confirm; // 输入重复交易密码
    private EditText et_code; // 验证码
    private Button confirm, sure, next1, authentication,skip,btn_get_code;
    private TextView tv_phone,tv_notice;
    private Button title_two_back;
    private TextView title_two_name;
    /**
     * Formatted once in initView by getSavedData and sent with the password request, so it records
     * when the screen opened rather than when the request is sent.
     */
    private String curTime;
    /**
     * Filled from USERINFO in initView; code is read from et_code when next1 is pressed and reused
     * later by setpassword.
     */
    private String strtlrid,phoneNo,code,password,confirmPwd,idCard,userid; // 用户编号
    /**
     * mapGetCode is shared by the code request and the verification request, so each handler
     * branch reads whichever response was stored last.
     */
    private HashMap<String, String> mapReturn, mapGetCode;
    /**
     * key holds TXN_CD from a code response; tab is the launching screen's extra, and "MemberInfo"
     * changes the buttons and where back leads.
     */
    private String key,tab;
    private String oldpwd="";
    private LinearLayout ln_voice; // 倒计时结束后显示语音验证布局
    private TextView voice_validate; // 语音验证码
    private TimeCount time;
    /**
     * Stays null until the timer first finishes, so every use of it before that point is behind a
     * null check.
     */
    private VoiceClickSpan vs;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    protected void initView() {
        super.initView();

        // Must run before any request uses curTime.
        getSavedData();
        tab = getIntent().getStringExtra("tab");
        // 60000 ms total in 1000 ms ticks, so the button counts down for one minute before a new
        // code can be requested.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        baseSetContentView(R.layout.set_transapass);

        idCard = getIntent().getStringExtra("idCard");
        // An empty or missing extra falls back to the id number on the shared USERINFO.
        if (TextUtils.isEmpty(idCard)) {
            idCard = UskyApplication.USERINFO.getIdno();
        }
        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setOnClickListener(this);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("交易密码");
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        SharedPreferences preferences = UskyApplication.preferences;
        // If USERINFO access throws, the three fields stay null and later requests are sent with
        // nulls.
        try {
            strtlrid = UskyApplication.USERINFO.getCi_no(); // 客户信息编号
            phoneNo = UskyApplication.USERINFO.getMb_phn();
            userid = UskyApplication.USERINFO.getCi_nm();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
        voice_validate = (TextView) findViewById(R.id.voice_validate);

        lin_personal1 = (LinearLayout) findViewById(R.id.lin_personal1);
        lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
        lin_personal3 = (LinearLayout) findViewById(R.id.lin_personal3);

        tv_phone = (TextView) findViewById(R.id.tv_phone); // 手机号码

        next1 = (Button) findViewById(R.id.next1);
        skip = (Button) findViewById(R.id.skip);
        next1.setOnClickListener(this);
        skip.setOnClickListener(this);
        tv_phone.setText(TextUtil.setreplace(phoneNo));

        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        et_pass = (EditText) findViewById(R.id.et_pass); // 输入交易密码
        et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm); // 输入重复交易密码
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);

        et_code = (EditText) findViewById(R.id.et_code); // 验证码
        authentication = (Button) findViewById(R.id.authentication);
        authentication.setOnClickListener(this);

        btn_get_code = (Button) findViewById(R.id.btn_get_code); // 获取验证码

        btn_get_code.setOnClickListener(this);
        
        // 从会员信息页跳转过来的
        if ("MemberInfo".equalsIgnoreCase(tab)) {
            sure.setVisibility(View.VISIBLE);
            sure.setOnClickListener(this);
            skip.setVisibility(View.GONE);
            authentication.setVisibility(View.GONE);
            setSildingFinishLayout(true);
        } else {
            title_two_back.setVisibility(View.GONE);
            setSildingFinishLayout(false);
        }
        
        // Sliding finish follows the same destination rule as the back button, but always finishes
        // this activity.
        setfinishListener(new FinishListener() {

            @Override
            public void isfinishListener() {
                if ("MemberInfo".equalsIgnoreCase(tab)) {
                    finish();
                } else {
                    // 回到首页
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 检查输入条件是否符合设置交易密码
     * 
     */
    private void setpassword() {
        // Checks run in order and stop at the first failure, so a pair that both mismatches and
        // fails the pattern shows only the pattern message.
        password = et_pass.getText().toString().trim();
        confirmPwd = et_pass_confirm.getText().toString().trim();
        if (password == null || "".equals(password)) {
            showToast("请输入密码");
            et_pass.requestFocus();
        } else if (confirmPwd == null || "".equals(confirmPwd)) {
            showToast("请确认密码");
            et_pass_confirm.requestFocus();
        } else {
            if (!RegularExp.patternPassword(password)) {
                showToast("密码6-16位是数字和字母组合");
            } else {
                if (!password.equals(confirmPwd)) {
                    showToast("两次输入的密码不一致");
                    et_pass.requestFocus();
                } else {
                    // The dialog is closed by the handler's 4097 branch.
                    showProgressDialog(this);
                    new Thread(new Runnable() {
                        public void run() {
                            // Only the MD5 hash of the password is sent, together with code from
                            // next1 and key from the code response.
                            mapReturn = GetDataMethod.SetTransaPass(
                                SetTransaPassActivity.this, curTime,
                                strtlrid, MD5.crypt(password), phoneNo, code,
                                key, UskyApplication.USERINFO.getCi_nm());
                            mHandler.sendEmptyMessage(4097);
                        }
                    }).start();
                }
            }
        }
    }

    private void getSavedData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // java.sql.Date is a subclass of java.util.Date, so SimpleDateFormat formats it like any
        // date.
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        curTime = sdf.format(curDate);
    }

    @Override
    public void onClick(View arg0) {
        NBSEventTrace.onClickEvent(arg0);
        super.onClick(arg0);
        switch (arg0.getId()) {
        case R.id.title_two_back:// 返回
            // On the password panel back returns to the verification panel; otherwise a
            // non-member-info launch opens MainTabActivity without finishing this one.
            if (lin_personal2.isShown()) {
                lin_personal2.setVisibility(View.GONE);
                lin_personal1.setVisibility(View.VISIBLE);
            }else{
                if ("MemberInfo".equalsIgnoreCase(tab)) {
                    finish();
                } else {
                    // 回到首页
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
            }
            break;
        case R.id.confirm:// 设置密码
            setpassword();
            break;
        case R.id.btn_get_code:// 获取验证码
            // Type "0" is the text-code request; getCode unlocks the voice span for it.
            getCode("0");
            break;
        case R.id.next1:// 验证手机验证码
            // Stored in the field because setpassword later sends the same code.
            code = et_code.getText().toString().trim();
            if (code == null || "".equals(code)) {
                showToast("请输入验证码");
                et_code.requestFocus();
            } else {
              phoneVerificationSure();
            }
            break;
        case R.id.authentication: // 去认证
            Intent intent = new Intent(context,RechargeActivity.class);
            // The "GOTO" extra is set to "Main" for RechargeActivity to read.
            intent.putExtra("GOTO", "Main");
            startActivity(intent);
            break;
        case R.id.skip: // 跳过
            // 回到首页
            Intent intents = new Intent(context, MainTabActivity.class);
            startActivity(intents);
            finish();
            break;
        case R.id.sure: // 好的
            finish();
            break;

        default:
            break;
        }
    }
    
    /**
     * 手机验证的时候获取验证码
     */
    private void getCode(final String codeType) {
        // "1" (voice) locks the span and "0" unlocks it; on success the 4098 branch hides the
        // voice row only when unlocked, so the row stays visible after a voice request and is
        // hidden after a text one.
        if (vs != null) {
            if (codeType.equals("0")) {
                vs.unlock();
            } else {
                vs.setLock();
            }
        }
        showProgressDialog(this);
        new Thread(new Runnable() {
            public void run() {
                // Uses a fresh timestamp from Constants.getCurTime rather than curTime.
                mapGetCode = GetDataMethod.getVerifyCode(
                    SetTransaPassActivity.this, Constants.getCurTime(),
                    strtlrid, phoneNo, "7", userid, "", "", codeType);
                mHandler.sendEmptyMessage(4098);
            }
        }).start();
    }

    /**
     * 手机验证提交
     */
    private void phoneVerificationSure() {
        showProgressDialog(this);
        new Thread(new Runnable() {
            public void run() {
                // The previous code response is cleared before the verification response replaces
                // it.
                if ( mapGetCode != null) {
                    mapGetCode.clear();
                }
                mapGetCode = GetDataMethod.TransaPassVerification(
                    SetTransaPassActivity.this, Constants.getCurTime(), userid,
                    phoneNo, code, idCard, key,strtlrid);
                mHandler.sendEmptyMessage(4100);
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 4097) {
                CancelProgressDialog();
                if (mapReturn != null) {
                    // Either returnCode "1" or "0" counts as success for setting the password.
                    if ("1".equals(mapReturn.get("returnCode"))
                            || "0".equals(mapReturn.get("returnCode"))) {
                        showToast((String) mapReturn.get("returnMsg"));
                        // Marks the shared USERINFO so other screens see that a transaction
                        // password now exists.
                        UskyApplication.USERINFO.setIs_trs("1");
                        lin_personal1.setVisibility(View.GONE);
                        lin_personal2.setVisibility(View.GONE);
                        lin_personal3.setVisibility(View.VISIBLE);
                    } else {
                        showToast((String) mapReturn.get("returnMsg"));
                    }
                } else {
                    showToast(getString(R.string.load_data_error));
                }
            }else if (msg.what == 4098) {
                CancelProgressDialog();
                if (mapGetCode != null) {
                    // Only returnCode "1" counts as success here; the key is saved and the
                    // countdown restarts.
                    if ("1".equals(mapGetCode.get("returnCode"))) {
                        showToast((String) mapGetCode.get("returnMsg"));
                        key = (String) mapGetCode.get("TXN_CD");
                        tv_notice.setVisibility(View.VISIBLE);
                        if (ln_voice.getVisibility() == View.VISIBLE) {
                            if (!vs.isLock()) {
                                ln_voice.setVisibility(View.INVISIBLE);
                            }
                        }
                        time.start();
                    } else {
                        // On failure the voice link is reattached so the user can try again;
                        // before the first countdown ends vs is null and this is skipped.
                        if (vs != null) {
                            vs.setVoiceTextView(voice_validate, context);
                        }
                        showToast((String) mapGetCode.get("returnMsg"));
                    }
                } else {
                    showToast(getString(R.string.load_data_error));
                }
            } else if (msg.what == 4099) {
                CancelProgressDialog();
                if (mapGetCode != null) {
                    if ("1".equals(mapGetCode.get("returnCode"))
                            || "0".equals(mapGetCode.get("returnCode"))) {
                        showToast((String) mapGetCode.get("returnMsg"));
                        key = (String) mapGetCode.get("TXN_CD");
                        lin_personal1.setVisibility(View.VISIBLE);
                        lin_personal2.setVisibility(View.GONE);
                        lin_personal3.setVisibility(View.GONE);
                        tv_notice.setVisibility(View.VISIBLE);
                        time.start();
                    } else {
                        showToast((String) mapGetCode.get("returnMsg"));
                    }
                } else {
                    showToast(getString(R.string.load_data_error));
                }
            }  else if (msg.what == 4100) {
                CancelProgressDialog();
                if (mapGetCode != null) {
                    // A successful verification moves to the password panel and hides the notice.
                    if ("1".equals(mapGetCode.get("returnCode"))
                            || "0".equals(mapGetCode.get("returnCode"))) {
                        showToast((String) mapGetCode.get("returnMsg"));
                        lin_personal1.setVisibility(View.GONE);
                        lin_personal2.setVisibility(View.VISIBLE);
                        lin_personal3.setVisibility(View.GONE);
                        tv_notice.setVisibility(View.INVISIBLE);
                    } else {
                        showToast((String) mapGetCode.get("returnMsg"));
                    }
                }
            } 
            else {
                showToast(getString(R.string.load_data_error));
            }
        }
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the password panel is consumed by returning true; in every other case the
        // navigation runs and then super.onKeyDown is still called.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (lin_personal2.isShown()) {
                lin_personal2.setVisibility(View.GONE);
                lin_personal1.setVisibility(View.VISIBLE);
                return true;
            }else{
                if ("MemberInfo".equalsIgnoreCase(tab)) {
                    finish();
                } else {
                    // 回到首页
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * An inner (non-static) class, because its callbacks change the activity's button, voice row
     * and span.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button and creates a new VoiceClickSpan each time the countdown
            // finishes; its callback requests a voice code.
            btn_get_code.setText("重新获取验证码");
            btn_get_code.setClickable(true);
            btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
            ln_voice.setVisibility(View.VISIBLE);
            vs = new VoiceClickSpan(
                new VoiceClickSpan.onExternalListener() {

                    @Override
                    public void onCalling() {
                        getCode("1");
                    }
                });
            vs.setVoiceTextView(voice_validate, context);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_get_code.setClickable(false);
            // Integer division drops the fraction: 29400 ms remaining shows as 29 before the
            // resend text.
            btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
            btn_get_code
                    .setBackgroundResource(R.drawable.cancel_bg_clicked);
        }
    }

}
