/*
 * Feeds the home page's image strip, where each entry of datalist is a list of ListImageBean. An
 * entry with several images is shown as a swipeable, auto-scrolling pager, and an entry with one
 * image as a single sized image with an optional caption. getItemViewType returns the position, so
 * onCreateViewHolder receives a position and builds a holder shaped for that entry, and a holder
 * is only reused for the same position. A scroll listener registered in the constructor keeps the
 * last vertical delta, which onBindViewHolder reads to decide whether the caption slides in.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.ListImageBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.view.ExtendedViewPager;
import com.ih.mallstore.view.ScaleImageView;
import com.ih.cbswallet.view.ScrollPoints;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 首页图片滚动栏适配器
 *
 */
public class ScrollListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<ArrayList<ListImageBean>> datalist = new ArrayList<ArrayList<ListImageBean>>();
	private Activity act;
	private ImageLoader imageDownloader = ImageLoader.getInstance();
	private LayoutInflater listInflater;

	/**
	 * Starting x offset of the caption slide, 180dp converted to pixels in the constructor.
	 */
	private int animaTransDx = 0;
	/**
	 * Last vertical scroll delta reported by the RecyclerView; it stays 0 until the first scroll
	 * event.
	 */
	private int scrollDy = 0;
	private ScaleImageView.OnTapImageListener OnTapImageListener;
	private int[] colors = { 0xaa018829, 0xaa43a6ca };

	public ScrollListAdapter(Activity act,
			ArrayList<ArrayList<ListImageBean>> arrayList,
			ScaleImageView.OnTapImageListener OnTapImageListener, RecyclerView recyclerView) {
		this.act = act;
		this.datalist = arrayList;
		this.OnTapImageListener = OnTapImageListener;
		listInflater = LayoutInflater.from(act);
		animaTransDx = ImageUtil.dip2px(act, 180);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scrollDy = dy;
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LogUtil.i("totp", "create: " + i);
		View convertView = null;
		RecyclerView.ViewHolder holder = null;
		// An entry with more than one image gets a pager as tall as its first image, with one dot
		// per image. An empty entry matches neither branch, and the method returns null.
		if (datalist.get(i).size() > 1) { //多张图时，创建 PagerHolder
			convertView = listInflater.inflate(R.layout.yoox_main_viewpage_item, null);
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, datalist.get(i).get(0).getHeight());
			convertView.setLayoutParams(alp);
			ExtendedViewPager mViewPager = (ExtendedViewPager) convertView
					.findViewById(R.id.galleryImgs);
			ScrollPoints mScrollPoints = (ScrollPoints) convertView
					.findViewById(R.id.mScrollPoints);
			mScrollPoints.initPoints(act, datalist.get(i).size(), 0);
			holder = new PagerHolder(convertView, mViewPager, mScrollPoints);
		} else if (datalist.get(i).size() == 1) { //单张图时，创建 ItemViewHolder
			convertView = listInflater.inflate(R.layout.yoox_main_img_item, null);
			ListImageBean itemBean = datalist.get(i).get(0);
			holder = new ItemViewHolder(convertView, itemBean);
		}
		return holder;
	}

	/**
	 * 单张图片的ViewHolder
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {

		ScaleImageView img;
		TextView txt1;
		TextView txt2;
		LinearLayout txtLayout;

		/**
		 * The image is fixed to the bean's own width and height and center-cropped. The bean is
		 * stored as the image's tag, which onBindViewHolder reads back instead of indexing
		 * datalist.
		 */
		public ItemViewHolder(View v, ListImageBean itemBean) {
			super(v);
			RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
					itemBean.getWitdh(), itemBean.getHeight());
			img = (ScaleImageView) v.findViewById(R.id.imageItem);
			img.setListener(OnTapImageListener);
			img.setTag(itemBean);
			img.setLayoutParams(llp);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			txt1 = (TextView) v.findViewById(R.id.txtItem1);
			txt2 = (TextView) v.findViewById(R.id.txtItem2);
			txtLayout = (LinearLayout) v.findViewById(R.id.txtLayout);
		}

	}

	/**
	 * 多张图片的viewpager滚动栏ViewHolder
	 */
	public class PagerHolder extends RecyclerView.ViewHolder {

		ScrollPoints mScrollPoints;
		ExtendedViewPager mViewPager;

		public PagerHolder(View convertView, ExtendedViewPager mViewPager,
				ScrollPoints mScrollPoints) {
			super(convertView);
			this.mScrollPoints = mScrollPoints;
			this.mViewPager = mViewPager;
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		LogUtil.i("totp", "Bind: " + i);
		final ArrayList<ListImageBean> itemData = datalist.get(i);
		if (itemData.size() > 1) { //有多张图
			final PagerHolder vh = (PagerHolder) holder;
			// Each bind installs a fresh TitleGalleryAdapter over the entry's images and moves the
			// selected dot back to the first page. The page listener then keeps the dot in step
			// with the visible page.
			vh.mViewPager.setAdapter(new TitleGalleryAdapter(act, datalist.get(i),
					OnTapImageListener));// ViewPager适配器
			vh.mScrollPoints.changeSelectedPoint(0);
			vh.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					vh.mScrollPoints.changeSelectedPoint(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			vh.mViewPager.startAutoScroll(5000);
		} else { //单张图
			final ItemViewHolder vh = (ItemViewHolder) holder;
			// The caption block is made visible when either the title or the content label is
			// non-empty, so both getters must return non-null strings here.
			final ListImageBean bean = (ListImageBean) vh.img.getTag();
			// 显示文字
			if (bean.getLabel_title().length() > 0
					|| bean.getLabel_content().length() > 0) {
				vh.txtLayout.setVisibility(View.VISIBLE);
				vh.txt1.setText(bean.getLabel_title());
				vh.txt2.setText(bean.getLabel_content());
				// The slide plays while the list scrolls toward later items or has not scrolled
				// yet (dy 0), and is skipped while scrolling back up.
				if(scrollDy >= 0){ //文字下滑动画
					startTransAnima(vh.txtLayout, i);
				}
			}
			// The image URL is ActUtil.getPlusImageUri followed by the bean's page_image path. On
			// completion the view is faded in over 500 ms and given the bitmap; start, failure and
			// cancel are ignored.
			imageDownloader.displayImage(ActUtil.getPlusImageUri(act)
					+ bean.getPage_image(), vh.img, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					ImageView imgview = (ImageView) view;
					FadeInBitmapDisplayer.animate(imgview, 500);
					imgview.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

	/**
	 * 文字过渡动画
	 */
	private void startTransAnima(LinearLayout txtLayout, int position) {
		// Slides the caption from animaTransDx pixels to the right back to its laid-out place over
		// 700 ms, after a 200 ms delay, slowing as it arrives.
		TranslateAnimation trans = new TranslateAnimation(animaTransDx, 0, 0, 0);
		trans.setDuration(700);
		trans.setStartOffset(200);
		trans.setInterpolator(AnimationUtils.loadInterpolator(act,
				android.R.anim.decelerate_interpolator));
		txtLayout.startAnimation(trans);
	}

	@Override
	public int getItemCount() {
		return datalist.size();
	}

	/**
	 * Returning the position as the view type is what lets onCreateViewHolder index datalist with
	 * its type argument. It also gives every position its own recycling pool.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

}
