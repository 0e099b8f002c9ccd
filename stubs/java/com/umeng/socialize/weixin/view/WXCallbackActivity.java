// Stand-in for the Umeng social SDK (not served): WeChat's callback screen. No share reaches
// WeChat, so no answer ever comes back to handle; started, it closes again.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
