/*
 * Builds a list of four password actions and opens the matching screen when one is tapped, gated
 * by a wallet status flag read from shared preferences. initView inflates one row per entry of
 * module_c and pairs it by index with module_drawable_c. Each row's clickable layout gets a view
 * id counted up from 13, and ClickListener maps those ids back to actions. The order of the two
 * arrays, the starting value of mIdTag and the case labels must therefore stay in step.
 */
package com.ih.cbswallet.password;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.AppFrameAct;
import com.ih.cbswallet.http.WalletHandler;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.paywallet.act.MyWallet_RegisterOnlineAct;

/**
 * 个人中心密码管理列表
 */
public class Center_WalletAct extends AppFrameAct {
    // 定义组件
    private String[] module_c = {"修改支付密码", "找回支付密码", "修改登录密码", "重置手势密码"};
    private LinearLayout moduleLl_c;

    /**
     * Starting id for the rows; after initView it has advanced by one per row, reaching 17 with
     * four entries.
     */
    private int mIdTag = 13;
    /**
     * Must have the same length and order as module_c, since both are indexed by the same loop
     * counter.
     */
    private int[] module_drawable_c = {R.drawable.icon_m1, R.drawable.icon_m2, R.drawable.icon_m3, R.drawable.icon_m4};

    WalletHandler wallethandler = new WalletHandler(this, this);

    public Center_WalletAct() {
        super(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_center);
        initView();
    }

    private void initView() {

        ClickListener listener = new ClickListener();
        moduleLl_c = (LinearLayout) this.findViewById(R.id.center_main_ll_module);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < module_c.length; i++) {
            View view = mInflater.inflate(R.layout.center_main_item, null);
            RelativeLayout rl = (RelativeLayout) view
                    .findViewById(R.id.center_main_item_rl_layout);
            rl.setOnClickListener(listener);
            // The row's id encodes its position: row 0 gets 13 and row 3 gets 16, which are the
            // values the switch in ClickListener tests.
            rl.setId(mIdTag);
            TextView tv = (TextView) view.findViewById(R.id.center_main_item_tv_name);
            tv.setText(module_c[i]);

            Drawable img = getResources().getDrawable(module_drawable_c[i]);
            // Icons get a fixed 40 by 40 pixel bound, because setCompoundDrawables draws a
            // drawable only within bounds already set on it.
            img.setBounds(0, 0, 40, 40);
            tv.setCompoundDrawables(img, null, null, null);

            // The last row hides its divider; 8 is the value of View.GONE.
            if (i + 1 == module_c.length) {
                view.findViewById(R.id.center_main_item_iv_divider)
                        .setVisibility(8);
            }

            moduleLl_c.addView(view);
            mIdTag++;
        }
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String is_open_paycard = SharedPreferencesUtil.getString(Center_WalletAct.this, "is_open_paycard");
            // 跳转对象
            Intent intent = null;
            switch (v.getId()) {
                case 13: {//修改支付密码
                    // The paying actions are refused when the stored flag equals "___no_data___"
                    // or "0".
                    if (is_open_paycard.equals("___no_data___") || "0".equals(is_open_paycard)) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请开通钱包或使用已开通的账号登录");
                        return;
                    }
                    intent = new Intent(Center_WalletAct.this, Center_ModifyPsw.class);
                    intent.putExtra("paypassword",true);
                    break;
                }
                case 14: {//找回支付密码
                    if (is_open_paycard.equals("___no_data___") || "0".equals(is_open_paycard)) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请开通钱包或使用已开通的账号登录");
                        return;
                    }
                    intent = new Intent(Center_WalletAct.this, Center_findPayPsw.class);
                    break;
                }
                // Changing the login password is not gated by the stored flag.
                case 15: {//修改登录密码
                    intent = new Intent(Center_WalletAct.this, Center_ModifyPsw.class);
                    intent.putExtra("userpassword",true);
                    break;
                }
                case 16: {//重置手势密码
                    // Resetting the gesture password also refuses "1", which the two
                    // payment-password actions accept.
                    if (is_open_paycard.equals("___no_data___") || "0".equals(is_open_paycard) || "1".equals(is_open_paycard)) {
                        PromptUtil.showToast(GLOBAL_CONTEXT, "请开通离线支付或使用已开通的账号登录");
                        return;
                    }
                    intent = new Intent(Center_WalletAct.this, MyWallet_RegisterOnlineAct.class);
                    intent.putExtra("resetPayPssword",true);
                    break;
                }
            }
            startActivity(intent);
        }

    }


}
