package com.jalsalor.hponline.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalor.hponline.R;

import java.util.HashMap;

/**
 * 通讯录的字母快速定位条：按住字母时在 fast_position 中显示该字母，并把列表滚到该字母的第一行
 */
public class QuickAlphabeticBar extends View {
	/**
	 * '#' comes first, so it has index 0 and A..Z have 1..26. alphaIndexer keys must be these same
	 * strings.
	 */
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private TextView mDialogText;
	private ListView mList;
	private HashMap<String, Integer> alphaIndexer;
	private int mHight;
	private int choose = -1;
	private final Paint paint = new Paint();
	/**
	 * The delayed hide and its cancellation both run on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable hideDialog = new HideDialog();

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 找到显示当前字母的浮层 fast_position */
	public void init(Activity ctx) {
		// The given activity's layout must contain fast_position. It is looked up there, not
		// inside this view.
		mDialogText = (TextView) ctx.findViewById(R.id.fast_position);
		mDialogText.setVisibility(View.INVISIBLE);
	}

	public void setListView(ListView mList) {
		this.mList = mList;
	}

	/** 字母到列表中第一行位置的映射 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setHight(int mHight) {
		this.mHight = mHight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 尚未布局时传入的高度为 0，此时按实际高度计算
		int height = mHight > 0 ? mHight : getHeight();
		// With height 540, y=40 gives 40/540*27 = 2.0, which is index 2 ("B").
		int idx = (int) (event.getY() / height * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (idx >= 0 && idx < LETTERS.length) {
				choose = idx;
				String key = LETTERS[idx];
				if (mDialogText != null) {
					// Cancels a pending hide so the overlay stays up when a new touch comes within
					// 500 ms of release.
					mHandler.removeCallbacks(hideDialog);
					mDialogText.setText(key);
					mDialogText.setVisibility(View.VISIBLE);
				}
				// Letters missing from the map leave the list where it is.
				if (alphaIndexer != null && mList != null && alphaIndexer.containsKey(key)) {
					mList.setSelection(alphaIndexer.get(key));
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			// The overlay stays visible for 500 ms after the finger lifts.
			mHandler.postDelayed(hideDialog, 500);
			break;
		default:
			break;
		}
		return true;
	}

	private class HideDialog implements Runnable {
		@Override
		public void run() {
			if (mDialogText != null) {
				mDialogText.setVisibility(View.INVISIBLE);
			}
		}
	}
}
