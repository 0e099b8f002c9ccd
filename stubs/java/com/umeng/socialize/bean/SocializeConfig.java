// Stand-in for the Umeng social SDK (not served): the service's configuration.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享配置
 */
public class SocializeConfig {

	/** The stand-in shows no toasts, so there is nothing to close. */
	public void closeToast() {
	}

	/** The stand-in signs in to no platform, so a handler has nothing to do here. */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	/**
	 * No SSO sign-in is ever started by the stand-in, so no request code belongs to a handler:
	 * always null.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
