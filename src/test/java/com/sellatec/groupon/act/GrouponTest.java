package com.sellatec.groupon.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.AppLoginAct;
import com.ih.cbswallet.act.AppMainForGroupAct;
import com.ih.cbswallet.act.Center_MainAct;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.server.GrouponApi;
import com.ih.server.StubServer;
import com.ih.start.AppStart;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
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

	private final StubServer server = AppStart.server();

	/** A new user browses the first city's deals, opens one and its store, is sent to login, then buys. */
	@Test
	public void browseDealsAndBuyOne() throws Exception {
		started();
		AppMainForGroupAct group = (AppMainForGroupAct) AppStart.launch(AppMainForGroupAct.class.getName());
		group.findViewById(4).performClick();
		Intent tab = shadowOf(group).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Groupon_GoodsHomeAct.class, tab).setup().get();
		AppStart.settle(1500);
		assertEquals("当前城市：白山市", text(home, R.id.groupon_city_tv));
		ListView goods = (ListView) home.findViewById(R.id.groupon_goods_lv);
		assertEquals(4, goods.getCount());
		assertEquals("人参鸡汤双人套餐\n￥128.00  池北人参鸡汤馆", goods.getItemAtPosition(2));

		click(goods, 2);
		assertEquals("团购价：￥128.00    原价：￥176.00", text(home, R.id.groupon_detail_price_tv));
		home.findViewById(R.id.groupon_detail_store_tv).performClick();
		AppStart.settle(800);
		assertTrue(AppStart.dialogText().contains("地址：白山市抚松县池北区美人松路16号\n电话：0439-5710222"));
		AppStart.clickInDialog("确定");

		home.findViewById(R.id.groupon_detail_buy_btn).performClick();
		assertEquals(AppLoginAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		String usercode = signIn(home, "13900001201");
		home.findViewById(R.id.groupon_detail_buy_btn).performClick();
		AppStart.settle(800);
		String sn = AppStart.dialogText().replaceAll("(?s).*订单号：(\\S+).*", "$1");
		GrouponApi.Order order = (GrouponApi.Order) server.state.payables.get(sn);
		assertEquals(usercode, order.usercode);
		assertEquals(12800, order.amountFen());
	}

	/** Centre row 4 lists the orders; one opens, its paid coupon is refunded and the coupons show it. */
	@Test
	public void ordersShowTheBuyAndItsRefund() throws Exception {
		started();
		Center_MainAct center = (Center_MainAct) AppStart.launch(Center_MainAct.class.getName());
		String usercode = signIn(center, "13900001202");
		String sn = call("ih.groupon.order.add", "sessionid", SharedPreferencesUtil.getSessionid(center), "goods_ids", "1001")
				.getJSONObject("data").getString("order_sn");
		// paid, as the wallet's balance pay does through the payables
		server.state.payables.get(sn).paid(usercode);

		center.findViewById(4).performClick();
		Activity orders = Robolectric.buildActivity(Groupon_OrderMenuAct.class, shadowOf(center).getNextStartedActivity()).setup().get();
		AppStart.settle(1000);
		ListView list = (ListView) orders.findViewById(R.id.groupon_list_lv);
		assertEquals("长白山温泉双人票\n订单号：" + sn + "  ￥198.00  未使用", list.getItemAtPosition(0));

		click(list, 0);
		assertTrue(text(orders, R.id.groupon_order_detail_tv).startsWith("长白山温泉双人票\n订单号：" + sn + "\n金额：￥198.00\n"));
		ListView coupons = (ListView) orders.findViewById(R.id.groupon_child_lv);
		click(coupons, 0);
		edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("行程有变");
		AppStart.clickInDialog("确定");
		AppStart.settle(1000);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		assertTrue(((String) coupons.getItemAtPosition(0)).endsWith("已退款"));

		orders.findViewById(R.id.groupon_coupon_btn).performClick();
		AppStart.settle(800);
		assertEquals("长白山温泉双人票  ￥198.00\n有效期至：2027-12-31  已退款", list.getItemAtPosition(0));
	}

	/** Refunds: an unpaid coupon is cancelled, a paid one refunded; a refunded or used one, or another user's, is refused. */
	@Test
	public void refundRules() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		String usercode = signIn(any, "13900001203");
		String session = SharedPreferencesUtil.getSessionid(any);
		String sn = call("ih.groupon.order.add", "sessionid", session, "goods_ids", "1002,1003,1003").getJSONObject("data").getString("order_sn");
		JSONObject detail = call("ih.groupon.order.detail", "sessionid", session, "order_sn", sn).getJSONObject("data");
		assertEquals("844.00", detail.getString("amount"));
		String orderId = detail.getString("order_id");
		GrouponApi.Order order = (GrouponApi.Order) server.state.payables.get(sn);

		JSONObject cancelled = refund(session, orderId, order.children.get(0).childOrderId).getJSONObject("data");
		assertEquals("已取消", cancelled.getString("status_info"));
		assertEquals("0.00", cancelled.getString("refund_amount"));
		assertEquals(25600, order.amountFen());
		order.paid(usercode);
		JSONObject refunded = refund(session, orderId, order.children.get(1).childOrderId).getJSONObject("data");
		assertEquals("已退款", refunded.getString("status_info"));
		assertEquals("128.00", refunded.getString("refund_amount"));
		assertEquals(-420006, refund(session, orderId, order.children.get(1).childOrderId).getInt("return_code"));
		order.children.get(2).status = GrouponApi.USED;
		assertEquals(-420005, refund(session, orderId, order.children.get(2).childOrderId).getInt("return_code"));
		signIn(any, "13900001204");
		assertEquals(-420003, refund(SharedPreferencesUtil.getSessionid(any), orderId, order.children.get(2).childOrderId).getInt("return_code"));
	}

	private JSONObject refund(String session, String orderId, String childId) throws Exception {
		return call("ih.groupon.order.refundEx", "sessionid", session, "order_id", orderId, "child_order_id", childId,
				"refund_style", "1", "refund_reason", "不想要了");
	}

	/** What the start (AppHomeAct) stores for the group-buy screens. */
	private static void started() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setString(app, "url_api", Constantparams.url_api);
		SharedPreferencesUtil.setString(app, "APPCHANNEL_CODE_GROUP", "2001");
		SharedPreferencesUtil.setValue(app, "GetCity", true);
	}

	private static String signIn(Activity activity, String phone) {
		AppStart.signIn(activity, phone, "abc123");
		return SharedPreferencesUtil.getString(activity, "usercode");
	}

	private static void click(ListView list, int position) throws InterruptedException {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppStart.settle(800);
	}

	private static EditText edit(android.view.View root) {
		if (root instanceof EditText) {
			return (EditText) root;
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				EditText found = edit(((android.view.ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Posts one API call to the server as the app does. */
	private JSONObject call(String method, String... kv) throws Exception {
		StringBuilder body = new StringBuilder("method=" + method);
		for (int i = 0; i < kv.length; i += 2) {
			body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}
}
