/*
 * A ScrollView that refuses to scroll while its left edge sits to the right of the screen's left
 * edge. Both touch methods read the view's screen position on every event and hand off to
 * ScrollView only when that x is 0 or less. onTouchEvent also tracks finger movement between down
 * and move events.
 */
package com.jalsalor.hponline.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.jalsalor.hponline.common.util.HLog;

/**
 * 自定义ScrollView滑动监听
 * 
 */
public class ScrollViewExtend extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	private Context context;

	private int mTouchSlop;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Touch slop is the system's minimum distance for a touch to count as a drag; here it is
		// only logged.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		HLog.d("ScrollViewExtend", "" + mTouchSlop);

	}

	private float xDown;// 记录手指按下时的横坐标。 
	  private float xUp;// 记录手指移动时的横坐标。 

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int[] location = new int[2];
		getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标

		// Returning false leaves the gesture with the children while the view is offset, for
		// example at screen x = 120.
		if (location[0] > 0) {
			return false;
		} else
			return super.onInterceptTouchEvent(ev);

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int[] location = new int[2];
		getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			// 手指按下时记录按下时的横坐标。
			xDown = ev.getRawX();
			 
			// Down events always reach ScrollView, even when the view is offset, so it sees the
			// start of every gesture.
			return super.onTouchEvent(ev);
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:

			final float curX = ev.getX();
			final float curY = ev.getY();

			// The distances add up absolute steps, so moving right 10 and then left 10 adds 20,
			// not 0.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			xUp = ev.getRawX();
			  int moveSpace = (int) (xUp - xDown);// 记录手指横向移动的距离。 
			  if (moveSpace > 200) {
			 
			  } 
			break;
		default:
			return super.onTouchEvent(ev);
		}
		
		if (location[0] > 0) {

			return false;
		}
		return super.onTouchEvent(ev);
	}

	 
}
