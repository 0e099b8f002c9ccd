package com.ih.cbswallet.act;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.cbswallet.util.SharedPreferencesUtil;

/**
 * 商户图片全屏浏览：extra imagelist 为图片文件名数组，imageurl 为点击的那张图片的完整地址。
 * 左右滑动切换，点击图片关闭。
 */
public class LocationService_MerchantPicInfo extends Activity {

	private ViewPager pager;
	private TextView txtIndex;
	private String[] imageUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		String[] imageList = getIntent().getStringArrayExtra("imagelist");
		String imageUrl = getIntent().getStringExtra("imageurl");
		String picPath = SharedPreferencesUtil.getInitBean(this).getPIC_PATH();
		imageUrls = new String[imageList.length];
		int current = 0;
		for (int i = 0; i < imageList.length; i++) {
			imageUrls[i] = picPath + "/" + imageList[i];
			if (imageUrls[i].equals(imageUrl)) {
				current = i;
			}
		}

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		pager = new ViewPager(this);
		pager.setAdapter(new PicAdapter());
		layout.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		txtIndex = new TextView(this);
		txtIndex.setTextColor(Color.WHITE);
		txtIndex.setPadding(0, 0, 0, 30);
		layout.addView(txtIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);

		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(current);
		showIndex(current);
	}

	private void showIndex(int position) {
		txtIndex.setText(imageUrls.length == 0 ? "暂无图片" : (position + 1) + "/" + imageUrls.length);
	}

	private class PicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView view = new ImageView(LocationService_MerchantPicInfo.this);
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.setImageResource(R.drawable.detailview_default_image);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			Drawable cached = DrawableCache.getInstance().loadDrawable(LocationService_MerchantPicInfo.this,
					imageUrls[position], new DrawableCache.ImageCallback() {
						@Override
						public void imageLoaded(Drawable db, String imageUrl) {
							if (db != null) {
								view.setImageDrawable(db);
							}
						}
					});
			if (cached != null) {
				view.setImageDrawable(cached);
			}
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
