package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可嵌套的单选组：RadioButton 可以放在子布局里，组内任意层级的 RadioButton 中同时只有一个选中
 */
public class NestRadioGroup extends LinearLayout {
	private RadioButton mChecked;
	private boolean mProtectFromCheckedChange = false;
	private final CheckedListener mChildListener = new CheckedListener();

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindRadioButtons(this);
	}

	/**
	 * Walks the whole subtree recursively. If several buttons start checked, only the last one
	 * found stays checked.
	 */
	private void bindRadioButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton button = (RadioButton) child;
				if (button.isChecked()) {
					if (mChecked != null) {
						mChecked.setChecked(false);
					}
					mChecked = button;
				}
				button.setOnCheckedChangeListener(mChildListener);
			} else if (child instanceof ViewGroup) {
				bindRadioButtons((ViewGroup) child);
			}
		}
	}

	/**
	 * When a button becomes checked, the previously checked one is cleared, so mChecked always
	 * names the single checked button.
	 */
	private class CheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Skips uncheck events and the callback raised by this listener's own
			// setChecked(false).
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			if (mChecked != null && mChecked != buttonView) {
				mChecked.setChecked(false);
			}
			mProtectFromCheckedChange = false;
			mChecked = (RadioButton) buttonView;
		}
	}
}
