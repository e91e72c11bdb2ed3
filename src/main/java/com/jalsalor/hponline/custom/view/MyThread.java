/*
 * Background ticker for a picture carousel. Every three seconds it sends the handler a message
 * with what 1 and the next page index, and it wraps to 0 after the last entry of pageViews. seti
 * jumps to a given index, and setisContinue pauses or resumes sending.
 */
package com.jalsalor.hponline.custom.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 轮播图 线程
 */
public class MyThread extends Thread {
	int i = 0;
	private Handler handler;
	private ArrayList<ImageView> pageViews;

	private boolean isContinue = true;

	public MyThread(Handler handler, ArrayList<ImageView> pageViews) {
		this.pageViews = pageViews;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The loop runs until the thread is interrupted; while isContinue is false it spins
		// without sleeping.
		while (!isInterrupted()) {
			if (isContinue) {
				if (i < pageViews.size()) {

					Message msg = new Message();
					msg.what = 1;
					msg.obj = i;
					handler.sendMessage(msg);
					i++;
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						// An interrupt during the sleep ends the thread at once.
						return;
					}
				} else
					i = 0;
			}

		}
	}

	public void seti(int index) {
		i = index;
	}

	public void setisContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

}
