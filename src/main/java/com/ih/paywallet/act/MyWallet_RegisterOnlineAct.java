/*
 * Hosts the wallet main page and runs the offline payment password setup through a chain of input
 * dialogs and server replies. A page gets the callback through getCallBack(). onInputPassword asks
 * for the payment password and sends checkPayPassword. httpCallback then takes the returned token,
 * asks for a 6-digit offline password and calls registerOffline; the setOffPassword reply stores
 * that password's MD5 locally. The fields reset and offPassword carry state from each dialog to
 * the later reply, so those calls must run in this order on one instance.
 */
package com.ih.paywallet.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.frg.MyWallet_MainFrg;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.util.Constantparams;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

/**
 * 我的钱包，页面为MyWallet_MainFrg。
 * extra noTitle=1：作为主界面的一个标签打开，不显示返回按钮；
 * extra resetPayPssword=true：打开后直接重设脱机支付密码。
 * 脱机支付密码：先用checkPayPassword验证支付密码（回复data.token），再用setOffPassword设置，
 * 本地保存其MD5到offline_password。
 */
public class MyWallet_RegisterOnlineAct extends WalletAppFrameAct {

	/**
	 * 钱包首页的界面回调
	 */
	public interface UICallBack {
		/**
		 * 输入支付密码并设置脱机支付密码
		 * 
		 * @param reset 已设置过，需要重新设置（密码错误或更换了设备）
		 */
		void onInputPassword(boolean reset);

		/**
		 * 输入脱机支付密码
		 */
		void onInputSignPassword();

		void showDialog(String msg);
	}

	/**
	 * Built with this activity as its callback, so every reply comes back to httpCallback with the
	 * request's method name as reqUrl.
	 */
	private WalletHandler mHandler;
	/**
	 * Keeps the plain offline password from the registerOffline call until the setOffPassword
	 * reply, where only its MD5 is saved.
	 */
	private String offPassword = "";
	/**
	 * Remembered from onInputPassword so the second dialog, opened later in httpCallback, shows
	 * the same title.
	 */
	private boolean reset = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_register_online_act);
		mHandler = new WalletHandler(this, this);
		if (getIntent().getIntExtra("noTitle", 0) == 1) {
			_setLeftBackGone();
		}
		// The main page is added first; when resetPayPssword is set, the reset dialog then opens
		// straight away on top of it.
		toNextFragement(new MyWallet_MainFrg(), null);
		if (getIntent().getBooleanExtra("resetPayPssword", false)) {
			mCallBack.onInputPassword(true);
		}
	}

	/**
	 * Lets pages in this activity start the password dialogs without holding the activity's
	 * private fields.
	 */
	public UICallBack getCallBack() {
		return mCallBack;
	}

	/**
	 * A field initializer, so the callback already exists when onCreate may call onInputPassword.
	 */
	private UICallBack mCallBack = new UICallBack() {

		@Override
		public void onInputPassword(boolean isReset) {
			reset = isReset;
			inputDialog(isReset ? "重置脱机支付密码" : "开通脱机支付", "请输入支付密码",
					new InputListener() {
						@Override
						public void onInput(String password) {
							// Only the lower bound is checked here: a 5-digit entry shows the hint
							// and sends nothing, while 6 or more digits go to checkPayPassword.
							if (password.length() < 6) {
								showDialog("请输入6-12位密码");
							} else {
								mHandler.checkPayPassword(password);
							}
						}
					});
		}

		@Override
		public void onInputSignPassword() {
			inputDialog("脱机支付", "请输入脱机支付密码", new InputListener() {
				@Override
				public void onInput(String password) {
					String saved = SharedPreferencesUtil.getString(MyWallet_RegisterOnlineAct.this,
							"offline_password");
					// The entry is hashed the same way as when it was stored; a match clears
					// passwordError and any mismatch sets it.
					if (ActUtil.encryptForMD5(password).equals(saved)) {
						SharedPreferencesUtil.setValue(MyWallet_RegisterOnlineAct.this, "passwordError", false);
						showDialog("脱机支付已开启");
					} else {
						// 输错后须重新设置脱机支付密码
						SharedPreferencesUtil.setValue(MyWallet_RegisterOnlineAct.this, "passwordError", true);
						showDialog("脱机支付密码错误");
					}
				}
			});
		}

		@Override
		public void showDialog(String msg) {
			new WalletViewDialog(MyWallet_RegisterOnlineAct.this, "提示", msg).show();
		}
	};

	private interface InputListener {
		void onInput(String password);
	}

	/**
	 * Builds a numeric password field; the listener runs only on OK and gets the raw text, which
	 * may be empty. Cancel does nothing.
	 */
	private void inputDialog(String title, String hint, final InputListener listener) {
		final EditText edt = new EditText(this);
		edt.setHint(hint);
		edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(title).setView(edt)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onInput(edt.getText().toString());
					}
				}).show();
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		if (Constantparams.method_checkPayPassword.equals(reqUrl)) {
			// The token from data.token is captured as final, so the later registerOffline call
			// can send it.
			final String token = WalletJsonUtil.getString(WalletJsonUtil.getJSONData(result), "token");
			inputDialog(reset ? "重置脱机支付密码" : "开通脱机支付", "请设置6位脱机支付密码",
					new InputListener() {
						@Override
						public void onInput(String password) {
							// Exactly 6 digits are required: "12345" and "1234567" are both
							// rejected without a request.
							if (password.length() != 6) {
								mCallBack.showDialog("请输入6位脱机支付密码");
							} else {
								// Stored before the request, because the setOffPassword reply
								// needs the password to save its hash.
								offPassword = password;
								mHandler.registerOffline(token, password);
							}
						}
					});
		} else if (Constantparams.method_setOffPassword.equals(reqUrl)) {
			// On success it saves the hash, clears passwordError and sets change_device to "0", so
			// later sign-password checks compare against this new value.
			SharedPreferencesUtil.setString(this, "offline_password", ActUtil.encryptForMD5(offPassword));
			SharedPreferencesUtil.setValue(this, "passwordError", false);
			SharedPreferencesUtil.setString(this, "change_device", "0");
			mCallBack.showDialog("脱机支付密码设置成功");
		}
	}
}
