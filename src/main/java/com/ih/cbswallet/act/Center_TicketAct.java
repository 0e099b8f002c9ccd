/*
 * Builds the personal-center screen, where one module container gets a row per label in module_a
 * and the containers for the other modules are hidden. Each row's click view gets a sequential id
 * that the shared Listener switches on to open the matching activity. Rows other than the cart
 * send a user with no stored session to AppLoginAct instead. A result code of 1 shows a
 * password-changed toast, and any HTTP callback here clears the stored session and shows a
 * logout-success dialog.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.cbswallet.view.Pay_PromptDialog;

/**
 * 个人中心 Module
 */
public class Center_TicketAct extends AppFrameAct {

	public static final String TITLE_NAME = "个人中心";

	private LinearLayout moduleLl_a, moduleLl_b, moduleLl_c, moduleLl_d, moduleLl_e;
	/**
	 * Parallel to module_drawable_a: row i gets module_a[i] as its text and module_drawable_a[i]
	 * as its icon, so both arrays must keep the same length and order, and that order also fixes
	 * the click ids.
	 */
	private String[] module_a = {"我的票", "购物车", "我的订单", "我的团体票", "我要退票"};
	private int[] module_drawable_a = {R.drawable.center_icon_my_ticket, R.drawable.center_icon_cart2, R.drawable.center_icon_order,
			R.drawable.center_icon_order, R.drawable.center_icon_tuipiao2};
	/**
	 * Next row id to assign; it starts at 0 and goes up once per inflated row, so the five rows
	 * get ids 0 to 4.
	 */
	private int mIdTag = 0;
	private Pay_DialogAct dialog;
	private BaseHandler mBaseHandler=new BaseHandler(this, this);

	
	private Pay_PromptDialog pay_PromptDialog;

	public Center_TicketAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_main_act);
		initView();

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		Listener listener = new Listener();
		moduleLl_a = ((LinearLayout) findViewById(R.id.center_main_ll_module_a));
		moduleLl_b = ((LinearLayout) findViewById(R.id.center_main_ll_module_b));
		// Only module a is filled; the containers for modules b to f are hidden, so the screen
		// shows just these rows.
		moduleLl_b.setVisibility(View.GONE);
		moduleLl_d = ((LinearLayout) findViewById(R.id.center_main_ll_module_d));
		moduleLl_d.setVisibility(View.GONE);
		moduleLl_c = ((LinearLayout) findViewById(R.id.center_main_ll_module_c));
		moduleLl_c.setVisibility(View.GONE);
		moduleLl_e = ((LinearLayout) findViewById(R.id.center_main_ll_module_e));
		moduleLl_e.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.center_main_ll_module_f)).setVisibility(View.GONE);

		LayoutInflater mInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		for (int i = 0; i < module_a.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			// This replaces the layout's own id so Listener.onClick can tell rows apart; for
			// example, the third row (i = 2) gets id 2, which opens the order list.
			rl.setId(mIdTag);
			TextView tv = (TextView) view.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_a[i]);

			Drawable img = getResources().getDrawable(module_drawable_a[i]);
			// setCompoundDrawables draws only with explicit bounds, here 40 by 40 pixels.
			img.setBounds(0, 0, 40, 40);
			tv.setCompoundDrawables(img, null, null, null);

			// Hides the divider only under the last row, which is i = 4 with five labels.
			if ((i + 1) == module_a.length) {
				view.findViewById(R.id.center_main_item_iv_divider).setVisibility(View.GONE);
			}

			moduleLl_a.addView(view);
			mIdTag++;
		}

	}

	/**
	 * 控件添加监听
	 *
	 */
	class Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Read on every click, so a login or logout made elsewhere is picked up; the
			// "___no_data___" value marks a user with no session.
			String sessionid = SharedPreferencesUtil.getSessionid(Center_TicketAct.this);
			switch (v.getId()) {
			case 0:// 我的票
				if (sessionid.equals("___no_data___")) {
					ActUtil.forwardAct(Center_TicketAct.this, AppLoginAct.class);
				} else {
					ActUtil.forwardAct(Center_TicketAct.this, Center_MyTicketAct.class);
				}
				break;
			case 1:// 购物车
				ActUtil.forwardAct(Center_TicketAct.this, Center_ShoppingAct.class);
				break;
			case 2:// 我的订单
				if (sessionid.equals("___no_data___")) {
					ActUtil.forwardAct(Center_TicketAct.this, AppLoginAct.class);
				} else {
					ActUtil.forwardAct(Center_TicketAct.this, Center_OrderListAct.class);
				}
				break;
			case 3:// 我的团体票
				if (sessionid.equals("___no_data___")) {
					ActUtil.forwardAct(Center_TicketAct.this, AppLoginAct.class);
				} else {
					ActUtil.forwardAct(Center_TicketAct.this, Center_ShowTicketList.class);
				}
				break;
			case 4:// 我要退票
				if (sessionid.equals("___no_data___")) {
					ActUtil.forwardAct(Center_TicketAct.this, AppLoginAct.class);
				} else {
					ActUtil.forwardAct(Center_TicketAct.this, Center_RefundAct.class);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 是否已登陆
	 */
	private boolean isLogin() {
		// TODO 判断是否已登陆
		return true;
	}

	/**
	 * 接收AppFrameAct  的 onActivityResult()
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the request code and data are ignored.
		switch (resultCode) {
		case 1:
			PromptUtil.showToast(Center_TicketAct.this, "修改密码成功", 90);
			break;
		default:
			break;
		}
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		// Each response reaching this callback resets the session id to the no-session value, so
		// later clicks on checked rows go to login.
		SharedPreferencesUtil.setSessionid(Center_TicketAct.this, "___no_data___");
		dialog = new Pay_DialogAct(
				Center_TicketAct.this,
				0,
				0,
				"提示",
				"退出登录成功!",
				new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}});
		dialog.show();
	}

}
