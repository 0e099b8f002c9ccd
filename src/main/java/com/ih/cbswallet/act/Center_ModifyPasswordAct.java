/*
 * Checks a password-change form and, when the old, new and confirm fields pass, sends digested old
 * and new passwords through the ticket handler. Any HTTP callback then sets result code 1 and
 * closes the screen. Giving focus to the confirm field scrolls the enclosing scroll view so the
 * confirm row comes into view.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.gis.android.StringUtils;

/**
 * 修改密码界面
 */
public class Center_ModifyPasswordAct extends AppFrameAct {
	public static final String TITLE_NAME = "修改密码";
	private EditText mOldPasswordEt;
	private EditText mNewPasswordEt;
	private EditText mNewPasswordConfirmEt;
	private Button mModifyPasswordBtn;
	private TicketHandler mTicketHandler;

	public Center_ModifyPasswordAct() {
		super(1);
		// The handler is created in the constructor, before onCreate, and receives this activity
		// for both of its arguments.
		mTicketHandler = new TicketHandler(this, this);
	}

	public class Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.at_modify_btn_modifypassword:
				String old_password = mOldPasswordEt.getText().toString();
				String new_password = mNewPasswordEt.getText().toString();
				String after_new_password = mNewPasswordConfirmEt.getText().toString();
				// The checks run in order; the first one that fails shows its toast and stops, and
				// the request is sent only when all of them pass.
				if (StringUtils.isEmptyEditText(mOldPasswordEt)) {
					_setShowToast("请输入旧密码！");
				} else if (StringUtils.isEmptyEditText(mNewPasswordEt)) {
					_setShowToast("请输入新密码！");
				} else if (new_password.length() < 6 && after_new_password.length() < 6) {
					_setShowToast("密码长度限制6-12位！");
				} else if (StringUtils.isEmptyEditText(mNewPasswordConfirmEt)) {
					_setShowToast("请输入确认密码！");
				} else if (!mNewPasswordEt.getText().toString().equals(mNewPasswordConfirmEt.getText().toString())) {
					_setShowToast("两次密码输入的不相同！");
				} else {
					// Both passwords go through ActUtil.digesPSW first, so the handler receives
					// only their digested forms.
					mTicketHandler.modifyPassword(ActUtil.digesPSW(mOldPasswordEt.getText().toString()),
							ActUtil.digesPSW(mNewPasswordEt.getText().toString()));
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_modify_password_act);
		initView();
	}

	private void initView() {
		Listener listener = new Listener();
		mModifyPasswordBtn = (Button) findViewById(R.id.at_modify_btn_modifypassword);
		mModifyPasswordBtn.setOnClickListener(listener);
		mOldPasswordEt = (EditText) findViewById(R.id.at_modify_password_old);
		mNewPasswordEt = (EditText) findViewById(R.id.at_modify_password_new);
		mNewPasswordConfirmEt = (EditText) findViewById(R.id.at_modify_password_new_confirm);
		mNewPasswordConfirmEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					scrollToBottom(findViewById(R.id.center_modify_password_sl),
							findViewById(R.id.at_modify_password_new_confirm_layout));
				}
			}
		});
	}

	/**
	 * 方法说明：获取焦点滚动
	 * 参数：@param scroll 父滚动视图ScrollView
	 * 参数：@param inner 子view
	 */
	public static void scrollToBottom(final View scroll, final View inner) {
		// Posting defers the scroll until the current message finishes, so it runs after the focus
		// change has been handled; new Handler() binds to the calling thread's looper, here the UI
		// thread.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				// getTop is relative to the parent, so scrolling to it puts the inner view at the
				// top when that view is a direct child of the scroll view's content.
				int offset = inner.getTop();
				scroll.scrollTo(0, offset);
			}
		});
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		super.httpCallback(reqUrl, result);
		// Result code 1 is set and the screen is closed whatever the result string holds.
		setResult(1);
		finish();
	}
}
