/*
 * Shared reply handler for the group-buying requests. It shows a progress dialog while a request
 * runs, hides it on any outcome, and turns the server's JSON envelope into one of three actions.
 * Return code 0 hands the data part to the subclass's onResult; three session-related codes send
 * the user to login and close the activity; every other code shows the server's message in an
 * alert. Transport failures show a fixed connectivity alert instead.
 */
package com.sellatec.groupon.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ih.impl.util.LogUtil;
import com.ih.impl.xml.XmlParse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.AlertDialogUtils;
import com.lidroid.xutils.util.LogUtils;
import com.sellatec.groupon.bean.Groupon_HttpJsonBean;
import com.sellatec.groupon.utils.ActUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 数据请求后回调
 */
public abstract class Groupon_RequestCallBack extends RequestCallBack<String> {
    private Activity mActivity;
    Dialog dialogTmp;

    public Groupon_RequestCallBack(Activity mActivity) {
        this.mActivity = mActivity;
        try {
            // The dialog class is named in configuration and built by reflection through a
            // no-argument constructor and its getProgressDialog(Context, String) method. Any
            // failure is only logged, which leaves dialogTmp null, so requests still run, just
            // without a progress dialog.
            Class<?> dialogProgress = mActivity.getClassLoader()
                    .loadClass(XmlParse.getDialogProgress(mActivity));//配置的进度框类
            Object obj = dialogProgress.newInstance();//获取实例
            Method m = dialogProgress.getMethod("getProgressDialog",//获取方法
                    new Class[]{Context.class, String.class});
            dialogTmp = (Dialog) m.invoke(obj, new Object[]{mActivity, ""});//获取方法执行后的对象
        } catch (Exception e) {
            LogUtil.ePrint(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped when the activity is finishing, since a dialog shown for a closing window can
        // fail.
        if (dialogTmp != null && !mActivity.isFinishing()) {
            dialogTmp.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (dialogTmp != null && !mActivity.isFinishing()) {
            dialogTmp.dismiss();
        }
        try {
            // Parsed only for logging: a malformed body logs an error here but is still passed to
            // Groupon_HttpParse below.
            JSONObject result = new JSONObject(responseInfo.result);
            LogUtils.i(" onSuccess - " + result);
        } catch (JSONException e) {
            LogUtils.e(" onSuccess - " + e.getMessage());
        }
        Groupon_HttpJsonBean mHttpJsonBean = Groupon_HttpParse.parseHttpJson(responseInfo.result);

        // Any code other than 0 or the three login codes ends in the alert below, so onResult runs
        // only for 0.
        if ("0".equals(mHttpJsonBean.getReturn_code())) {
            onResult(mHttpJsonBean.getData());
            return;
        }else if("-112004".equals(mHttpJsonBean.getReturn_code())
                || mHttpJsonBean.getReturn_code().equals("-240016") || mHttpJsonBean.getReturn_code().equals("-230002")){
            // Finishing after forwarding takes this activity off the back stack, so leaving the
            // login screen does not return to it.
            ActUtils.forwardLogin(mActivity);
            mActivity.finish();
            return;
        }
        AlertDialogUtils.displayAlert(mActivity, "提示", mHttpJsonBean.getReturn_message(), "确定");
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i(" onFailure - " + error.getExceptionCode() + " " + msg);

        if (dialogTmp != null && !mActivity.isFinishing()) {
            dialogTmp.dismiss();
        }
        // The message is fixed and ignores error and msg, which appear only in the log line above.
        AlertDialogUtils.displayAlert(mActivity, "提示", "无法与服务器通讯。请连接到移动数据网络或者wifi。", "确定");
    }

    /**
     * 请求成功后处理返回的数据
     *
     * @param data
     */
    public abstract void onResult(String data);

}
