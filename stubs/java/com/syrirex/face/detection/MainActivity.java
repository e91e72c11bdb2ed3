/*
 * Stand-in for the face engine's MainActivity (com.syrirex.face.detection), its face-cut screen:
 * it shows the picture named by the intent's "path" extra and a button; a tap (the first-commit
 * MainActivityClickListener) shows the face cut out of the picture by AEYEFaceUtil instead.
 */
package com.syrirex.face.detection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MainActivity extends Activity {
	Bitmap srcBitmap;
	ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			srcBitmap = BitmapFactory.decodeFile(path);
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button button = new Button(this);
		button.setText("检测人脸");
		button.setOnClickListener(new MainActivityClickListener(this));
		layout.addView(button);
		mImageView = new ImageView(this);
		mImageView.setImageBitmap(srcBitmap);
		layout.addView(mImageView);
		setContentView(layout);
	}

	/** Decodes a Base64 picture (as AEYEFaceUtil.AEYE_FaceImage gives); null if there is none. */
	public static Bitmap convertStringToBitmap(String string) {
		if (TextUtils.isEmpty(string)) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(string, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
