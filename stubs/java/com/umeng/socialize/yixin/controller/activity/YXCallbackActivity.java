// Stand-in for the Umeng social SDK (not served): Yixin's callback screen. No share reaches
// Yixin, so no answer ever comes back to handle; started, it closes again.
package com.umeng.socialize.yixin.controller.activity;

import android.app.Activity;
import android.os.Bundle;

public class YXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
