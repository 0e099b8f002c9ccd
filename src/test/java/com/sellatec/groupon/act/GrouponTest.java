/*
 * Two group-buy flows run against the server from AppStart.server(). started() must run first to
 * store the preferences the group-buy screens read; signIn() then gives each test its own user.
 * Clicking a tab or a centre row only records an intent, so each test takes that intent from the
 * shadow and builds the next activity itself with Robolectric. Orders the app creates are read
 * back from server.state.payables by order number, which is also where the second test marks an
 * order paid.
 */
package com.sellatec.groupon.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.AppLoginAct;
import com.ih.cbswallet.act.AppMainForGroupAct;
import com.ih.cbswallet.act.Center_MainAct;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.server.GrouponApi;
import com.ih.server.StubServer;
import com.ih.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Group-buy: browse the deals and buy one (tab 4), the orders, a refund and the coupons (centre row 4). */
@RunWith(RobolectricTestRunner.class)
public class GrouponTest {

	/**
	 * Both tests read state.payables here to find an order by its number.
	 */
	private final StubServer server = AppStart.server();

	/** A new user browses the first city's deals, opens one and its store, is sent to login, then buys. */
	@Test
	public void browseDealsAndBuyOne() throws Exception {
		started();
		AppMainForGroupAct group = (AppMainForGroupAct) AppStart.launch(AppMainForGroupAct.class.getName());
		// Clicking the tab records an intent but starts nothing; the next two lines take that
		// intent and build the goods home from it.
		group.findViewById(4).performClick();
		Intent tab = shadowOf(group).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Groupon_GoodsHomeAct.class, tab).setup().get();
		AppStart.settle(1500);
		assertEquals("当前城市：白山市", AppStart.text(home, R.id.groupon_city_tv));
		ListView goods = (ListView) home.findViewById(R.id.groupon_goods_lv);
		assertEquals(4, goods.getCount());
		// A list item is the deal name, a newline, the price with two decimals, two spaces, then
		// the store name.
		assertEquals("人参鸡汤双人套餐\n￥128.00  池北人参鸡汤馆", goods.getItemAtPosition(2));

		click(goods, 2);
		assertEquals("团购价：￥128.00    原价：￥176.00", AppStart.text(home, R.id.groupon_detail_price_tv));
		home.findViewById(R.id.groupon_detail_store_tv).performClick();
		AppStart.settle(800);
		assertTrue(AppStart.dialogText().contains("地址：白山市抚松县池北区美人松路16号\n电话：0439-5710222"));
		AppStart.clickInDialog("确定");

		home.findViewById(R.id.groupon_detail_buy_btn).performClick();
		// Without a session the buy button leads only to the login screen, so the test signs in on
		// the same activity and clicks buy again.
		assertEquals(AppLoginAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		String usercode = signIn(home, "13900001201");
		home.findViewById(R.id.groupon_detail_buy_btn).performClick();
		AppStart.settle(800);
		// The pattern keeps the first run of non-space characters after 订单号： (for example
		// "…订单号：G42 请支付" gives "G42"). If the label is missing, replaceAll returns the dialog text
		// unchanged.
		String sn = AppStart.dialogText().replaceAll("(?s).*订单号：(\\S+).*", "$1");
		GrouponApi.Order order = (GrouponApi.Order) server.state.payables.get(sn);
		assertEquals(usercode, order.usercode);
		// 12800 fen is ￥128.00, the group-buy price shown above, not the ￥176.00 original price.
		assertEquals(12800, order.amountFen());
	}

	/** Centre row 4 lists the orders; one opens, its paid coupon is refunded and the coupons show it. */
	@Test
	public void ordersShowTheBuyAndItsRefund() throws Exception {
		started();
		Center_MainAct center = (Center_MainAct) AppStart.launch(Center_MainAct.class.getName());
		String usercode = signIn(center, "13900001202");
		// The order is placed straight through the API with the session that signIn stored, so
		// only the orders screen itself is exercised through the UI.
		String sn = AppStart.call("ih.groupon.order.add", "sessionid", SharedPreferencesUtil.getSessionid(center), "goods_ids", "1001")
				.getJSONObject("data").getString("order_sn");
		// paid, as the wallet's balance pay does through the payables
		server.state.payables.get(sn).paid(usercode);

		// Same pattern as the tab: the click only records an intent, and the next line builds the
		// order menu from it.
		center.findViewById(4).performClick();
		Activity orders = Robolectric.buildActivity(Groupon_OrderMenuAct.class, shadowOf(center).getNextStartedActivity()).setup().get();
		AppStart.settle(1000);
		ListView list = (ListView) orders.findViewById(R.id.groupon_list_lv);
		// A paid order that has not been used shows the status 未使用.
		assertEquals("长白山温泉双人票\n订单号：" + sn + "  ￥198.00  未使用", list.getItemAtPosition(0));

		click(list, 0);
		assertTrue(AppStart.text(orders, R.id.groupon_order_detail_tv).startsWith("长白山温泉双人票\n订单号：" + sn + "\n金额：￥198.00\n"));
		ListView coupons = (ListView) orders.findViewById(R.id.groupon_child_lv);
		// Clicking a coupon opens a dialog; its reason field is found by type in the decor view
		// because the test has no id for it.
		click(coupons, 0);
		((EditText) AppStart.firstOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("行程有变");
		AppStart.clickInDialog("确定");
		AppStart.settle(1000);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		// The coupon row is updated in place after the refund.
		assertTrue(((String) coupons.getItemAtPosition(0)).endsWith("已退款"));

		// The coupon button refills the same groupon_list_lv, so list now holds coupons instead of
		// orders.
		orders.findViewById(R.id.groupon_coupon_btn).performClick();
		AppStart.settle(800);
		assertEquals("长白山温泉双人票  ￥198.00\n有效期至：2027-12-31  已退款", list.getItemAtPosition(0));
	}

	/** What the start (AppHomeAct) stores for the group-buy screens. */
	private static void started() {
		// Both tests call this before any screen is launched.
		android.content.Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setString(app, "url_api", Constantparams.url_api);
		SharedPreferencesUtil.setString(app, "APPCHANNEL_CODE_GROUP", "2001");
		SharedPreferencesUtil.setValue(app, "GetCity", true);
	}

	/**
	 * All users share one password; each test passes its own phone number, so the two tests never
	 * use the same user.
	 */
	private static String signIn(Activity activity, String phone) {
		AppStart.signIn(activity, phone, "abc123");
		// signIn stores the usercode, and the tests compare it with the order's owner.
		return SharedPreferencesUtil.getString(activity, "usercode");
	}

	private static void click(ListView list, int position) throws InterruptedException {
		// performItemClick needs a row view, so one is built from the adapter with no view to
		// reuse; the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppStart.settle(800);
	}
}
