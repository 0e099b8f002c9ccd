/*
 * Draws count circles in a centred row and colours the selected index differently. initPoints
 * changes the count and so requests a new measure, while changeSelectedPoint only repaints.
 * onMeasure uses the same row-width formula as onDraw, so a wrap_content size fits the row.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片翻页的指示圆点：一排count个点，当前页的点为亮色。
 */
public class ScrollPoints extends View {

	private int count = 0;
	private int selected = 0;
	private float radius;
	private float gap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ScrollPoints(Context context) {
		super(context);
		init(context);
	}

	public ScrollPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// A 3 dp radius and an 8 dp gap; at density 2 these are 6 px and 16 px.
		radius = 3 * density;
		gap = 8 * density;
	}

	/**
	 * 初始化圆点
	 * @param context
	 * @param count 点的个数
	 * @param selected 当前亮的点
	 */
	public void initPoints(Context context, int count, int selected) {
		this.count = count;
		this.selected = selected;
		requestLayout();
		invalidate();
	}

	/** 改变对应position位置的布点为亮点 */
	public void changeSelectedPoint(int position) {
		selected = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row width is count diameters plus count minus 1 gaps. At density 1, 4 points give
		// 4*6+3*8 = 48 px plus padding, and 0 points give 0. The height is one diameter plus one
		// gap.
		int width = (int) (count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2 + gap) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = count * radius * 2 + Math.max(0, count - 1) * gap;
		// Starts at the centre of the first circle, so the row is centred in whatever width the
		// parent gave.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// A selected value outside 0 to count-1 leaves every point grey.
			paint.setColor(i == selected ? 0xFFFF8800 : 0xFFCCCCCC);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + gap;
		}
	}
}
