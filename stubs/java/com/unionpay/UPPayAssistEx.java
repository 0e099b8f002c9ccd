// Stand-in for the UnionPay payment plug-in (not served; a billing service): no payment is ever
// made. A payment answers "fail" (unpaid) to the activity, as the plug-in's result would come
// back. Only a test's own call may set another answer, through payResult.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	/** The request code the payment's result comes back with. */
	private static final int REQUEST_CODE = 10;

	/** The "pay_result" every payment answers. Only a test sets it (e.g. to "success"). */
	public static String payResult = "fail";

	/**
	 * Returns 0 (the plug-in is there) and answers payResult for the order tn to the activity's
	 * onActivityResult with RESULT_OK, on the main looper.
	 */
	public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
		final Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return 0;
	}

	/** There is no plug-in to install. */
	public static void installUPPayPlugin(Context context) {
	}
}
