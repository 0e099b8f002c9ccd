package com.ih.mallstore.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.ih.mallstore.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片工具
 */
public class ImageUtil {

	public static int dip2px(Context context, float dipValue) {
		return PromptUtil.dip2px(context, dipValue);
	}

	/** How the image loader shows a picture: cached, with the blank frame while it loads or fails. */
	public static DisplayImageOptions getImageOptions(Context context) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.blankframe)
				.showImageForEmptyUri(R.drawable.blankframe)
				.showImageOnFail(R.drawable.blankframe)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
