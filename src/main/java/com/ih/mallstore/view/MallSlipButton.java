/*
 * Draws a pill-shaped on/off switch on a canvas and keeps its state in one boolean. A finished tap
 * flips the state, redraws the switch and then tells the listener; setNowChoose only redraws. The
 * size defaults to 60 by 30 dp unless the parent's measure spec limits it.
 */
package com.ih.mallstore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关。点击切换开/关并通知 OnChangedListener；setNowChoose 只改显示，不通知。
 */
public class MallSlipButton extends View {

	private boolean nowChoose = false;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public interface OnChangedListener {
		public void OnChanged(boolean CheckState);
	}

	public MallSlipButton(Context context) {
		super(context);
	}

	public MallSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNowChoose(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default unless the spec forces a size; with density 2 the default
		// is 120 by 60 px.
		setMeasuredDimension(resolveSize((int) (60 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Half the height is both the corner radius and the knob's centre offset; at 120 by 60, r
		// = 30.
		float r = h / 2;
		// 底色：开为绿色，关为灰色
		paint.setColor(nowChoose ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// 圆钮：开在右侧，关在左侧
		paint.setColor(Color.WHITE);
		// At width 120 the knob sits at x = 90 when on and x = 30 when off; its radius r - 3
		// leaves a 3 px ring of track around it.
		float cx = nowChoose ? w - r : r;
		canvas.drawCircle(cx, r, r - 3, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN must be consumed, or the view never receives the UP that toggles it.
			return true;
		case MotionEvent.ACTION_UP:
			// Toggles on any UP, even one lifted outside the view; a cancelled gesture falls
			// through to default and does not toggle.
			nowChoose = !nowChoose;
			invalidate();
			if (listener != null) {
				listener.OnChanged(nowChoose);
			}
			return true;
		default:
			return true;
		}
	}
}
