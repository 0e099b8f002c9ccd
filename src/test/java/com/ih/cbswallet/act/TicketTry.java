package com.ih.cbswallet.act;

import android.view.View;

import com.ih.server.State;
import com.ih.start.AppStart;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Steps the ticket tests share: the server's ticket calls as a try makes them, and paying an order. */
public class TicketTry {

	/** A new unpaid order of the session's user, as the cart submits it. */
	public static String order(String session, String ticketTypes) throws Exception {
		JSONObject reply = AppStart.call("ih.cbsticket.order.submit", "sessionid", session, "ticket_types", ticketTypes);
		return reply.getJSONObject("data").getString("order_id");
	}

	/** The order's status, as its detail gives it. */
	public static String status(String session, String orderId) throws Exception {
		return AppStart.call("ih.cbsticket.order.getDetail", "sessionid", session, "order_id", orderId)
				.getJSONObject("data").getString("order_status");
	}

	/**
	 * The wallet's balance pay does this through state.payables (WalletPayTest); a test that is
	 * not about paying pays the order itself.
	 */
	static void pay(String orderId, String usercode) {
		State state = AppStart.server().state;
		synchronized (state) {
			state.payables.get(orderId).paid(usercode);
		}
	}

	/** yyyyMMdd of today plus days. */
	static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	/** Taps the one-time guide away (other dialogs, such as the request's progress, may be above it). */
	static void tapGuide() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			View guide = d.findViewById(com.ih.cbswallet.R.id.wifi_guide_layout);
			if (guide != null && d.isShowing()) {
				guide.performClick();
				return;
			}
		}
		throw new AssertionError("no guide is showing");
	}
}
