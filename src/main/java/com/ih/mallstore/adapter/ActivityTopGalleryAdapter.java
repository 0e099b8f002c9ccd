/*
 * Supplies a ViewPager with one freshly built, center-cropped ImageView per topic, and opens
 * SC_GoodTopicAct with that topic's id and name on tap. Each page view is itself the key object,
 * so isViewFromObject compares identity and destroyItem removes that same view.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ih.mallstore.act.SC_GoodTopicAct;
import com.ih.mallstore.bean.MSActivityItemBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页顶部专题轮播：每页一张专题图，点击打开该专题。
 */
public class ActivityTopGalleryAdapter extends PagerAdapter {

	private Activity act;
	/**
	 * Stored as passed, so changes to the caller's list appear here after notifyDataSetChanged.
	 */
	private ArrayList<MSActivityItemBean> topics;
	private ImageLoader imageDownloader = ImageLoader.getInstance();

	public ActivityTopGalleryAdapter(Activity act, ArrayList<MSActivityItemBean> topics) {
		this.act = act;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Final so the click listener below can read this page's topic.
		final MSActivityItemBean topic = topics.get(position);
		ImageView img = new ImageView(act);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The URL is ActUtil's prefix for the path, with the path appended.
		imageDownloader.displayImage(ActUtil.getImageUrl(act, topic.getImage_url()) + topic.getImage_url(), img,
				ImageUtil.getImageOptions(act));
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(act, SC_GoodTopicAct.class);
				intent.putExtra("topicId", topic.getId());
				intent.putExtra("title", topic.getName());
				act.startActivity(intent);
			}
		});
		// The pager needs the view added here, and returning it makes it the page key.
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
