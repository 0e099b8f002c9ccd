/*
 * Builds a short-duration Toast whose view is the talktoast layout, but does not show it; the
 * caller calls show(). x and y go to setMargin as the horizontal and vertical margins, which Toast
 * reads as fractions of the screen width and height.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ih.cbswallet.R;

public final class TalkingToast {
	public static Toast getTalkingToast(Context context, float x, float y) {
		View toastContent = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.talktoast, null);
		Toast mToast = new Toast(context);
		mToast.setView(toastContent);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setMargin(x, y);
		return mToast;
	}
}
