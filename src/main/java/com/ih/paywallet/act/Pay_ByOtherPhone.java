/*
 * Runs the screen where the user asks someone else to pay the order passed in as a serializable
 * extra, either by entering or picking a phone number or by sending the order to a help platform
 * with no recipient. On the phone path, a number reaches queryexistUser from the hint row, the
 * custom keyboard (btnAction) or the contact picker (onActivityResult then setContact).
 * httpCallback handles each result by method name, and a confirm dialog's OK button in listener
 * sends replaceApply. The replaceApply result opens the finish screen, worded by payByContact. The
 * fields phone, usercode, name, dialog and inSearch are shared between these steps, so each step
 * reads what the previous one stored.
 */
package com.ih.paywallet.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.paywallet.R;
import com.ih.cbswallet.bean.JsonMessage;
import com.ih.mallstore.bean.OrderInfoBean;
import com.ih.paywallet.bean.PayWalletNameBean;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.paywallet.util.NewNumberKeyboardUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.WalletViewDialog;

import java.util.ArrayList;

/**
 * 找人代付
 */
public class Pay_ByOtherPhone extends WalletAppFrameAct implements
		NewNumberKeyboardUtil.BtnNewListener {

	/**
	 * Recipient display name, set from the contact's display name or from a chosen account; read
	 * only when the success text is built after a phone-based request.
	 */
	private String name;
	/**
	 * The logged-in account's phone, compared with every entered number so the user cannot ask
	 * themselves to pay.
	 */
	private String userphone = "";

	/**
	 * Currently shown list dialog; the contact number chooser dismisses it through this field.
	 */
	AlertDialog alert;
	/**
	 * Shared by both list choosers; their click handlers read it later, so whichever chooser was
	 * built last owns its contents.
	 */
	CharSequence[] items;
	/**
	 * Check-box icons given fixed 45x45 px bounds in initView, because setCompoundDrawables draws
	 * with the bounds as set.
	 */
	Drawable checked, uncheck;

	/**
	 * Most recent WalletViewDialog; the OK branch of listener dismisses whatever this holds, so a
	 * confirm dialog must be stored here before it is shown.
	 */
	private WalletViewDialog dialog;
	private WalletHandler walletHandler;
	OrderInfoBean infoBean;
	private TextView amountTxt;
	private TextView hintTxtByInput;

	private TextView checkbox1, checkbox2;
	private View exline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_by_others);
		// initView reads this order's amount at once, so the screen needs the extra to be present.
		infoBean = (OrderInfoBean) getIntent().getSerializableExtra(
				"社区参数bean");
		// 设置标题
		this._setHeaderTitle("找人代付");
		userphone = SharedPreferencesUtil.getString(getApplicationContext(),
				"phone");
		initView();

		// 隐藏默认header
		this._setHeaderGone();

		setHeader();

		// Created after the views are set up; the replies to its requests reach httpCallback,
		// which tells them apart by method name.
		walletHandler = new WalletHandler(this, this);
	}

	/**
	 * Fills the custom header bar; both of its buttons go through listener, where home opens the
	 * home screen and back finishes this screen.
	 */
	private void setHeader() {
		View layout = findViewById(R.id.zy_app_heder_layout_sp1);
		TextView textView = (TextView) layout
				.findViewById(R.id.mallstore_app_header_title_tv);
		textView.setVisibility(View.VISIBLE);
		textView.setText("手机号代付");
		ImageButton imageButton = (ImageButton) layout
				.findViewById(R.id.mallstore_app_back_home_imagebtn);
		imageButton.setOnClickListener(listener);
		imageButton.setVisibility(View.VISIBLE);
		ImageButton imageback = (ImageButton) layout
				.findViewById(R.id.mallstore_app_back_imagebtn);
		imageback.setOnClickListener(listener);
		imageback.setVisibility(View.VISIBLE);
	}

	private RelativeLayout listLayout;
	private LinearLayout hintLayout, cancelBtn, hiddenLayout;
	private ScrollView padScrollView;
	private TextView enptyView;
	private View contentView;
	private EditText inPutEt;
	private Button nextBtn;
	private TextView toContacelayout;

	private void initView() {
		checked = getResources().getDrawable(R.drawable.wallet_check_box);
		// 45 px square; without bounds the compound drawable would not appear.
		checked.setBounds(0, 0, 45, 45);

		uncheck = getResources().getDrawable(R.drawable.wallet_uncheck_box);
		uncheck.setBounds(0, 0, 45, 45);

		ClickListener clickListener = new ClickListener();
		exline = findViewById(R.id.exline);

		contentView = (View) findViewById(R.id.b2_in_money_phone_contentView);
		enptyView = (TextView) findViewById(R.id.b2_in_money_phone_enptyView);
		padScrollView = (ScrollView) findViewById(R.id.b2_in_money_phone_padScrollView);
		inPutEt = (EditText) findViewById(R.id.b2_in_money_phone_num_et);
		cancelBtn = (LinearLayout) findViewById(R.id.b2_in_money_phone_cancelBtn);

		// The keypad area stays hidden until the custom keyboard takes it over in onResume.
		padScrollView.setVisibility(View.GONE);
		
		amountTxt = (TextView) findViewById(R.id.amountTxt);
		amountTxt.setText("￥" + infoBean.getAmount());

		checkbox1 = (TextView) findViewById(R.id.checkbox1);
		// Phone mode is the starting state, matching checkbox1 in listener.
		checkbox1.setCompoundDrawables(checked, null, null, null);
		checkbox1.setOnClickListener(listener);

		checkbox2 = (TextView) findViewById(R.id.checkbox2);
		checkbox2.setCompoundDrawables(uncheck, null, null, null);
		checkbox2.setOnClickListener(listener);

		nextBtn = (Button) findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(listener);

		hintTxtByInput = (TextView) findViewById(R.id.b2_in_money_phone_hintTxtByInput);

		// listLayout and hintLayout are assigned below, which works only because text changes
		// arrive after initView has returned.
		inPutEt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Typing keeps phone in step with the field; the first character turns the list
				// white again after the gray search state, and clearing the field hides the hint
				// row.
				if (s.length() > 0) {
					if (s.length() == 1) {
						listLayout.setBackgroundColor(Color.WHITE);
					}
					hintLayout.setVisibility(View.VISIBLE);
					phone = s.toString();
					hintTxtByInput.setText("给  " + s.toString() + " 代付");
				} else {
					if (inSearch) {
						listLayout.setBackgroundColor(Color.GRAY);
					}
					hintLayout.setVisibility(View.GONE);
				}
			}
		});
		cancelBtn = (LinearLayout) findViewById(R.id.b2_in_money_phone_cancelBtn);
		hiddenLayout = (LinearLayout) findViewById(R.id.b2_in_money_phone_hiddenLayout);
		// The hint row stays hidden until text is entered; tapping it starts the check of the
		// number.
		hintLayout = (LinearLayout) findViewById(R.id.b2_in_money_phone_hintLayout);
		hintLayout.setVisibility(View.GONE);
		hintLayout.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		inPutEt.setOnClickListener(clickListener);
		toContacelayout = (TextView) findViewById(R.id.b2_in_money_phone_toContacelayout);
		listLayout = (RelativeLayout) findViewById(R.id.b2_in_money_phone_listLayout);

		toContacelayout.setOnClickListener(clickListener);
	}

	/**
	 * 搜索栏、取消、通讯录及查询的点击事件监听类
	 */
	private final class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// 点击搜索栏
			if (id == R.id.b2_in_money_phone_num_et) {
				// The guard keeps repeated taps from shifting the content up again; entering
				// search raises the content by 50 dp over 300 ms and slides the cancel button in
				// from 150 px.
				if (!inSearch) {
					inSearch = true;
					// 缓慢上移动画及布局
					postTranslateDur(-ImageUtil.dip2px(
							Pay_ByOtherPhone.this, 50), 300);
					startAnimationUp(150, 0);
					hiddenLayout.setVisibility(View.GONE);
					listLayout.setBackgroundColor(Color.GRAY);
				}
			// 点击取消
			} else if (id == R.id.b2_in_money_phone_cancelBtn) {
				// Leaves search mode and reverses the raise.
				runAction();
			// 点击查找通讯录
			} else if (id == R.id.b2_in_money_phone_toContacelayout) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// Request code 4 is the one onActivityResult handles.
				startActivityForResult(intent, 4);
			// 点击查询
			} else if (id == R.id.b2_in_money_phone_hintLayout) {
				// Fewer than 11 characters or a failed isCellphone check only shows a toast; for
				// example, a 10-digit entry never reaches the server.
				if (inPutEt.getText().length() < 11
						|| !ActUtil.isCellphone(inPutEt.getText().toString())) {
					JsonMessage message = new JsonMessage();
					PromptUtil.showToast(Pay_ByOtherPhone.this, "请输入11位手机号");
				} else {
					if (inPutEt.getText().toString().equals(userphone)) {
						new WalletViewDialog(Pay_ByOtherPhone.this, "提示",
								"请勿输入当前帐号的手机号").show();
					} else {
						// The reply is handled in the method_queryexistUser branch of
						// httpCallback.
						walletHandler.queryexistUser(inPutEt.getText()
								.toString());
					}
				}
			}
		}
	}

	/**
	 * Account chosen from a query-by-phone reply.
	 */
	private PayWalletNameBean bean = new PayWalletNameBean();
	private ArrayList<PayWalletNameBean> payWalletNameBeans = new ArrayList<PayWalletNameBean>();
	/**
	 * True while the search layout is raised; the animation listeners and the last step of
	 * postTranslateDur read it to decide the cancel button's visibility and the final margin.
	 */
	private boolean inSearch = false;

	@Override
	protected void onResume() {
		super.onResume();
		// The custom number keyboard is set up only when its global flag is on; registering this
		// activity lets the keyboard call btnAction.
		if (NewNumberKeyboardUtil.ISOPENKEYBOARD) {
			NewNumberKeyboardUtil.setPopupWindow(this, inPutEt,
					R.id.b2_in_money_phone_padView, true, cancelBtn, false);
			NewNumberKeyboardUtil.setGoneView(padScrollView);
			NewNumberKeyboardUtil.setInterface(Pay_ByOtherPhone.this);
		}
	}

	/**
	 * phone is the number under request, from typing, a contact or the keyboard; usercode comes
	 * from the queryexistUser reply and is sent by the confirm OK.
	 */
	private String phone = "", usercode = "";

	@Override
	public void httpCallback(String reqUrl, String result) {
		// Three replies are handled; any other method name is ignored.
		if (Constantparams.method_queryContactByPhone.equals(reqUrl)) {
			// 按手机号查询账号的回调
			payByContact = true;
			payWalletNameBeans = WalletJsonUtil
					.getContactByPhone(result);
			// No accounts shows "not opened"; several accounts show a chooser; exactly one goes
			// through a status check and a confirm dialog.
			if (payWalletNameBeans.size() > 0) {
				if (payWalletNameBeans.size() != 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("该手机号绑定多个账号，请选择");
					// One extra slot holds the cancel entry; for example, 3 accounts fill indexes
					// 0 to 2 and index 3 is cancel.
					items = new CharSequence[payWalletNameBeans.size() + 1];
					for (int i = 0; i < payWalletNameBeans.size(); i++) {
						items[i] = "(" + ActUtil.hideName(payWalletNameBeans.get(i).getName()) + ") "
								+ payWalletNameBeans.get(i).getPhone();
					}
					items[payWalletNameBeans.size()] = "取消";
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// 最后一项为取消
							if (item != payWalletNameBeans.size()) {
								bean = payWalletNameBeans.get(item);
								name = bean.getName();
								// Status "1" sends the request straight away with the chosen
								// account's usercode and phone, "0" and "2" show why it cannot,
								// and any other value does nothing.
								if (bean.getWallet_status().equals("1")) {
									walletHandler.replaceApply(
											infoBean.getProduce_code(),
											infoBean.getCode(), ActUtil.getCashs(infoBean.getAmount()),
											bean.getUsercode(),
											bean.getPhone());
								} else if (bean.getWallet_status().equals("0")) {
									setMess(bean.getPhone(), "没有开通手机银行");
								} else if (bean.getWallet_status().equals("2")) {
									setMess(bean.getPhone(), "手机银行不能用");
								}
							}
						}
					});
					alert = builder.create();
					alert.show();
				} else {
					bean = payWalletNameBeans.get(0);
					name = payWalletNameBeans.get(0).getName();
					String numberPhone = payWalletNameBeans.get(0).getPhone();
					String hideName = "是否确定找("+ActUtil.hideName(name)+")代付？";
					String status = payWalletNameBeans.get(0).getWallet_status();

					// Here any status other than "1" or "2", including "0", is reported as not
					// opened.
					if ("1".equals(status)) {
						dialog = new WalletViewDialog(Pay_ByOtherPhone.this,
								numberPhone, hideName, "取   消",
								"确   定", listener);
						dialog.show();
					} else if ("2".equals(status)) {
						setMess(numberPhone, "手机银行不能用");
					} else {
						setMess(numberPhone, "没有开通手机银行");
					}
				}
			} else {
				setMess(phone, "没有开通手机银行");
			}
		} else if (Constantparams.method_replaceApply.equals(reqUrl)) {
			// 代付申请返回
			if (!payByContact) {
				Intent intent = new Intent(Pay_ByOtherPhone.this,
						Pay_ByOtherPhone_Finish.class);
				intent.putExtra("Name", "已成功发送至求助平台");
				startActivity(intent);
			} else {
				// Phone-based requests first show a notice, then open the finish screen with the
				// masked name and masked phone; an empty or null name leaves only the masked phone
				// in the parentheses.
				dialog = new WalletViewDialog(this, "提示", "请求已发出",
						"确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								Intent intent = new Intent(
										Pay_ByOtherPhone.this,
										Pay_ByOtherPhone_Finish.class);
								String hidephone = "";
								if (name != null && name.length() > 0) {
									hidephone = ActUtil.hideName(name);
								}
								intent.putExtra(
										"Name",
										"您已成功向" + hidephone + "("
												+ ActUtil.hidePhone(phone)
												+ ")发出代付请求");
								startActivity(intent);
							}
						});
				dialog.show();
			}
		} else if (Constantparams.method_queryexistUser.equals(reqUrl)) {
			// 调用查询手机号是否存在
			usercode = WalletJsonUtil.getString(
					WalletJsonUtil.getJSONData(result), "usercode");
			// An empty usercode means the number has no account; the confirm dialog is stored in
			// the dialog field so the OK button can dismiss it.
			if (usercode.length() > 0) {
				String hideName = "是否确定找("+ActUtil.hidePhone(phone)+")代付？";
				dialog = new WalletViewDialog(this, "", hideName,
						"取   消", "确   定", listener);
				dialog.show();
			} else {
				setMess(phone, "该手机号没有注册");
			}
		}
	}

	/**
	 * 提示框
	 * 
	 * @param phone
	 *            电话
	 * @param mess
	 *            提示信息
	 */
	private void setMess(String phone, String mess) {
		// Shows a one-button notice with mess only and stores it in dialog, replacing the earlier
		// reference.
		JsonMessage message = new JsonMessage();
		message.setMessage(mess);
		message.setCode(phone);
		dialog = new WalletViewDialog(Pay_ByOtherPhone.this, "提示", mess, "确   定");
		dialog.show();
	}

	// 取消按钮的水平平移动画
	public void startAnimationUp(int dx_s, int dx_e) {
		AnimationSet animationSetList = new AnimationSet(true);
		final TranslateAnimation translateAnimation_in = new TranslateAnimation(
				dx_s, dx_e, 0, 0);
		translateAnimation_in.setDuration(300);
		animationSetList.addAnimation(translateAnimation_in);
		cancelBtn.startAnimation(animationSetList);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (inSearch) {
					cancelBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!inSearch) {
					cancelBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Only dy is applied, added to the content's top margin.
	 */
	public void postTranslate(float dx, float dy) {
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		llp.topMargin += (int) dy;
		contentView.setLayoutParams(llp);
	}

	/**
	 * Offset already applied during the current postTranslateDur run.
	 */
	float _dy = 0;
	private Handler mHandler = new Handler();

	/**
	 * Moves the content by dy in steps posted to the main-thread handler, each step applying the
	 * target for the elapsed time minus what is already applied. For example, dy = -150 px over
	 * 300 ms gives -0.5 px/ms; at 120 ms the target is -60, so with -40 applied the step adds -20.
	 */
	protected void postTranslateDur(float dy, final float durationMs) {
		_dy = 0;
		final float incrementPerMs = dy / durationMs;
		final long startTime = System.currentTimeMillis();

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long now = System.currentTimeMillis();
				// The clamp makes the last step land exactly on dy.
				float currentMs = Math.min(durationMs, now - startTime);

				postTranslate(0, incrementPerMs * currentMs - _dy);
				_dy = incrementPerMs * currentMs;
				if (currentMs < durationMs) {
					mHandler.post(this);
				} else {
					// The int casts drop fractions at each step, so the margin is set exactly to
					// -50 dp or 0 according to inSearch.
					RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) contentView
							.getLayoutParams();
					if (inSearch) {
						llp.topMargin = -ImageUtil.dip2px(
								Pay_ByOtherPhone.this, 50);
					} else {
						llp.topMargin = 0;
					}
					contentView.setLayoutParams(llp);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			// data is null when the picker is cancelled; the picked contact's id is the last path
			// segment of the returned URI.
			if (data != null) {
				Uri result = data.getData();
				String contactId = result.getLastPathSegment();
				Cursor cursor = getContentResolver().query(
						ContactsContract.Data.CONTENT_URI,
						new String[] { ContactsContract.Data.CONTACT_ID,
								ContactsContract.Data.DISPLAY_NAME },
						"contact_id=?", new String[] { contactId }, null);

				// 读取通讯录的姓名
				if (cursor.moveToFirst()) {
					name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
				}
				cursor.close();

				// 读取通讯录的号码
				String queryString = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
						+ " = ?";
				// Collects every phone number stored for the same contact id.
				Cursor phones = getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, queryString, new String[] { contactId }, null);
				ArrayList<String> phonelist = new ArrayList<String>();
				if (phones != null) {
					while (phones.moveToNext()) {
						phonelist
								.add(phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					}
					phones.close();
				}
				items = new CharSequence[phonelist.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = phonelist.get(i);
				}
				// Several numbers show a chooser, one is used directly, and none passes an empty
				// string on.
				if (items.length > 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("请选择电话号码");
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									phone = items[item].toString();
									// Closed through the alert field before the number is checked.
									alert.dismiss();
									setContact(phone);
								}
							});
					alert = builder.create();
					alert.show();
				} else if (items.length == 1) {
					phone = items[0].toString();
					setContact(phone);
				} else {
					phone = "";
					setContact(phone);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Removes dashes and spaces, for example "138-0013 8000" becomes "13800138000", stores the
	 * result in phone, then rejects the user's own number and invalid formats before querying.
	 */
	private void setContact(String phone) {
		System.out.println("1.phont = " + phone);
		phone = phone.replace("-", "");
		phone = phone.replace(" ", "");
		this.phone = phone;
		System.out.println("2.phont = " + phone);

		if (phone.equals(userphone)) {
			new WalletViewDialog(this, "提示", "请勿输入当前帐号的手机号").show();
		} else {
			if (ActUtil.isCellphone(phone)) {
				walletHandler.queryexistUser(phone);
			} else {
				PromptUtil.showToast(this, "手机号码格式不正确");
			}
		}
	}

	@Override
	public void btnAction() {
		phone = inPutEt.getText().toString();
		setContact(phone);
	}


    /**
     * Shared handler for the confirm dialogs' OK, the header buttons, both mode check boxes and
     * the next button.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.view_dialog_button_ok) {
					// Phone-based confirmation sends replaceApply with the usercode and phone
					// fields; payByContact true makes the reply show the contact success notice.
					dialog.dismiss();
					payByContact = true;
                    walletHandler.replaceApply(infoBean.getProduce_code(), infoBean.getCode(), ActUtil.getCashs(infoBean.getAmount()), usercode, phone);
            } else if (id == R.id.mallstore_app_back_home_imagebtn) {
                    ActUtil.showHome(Pay_ByOtherPhone.this);
            } else if (id == R.id.mallstore_app_back_imagebtn) {
                    finish();
            } else if (id == R.id.checkbox1) {
					// Phone mode shows the search and contact rows and hides the next button.
					checkbox1.setCompoundDrawables(checked, null, null, null);
					checkbox2.setCompoundDrawables(uncheck, null, null, null);
					nextBtn.setVisibility(View.GONE);
					exline.setVisibility(View.VISIBLE);

					toContacelayout.setVisibility(View.VISIBLE);
					findViewById(R.id.b2_in_money_phone_query_layout).setVisibility(View.VISIBLE);
            } else if (id == R.id.checkbox2) {
					// Platform mode hides the phone rows and shows the next button.
					checkbox1.setCompoundDrawables(uncheck, null, null, null);
					checkbox2.setCompoundDrawables(checked, null, null, null);
					toContacelayout.setVisibility(View.GONE);
					exline.setVisibility(View.GONE);
					findViewById(R.id.b2_in_money_phone_query_layout).setVisibility(View.GONE);

					nextBtn.setVisibility(View.VISIBLE);
            } else if (id == R.id.nextBtn) {
					// No recipient is sent; payByContact false sends the reply straight to the
					// finish screen.
					payByContact = false;
					walletHandler.replaceApply(infoBean.getProduce_code(), infoBean.getCode(), ActUtil.getCashs(infoBean.getAmount()), null, null);
            }
        }
    };
	/**
	 * Chooses how the replaceApply reply is shown; it starts as true.
	 */
	private boolean payByContact=true;

    private void runAction() {
        // inSearch is cleared first so the animation end hides the cancel button and the margin
        // settles at 0; clearing the text then hides the hint row through the watcher.
        inSearch = false;
        postTranslateDur(ImageUtil.dip2px(Pay_ByOtherPhone.this, 50), 300);
        startAnimationUp(0, 150);
        hiddenLayout.setVisibility(View.VISIBLE);
        listLayout.setBackgroundColor(Color.WHITE);
        inPutEt.setText("");
    }
}
