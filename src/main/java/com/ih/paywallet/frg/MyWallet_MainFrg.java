/*
 * Builds the wallet home screen: a login header, fixed action buttons, and a grid of function
 * icons laid out four per row. onCreateView sets up the handler and host callback first, then
 * fills the items and builds the views. onResume then refreshes login and offline-password state
 * from preferences every time the screen returns. Clicks either open activities, hand offline-pay
 * choices to the host activity's callback, or send requests through WalletHandler. WalletHandler's
 * replies come back to httpCallback keyed by request URL.
 */
package com.ih.paywallet.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.act.B1_JYQuery;
import com.ih.paywallet.act.MyWallet_ChargeSelector;
import com.ih.paywallet.act.MyWallet_RegisterOnlineAct;
import com.ih.paywallet.act.Pay_HelpForMoney;
import com.ih.paywallet.act.Pay_Transfer;
import com.ih.paywallet.act.WalletAppFrameAct;
import com.ih.cbswallet.bean.AccountBean;
import com.ih.paywallet.bean.WalletItemInfo;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.phone.PayPhone_MainAct;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWallet_MainFrg extends FragmentBase implements HttpCallback{

	LinearLayout functionLayout;
	private ImageLoader imageloader;
	private View left_destination_layout;
	private MyWallet_RegisterOnlineAct.UICallBack mCallBack;
	private ImageView photo_icon;
	private WalletHandler mHandler;
	private TextView user_my_phone;
	private TextView user_level;
	/**
	 * res_img and res_str are parallel arrays: index i of each forms one icon. Both place item 7
	 * before item 6, so that is the on-screen order.
	 */
	private int [] res_img={R.drawable.wallet_main_bottomitem1,R.drawable.wallet_main_bottomitem2,
			R.drawable.wallet_main_bottomitem3,R.drawable.wallet_main_bottomitem4,
			R.drawable.wallet_main_bottomitem5,R.drawable.wallet_main_bottomitem7,R.drawable.wallet_main_bottomitem6};
	private  int[] res_str={R.string.wallet_main_bottomString1,R.string.wallet_main_bottomString2,
			R.string.wallet_main_bottomString3,R.string.wallet_main_bottomString4,
			R.string.wallet_main_bottomString5,R.string.wallet_main_bottomString7,R.string.wallet_main_bottomString6
			};
	
	/**
	 * Filled by initfunction and read by setfunction, so initfunction must run first.
	 */
	private ArrayList<WalletItemInfo> items=new ArrayList<WalletItemInfo>();
	
	//是否已经设置脱机情况下的支付密码
	private boolean setOfflinePassword=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.wallet_main_frg, container, false);
		_setTitle("我的钱包");
		imageloader=ImageLoader.getInstance();
		initData();
		initfunction();
		setfunction(view);
		((WalletAppFrameAct)getActivity())._setRightHomeMenu();
		return view;
	}

	/**
	 * The callback is taken only when a host activity exists. The handler gets this fragment as
	 * its HttpCallback, so its results arrive in httpCallback.
	 */
	private void initData() {
		MyWallet_RegisterOnlineAct act=(MyWallet_RegisterOnlineAct)getActivity();
		if (act!=null) {
			mCallBack=act.getCallBack();
		}
		//初始化handler
		mHandler=new WalletHandler(getActivity(),this);
	}
	
	/**
	 * 初始化功能图标
	 */
	private void initfunction() {

		// Loops over res_str's length, so res_img must have at least as many entries.
		for (int i = 0; i < res_str.length; i++) {
			WalletItemInfo item=new WalletItemInfo();
			item.setImgRes(res_img[i]);
			item.setName(res_str[i]);
			items.add(item);
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void setfunction(View view) {
	
		photo_icon=(ImageView) view.findViewById(R.id.photo_icon);
		user_my_phone =(TextView) view.findViewById(R.id.user_my_phone);
				
		left_destination_layout=view.findViewById(R.id.left_destination_layout);
		user_level=(TextView) view.findViewById(R.id.user_level);
		view.findViewById(R.id.balanceBtn).setOnClickListener(listener);
		view.findViewById(R.id.jymxBtn).setOnClickListener(listener);
		view.findViewById(R.id.offpayBtn).setOnClickListener(listener);
		view.findViewById(R.id.chargeBtn).setOnClickListener(listener);
		view.findViewById(R.id.transBtn).setOnClickListener(listener);
		view.findViewById(R.id.cashBtn).setOnClickListener(listener);
		
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		functionLayout=(LinearLayout)view.findViewById(R.id.functionLayout);
		// Each row is 80dp tall, and each cell has weight 1 so the four cells share the row width
		// equally.
		LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				ImageUtil.dip2px(getActivity(),80));
		LinearLayout.LayoutParams llpItem=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
				, LinearLayout.LayoutParams.MATCH_PARENT);
		llpItem.weight=1;
		View v = null;
		LinearLayout layout1 = null;
		for(int i=0;i<items.size();i++){
			// Indices 0, 4, 8 and so on start a new horizontal row. Later items go into the
			// current layout1.
			if(i%4==0){
				layout1 = new LinearLayout(getActivity());
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				layout1.setGravity(Gravity.CENTER);
				functionLayout.addView(layout1, llp);
			}
			v = inflater.inflate(R.layout.wallet_function_icon, null);
			TextView txt=(TextView) v.findViewById(R.id.itemTxt);
			txt.setText(items.get(i).getName());
			ImageView img=(ImageView) v.findViewById(R.id.itemImg);
			img.setImageResource(items.get(i).getImgRes());
			
			v.setBackgroundResource(R.drawable.press_bg_transtowhite);
			// The tag holds the item's name value, which listener2 reads back as a string resource
			// id to decide what the item does.
			v.setTag(items.get(i).getName());
			v.setOnClickListener(listener2);
			layout1.addView(v, llpItem);
		}
		//补空白item
		int blanknums=4-items.size()%4;
		for(int i=0;i<blanknums;i++){
			v = new View(getActivity());
			layout1.addView(v, llpItem);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		String offline_password = SharedPreferencesUtil.getString(getActivity(), "offline_password");
		// The offline password counts as set only when the stored value is longer than 5
		// characters and is not the "___no_data___" placeholder.
		if(offline_password.length()>5 && !offline_password.equals("___no_data___")){
			setOfflinePassword=true;
		}else{
			setOfflinePassword=false;
		}
	
		
		
		final String phoneTxt = SharedPreferencesUtil.getString(getActivity(), "phone");
		String imageUrl= SharedPreferencesUtil.getString(getActivity(),"userImageUrl");
		final String userlevel = SharedPreferencesUtil.getString(getActivity(), "UserMessage");
		String sessionId=SharedPreferencesUtil.getSessionid(getActivity());
		
		// The user is shown as logged in only when both phone and session id are stored. Otherwise
		// the header reads "点击登录" and becomes clickable, routing to the left_destination_layout
		// branch of listener.
		if(!phoneTxt.equals("___no_data___") && !sessionId.equals("___no_data___")){
			user_my_phone.setText(phoneTxt);
			user_my_phone.setTextSize(18);
			user_level.setText(userlevel);
			user_level.setVisibility(View.VISIBLE);
			if(!imageUrl.equals("___no_data___")){
				imageloader.displayImage(imageUrl, photo_icon);
			}
		}else{
			user_my_phone.setText("点击登录");
			user_my_phone.setTextSize(18);
			left_destination_layout.setOnClickListener(listener);
			user_level.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Handles the six fixed buttons and the login header. Most actions return early when
	 * ActUtil.isLogin reports no login.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int resid=v.getId();
			if(resid==R.id.balanceBtn){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				// Sends the request only. The balance is shown later from httpCallback.
				mHandler.getCardBalance();
			}else if(resid==R.id.jymxBtn){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				AccountBean bean=new AccountBean();
				Intent intent=new Intent(getActivity(),B1_JYQuery.class);
				intent.putExtra("跑完一个业务操作流程后，点击确认按钮应该回到的界面", MyWallet_RegisterOnlineAct.class);
				intent.putExtra("AccountBean", bean);
				intent.putExtra("isPayCard", "1");
				startActivity(intent);
			}else if(resid==R.id.offpayBtn){
				// A set password plus a stored password error or change_device "1" calls
				// onInputPassword(true). A set password alone asks for the sign password. No
				// password calls onInputPassword(false).
				if(setOfflinePassword && (SharedPreferencesUtil.getValue(getActivity(), "passwordError",false)||SharedPreferencesUtil.getString(getActivity(), "change_device").equals("1"))){
					mCallBack.onInputPassword(true);
				}else if(setOfflinePassword){
					mCallBack.onInputSignPassword();
				}else{
					mCallBack.onInputPassword(false);
				}
			}else if(resid==R.id.chargeBtn){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				mHandler.getDepositChannels();
			}else if(resid==R.id.transBtn){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				Intent intent=new Intent(getActivity(),Pay_Transfer.class);
 				startActivity(intent);
			}else if(resid==R.id.cashBtn){
				Toast.makeText(getActivity(), "敬请期待", 500).show();
				return;
			}else if(resid==R.id.left_destination_layout){
				// Only the call itself matters here; its boolean result is not used.
				ActUtil.isLogin(getActivity());
				return;
			}
			
			
		}
	};
	
	/**
	 * 功能图标触发事件
	 */
	View.OnClickListener listener2 = new View.OnClickListener() {
		public void onClick(View v) {
			// Reads the resource id stored as the tag in setfunction.
			int resId=(Integer)v.getTag();
			if(resId==R.string.wallet_main_bottomString6){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				Intent intent=new Intent(getActivity(),PayPhone_MainAct.class);
				startActivity(intent);
			}else if(resId==R.string.wallet_main_bottomString5){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				Intent intent=new Intent(getActivity(),MyWallet_OrderListAct.class);
				startActivity(intent);
			}else if(resId==R.string.wallet_main_bottomString7){
				if(!ActUtil.isLogin(getActivity())){
					return;
				}
				Intent intent=new Intent(getActivity(),Pay_HelpForMoney.class);
				startActivity(intent);
			}else{
				// Every item not matched above only shows the "敬请期待" toast.
				Toast.makeText(getActivity(), "敬请期待", 500).show();
				return;
			}
		}
	};
	
	@Override
	public void httpCallback(String reqUrl, String result) {
		// Picks the reply by the request URL. If parsing fails, txt stays empty and the dialog is
		// still shown with ActUtil.formatDivide of that empty string.
		if(Constantparams.method_getCardBalance.equals(reqUrl)){
			String txt="";
			try {
				JSONObject json=new JSONObject(result);
				JSONObject data=json.getJSONObject("data");
				txt=data.getString("available_balance");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mCallBack.showDialog("您的账户余额为: "+"￥"+ActUtil.formatDivide(txt));
		}else if(Constantparams.method_getDepositChannels.equals(reqUrl)){
			// The raw deposit-channel JSON is passed through unparsed for MyWallet_ChargeSelector
			// to read.
			Intent i=new Intent(getActivity(),MyWallet_ChargeSelector.class);
			i.putExtra("jsonData", result);
			startActivity(i);
		}
	}
}
