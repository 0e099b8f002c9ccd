/*
 * Callback that hands one chosen GoodBean back to the caller.
 */
package com.ih.mallstore.view;

import com.ih.mallstore.bean.GoodBean;

public interface DailogCallBack {
	public void selectotListener(GoodBean goodBean);
}
