/*
 * Auto-focus callback for RectPhoto: a successful focus asks the screen's handler to process
 * message 222 after 300 ms, and a failed focus is only logged.
 */
package com.example.aeyesdkcallerdemo;

import android.hardware.Camera;
import android.util.Log;

class RectPhotoAutoFocusCallback implements Camera.AutoFocusCallback {
	final RectPhoto photo;

	RectPhotoAutoFocusCallback(RectPhoto rectPhoto) {
		this.photo = rectPhoto;
	}

	public void onAutoFocus(boolean success, Camera camera) {
		if (success){
            Log.i("yan","myAutoFocusCallback: success...");
			this.photo.mHandler.sendEmptyMessageDelayed(222, 300);
		}else{
            Log.i("yan","myAutoFocusCallback: 澶辫触");
		}
        
    }
}
