package com.jalsalor.hponline.activities.gesturepassword;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsalor.hponline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：手指划过的点按顺序连成图案，抬起时把图案交给监听器。
 * 属性 aspect 取 "square"（默认，取宽高较小者成正方形）、"lock_width"（高随宽）、"lock_height"（宽随高）。
 */
public class LockPatternView extends View {

	/** 九宫格中的一个点 */
	public static class Cell {
		/**
		 * Cells are created only by this view, one per position, so pattern entries are these same
		 * objects.
		 */
		public final int row;
		public final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}

	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int ASPECT_SQUARE = 0;
	private static final int ASPECT_LOCK_WIDTH = 1;
	private static final int ASPECT_LOCK_HEIGHT = 2;

	private final Cell[][] cells = new Cell[3][3];
	private final boolean[][] selected = new boolean[3][3];
	/**
	 * Never more than 9 cells, since selected lets each cell in only once.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inProgress = false;
	/**
	 * Last finger position, used for the line from the last cell to the finger while drawing.
	 */
	private float touchX = -1, touchY = -1;
	private int aspect = ASPECT_SQUARE;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cells[i][j] = new Cell(i, j);
			}
		}
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
			String value = a.getString(R.styleable.LockPatternView_aspect);
			if ("lock_width".equals(value)) {
				aspect = ASPECT_LOCK_WIDTH;
			} else if ("lock_height".equals(value)) {
				aspect = ASPECT_LOCK_HEIGHT;
			}
			a.recycle();
		}
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(3);
		dotPaint.setStyle(Paint.Style.FILL);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				selected[i][j] = false;
			}
		}
		// Clearing also turns a Wrong display back to Correct.
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	/** 图案转为点序号串，点按行从 0 到 8 编号，如 "0124" */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			// Number = row * 3 + column, e.g. row 1, column 2 gives 5.
			sb.append(cell.row * 3 + cell.column);
		}
		return sb.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// e.g. 600 by 400 becomes 400 by 400 for square; lock_width turns 400 by 600 into 400 by
		// 400 and leaves 600 by 400 as is.
		switch (aspect) {
		case ASPECT_LOCK_WIDTH:
			height = Math.min(width, height);
			break;
		case ASPECT_LOCK_HEIGHT:
			width = Math.min(width, height);
			break;
		default:
			width = height = Math.min(width, height);
			break;
		}
		setMeasuredDimension(width, height);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
	}

	/** 命中半径为格子较小边的 1/3 */
	private Cell hitCell(float x, float y) {
		// e.g. a 300-pixel square with no padding gives cells of 100 and a hit radius of about 33;
		// the circles are drawn with the same radius.
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerX(j);
				float dy = y - centerY(i);
				if (dx * dx + dy * dy <= radius * radius) {
					return cells[i][j];
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// 跨过的中间点（如 0 到 2 之间的 1）一并加入
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dCol = cell.column - last.column;
			// A middle cell exists only when neither distance is 1: (0,0) to (0,2) adds (0,1),
			// (0,0) to (2,2) adds (1,1), (0,0) to (2,1) adds none.
			if (Math.abs(dRow) != 1 && Math.abs(dCol) != 1) {
				int midRow = last.row + dRow / 2;
				int midCol = last.column + dCol / 2;
				// A middle cell already in the pattern is not added again.
				if (!selected[midRow][midCol]) {
					selected[midRow][midCol] = true;
					pattern.add(cells[midRow][midCol]);
				}
			}
		}
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
	}

	private void detectAndAdd(float x, float y) {
		Cell cell = hitCell(x, y);
		// Cells already selected are passed over, so each enters the pattern once.
		if (cell != null && !selected[cell.row][cell.column]) {
			addCell(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled view takes no touches.
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch starts a fresh pattern; onPatternStart runs before the first cell is
			// added.
			clearPattern();
			inProgress = true;
			if (listener != null) {
				listener.onPatternStart();
			}
			detectAndAdd(x, y);
			touchX = x;
			touchY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (inProgress) {
				// The batched points between events are checked too, so a fast swipe does not skip
				// cells.
				for (int i = 0; i < event.getHistorySize(); i++) {
					detectAndAdd(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				detectAndAdd(x, y);
				touchX = x;
				touchY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				inProgress = false;
				detectAndAdd(x, y);
				invalidate();
				// An empty pattern is not reported. The listener gets a copy, so a later
				// clearPattern does not change what it holds.
				if (!pattern.isEmpty() && listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2b, 0x8d, 0xe5);
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		pathPaint.setColor(color);
		// All sizes follow the hit radius: line width radius / 4, inner dot radius / 3.
		pathPaint.setStrokeWidth(radius / 4);

		if (!pattern.isEmpty()) {
			path.reset();
			for (int i = 0; i < pattern.size(); i++) {
				Cell cell = pattern.get(i);
				if (i == 0) {
					path.moveTo(centerX(cell.column), centerY(cell.row));
				} else {
					path.lineTo(centerX(cell.column), centerY(cell.row));
				}
			}
			// While drawing, the path runs on to the finger.
			if (inProgress) {
				path.lineTo(touchX, touchY);
			}
			canvas.drawPath(path, pathPaint);
		}

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = centerX(j);
				float cy = centerY(i);
				if (selected[i][j]) {
					circlePaint.setColor(color);
					dotPaint.setColor(color);
					canvas.drawCircle(cx, cy, radius, circlePaint);
					canvas.drawCircle(cx, cy, radius / 3, dotPaint);
				} else {
					circlePaint.setColor(Color.LTGRAY);
					canvas.drawCircle(cx, cy, radius, circlePaint);
				}
			}
		}
	}
}
