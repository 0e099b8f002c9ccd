/*
 * Shows the scenic spots and opens the audio download screen for the one tapped. The spot list
 * lives in the static SpotsData: onCreate fetches it through BaseHandler only when it has not been
 * loaded, and httpCallback stores it there and marks it loaded, so later screens reuse it. The
 * adapter shows one row per entry of SpotsData.mapSpots, loading each icon through DrawableCache
 * by URL.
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
public class SystemSet_VoiceMainAct extends AppFrameAct {
	ListView list;
	private int[] imgs = {R.drawable.spot_icon_4, R.drawable.spot_icon_5,R.drawable.spot_icon_6};
	private String[] spotnames={"北坡景区","西坡景区","南坡景区"};
	private BaseHandler basehandler = new BaseHandler(this, this);
	
	

	public SystemSet_VoiceMainAct() {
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
				Intent intent = new Intent(SystemSet_VoiceMainAct.this,SystemSet_SoundDownloadAct.class);
				// The row position indexes SpotsData.mapSpots directly, since the adapter shows
				// one row per entry in that order.
				intent.putExtra("place_code", SpotsData.mapSpots.get(position).getId());
				intent.putExtra("name", SpotsData.mapSpots.get(position).getName());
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
			View view = LayoutInflater.from(SystemSet_VoiceMainAct.this).inflate(R.layout.tour_mainlist, null);
			ImageView img = (ImageView) view.findViewById(R.id.spotIcon);
			final String urlimg = SharedPreferencesUtil.getInitBean(SystemSet_VoiceMainAct.this).getPIC_PATH()+"/"+ SpotsData.mapSpots.get(position).getIcon();
			LogUtil.i("test", "ImageUrl:"+urlimg);
			// Tagging the view with its URL lets the async callback find the view that still shows
			// this image.
			img.setTag(urlimg);
			Drawable cachedImage = asyncImageLoader.loadDrawable(SystemSet_VoiceMainAct.this, urlimg, new DrawableCache.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					LogUtil.i("test", "pic loaded");
					if (imageDrawable != null) {
						// Null when no view in the list carries this URL any more, for example
						// after the row scrolled away, so the late image is dropped.
						ImageView image = (ImageView) list.findViewWithTag(urlimg);
						if (image != null) {
							Bitmap bmp = ((BitmapDrawable)imageDrawable).getBitmap();
							image.setImageBitmap(bmp);
						}
					}
				}
			});
			// A drawable returned at once is shown now; otherwise the row waits for the callback.
			if (cachedImage != null) {
				Bitmap bmp = ((BitmapDrawable)cachedImage).getBitmap();
				img.setImageBitmap(bmp);
			}
			TextView textView = (TextView) view.findViewById(R.id.spotName);
			textView.setText(SpotsData.mapSpots.get(position).getName());
			return view;
		}
	}
}
