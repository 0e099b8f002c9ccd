/*
 * Shows a scene page as a list whose first row is a rotating notice banner and whose other rows
 * are scene images. onCreate prepares the image loader and a BaseHandler, then requests the guide
 * page. The response goes to SpotsData.setSpotsJson, and setData parses notices, scenes and spots
 * from it and installs a new ListAdapter. Row 0 comes from getFirstView, which starts a Timer when
 * there are two or more notices; each tick posts to handler, which slides the banner out, advances
 * animapos and slides the next notice in. Each loaded scene image gets its points and a delayed
 * message that hides its label.
 */
package com.ih.cbswallet.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.NotificationGetLast;
import com.ih.cbswallet.bean.SceneItem;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.view.SceneImageView;
import com.ih.cbswallet.view.SceneList;
import com.ih.mallstore.util.ActUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 场景页主页面
 */
public class New_Feature_SceneAct extends Activity {
	private ImageLoader imageDownloader;
	private DisplayImageOptions options;
	private SceneList listview;
	private BaseHandler basehandler;
	/**
	 * Its size drives getCount, but position 0 is always drawn as the notice banner, so element 0
	 * is never shown as an image.
	 */
	private ArrayList<SceneItem> scenelist = new ArrayList<SceneItem>();// 场景列表
	private ArrayList<NotificationGetLast> listnotic = new ArrayList<NotificationGetLast>();// 通知列表
	private Timer timer;// 定时器，用来切换消息内容
	private TextView noticTitle;
	private TextView noticTime;
	private TextView noticContent;
	private LinearLayout noticLayout;
	private boolean languageChange;
	/**
	 * Set in init to 80dp in pixels; the banner slides up by this distance and back in from this
	 * far below.
	 */
	private int animadis = 0;// 动画的距离
	/**
	 * Index into listnotic of the notice on screen; the banner click opens the notice at this
	 * index.
	 */
	private int animapos = 0;// 动画的位置；

	/**
	 * Passed to every loaded SceneImageView through setPoint, together with that scene's point
	 * list.
	 */
	private ArrayList<SpotsBean> listdata = new ArrayList<SpotsBean>();// 导览页数据列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_page);
		init();
		// The result arrives asynchronously in the HttpCallback built in init.
		basehandler.getGuidePage();
		languageChange = false;
	}

	/**
	 * init method(初始化函数)
	 */
	private void init() {
		ActUtil.initImageLoader(this);
		imageDownloader = ImageLoader.getInstance();
		listview = (SceneList) findViewById(R.id.sceneList);
		animadis = ImageUtil.dip2px(New_Feature_SceneAct.this, 80);
		// The raw JSON is handed to SpotsData before parsing, so it is stored even if rendering
		// then fails.
		basehandler = new BaseHandler(New_Feature_SceneAct.this,
				new HttpCallback() {

					@Override
					public void httpCallback(String reqUrl, String result) {
						SpotsData.setSpotsJson(New_Feature_SceneAct.this,
								result);
						setData(result);
					}
				});

	}

	/**
	 * setData method（解析数据并更新ui）
	 * 
	 * @param result
	 *            数据结果
	 */
	private void setData(String result) {
		listnotic = JsonUtil.getGuideNoticByJson(result);
		scenelist = JsonUtil.getGuideSceneByJson(result);
		listdata = JsonUtil.getGuidePageByJson(result);
		// A fresh adapter rebuilds every row, including the banner, which restarts from notice 0.
		listview.setAdapter(new ListAdapter(New_Feature_SceneAct.this));
	}

	/**
	 * getFirstView method（获取listview的第一个View）
	 */
	public View getFirstView() {
		// A new banner view is inflated on each call for position 0, and the notice fields are
		// re-pointed at it, so the timer always animates the latest banner row.
		LayoutInflater mInflater = (LayoutInflater) New_Feature_SceneAct.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.notice_layout, null);
		noticTitle = (TextView) view.findViewById(R.id.noticTitle);
		noticTime = (TextView) view.findViewById(R.id.noticTime);
		noticContent = (TextView) view.findViewById(R.id.noticContent);
		if (listnotic.size() > 0) {
			animapos = 0;
			noticTitle.setText(listnotic.get(0).getTitle());
			noticTime.setText(listnotic.get(0).getDate());
			noticContent.setText(listnotic.get(0).getAuthor());
			// With one notice there is nothing to rotate; otherwise the old timer is cancelled so
			// two timers never drive the same banner. The first switch comes after 4000 ms, then
			// every 4000 ms.
			if (listnotic.size() > 1) {
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.scheduleAtFixedRate(new TimerTasks(), 4000, 4000);
			}
		}
		noticLayout = (LinearLayout) view.findViewById(R.id.noticLayout);
		noticLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有公告时不跳转
				if (listnotic.isEmpty()) {
					return;
				}
				Intent intent = new Intent(New_Feature_SceneAct.this,
						NotificationGetDetailAct.class);
				// Sends the notice currently displayed; NotificationGetDetailAct reads it under
				// the same key.
				intent.putExtra("NotificationGetLast",
						(Serializable) listnotic.get(animapos));
				startActivity(intent);

			}
		});
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				ImageUtil.dip2px(getBaseContext(), 85));
		view.setLayoutParams(params);
		return view;
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and clearing handler messages keeps queued ticks from animating views
		// of a destroyed activity.
		imageDownloader.clearMemoryCache();
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 定时通知handler切换公告内容
	 */
	private class TimerTasks extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Receives a SceneImageView through the message bundle under "imageview", hides its label and
	 * redraws it; messages are sent 5000 ms after an image loads.
	 */
	private Handler isShowLalelHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			SceneImageView imageview = (SceneImageView) msg.getData()
					.getSerializable("imageview");
			imageview.setShowLabel(false);
			imageview.invalidate();
		};

	};

	/**
	 * 用来实现消息提醒的切换动画
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Drops any animation still running so a new one starts from a clean position.
			noticLayout.clearAnimation();
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					-animadis);
			animation.setDuration(500);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animapos++;
					// Wraps to the first notice; with 3 notices the order is 0, 1, 2, 0.
					if (animapos == listnotic.size()) {
						animapos = 0;
					}
					noticTitle.setText(listnotic.get(animapos).getTitle());
					noticTime.setText(listnotic.get(animapos).getDate());
					noticContent.setText(listnotic.get(animapos).getAuthor());
					Animation animationr = new TranslateAnimation(0, 0,
							animadis, 0);
					animationr.setDuration(500);
					noticLayout.startAnimation(animationr);
				}
			});
			noticLayout.startAnimation(animation);
		};
	};

	/**
	 * 自定义适配器
	 */
	public class ListAdapter extends BaseAdapter {
		private Context context;

		public ListAdapter(Context context) {
			this.context = context;
			// Sets the shared options used by displayImage: sample1 for an empty URI and while
			// loading, memory and disk caching, and RGB_565 decoding.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.sample1).cacheInMemory()
					.showStubImage(R.drawable.sample1).cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public int getCount() {
			return scenelist.size();
		}

		/**
		 * Rows are never looked up by item or id, so these return fixed values.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// convertView is ignored, so each call builds a new row view.
			if (position == 0) {
				view = getFirstView();
			} else {
				SceneImageView imageview = new SceneImageView(context);
				// The row height keeps the image's aspect ratio at full screen width: screen 720,
				// scene 480×320 gives scale 1.5 and height 480.
				float imgWitdh = Float.valueOf(scenelist.get(position)
						.getScene_width());
				float scaleWidth = ConstantUtil.SCREEN_WIDTH / imgWitdh;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						(int) (Float.valueOf(scenelist.get(position)
								.getScene_height()) * scaleWidth));
				imageview.setLayoutParams(params);
				// CENTER shows the stub image unscaled; once the bitmap arrives the view switches
				// to MATRIX.
				imageview.setScaleType(ImageView.ScaleType.CENTER);
				imageDownloader.displayImage(scenelist.get(position)
						.getImg_path(), imageview, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									SceneImageView imageview = ((SceneImageView) view);
									imageview.setScaleType(ImageView.ScaleType.MATRIX);
									// Points must be set before the bitmap so the view has them
									// when it first draws the loaded image.
									imageview.setPoint(scenelist
											.get(position).getPoilist(),
											listdata);
									imageview.setImageBitmap(loadedImage);

									// The view itself travels in the bundle as a Serializable, and
									// isShowLalelHandler reads it back by the same key.
									Bundle bundle = new Bundle();
									bundle.putSerializable("imageview",
											imageview);
									Message msg = new Message();
									msg.setData(bundle);
									isShowLalelHandler.sendMessageDelayed(msg,
											5000);
								}

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
				view = imageview;
			}
			return view;
		}

	}
}
