package com.ih.cbswallet.gis.android;

import android.widget.ListView;

/**
 * 消息回调基础类 执行完异步操作时执行回调
 *
 */
public abstract class MsgCallback {

	/**
	 * 回调的方法
	 *
	 * @return
	 */
	public abstract void callBack(Boolean success);

	/**
	 * 回调的方法
	 *
	 * @return
	 */
	public void callBack(Boolean success, Object[] complexModel,
                         Integer actionType) {

	}

	/**
	 * 回调的方法
	 *
	 * @return
	 */
	public void callBack(Boolean success, ListView view, Integer index) {

	}

	/**
	 * 回调的方法
	 *
	 * @return
	 */
	public void callBack(Boolean success, ListView view, Integer[] indexs) {

	}

	/**
	 * 回调的方法
	 *
	 * @return
	 */
	public void callBack(Boolean success, Object[] complexModel,
                         Integer[] actionTypes) {

	}
}
