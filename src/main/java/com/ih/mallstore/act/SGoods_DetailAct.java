/*
 * Shows one store product's detail page and lets the user pick a spec, add it to the cart, buy it,
 * collect it or share it. onCreate reads an "id" or "code" extra and asks StoreGoodsHandler for
 * the detail. The MallCallBack built in initHandler parses the reply into `detail`, records a
 * recent-view entry and calls initData, which fills the views, builds the spec dialog, image pager
 * and HTML description, and attaches most click handlers. All clicks go through the shared
 * `listener`, which branches on view id. `gooditem`, `nextType` and `pressCollection` carry state
 * between clicks, the spec dialog callback and onResume.
 */
package com.ih.mallstore.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.CollectListInfoBean;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.GoodDetailBean;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.mallstore.view.BounceScrollView;
import com.ih.mallstore.view.DailogCallBack;
import com.ih.mallstore.view.DialogFromBottom;
import com.ih.mallstore.view.Move2LinearLayout;
import com.ih.cbswallet.view.Pay_DialogAct;
import com.ih.cbswallet.view.ScrollPoints;
import com.ih.mallstore.yoox.AnimaView;
import com.ih.mallstore.yoox.GoodsListAdapter;
import com.ih.mallstore.yoox.ImageGalleryAct;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellatec.umeng.ShareBoardDialog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SGoods_DetailAct extends Activity{
	private ViewPager mViewPager;
	private float scale = 1.0f;
	RelativeLayout galleryLayout;
	RelativeLayout typeLayout;
	LinearLayout gooddetailLayout;
	LinearLayout store_brandlayout;
	LinearLayout noticeLayout;
	LinearLayout promotionLayout;
	LinearLayout attrLayout;
	LinearLayout recommentLayout;
	LinearLayout bottomlayou;
	LinearLayout store_labellayout;
	BounceScrollView scroll;
	TextView goodbrand,goodlabel,goodprices,title,promotionTxt,stock;
	WebView store_good_detail;
	WebView storeNotice;
	TextView cartNum;
	TextView typeTxt,hintTxtType,goodYunfei,fahuo,tuihuan,goodCode,store_storename,store_good_price,store_detail_name,goodDetail,store_good_original_price;
	View fahuo_title,fahuo_line,tuihuan_title,tuihuan_line,goodYunfei_title,goodYunfei_line,designerClick;
	ImageButton shareBtn,collectBtn,cartBtn,detailBtn;
	Button buyBtn,addBtn,storeBtn;
	Move2LinearLayout detaillayout;
	DialogFromBottom typedialog;
	LinearLayout typeLayout2;
	LinearLayout hederLayout;
	TextView addtocart;
	ImageView app_back;
	ImageButton app_home;
	
	TextView store_brand;
	/**
	 * Set on a collect tap; while true, onResume re-requests the detail, and a collect reply or
	 * that re-request clears it.
	 */
	boolean pressCollection=false;
	LinearLayout animaLayout;
	AnimaView animaView;
	/**
	 * Base gallery height in px (400dp), shrunk or grown by onChangeSize in the scroll listener.
	 */
	int GalleryHeight=0; 
	StoreGoodsHandler goodshandler;
	
	private GridView goodGridlist;
	/**
	 * Spec item chosen in the spec dialog; null until the first pick, and add or buy only skip the
	 * dialog once it is set.
	 */
	private GoodBean gooditem=null;
	
	/**
	 * Null until the first successful detail reply, so listeners that read it are attached only in
	 * initData.
	 */
	GoodDetailBean detail;
	/**
	 * Action waiting on the spec dialog: 1 adds to the cart, 2 buys, 0 means none.
	 */
	private int nextType = 0;
	
	/**
	 * 50dp in px, used as the offset of the fly-to-cart start point in startAnimation.
	 */
	private int topHeight = 0;

    /**
     * Image base URL and first large picture name, concatenated to give the fly-to-cart animation
     * image.
     */
    private String uri ="";
    private String animaImg = "";

    /**
     * Holds whichever of the "id" or "code" extras was used for the request.
     */
    String id_2 = "";
    
    Pay_DialogAct dialog;
    
    /**
     * Read from preferences in onCreate and appended to the share link.
     */
    private String appkey = "";
    
	/**
	 * Request methods are identified by the API base from ActUtil.getAPICMALL plus a method
	 * constant, so every callback rebuilds those strings and compares the incoming method against
	 * them.
	 */
	private void initHandler(){
		goodshandler = new StoreGoodsHandler(this,new MallCallBack(this){
			
			public void doSuccess(String method, String jsonMessage) {
				
				String methodDetail = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetail_Store;
				String methodCode = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetailByCode_Store;
				// Both the by-id and by-code detail replies share this path.
				if(method.equals(methodDetail) || method.equals(methodCode)){
					detail = MallStoreJsonUtil.getGoodDetail(jsonMessage);
					// A reply with an empty id stops here, leaving the page unfilled.
					if(detail.getId().length()==0){
						return;
					}
					// A non-null dialog means initData already ran, so this is the reload from
					// onResume after a collect tap; only the collect icon is refreshed, and the
					// views initData adds are not built a second time.
					if (typedialog != null) {
						collectBtn.setImageResource(detail.getIs_collected().equals("0")
								? R.drawable.yoox_collect_selector
								: R.drawable.yoox_collect_press);
						return;
					}
					String product_code = "";
					// A by-code reply saves its product code; a by-id reply takes whatever code
					// the last by-code reply saved.
					if(method.equals(methodCode)){
						product_code = detail.getProduct_code();
						//保存临时code值 后面查询id时需要
						SharedPreferencesUtil.setString(SGoods_DetailAct.this, "Produce_code_Tmp", product_code);
					}
					else{
						product_code = SharedPreferencesUtil.getString(SGoods_DetailAct.this, "Produce_code_Tmp");
						detail.setProduct_code(product_code);
					}
					//添加到最近浏览中
					CollectListInfoBean recentItem = new CollectListInfoBean();
					recentItem.setId(detail.getId());
					recentItem.setName(detail.getName());
					recentItem.setPrice(detail.getPrice());
					if(detail.getS_pic().size()>0){
						recentItem.setS_pic(detail.getS_pic().get(0));
					}
					recentItem.setProduct_code(product_code);
					MallData.addRecent(recentItem);
					
					initData();
				}
				String methodCollect = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_addCollect_Store;
				// The collect reply is not parsed; the local flag is flipped instead, "0" (not
				// collected) becoming "1" and the reverse.
				if(method.equals(methodCollect)){
					String msg="";
					if(detail.getIs_collected().equals("0")){
						msg="收藏成功";
						detail.setIs_collected("1");
						collectBtn.setImageResource(R.drawable.yoox_collect_press);
					}
					else{
						msg="取消收藏成功";
						detail.setIs_collected("0");
						collectBtn.setImageResource(R.drawable.yoox_collect_selector);
					}
					PromptUtil.showToast(SGoods_DetailAct.this, msg);
					pressCollection = false;
				}
				
			}
			// Detail failures show the server's code and message in a one-button dialog that
			// closes this page; other methods get MallCallBack's default handling.
			public void doFailure(String method, String jsonMessage) {
				String methodDetail = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetail_Store;
				String methodCode = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetailByCode_Store;
				String methodYoox = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetail_Yoox;
				if(method.equals(methodDetail) || method.equals(methodCode) || method.equals(methodYoox)){
					String code = MallStoreJsonUtil.getJSONCode(jsonMessage);
					String msg = MallStoreJsonUtil.getJSONMessage(jsonMessage);
					
			    	PromptUtil.singleButtonDialog(SGoods_DetailAct.this, code, msg, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							PromptUtil.dialogClose();
							SGoods_DetailAct.this.finish();
						}
					});
				}
				else{
					super.doFailure(method,jsonMessage);
				}
			}
			
			@Override
			public void doHTTPException(String method, String jsonMessage) {
				String methodDetail = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetail_Store;
				String methodCode = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetailByCode_Store;
				String methodYoox = ActUtil.getAPICMALL(SGoods_DetailAct.this)+Constantparams.method_getGoodsDetail_Yoox;
				if(method.equals(methodDetail) || method.equals(methodCode) || method.equals(methodYoox)){
			    	PromptUtil.singleButtonDialog(SGoods_DetailAct.this, "提示", "无法与服务器通讯,请连接到移动数据网络或者wifi", new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							PromptUtil.dialogClose();
							SGoods_DetailAct.this.finish();
						}
					});
				}
				else{
					super.doHTTPException(method,jsonMessage);
				}
			}
		});
	}
	
 /**
  * The handler and views must exist before the request so the reply callback can fill them; with
  * neither extra no request is sent and the page stays empty.
  */
 @Override
 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.mallstore_good_detail);
	 
	 appkey = SharedPreferencesUtil.getString(this, "app_key");
	 
	 GalleryHeight=ImageUtil.dip2px(SGoods_DetailAct.this, 400);
	 
	 initHandler();
	 initView();
	 setHeader();
	
	if(getIntent().hasExtra("id")){
		id_2 = getIntent().getStringExtra("id");
		goodshandler.getGoodsDetail(id_2);
	}
	else if(getIntent().hasExtra("code")){
		id_2 = getIntent().getStringExtra("code");
		goodshandler.getGoodsDetailByCode(id_2);
	}
	 topHeight=ImageUtil.dip2px(SGoods_DetailAct.this, 50);
 }
 
 
 private void setHeader(){
	 app_back=(ImageView) findViewById(R.id.mallstore_app_back_imagebtn);
	 app_back.setOnClickListener(listener);
 }
 
/**
 * Refreshes the cart badge each time the page returns; after a collect tap it re-fetches the
 * detail so the collect icon shows the server's state.
 */
@Override
protected void onResume() {
	super.onResume();
	ActUtil.initImageLoader(this);
	refreshItemNum();
	ConstantUtil.logScreenSize(this);
	 
	if(pressCollection){
		if(getIntent().hasExtra("id")){
			id_2 = getIntent().getStringExtra("id");
			goodshandler.getGoodsDetail(id_2);
		}
		else if(getIntent().hasExtra("code")){
			id_2 = getIntent().getStringExtra("code");
			goodshandler.getGoodsDetailByCode(id_2);
		}
		pressCollection = false;
	}
}

/**
 * Sums num over every cart entry, e.g. entries of 2 and 3 show "5"; an empty cart hides the badge.
 */
private void refreshItemNum() {
	if (MallData.cart.size() > 0) {
		int num = 0;
		for (int i = 0; i < MallData.cart.size(); i++) {
			num = num+MallData.cart.get(i).getNum();
		}
		cartNum.setText(num + "");
		cartNum.setVisibility(View.VISIBLE);
	} else {
		cartNum.setVisibility(View.GONE);
	}
	
}


/**
 * The fly-to-cart image starts at the add button's screen position moved right by topHeight/2 and
 * up by topHeight, e.g. topHeight 150 and button at (600,1800) gives (675,1650); toX is a third of
 * the cart button's width.
 */
protected void startAnimation(){

    
	int [] imglocation=new int[2];
    addBtn.getLocationOnScreen(imglocation);
    
    int x=imglocation[0]+topHeight/2;
    int y=imglocation[1]-topHeight;
    int toX=cartBtn.getWidth()/3;
    
    animaView.setData(x, y, uri+animaImg,toX);
}

/**
 * Branches that only set `intent` are launched once at the end; the others act directly.
 */
View.OnClickListener listener=new View.OnClickListener(){
	  public void onClick(View v) {
		  Intent intent=null;
		  int id = v.getId();
		// With the "center" extra or when the handler's product code equals the fixed value, the
		// cart page opens directly; otherwise the main page is brought back with CLEAR_TOP and the
		// "toCart" flag.
		if(id == R.id.cartBtn || id == R.id.cartNum){
			String pcode = goodshandler.getProduceCode();
			if(getIntent().hasExtra("center") || pcode.equals("3069")){
				Intent cartIntent=new Intent(SGoods_DetailAct.this,SGoods_CartAAct.class);
				SGoods_DetailAct.this.startActivity(cartIntent);
			}
			else{
				Intent cartIntent=new Intent(SGoods_DetailAct.this,SGoods_MainAct.class);
				cartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				cartIntent.putExtra("toCart", true);
				SGoods_DetailAct.this.startActivity(cartIntent);
			}
		}
		else if(id == R.id.collectBtn){
			// The flag is set before the login check, so onResume re-fetches the detail even when
			// no collect request was sent.
			pressCollection = true;
			//判断用户是否登录
			if(ActUtil.isLogin(SGoods_DetailAct.this)==true){
				// Sends "1" to collect a product not yet collected and "0" to remove it.
				if(detail.getIs_collected().equals("0")){
					goodshandler.addCollect("1", "1", detail.getId());
				}
				else{
					goodshandler.addCollect("0", "1", detail.getId());
				}
			}
		}
		else if(id == R.id.mallstore_app_back_imagebtn){
			SGoods_DetailAct.this.finish();
		}
		else if(id == R.id.mallstore_app_back_home_imagebtn){
			Intent backHome = new Intent();
			// Result code 2 tells the caller to return home.
			SGoods_DetailAct.this.setResult(2, backHome);
			SGoods_DetailAct.this.finish();
		}
		else if(id == R.id.addBtn){
			// Only the first spec entry's stock is checked; zero shows an out-of-stock dialog.
			if (Integer.valueOf(detail.getTypes().get(0).getStock()) == 0){
				PromptUtil.singleButtonDialog(SGoods_DetailAct.this, "提示", "对不起，该商品库存不足");
			}
			else if(gooditem==null){
				nextType=1;
				typedialog.show();
			}
			else{
				MallData.findInCart(gooditem.clone());
				refreshItemNum();
				startAnimation();
			}
		}
		else if(id == R.id.typeLayout){
			// Both the type row and the store button open the product's store page.
			intent=new Intent(SGoods_DetailAct.this,Store_MainAct.class);
			intent.putExtra("store_id", detail.getStore_id());
		}
		else if(id == R.id.storeBtn){
			intent=new Intent(SGoods_DetailAct.this,Store_MainAct.class);
			intent.putExtra("store_id", detail.getStore_id());
		}
		else if(id == R.id.buyBtn){
			// Buying needs login and always submits a quantity of "1".
			if(ActUtil.isLogin(SGoods_DetailAct.this)){
				if (Integer.valueOf(detail.getTypes().get(0).getStock()) == 0){
					PromptUtil.singleButtonDialog(SGoods_DetailAct.this, "提示", "对不起，该商品库存不足");
				}
				else if(gooditem==null){
					nextType=2;
					typedialog.show();
				}
				else{
					Intent buyIntent=new Intent(SGoods_DetailAct.this,SPay_SubmitOrderAct.class);
					buyIntent.putExtra("item", gooditem);
					buyIntent.putExtra("num", "1");
					SGoods_DetailAct.this.startActivity(buyIntent);
				}
			}
		}
		else if(id == R.id.shareBtn){
			// Shares the first small picture when there is one and a product link that carries
			// appkey.
			String shareImage = "";
			if(detail.getS_pic().size()>0){
				shareImage = detail.getS_pic().get(0);
			}
			
			String shareUrl = "http://wap.shop.example/app/detail/"+detail.getId()+"/?app_key="+appkey;
			ShareBoardDialog dialog = new ShareBoardDialog(SGoods_DetailAct.this, detail.getName(), detail.getBrand(), shareUrl, shareImage);
			dialog.show();
			LogUtil.i("test", shareUrl);
		}
		else if(id == R.id.goodYunfei_title){
			// The shipping, delivery-time and refund sections toggle their text on each tap of
			// their title.
			if(goodYunfei.isShown()){
				goodYunfei.setVisibility(View.GONE);
			}
			else{
				goodYunfei.setVisibility(View.VISIBLE);
			}
		}
		else if(id == R.id.fahuo_title){
			if(fahuo.isShown()){
				fahuo.setVisibility(View.GONE);
			}
			else{
				fahuo.setVisibility(View.VISIBLE);
			}
		}
		else if(id == R.id.tuihuan_title){
			if(tuihuan.isShown()){
				tuihuan.setVisibility(View.GONE);
			}
			else{
				tuihuan.setVisibility(View.VISIBLE);
			}
		}
		else if(id == R.id.typeLayout2){
			typedialog.show();
		}
		// Reached by every branch, but starts something only where `intent` was set.
		if(intent!=null){
			SGoods_DetailAct.this.startActivity(intent);
		}
	}
};



/**
 * Runs once per page, from the first successful detail reply, and wires up everything that needs
 * `detail`.
 */
@SuppressLint("JavascriptInterface")
private void initData() {
	int spec = Integer.valueOf(detail.getSpec_qty());
	// spec_qty above zero shows the type row with the spec key names, e.g. "2" with keys color and
	// size gives "color,size".
	if(spec>0){
		typeLayout2.setVisibility(View.VISIBLE);
		String hintTxt = detail.getSpec_k1();
		if(spec==2){
			hintTxt += ","+detail.getSpec_k2();
		}
		hintTxtType.setText(hintTxt);
		typeLayout2.setOnClickListener(listener);
	}
	// The first large picture also serves as the fly-to-cart image.
	if(detail.getL_pic().size()>0){
        animaImg = detail.getL_pic().get(0);
        uri = ActUtil.getImageUrl(this,animaImg);
    }
	// The callback stores the pick, shows its two spec values, then finishes the pending add or
	// buy; nextType is reset so later picks from the type row only select.
	typedialog = new DialogFromBottom(SGoods_DetailAct.this, detail, new DailogCallBack() {
		@Override
		public void selectotListener(GoodBean gooditem) {
			SGoods_DetailAct.this.gooditem = gooditem;
			typeTxt.setText(gooditem.getSpec1()+" "+gooditem.getSpec2());
			if(nextType==2){
				Intent intent = new Intent(SGoods_DetailAct.this,SPay_SubmitOrderAct.class);
				intent.putExtra("item",gooditem);
				intent.putExtra("num","1");
				SGoods_DetailAct.this.startActivity(intent);
			}
			else if(nextType ==1){
				MallData.findInCart(gooditem.clone());
				refreshItemNum();
				startAnimation();
			}
			nextType = 0;
		}
	});
	store_storename.setText(detail.getStore_name());
	typeLayout.setOnClickListener(listener);
	//设置是否可以点击
	addBtn.setOnClickListener(listener);
	buyBtn.setOnClickListener(listener);
	shareBtn.setOnClickListener(listener);
	cartNum.setOnClickListener(listener);
	cartBtn.setOnClickListener(listener);
	collectBtn.setOnClickListener(listener);
	String attrs = detail.getAttrs();
	// attrs is read as a JSON object; a parse error is printed and the attribute rows are skipped.
	if(attrs.length()>0){
		try {
			addAttrInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	goodDetail.setText(detail.getDescription());
	goodCode.setText(detail.getCode());
	if (detail.getBrand().length() > 0) {
		store_brand.setText(detail.getBrand());
	} 
	String goodYunfei_str= detail.getShipping_desc();
	if(StringUtils.isNotEmpty(goodYunfei_str)){
		goodYunfei.setText(goodYunfei_str);
		goodYunfei_line.setVisibility(View.VISIBLE);
		goodYunfei_title.setVisibility(View.VISIBLE);
		goodYunfei_title.setOnClickListener(listener);
	}
	store_good_price.setText("￥" + detail.getPrice());
	store_detail_name.setText(detail.getName());

	// 商品图片
	mViewPager.setAdapter(new TouchImageAdapter(detail.getL_pic()));
	
	if(detail.getIs_collected().equals("0")){
		collectBtn.setImageResource(R.drawable.yoox_collect_selector);
	}
	else{
		collectBtn.setImageResource(R.drawable.yoox_collect_press);
	}

	// If the product is on promotion, the block below overwrites the original-price text set here
	// and strikes it through.
	ActUtil.setOPrice(detail.getPrice(), detail.getOriginal_price(), store_good_original_price) ;
	
	String fahuo_str= detail.getShipping_time_desc();
	if(StringUtils.isNotEmpty(fahuo_str)){
		fahuo.setText(fahuo_str);
		fahuo_line.setVisibility(View.VISIBLE);
		fahuo_title.setVisibility(View.VISIBLE);
		fahuo_title.setOnClickListener(listener);
	}
	
	String tuihuan_str= detail.getRefund_desc();
	if(StringUtils.isNotEmpty(tuihuan_str)){
		tuihuan.setText(tuihuan_str);
		tuihuan_line.setVisibility(View.VISIBLE);
		tuihuan_title.setVisibility(View.VISIBLE);
		tuihuan_title.setOnClickListener(listener);
	}
	
	goodCode.setText(detail.getCode());

	// The description HTML loads with JavaScript on; the "imagelistner" bridge that the injected
	// script calls is registered only on API 17 and above, and an empty description shows the hint
	// view instead.
	if (detail.getDescription().length() > 0) {
		store_good_detail.clearCache(true);
		store_good_detail.getSettings().setJavaScriptEnabled(true);//js 解析
		store_good_detail.loadDataWithBaseURL(null, detail.getDescription(),
				"text/html", "utf-8", null);
		/* 网页图片点击事件 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			store_good_detail.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		}
		store_good_detail.setWebViewClient(new webViewClient());
		store_good_detail.setVerticalScrollBarEnabled(false);  
		
		store_good_detail.getSettings().setSupportZoom(true);  
		store_good_detail.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE); 
		store_good_detail.getSettings().setBuiltInZoomControls(true);
	} else
		findViewById(R.id.detailHint).setVisibility(View.VISIBLE);
	
	

	// 通知
	if(detail.getIs_show().equals("1")){
		noticeLayout.setVisibility(LinearLayout.VISIBLE);
		storeNotice.loadDataWithBaseURL(null, detail.getNotice(),
				"text/html", "utf-8", null);
		storeNotice.setWebViewClient(new webViewClient());
	}

	// 促销
	if(detail.getIs_promotion().equals("1")){
		store_good_original_price.setText("￥"+detail.getOriginal_price());
		store_good_original_price.setVisibility(View.VISIBLE);
		store_good_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		promotionLayout.setVisibility(LinearLayout.VISIBLE);
		promotionTxt.setText(detail.getPromotion());
	}

	//图片标识
	final ScrollPoints	mScrollPoints = new ScrollPoints(this);
	mScrollPoints.initPoints(this, detail.getL_pic().size(), mViewPager.getCurrentItem());
	RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    rlp.bottomMargin = 15;
	galleryLayout.addView(mScrollPoints, rlp);
		
	mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			mScrollPoints.changeSelectedPoint(arg0);// 改变对应position位置的布点为亮点
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	});

	// Parallax: the gallery scrolls by a third of the page scroll in the opposite sign, e.g.
	// scrollY 300 gives scrollTo(0,-100); onChangeSize sets the pager height to GalleryHeight
	// minus the offset, e.g. 1200 and 150 gives 1050.
	scroll.setListener(GalleryHeight,new BounceScrollView.ScrollViewListener() {
		@Override
		public void onScrollChanged(int scrollY, int oldScrollY) {
			if(scrollY==0){
				galleryLayout.scrollTo(0, 0);
			}
			else{
				galleryLayout.scrollTo(0,- scrollY / 3);
			}
		}
		@Override
		public void onChangeSize(float totalOffsetY) {
			int height = GalleryHeight-(int)totalOffsetY;
			mViewPager.getLayoutParams().height = height;
			mViewPager.requestLayout();
		}
	});
	
}



/**
 * Must run before any reply arrives, since the callbacks use these fields; the AnimaView is
 * stretched over the whole root layout so the flying image can cross all other views.
 */
private void initView() {
	typeTxt=(TextView)findViewById(R.id.typeTxt);
	hintTxtType=(TextView)findViewById(R.id.hintTxtType);
	mViewPager = (ViewPager) findViewById(R.id.galleryImgs);
	animaLayout=(LinearLayout)findViewById(R.id.animaLayout);
	buyBtn=(Button)findViewById(R.id.buyBtn);
	shareBtn=(ImageButton)findViewById(R.id.shareBtn);
	scroll=(BounceScrollView)findViewById(R.id.scroll);
	typeLayout=(RelativeLayout)findViewById(R.id.typeLayout);
	typeLayout2=(LinearLayout)findViewById(R.id.typeLayout2);
	
	goodDetail=(TextView)findViewById(R.id.goodDetail);
	attrLayout=(LinearLayout)findViewById(R.id.attrLayout);
	collectBtn=(ImageButton)findViewById(R.id.collectBtn);
	cartBtn=(ImageButton)findViewById(R.id.cartBtn);
	cartNum=(TextView)findViewById(R.id.cartNum);
	
	storeBtn=(Button)findViewById(R.id.storeBtn);
	addBtn=(Button) findViewById(R.id.addBtn);
	fahuo=(TextView)findViewById(R.id.fahuo);
	fahuo_title=(View)findViewById(R.id.fahuo_title);
	fahuo_line=(View)findViewById(R.id.fahuo_line);
	store_brand=(TextView)findViewById(R.id.brandName);
	stock=(TextView)findViewById(R.id.stock);
	tuihuan=(TextView)findViewById(R.id.tuihuan);
	tuihuan_title=(View)findViewById(R.id.tuihuan_title);
	tuihuan_line=(View)findViewById(R.id.tuihuan_line);
	goodCode=(TextView) findViewById(R.id.goodCode);
	goodYunfei=(TextView)findViewById(R.id.goodYunfei);
	goodYunfei_title=(View)findViewById(R.id.goodYunfei_title);
	goodYunfei_line=(View)findViewById(R.id.goodYunfei_line);
	store_good_detail=(WebView) findViewById(R.id.store_good_detail);
	store_good_price = (TextView) findViewById(R.id.store_good_price);
	store_storename = (TextView) findViewById(R.id.store_storename);
	store_detail_name=(TextView)findViewById(R.id.store_detail_name);
	goodlabel=(TextView)findViewById(R.id.goodlabel);
	bottomlayou=(LinearLayout)findViewById(R.id.bottomLayout);
	
	promotionTxt=(TextView)findViewById(R.id.promotionTxt);
	storeNotice=(WebView)findViewById(R.id.storeNotice);
	store_good_original_price=(TextView)findViewById(R.id.store_good_original_price);
	store_labellayout=(LinearLayout)findViewById(R.id.store_labellayout);
	galleryLayout=(RelativeLayout)findViewById(R.id.galleryLayout);
	store_brandlayout=(LinearLayout)findViewById(R.id.store_brandlayout);
	noticeLayout=(LinearLayout)findViewById(R.id.noticeLayout);
	promotionLayout=(LinearLayout)findViewById(R.id.promotionLayout); 
	RelativeLayout tLayout = (RelativeLayout) findViewById(R.id.totalLayout);
	animaView=new AnimaView(this);  
    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
	tLayout.addView(animaView,rlp);
}

/**
 * Each key of the attrs JSON becomes one row: a single-line, ellipsized 90dp name followed by its
 * value, e.g. {"Material":"Cotton"} gives "Material  Cotton". Rows follow JSONObject key order.
 */
private void addAttrInfo() throws JSONException{
	int width = ImageUtil.dip2px(this, 90);
	int padding = ImageUtil.dip2px(this, 5);
	int black = (int) getResources().getColor(R.color.normal_gray);
	int gray = (int) getResources().getColor(R.color.hard_gray);

	JSONObject data = new JSONObject(detail.getAttrs());
	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
			width,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	Iterator<String> it = data.keys();
	while(it.hasNext()){
		LinearLayout itemLayout = new LinearLayout(this);
		itemLayout.setPadding(0, padding, 0, 0);
		String name = (String) it.next();
		TextView title = new TextView(this);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setTextColor(black);
		title.setTextSize(16);
		title.setLayoutParams(llp);
		title.setText(name);
		
		TextView content = new TextView(this);
		content.setTextSize(14);
		content.setTextColor(gray);
		content.setText(data.getString(name));
		itemLayout.addView(title);
		itemLayout.addView(content);
		attrLayout.addView(itemLayout);
		
	}
	
}




/**
 * Pages over the large picture names; building it clears ImageLoader's memory cache, and images
 * load with memory and disc caching in RGB_565.
 */
class TouchImageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> images;
	DisplayImageOptions options;
	ImageLoader imageDownloader = ImageLoader.getInstance();
	private int defualtRes;

	public TouchImageAdapter(ArrayList<String> images) {
		imageDownloader.clearMemoryCache();
		this.context = SGoods_DetailAct.this;
		this.images = images;
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		// The URL is the base from ActUtil.getImageUrl for that name followed by the name; a tap
		// opens the full-screen gallery at this position.
		ImageView img = new ImageView(container.getContext());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageDownloader.displayImage(ActUtil.getImageUrl(context,images.get(position))+images.get(position), img);
		container.addView(img, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		
		img.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(SGoods_DetailAct.this,ImageGalleryAct.class);
				intent.putExtra("images",detail.getL_pic());
				intent.putExtra("position", position);
				SGoods_DetailAct.this.startActivity(intent);
			}
		});
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself, so identity is the page match.
		return arg0 == arg1;
	}
}

/**
 * Both WebViews use this client; after any page finishes, the image-click script is loaded into
 * store_good_detail.
 */
class webViewClient extends WebViewClient {
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageFinished(view, url);
		addImageClickListner();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}

/**
 * The object the description WebView sees as window.imagelistner; the injected script passes a
 * tapped image's src to openImage.
 */
public class JavascriptInterface {

	private Context context;

	public JavascriptInterface(Context context) {
		this.context = context;
	}

	/**
	 * Only methods with this annotation can be called from the page's JavaScript.
	 */
	@android.webkit.JavascriptInterface
	public void openImage(String img) {
		System.out.println(img);

		Intent intent = new Intent();
		intent.putExtra("image", img);
		intent.setClass(context, ShowWebImageActivity.class);
		context.startActivity(intent);
		System.out.println(img);

	}
}

//js通信接口
private void addImageClickListner() {
	// 遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
	store_good_detail
			.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++)  " + "{"
					+ "    objs[i].onclick=function()  " + "    {  "
					+ "          window.imagelistner.openImage(this.src);  "
					+ "    }  " + "}" + "})()");
}

/**
 * Filled from detail when addRecommendGoods runs, and read again by the grid's click listener.
 */
ArrayList<GoodInfo> recommendGoods;
/**
 * Builds a two-column grid of recommended goods; tapping one opens a new detail page by id.
 */
private void addRecommendGoods(){
	recommendGoods = detail.getRecommend_goods();
	goodGridlist = new GridView(SGoods_DetailAct.this);
	goodGridlist.setNumColumns(2);
	goodGridlist.setFadingEdgeLength(0);
	GoodsListAdapter goodsadapter = new GoodsListAdapter(this,recommendGoods,false);
	goodGridlist.setAdapter(goodsadapter);
	goodGridlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
			Intent intent = new Intent(SGoods_DetailAct.this,SGoods_DetailAct.class);
			intent.putExtra("id", recommendGoods.get(position).getId());
			SGoods_DetailAct.this.startActivity(intent);
		}
	});
	// Rows are the count rounded up to pairs, e.g. 5 goods give 2+1=3 rows, so the height is three
	// item heights plus 15.
	int lines = recommendGoods.size()/2+recommendGoods.size()%2;
	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,goodsadapter.getItemHeight()*lines+15);
	
	LinearLayout outLayout = (LinearLayout)findViewById(R.id.outLayout);
	outLayout.addView(goodGridlist, llp);
}
}
