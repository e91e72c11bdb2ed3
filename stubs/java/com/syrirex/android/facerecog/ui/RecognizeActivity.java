/*
 * Stand-in for the face engine's RecognizeActivity (com.syrirex.android.facerecog.ui): the screen
 * AERecogManager.beginRecog starts. It opens the camera named by the "Camera_Direction" extra and
 * looks at each preview frame; the camera here is a stand-in too, whose frames are encoded
 * pictures (PNG), e.g. given under Robolectric with shadowOf(camera).invokePreviewCallback(png).
 * A frame where AEYEFaceUtil finds a face gives one face picture to PictureManagerUtils; when it
 * has as many as AERecogManager's picture number, the finish listener hears RESULT_RECOGNISED. If
 * AERecogManager.getRecogTime() seconds pass first, it hears RESULT_TIMEOUT. Either way the
 * screen closes. Live-motion checks are not modelled.
 */
package com.syrirex.android.facerecog.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;

import com.syrirex.android.facerecog.AERecogInterface;
import com.syrirex.android.facerecog.AERecogManager;
import com.syrirex.android.facerecog.uitls.PictureManagerUtils;
import com.syrirex.android.facerecog.uitls.UtilImageProcess;
import com.syrirex.face.detection.AEYEFaceUtil;

public class RecognizeActivity extends Activity implements Camera.PreviewCallback, Runnable {
	private final Handler handler = new Handler();
	private Camera camera;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		camera = Camera.open(getIntent().getIntExtra("Camera_Direction", 0));
		camera.setPreviewCallback(this);
		camera.startPreview();
		handler.postDelayed(this, AERecogManager.getAERecogManager().getRecogTime() * 1000);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (done || data == null) {
			return;
		}
		Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
		Rect face = AEYEFaceUtil.getFaceInstance().detectFace(frame);
		if (face == null) {
			return;
		}
		Rect cut = UtilImageProcess.resize(face, frame.getWidth(), frame.getHeight(), new boolean[1]);
		PictureManagerUtils pm = PictureManagerUtils.getPictureManager();
		pm.addPicture(Bitmap.createBitmap(frame, cut.left, cut.top, cut.width(), cut.height()));
		if (pm.isFull()) {
			finishRecog(AERecogInterface.RESULT_RECOGNISED);
		}
	}

	/** The time limit passed. */
	@Override
	public void run() {
		finishRecog(AERecogInterface.RESULT_TIMEOUT);
	}

	private void finishRecog(int result) {
		if (done) {
			return;
		}
		done = true;
		handler.removeCallbacks(this);
		releaseCamera();
		AERecogInterface listener = AERecogManager.getAERecogManager().getInterface();
		if (listener != null) {
			listener.onFinish(result);
		}
		finish();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(this);
		releaseCamera();
		super.onDestroy();
	}
}
