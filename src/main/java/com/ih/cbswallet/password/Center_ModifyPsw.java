/*
 * Collects the old password and a new password typed twice, checks them locally, and sends the
 * change through PasswordHandler, which reports back into httpCallback. Which password is changed
 * depends on the launching intent: an extra named "paypassword" routes to modifyOnlinePassword,
 * and "userpassword" routes to modifyAcountPassword. The layout must be set in onCreate before
 * initView looks up its views.
 */
package com.ih.cbswallet.password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.AppFrameAct;
import com.ih.cbswallet.http.PasswordHandler;
import com.ih.mallstore.util.PromptUtil;

/***
 * 个人中心——修改支付密码或登录密码
 *
 */
public class Center_ModifyPsw extends AppFrameAct {

    /**
     * 标题名称
     */
    public static final String TITLE_NAME = "修改密码";
    /**
     * 密码业务处理类
     */
    private PasswordHandler handler = new PasswordHandler(this, this);


    /**
     * 原密码输入框New
     */
    private EditText mOldPasswordEtNew;
    /**
     * 新密码输入框
     */
    private EditText mNewPasswordEt;
    /**
     * 新密码确认输入框
     */
    private EditText mNewPasswordConfirmEt;
    /**
     * 修改密码按钮
     */
    private Button mModifyPasswordBtn;


    private String uuid;

    /**
     * 原密码布局
     */
    private RelativeLayout oldPswLayout;

    public Center_ModifyPsw() {
        super(1);
    }

    /**
     * Every response that reaches this callback is treated as success. A toast is shown and the
     * screen closes, without any check of reqUrl or result.
     */
    @Override
    public void httpCallback(String reqUrl, String result) {
        PromptUtil.showToast(GLOBAL_CONTEXT, "密码修改成功", 90);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_center_modify);
        initView();
    }

    private void initView() {

        mModifyPasswordBtn = (Button) findViewById(R.id.at_modify_btn_modifypassword);
        mModifyPasswordBtn.setText("修    改");
        // The listener reads the three fields only when clicked, so assigning them further down in
        // initView is still in time.
        mModifyPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String psw0 = mOldPasswordEtNew.getText().toString();
                String psw1 = mNewPasswordEt.getText().toString();
                String psw2 = mNewPasswordConfirmEt.getText().toString();
                // Lengths are checked in the order old, new, confirmation, and the first failure
                // ends the click. For example, a 5-character old password gets the old-password
                // prompt even if the new entries also fail.
                if (psw0.length() < 6 || psw0.length() > 12) {
                    PromptUtil.showToast(GLOBAL_CONTEXT, "请输入6-12位原密码");
                    return;
                }
                if (psw1.length() < 6 || psw1.length() > 12) {
                    PromptUtil.showToast(GLOBAL_CONTEXT, "请输入6-12位新密码");
                    return;
                }
                if (psw2.length() < 6 || psw2.length() > 12) {
                    PromptUtil.showToast(GLOBAL_CONTEXT, "请重新输入6-12位新密码");
                    return;
                } else if (!psw1.equals(psw2)) {
                    PromptUtil.showToast(GLOBAL_CONTEXT, "两次密码不一致");
                    return;
                } else if (getIntent().hasExtra("paypassword")) {
                    handler.modifyOnlinePassword(psw0, psw1);
                } else if (getIntent().hasExtra("userpassword")) {
                    handler.modifyAcountPassword(psw0, psw1);
                }
            }
        });

        mOldPasswordEtNew = (EditText) findViewById(R.id.modify_password_old);
        mOldPasswordEtNew.setVisibility(View.VISIBLE);
        mNewPasswordEt = (EditText) findViewById(R.id.at_modify_password_new);
        mNewPasswordEt.setHint("请输入新密码");
        mNewPasswordConfirmEt = (EditText) findViewById(R.id.at_modify_password_new_confirm);
        mNewPasswordConfirmEt.setHint("请重新输入新密码");
    }

}
