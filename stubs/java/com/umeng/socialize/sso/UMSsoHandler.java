// Stand-in for the Umeng social SDK (not served): a platform's sign-in. The stand-in signs in
// nowhere, so a handler only takes its part in the callers' set-up.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	/** Nothing to add: the stand-in has no platform SDKs. */
	public void addToSocialSDK() {
	}

	/** No sign-in was started, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
