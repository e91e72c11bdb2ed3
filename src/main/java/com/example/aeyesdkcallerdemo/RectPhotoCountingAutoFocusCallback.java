/*
 * Auto-focus callback that counts successes in RectPhoto's shared issuccessfocus field and sends
 * message 110 while the incremented count is at most 1. From a start of 0, only the first success
 * sends it, but every failed focus sends 110 again.
 */
package com.example.aeyesdkcallerdemo;

import android.hardware.Camera;
import android.util.Log;

class RectPhotoCountingAutoFocusCallback implements Camera.AutoFocusCallback {
	final RectPhoto photo;
	RectPhotoCountingAutoFocusCallback(RectPhoto rectPhoto) {
		this.photo = rectPhoto;
	}
	public void onAutoFocus(boolean success, Camera camera) {
		if (success){
            this.photo.issuccessfocus++;
            if(this.photo.issuccessfocus<=1){
                this.photo.mHandler.sendEmptyMessage(110);
            }
            Log.i("yan","myAutoFocusCallback1: success..."+this.photo.issuccessfocus);
		}else{
			this.photo.mHandler.sendEmptyMessage(110);
            Log.i("yan","myAutoFocusCallback1: 澶辫触...");
		}
        
    }
}
