/*
 * Builds one ScaleImageView per ListImageBean for a ViewPager and gives each one the supplied tap
 * listener. Each view carries its bean in its tag and serves as its own page key for
 * isViewFromObject and destroyItem.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ih.mallstore.bean.ListImageBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页多图滚动栏：每页一张 ScaleImageView，点击时把该图的 ListImageBean 交给监听。
 */
public class TitleGalleryAdapter extends PagerAdapter {

	private Activity act;
	private ArrayList<ListImageBean> datalist;
	private ScaleImageView.OnTapImageListener listener;
	private ImageLoader imageDownloader = ImageLoader.getInstance();

	public TitleGalleryAdapter(Activity act, ArrayList<ListImageBean> datalist,
			ScaleImageView.OnTapImageListener listener) {
		this.act = act;
		this.datalist = datalist;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ListImageBean bean = datalist.get(position);
		ScaleImageView img = new ScaleImageView(act, listener);
		img.setTag(bean);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Unlike the topic gallery, the prefix comes from getPlusImageUri without looking at the
		// path; page_image is appended to it.
		imageDownloader.displayImage(ActUtil.getPlusImageUri(act) + bean.getPage_image(), img,
				ImageUtil.getImageOptions(act));
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
