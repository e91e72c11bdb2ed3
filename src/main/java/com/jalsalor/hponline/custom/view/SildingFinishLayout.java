package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 向右滑动关闭界面的布局：手指向右拖动时整页跟随移动，松手时移过一半宽度则滑出并回调
 * OnSildingFinishListener（由界面 finish），否则滑回原位
 */
public class SildingFinishLayout extends RelativeLayout {
	/** 跟随手指移动的视图（本布局的父视图，连同背景一起移动） */
	private View mParentView;
	private final int mTouchSlop;
	private int downX;
	private int downY;
	private int tempX;
	private final Scroller mScroller;
	private int viewWidth;
	private boolean isSilding;
	private boolean isFinish;
	private boolean enableSilding = true;
	private OnSildingFinishListener onSildingFinishListener;

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	/** 是否允许右滑关闭 */
	public void setEnableSilding(boolean enableSilding) {
		this.enableSilding = enableSilding;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableSilding) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downX stays at the press point. tempX holds the previous X, for incremental
			// scrolling.
			downX = tempX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getRawX();
			// 明显的向右横滑才拦截，交给本布局处理
			if (moveX - downX > mTouchSlop && Math.abs((int) ev.getRawY() - downY) < mTouchSlop) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableSilding) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = tempX = (int) event.getRawX();
			downY = (int) event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			// scrollBy takes the opposite sign: a finger moving right by 10 px gives deltaX -10,
			// which shifts the content right.
			int deltaX = tempX - moveX;
			tempX = moveX;
			if (moveX - downX > mTouchSlop && Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
				isSilding = true;
			}
			// Moves while the finger is left of the press point are ignored.
			if (moveX - downX >= 0 && isSilding && mParentView != null) {
				mParentView.scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isSilding = false;
			// scrollX is negative when shifted right. With width 720, a release at -360 or beyond
			// slides out.
			if (mParentView != null && mParentView.getScrollX() <= -viewWidth / 2) {
				isFinish = true;
				scrollRight();
			} else {
				isFinish = false;
				scrollOrigin();
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// The parent and width are refreshed only when the layout bounds change.
			mParentView = (View) getParent();
			viewWidth = getWidth();
		}
	}

	/** 滑出右边界 */
	private void scrollRight() {
		// Scrolls the rest of the way to -viewWidth + 1. For width 720 from -400, delta is 320 and
		// the end is -719. The duration in ms equals the distance in px.
		int delta = viewWidth + mParentView.getScrollX();
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
		postInvalidate();
	}

	/** 滑回原位 */
	private void scrollOrigin() {
		if (mParentView == null) {
			return;
		}
		int delta = mParentView.getScrollX();
		// Returns scrollX to 0 and takes as many ms as pixels travelled.
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Runs during drawing. postInvalidate keeps frames coming until the scroller stops.
			mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// isFinish is cleared first, so the callback fires once, on the frame where the
			// slide-out ends.
			if (mScroller.isFinished() && isFinish) {
				isFinish = false;
				if (onSildingFinishListener != null) {
					onSildingFinishListener.onSildingFinish();
				} else {
					// 没有监听时回到原位
					mParentView.scrollTo(0, 0);
				}
			}
		}
	}
}
