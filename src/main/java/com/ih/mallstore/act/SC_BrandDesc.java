/*
 * Shows a brand description screen built from intent extras. The header title comes from "title",
 * a banner image named by "img" loads asynchronously, and the "desc" HTML goes into a WebView.
 * When the banner arrives, its container is resized to screen width with the image's aspect ratio
 * kept. onCreate sets the content view before initView, because initView looks up views in that
 * layout.
 */
package com.ih.mallstore.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SC_BrandDesc extends SMallAppFrameAct {
	private TextView detail;
	private TextView nameTxt, labelTxt;
	private ImageView img;
	private TextView title;
	private ImageLoader imageloader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_desc);
		_setHeaderTitle(
				getIntent().getStringExtra("title"));
		initView();
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		title = (TextView) findViewById(R.id.title);
		imageloader = ImageLoader.getInstance();
		final View layout=findViewById(R.id.picLayout);
		String imgurl=getIntent().getStringExtra("img");
		// The request URL is the prefix returned by ActUtil.getImageUrl followed directly by the
		// raw "img" extra, with no separator added.
		imageloader.loadImage(ActUtil.getImageUrl(SC_BrandDesc.this, imgurl)+imgurl,new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String arg0, View arg1,
					Bitmap loadedImage) {
				// The float cast avoids integer division; e.g. screen width 1080 and a 540x300
				// bitmap give 1080/540*300 = 600 px high.
				int height=(int) ((float)ConstantUtil.getWidth(SC_BrandDesc.this)/loadedImage.getWidth()*loadedImage.getHeight());
				layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantUtil.getWidth(SC_BrandDesc.this),height));
				img.setImageBitmap(loadedImage);
			}
		});
		title.setText("品牌介绍");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// The HTML is passed as a string with a null base URL, so nothing is fetched for the page
		// itself.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("desc"),
				"text/html", "utf-8", null);
	}
	
	
}
