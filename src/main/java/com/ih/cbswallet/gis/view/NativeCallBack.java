/*
 * Bridge object exposing CallBack to WebView JavaScript; the method ignores its argument.
 */
package com.ih.cbswallet.gis.view;

import android.webkit.JavascriptInterface;

public class NativeCallBack {
	
	 @JavascriptInterface
	    public void CallBack(String jsonEvent) {
	    }

}
