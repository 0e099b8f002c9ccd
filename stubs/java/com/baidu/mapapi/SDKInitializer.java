// Stand-in for Baidu's map SDK (native libraries, API key and Baidu's servers are not available
// here): only the member the app calls. Nothing needs initialising.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
