/*
 * Shows a two-button dialog with a cancel button on the left and OK on the right; the type rule
 * chooses between a message and a password field. The right button always gets the caller's
 * listener. The left one shares it only when isTwoListener is true and otherwise just dismisses,
 * so a shared listener has to tell the buttons apart by view id. Values set before the first show,
 * such as setCancelBtn, are applied in initView during onCreate.
 */
package com.ih.cbswallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ih.cbswallet.R;

/**
 * 程序对话框带两个按钮
 */

public class Pay_PromptDialog extends Dialog {
	Activity context;
	private TextView mContentTv, mTitleTv;
	private Button btn_right;
	private Button btn_left;
	private EditText et_pwd;
	private View.OnClickListener mListener;
	private int type = 0;
	private String mTitleMsg, mContentMsg;
	/**
	 * An empty string means keep the layout's label, so passing "" to setCancelBtn is the same as
	 * never calling it.
	 */
	private String lefttxt="";
	private boolean isTwoListener;

	/**
	 * With this constructor mListener stays null, so only the left button does anything and it
	 * dismisses.
	 */
	public Pay_PromptDialog(Activity context) {
		super(context);
		this.context = context;
	}

    public Pay_PromptDialog(Activity context, int theme, int type, String tMsg, String cMsg, View.OnClickListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        mTitleMsg = tMsg;
        mContentMsg = cMsg;
        mListener = listener;

    }
	/**
	 * Same as the six-argument constructor, but also chooses whether the left button shares the
	 * listener.
	 */
	public Pay_PromptDialog(Activity context, int theme, int type, String tMsg, String cMsg, View.OnClickListener listener,boolean isTwoListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        mTitleMsg = tMsg;
        mContentMsg = cMsg;
        mListener = listener;
		this.isTwoListener = isTwoListener;
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.p_at_prompt_dialog);
		initView();

	}

	/**
	 * 初始化视图、设置相关属性
	 * 
	 */

	private void initView() {
		btn_left = (Button) findViewById(R.id.dialog_button_cancel);
		if (lefttxt.length()>0) {
			btn_left.setText(lefttxt);
		}
		btn_right = (Button) findViewById(R.id.dialog_button_ok);
		et_pwd = (EditText) findViewById(R.id.dialog_et_pwd);
		mTitleTv = (TextView) findViewById(R.id.dialog_tv_title);
		mContentTv = (TextView) findViewById(R.id.dialog_tv_content);
		// Type 0 shows the message only; any other value hides the message and shows the password
		// field.
		if (type == 0) {
			et_pwd.setVisibility(View.GONE);
		} else {
			et_pwd.setVisibility(View.VISIBLE);
			mContentTv.setVisibility(View.GONE);
		}
		mTitleTv.setText(mTitleMsg);
		mContentTv.setText(mContentMsg);



		if (isTwoListener) {
			btn_left.setOnClickListener(mListener);
		}else {
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		// Set unconditionally, so with a null listener the OK button has no click action.
		btn_right.setOnClickListener(mListener);
	}
	/**
     * 设置左侧按钮
     */
    public void setCancelBtn(String txt) {
        lefttxt=txt;
    }
    /**
     * 获取密码
     */
    public String getPassword() {
        // Only valid after onCreate has run; before that et_pwd is null.
        return et_pwd.getText().toString();
    }
    /**
     * 获取 Dialog 类型
     */
    public int getType() {
        return type;
    }
    /**
     * 获取标题信息
     */
    public String getTitleMsg() {
        return mTitleMsg;
    }

	@Override
	public void show() {
	
	    if (!context.isFinishing()) {
	    	 super.show();
	    }
	}
}
