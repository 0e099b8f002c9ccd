// Stand-in for the Umeng social SDK (not served): the picture of a share, a resource or an address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private int resId;
	private String imageUrl;

	public UMImage(Context context, int resId) {
		this.resId = resId;
	}

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** 0 when the picture is an address. */
	public int getResId() {
		return resId;
	}

	/** null when the picture is a resource. */
	public String getImageUrl() {
		return imageUrl;
	}
}
