/*
 * Callback whose implementer reacts when qrcodeBtn is invoked.
 */
package com.ih.cbswallet.bean;

public interface FragmentsCallBack {
	public void qrcodeBtn();
}
