/*
 * Draws a month grid under a weekday header row and lets the user pick a day that is not before
 * today. The nested Grid holds the shown year and month plus the computed first weekday and day
 * count. onDraw and onTouchEvent map day numbers to cells with the same firstWeekDay offset and
 * the same cell size, so drawing and hit testing stay aligned. The month-stepping methods only
 * change year and month, so the caller must call updateMonthMsg afterwards and then request a
 * redraw.
 */
package com.ih.cbswallet.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 月历控件：一行星期，下面是当月日期格。今天以前的日期不可选；
 * 点选一天后给handler发送0x1000，Bundle里"day"为yyyy-MM-dd。
 * 翻月由调用者通过ce.grid.getPreMonth()/getNextMonth()和updateMonthMsg()完成。
 */
public class CalendarView extends View {

	/** 选中日期的消息 */
	public static final int UPDATE_TEXT = 0x1000;

	/**
	 * Header labels indexed by column 0..6, matching firstWeekDay, where 0 is Sunday.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	/** 日历的内容 */
	public CalendarElement ce = new CalendarElement();
	private Handler handler;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CalendarView(Context context) {
		super(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 日历的组成部分 */
	public class CalendarElement {
		/** 日期格 */
		public Grid grid = new Grid();
	}

	/** 当前显示的月份及其日期格 */
	public class Grid {
		/** 显示的年、月（月从0起） */
		int year, month;
		/** 1号是星期几（0为星期日）、当月天数 */
		int firstWeekDay, days;
		/** 选中的日期，没选为null */
		Calendar selected;
		/**
		 * Captured once in the constructor, and isPast compares against this instant, so a view
		 * kept past midnight still treats the old day as today.
		 */
		Calendar today;

		Grid() {
			today = Calendar.getInstance();
			year = today.get(Calendar.YEAR);
			month = today.get(Calendar.MONTH);
			updateMonthMsg();
		}

		/** 上一个月 */
		public void getPreMonth() {
			// Decrements before the check: January (0) becomes -1 and wraps to December (11) of
			// the previous year. The grid is not recomputed here.
			if (--month < 0) {
				month = 11;
				year--;
			}
		}

		/** 下一个月 */
		public void getNextMonth() {
			// December (11) goes to 12 and wraps to January (0) of the next year.
			if (++month > 11) {
				month = 0;
				year++;
			}
		}

		/** 按当前年月重算日期格 */
		public void updateMonthMsg() {
			Calendar c = Calendar.getInstance();
			// clear() drops the time of day and all other fields, so only year, month and day 1
			// are set before the weekday is read.
			c.clear();
			c.set(year, month, 1);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives column 0..6. For
			// example, a month starting on a Wednesday (4) gives 3.
			firstWeekDay = c.get(Calendar.DAY_OF_WEEK) - 1;
			// The actual month length for that year, 28 to 31, for example 29 for February in a
			// leap year.
			days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		/** 这一天是否在今天以前 */
		boolean isPast(int day) {
			// Compares year, then month, then day, so only days strictly before today count as
			// past and today itself stays selectable.
			if (year != today.get(Calendar.YEAR)) {
				return year < today.get(Calendar.YEAR);
			}
			if (month != today.get(Calendar.MONTH)) {
				return month < today.get(Calendar.MONTH);
			}
			return day < today.get(Calendar.DAY_OF_MONTH);
		}

		boolean isSelected(int day) {
			return selected != null && selected.get(Calendar.YEAR) == year
					&& selected.get(Calendar.MONTH) == month && selected.get(Calendar.DAY_OF_MONTH) == day;
		}
	}

	private float cellWidth() {
		return getWidth() / 7f;
	}

	private float cellHeight() {
		// 一行星期加最多6行日期
		return getHeight() / 7f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Grid grid = ce.grid;
		float cw = cellWidth(), ch = cellHeight();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(Math.min(cw, ch) * 0.4f);
		// ascent is negative, so minus half of ascent plus descent moves the baseline down far
		// enough to centre the text vertically on the cell centre.
		float textOffset = -(paint.ascent() + paint.descent()) / 2;
		paint.setColor(0xFF666666);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + textOffset, paint);
		}
		for (int day = 1; day <= grid.days; day++) {
			// The cell index counts from the first date row. With firstWeekDay 3, day 1 lands in
			// cell 3 (row 0, column 3) and day 5 in cell 7 (row 1, column 0).
			int cell = grid.firstWeekDay + day - 1;
			float cx = cw * (cell % 7) + cw / 2;
			// Adding 1 to the row skips the weekday header row.
			float cy = ch * (cell / 7 + 1) + ch / 2;
			if (grid.isSelected(day)) {
				paint.setColor(0xFFFF8800);
				canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, paint);
				paint.setColor(0xFFFFFFFF);
			} else {
				paint.setColor(grid.isPast(day) ? 0xFFCCCCCC : 0xFF333333);
			}
			canvas.drawText(String.valueOf(day), cx, cy + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming DOWN is needed for the view to receive the matching UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		Grid grid = ce.grid;
		int col = (int) (event.getX() / cellWidth());
		// Subtracting 1 removes the header row, so a tap on the header gives row -1 and is
		// rejected below.
		int row = (int) (event.getY() / cellHeight()) - 1;
		// This inverts the drawing formula. With firstWeekDay 3, a tap at row 0, column 5 gives
		// 0*7 + 5 - 3 + 1 = 3.
		int day = row * 7 + col - grid.firstWeekDay + 1;
		// col can exceed 6 at the right edge. Taps on blank cells, past days or out-of-month cells
		// are consumed without any selection.
		if (row < 0 || col > 6 || day < 1 || day > grid.days || grid.isPast(day)) {
			return true;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(grid.year, grid.month, day);
		grid.selected = c;
		invalidate();
		if (handler != null) {
			Message msg = handler.obtainMessage(UPDATE_TEXT);
			Bundle bundle = new Bundle();
			// The month is stored from 0, so 1 is added. Locale.US keeps the digits ASCII, so
			// month 0 and day 5 yield the suffix "-01-05".
			bundle.putString("day", String.format(java.util.Locale.US, "%04d-%02d-%02d", grid.year, grid.month + 1, day));
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
		return true;
	}
}
