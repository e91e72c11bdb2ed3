/*
 * Passes the activity's srcBitmap to the face utility's AEYE_FaceImage, turns its String result
 * into a Bitmap with MainActivity.convertStringToBitmap, and shows it in mImageView.
 */
package com.syrirex.face.detection;

class MainActivityClickRunnable implements Runnable {
	final MainActivityClickListener listener;
	MainActivityClickRunnable(MainActivityClickListener clickListener) {
		listener = clickListener;
	}
	public void run() {
		MainActivity.convertStringToBitmap(AEYEFaceUtil.getFaceInstance().AEYE_FaceImage(this.listener.activity.srcBitmap));
		this.listener.activity.mImageView.setImageBitmap(MainActivity.convertStringToBitmap(AEYEFaceUtil.getFaceInstance().AEYE_FaceImage(this.listener.activity.srcBitmap)));
	}
}
