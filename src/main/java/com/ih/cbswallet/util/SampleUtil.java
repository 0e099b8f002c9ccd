/*
 * Maps server strings to drawable ids. The style index picks the ticket background by parity, and
 * ticket or order status strings pick a stamp icon; anything unmatched, including null, falls back
 * to the cancel icon.
 */
package com.ih.cbswallet.util;

import com.ih.cbswallet.R;

/**
 * 票样式与状态图：服务器的style_index决定票面背景和按钮，票、订单的状态决定印章图。
 * 偶数样式用sample，奇数样式用sample1；无法识别的样式按0处理。
 */
public class SampleUtil {

	private static int styleOf(String style_index) {
		try {
			// The absolute value keeps negative styles on the same parity, e.g. "-3" gives 3 and
			// so sample1. Null, empty or non-numeric text throws and yields 0.
			return Math.abs(Integer.parseInt(style_index));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 购票列表的票面背景 */
	public static int getTicketsSampleAResId(String style_index) {
		return styleOf(style_index) % 2 == 0 ? R.drawable.sample : R.drawable.sample1;
	}

	/** 购票列表的加入购物车按钮 */
	public static int getTicketsSampleBtnResId(String style_index) {
		return R.drawable.app_add_selector;
	}

	/** 购物车、订单、我的票里的小票面背景 */
	public static int getTicketsSampleCResId(String style_index) {
		return getTicketsSampleAResId(style_index);
	}

	/** 票状态印章：2未使用，3已使用，其他（退票中、已退票等）为取消 */
	public static int getTicketStatusResID(String ticket_status) {
		// Putting the literal first keeps a null status from throwing; it falls through to the
		// cancel stamp.
		if ("2".equals(ticket_status)) {
			return R.drawable.xfsm_icon_gou;
		} else if ("3".equals(ticket_status)) {
			return R.drawable.icon_result_finish;
		}
		return R.drawable.icon_result_cancel;
	}

	/** 订单状态印章（1待支付另有按钮）：2已支付，其他为取消 */
	public static int getOrderStatusResID(String order_status) {
		return "2".equals(order_status) ? R.drawable.icon_result_finish : R.drawable.icon_result_cancel;
	}
}
