/*
 * Shows one web image, whose URL comes from the "image" intent extra, full-screen in a MyGallery.
 * The images list holds only that URL, so the gallery has one item and the scroll-point indicator
 * is built for one point and kept hidden. GalleryAdapter loads the picture with Universal Image
 * Loader: a default picture shows while downloading, the download is cached on disc, and on
 * success the view switches to matrix scaling and fades the bitmap in. Changing the gallery
 * selection moves the indicator point.
 */
package com.ih.mallstore.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.cbswallet.view.MyGallery;
import com.ih.cbswallet.view.MyImageView;
import com.ih.cbswallet.view.ScrollPoints;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class ShowWebImageActivity extends SMallAppFrameAct{
	MyGallery gallery;
	private String imagePath;
	private ArrayList<String> images;
	private GalleryAdapter adapter ;
	private RelativeLayout pointLayout;
	private ScrollPoints mScrollPoints;
	private ImageButton imageEdit, imageComment,imageDownload,imageDelete;
	private TextView mallstore_app_header_title_tv,tv_content,tv_count,tv_title;
	private FrameLayout totalLayout;
	private RelativeLayout  bottom_layout,layout_header;
	/**
	 * position is never assigned here, so it stays 0 and both the gallery selection and the first
	 * highlighted point start at the only image.
	 */
	private int position,count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mallstore_act_goodimages);
		ConstantUtil.logScreenSize(this);
		imagePath=getIntent().getStringExtra("image");
		// images must be filled before initView, which sizes the indicator points from
		// images.size().
		images=new ArrayList<String>();
		images.add(imagePath);
		initView();
	   // The adapter is created after initView, because gallery is looked up there.
	   adapter = new GalleryAdapter(this);
	   gallery.setVerticalFadingEdgeEnabled(false);
	   gallery.setHorizontalFadingEdgeEnabled(false);
	   gallery.setAdapter(adapter);
	   gallery.setSelection(position);
	   gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// The indicator is updated even though it is hidden.
				mScrollPoints.changeSelectedPoint(pos);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	private void initView(){
		gallery=(MyGallery) findViewById(R.id.gallery);
		pointLayout=(RelativeLayout) findViewById(R.id.pointLayout);
		mScrollPoints=new ScrollPoints(this);
		// Hidden with GONE, so it takes no layout space in pointLayout.
		mScrollPoints.setVisibility(View.GONE);
		mScrollPoints.initPoints(this,images.size(),position);
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pointLayout.addView(mScrollPoints,rlp);
		mallstore_app_header_title_tv=(TextView) findViewById(R.id.mallstore_app_header_title_tv);
	}
	 public class GalleryAdapter extends BaseAdapter {
	        ImageLoader imageDownloader = ImageLoader.getInstance();
	        private Context context;
	        DisplayImageOptions options;
	        private int defualtRes;

			public GalleryAdapter(Context context) {
	        	// The memory cache is cleared each time an adapter is built, dropping bitmaps kept
	        	// from earlier screens.
	        	imageDownloader.clearMemoryCache();
	            this.context = context;
	            defualtRes=ActUtil.getDefaultPic(context);
				// RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 picture takes
				// about 2 MB rather than 4 MB.
				options = new DisplayImageOptions.Builder()
						.showStubImage(defualtRes)// 设置图片在下载期间显示的图片
						.cacheOnDisc()// 设置下载的图片缓存在SD卡中
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
	            
	        }

	        @Override
	        public int getCount() {
	        	 // Always 1 here, since images holds only the extra's URL.
	        	 return images.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return null;
	        }

	        @Override
	        public long getItemId(int position) {
	            return 0;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            // A new view is made on every call and convertView is ignored, so each call starts
	            // a fresh displayImage.
	            MyImageView view = new MyImageView(context);
	            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	            view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
	            // Every position loads imagePath; because the list holds only that URL, this
	            // matches the single item.
	            imageDownloader.displayImage(imagePath, view, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {					
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A failed or cancelled load leaves the stub picture in CENTER_INSIDE
						// scaling.
						if (loadedImage != null) {
							MyImageView imageView = (MyImageView) view;
								// On success the scale type switches to MATRIX, the view fades in
								// over 500 ms, and then it shows the bitmap.
								imageView.setScaleType(ImageView.ScaleType.MATRIX);
							 	FadeInBitmapDisplayer.animate(imageView, 500);
								imageView.setImageBitmap(loadedImage);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
	            return view;
	        }
	    }
}
