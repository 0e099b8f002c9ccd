/*
 * Shows one scenic spot: a picture gallery with page dots, its description, and its tour routes
 * drawn as a snake-shaped grid of spot thumbnails joined by arrows. onCreate reads the SpotsBean
 * from the launching intent, binds the views in init, then asks the BaseHandler for path info by
 * the spot's id. The reply reaches httpCallback, which stores the parsed paths on the shared
 * spotdetail bean and calls setdata to build the grid. onResume recomputes the cart badge each
 * time the screen returns, and the two buttons lead to the cart or to this spot's ticket list.
 */
package com.ih.cbswallet.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.adapter.GalleryOnePicAdapter;
import com.ih.cbswallet.bean.SpotPathBean;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.EsayMovingGallery;
import com.ih.cbswallet.view.ImageViewWithProgress;
import com.ih.cbswallet.view.ScrollPoints;

import java.util.ArrayList;

public class Featrue_Detail extends AppFrameAct {

	private ScrollPoints points;
	private EsayMovingGallery spotImgBig;
	private LinearLayout pathLayout;
	private TextView featruedetal;
	private TextView ticketnum;
	private TextView detailtitle;
	private TextView pathtitle;
	private Button buybtn;
	private ImageView cartbtn;
	/**
	 * Set only at the end of setdata, so onResume redraws pathLayout only once the grid exists.
	 */
	private boolean isLoaded = false;
	/**
	 * Top margin for arrows in pixels, converted from 20dp in onCreate; it is still 0 before that.
	 */
	private int arrowMarginTop = 0;
	/**
	 * Replaced in onCreate by the "featrueInfo" extra; init and the path request both read that
	 * replacement.
	 */
	private SpotsBean spotdetail = new SpotsBean();
	private BaseHandler basehandler = new BaseHandler(this, this);

	public Featrue_Detail() {
		super(2);
	}

	/**
	 * reqUrl is not checked, so any reply is parsed as path data; a parse or server error is
	 * printed and the grid stays empty.
	 */
	@Override
	public void httpCallback(String reqUrl, String result) {
		try {
			spotdetail.setPaths(JsonUtil.getScenicPathByJson(result));
			spotdetail.pathloaded = true;
			setdata();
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
		setContentView(R.layout.featrue_detail);
		arrowMarginTop = ImageUtil.dip2px(this, 20);
		spotdetail = (SpotsBean) getIntent().getSerializableExtra("featrueInfo");
		init();
		basehandler.getPathInfo(spotdetail.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badge total: a cart code containing "_" adds 1, any other adds its count parsed as an
		// int; for example, codes A (count 3) and B_1 (count 2) give 3 + 1 = 4.
		ArrayList<TicketBean> cart = getCardData();
		if (cart.size() > 0) {
			int num = 0;
			for (int i = 0; i < cart.size(); i++) {
				if (cart.get(i).getCode().contains("_"))// 代码含"_"的条目只计一张
				{
					num++;
				} else {
					num += Integer.valueOf(cart.get(i).getCount());
				}
			}
			// A non-empty cart whose total is 0 leaves the badge's visibility as it was.
			if (num > 0) {
				ticketnum.setText(num + "");
				ticketnum.setVisibility(View.VISIBLE);
			}
		} else {
			ticketnum.setVisibility(View.GONE);
		}
		if (isLoaded) {
			pathLayout.postInvalidate();
		}
	}

	/**
	 * Each route gets a title, then rows of five slots; even rows run left to right and odd rows
	 * right to left, so the path snakes down the screen.
	 */
	private void setdata() {
		ArrayList<ArrayList<SpotPathBean>> subspots = spotdetail.getPaths();
		for (int i = 0; i < subspots.size(); i++) {
			setPathTitle(i);
			boolean isInOrder;// 是否正序
			int spotsnum = subspots.get(i).size();// 当前路线的景点个数
			int lines;// 行数
			// The row count rounds up: 7 spots give 7/5 + 1 = 2 rows, and 10 spots give exactly 2.
			if (spotsnum % 5 > 0) {
				lines = spotsnum / 5 + 1;// 行数
			} else {
				lines = spotsnum / 5;
			}
			for (int j = 0; j < lines; j++) // 循环行
			{
				LinearLayout ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				if (j % 2 == 0) {
					isInOrder = true;
				} else {
					isInOrder = false;
				}
				if (isInOrder) {
					ll.setGravity(Gravity.CENTER_HORIZONTAL);
					pathLayout.addView(ll);
					for (int x = 0; x < 5; x++) // 正序
					{
						// Slot index is j*5+x; with 7 spots, row 1 holds indices 5 and 6, and
						// slots 7 to 9 become blank placeholders.
						if (j * 5 + x < spotsnum) {
							SpotPathBean item = subspots.get(i).get(j * 5 + x);
							View itemview = addSpotView(item.getUrl(), item.getName(), item.getId(), ll, item.getFile_name());
							// A right arrow follows each spot except at column 4 or the route's
							// last spot; there a down arrow is shown if a next row exists, as at
							// index 4 of 7 spots, since 5 < 7.
							if (x != 4 && j * 5 + x != spotsnum - 1) { // 当一个item为本行最后一个元素时不再加箭头
								addArrow(false, ll);
							} else {
								if (j * 5 + 5 < spotsnum) {
									itemview.findViewById(R.id.arrowdown).setVisibility(View.VISIBLE);
								}
							}
						} else {
							addNoneView(ll);
							if (x != 4) {
								// A 30-pixel spacer stands in the arrow's place so blank slots
								// keep the row's spacing.
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, LinearLayout.LayoutParams.WRAP_CONTENT);
								ll.addView(new View(this), lp);
							}
						}
					}
				} else {
					ll.setGravity(Gravity.CENTER_HORIZONTAL);
					pathLayout.addView(ll);
					// Column 4 is added first, so the highest index sits leftmost and index j*5
					// ends up at the right edge, under the previous row's last spot.
					for (int x = 4; x > -1; x--) // 逆序
					{
						if (j * 5 + x < spotsnum) {
							SpotPathBean item = subspots.get(i).get(j * 5 + x);
							View itemview = addSpotView(item.getUrl(), item.getName(), item.getId(), ll, item.getFile_name());
							if (x != 0 && j * 5 + x < spotsnum) {
								addArrow(true, ll);
							}
							// Column 4 is the left end of a reversed row, so its down arrow leads
							// into the next row's left-to-right start.
							if (x == 4 && (j * 5 + 5 < spotsnum)) {
								itemview.findViewById(R.id.arrowdown).setVisibility(View.VISIBLE);
							}
						} else {
							addNoneView(ll);
							if (x != 4) {
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(30, LinearLayout.LayoutParams.WRAP_CONTENT);
								ll.addView(new View(this), lp);
							}
						}
					}
				}
			}
		}
		isLoaded = true;
	}

	/**
	 * Appends the inflated cell to ll before returning it, so the caller can still show that
	 * cell's down arrow.
	 */
	private View addSpotView(String url, String name, final String id, LinearLayout ll, final String filename) {
		View view = LayoutInflater.from(this).inflate(R.layout.spotpath_child, null);
		final ImageViewWithProgress img = (ImageViewWithProgress) view.findViewById(R.id.spotimg);
		// The image URL is the stored PIC_PATH plus "/" plus the spot's url.
		String ImgUrl = SharedPreferencesUtil.getInitBean(this).getPIC_PATH() + "/" + url;
		LogUtil.i("test", "ImageUrl:" + ImgUrl);
		Drawable cachedImage = DrawableCache.getInstance().loadDrawable(this, ImgUrl, new DrawableCache.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					img.setBackgroundDrawable(imageDrawable, true);
				}
			}
		});
		// A cached drawable is shown at once; otherwise a progress indicator is shown until the
		// callback sets the loaded image.
		if (cachedImage != null) {
			img.setBackgroundDrawable(cachedImage, true);
		} else {
			img.setProgressCenter();
		}
		TextView txt = (TextView) view.findViewById(R.id.spottxt);
		txt.setText(name);
		ll.addView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the spot's picture screen with the spot id as "code" and its file name.
				Intent intent = new Intent(Featrue_Detail.this, Featrue_SpotImgAct.class);
				intent.putExtra("code", id);
				intent.putExtra("filename", filename);
				startActivity(intent);
			}
		});
		return view;
	}

	// 隐藏某一格元素
	private void addNoneView(LinearLayout ll) {
		// Uses the same layout as a real spot so the blank slot takes up the same width.
		View view = LayoutInflater.from(this).inflate(R.layout.spotpath_child, null);
		view.setVisibility(View.INVISIBLE);
		ll.addView(view);
	}

	private void addArrow(boolean isleft, LinearLayout ll) {
		ImageView arrow = new ImageView(this);
		if (isleft) {
			arrow.setImageResource(R.drawable.arrow_left);
		} else {
			arrow.setImageResource(R.drawable.arrow_right);
		}
		// Arrows are 25 pixels wide and pushed down by arrowMarginTop to sit level with the
		// thumbnails.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, arrowMarginTop, 0, 0);
		ll.addView(arrow, lp);
	}

	/**
	 * Must run after setContentView and after spotdetail is read from the intent, since it binds
	 * views and fills them from that bean.
	 */
	private void init() {
		ticketnum = (TextView) findViewById(R.id.ticketsnum_txt);
		buybtn = (Button) findViewById(R.id.featrue_detail_btn_buy);
		buybtn.setOnClickListener(listener);
		cartbtn = (ImageView) findViewById(R.id.buyticket_ticket_btn);
		cartbtn.setOnClickListener(listener);
		spotImgBig = (EsayMovingGallery) findViewById(R.id.spotimgbig);
		spotImgBig.setAdapter(new GalleryOnePicAdapter(this, spotdetail.getPics(), spotImgBig));
		// 只有一张图片时不显示下方的点
		if (spotdetail.getPics().size() > 1) {
			// points is assigned only here, so with one picture or none it stays null and no
			// selection listener is set.
			points = (ScrollPoints) findViewById(R.id.points);
			points.initPoints(this, spotdetail.getPics().size(), 0);
			spotImgBig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Keeps the highlighted dot in step with the gallery's current picture.
					points.changeSelectedPoint(position);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			points.setVisibility(View.VISIBLE);
		}
		pathLayout = (LinearLayout) findViewById(R.id.pathlayout);
		featruedetal = (TextView) findViewById(R.id.featrueDetail);
		featruedetal.setText(spotdetail.getDes());
		detailtitle = (TextView) findViewById(R.id.detailtitle);
		detailtitle.setText(this.getResources().getString(R.string.spotDesc));
		pathtitle = (TextView) findViewById(R.id.pathName);
		pathtitle.setText(spotdetail.getName() + "旅游路线");
	}

	private void setPathTitle(int i) {
		TextView txt = new TextView(this);
		// Routes are numbered from 1, so the route at index 0 is labelled with 1 followed by a
		// colon.
		txt.setText(this.getResources().getString(R.string.spotPath) + (i + 1) + ":");
		txt.setTextSize(16);
		txt.setTextColor(Color.argb(255, 24, 93, 164));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(30, 15, 0, 15);
		pathLayout.addView(txt, lp);
	}

	/**
	 * Shared by both buttons and dispatched on view id; the buy button passes the spot id as
	 * "code" together with tag 2.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buyticket_ticket_btn:
				ActUtil.forwardAct(Featrue_Detail.this, Center_ShoppingAct.class);// 跳转至购物车
				break;
			case R.id.featrue_detail_btn_buy:
				Intent intent = new Intent(Featrue_Detail.this, BuyTicket_TicketListAct.class);
				intent.putExtra("code", spotdetail.getId());
				intent.putExtra("tag", 2);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
