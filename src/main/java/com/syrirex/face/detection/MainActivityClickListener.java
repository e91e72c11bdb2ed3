/*
 * Click listener that records the click with the event tracer, then runs MainActivityClickRunnable
 * on MainActivity's UI thread, which is immediate since clicks arrive there.
 */
package com.syrirex.face.detection;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class MainActivityClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainActivityClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		activity.runOnUiThread(new MainActivityClickRunnable(this));
	}  
}
