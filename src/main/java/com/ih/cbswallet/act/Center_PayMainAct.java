/*
 * Lets the user pay for the order whose id arrives in the launching intent's "order_id" extra. One
 * option sends a pay request through TicketHandler, and the other opens the voucher screen for a
 * result. The pay reply comes back through httpCallback. There the payment info is pulled from the
 * JSON and handed to InitTask. Results from child screens are read in onActivityResult, which
 * closes this screen with result code 1 on success or 2 when a child returned 1.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.http.InitTask;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.view.Pay_DialogAct;

/**
 * 支付
 *
 */
public class Center_PayMainAct extends AppFrameAct{

    private Pay_DialogAct dialog;

    private TicketHandler mTicketHandler = new TicketHandler(this, this);

    public Center_PayMainAct () {
        super(1);
    }

    /**
     * These are compared case-insensitively with the "pay_result" extra in onActivityResult.
     */
    public static final String R_SUCCESS = "success";
    public static final String R_FAIL = "fail";
    public static final String R_CANCEL  = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_pay_mian_act);
        findViewById(R.id.pay_pattern_layout_unionpay)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The launching intent must carry extras with "order_id", or getExtras()
                        // gives nothing to read from.
                        mTicketHandler.pay(getIntent().getExtras().getString("order_id"));
                    }
                });

        findViewById(R.id.pay_pattern_layout_voucher)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle= new Bundle();
                        bundle.putString("order_id", getIntent().getExtras().getString("order_id"));
                        Intent intent = new Intent(Center_PayMainAct.this, Center_VoucherPayAct.class);
                        intent.putExtras(bundle);
                        // The request code 0 is never checked, because onActivityResult switches
                        // only on resultCode.
                        startActivityForResult(intent, 0);
                    }
                });
    }

    public void httpCallback(String reqUrl, String result) {
        super.httpCallback(reqUrl, result);
        if (Constantparams.method_pay.equals(reqUrl)) {
            String id = null;
            try {
                // Any of the three parse exceptions leaves id null, so no InitTask is started.
                id = JsonUtil.getPayInfo(result);
            } catch (GlbsHttpRequestFailureException e) {
                e.printStackTrace();
            } catch (GlbsServerReturnCodeFaitureError e) {
                e.printStackTrace();
            } catch (GlbsServerReturnJsonError e) {
                e.printStackTrace();
            }
            // Both null and empty ids are skipped.
            if (id != null && !id.equals("")) {
                new InitTask(this).execute(id);
            }
        }else if(Constantparams.method_cancel.equals(reqUrl)){
            // A cancel reply shows the toast and then closes this screen.
            _setShowToast("订单取消成功!");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("uppay", "onActivityResult() +++");
        // RESULT_OK reads pay_result from the returned data. Only "success" closes the screen,
        // passing the value on with result code 1. "fail" and "cancel" leave the screen open. Any
        // other code leaves it open too.
        switch (resultCode) {
            case RESULT_OK:
                // For RESULT_OK, data must be non-null and carry "pay_result".
                String mResult = data.getExtras().getString("pay_result");
                if (mResult.equalsIgnoreCase(R_SUCCESS)) {
                    Intent intent = new Intent();
                    setResult(1,intent.putExtra("pay_result", data.getExtras().getString("pay_result")));
                    finish();
                } else if (mResult.equalsIgnoreCase(R_FAIL)) {
                } else if (mResult.equalsIgnoreCase(R_CANCEL)) {
                }
                break;
            case 1:
                // A child that returns result code 1 makes this screen finish with code 2 and no
                // data.
                setResult(2);
                finish();
                break;
        }
        System.out.println(resultCode);
    }


}
