/*
 * Runs phone top-up as three server calls chained through httpCallback. The query button validates
 * the number and asks for products. A list tap confirms and submits an order. The submit reply
 * triggers a single status query whose text lands in statusTxt. Replies are told apart only by the
 * method name passed as reqUrl. telPhone, products and orderId carry state between the steps, so
 * each step uses what the previous query or reply stored.
 */
package com.ih.paywallet.phone;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.http.EbpServiceReqHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.act.WalletAppFrameAct;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机充值：输入号码查询产品（getProductList，data[]{prodId, prodContent, salePrice(分)}），
 * 选择后下单（submitOrder，data.orderId），再查询订单状态（getOrderStatus，data{status, status_desc}）。
 */
public class PayPhone_MainAct extends WalletAppFrameAct implements HttpCallback {

	private EditText numberEdt;
	private TextView statusTxt;
	private ListView productList;
	private EbpServiceReqHandler mHandler;
	/**
	 * Holds the product objects in the same order as the list rows, so a row position indexes
	 * straight into it.
	 */
	private ArrayList<JSONObject> products = new ArrayList<JSONObject>();
	/**
	 * Number from the last accepted query; the order uses it, not whatever the field holds when a
	 * row is tapped.
	 */
	private String telPhone = "";
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_phone_main);
		_setHeaderTitle("手机充值");
		mHandler = new EbpServiceReqHandler(this, this);
		numberEdt = (EditText) findViewById(R.id.payphone_number);
		statusTxt = (TextView) findViewById(R.id.payphone_status);
		productList = (ListView) findViewById(R.id.payphone_products);
		findViewById(R.id.payphone_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = numberEdt.getText().toString();
				// Rejects the number before any request is sent, so telPhone only ever holds a
				// value that passed ActUtil.isCellphone.
				if (!ActUtil.isCellphone(phone)) {
					new WalletViewDialog(PayPhone_MainAct.this, "提示", "请输入11位手机号").show();
				} else {
					telPhone = phone;
					mHandler.getProductList(phone);
				}
			}
		});
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Captured as final so that the confirm button submits the product that was
				// tapped, even if the list reloads while the dialog is open.
				final JSONObject product = products.get(position);
				new AlertDialog.Builder(PayPhone_MainAct.this).setTitle("确认充值")
						.setMessage(telPhone + "\n" + productName(product))
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mHandler.submitOrder(product.optString("prodId"), product.optString("prodContent"),
										product.optString("salePrice"), telPhone);
							}
						}).show();
			}
		});
	}

	private String productName(JSONObject product) {
		return product.optString("prodContent") + "  ￥" + ActUtil.formatDivide(product.optString("salePrice"));
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		if ("ih.ebp.query.getProductList".equals(reqUrl)) {
			// Cleared before parsing so that a failed or empty reply leaves no stale rows; items
			// parsed before a JSONException are still kept and shown.
			products.clear();
			ArrayList<String> names = new ArrayList<String>();
			try {
				JSONArray array = new JSONArray(WalletJsonUtil.getJSONData(result));
				for (int i = 0; i < array.length(); i++) {
					products.add(array.getJSONObject(i));
					names.add(productName(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			statusTxt.setText(products.size() > 0 ? "" : "暂无可充值的产品");
			productList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		} else if ("ih.ebp.pay.submitOrder".equals(reqUrl)) {
			orderId = WalletJsonUtil.getString(WalletJsonUtil.getJSONData(result), "orderId");
			// Status is queried once, as soon as the order id arrives; nothing queries it again
			// later.
			mHandler.getOrderStatus(orderId);
		} else if ("ih.ebp.pay.getOrderStatus".equals(reqUrl)) {
			String data = WalletJsonUtil.getJSONData(result);
			String status = WalletJsonUtil.getString(data, "status_desc");
			// Falls back to the raw status when status_desc is empty, so data {status:"1"} shows
			// 订单 followed by the order id and ：1.
			if (status.length() == 0) {
				status = WalletJsonUtil.getString(data, "status");
			}
			statusTxt.setText("订单" + orderId + "：" + status);
		}
	}
}
