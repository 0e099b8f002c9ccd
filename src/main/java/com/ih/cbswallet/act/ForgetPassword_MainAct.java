/*
 * Runs a three-step password reset: phone number, SMS code, then the new password typed twice.
 * Each step clears mContentLayout and inflates its own layout into it, and mViewState records
 * which step is showing so the shared Listener, the back key and the back arrow know what to do.
 * The three step icons double as next/OK buttons, and afterTextChanged enables one only when its
 * step's input is long enough. Step one moves to step two only in httpCallback, once the SMS code
 * reply arrives. Step two moves to step three locally, but only with a uuid from that reply.
 */
package com.ih.cbswallet.act;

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
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.gis.android.StringUtils;

public class ForgetPassword_MainAct extends AppFrameAct {
	
	/**
	 * Step icons that act as buttons; each starts unclickable and is enabled by afterTextChanged
	 * once its step's input passes the length check.
	 */
	private ImageView mOneIv, mTwoIv, mThreeIv;
	private LinearLayout mContentLayout;
	private LayoutInflater mInflater;
	private View mOneView, mTwoView, mThreeView;
	private Button mCheckCodeBtn;
	public static final int ONE_VIEW = 1;
	public static final int TWO_VIEW = 2;
	public static final int THREE_VIEW = 3;
	/**
	 * Current step; the text watcher, the click handler and both back paths switch on it, so every
	 * setXxxView sets it before adding listeners.
	 */
	private int mViewState = ONE_VIEW;
	private EditText mPhoneNumEt, mCheckCodeEt, mPasswordAEt, mPasswordBEt;
	/**
	 * Set from the SMS code reply; step two's next click refuses to advance while
	 * StringUtils.isNull(uuid) holds, and setPassword sends it back with the code.
	 */
	private String uuid;
	/**
	 * Sixty-second countdown, ticking once a second, that locks the resend button on step two.
	 */
	private TimeCount time;
	/**
	 * Passes this activity as the callback, so replies land in httpCallback below.
	 */
	private TicketHandler mTicketHandler = new TicketHandler(this,this);
	
	public ForgetPassword_MainAct() {
		super(1);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_setRightHomeGone();
		_setLeftBackListener(new Listener());
		setContentView(R.layout.forget_password_main_act);
		mOneIv = (ImageView) findViewById(R.id.forget_password_main_iv_one);
		mOneIv.setOnClickListener(new Listener());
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
		time = new TimeCount(60000, 1000);
	}
	
	private void setOneView(){
		KeyBoardCancle();
		mViewState = ONE_VIEW;
		// A fresh layout is inflated each time a step is entered, so going back gives empty fields
		// with new listeners; the caller's removeAllViews drops the old tree.
		mOneView = mInflater.inflate(R.layout.forget_password_one_act, null);
		mPhoneNumEt = (EditText) mOneView.findViewById(R.id.forget_password_one_et_phone_num);
		mPhoneNumEt.addTextChangedListener(new Listener());
		mPhoneNumEt.setOnFocusChangeListener(new Listener());
		mContentLayout.addView(mOneView);
	}
	
	/**
	 * Shows phoneNum as a label on step two; the caller must clear mContentLayout first, since
	 * addView appends.
	 */
	private void setTwoView(String phoneNum){
		KeyBoardCancle();
		mViewState = TWO_VIEW;
		mTwoView = mInflater.inflate(R.layout.forget_password_two_act, null);
		mCheckCodeEt = (EditText) mTwoView.findViewById(R.id.forget_password_two_et_check_code);
		mCheckCodeEt.addTextChangedListener(new Listener());
		mCheckCodeEt.setOnFocusChangeListener(new Listener());
		mCheckCodeBtn = (Button) mTwoView.findViewById(R.id.forget_password_two_btn_check_code);
		((TextView) mTwoView.findViewById(R.id.forget_password_two_phone_num)).setText(phoneNum);
		mCheckCodeBtn.setOnClickListener(new Listener());
		mContentLayout.addView(mTwoView);
	}
	
	/**
	 * Both password fields get the text watcher because the OK icon depends on both lengths; only
	 * the second field gets the focus scroll.
	 */
	private void setThreeView(){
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

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		// The SMS code request is sent from step one and from the resend button; only the step one
		// case swaps views and starts the countdown here, while the resend path starts it in
		// onClick.
		if(Constantparams.method_getSmsAuthCode.equals(reqUrl)){
			uuid = JsonUtil.getString(JsonUtil.getJSONData(result), "uuid");
			if(mViewState == ONE_VIEW){
				mContentLayout.removeAllViews();
				setTwoView(mPhoneNumEt.getText().toString());
				// Marks step one as done and shows step two's icon as a disabled next button until
				// six characters are typed.
				mOneIv.setImageResource(R.drawable.app_fee_point);
				mOneIv.setClickable(false);
				mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
				mTwoIv.setClickable(false);
				time.start();
			}
		}else if(Constantparams.method_checkSmsAuthCode.equals(reqUrl)){
			
		}else if(Constantparams.method_setPassword.equals(reqUrl)){
			// Reset succeeded, so the screen closes and the success toast is shown.
			finish();
			_setShowToast("密码重置成功！");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back walks one step back, just as the back-arrow branch of onClick does; on step one it
		// closes the screen.
		if(KeyEvent.KEYCODE_BACK == keyCode){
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
				// Rebuilds step two with the number still held by mPhoneNumEt, which keeps
				// pointing at the field from the last setOneView; the countdown is not restarted
				// here.
				setTwoView(mPhoneNumEt.getText().toString());
				mThreeIv.setImageResource(R.drawable.app_fee_point);
				mThreeIv.setClickable(false);
				mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
				mTwoIv.setClickable(false);
				break;
			default:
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
		KeyBoardCancle();
	}

	@Override
	protected void onDestroy() {
		// Cancel the countdown so onTick and onFinish no longer touch mCheckCodeBtn once the
		// screen is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void KeyBoardCancle() {
		View view = getWindow().peekDecorView();//这里获得View
		if (view != null) {//这里记得要，因为getWindowToken()是个地址，当为空时则获取不到
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);//，得到InputMethodManager的实例，强制隐藏软件盘
		}
	}
	
	/**
	 * One listener class serves every field and button; each method branches on mViewState or on
	 * the view id, so the many instances hold no state of their own.
	 */
	class Listener implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			switch (mViewState) {
			case ONE_VIEW:
				// An 11-character phone number enables step one's next icon; typing a tenth digit
				// leaves it disabled, the eleventh enables it, and deleting one disables it again.
				if(s.length() == 11){
					mOneIv.setImageResource(R.drawable.app_fee_next_btn_pressed);
					mOneIv.setClickable(true);
				}else{
					mOneIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mOneIv.setClickable(false);
				}
				break;
			case TWO_VIEW:
				// Exactly six characters of SMS code enable next; a seventh disables it again.
				if(s.length() == 6){
					mTwoIv.setImageResource(R.drawable.app_fee_next_btn_pressed);
					mTwoIv.setClickable(true);
				}else{
					mTwoIv.setImageResource(R.drawable.app_fee_next_btn_unpressed);
					mTwoIv.setClickable(false);
				}
				break;
			case THREE_VIEW:
				// Reads both fields rather than s, since an edit to either one can complete the
				// pair; each needs at least six characters, and matching is checked only on click.
				String passwordA = mPasswordAEt.getText().toString();
				String passwordB = mPasswordBEt.getText().toString();
				if(passwordA.length() >= 6 && passwordB.length() >= 6){
					mThreeIv.setImageResource(R.drawable.app_fee_ok_btn_pressed);
					mThreeIv.setClickable(true);
				}else{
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
			case R.id.forget_password_main_iv_one:
				// Requests the SMS code; the view changes only when the reply reaches
				// httpCallback.
				mTicketHandler.getSmsAuthCode(mPhoneNumEt.getText().toString(), "2");
				break;
			case R.id.forget_password_main_iv_two:
				// Blocks the move to step three until an SMS code reply has supplied a uuid.
				if(StringUtils.isNull(uuid)){
					_setShowToast("请先获取校验码！");
				}else{
					mContentLayout.removeAllViews();
					setThreeView();
					mTwoIv.setImageResource(R.drawable.app_fee_point);
					mThreeIv.setImageResource(R.drawable.app_fee_ok_btn_unpressed);
					mThreeIv.setClickable(false);
				}
				break;
			case R.id.forget_password_main_iv_three:
				String passwordA = mPasswordAEt.getText().toString();
				String passwordB = mPasswordBEt.getText().toString();
				// A mismatch shows a toast and sends nothing.
				if(!passwordA.equals(passwordB)){
					_setShowToast("两次输入的密码不同!");
				}else{
					// Sends the password through ActUtil.digesPSW rather than as typed, together
					// with the entered code and the uuid from the SMS reply.
					mTicketHandler.setPassword(mPhoneNumEt.getText().toString(), ActUtil.digesPSW(passwordA),
							mCheckCodeEt.getText().toString(), uuid);
				}
				break;
			case R.id.forget_password_two_btn_check_code:
				mTicketHandler.getSmsAuthCode(mPhoneNumEt.getText().toString(), "2");
				// Resending also restarts the sixty-second lock on this button.
				time.start();
				break;
			// On-screen back arrow; same step handling as onKeyDown.
			case R.id.app_back_imagebtn:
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
				default:
					break;
				}
			default:
				break;
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
        	if(hasFocus){
        		// Scrolls forget_password_sl so the focused field's top edge becomes the scroll
        		// offset.
        		scrollToBottom(findViewById(R.id.forget_password_sl), v);
        	}
		}
		
	}
	
	/**
	 * Posts the scroll instead of doing it at once, so it runs after the current event is handled;
	 * inner.getTop() is relative to inner's parent and is used directly as the vertical offset.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Either view may be null, for example if findViewById finds nothing; then nothing
				// scrolls.
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getTop();
				scroll.scrollTo(0, offset);
			}
		});
	}
	
		/**
		 * Counts down the resend lock: each tick disables mCheckCodeBtn and shows the seconds
		 * left, and onFinish restores the label and clickability.
		 */
		class TimeCount extends CountDownTimer{
			
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Restores the button label and lets the user request another code.
				mCheckCodeBtn.setText("获取验证码");
				mCheckCodeBtn.setClickable(true);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				mCheckCodeBtn.setClickable(false);
				// Integer division truncates, so 59999 ms left shows 59 and 999 ms shows 0.
				mCheckCodeBtn.setText(millisUntilFinished/1000 + "秒后可重新发送验证码");
			}
			
		}
}
