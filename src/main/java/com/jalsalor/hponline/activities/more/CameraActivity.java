package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 人脸认证拍照：拍摄身份证正面（"type" 为 "z"）或反面（"f"），照片存为 JPEG，
 * 以结果码 99 和 "path" 返回
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
	/** 拍照成功的结果码 */
	private static final int RESULT_PHOTO = 99;

	private SurfaceView surfaceview;
	private Button take_photo;
	private Button cancel;
	private TextView tip;
	private Camera mCamera;
	private String type;
	/**
	 * Set while a picture is pending, so a second tap does not call takePicture again.
	 */
	private boolean taking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		type = getIntent().getStringExtra("type");
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		take_photo = (Button) findViewById(R.id.take_photo);
		take_photo.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		tip = (TextView) findViewById(R.id.tip);
		tip.setText("f".equals(type) ? "请将身份证背面放入框内拍摄" : "请将身份证正面放入框内拍摄");
		surfaceview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opened on resume and released in onPause, so the camera is held only while visible;
			// if it cannot be opened the screen closes.
			mCamera = Camera.open();
			// Rotates only the preview by 90 degrees; the JPEG bytes saved later are not rotated
			// by it.
			mCamera.setDisplayOrientation(90);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开相机");
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// No preview is started when the camera failed to open.
		if (mCamera != null) {
			try {
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void takePhoto() {
		if (mCamera == null || taking) {
			return;
		}
		taking = true;
		mCamera.takePicture(null, null, new PhotoCallback());
	}

	/** 保存照片并返回路径 */
	private class PhotoCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Cleared first, so after a failed save the user can shoot again.
			taking = false;
			File dir = new File(Constants.PHOTO_DIR);
			dir.mkdirs();
			// Any type other than "f" counts as the front. Each side has one file, idcard_z.jpg or
			// idcard_f.jpg, overwritten by every shot.
			File file = new File(dir, "idcard_" + ("f".equals(type) ? "f" : "z") + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				showToast("照片保存失败，请重新拍摄");
				// The preview stops once a picture is taken, so it is restarted for the retry.
				camera.startPreview();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("path", file.getAbsolutePath());
			// Callers must check for 99, not RESULT_OK.
			setResult(RESULT_PHOTO, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.take_photo:
			takePhoto();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}
}
