/*
 * Login screen for phone number and password. The Listener checks the input, saves or clears the
 * remembered phone number, and sends the digested password through mBaseHandler.auth. The reply
 * arrives in httpcb, which saves the user code, session id and wallet data to preferences,
 * registers a stored client id, sets a result code from the caller's extras and finishes.
 * isAutoLogin is the remember-phone toggle shared by initView, the click handler and the login
 * step.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.act.SMallAppFrameAct;
import com.ih.mallstore.bean.MallData;

/**
 * 用户名和密码登录界面
 */

public class AppLoginAct extends SMallAppFrameAct {
	/**
	 * Intent extra the caller sets to one of the FROM_ACT_ values; httpcb reads it to choose the
	 * result code.
	 */
	public static final String KEY_FROM_ACT = "from";
	public static final String TITLE_NAME = "";

	public static final int FROM_ACT_NONE = 0;

	public static final int FROM_ACT_PAYMENT = 1;
	public static final int FROM_ACT_MY_WALLET = 2;

	/**
	 * Whether the phone number is saved on login; it changes together with the toggle's icon.
	 */
	private boolean isAutoLogin;

	private EditText mUsernameEt, mPasswordEt;
	private Button mRegisterBtn;
	private TextView mForgetPasswordTv, mAutoLoginTv, mDescribeTv;
	private ImageButton mLoginBen;

	BaseHandler mBaseHandler;

	/**
	 * httpcb is a field initializer, so it exists before mBaseHandler is built here. isAutoLogin
	 * and the selected icon are set after initView, so the toggle always starts selected, whatever
	 * initView found in preferences.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseHandler = new BaseHandler(this, httpcb);
		_setRightHomeGone();
		setContentView(R.layout.at_login_act);
		initView();
		_setHeaderTitle(TITLE_NAME);
		isAutoLogin = true;
		Drawable img = getResources().getDrawable(
				R.drawable.app_login_remember_sel);
		// setCompoundDrawables draws nothing without bounds, so each icon gets a 37 by 37 pixel
		// box before it is attached.
		img.setBounds(0, 0, 37, 37);
		mAutoLoginTv.setCompoundDrawables(img, null, null, null);
	}

	private void initView() {
		Listener listener = new Listener();
		mRegisterBtn = (Button) findViewById(R.id.at_login_btn_register);
		mRegisterBtn.setOnClickListener(listener);
		mLoginBen = (ImageButton) findViewById(R.id.at_login_btn_login);
		mLoginBen.setOnClickListener(listener);
		mUsernameEt = (EditText) findViewById(R.id.at_login_et_phone_num);
		mPasswordEt = (EditText) findViewById(R.id.at_login_et_password);
		mForgetPasswordTv = (TextView) findViewById(R.id.at_login_tv_forget_password);
		mForgetPasswordTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActUtil.forwardAct(AppLoginAct.this,
						ForgetPassword_MainAct.class);
			}
		});
		mAutoLoginTv = (TextView) findViewById(R.id.at_login_tv_auto_login);
		mDescribeTv = (TextView) findViewById(R.id.at_login_tv_describe);

		mAutoLoginTv.setOnClickListener(listener);
		mDescribeTv.setOnClickListener(listener);
		// Prefills the phone saved by an earlier login; "___no_data___" marks that none was kept.
		String login_account = com.ih.cbswallet.util.SharedPreferencesUtil.getString(this,
				"login_phone");
		if (!"___no_data___".equals(login_account)) {
			mUsernameEt.setText(login_account);
			Drawable img = getResources().getDrawable(
					R.drawable.app_login_remember_sel);
			img.setBounds(0, 0, 37, 37);
			mAutoLoginTv.setCompoundDrawables(img, null, null, null);
			isAutoLogin = true;
		} else {
			Drawable img = getResources().getDrawable(
					R.drawable.app_login_remember_unsel);
			img.setBounds(0, 0, 37, 37);
			mAutoLoginTv.setCompoundDrawables(img, null, null, null);
			isAutoLogin = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Clears both fields whenever a started activity returns result code 1, whatever the
		// request code.
		switch (resultCode) {
		case 1:
			// 注册账号啊
			mUsernameEt.setText("");
			mPasswordEt.setText("");
			break;
		}

	}

	public class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.at_login_btn_register:
				startActivityForResult(new Intent(AppLoginAct.this,
						AppRegisterCheckSmsAct.class), 0);
				break;

			case R.id.at_login_btn_login:
				// Checks run in order and stop at the first failure: empty phone, then trimmed
				// length under 11 (a 10-digit entry is rejected, 11 or more pass), then empty
				// password.
				String username = mUsernameEt.getText().toString();
				if (StringUtils.isEmptyEditText(mUsernameEt)) {
					_setShowToast("请输入手机号!");
				} else if (username.trim().length() < 11) {
					_setShowToast("请输入正确的手机号码");
				} else if (StringUtils.isEmptyEditText(mPasswordEt)) {
					_setShowToast("");
				} else {
					// Remembering writes the phone to both preference stores; forgetting resets
					// only the cbswallet store to the sentinel, which initView reads next time.
					if (isAutoLogin) {
						com.ih.cbswallet.util.SharedPreferencesUtil.setString(AppLoginAct.this,
								"login_phone", username);
						SharedPreferencesUtil.setString(AppLoginAct.this,
								"login_phone", username);
					} else {
						com.ih.cbswallet.util.SharedPreferencesUtil.setString(AppLoginAct.this,
								"login_phone", "___no_data___");
					}

					// The password is sent only as the output of ActUtil.digesPSW, not as typed.
					mBaseHandler.auth(mUsernameEt.getText().toString(),
							ActUtil.digesPSW(mPasswordEt.getText().toString()));
				}
				break;

			// Flips isAutoLogin and swaps the icon to match.
			case R.id.at_login_tv_auto_login:
				if (isAutoLogin) {
					isAutoLogin = false;
					Drawable img = getResources().getDrawable(
							R.drawable.app_login_remember_unsel);
					img.setBounds(0, 0, 37, 37);
					mAutoLoginTv.setCompoundDrawables(img, null, null, null);
				} else {
					isAutoLogin = true;
					Drawable img = getResources().getDrawable(
							R.drawable.app_login_remember_sel);
					img.setBounds(0, 0, 37, 37);
					mAutoLoginTv.setCompoundDrawables(img, null, null, null);
				}
				break;

			case R.id.at_login_tv_describe: // 说明
				startActivity(new Intent(AppLoginAct.this, AppDiscreteAct.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 调用服务器传回来的数据
	 */
	HttpCallback httpcb = new HttpCallback() {

		@Override
		public void httpCallback(String reqUrl, String result) {
			// Replies to the iosToken request are ignored, so registering the client id below does
			// not run this login handling again.
			if (!Constantparams.method_iosToken.equals(reqUrl)) {
				// The phone is read from the field when the reply arrives, not when login was
				// pressed.
				String phone = mUsernameEt.getText().toString();
				// 记录当前登录的用户手机号SharedPreferencesUtil
				com.ih.impl.util.SharedPreferencesUtil.setString(
						AppLoginAct.this, "phone", phone);

				String data = JsonUtil.getJSONData(result);
				// 设置userid
				com.ih.cbswallet.util.SharedPreferencesUtil.setUserid(
						AppLoginAct.this,
						JsonUtil.getString(data, "usercode"));
				// 设置sessionid
				com.ih.cbswallet.util.SharedPreferencesUtil
						.setSessionid(
								AppLoginAct.this,
								JsonUtil.getString(data,
										"sessionid"));

				// Registers the stored client id with the server only when it is non-empty and not
				// the sentinel.
				String clientid = com.ih.cbswallet.util.SharedPreferencesUtil
						.getString(AppLoginAct.this, "clientid");
				if (StringUtils.isNotEmpty(clientid)
						&& !clientid.equals("___no_data___")) {
					mBaseHandler.iosToken(clientid);
				}

				SharedPreferencesUtil.setSessionid(getApplicationContext(),
						JsonUtil.getString(data, "sessionid"));
				// Clears the shared address and invoice lists held in MallData on each login.
				MallData.addressList.clear();
				MallData.addressInvoice.clear();
				String is_open_paycard = JsonUtil.getString(data,
						"is_open_paycard");// 是否开通卡
				SharedPreferencesUtil.setString(AppLoginAct.this,
						"usercode",
						JsonUtil.getString(data, "usercode"));

				SharedPreferencesUtil.setString(AppLoginAct.this,
						"sessionid",
						JsonUtil.getString(data, "sessionid"));
				SharedPreferencesUtil.setString(AppLoginAct.this,
						"is_open_paycard", is_open_paycard);

				// 将数据存储到本地
				SharedPreferencesUtil.setString(AppLoginAct.this,
						"totp_key", JsonUtil.getString(data,
								"totp_key"));
				// Any value other than "0" is treated as an opened card: the wallet object is read
				// and its offline password, username and change_device are stored. With "0" the
				// offline password is reset to the sentinel.
				if (!"0".equals(is_open_paycard)) {// 开通卡
					String wallet = JsonUtil.getString(data, "wallet");
					String password = JsonUtil.getString(wallet,
							"offline_password"); // 设置免密密码
					String username = JsonUtil.getString(wallet, "username");

					SharedPreferencesUtil.setString(AppLoginAct.this,
							"wallet_info", wallet);
					SharedPreferencesUtil.setString(AppLoginAct.this,
							"offline_password", password);
					SharedPreferencesUtil.setString(AppLoginAct.this,
							"username", username);
					SharedPreferencesUtil.setString(AppLoginAct.this,
							"change_device",
							JsonUtil.getString(wallet, "change_device"));
				} else {
					SharedPreferencesUtil.setString(AppLoginAct.this,
							"offline_password", "___no_data___");
				}

				// The result carries the card state and a needRefresh flag for the caller.
				Intent intent = new Intent();
				intent.putExtra("statue", is_open_paycard);
				intent.putExtra("needRefresh", true);

				if (getIntent().getIntExtra(KEY_FROM_ACT, FROM_ACT_NONE) == FROM_ACT_MY_WALLET) {
					setResult(1, intent);
				}
				// Payment callers get 3; otherwise a caller that passed changeUser gets 2 and any
				// other caller gets 999, and then the screen closes.
				if (getIntent().getIntExtra(KEY_FROM_ACT, FROM_ACT_NONE) == FROM_ACT_PAYMENT) {
					setResult(3, intent);
				} else if (getIntent().hasExtra("changeUser")) {
					setResult(2, intent);
				} else {
					setResult(999, intent);
				}
				finish();
			}
		}
	};
}
