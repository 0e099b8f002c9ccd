/*
 * Registration screen built on AppFrameAct: it collects a phone number and a password typed twice,
 * validates them when submit is pressed, and sends the phone number with a digest of the password
 * through BaseHandler.register. The reply arrives in httpCallback, which sets result code 1,
 * closes the screen and shows a success toast. When the confirm field gains focus, the form
 * scrolls to keep it in view, and pausing the screen hides the soft keyboard.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ih.cbswallet.R;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.gis.android.StringUtils;

/**
 *  注册界面
 */
public class AppRegisterAct extends AppFrameAct {

    public final static String TITLE_NAME = "修改密码";

    /**
     * 提交按钮
     */
    private Button mModifyPasswordBtn;

    /**
     * 手机号
     */
    private EditText mOldPasswordEt;

    /**
     * 密码
     */
    private EditText mNewPasswordEt;
    /**
     * 确认密码
     */
    private EditText mNewPasswordConfirmEt;

    private BaseHandler mBaseHandler = new BaseHandler(this, this);
    private TicketHandler mTicketHandler = new TicketHandler(this, this);
    private String uuid;

    private ForgetPassword_MainAct.TimeCount time;
    public AppRegisterAct() {
        super(1);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        _setRightHomeGone();
        setContentView(R.layout.register_act);

        initView();
    }

    private void initView() {

        Listener listener = new Listener();

        // 提交
        mModifyPasswordBtn = (Button) findViewById(R.id.at_modify_btn_modifypassword);


        mModifyPasswordBtn.setOnClickListener(listener);
        // 输入的手机号
        mOldPasswordEt = (EditText) findViewById(R.id.at_modify_password_old);
        // 输入的密码
        mNewPasswordEt = (EditText) findViewById(R.id.at_modify_password_new);

        // 确认密码
        mNewPasswordConfirmEt = (EditText) findViewById(R.id.at_modify_password_new_confirm);

        // When the confirm field gains focus, the scroll container moves so the field is brought
        // into view above the keyboard.
        mNewPasswordConfirmEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollToBottom(findViewById(R.id.app_register_sl), v);  //获取焦点View
                }
            }
        });

    }

    /**
     * Http消息回调
     *
     * @param reqUrl 服务器的URL
     * @param result 服务器响应的数据
     */
    @Override
    public void httpCallback(String reqUrl, String result) {
        // After the base class handles a reply, the screen is treated as done: the caller gets
        // result code 1, then the screen finishes and shows a toast.
        super.httpCallback(reqUrl, result);
        setResult(1);
        finish();
        _setShowToast("注册成功！");

    }



    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is left.
        KeyBoardCancle();
    }

    /**
     * 键盘遮挡问题梳理 主要针对EditText
     * <p/>
     * 该函数为静态函数
     */

    public static void scrollToBottom(final View scroll, final View inner) {
        // The scroll is posted to the message queue so that it runs after layout has given inner
        // its position. The new Handler binds to the calling thread's looper, so this must be
        // called from a thread that has one, such as the UI thread.
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // getTop is measured from inner's own parent, so the offset matches the scroll
                // content only when inner sits directly in it.
                int offset = inner.getTop();
                scroll.scrollTo(0, offset);
            }
        });
    }

    @Override
    public void KeyBoardCancle(){

        // peekDecorView returns null if the window has no decor yet; in that case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    public class Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.at_modify_btn_modifypassword:

                    // Checks run in order and the first failure shows its toast and stops. The
                    // phone number must be exactly 11 characters, so a 10-digit entry is rejected.
                    if (StringUtils.isEmptyEditText(mOldPasswordEt)) {
                        _setShowToast("请输入手机号！");
                        return;
                    }
                    if (mOldPasswordEt.getText().length() != 11) {
                        _setShowToast("请正确输入11位手机号");
                        return;
                    }
                    if (StringUtils.isEmptyEditText(mNewPasswordEt)) {
                        _setShowToast("请输入密码!");
                        return;
                    }
                    if (StringUtils.isEmptyEditText(mNewPasswordConfirmEt)) {
                        _setShowToast("请确认输入密码!");
                        return;
                    }

                    if (!mNewPasswordEt.getText().toString().equals(mNewPasswordConfirmEt.getText().toString())) {
                        _setShowToast("两次密码输入的不相同！");
                        return;
                    }
                    // The two fields are already known to be equal here, so this rejects any
                    // password shorter than 6 characters: "12345" fails and "123456" passes.
                    if ((mNewPasswordEt.getText().toString()).length() < 6 && (mNewPasswordConfirmEt.getText().toString()).length() < 6) {
                        _setShowToast("密码长度限制为6-12位！");
                        return;
                    }

                    String password = mNewPasswordEt.getText().toString();
                    // Only the digest from ActUtil.digesPSW is sent; the plain password never
                    // leaves this method.
                    password = ActUtil.digesPSW(password); //密码取摘要
                    mBaseHandler.register(mOldPasswordEt.getText().toString(), password);


                    break;


                default:
                    break;
            }
        }
    }

}
