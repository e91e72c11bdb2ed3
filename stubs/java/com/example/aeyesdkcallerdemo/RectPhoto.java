/*
 * Stand-in for the OCR caller demo's RectPhoto (com.example.aeyesdkcallerdemo): the ID-card capture
 * screen that AeyeOcrUtil.startRecog(Context) opens. It previews the camera, focuses (the
 * RectPhoto*AutoFocusCallback classes of the first commit post 110 / 222 to mHandler), takes a
 * picture, runs it through AeyeOcrUtil's recognition and returns the card fields as RESULT_OK
 * extras; RectPhotoClickListener (the back button) returns result code 1.
 */
package com.example.aeyesdkcallerdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.entity.CardInfo;

public class RectPhoto extends Activity implements SurfaceHolder.Callback {

	/** 110: a focus attempt ended; 222: focused for the shot, take the picture */
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				if (issuccessfocus > 0) {
					takeButton.setEnabled(true);
				} else if (camera != null) {
					// not focused yet: try again
					camera.autoFocus(new RectPhotoCountingAutoFocusCallback(RectPhoto.this));
				}
				break;
			case 222:
				if (camera != null) {
					camera.takePicture(null, null, new Camera.PictureCallback() {
						@Override
						public void onPictureTaken(byte[] data, Camera cam) {
							recognize(data);
						}
					});
				}
				break;
			default:
				break;
			}
		}
	};

	/** number of successful focus attempts since the preview started */
	int issuccessfocus = 0;

	private Camera camera;
	private SurfaceView surfaceView;
	private Button takeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		root.addView(surfaceView);
		LinearLayout buttons = new LinearLayout(this);
		Button backButton = new Button(this);
		backButton.setText("返回");
		backButton.setOnClickListener(new RectPhotoClickListener(this));
		takeButton = new Button(this);
		takeButton.setText("拍照");
		takeButton.setEnabled(false);
		takeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					takeButton.setEnabled(false);
					camera.autoFocus(new RectPhotoAutoFocusCallback(RectPhoto.this));
				}
			}
		});
		buttons.addView(backButton);
		buttons.addView(takeButton);
		root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
		setContentView(root);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			setResult(1, new Intent());
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			issuccessfocus = 0;
			camera.autoFocus(new RectPhotoCountingAutoFocusCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void recognize(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		CardInfo info = bitmap == null ? null : AeyeOcrUtil.getAeyeOcr().startRecog(this, bitmap);
		if (info == null) {
			Toast.makeText(this, "识别失败，请重新拍摄", Toast.LENGTH_SHORT).show();
			if (camera != null) {
				camera.startPreview();
			}
			takeButton.setEnabled(true);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("name", info.getName());
		intent.putExtra("sex", info.getSex());
		intent.putExtra("folk", info.getFolk());
		intent.putExtra("birthday", info.getBirthDay());
		intent.putExtra("address", info.getAddress());
		intent.putExtra("num", info.getCardNum());
		intent.putExtra("issue", info.getIssue());
		intent.putExtra("period", info.getPeriod());
		setResult(RESULT_OK, intent);
		finish();
	}
}
