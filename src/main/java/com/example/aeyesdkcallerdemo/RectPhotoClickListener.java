/*
 * Click handler that records the click with the event tracer, then closes RectPhoto with result
 * code 1 and an empty Intent, returning to the launching activity.
 */
package com.example.aeyesdkcallerdemo;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class RectPhotoClickListener implements View.OnClickListener {
	final RectPhoto photo;
	
	RectPhotoClickListener(RectPhoto rectPhoto) {
		this.photo = rectPhoto;
	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent it = new Intent();
	    this.photo.setResult(1,it);
	    this.photo.finish();
	}
}
