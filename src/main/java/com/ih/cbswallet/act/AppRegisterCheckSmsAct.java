/*
 * A three-step sign-up wizard: the user enters a phone number, then an SMS code, then a password
 * twice. Each step inflates its own layout into mContentLayout, and mViewState records which step
 * is showing. One shared Listener enables the step's next image once the input length fits and
 * sends the step's request through TicketHandler or BaseHandler on click. The single HttpCallback
 * moves to the next step when a response arrives, matching reqUrl against Constantparams. The back
 * key and the header back button go back one step. A 60-second TimeCount locks the resend button
 * after each code request.
 */
package com.ih.cbswallet.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.mallstore.act.SMallAppFrameAct;

public class AppRegisterCheckSmsAct extends SMallAppFrameAct {
	/**
	 * Step identifiers held in mViewState; afterTextChanged, onClick, onKeyDown and the callback
	 * all switch on it to decide what an event means.
	 */
	public static final int ONE_VIEW = 1;
	public static final int TWO_VIEW = 2;
	public static final int THREE_VIEW = 3;

	private int mViewState = ONE_VIEW;

	private LinearLayout mContentLayout;
	private LayoutInflater mInflater;
	private ImageView mOneIv;
	private ImageView mTwoIv;
	private ImageView mThreeIv;

	private View mOneView;
	private View mTwoView;
	private View mThreeView;

	private EditText mPhoneNumEt;
	private EditText mCheckCodeEt;
	private EditText mPasswordAEt;
	private EditText mPasswordBEt;

	private Button mCheckCodeBtn;
	/**
	 * Created at the end of onCreate and started both by the first SMS response and by the resend
	 * button; it drives mCheckCodeBtn's label.
	 */
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header back listener is routed to Listener.onClick, which steps back one stage
		// according to mViewState.
		_setRightHomeGone();
		_setLeftBackListener(new Listener());
		setContentView(R.layout.forget_password_main_act);
		_setHeaderTitle("用户注册");
		mOneIv = (ImageView) findViewById(R.id.forget_password_main_iv_one);
		mOneIv.setOnClickListener(new Listener());
		// Each step's next image starts unclickable; afterTextChanged enables it only when the
		// input length fits.
		mOneIv.setClickable(false);
		mTwoIv = (ImageView) findViewById(R.id.forget_password_main_iv_two);
		mTwoIv.setOnClickListener(new Listener());
		mTwoIv.setClickable(false);
		mThreeIv = (ImageView) findViewById(R.id.forget_password_main_iv_three);
		mThreeIv.setOnClickListener(new Listener());
		mThreeIv.setClickable(false);
		mContentLayout = (LinearLayout) findViewById(R.id.forget_password_main_content);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setOneView();
		// 60000 ms total with 1000 ms ticks, so the resend label counts down from about 59
		// seconds.
		time = new TimeCount(60000, 1000);
	}

	/**
	 * Navigation call sites clear mContentLayout first, because addView appends the new step
	 * rather than replacing the old one.
	 */
	private void setOneView() {
		KeyBoardCancle();
		mViewState = ONE_VIEW;
		// A fresh layout is inflated on each entry, so coming back to step one shows an empty
		// phone field and callers reset the next image to unpressed.
		mOneView = mInflater.inflate(R.layout.forget_password_one_act, null);
		mPhoneNumEt = (EditText) mOneView.findViewById(R.id.forget_password_one_et_phone_num);
		mPhoneNumEt.addTextChangedListener(new Listener());
		mPhoneNumEt.setOnFocusChangeListener(new Listener());
		mContentLayout.addView(mOneView);
	}

	/**
	 * phoneNum is only displayed here; the number sent later is read again from mPhoneNumEt, which
	 * still holds the step-one field when moving forward.
	 */
	private void setTwoView(String phoneNum) {
		KeyBoardCancle();
		mViewState = TWO_VIEW;
		mTwoView = mInflater.inflate(R.layout.forget_password_two_act, null);
		mCheckCodeEt = (EditText) mTwoView.findViewById(R.id.forget_password_two_et_check_code);
		mCheckCodeEt.addTextChangedListener(new Listener());
		mCheckCodeEt.setOnFocusChangeListener(new Listener());
		mCheckCodeBtn = (Button) mTwoView.findViewById(R.id.forget_password_two_btn_check_code);
		TextView phoneNumTv = (TextView) mTwoView.findViewById(R.id.forget_password_two_phone_num);
		phoneNumTv.setText(phoneNum);
		mCheckCodeBtn.setOnClickListener(new Listener());
		mContentLayout.addView(mTwoView);
	}

	/**
	 * Both password fields feed the same watcher logic, which reads both values; only the second
	 * field scrolls into view on focus.
	 */
	private void setThreeView() {
		KeyBoardCancle();
		mViewState = THREE_VIEW;
		mThreeView = mInflater.inflate(R.layout.forget_password_three_act, null);
		mPasswordAEt = (EditText) mThreeView.findViewById(R.id.forget_password_three_et_password_a);
		mPasswordAEt.addTextChangedListener(new Listener());
		mPasswordBEt = (EditText) mThreeView.findViewById(R.id.forget_password_three_et_password_b);
		mPasswordBEt.addTextChangedListener(new Listener());
		mPasswordBEt.setOnFocusChangeListener(new Listener());
		mContentLayout.addView(mThreeView);
	}

	/**
	 * New instances are created for every registration, but they hold no state of their own and
	 * act on the activity's fields.
	 */
	class Listener implements TextWatcher, View.OnClickListener ,View.OnFocusChangeListener{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// The branch follows the current step, not the field that changed, so any change is
			// judged against the active step.
			switch (mViewState) {
			case ONE_VIEW:
				// Only the length is checked: 11 characters enables step one, while 10 or 12
				// leaves it disabled.
				if(s.length() == 11){
					mOneIv.setImageResource(R.drawable.app_fee_next_btn_pressed);
					mOneIv.setClickable(true);
				} else {
					mOneIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mOneIv.setClickable(false);
				}
				break;
			case TWO_VIEW:
				if(s.length() == 6){
					mTwoIv.setImageResource(R.drawable.app_fee_next_btn_pressed);
					mTwoIv.setClickable(true);
				} else {
					mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mTwoIv.setClickable(false);
				}
				break;
			case THREE_VIEW:
				String passwordA = mPasswordAEt.getText().toString();
				String passwordB = mPasswordBEt.getText().toString();
				// Both entries must have at least 6 characters; whether they match is checked only
				// on click.
				if(passwordA.length() >= 6 && passwordB.length() >= 6){
					mThreeIv.setImageResource(R.drawable.app_fee_ok_btn_pressed);
					mThreeIv.setClickable(true);
				} else {
					mThreeIv.setImageResource(R.drawable.app_fee_ok_btn_unpressed);
					mThreeIv.setClickable(false);
				}
				break;
			default:
				break;
			}
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mallstore_app_back_imagebtn:
				// Going back re-inflates the earlier step and greys out the later step's image.
				switch (mViewState) {
				case ONE_VIEW:
					finish();
					break;
				case TWO_VIEW:
					KeyBoardCancle();
					mContentLayout.removeAllViews();
					setOneView();
					mTwoIv.setImageResource(R.drawable.app_fee_point);
					mTwoIv.setClickable(false);
					mOneIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mOneIv.setClickable(false);
					break;
				case THREE_VIEW:
					KeyBoardCancle();
					mContentLayout.removeAllViews();
					setTwoView(mPhoneNumEt.getText().toString());
					mThreeIv.setImageResource(R.drawable.app_fee_point);
					mThreeIv.setClickable(false);
					mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mTwoIv.setClickable(false);
					break;
				}
				break;
			case R.id.forget_password_main_iv_one:
				// Nothing changes on screen here; step two appears only once the response reaches
				// httpCallback.
				mTicketHandler.getSmsAuthCode(mPhoneNumEt.getText().toString(), "1"); 
				break;
			case R.id.forget_password_main_iv_two:
				// uuid stays null until a getSmsAuthCode response arrives, so a code cannot be
				// checked before one has been requested.
				if (StringUtils.isNull(uuid)) {
					_setShowToast("请先获取校验码！");
					return;
				}
				mTicketHandler.checkSmsAuthCode(uuid,mCheckCodeEt.getText().toString());
				break;
			case R.id.forget_password_main_iv_three:
				String passwordA = mPasswordAEt.getText().toString();
				String passwordB = mPasswordBEt.getText().toString();
				// A mismatch stops here; a match sends the result of ActUtil.digesPSW, not the
				// typed text, with the phone number.
				if(!passwordA.equals(passwordB)){
					_setShowToast("两次输入的密码不同!");
					return;
				}
				mBaseHandler.register(mPhoneNumEt.getText().toString(), ActUtil.digesPSW(passwordA));
				break;
			case R.id.forget_password_two_btn_check_code:
				// Resend restarts the countdown at once; the callback will not rebuild step two,
				// because mViewState is already TWO_VIEW.
				mTicketHandler.getSmsAuthCode(mPhoneNumEt.getText().toString(), "1");
				time.start();
				break;
			}
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){  
                // Scrolls the enclosing view so the focused field's top offset becomes the scroll
                // position.
                scrollToBottom(findViewById(R.id.forget_password_sl),v);
            }
		}
		
	}

	/**
	 * Shared by both handlers; the branch is chosen by comparing reqUrl with the Constantparams
	 * method names.
	 */
	HttpCallback callback = new HttpCallback() {
		@Override
		public void httpCallback(String reqUrl, String result) {
			if (Constantparams.method_getSmsAuthCode.equals(reqUrl)) {
				String data=JsonUtil.getJSONData(result);
				// Overwritten on every code response, including resends, so the check uses the
				// latest uuid.
				uuid = JsonUtil.getString(data, "uuid");
				// Only the first response moves to step two; a resend sent from step two just
				// refreshes uuid.
				if (mViewState == ONE_VIEW) {
					mContentLayout.removeAllViews();
					setTwoView(mPhoneNumEt.getText().toString());
					mOneIv.setImageResource(R.drawable.app_fee_point);
					mOneIv.setClickable(false);
					mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mTwoIv.setClickable(false);
					time.start();
				}
			} else if (Constantparams.method_checkSmsAuthCode.equals(reqUrl)) {
				// Any code-check response leads to the password step; no result field is read
				// here.
				mContentLayout.removeAllViews();
				setThreeView();
				mTwoIv.setImageResource(R.drawable.app_fee_point);
				mTwoIv.setClickable(false);
				mThreeIv.setImageResource(R.drawable.app_fee_ok_btn_unpressed);
				mThreeIv.setClickable(false);
			}else if(Constantparams.method_register.equals(reqUrl)){
				_setShowToast("注册成功！");
				finish();
			}

		}
	};

	/**
	 * Field initialisers run in textual order, so callback is already assigned here; declaring
	 * these above it would pass null.
	 */
	private TicketHandler mTicketHandler = new TicketHandler(this, callback);
	private BaseHandler mBaseHandler = new BaseHandler(this,callback);
	private String uuid; 
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the header back button, then returns without calling super.onKeyDown for the
		// back key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			switch (mViewState) {
			case ONE_VIEW:
				finish();
				break;
			case TWO_VIEW:
				mContentLayout.removeAllViews();
				setOneView();
				mTwoIv.setImageResource(R.drawable.app_fee_point);
				mTwoIv.setClickable(false);
				mOneIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
				mOneIv.setClickable(false);
				break;
			case THREE_VIEW:
				mContentLayout.removeAllViews();
				setTwoView(mPhoneNumEt.getText().toString());
				mThreeIv.setImageResource(R.drawable.app_fee_point);
				mThreeIv.setClickable(false);
				mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
				mTwoIv.setClickable(false);
				break;
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void hideInputMethod() {
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the activity leaves the foreground.
		KeyBoardCancle();
	}

	@Override
	protected void onDestroy() {
		// Cancelled first so no later tick or finish touches mCheckCodeBtn after destruction.
		time.cancel();
		super.onDestroy();
	}
	
	public void KeyBoardCancle() {
		// peekDecorView returns null before the window decor exists; in that case there is nothing
		// to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	/**
	 * 滚动到底部
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		Handler mHandler = new Handler();

		// Posting runs the scroll as a later message on the calling thread's looper instead of
		// inside the focus callback.
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}

				// getTop is relative to the view's direct parent, so the offset is the field's
				// position inside that parent.
				int offset = inner.getTop();

				scroll.scrollTo(0, offset);
			}
		});
	}
	
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and lets the user request a new code.
			mCheckCodeBtn.setText("获取验证码");
			mCheckCodeBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mCheckCodeBtn.setClickable(false);
			// For example, 42000 ms left gives 42 in the label; integer division drops the
			// remainder.
			mCheckCodeBtn.setText(millisUntilFinished / 1000 + "秒后可重新发送验证码");
		}
	}

}
