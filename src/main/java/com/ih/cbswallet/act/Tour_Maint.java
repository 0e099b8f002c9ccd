/*
 * Shows the scenic spots without the header and opens the map screen for the one tapped. The spot
 * list lives in the static SpotsData: onCreate fetches it through BaseHandler only when it has not
 * been loaded, and httpCallback stores it there and marks it loaded for later screens. The adapter
 * shows one row per entry of SpotsData.mapSpots, loading each icon by URL through DrawableCache
 * and showing a bundled icon until it arrives.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

/**
 * 一级列表--景区展示
 *
 */
public class Tour_Maint extends AppFrameAct {
	ListView list;
	private int[] imgs = {R.drawable.spot_icon0, R.drawable.spot_icon2,R.drawable.spot_icon3};
	private String[] spotnames={"北坡景区","西坡景区","南坡景区"};
	private BaseHandler basehandler = new BaseHandler(this, this);
	
	

	public Tour_Maint() {
		super(2);
	}
	
	/**
	 * Parses the reply into the shared SpotsData and binds the list; on any of the three errors a
	 * toast reports it and the list gets no adapter.
	 */
	@Override
	public void httpCallback(String reqUrl, String result) {
		try {
			SpotsData.mapSpots = JsonUtil.getAllSpotsByJson(result);
			SpotsData.maploaded = true ;
			list.setAdapter(new ListAdapter());
		} catch (GlbsHttpRequestFailureException e) {
			e.printStackTrace();
			Toast.makeText(this, "景区列表加载失败", Toast.LENGTH_SHORT).show();
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
			Toast.makeText(this, "景区列表加载失败", Toast.LENGTH_SHORT).show();
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
			Toast.makeText(this, "景区列表加载失败", Toast.LENGTH_SHORT).show();
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tour_main);
		_setHeaderGone();
		init();
		// After any screen has loaded the spots, maploaded lets this one reuse SpotsData.mapSpots
		// without a request.
		if (!SpotsData.maploaded) {
			basehandler.getAllSpotsInfo("");
		} else {
			list.setAdapter(new ListAdapter());	
		}
	}

	private void init() {
		list = (ListView) findViewById(R.id.tourMainList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Tour_Maint.this,Tour_Map_New.class);
				// Only the row position is passed, so the map screen must read the same
				// SpotsData.mapSpots order.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	private final class ListAdapter extends BaseAdapter {
		private DrawableCache asyncImageLoader = DrawableCache.getInstance();
		@Override
		public int getCount() {
			return SpotsData.mapSpots.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the spot.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View v, ViewGroup p) {
			View view = LayoutInflater.from(Tour_Maint.this).inflate(R.layout.tour_mainlist, null);
			ImageView img = (ImageView) view.findViewById(R.id.spotIcon);
			final String urlimg = SharedPreferencesUtil.getInitBean(Tour_Maint.this).getPIC_PATH()+"/"+ SpotsData.mapSpots.get(position).getIcon();
			LogUtil.i("test", "ImageUrl:"+urlimg);
			// Tagging the view with its URL lets the async callback find the view that still shows
			// this image.
			img.setTag(urlimg);
			Drawable cachedImage = asyncImageLoader.loadDrawable(Tour_Maint.this, urlimg, new DrawableCache.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					LogUtil.i("test", "pic loaded");
					if (imageDrawable != null) {
						// Null when no view in the list carries this URL any more, so the late
						// image is dropped.
						ImageView image = (ImageView) list.findViewWithTag(urlimg);
						if (image != null) {
							Bitmap bmp = ((BitmapDrawable)imageDrawable).getBitmap();
							image.setImageBitmap(bmp);
						}
					}
				}
			});
			// A drawable returned at once is shown now; otherwise the first bundled icon is shown
			// until the callback replaces it.
			if (cachedImage != null) {
				Bitmap bmp = ((BitmapDrawable)cachedImage).getBitmap();
				img.setImageBitmap(bmp);
			} else {
				img.setImageResource(imgs[0]);
			}
			TextView textView = (TextView) view.findViewById(R.id.spotName);
			textView.setText(SpotsData.mapSpots.get(position).getName());
			return view;
		}
	}
}
