package com.jalsalor.hponline.activities.more;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.aeyesdkcallerdemo.AeyeOcrUtil;
import com.example.util.SFZDateInterface;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.FileUtils;
import com.jalsalor.hponline.common.util.UploadProxy;

import java.util.HashMap;

/**
 * 人脸认证：1 手机验证码，2 拍摄并上传身份证，3 核对身份证信息，最后录制认证视频上传并保存认证。
 * 身份证识别引擎在进入页面时初始化，完成后 {@link #valid} 为 true。
 */
public class FaceVerificationActivity extends BaseActivity implements BaseFragment.myListenter,
		SFZDateInterface {
	/** 身份证识别引擎已初始化成功 */
	public static boolean valid = false;

	private static final int REQUEST_VIDEO = 1;
	private static final int SAVE_RESULT = 1;

	private Button title_two_back;
	private TextView title_two_name;
	private String type;
	private HashMap<String, String> mapSave;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case SAVE_RESULT:
				if (mapSave != null) {
					if ("1".equals(mapSave.get("returnCode")) || "0".equals(mapSave.get("returnCode"))) {
						showToast(getString(R.string.face_finish));
						finish();
					} else {
						showToast(mapSave.get("returnMsg"));
					}
				} else if (msg.obj != null) {
					showToast(msg.obj.toString());
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.face_verification);
		type = getIntent().getStringExtra("type");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("人脸认证");

		valid = false;
		AeyeOcrUtil.getAeyeOcr().initOCR(this);

		Bundle args = new Bundle();
		args.putString("type", type);
		showStep(new FaceVerFragment1(), args);
	}

	private void showStep(Fragment fragment, Bundle args) {
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.f_contain, fragment).commit();
	}

	/** 身份证识别引擎授权结果，0 为成功 */
	@Override
	public void onInitFinish(int ret) {
		valid = ret == 0;
	}

	@Override
	public void isNext(int step, boolean next, Bundle bundle) {
		if (!next) {
			return;
		}
		switch (step) {
		case 1:
			showStep(new FaceVerFragment2(), new Bundle());
			break;
		case 2:
			showStep(new FaceVerFragment3(), bundle);
			break;
		case 3:
			Intent intent = new Intent(context, CameraVideoActivity.class);
			intent.putExtra("msg", getString(R.string.face_vadio));
			startActivityForResult(intent, REQUEST_VIDEO);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null) {
			final String videoPath = data.getStringExtra("videoPath");
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 认证视频上传成功后保存本次认证
					mapSave = null;
					Message msg = mHandler.obtainMessage(SAVE_RESULT);
					if (new UploadProxy().uploadFile(videoPath, "3", "02",
							FileUtils.getFileName(videoPath), "sp")) {
						mapSave = GetDataMethod.getSaveVer(context, "1");
					} else {
						msg.obj = "认证视频上传失败";
					}
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
	}
}
