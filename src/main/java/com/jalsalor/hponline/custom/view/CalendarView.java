package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 月历：一行星期名加六行日期，今天加圈，还款日与回款日在日期下方各标一个圆点。
 * 左右切换月份由外部按钮调用 clickLeftMonth / clickRightMonth。
 */
public class CalendarView extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * One header row of weekday names plus six week rows. Six rows fit even a 31-day month that
	 * starts on Saturday, which reaches cell 36 in row 5.
	 */
	private static final int ROWS = 7;
	private static final int COLOR_REPAYMENT = Color.parseColor("#ff6600");
	private static final int COLOR_RECEIVABLE = Color.parseColor("#33aa33");

	/** 当前显示月份的第一天 */
	private final Calendar month = Calendar.getInstance();
	/**
	 * Day numbers (1–31) to mark. Switching months does not clear them; callers refresh them with
	 * setdata.
	 */
	private final Set<Integer> repaymentDays = new HashSet<Integer>();
	private final Set<Integer> receivableDays = new HashSet<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 日期点击的监听（由使用月历的界面实现） */
	public interface OnItemClickListener {
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeping the month on day 1 lets DAY_OF_WEEK give the first column directly.
		month.set(Calendar.DAY_OF_MONTH, 1);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 当前显示的月份，格式 yyyy-MM */
	public String getYearAndmonth() {
		return new SimpleDateFormat("yyyy-MM").format(month.getTime());
	}

	/** 显示上一个月，返回新的月份（yyyy-MM） */
	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	/** 显示下一个月，返回新的月份（yyyy-MM） */
	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	/**
	 * 设置当前月份中要标记的日子
	 * @param repayment 还款日（几号）
	 * @param receivables 回款日（几号）
	 */
	public void setdata(List<String> repayment, List<String> receivables) {
		fill(repaymentDays, repayment);
		fill(receivableDays, receivables);
		invalidate();
	}

	private static void fill(Set<Integer> days, List<String> list) {
		days.clear();
		if (list == null) {
			return;
		}
		for (String day : list) {
			try {
				// Entries like " 5 " parse to 5. Null or non-numeric entries are skipped.
				days.add(Integer.parseInt(day.trim()));
			} catch (Exception e) {
				// 不是日期数字的项不标记
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Without an exact height, use 6/7 of the width, capped by an AT_MOST limit. For
			// example, 700 px wide gives 600 px.
			height = width * 6 / 7;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = getWidth() / 7f;
		float cellH = getHeight() / (float) ROWS;
		// Text size is 40% of the smaller cell side. textOffset centres glyphs vertically on a
		// point.
		paint.setTextSize(Math.min(cellW, cellH) * 0.4f);
		float textOffset = (paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cellW * i + cellW / 2, cellH / 2 - textOffset, paint);
		}
		Calendar today = Calendar.getInstance();
		boolean isThisMonth = today.get(Calendar.YEAR) == month.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == month.get(Calendar.MONTH);
		// Sunday is column 0. A month starting on Wednesday gives 4 - 1 = 3.
		int firstColumn = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		float dotRadius = Math.min(cellW, cellH) * 0.06f;
		for (int day = 1; day <= days; day++) {
			// Row 0 is the header. Day 1 with firstColumn 3 is cell 3, so it is drawn in column 3
			// of row 1.
			int cell = firstColumn + day - 1;
			float cx = cellW * (cell % 7) + cellW / 2;
			float cy = cellH * (cell / 7 + 1) + cellH / 2;
			if (isThisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
				// Today's ring is only stroked. The style goes back to FILL so the text and dots
				// drawn after it are filled.
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.parseColor("#3399ff"));
				canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			paint.setColor(Color.BLACK);
			canvas.drawText(String.valueOf(day), cx, cy - textOffset, paint);
			boolean repay = repaymentDays.contains(day);
			boolean receive = receivableDays.contains(day);
			float dotY = cy + cellH * 0.3f;
			// When both apply, the two dots sit side by side: repayment on the left, receivable on
			// the right.
			if (repay && receive) {
				paint.setColor(COLOR_REPAYMENT);
				canvas.drawCircle(cx - dotRadius * 1.5f, dotY, dotRadius, paint);
				paint.setColor(COLOR_RECEIVABLE);
				canvas.drawCircle(cx + dotRadius * 1.5f, dotY, dotRadius, paint);
			} else if (repay) {
				paint.setColor(COLOR_REPAYMENT);
				canvas.drawCircle(cx, dotY, dotRadius, paint);
			} else if (receive) {
				paint.setColor(COLOR_RECEIVABLE);
				canvas.drawCircle(cx, dotY, dotRadius, paint);
			}
		}
	}
}
