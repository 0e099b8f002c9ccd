/*
 * Collects a wallet transfer amount, an optional note of at most 10 characters and a payment
 * password, then submits them in two network steps. The submit button validates the input and
 * calls WalletHandler.walletTransfer; its reply, handled in httpCallback, supplies the payment_sn
 * that confirmTransfer needs, and the confirm reply opens the finish screen with a masked name and
 * phone. When the launching intent carries "amount", the amount field is locked, and product code
 * "0020" goes straight to confirmTransfer with the intent's own payment_sn.
 */
package com.ih.paywallet.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.paywallet.R;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.CashTextWatcher;
import com.ih.paywallet.util.Constantparams;
import com.ih.paywallet.util.NewNumberKeyboardUtil;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

/**
 * 
* @ClassName: Pay_Transfer_Input
* @Description: 钱包转账输入界面
 */
public class Pay_Transfer_Input extends WalletAppFrameAct implements  NewNumberKeyboardUtil.BtnNewListener{

	private WalletViewDialog dialog;
	private EditText zMoney,zCommentEt,zpsw;
	private ImageView zCommentIcon;
	private WalletHandler mHandler;
	private String money; //转账金额
	private String name;//转账名字
	private String phone;//转账电话
	private TextView balance,chineseCash;
	private Button commitBtn;
	/**
	 * psw is kept in a field because the second step in httpCallback needs it after the click has
	 * returned; the "" defaults let the "0020" comparison run when no preset amount was passed.
	 */
	private String psw,product_code="",order_code="";
	@Override
	public void httpCallback(String reqUrl, String result) {
		// First step done: the server's payment_sn and the password typed at click time are sent
		// on, so confirmation always follows a successful walletTransfer reply.
		if (Constantparams.method_walletTransfer.equals(reqUrl)) {
			String payment_sn = WalletJsonUtil.getString(WalletJsonUtil.getJSONData(result), "payment_sn");
			mHandler.confirmTransfer(payment_sn, psw,product_code,order_code);
		} else if (Constantparams.method_confirmTransfer.equals(reqUrl)) {
			Intent intent = new Intent(Pay_Transfer_Input.this,
					Pay_ByOtherPhone_Finish.class);
			// money is the value read at the last click, so the success text shows the amount that
			// was actually submitted.
			intent.putExtra("Name", "您已成功向"+ActUtil.hideName(name) +"("+ActUtil.hidePhone(phone)+")转账 ￥" + money);
			intent.putExtra("title", "钱包转账");
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_transfer_input);
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		initView();
		mHandler = new WalletHandler(Pay_Transfer_Input.this,
				Pay_Transfer_Input.this);
		_setHeaderTitle("钱包转账");
	}
	/**
	 * Cleared when the amount comes from the intent, so onResume does not open the number keyboard
	 * over a locked field.
	 */
	private boolean changeMoney=true;

	
	private void initView() {
		balance = (TextView) findViewById(R.id.new_b2_input_money_balance);
		balance.setText(getIntent().getStringExtra("balance"));
		chineseCash=(TextView)findViewById(R.id.new_b2_input_chineseCash);
		zCommentEt = (EditText) findViewById(R.id.new_b2_input_zCommentEt);
		zpsw = (EditText) findViewById(R.id.new_b2_input_password);
		zMoney = (EditText) findViewById(R.id.new_b2_input_money_et);
		zMoney.addTextChangedListener(new CashTextWatcher("50000",zMoney,chineseCash));
		zMoney.setHint("转账金额");
		if(getIntent().hasExtra("amount")){
			product_code = getIntent().getStringExtra("product_code");
			order_code = getIntent().getStringExtra("order_code");
			zMoney.setText(getIntent().getStringExtra("amount"));
			zMoney.setEnabled(false);
			changeMoney=false;
		}
		balance.setText(getIntent().getStringExtra("balance"));
		commitBtn = (Button) findViewById(R.id.new_b2_input_money_next_btn);
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				money = zMoney.getText().toString();
				String comment = zCommentEt.getText().toString();
				psw = zpsw.getText().toString();
				// The checks run in order and the first failure stops the submit; when isNum
				// rejects the amount this branch adds no dialog of its own.
				if (money.length() == 0) {
					dialog = new WalletViewDialog(Pay_Transfer_Input.this, "提示",
							"请输入有效金额");
					dialog.show();
				} else if (!ActUtil.isNum(money, Pay_Transfer_Input.this)) {
				} else if (comment.length() > 10){
					dialog = new WalletViewDialog(Pay_Transfer_Input.this, "提示",
							"摘要不能超过10个字");
					dialog.show();
				} else if(psw.length()<6){
					dialog = new WalletViewDialog(Pay_Transfer_Input.this, "提示",
							"请输入6-12位密码");
					dialog.show();
				}else if(product_code.equals("0020")){
					mHandler.confirmTransfer(getIntent()
							.getStringExtra("payment_sn"), psw,product_code,order_code);
				}else {
					mHandler.walletTransfer(phone, name, money, comment,product_code,order_code);
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both the shared static flag and an editable amount are required before the custom
		// keyboard popup is attached to zMoney.
		if(NewNumberKeyboardUtil.ISOPENKEYBOARD&&changeMoney){
			NewNumberKeyboardUtil.setPopupWindow(Pay_Transfer_Input.this,
					zMoney, R.id.new_b2_input_money_linearLayout, true , commitBtn, true);
			NewNumberKeyboardUtil.setInterface(Pay_Transfer_Input.this);
		}
	}

	@Override
	public void btnAction() {
		
	}
	
}
