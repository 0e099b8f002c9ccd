package com.ih.mallstore.yoox;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ih.mallstore.R;
import com.ih.mallstore.util.ActUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏看大图：extra "images" 是图片地址列表（完整 http 地址或商城图片路径），"position" 是先显示的那张。
 * Swipe to page, tap a picture to close.
 */
public class ImageGalleryAct extends Activity {

	private ArrayList<String> images = new ArrayList<String>();
	private ImageLoader imageDownloader;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.images_dialog);
		ActUtil.initImageLoader(this);
		imageDownloader = ImageLoader.getInstance();

		if (getIntent().hasExtra("images")) {
			images = (ArrayList<String>) getIntent().getSerializableExtra("images");
		}
		int position = getIntent().getIntExtra("position", 0);

		ViewPager pager = (ViewPager) findViewById(R.id.imagePager);
		pager.setAdapter(new GalleryAdapter());
		pager.setCurrentItem(position);
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(container.getContext());
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url = images.get(position);
			imageDownloader.displayImage(ActUtil.getImageUrl(ImageGalleryAct.this, url) + url, img);
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
