// Stand-in for the Umeng social SDK (not served).
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Activity activity, String appId, String appSecret) {
	}

	/** true: this handler is for WeChat Moments rather than a chat. */
	public void setToCircle(boolean toCircle) {
	}
}
