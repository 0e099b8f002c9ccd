/*
 * Turns the merchant image extras into the list and start index the gallery base reads, then
 * starts that base.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;

import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.mallstore.yoox.ImageGalleryAct;

import java.util.ArrayList;

/**
 * 商户图片全屏浏览：extra imagelist 为图片文件名数组，imageurl 为点击的那张图片的完整地址。
 * 交给ImageGalleryAct显示：左右滑动切换，点击图片关闭。
 */
public class LocationService_MerchantPicInfo extends ImageGalleryAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String picPath = SharedPreferencesUtil.getInitBean(this).getPIC_PATH();
		ArrayList<String> images = new ArrayList<String>();
		for (String image : getIntent().getStringArrayExtra("imagelist")) {
			images.add(picPath + "/" + image);
		}
		getIntent().putExtra("images", images);
		// indexOf returns -1 when imageurl matches none of the built paths, and max clamps that to
		// 0, so the gallery opens on the first image.
		getIntent().putExtra("position", Math.max(0, images.indexOf(getIntent().getStringExtra("imageurl"))));
		super.onCreate(savedInstanceState);
	}
}
