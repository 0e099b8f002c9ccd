// Small working replacement for xUtils (not served): the project's one-button alert.
package com.lidroid.xutils.util;

import android.app.Activity;
import android.app.AlertDialog;

public class AlertDialogUtils {

	/** Shows title and message with one button that closes the alert. */
	public static void displayAlert(Activity activity, String title, String message, String buttonText) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).show();
	}
}
