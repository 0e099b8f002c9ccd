package com.ih.cbswallet.act.core;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: GLOBAL_CONTEXT is the screen that was created or resumed last.
 */
public class GlbsActivity extends Activity {

	public static Activity GLOBAL_CONTEXT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLOBAL_CONTEXT = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		GLOBAL_CONTEXT = this;
	}
}
