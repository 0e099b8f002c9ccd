/*
 * Builds the personal-center menu and sends each tapped row to a screen, to the login screen, or
 * to a dialog. initView inflates one row per label from five string arrays into their containers
 * and gives each row a sequential numeric id. Listener.onClick switches on that id, so the order
 * of the loops and of each array decides which action a row triggers. Logout runs through
 * mBaseHandler, and its callback clears the stored session ids. Replies to wallet sign queries and
 * terminations go to walletcallback.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.password.Center_ModifyPsw;
import com.ih.cbswallet.password.Center_findPayPsw;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.impl.base.HttpCallback;
import com.ih.mallstore.act.SGoods_CartSAct;
import com.ih.paywallet.act.MyWallet_RegisterOnlineAct;
import com.ih.paywallet.bean.SignBean;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.util.Constantparams;
import com.ih.paywallet.util.WalletJsonUtil;
import com.sellatec.groupon.act.Groupon_OrderMenuAct;

import infohold.com.cn.act.HotelCenterAct;

import java.util.ArrayList;

public class Center_MainAct extends AppFrameAct {

	private LinearLayout moduleLl_a;
	private LinearLayout moduleLl_b;
	private LinearLayout moduleLl_c;
	private LinearLayout moduleLl_d;
	private LinearLayout moduleLl_e;
	private LinearLayout moduleLl_f;

	/**
	 * Labels and icons are paired by index: module_a[i] is drawn with module_drawable_a[i]. Each
	 * label array must therefore match its icon array in length and order, or the loops index out
	 * of range.
	 */
	private String[] module_a = { "我的景区票", "我的飞机票", "我的商城","我的酒店","我的团购"};

	private String[] module_b = { "退出登录"};
	
	private String[] module_c = {"连线客服"};
	
	private String[] module_e = {"收件箱"};
	
	private String[] module_d = {"修改登录密码", "找回支付密码", "修改支付密码","重置手势密码"};

	private int module_drawable_d[] = {R.drawable.center_icon_modify2,R.drawable.icon_m2,R.drawable.icon_m1,R.drawable.icon_m4};
	
	private int module_drawable_a[] = {R.drawable.center_icon_my_ticket,R.drawable.center_icon_plane,
			R.drawable.center_icon_cart2,R.drawable.hotel_sicon, R.drawable.icon_center_tuan};
	
	private int module_drawable_c[] = {R.drawable.cbs_icon_service};
	
	private int module_drawable_b[] = {R.drawable.center_icon_logout};
	
	private int module_drawable_e[] = {R.drawable.center_icon_inbox};
	
	private int module_drawable_f[] = {R.drawable.icon_phone};
	
	private Pay_PromptDialog pay_PromptDialog;
	private Pay_DialogAct dialog;

	/**
	 * One id counter shared by all the loops. After initView, the module_a rows have ids 0 to 4,
	 * the inbox row 5, the module_d rows 6 to 9, the module_c row 10 and the logout row 11.
	 */
	private int mIdTag = 0;

	public static final String TITLE_NAME = "个人中心";

	public Center_MainAct() {
		super(1);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_setHeaderGone();
		setContentView(R.layout.center_main_act);
		initView();
	}

	private void initView() {
		Listener listener = new Listener();
		moduleLl_a = (LinearLayout) findViewById(R.id.center_main_ll_module_a);
		moduleLl_b = (LinearLayout) findViewById(R.id.center_main_ll_module_b);
		moduleLl_c = (LinearLayout) findViewById(R.id.center_main_ll_module_c);
		moduleLl_d = (LinearLayout) findViewById(R.id.center_main_ll_module_d);
		moduleLl_e = (LinearLayout) findViewById(R.id.center_main_ll_module_e);
		moduleLl_f = (LinearLayout) findViewById(R.id.center_main_ll_module_f);

		// Module f has an icon array but no label array. No loop fills its container, and the
		// container is hidden.
		moduleLl_f.setVisibility(View.GONE);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < module_a.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);

			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			// This id is the row's switch key in Listener.onClick. For example, the fourth
			// module_a row (i = 3) gets id 3 and opens the hotel screen.
			rl.setId(mIdTag);

			TextView tv = (TextView) view
					.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_a[i]);

			Drawable img = getResources().getDrawable(module_drawable_a[i]);

			// Icons are drawn at a fixed 40 by 40 size. setCompoundDrawables uses the drawable's
			// own bounds, so without this step no icon would be drawn.
			img.setBounds(0, 0, 40, 40);

			tv.setCompoundDrawables(img, null, null, null);

			// The last row of each group hides its divider.
			if (i + 1 == module_a.length) {
				View divider = (View) view
						.findViewById(R.id.center_main_item_iv_divider);
				divider.setVisibility(View.GONE);
			}

			moduleLl_a.addView(view);

			mIdTag++;
		}
		
		// This loop runs second, so the single inbox row gets id 5, the value case 5 expects.
		for (int i = 0; i < module_e.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);

			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			rl.setId(mIdTag);

			TextView tv = (TextView) view
					.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_e[i]);

			Drawable img = getResources().getDrawable(module_drawable_e[i]);

			img.setBounds(0, 0, 40, 40);

			tv.setCompoundDrawables(img, null, null, null);

			if (i + 1 == module_e.length) {
				View divider = (View) view
						.findViewById(R.id.center_main_item_iv_divider);
				divider.setVisibility(View.GONE);
			}

			moduleLl_e.addView(view);

			mIdTag++;
		}
		

		// The password rows come next and get ids 6 to 9, in the order of module_d.
		for (int i = 0; i < module_d.length; i++) {

			View view = mInflater.inflate(R.layout.center_main_item, null);

			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.center_main_item_rl_layout);

			rl.setOnClickListener(listener);
			rl.setId(mIdTag);

			TextView tv = (TextView) view
					.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_d[i]);

			Drawable img = getResources().getDrawable(module_drawable_d[i]);

			img.setBounds(0, 0, 40, 40);

			tv.setCompoundDrawables(img, null, null, null);

			if (i + 1 == module_d.length) {
				View divider = (View) view
						.findViewById(R.id.center_main_item_iv_divider);
				divider.setVisibility(View.GONE);
			}

			moduleLl_d.addView(view);
			mIdTag++;
		}
		
		// The customer-service row gets id 10, which case 10 turns into a phone call.
		for (int i = 0; i < module_c.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);

			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			rl.setId(mIdTag);

			TextView tv = (TextView) view
					.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_c[i]);

			Drawable img = getResources().getDrawable(module_drawable_c[i]);

			img.setBounds(0, 0, 40, 40);

			tv.setCompoundDrawables(img, null, null, null);

			if (i + 1 == module_c.length) {
				View divider = (View) view
						.findViewById(R.id.center_main_item_iv_divider);
				divider.setVisibility(View.GONE);
			}

			moduleLl_c.addView(view);

			mIdTag++;
		}

		// The logout loop runs last, so its row gets id 11, the value case 11 expects.
		for (int i = 0; i < module_b.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);

			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			rl.setId(mIdTag);

			TextView tv = (TextView) view
					.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_b[i]);

			Drawable img = getResources().getDrawable(module_drawable_b[i]);

			img.setBounds(0, 0, 40, 40);

			tv.setCompoundDrawables(img, null, null, null);

			if (i + 1 == module_b.length) {
				View divider = (View) view
						.findViewById(R.id.center_main_item_iv_divider);
				divider.setVisibility(View.GONE);
			}

			moduleLl_b.addView(view);

			mIdTag++;
		}

	}
	

	class Listener implements View.OnClickListener {


		public void onClick(View v) {
			// Read on every click, so a login or logout done elsewhere is seen here.
			// "___no_data___" is the value httpCallback stores after logout, and the checks below
			// treat it as "not logged in".
			String sessionid = SharedPreferencesUtil.getSessionid(Center_MainAct.this);
			
			// Read through a different SharedPreferencesUtil class than the session id. A missing
			// value or "0" makes the wallet cases show a toast instead of opening their screens.
			String is_open_paycard = com.ih.impl.util.SharedPreferencesUtil.getString(Center_MainAct.this, "is_open_paycard");
			switch (v.getId()) {
			
			case 0:
				if (sessionid.equals("___no_data___"))
					ActUtil.forwardAct(Center_MainAct.this, AppLoginAct.class);
				else
					ActUtil.forwardAct(Center_MainAct.this, Center_TicketAct.class);
				break;
				
			case 1:
				if (sessionid.equals("___no_data___")){
					ActUtil.forwardAct(Center_MainAct.this, AppLoginAct.class);
				}else{
					Intent intent = new Intent(Center_MainAct.this, Plane_WebActivityAct.class);
					intent.putExtra("fromCenter", true);
					startActivity(intent);
				}
				break;
				
			// Opens the cart without any session check and passes the app key under "appKey".
			case 2:
				Intent i = new Intent();
				i.setClass(Center_MainAct.this, SGoods_CartSAct.class);
				Bundle b = new Bundle();
				b.putString("appKey", SignatureUtil.appkey);
				i.putExtras(b);
				startActivity(i);
				break;
				
			// The hotel and group-buy rows use mallstore ActUtil.isLogin instead of comparing the
			// session id. When it returns false, nothing is started here.
			case 3:
				if (com.ih.mallstore.util.ActUtil.isLogin(Center_MainAct.this)) {
					ActUtil.forwardAct(Center_MainAct.this, HotelCenterAct.class);
				}
				break;
			case 4:
				if (com.ih.mallstore.util.ActUtil.isLogin(Center_MainAct.this)) {
					ActUtil.forwardAct(Center_MainAct.this, Groupon_OrderMenuAct.class);
				}
				break;
			case 5:
				Intent inbox = new Intent(Center_MainAct.this, Center_Inbox.class);
				startActivity(inbox);
				break;
				
			case 6:
				if (sessionid.equals("___no_data___"))
					ActUtil.forwardAct(Center_MainAct.this, AppLoginAct.class);
				else {
					// Started for a result. onActivityResult shows a success toast when the result
					// code is 1.
					startActivityForResult(new Intent(Center_MainAct.this, Center_ModifyPasswordAct.class), 0);
				}
				break;
				
			case 7:
				
				if (sessionid.equals("___no_data___")){
					ActUtil.forwardAct(Center_MainAct.this, AppLoginAct.class);
					return;
				}
				// Finding the pay password needs an open wallet. A missing flag or "0" shows a
				// toast instead.
				if(is_open_paycard.equals("___no_data___") || "0".equals(is_open_paycard)){
					PromptUtil.showToast(GLOBAL_CONTEXT, "请开通钱包或使用已开通的账号登录", 90);
				}else {
					Intent intent = new Intent(Center_MainAct.this, Center_findPayPsw.class);
					startActivity(intent);
				}
				break;
				
			case 8:
				
				if (sessionid.equals("___no_data___")){
					ActUtil.forwardAct(Center_MainAct.this, AppLoginAct.class);
					return;
				}
				if(sessionid.equals("___no_data___") || is_open_paycard.equals("___no_data___") || "0".equals(is_open_paycard)){
					PromptUtil.showToast(GLOBAL_CONTEXT, "请开通钱包或使用已开通的账号登录", 90);
				}else {
					Intent intent = new Intent(Center_MainAct.this, Center_ModifyPsw.class);
					intent.putExtra("paypassword", true);
					startActivity(intent);
				}
				break;
				
			case 9:
				if (sessionid.equals("___no_data___")){
					ActUtil.forwardAct(Center_MainAct.this, AppLoginAct.class);
					return;
				}
				//如果is_open_paycard等于0或者1，则不能设置手势密码
				if(is_open_paycard.equals("___no_data___") || "0".equals(is_open_paycard) || "1".equals(is_open_paycard)){
					PromptUtil.showToast(GLOBAL_CONTEXT, "请开通离线支付或使用已开通的账号登录", 90);
				}else {
					// Only flag values other than missing, "0" and "1" reach here. The
					// registration screen is opened with "resetPayPssword" set to true.
					Intent intent = new Intent(Center_MainAct.this, MyWallet_RegisterOnlineAct.class);
					intent.putExtra("resetPayPssword", true);
					startActivity(intent);
				}
			break;
				
			case 10:
				// Starts the call at once with the CALL action rather than opening the dialer. On
				// Android this needs the call-phone permission when it runs.
				Intent call = new Intent("android.intent.action.CALL",Uri.parse("tel:4000000000"));
				startActivity(call);
				break;
			case 11:

				if (sessionid.equals("___no_data___")){

					PromptUtil.showToast(Center_MainAct.this, "您尚未登录！", 90);
					return;

				} else {
					// Only the dialog's confirm button logs out: it sends the logout request and
					// closes the dialog. The stored session is cleared later, in httpCallback.
					pay_PromptDialog = new Pay_PromptDialog(
							Center_MainAct.this,
							0, 0,
							"提示", "您确定要退出登录吗?",new View.OnClickListener() {
								public void onClick(View v) {
									mBaseHandler.logout();
									pay_PromptDialog.dismiss();
								}
							});
					pay_PromptDialog.show();
				}
				break;
			case 12:
				Intent pay_orderlist = new Intent(Center_MainAct.this,Center_OrderListAct.class);
				startActivity(pay_orderlist);
				break;
			}
		}
	}

	private boolean isLogin(){
		return true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Switches on resultCode, not requestCode. A result of 1 from the password screen counts
		// as success, and any other result shows nothing.
		switch (resultCode) {
		case 1:
			PromptUtil.showToast(Center_MainAct.this, "修改密码成功",90);
			break;
		}
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		// The only request this class sends through mBaseHandler is logout, so every callback here
		// is handled as a finished logout. Both stored session ids are set to "___no_data___", the
		// value the session checks in onClick read as "logged out".
		super.httpCallback(reqUrl, result);
		
		SharedPreferencesUtil.setSessionid(this, "___no_data___");
		com.ih.impl.util.SharedPreferencesUtil.setSessionid(this, "___no_data___");
		dialog = new Pay_DialogAct(Center_MainAct.this,
				0,0,"提示", "退出登录成功!",new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
		});
		dialog.show();
		
	}
	


	/** 钱包回调业务处理中心 */
	HttpCallback walletcallback=new HttpCallback() {
		@Override
		public void httpCallback(String reqUrl, String result) {
			// A sign-query reply leads to a terminate request for the first signed card only. An
			// empty list shows a notice instead. The terminate reply then shows a success dialog.
			if (reqUrl.equals(Constantparams.method_QueryPaySgin)) {
				ArrayList<SignBean> signlist = WalletJsonUtil.getSginList(result);
				if (signlist.size() > 0) {
					walletHandler.payUserTerminate(signlist.get(0).getSign_no());
				} else {
					PromptUtil.singleButtonDialog(Center_MainAct.this, "提示", "暂未签约银行卡");
				}
			}else if (reqUrl.equals(Constantparams.method_payUserTerminate)) {
				PromptUtil.singleButtonDialog(Center_MainAct.this, "提示", "解约成功");
			}
		}
	};
	
	/**
	 * Created while the activity is constructed, with the activity as both context and callback,
	 * before onCreate runs.
	 */
	private BaseHandler mBaseHandler = new BaseHandler(this, this);
	/**
	 * Field initializers run in declaration order, so walletcallback above is already set when it
	 * is passed here. Declaring it below this line would pass null.
	 */
	private WalletHandler walletHandler = new WalletHandler(this, walletcallback);
	
	
}
