// Stand-in for the Umeng social SDK (not served).
package com.umeng.socialize.sso;

import android.app.Activity;

public class RenrenSsoHandler extends UMSsoHandler {

	public RenrenSsoHandler(Activity activity, String appId, String appKey, String appSecret) {
	}
}
