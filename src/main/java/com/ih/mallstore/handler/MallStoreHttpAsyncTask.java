/*
 * Subclass of HttpAsyncTask that changes only how the progress dialog behaves; request handling
 * and callback dispatch stay in the parent.
 */
package com.ih.mallstore.handler;

import android.app.Activity;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.http.HttpAsyncTask;

/**
 * 商城请求任务。不论返回码是什么，结果都交给 httpCallback（Handle 再按返回码分到
 * doSuccess/doFailure/doHTTPException），因为页面在 doFailure 里处理重试和物流结果。
 * 两个参数的构造显示可取消的进度框；三个参数的构造为 false 时不显示进度框，
 * 为 true 时显示不可取消的进度框。
 */
public class MallStoreHttpAsyncTask extends HttpAsyncTask {

	public MallStoreHttpAsyncTask(Activity context, HttpCallback httpCb) {
		super(context, httpCb);
	}

	public MallStoreHttpAsyncTask(Activity context, HttpCallback httpCb, boolean showPrg) {
		super(context, httpCb, showPrg);
		// The null check on mPrgDlg comes before making the dialog non-cancelable.
		if (showPrg && mPrgDlg != null) {
			mPrgDlg.setCancelable(false);
		}
	}

	@Override
	protected void onPreExecute() {
		// When isShowDlg is false, the parent's onPreExecute is skipped entirely.
		if (isShowDlg) {
			super.onPreExecute();
		}
	}
}
