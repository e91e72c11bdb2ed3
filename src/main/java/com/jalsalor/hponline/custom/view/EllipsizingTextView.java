package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字超出 maxLines 时在最后一行末尾截断并加省略号（系统的 ellipsize=end 只对单行可靠）
 */
public class EllipsizingTextView extends TextView {
	private static final String ELLIPSIS = "…";

	private boolean isStale;
	/**
	 * Set while resetText writes the shortened text, so onTextChanged does not store it as the new
	 * full text.
	 */
	private boolean programmaticChange;
	/**
	 * The untruncated text. The displayed text may be a shortened copy of it.
	 */
	private String fullText;

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fullText = getText().toString();
		isStale = true;
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		isStale = true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!programmaticChange) {
			fullText = text.toString();
			isStale = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		isStale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isStale) {
			resetText();
		}
		super.onDraw(canvas);
	}

	/** 按当前宽度与 maxLines 截断完整文字 */
	private void resetText() {
		int maxLines = getMaxLines();
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Before layout the width is 0. isStale stays true, so the next draw tries again.
		if (fullText == null || width <= 0) {
			return;
		}
		String workingText = fullText;
		// getMaxLines gives Integer.MAX_VALUE when there is no line limit and a value below 1 when
		// the limit is not set in lines.
		if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
			Layout layout = createWorkingLayout(workingText, width);
			if (layout.getLineCount() > maxLines) {
				// Cut at the end of the last allowed line, then drop one character at a time until
				// the text plus the ellipsis fits in maxLines.
				workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				while (workingText.length() > 0
						&& createWorkingLayout(workingText + ELLIPSIS, width).getLineCount() > maxLines) {
					workingText = workingText.substring(0, workingText.length() - 1);
				}
				workingText = workingText + ELLIPSIS;
			}
		}
		if (!workingText.equals(getText().toString())) {
			programmaticChange = true;
			try {
				setText(workingText);
			} finally {
				programmaticChange = false;
			}
		}
		isStale = false;
	}

	private Layout createWorkingLayout(String workingText, int width) {
		return new StaticLayout(workingText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), false);
	}
}
