/*
 * Starts the UnionPay payment plugin for one transaction number and asks the user to install the
 * plugin when the result code calls for it. A non-cancelable notice is shown before the background
 * step and dismissed after it. The return code of startPay is kept in a field between
 * doInBackground and onPostExecute.
 */
package com.ih.cbswallet.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ih.mallstore.util.Constantparams;
import com.unionpay.UPPayAssistEx;

/**
 * 启动银联支付控件，未安装时提示安装
 */
public class InitTask extends AsyncTask<String, Void, Boolean> {
    /**
     * 提示控件
     */
    private AlertDialog dialog;
    private String orderInfo = null;
    private Activity activity = null;
    
    /**
     * Stays -1 until startPay returns; onPostExecute reads this value.
     */
    private int ret = -1;

    public InitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // 设置控件
        dialog = new AlertDialog(activity) {
        };
        dialog.setTitle("提示信息");
        dialog.setMessage("请稍等正在获取订单交易信息!");
        dialog.setCancelable(false);
        if(!activity.isFinishing()) dialog.show();
    }

    @Override
    protected Boolean doInBackground(String... tn) {
        String spId = "<sp-id>";
        String sysprovider = "<sys-provider>";
        // "00" 银联正式环境，"01" 银联测试环境
        if (Constantparams.url_api.startsWith("https")) {
        	ret = UPPayAssistEx.startPay(activity, spId, sysprovider, tn[0], "00");
		} else {
			ret = UPPayAssistEx.startPay(activity, null, null, tn[0], "01");
		}
        return true;
    }

	@Override
    protected void onPostExecute(Boolean isErr) {
        super.onPostExecute(isErr);
        dialog.dismiss();

        // Both 2 and the starting value -1 lead to the install prompt.
        if(ret == 2 ||ret == -1){
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			
			// The install action sits on the negative button, labelled 确定, while the positive 取消
			// button only closes the prompt.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UPPayAssistEx.installUPPayPlugin(activity);
						}
					});

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							return;
						}
					});

			builder.create().show();
        }
        
    }

	public static final String USE_TEST_MODE = "UseTestMode";
	/**
	 * 指定安全控件类型
	 */
	public static final String SECURITY_CHIP_TYPE = "SecurityChipType";
	public static final String SP_ID = "SpId";// 银联分配的商户号
	public static final String SYS_PROVIDE = "SysProvide";// 系统提供商编码
	public static final String PAY_DATA = "PayData";// 订单信息
 }
