/*
 * Drives a ProgressBar as an endless animation. showProgress makes the bar visible and starts a
 * runnable that re-posts itself every millisecond and advances a shared counter, and the handler
 * copies that counter onto the bar on its own thread. hideProgress asks the handler to fade the
 * bar out, then stops the runnable.
 */
package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.jalsalor.hponline.R;

/**
 * 进度条控制
 * 
 * @ClassName: MyProgress
 */
public class MyProgress {

	private int count;

	private final int REFRESH_PROGRESS = 100;

	private final int GONE_PROGRESS = 101;

	private final int delopy = 1;

	ProgressBar bar;

	private Context context;

	public MyProgress(Context context, ProgressBar pbar) {
		bar = pbar;
		this.context = context;

	}

	public synchronized void showProgress() {
		try {
			if (null != bar) {
				this.bar.setVisibility(View.VISIBLE);

				// From 50 the counter climbs by 4 to 198. The next step gives 202, which resets it
				// to 0, and after that it cycles from 0 to 196.
				count = 50;

				handler.postDelayed(runnable, delopy);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public synchronized void hideProgress() {

		try {

			handler.sendEmptyMessage(GONE_PROGRESS);

			handler.removeCallbacks(runnable);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			count += 4;

			if (count >= 200)
				count = 0;

			handler.sendEmptyMessage(REFRESH_PROGRESS);

			handler.postDelayed(this, delopy);
		}

	};

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs MyProgress, and
	 * every bar update runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				if (null != bar) {

					if (msg.what == REFRESH_PROGRESS) {
						bar.setProgress(count);
						// Secondary progress trails the counter by 100, so it is negative until
						// the counter passes 100; for example, a count of 140 gives 40.
						bar.setSecondaryProgress(count - 100);

					} else if (msg.what == GONE_PROGRESS) {

						Animation mShowActionG = AnimationUtils.loadAnimation(
								context, R.anim.progress_bar_gone);
						bar.startAnimation(mShowActionG);

						bar.setVisibility(View.GONE);

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

}
