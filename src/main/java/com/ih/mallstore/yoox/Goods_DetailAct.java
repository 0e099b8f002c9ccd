/*
 * Shows one product's detail page. onCreate binds the views and sends a detail request using the
 * "id" or "code" extra. The handler's success callback parses the response into detail, records a
 * recent item and calls initData, which builds the spec dialog, the image pager, the attribute and
 * property rows and a two-column recommendation grid. Add-to-cart and buy act on the chosen
 * GoodBean in gooditem; until one is chosen, nextType holds the pending action for the dialog
 * callback. A collect tap sets pressCollection, and the detail is fetched again in onResume until
 * the collect request succeeds.
 */
package com.ih.mallstore.yoox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_CartAAct;
import com.ih.mallstore.act.SPay_SubmitOrderAct;
import com.ih.mallstore.act.Store_MainAct;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.GoodDetailBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.MallData;
import com.ih.cbswallet.bean.SpecType;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.mallstore.view.BounceScrollView;
import com.ih.mallstore.view.BounceScrollView.ScrollViewListener;
import com.ih.mallstore.view.DailogCallBack;
import com.ih.mallstore.view.DialogFromBottom;
import com.ih.mallstore.view.Move2LinearLayout;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.cbswallet.view.ScrollPoints;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellatec.umeng.ShareBoardDialog;
import com.sellatec.umeng.UMengConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Goods_DetailAct extends Activity {
	private float scale = 1.0f;
	/**
	 * True from a collect tap until the collect request succeeds; while true, each onResume
	 * fetches the detail again.
	 */
	boolean pressCollection = false;
	StoreGoodsHandler goodshandler;// 处理网络请求类
	Pay_DialogAct dialog;
	TextView fahuo, tuihuan, typeTxt, store_good_price, store_storename,
			store_brand, store_good_original_price, stock, goodDetail,
			goodCode, goodYunfei;

	ImageView app_back;// 返回箭头
	ImageButton app_home;// 返回主界面
	TextView title;

	ImageButton collectBtn, cartBtn;
	RelativeLayout typeLayout, galleryLayout;
	TextView store_detail_name, goodbrand;// 商品标题
	TextView cartNum;
	TextView addtocart, goodlabel, goodprices;
	TextView promotionTxt;
	Button addBtn, buyBtn, storeBtn;
	View designerClick;
	ImageButton detailBtn, shareBtn;
	LinearLayout recommentLayout, animaLayout, gooddetailLayout,
			store_brandlayout, attrLayout, hederLayout, propInfoLayout,
			store_labellayout, noticeLayout, promotionLayout,bottomlayou;
	Move2LinearLayout detaillayout;
	WebView store_good_detail;
	WebView storeNotice;
	BounceScrollView scroll;
	/**
	 * Full pager height in pixels, from 400 dp; onChangeSize subtracts the reported offset from
	 * it, and it is also passed to the scroll view's listener setup.
	 */
	int GalleryHeight = 0;
	/**
	 * Null until the first usable detail response; once set, later detail responses only sync the
	 * collect icon, so the page content is built once.
	 */
	DialogFromBottom typedialog;
	/**
	 * Latest parsed detail; the click listener and pager clicks read it, so they rely on a
	 * response having arrived.
	 */
	GoodDetailBean detail;
	/**
	 * Spec chosen in typedialog; null means none is chosen yet, so add and buy open the dialog
	 * instead of acting.
	 */
	private GoodBean gooditem = null;
	private GridView goodGridlist;
	ArrayList<GoodInfo> recommendGoods;
	private int nextType = 0;// 1为加入购物车，2为购买
	private ViewPager mViewPager;// 外面包括Header做的图片集合
	/**
	 * 50 dp in pixels, used to offset the fly-to-cart start point from the add button.
	 */
	private int topHeight = 0;
	/**
	 * Image base URL for the first large picture; startAnimation concatenates it with animaImg.
	 */
	private String uri = "";
	private String animaImg = "";
	AnimaView animaView;
	/**
	 * Last id or code sent with the detail request.
	 */
	String id_2 = "";

	/**
	 * Responses are routed by comparing the method string with the API prefix plus each method
	 * constant.
	 */
	private void initHandler() {
		goodshandler = new StoreGoodsHandler(this, new MallCallBack(this) {

			@Override
			public void doSuccess(String method, String jsonMessage) {
				if (method
						.equals(ActUtil.getAPICMALL(Goods_DetailAct.this)
								+ Constantparams.method_getGoodsDetail_Yoox)) {
					detail = MallStoreJsonUtil.getGoodDetail(jsonMessage);
					// An empty id means nothing usable came back, so the page is left as it is.
					if (detail.getId().length() == 0)
						return;
					// A refetch after the page is built only updates the collect icon; "0" means
					// not collected.
					if (typedialog != null) {
						collectBtn.setImageResource(detail.getIs_collected().equals("0")
								? R.drawable.yoox_collect_selector
								: R.drawable.yoox_collect_press);
						return;
					}
					String product_code = "";
					// The product code comes from the detail response and is saved under
					// "Produce_code_Tmp"; the recent-items entry carries it.
					if (method.equals(ActUtil
							.getAPICMALL(Goods_DetailAct.this)
							+ Constantparams.method_getGoodsDetail_Yoox)) {
						product_code = detail.getProduct_code();
						SharedPreferencesUtil.setString(
								Goods_DetailAct.this, "Produce_code_Tmp",
								product_code);
					} else {
						product_code = SharedPreferencesUtil.getString(
								Goods_DetailAct.this, "Produce_code_Tmp");
						detail.setProduct_code(product_code);
					}
					// Records the product as a recent item with its first small picture, when
					// there is one, and its product code.
					CollectListInfoBean recentItem = new CollectListInfoBean();
					recentItem.setId(detail.getId());
					recentItem.setName(detail.getName());
					recentItem.setPrice(detail.getPrice());
					if (detail.getS_pic().size() > 0) {
						recentItem.setS_pic(detail.getS_pic().get(0));
					}
					recentItem.setProduct_code(product_code);
					MallData.addRecent(recentItem);
					initData();
				} else if (method.equals(ActUtil
						.getAPICMALL(Goods_DetailAct.this)
						+ Constantparams.method_addCollect_Store)) {
					String msg = "";
					// Flips the local state from the value detail held before the request: "0"
					// becomes "1" with the pressed icon, otherwise it returns to "0".
					if (detail.getIs_collected().equals("0")) {
						msg = "收藏成功";
						detail.setIs_collected("1");
						collectBtn
								.setImageResource(R.drawable.yoox_collect_press);
					} else {
						msg = "取消收藏成功";
						detail.setIs_collected("0");
						collectBtn
								.setImageResource(R.drawable.yoox_collect_selector);
					}
					PromptUtil.showToast(Goods_DetailAct.this, msg);
					// Clearing the flag stops onResume from fetching the detail again.
					pressCollection = false;
				}
			}

			@Override
			public void doFailure(String method, String jsonMessage) {
				// A failure on any of the three detail methods leaves nothing to show, so the
				// dialog's button closes the page; other methods use the default handling.
				if (method.equals(ActUtil
						.getAPICMALL(Goods_DetailAct.this)
						+ Constantparams.method_getGoodsDetail_Store)
						|| method
								.equals(ActUtil
										.getAPICMALL(Goods_DetailAct.this)
										+ Constantparams.method_getGoodsDetailByCode_Store)
						|| method
								.equals(ActUtil
										.getAPICMALL(Goods_DetailAct.this)
										+ Constantparams.method_getGoodsDetail_Yoox)) {
					String code = MallStoreJsonUtil
							.getJSONCode(jsonMessage);
					String msg = MallStoreJsonUtil
							.getJSONMessage(jsonMessage);
					PromptUtil.singleButtonDialog(
							Goods_DetailAct.this, code, msg,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									PromptUtil.dialogClose();
									Goods_DetailAct.this.finish();
								}
							});
				} else
					super.doFailure(method, jsonMessage);
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// For the same three detail methods, a connection error shows a fixed network
				// prompt and closes the page when it is confirmed.
				if (method.equals(ActUtil
						.getAPICMALL(Goods_DetailAct.this)
						+ Constantparams.method_getGoodsDetail_Store)
						|| method
								.equals(ActUtil
										.getAPICMALL(Goods_DetailAct.this)
										+ Constantparams.method_getGoodsDetailByCode_Store)
						|| method
								.equals(ActUtil
										.getAPICMALL(Goods_DetailAct.this)
										+ Constantparams.method_getGoodsDetail_Yoox)) {
					PromptUtil.singleButtonDialog(Goods_DetailAct.this,
							"提示", "无法与服务器通讯,请连接到移动数据网络或者wifi",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									PromptUtil.dialogClose();
									Goods_DetailAct.this.finish();
								}
							});
				} else
					super.doHTTPException(method, jsonMessage);
			}

		});

	};

	/**
	 * One click listener shared by all page buttons, dispatched by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = null;
			int id = arg0.getId();

			// 加入购物车
			if (id == R.id.addBtn) {
				// 库存为0则显示库存不足
				if (Integer.valueOf(detail.getTypes().get(0).getStock()) == 0)
					PromptUtil.singleButtonDialog(Goods_DetailAct.this, "提示",
							"对不起，该商品库存不足");
				else {
					// With no spec chosen, nextType 1 makes the dialog callback add to the cart
					// after a selection.
					if (gooditem == null) {
						nextType = 1;
						typedialog.show();
					} else {
						// A clone of the chosen item goes to MallData.findInCart; the badge is
						// then recounted and the fly-to-cart animation runs.
						MallData.findInCart(gooditem.clone());
						refreshItemNum();
						startAnimation();
					}
				}
			}
			// 购买
			else if (id == R.id.buyBtn) {
				// When isLogin returns false this branch does nothing more here.
				if (ActUtil.isLogin(Goods_DetailAct.this)) {
					// 库存为0则显示库存不足
					if (Integer.valueOf(detail.getTypes().get(0).getStock()) == 0)
						PromptUtil.singleButtonDialog(Goods_DetailAct.this, "提示",
								"对不起，该商品库存不足");
					else {
						if (gooditem == null) {
							nextType = 2;
							typedialog.show();
						} else {
							Intent subIntent = new Intent(Goods_DetailAct.this,
									SPay_SubmitOrderAct.class);
							subIntent.putExtra("item", gooditem);
							// A direct purchase always orders quantity "1".
							subIntent.putExtra("num", "1");
							startActivity(subIntent);
						}
					}
				}
			} else if (id == R.id.collectBtn) {
				// Set before the login check, so a tap while logged out still makes the next
				// onResume fetch the detail again.
				pressCollection = true;
				if(ActUtil.isLogin(Goods_DetailAct.this)){
					// Collect state "0" sends "1" as the first argument to add the product;
					// otherwise "0" removes it.
					if (detail.getIs_collected().equals("0"))
						goodshandler.addCollect("1", "1", detail.getId());// 标示为商品单品的收藏
					else
						goodshandler.addCollect("0", "1", detail.getId());
				}
			} else if (id == R.id.cartNum || id == R.id.cartBtn) {
				intent = new Intent(Goods_DetailAct.this, SGoods_CartAAct.class);
				// CLEAR_TOP brings an existing cart activity forward and finishes any activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("toCart", true);
				startActivity(intent);
			} else if (id == R.id.mallstore_app_back_imagebtn) {
				finish();
			} else if (id == R.id.mallstore_app_back_home_imagebtn) {
				Intent intentFinish = new Intent();
				// Finishes with result code 2 and an empty intent, unlike the back arrow, which
				// finishes without setting a result.
				setResult(2, intentFinish);
				finish();
			} else {
				// 进入店铺
				if (id == R.id.storeBtn) {
					// Only this branch sets intent; the type and share branches return early, so
					// the startActivity below uses this intent.
					intent = new Intent(Goods_DetailAct.this, Store_MainAct.class);
					intent.putExtra("store_id", detail.getStore_id());
				}
				// 选型
				else if (id == R.id.typeLayout) {
					// Opening the dialog from here leaves nextType unchanged, so with nextType 0 a
					// selection only updates gooditem and the spec text.
					typedialog.show();
					return;
				}
				// 分享
				else if (id == R.id.shareBtn) {
					// The first small picture is the share image; an empty string is used when
					// there are none.
					String imgUrl = "";
					if (detail.getS_pic().size() > 0) {
						imgUrl = detail.getS_pic().get(0);
					}
					ShareBoardDialog shareBoardDialog = new ShareBoardDialog(
							Goods_DetailAct.this, detail.getName(),
							detail.getBrand(), detail.getWeb_url(), imgUrl);
					shareBoardDialog.show();
					return;
				}
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail_yoox);
		// GalleryHeight, the handler and the bound views must all exist before the request is
		// sent, because the response callback uses them.
		GalleryHeight = ImageUtil.dip2px(this, 400);
		initHandler();
		initView();
		setHeader();
		// The id extra takes precedence over code, and both go to the same request; with neither
		// extra no request is sent and the page stays empty.
		if (getIntent().hasExtra("id")) {
			id_2 = getIntent().getStringExtra("id");
			goodshandler.getGoodsDetailYoox(id_2);
		} else if (getIntent().hasExtra("code")) {
			id_2 = getIntent().getStringExtra("code");
			goodshandler.getGoodsDetailYoox(id_2);
		}
		topHeight = ImageUtil.dip2px(this, 50);
	}

	private void setHeader() {
		// Binds only the back arrow, whose shared-listener branch finishes the activity.
		app_back = (ImageView) findViewById(R.id.mallstore_app_back_imagebtn);
		app_back.setOnClickListener(listener);

	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return: it re-initialises the image loader, recounts
		// the cart badge and, while a collect tap is pending, fetches the detail again.
		super.onResume();
		ActUtil.initImageLoader(this);
		refreshItemNum();
		ConstantUtil.logScreenSize(this);
		if (pressCollection) {
			if (getIntent().hasExtra("id")) {
				id_2 = getIntent().getStringExtra("id");
				goodshandler.getGoodsDetailYoox(id_2);
			} else if (getIntent().hasExtra("code")) {
				id_2 = getIntent().getStringExtra("code");
				goodshandler.getGoodsDetailYoox(id_2);
			}
			pressCollection = false;
		}
	}

	private void refreshItemNum() {
		// Sums item quantities, not entries: entries with 2 and 3 show "5"; an empty cart hides
		// the badge.
		if (MallData.cart.size() > 0) {
			int num = 0;
			for (int i = 0; i < MallData.cart.size(); i++) {
				num += MallData.cart.get(i).getNum();
			}
			cartNum.setText(num + "");
			cartNum.setVisibility(View.VISIBLE);
		} else
			cartNum.setVisibility(View.GONE);
	}

	@SuppressLint("JavascriptInterface")
	private void initData() {
		// With no large pictures, uri and animaImg keep their empty values.
		if (detail.getL_pic().size() > 0) {
			animaImg = detail.getL_pic().get(0);
			uri = ActUtil.getImageUrl(this, animaImg);
		}

		// The callback stores the selection, shows spec1 and spec2, then completes the action held
		// in nextType and resets it to 0.
		typedialog = new DialogFromBottom(this, detail, new DailogCallBack() {

			@Override
			public void selectotListener(GoodBean gooditem) {
				Goods_DetailAct.this.gooditem = gooditem;
				typeTxt.setText(gooditem.getSpec1() + " " + gooditem.getSpec2());
				// 处理购物事项
				if (nextType == 2) {
					Intent subIntent = new Intent(Goods_DetailAct.this,
							SPay_SubmitOrderAct.class);
					subIntent.putExtra("item", gooditem);
					subIntent.putExtra("num", "1");
					startActivity(subIntent);
				} else if (nextType == 1) {
					MallData.findInCart(gooditem.clone());
					refreshItemNum();
					startAnimation();
				}
				nextType = 0;
			}
		});
		typeLayout.setOnClickListener(listener);
		addBtn.setOnClickListener(listener);
		buyBtn.setOnClickListener(listener);

		shareBtn.setOnClickListener(listener);
		cartNum.setOnClickListener(listener);
		cartBtn.setOnClickListener(listener);
		collectBtn.setOnClickListener(listener);

		// 属性
		if (detail.getAttrs().length() > 0) {
			try {
				addAttrInfo();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// 商品详情
		goodDetail.setText(detail.getDescription());
		goodCode.setText(detail.getCode());
		// 商品品牌
		if (detail.getBrand().length() > 0) {
			store_brand.setText(detail.getBrand());
		}
		// 商品现价
		store_good_price.setText("￥" + detail.getPrice());
		store_detail_name.setText(detail.getName());
		mViewPager.setAdapter(new TouchImageAdapter(detail.getL_pic()));

		// 收藏图片
		if (detail.getIs_collected().equals("0")) {
			collectBtn.setImageResource(R.drawable.yoox_collect_selector);
		} else {
			collectBtn.setImageResource(R.drawable.yoox_collect_press);
		}
		ActUtil.setOPrice(detail.getPrice(), detail.getOriginal_price(),
				store_good_original_price);
		// Page dots start at the pager's current item and follow onPageSelected.
		final ScrollPoints mScrollPoints = new ScrollPoints(this);
		mScrollPoints.initPoints(this, detail.getL_pic().size(),
				mViewPager.getCurrentItem());

		RelativeLayout.LayoutParams rlp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 15 here is raw pixels, not dp.
		rlp.bottomMargin = 15;
		galleryLayout.addView(mScrollPoints, rlp);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				mScrollPoints.changeSelectedPoint(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		scroll.setListener(GalleryHeight, new ScrollViewListener() {

			@Override
			public void onScrollChanged(int top, int oldtop) {
				// Parallax effect: the gallery scrolls to -top/3, so top 90 gives -30 and the
				// gallery moves more slowly than the page; at top 0 it is reset.
				if(top==0)
					galleryLayout.scrollTo(0, 0);
				else
					galleryLayout.scrollTo(0, -top / 3);
			}

			@Override
			public void onChangeSize(float getY) {
				// The pager height is reduced by the reported offset: GalleryHeight 1200 px and
				// getY 200 give 1000 px.
				int height = GalleryHeight - (int) getY;
				mViewPager.getLayoutParams().height = height;
				mViewPager.requestLayout();
			}
		});

		addPropInfo();
		addRecommendGoods();

	}

	/**
	 * 商品属性
	 * 
	 * @throws JSONException
	 */
	private void addAttrInfo() throws JSONException {

		// Each JSON key becomes a row with a 90 dp single-line, ellipsized key label followed by
		// its value; each row is padded 5 dp at the top and the whole block 10 dp.
		int wedith = ImageUtil.dip2px(this, 90);
		int h = ImageUtil.dip2px(this, 5);
		int btxt = getResources().getColor(R.color.hard_gray);
		int gtxt = getResources().getColor(R.color.hard_gray);
		// Key order follows the iterator of the parsed JSONObject.
		JSONObject data = new JSONObject(detail.getAttrs());
		android.widget.LinearLayout.LayoutParams llp = new android.widget.LinearLayout.LayoutParams(
				wedith, LayoutParams.WRAP_CONTENT);
		Iterator it = data.keys();
		while (it.hasNext()) {
			LinearLayout itemLayout = new LinearLayout(this);
			itemLayout.setPadding(0, h, 0, 0);
			String key = (String) it.next();

			TextView keyTxt = new TextView(this);
			keyTxt.setSingleLine();
			keyTxt.setEllipsize(TextUtils.TruncateAt.END);
			keyTxt.setTextColor(btxt);
			keyTxt.setTextSize(16);
			keyTxt.setLayoutParams(llp);
			keyTxt.setText(key);

			TextView valTxt = new TextView(this);
			valTxt.setTextSize(14);
			valTxt.setTextColor(gtxt);
			String val = data.getString(key);
			valTxt.setText(val);

			itemLayout.addView(keyTxt);
			itemLayout.addView(valTxt);

			attrLayout.addView(itemLayout);
		}
		attrLayout.setPadding(0, h * 2, 0, 0);

	}

	/**
	 * 商品
	 */
	private void addPropInfo() {
		// Rows use an 85 dp key column and a top padding of a tenth of that width in whole pixels,
		// e.g. 170 px gives 17 px.
		int wedith = ImageUtil.dip2px(this, 85);
		int btxt = getResources().getColor(R.color.hard_gray);
		int gtxt = getResources().getColor(R.color.normal_gray);

		android.widget.LinearLayout.LayoutParams llp = new android.widget.LinearLayout.LayoutParams(
				wedith, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < detail.getPropInfo().size(); i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			itemLayout.setPadding(0, wedith / 10, 0, 0);
			// Splitting on ":" puts the key in info[0] and the value in the pieces after it.
			String[] info = detail.getPropInfo().get(i).split(":");

			TextView keyTxt = new TextView(this);
			keyTxt.setSingleLine();
			keyTxt.setEllipsize(TextUtils.TruncateAt.END);
			keyTxt.setTextColor(btxt);
			keyTxt.setTextSize(14);
			keyTxt.setLayoutParams(llp);
			keyTxt.setText(info[0]);

			TextView valTxt = new TextView(this);
			valTxt.setTextSize(14);
			valTxt.setTextColor(gtxt);
			String val = "";
			// Entries are expected as "key:value"; when the value itself holds colons, the pieces
			// after the first are joined back with colons, e.g. "time:10:30" shows "10:30".
			if (info.length > 2) {
				for (int j = 1; j < info.length; j++) {
					val += (j > 1 ? ":" : "") + info[j];
				}
			} else {
				val = info[1];
			}
			valTxt.setText(val);

			itemLayout.addView(keyTxt);
			itemLayout.addView(valTxt);

			propInfoLayout.addView(itemLayout);
		}

	}

	/**
	 * 推荐商品
	 */
	private void addRecommendGoods() {
		// The grid's item views and their height come from GoodsListAdapter; false is passed
		// through to it.
		recommendGoods = detail.getRecommend_goods();
		goodGridlist = new GridView(this);
		goodGridlist.setNumColumns(2);
		goodGridlist.setFadingEdgeLength(0);
		GoodsListAdapter goodsadapter = new GoodsListAdapter(this,
				recommendGoods, false);
		goodGridlist.setAdapter(goodsadapter);

		goodGridlist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a recommendation opens another instance of this activity by id.
				Intent intent = new Intent(Goods_DetailAct.this,
						Goods_DetailAct.class);
				intent.putExtra("id", recommendGoods.get(position).getId());
				startActivity(intent);
			}
		});

		// Row count is size/2 rounded up, so 5 goods give 3 rows; the grid gets a fixed height of
		// rows times item height plus 15 so that all rows show inside the scroll view.
		int height = recommendGoods.size() / 2 + recommendGoods.size() % 2;
		android.widget.LinearLayout.LayoutParams llp = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, goodsadapter.getItemHeight()
						* height + 15);

		LinearLayout outLayout = (LinearLayout) findViewById(R.id.outLayout);
		outLayout.addView(goodGridlist, llp);
	}

	/**
	 * 开始动画
	 */
	protected void startAnimation() {
		int[] imglocation = new int[2];
		addBtn.getLocationOnScreen(imglocation);
		// The animation starts at the add button's screen position shifted right by 25 dp and up
		// by 50 dp, and toX is a third of the cart button's width.
		int x = imglocation[0] + topHeight / 2;
		int y = imglocation[1] - topHeight;
		int toX = cartBtn.getWidth() / 3;
		animaView.setData(x, y, uri + animaImg, toX);

	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.galleryImgs);
		propInfoLayout = (LinearLayout) findViewById(R.id.propInfoLayout);
		animaLayout = (LinearLayout) findViewById(R.id.animaLayout);
		buyBtn = (Button) findViewById(R.id.buyBtn);
		shareBtn = (ImageButton) findViewById(R.id.shareBtn);
		scroll = (BounceScrollView) findViewById(R.id.scroll);
		typeLayout = (RelativeLayout) findViewById(R.id.typeLayout);
		goodDetail = (TextView) findViewById(R.id.goodDetail);
		attrLayout = (LinearLayout) findViewById(R.id.attrLayout);
		collectBtn = (ImageButton) findViewById(R.id.collectBtn);
		cartBtn = (ImageButton) findViewById(R.id.cartBtn);
		cartNum = (TextView) findViewById(R.id.cartNum);
		storeBtn = (Button) findViewById(R.id.storeBtn);
		addBtn = (Button) findViewById(R.id.addBtn);
		typeTxt = (TextView) findViewById(R.id.typeTxt);
		fahuo = (TextView) findViewById(R.id.fahuo);
		store_brand = (TextView) findViewById(R.id.brandName);
		stock = (TextView) findViewById(R.id.stock);
		tuihuan = (TextView) findViewById(R.id.tuihuan);
		goodCode = (TextView) findViewById(R.id.goodCode);
		goodYunfei = (TextView) findViewById(R.id.goodYunfei);
		store_good_detail = (WebView) findViewById(R.id.store_good_detail);
		store_good_price = (TextView) findViewById(R.id.store_good_price);
		store_storename = (TextView) findViewById(R.id.store_storename);
		store_detail_name = (TextView) findViewById(R.id.store_detail_name);
		goodlabel = (TextView) findViewById(R.id.goodlabel);
		bottomlayou=(LinearLayout)findViewById(R.id.bottomLayout);
		promotionTxt = (TextView) findViewById(R.id.promotionTxt);
		storeNotice = (WebView) findViewById(R.id.storeNotice);
		store_good_original_price = (TextView) findViewById(R.id.store_good_original_price);
		store_labellayout = (LinearLayout) findViewById(R.id.store_labellayout);
		galleryLayout = (RelativeLayout) findViewById(R.id.galleryLayout);
		store_brandlayout = (LinearLayout) findViewById(R.id.store_brandlayout);
		noticeLayout = (LinearLayout) findViewById(R.id.noticeLayout);
		promotionLayout = (LinearLayout) findViewById(R.id.promotionLayout);
		RelativeLayout tLayout = (RelativeLayout) findViewById(R.id.totalLayout);
		// AnimaView covers the whole root layout, so the fly-to-cart image can move anywhere over
		// the page.
		animaView = new AnimaView(this);
		RelativeLayout.LayoutParams rlp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tLayout.addView(animaView, rlp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMengConfig.mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	/**
	 * Pager adapter for the large pictures; each page is a center-cropped ImageView loaded from
	 * its URL that opens the full-screen gallery at its own position when tapped.
	 */
	class TouchImageAdapter extends PagerAdapter {
		ImageLoader imageDownloader = ImageLoader.getInstance(); // 加载网络图片类
		DisplayImageOptions options;// 缓存设置
		private int defualtRes;

		private Context context;

		private ArrayList<String> images;

		public TouchImageAdapter(ArrayList<String> images) {
			// Clears the loader's memory cache each time an adapter is created; images are cached
			// in memory and on disk as RGB_565.
			imageDownloader.clearMemoryCache();
			context = Goods_DetailAct.this;
			this.images = images;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {

			ImageView img = new ImageView(container.getContext());
			img.setScaleType(ScaleType.CENTER_CROP);
			// The image URL is the base returned by ActUtil.getImageUrl followed by the path
			// itself.
			imageDownloader.displayImage(
					ActUtil.getImageUrl(context, images.get(position))
							+ images.get(position), img);
			container.addView(img, ViewPager.LayoutParams.MATCH_PARENT,
					ViewPager.LayoutParams.MATCH_PARENT);
			img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Goods_DetailAct.this,
							ImageGalleryAct.class);
					intent.putExtra("images", detail.getL_pic());
					intent.putExtra("position", position);
					startActivity(intent);

				}
			});

			return img;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view; isViewFromObject can compare by identity because
			// instantiateItem returns that same view as the key.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

}
