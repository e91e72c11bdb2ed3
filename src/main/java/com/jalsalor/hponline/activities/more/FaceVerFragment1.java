/*
 * First step of the verification flow: it sends a code to the signed-in user's phone and checks
 * the code the user enters. The host activity must implement BaseFragment.myListenter, which is
 * taken in onAttach. getCaptcha and getCaptchaVer each run a GetDataMethod call on a new thread
 * and post message 1 or 2 to mHandler, which updates the UI. A successful code request starts a
 * 60-second TimeCount that blocks resending. A successful check stores VER_NO in Constants.ver_no
 * and calls isNext(1, true, null) on the host. The check uses the TXN_CD returned by the code
 * request, so a code must be requested first.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;

import java.util.HashMap;

public class FaceVerFragment1 extends BaseFragment implements View.OnClickListener {

    private View view;
    private EditText et_password;
    private EditText et_account;
    private Button btn_get_code;
    private Button btn_next;
    private String type;
    private VoiceClickSpan vs;
    private HashMap<String, String> mapGetCode;
    private HashMap<String, String> mapResult;
    private TimeCount time;
    private LinearLayout ln_voice;
    private TextView voice_validate;
    private BaseFragment.myListenter mylistenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement myListenter.
        mylistenter = (BaseFragment.myListenter) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.face_verification1, container, false);
        // The fragment must be created with arguments that hold "type"; both server calls send
        // this value.
        type = getArguments().getString("type");
        // Counts down 60,000 ms, one tick per second; onTick shows whole seconds, so 59,400 ms
        // left shows as 59.
        time = new TimeCount(60000, 1000);
        ln_voice = (LinearLayout) view.findViewById(R.id.ln_voice);
        voice_validate = (TextView) view.findViewById(R.id.voice_validate);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_get_code = (Button) view.findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        et_password = (EditText) view.findViewById(R.id.et_password);
        et_account = (EditText) view.findViewById(R.id.et_account);
        // This field is for display only. Both requests send USERINFO.getMb_phn() directly, not
        // the text in the field.
        et_account.setText(TextUtil.setreplace(UskyApplication.USERINFO.getMb_phn()));
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six or more characters switch the next button to its active background; onClick
                // uses the same length check before it sends the request.
                if (et_password.getText().toString().trim().length() > 5) {
                    btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
                } else {
                    btn_next.setBackgroundResource(R.drawable.cancel_bg_clicked);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取验证码
     */
    private void getCaptcha(final String CODE_CATA) {
        if (!NetUtil.isNetworkConnected(context)) {
            showToast("亲，您的网络不给力哦");
        } else {
            showProgressDialog(context);
            if (vs != null) {
                // "0" unlocks the voice span and any other value locks it; the only caller in this
                // code passes "0".
                if(CODE_CATA.equals("0")){
                    vs.unlock();
                }else{
                    vs.setLock();
                }

            }
            new Thread(new Runnable() {


                @Override
                public void run() {
                    try {
                        mapGetCode = GetDataMethod.getCaptchaR(context, UskyApplication.USERINFO.getMb_phn(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted even after an exception, so the dialog is always closed; a failed
                    // call leaves mapGetCode null, which the handler reports as a load error.
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * 验证验证码校验方法
     */
    private void getCaptchaVer() {
        if (!NetUtil.isNetworkConnected(context)) {
            showToast("亲，您的网络不给力哦");
        } else {
            showProgressDialog(context);
            new Thread(new Runnable() {


                @Override
                public void run() {
                    try {
                        // TXN_CD from the code-request reply ties this check to the code that was
                        // sent. Without an earlier reply, mapGetCode is null, the call throws
                        // inside the try, and the handler sees whatever mapResult held before.
                        mapResult = GetDataMethod.getCaptchaVer(context, UskyApplication.USERINFO.getMb_phn(), mapGetCode.get("TXN_CD"), et_password.getText().toString().trim(), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(2);
                }
            }).start();
        }
    }

    /**
     * Created on the main thread; message 1 answers the code request and message 2 answers the
     * code check.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {

            CancelProgressDialog();

            switch (msg.what) {

                case 1:
                    if (mapGetCode != null) {
                        // A returnCode of "1" or "0" both count as success; either way the
                        // server's returnMsg is shown.
                        if ("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))) {
                            showToast(mapGetCode.get("returnMsg"));
                            // The resend timer starts only after a successful send, so after a
                            // failure the button stays usable.
                            time.start();
                        } else {
                            showToast(mapGetCode.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }

                    break;
                case 2:
                    if (mapResult != null) {
                        if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {
                            // Saved in a shared static so that later steps of the flow can use the
                            // verification number.
                            Constants.ver_no = mapResult.get("VER_NO");
                            // Tells the host activity to move to the next step of the flow.
                            mylistenter.isNext(1, true, null);
                        } else {
                            showToast(mapResult.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                    showToast("请输入手机号");
                    return;
                }
                getCaptcha("0");
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
                    showToast("请输入手机号");
                    return;
                } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                // A code shorter than six characters does nothing, and no message is shown.
                if (et_password.getText().toString().trim().length() > 5) {
                    getCaptchaVer();
                }
                break;
            default:
                break;
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on every tick; onFinish restores the button when the 60 seconds are over.
            btn_get_code.setClickable(false);
            btn_get_code.setText((millisUntilFinished / 1000) + "秒重新发送");
            btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
        }

        @Override
        public void onFinish() {
            btn_get_code.setText("获取验证码");
            btn_get_code.setClickable(true);
            btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
        }
    }
}
