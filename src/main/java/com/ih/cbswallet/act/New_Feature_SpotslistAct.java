/*
 * Shows a guide page with three spot tiles, a fourth image and label, and a rotating notice
 * banner. onCreate binds views in init and renders any JSON already kept by SpotsData. It then
 * requests fresh data through basehandler, whose httpCallback stores and renders the new result.
 * setData fills images and labels, makes the three tiles open Featrue_Detail, and runs the same
 * Timer-to-handler slide animation as the scene page when there are two or more notices. onPause
 * cancels the timer and onResume recreates it.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.NotificationGetLast;
import com.ih.cbswallet.bean.SceneItem;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.ImageViewWithProgress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class New_Feature_SpotslistAct extends AppFrameAct {
	private LinearLayout spotLayout1, spotLayout2, spotLayout3, noticLayout;
	private RelativeLayout totallayout;
	private List<SpotsBean> listdata = new ArrayList<SpotsBean>();
	/**
	 * Indices 0–2 are the spot images and 3 is the xflogo view; txtlist matches this order, but
	 * layoutlist has only three entries.
	 */
	private ArrayList<ImageViewWithProgress> viewlist = new ArrayList<ImageViewWithProgress>();
	private ArrayList<LinearLayout> layoutlist = new ArrayList<LinearLayout>();
	private ArrayList<TextView> txtlist = new ArrayList<TextView>();
	private DrawableCache cache = DrawableCache.getInstance();
	private ImageViewWithProgress xflogo;
	private TextView noticTitle;
	private TextView noticTime;
	private TextView noticContent;
	private Timer timer;// 定时器，用来切换消息内容
	private int animadis = 0;// 动画的距离
	private int animapos = 0;// 动画的位置；
	private ArrayList<SceneItem> scenelist = new ArrayList<SceneItem>();// 场景列表
	/**
	 * Null until setData first runs, which is why onResume checks it.
	 */
	private ArrayList<NotificationGetLast> listnotic;// 通知列表
	public static boolean languageChange = false;

	public New_Feature_SpotslistAct() {
		super(2);
	}
	
	/**
	 * BaseHandler calls this with the response because the activity passes itself as the callback;
	 * onCreate reads the same store back.
	 */
	@Override
    public void httpCallback(String reqUrl, String result) {
		SpotsData.setSpotsJson(New_Feature_SpotslistAct.this, result);
		setData(result);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feature_guide);
		animadis = ImageUtil.dip2px(this, 80);
		_setHeaderGone();
		init();
		String spotsJson = SpotsData.getSpotsJson(New_Feature_SpotslistAct.this);
		// Shows cached content at once, before the request below returns.
		if (spotsJson != null && spotsJson.length() > 0) {
			setData(spotsJson);
		}
		// 获得列表数据信息
		basehandler.getGuidePage();
		languageChange = false;
	}

	/**
	 * setData method（解析数据并更新ui）
	 * 
	 * @param result
	 *            数据结果
	 */
	private void setData(String result) {
		// 解析数据信息
		listdata = JsonUtil.getGuidePageByJson(result);// 导览页数据
		listnotic = JsonUtil.getGuideNoticByJson(result);// 公告数据
		scenelist = JsonUtil.getGuideSceneByJson(result);// 场景数据

		// 加载数据
		if (listdata.size() < 3) {
			return;
		}
		// At most four entries are used: at i == 3 the fourth image and label are set, then the
		// loop breaks before adding a click listener. With 5 spots, indices 0–3 are shown, only
		// 0–2 are clickable, and index 4 is ignored.
		for (int i = 0; i < listdata.size(); i++) {
			final int j = i;
			// Image URL is the PIC_PATH from the saved init bean, a slash, then the spot's url.
			String ImgUrl = SharedPreferencesUtil.getInitBean(
					New_Feature_SpotslistAct.this).getPIC_PATH()
					+ "/" + listdata.get(j).getUrl();
			// A non-null return is applied at once; the callback applies a drawable that is
			// delivered later.
			Drawable cachedImage = cache.loadDrawable(this, ImgUrl,
					new DrawableCache.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null && viewlist.get(j) != null) {
								viewlist.get(j).setImageDrawable(imageDrawable,
										true);
							}
						}
					});
			if (cachedImage != null) {
				viewlist.get(j).setImageDrawable(cachedImage, true);
			}
			txtlist.get(j).setText(listdata.get(j).getName());
			if (i == 3) {
				break;
			}
			layoutlist.get(j).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							New_Feature_SpotslistAct.this,
							Featrue_Detail.class);
					// The detail page receives the whole spot under "featrueInfo".
					intent.putExtra("featrueInfo",
							(Serializable) listdata.get(j));
					startActivity(intent);
				}
			});
		}

		// 获得公告数据信息
		if (listnotic.size() > 0) {
			animapos = 0;
			noticTitle.setText(listnotic.get(0).getTitle());
			noticTime.setText(listnotic.get(0).getDate());
			noticContent.setText(listnotic.get(0).getAuthor());
			// Rotation needs at least two notices; any earlier timer is cancelled so only one
			// drives the banner.
			if (listnotic.size() > 1) {
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.scheduleAtFixedRate(new TimerTasks(), 4000, 4000);
			}
		}
		noticLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有公告时不跳转
				if (listnotic.isEmpty()) {
					return;
				}
				Intent intent = new Intent(
						New_Feature_SpotslistAct.this,
						NotificationGetDetailAct.class);
				intent.putExtra("NotificationGetLast",
						(Serializable) listnotic.get(animapos));
				startActivity(intent);

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops ticks while the page is hidden.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot be rescheduled, so a new one is created on every resume.
		if (listnotic != null && listnotic.size() > 1) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTasks(), 4000, 4000);
		}
	}

	/**
	 * init method(初始化函数)
	 */
	private void init() {
		// 初始化layout
		spotLayout1 = (LinearLayout) findViewById(R.id.spotLayout1);
		layoutlist.add(spotLayout1);
		spotLayout2 = (LinearLayout) findViewById(R.id.spotLayout2);
		layoutlist.add(spotLayout2);
		spotLayout3 = (LinearLayout) findViewById(R.id.spotLayout3);
		layoutlist.add(spotLayout3);
		noticLayout = (LinearLayout) findViewById(R.id.noticLayout);
		totallayout = (RelativeLayout) findViewById(R.id.totallayout);

		// 设置图片加载进度并加载布局
		viewlist.add((ImageViewWithProgress) findViewById(R.id.img1));
		viewlist.get(0).setProgressCenter();
		viewlist.add((ImageViewWithProgress) findViewById(R.id.img2));
		viewlist.get(1).setProgressCenter();
		viewlist.add((ImageViewWithProgress) findViewById(R.id.img3));
		viewlist.get(2).setProgressCenter();
		viewlist.add((ImageViewWithProgress) findViewById(R.id.xflogo));
		viewlist.get(3).setProgressCenter();

		// 设置布局的文本框
		txtlist.add((TextView) findViewById(R.id.txt1));
		txtlist.add((TextView) findViewById(R.id.txt2));
		txtlist.add((TextView) findViewById(R.id.txt3));
		txtlist.add((TextView) findViewById(R.id.txt4));

		// 设置通知公告的文本框
		noticTitle = (TextView) findViewById(R.id.noticTitle);
		noticTime = (TextView) findViewById(R.id.noticTime);
		noticContent = (TextView) findViewById(R.id.noticContent);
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
	 * 用来实现消息提醒的切换动画
	 */
	private Handler handler = new Handler() {
		// Same slide-out, advance and wrap, slide-in sequence as the scene page: 500 ms each way,
		// by animadis pixels.
		public void handleMessage(android.os.Message msg) {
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
	 * 请求数据
	 */
	private BaseHandler basehandler = new BaseHandler(this,this);
}
