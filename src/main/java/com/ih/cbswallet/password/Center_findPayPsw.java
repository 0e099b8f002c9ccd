/*
 * Recovers the payment password in three server-checked steps, driven by PasswordHandler and its
 * httpCallback. The user first submits an ID number and name, and a successful check stores the
 * returned token in uuid and starts a 60-second countdown on the code button. The SMS code is then
 * sent with that uuid. Its reply supplies token and reveals the third layout, where a new password
 * is set using token. The statue field tracks the visible step so that the back key and back
 * button can step back or leave.
 */
package com.ih.cbswallet.password;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.AppFrameAct;
import com.ih.cbswallet.http.PasswordHandler;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.mallstore.util.PromptUtil;

/**
 * 个人中心—找回支付密码
 *
 */
public class Center_findPayPsw extends AppFrameAct {
    /**
     * 标题名称
     */
    public static final String TITLE_NAME = "修改密码";
    /**
     * 密码业务处理类
     */
    private PasswordHandler handler = new PasswordHandler(this, this);
    /**
     * Token from the user-info check, needed by checkSmsAuthCode; it stays empty until that reply
     * arrives.
     */
    private String uuid = "";
    /**
     * Token from the SMS-code check, passed to setPayPassword; it stays empty until the code is
     * accepted.
     */
    private String token = "";

    /**
     * 证件号、姓名输入框
     */
    private EditText findpay_passwordEt, findpay_nameEt;

    private EditText findpay_phonecodeEt;

    /**
     * 新密码输入框
     */
    private EditText findpay_newPasswordEt;
    /**
     * 新密码确认输入框
     */
    private EditText findpay_confirmNewPasswordEt;
    /**
     * 获取验证码
     */
    private Button obtCodeBtn;
    /**
     * 验证码提交
     */
    private Button findpay_commitCodeBtn;
    /**
     * 找回密码提交
     */
    private Button findpay_commitPayPswBtn;
    private TimeCount time;

    /**
     * 密码输入布局
     */
    private LinearLayout firstLayout, secondLayout, thirdLayout;

    /***
     * 记录当前布局
     */
    private int statue = R.id.secondLayout;

    public Center_findPayPsw() {

        super(1);
    }

    /**
     * Responses are told apart by reqUrl; any URL other than the two checks is treated as the
     * final password change succeeding.
     */
    @Override
    public void httpCallback(String reqUrl, String result) {
        if (reqUrl.equals(Constantparams.method_checkUserInfo)) {
            uuid = JsonUtil.getString(JsonUtil.getJSONData(result), "token");
            // statue stays at the first step's value, so back still leaves the screen while the
            // code is pending.
            statue = R.id.secondLayout;
            time.start();
        } else if (reqUrl.equals(Constantparams.method_checkSmsAuthCodeForWallet)) {
            token = JsonUtil.getString(JsonUtil.getJSONData(result), "token");
            statue = R.id.thirdLayout;
            thirdLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.GONE);
            // cancel stops the ticks, and the explicit onFinish call restores the button text and
            // clickability, which cancel alone does not do.
            time.cancel();
            time.onFinish();

        } else {
            PromptUtil.showToast(GLOBAL_CONTEXT, "密码修改成功", 90);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_findpaypsw);
        initView();
        // Created after initView because its callbacks touch obtCodeBtn; in this class it is only
        // started from httpCallback. It runs 60000 ms in total and ticks every 1000 ms.
        time = new TimeCount(60000, 1000);
    }

    private void initView() {
        findpay_passwordEt = (EditText) findViewById(R.id.findpay_passwordEt);
        findpay_nameEt = (EditText) findViewById(R.id.findpay_nameEt);

        findpay_phonecodeEt = (EditText) findViewById(R.id.findpay_phonecodeEt);
        findpay_newPasswordEt = (EditText) findViewById(R.id.findpay_newPasswordEt);
        findpay_confirmNewPasswordEt = (EditText) findViewById(R.id.findpay_confirmNewPasswordEt);
        findpay_commitCodeBtn = (Button) findViewById(R.id.findpay_commitCodeBtn);
        findpay_commitCodeBtn.setOnClickListener(listener);
        findpay_commitPayPswBtn = (Button) findViewById(R.id.findpay_commitPayPswBtn);
        findpay_commitPayPswBtn.setOnClickListener(listener);
        firstLayout = (LinearLayout) findViewById(R.id.firstLayout);
        secondLayout = (LinearLayout) findViewById(R.id.secondLayout);
        thirdLayout = (LinearLayout) findViewById(R.id.thirdLayout);
        obtCodeBtn = (Button) findViewById(R.id.obtCodeBtn);
        obtCodeBtn.setOnClickListener(listener);

        findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Both fields are read on every click but are used only by the code request.
            String id = findpay_passwordEt.getText().toString();
            String name = findpay_nameEt.getText().toString();
            switch (arg0.getId()) {
                case R.id.obtCodeBtn:
                    // The ID number is checked before the name, and both only need to be
                    // non-empty.
                    if (id.length() == 0) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请输入注册用的证件号");
                        return;
                    }
                    if (name.length() == 0) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请输入姓名");
                        return;
                    }
                    handler.checkUserInfo(id, name);
                    break;
                case R.id.findpay_commitCodeBtn:
                    String code = findpay_phonecodeEt.getText().toString();
                    if (code.length() == 0) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请输入验证码");
                        return;
                    }
                    // Relies on uuid set by the user-info reply; before that reply, uuid is still
                    // empty.
                    handler.checkSmsAuthCode(uuid, code);

                    break;
                case R.id.findpay_commitPayPswBtn:
                    String psw1 = findpay_newPasswordEt.getText().toString();
                    String psw2 = findpay_confirmNewPasswordEt.getText().toString();
                    // New passwords must be 6 to 12 characters, and length is checked before the
                    // two entries are compared. For example, "abc123" and "abc124" both pass the
                    // length checks and then fail the match.
                    if (psw1.length() < 6 || psw1.length() > 12) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请输入6-12位新密码");
                        return;
                    }
                    if (psw2.length() < 6 || psw2.length() > 12) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请输入6-12位确认密码");
                        return;
                    }
                    if (!psw2.equals(psw1)) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "两次密码输入不一致");
                        return;
                    }
                    handler.setPayPassword(psw1, token);
                    break;
                case R.id.app_back_imagebtn:
                    switchLayout();
                    break;
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            switchLayout();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * From the code step it finishes the activity. From the password step it shows the first two
     * layouts again, hides the third and resets statue. Any other statue value does nothing.
     */
    public void switchLayout() {
        switch (statue) {
            case R.id.secondLayout:
                finish();
                break;
            case R.id.thirdLayout:

                secondLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.VISIBLE);
                thirdLayout.setVisibility(View.GONE);
                statue = R.id.secondLayout;
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyBoardCancle();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that no tick updates the button after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void KeyBoardCancle() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            obtCodeBtn.setText("获取验证码");
            obtCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            obtCodeBtn.setClickable(false);
            // Shows whole seconds left, so 45300 ms displays "45", while keeping the button
            // disabled.
            obtCodeBtn.setText(millisUntilFinished / 1000 + "");
        }
    }

}
