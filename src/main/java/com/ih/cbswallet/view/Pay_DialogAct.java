/*
 * Shows a one-button dialog with either a message or, when type is non-zero, a password field in
 * place of the message. Settings are kept in fields and applied in initView during onCreate, so
 * setCancelBtn must be called before the dialog is first shown for its text to appear. With no
 * listener the button just dismisses. With a listener, the caller handles the tap and can read
 * getPassword, and the dialog stays open unless that listener dismisses it.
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
 * 程序对话框类
 */

public class Pay_DialogAct extends Dialog {
	Activity context;
	private TextView mContentTv, mTitleTv;
	private Button btn_right;
	private EditText et_pwd;
	private View.OnClickListener mListener;
	private int type = 0;
	private String mTitleMsg, mContentMsg;
    private String btntxt=null;

	/**
	 * This constructor leaves title, content and listener null and type 0, so the dialog shows the
	 * message area and its button only dismisses.
	 */
	public Pay_DialogAct(Activity context) {
		super(context);
		this.context = context;
	}

    /**
     * app对话框构造
     * @param context 父控件
     * @param theme 风格
     * @param type 对话框类型
     * @param tMsg 显示对话框的标题信息
     * @param cMsg 显示对话框的内容信息
     * @param listener 监听
     */
    public Pay_DialogAct(Activity context, int theme, int type, String tMsg, String cMsg, View.OnClickListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.type = type;
        mTitleMsg = tMsg;
        mContentMsg = cMsg;
        mListener = listener;

    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.p_pay_dialog);
		initView();

	}

	/**
	 * 初始化视图、设置相关属性
	 * 
	 */

	private void initView() {

		btn_right = (Button) findViewById(R.id.pay_dialog_button_ok);
		// null means no custom text, so the layout's own label stays.
		if (btntxt !=null) {
			btn_right.setText(btntxt);
		}
		et_pwd = (EditText) findViewById(R.id.pay_dialog_et_pwd);
		mTitleTv = (TextView) findViewById(R.id.dialog_tv_title);
		mContentTv = (TextView) findViewById(R.id.pay_dialog_tv_content);
		// Type 0 shows the message only; any other value hides the message and shows the password
		// field, though the content text is still set.
		if (type == 0) {
			et_pwd.setVisibility(View.GONE);
		} else {
			et_pwd.setVisibility(View.VISIBLE);
			mContentTv.setVisibility(View.GONE);
		}
		mTitleTv.setText(mTitleMsg);
		mContentTv.setText(mContentMsg);


        if (mListener != null) {
            btn_right.setOnClickListener( mListener);
        } else {
            btn_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

	}

	@Override
	public void show() {
	
	    if (!context.isFinishing()) {
	    	 super.show();
	    }
	}
    /**
     * 获取输入的密码
     */
    public String getPassword() {
        // Only valid after onCreate has run; before that et_pwd is null.
        return et_pwd.getText().toString();
    }
    
    /**
     * 获取dialog类型
     */
    public int getType() {
        return type;
    }

    /**
     * 返回标题信息
     */
    public String getTitleMsg() {
        return mTitleMsg;
    }
    /**
     * 设置按钮文字
     */
    public void setCancelBtn(String txt) {
        // Sets the text of the only button, pay_dialog_button_ok, and must be called before the
        // first show.
        btntxt=txt;
    }
}
