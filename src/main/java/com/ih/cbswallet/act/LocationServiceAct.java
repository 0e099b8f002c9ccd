/*
 * Shows a picture map of fixed places: once the main layout has been measured, setView places one
 * tappable ImageView per entry of initSpotList, scaling each entry's box from a 640×740 design
 * onto the layout's real size. Tapping an image opens LocationService_MapNew with that spot's code
 * and "x,y" location string. httpCallback parses a server reply and opens Featrue_SpotImgAct,
 * passing the first spot of the first parsed type when there is one. guideDialog shows a
 * full-screen dialog with a given background that closes when tapped.
 */
package com.ih.cbswallet.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.ServiceTypeBean;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务Act
 */
public class LocationServiceAct extends AppFrameAct {

	// 布局文件尺寸为640*740
	private final int MAINLAYOUT_INIT_WIDTH = 640;
	/**
	 * Design size in pixels for every SpotBean box; setView divides the layout's measured size by
	 * these to get the scale factors, so changing them rescales all spots.
	 */
	private final int MAINLAYOUT_INIT_HEIGHT = 740;

	private RelativeLayout ls_mainlayout;

	/**
	 * Filled by an instance initializer when the activity object is built, before onCreate, so
	 * ActivityBase.initPoint and XIAOFUCAFEI_POINT are read at that moment. List order is also the
	 * addView order, so later spots draw on top where boxes overlap.
	 */
	private List<SpotBean> initSpotList = new ArrayList<SpotBean>() {
		private static final long serialVersionUID = 1L;
		{
			// Builds the same comma-joined "x,y" form that the literal location strings below use.
			String xText = String.valueOf(ActivityBase.initPoint.x);
			String initLocation = new StringBuilder(xText).append(",")
					.append(ActivityBase.initPoint.y).toString();

			// Arguments are width, height, left, top in design pixels, then the spot code and
			// location; this entry's code is null, so its tap sends a null "code" extra.
			add(new SpotBean("二道白河镇", R.drawable.ls_new_edbhz, 369, 126, 271,
					7, null, initLocation));
			add(new SpotBean("紫玉", R.drawable.ls_new_ziyu, 174, 47, 153, 32,
					"AT0079", "14261009.907300003000000,5221957.208400004000000"));
			add(new SpotBean("高尔夫球场（松谷球会）", R.drawable.ls_new_gefqc, 143, 98, 36,
					278, "AY0021", "14190905.9013,5172366.6834"));
			add(new SpotBean("万达滑雪场", R.drawable.ls_new_wdhxc, 115, 106, 35, 547,
					"AY0020",
					"14193214.853100002000000,5174606.063699998000000"));
			add(new SpotBean("蓝景戴斯", R.drawable.ls_new_ljds, 154, 66, 34, 199,
					"AT0075", "14223708.601200000000000,5168326.482199997000000"));
			add(new SpotBean("蓝景坊", R.drawable.ls_new_ljf, 120, 316, 479, 410,
					"AB0025",
					"14260909.719700001000000,5224446.588200003000000"));
			add(new SpotBean("蓝景温泉", R.drawable.ls_new_ljwq, 97, 75, 300, 135,
					"AT0050", "14267945.668100000000000,5188369.652500004000000"));
			add(new SpotBean("美人松宾馆", R.drawable.ls_new_mrsbg, 90, 44, 536, 89,
					"AE0001", "14263047.8199151,5225970.60070626"));
			add(new SpotBean("万达假日酒店", R.drawable.ls_new_wdjrjd, 228, 126, 0,
					394, "AT0076", "14193817.4626,5175906.9862"));
			// Same "x,y" joining as for initPoint above.
			String xiaofuXText = String.valueOf(ActivityBase.XIAOFUCAFEI_POINT.x);
			String xiaofuLocation = new StringBuilder(xiaofuXText).append(",")
					.append(ActivityBase.XIAOFUCAFEI_POINT.y).toString();
			add(new SpotBean("小付咖啡", R.drawable.ls_new_xfkf, 146, 38, 120, 105,
					"AE0002", xiaofuLocation));
			add(new SpotBean("长白山管委会", R.drawable.ls_new_cbsgwh, 54, 20, 475, 149,
					"AC0001", "14261038.108199999000000,5221370.517800003000000"));
		}
	};

	public LocationServiceAct() {
		super(1);
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		try {
			// The intent is built before parsing, but it is only started if parsing throws none of
			// the caught exceptions.
			Intent intent = new Intent(this, Featrue_SpotImgAct.class);
			ArrayList<ServiceTypeBean> bean = JsonUtil
					.getAllTypeDetailByJson(result);
			// Both size checks keep get(0) from failing on an empty reply; in that case the
			// activity still starts, just without a "detail" extra.
			if (bean.size() > 0 && bean.get(0).getSpots().size() > 0) {
				// The spot object must implement Serializable at runtime for this cast to succeed.
				intent.putExtra("detail", (Serializable) bean.get(0).getSpots().get(0));
			}

			startActivity(intent);
		} catch (GlbsHttpRequestFailureException e) {
			e.printStackTrace();
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_setHeaderGone();
		setContentView(R.layout.locationservice);

		ls_mainlayout = (RelativeLayout) findViewById(R.id.ls_mainlayout);

		// 动态添加View
		ls_mainlayout.postDelayed(
				new Runnable() {
					// Runs about 100 ms after onCreate so a layout pass has had time to run;
					// called directly from onCreate, getWidth and getHeight would return 0 and
					// every image would get zero size.
					public void run() {
						// 设置位置等属性
						setView();
					}
				}, 100);

	}

	/**
	 * 布局页面的景点信息
	 */
	private void setView() {
		int mainLayoutWidth = ls_mainlayout.getWidth();
		int mainLayoutHeight = ls_mainlayout.getHeight();

		// Example: a 1080×1248 layout gives scaleX 1.6875 and scaleY about 1.6865, so the first
		// spot's 369×126 box at (271,7) becomes 622×212 at (457,11), each value truncated by the
		// int casts below.
		float scaleX = mainLayoutWidth / (float) MAINLAYOUT_INIT_WIDTH;
		float scaleY = mainLayoutHeight / (float) MAINLAYOUT_INIT_HEIGHT;

		// Declared final so the click listener can capture the spot.
		for (final SpotBean spotBean : initSpotList) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(spotBean.getResId());
			// 位置等属性
			RelativeLayout.LayoutParams rlpsnow = new RelativeLayout.LayoutParams(
					(int) (spotBean.getWidth() * scaleX),
					(int) (spotBean.getHeight() * scaleY));
			// Only left and top margins are set; with no layout rules, RelativeLayout places the
			// child at its top-left corner, so these margins alone fix the position.
			rlpsnow.setMargins((int) (spotBean.getLeft() * scaleX),
					(int) (spotBean.getTop() * scaleY), 0, 0);
			ls_mainlayout.addView(imageView, rlpsnow);

			// 图层add事件
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到地图Act
					Intent intent = new Intent(
							LocationServiceAct.this,
							LocationService_MapNew.class);
					// "code" carries the spot's nameString and "location" its "x,y" string.
					intent.putExtra("code", spotBean.getNameString());
					intent.putExtra("location", spotBean.getLocation());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 页面上景点图层的信息
	 */
	class SpotBean {
		private String name;
		/**
		 * Drawable resource shown as this spot's image.
		 */
		private int resId;

		/** 宽度 */
		private int width;

		/** 高度 */
		private int height;

		/** 左边距 */
		private int left;

		/** 上边距 */
		private int top;

		/**
		 * 景点编码
		 */
		private String nameString;

		/**
		 * 经纬度字符串
		 */
		private String location;

		/**
		 * Sizes and offsets are in 640×740 design pixels; no values are checked.
		 */
		public SpotBean(String name, int resId, int width, int height,
				int left, int top, String nameString, String location) {
			this.name = name;
			this.resId = resId;
			this.width = width;
			this.height = height;
			this.left = left;
			this.top = top;
			this.nameString = nameString;
			this.location = location;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getResId() {
			return resId;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getLeft() {
			return left;
		}

		public void setLeft(int left) {
			this.left = left;
		}

		public int getTop() {
			return top;
		}

		public void setTop(int top) {
			this.top = top;
		}

		public String getNameString() {
			return nameString;
		}

		public void setNameString(String nameString) {
			this.nameString = nameString;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

	}

	/**
	 * resid is a drawable used as the background of the wifi_guide layout, which fills the
	 * full-screen dialog; a tap anywhere on that layout closes it.
	 */
	public void guideDialog(int resid) {
		final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.wifi_guide, null);
		LinearLayout linearLayout = (LinearLayout) convertView
				.findViewById(R.id.wifi_guide_layout);
		linearLayout.setBackgroundResource(resid);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the dismiss once the activity is finishing, so a late tap does not touch a
				// dialog whose window is being torn down.
				if (!LocationServiceAct.this.isFinishing()) {
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(convertView);
		dialog.show();
	}
}
