/*
 * Builds a multi-section store page in a RecyclerView from one MSActivityInfoBean, where each
 * entry of its layer-type list becomes one row. The entry's type code picks the layout, the holder
 * class and the data list for that row. getItemViewType returns the position itself, so
 * onCreateViewHolder can read the same layer entry that onBindViewHolder reads later. Both methods
 * branch on the same type code, and the casts in binding depend on the two agreeing. Type 0 is an
 * auto-scrolling pager with dot indicators, types 1 to 3 are horizontal sub-lists of brands,
 * stores and ads, 4 is a section title, and goods rows show two items side by side whose images
 * open a detail screen.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.ListTypeBean;
import com.ih.mallstore.bean.MSActivityInfoBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.view.ExtendedViewPager;
import com.ih.cbswallet.view.ScrollPoints;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MallstoreNewActivityAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Activity act;
	DisplayImageOptions options;
	 LayoutInflater listInflater; // 视图容器

	 MSActivityInfoBean infoBean;
	 /**
	  * Side of each square goods image: half the screen width after removing 30dp, e.g. a 1080px
	  * screen where 30dp is 90px gives (1080 - 90) / 2 = 495.
	  */
	 int imgWidth = 0;
	 /**
	  * 58dp in pixels, added to imgWidth to give goods rows room for the text below the images.
	  */
	 int length30 = 0;
     ImageLoader imageDownloader = ImageLoader.getInstance();
	public MallstoreNewActivityAdapter(Activity act, MSActivityInfoBean infoBean){
		this.act = act;
		options = ImageUtil.getImageOptions(act);
		listInflater = LayoutInflater.from(act);
		this.infoBean = infoBean;
		this.imgWidth = (ConstantUtil.getWidth(act) - ImageUtil.dip2px(act, 30)) / 2;
		this.length30 = ImageUtil.dip2px(act, 58);
	}
	
	@Override
	public int getItemCount() {
		// One row per layer entry; the bean's other lists are reached only through these entries.
		return infoBean.getLayerType().size();
	}

	@Override
	public int getItemViewType(int position) {
		// Using the position as the view type gives every row its own type, so onCreateViewHolder
		// gets the position in its second argument and can look up the layer entry; it also means
		// a holder is only ever rebound to the row it was made for.
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

		LogUtil.i("totp", "create: " + position);
		RecyclerView.ViewHolder holder = null;
		ListTypeBean typeBean = infoBean.getLayerType().get(position);
		if(typeBean.getType() == 0){
			View convertView = listInflater.inflate(R.layout.yoox_main_viewpage_item, null);
			// Keeps a 640:420 aspect ratio of the screen width, e.g. 1080 / 640 * 420 = 708.75,
			// truncated to 708.
			int height = (int) (((float)ConstantUtil.getWidth(act) / (float)640)*420);
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					height
					);
			convertView.setLayoutParams(alp);
			ExtendedViewPager mViewPager = (ExtendedViewPager)convertView.findViewById(R.id.galleryImgs);
			ScrollPoints mScrollPoints = (ScrollPoints)convertView.findViewById(R.id.mScrollPoints);
			// Creates one dot per topic, with the first dot selected to match the pager's starting
			// page.
			mScrollPoints.initPoints(act, infoBean.getTopics().size(), 0);
			holder = new PagerHolder(convertView,mViewPager,mScrollPoints);
		}else if(typeBean.getType() == 1){ // Brand
			View convertView = listInflater.inflate(R.layout.simple_recyclerview, null);
			// Brand strip height is a third of the screen width plus 51dp for the header, e.g.
			// 360px plus 51dp on a 1080px screen.
			int height = (int) (((float)ConstantUtil.getWidth(act) / (float)3));
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					height + ImageUtil.dip2px(act, 51)
					);
			convertView.setLayoutParams(alp);
			holder = new HoriListHolder(convertView);
		}else if(typeBean.getType() == 2){ // Store
			View convertView = listInflater.inflate(R.layout.simple_recyclerview, null);
			// Store strip uses half the screen width plus the same 51dp header.
			int height = (int) (((float)ConstantUtil.getWidth(act) / (float)2));
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					height + ImageUtil.dip2px(act, 51)
					);
			convertView.setLayoutParams(alp);
			holder = new HoriListHolder(convertView);
		}else if(typeBean.getType() == 3){ // AD
			View convertView = listInflater.inflate(R.layout.simple_recyclerview, null);
			// Integer division runs first: 1080 / 5 = 216, times 2 = 432, and a width of 1084 also
			// gives 432.
			int height = ConstantUtil.getWidth(act) / 5 * 2;
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					height + ImageUtil.dip2px(act, 51)
					);
			convertView.setLayoutParams(alp);
			holder = new HoriListHolder(convertView);
		}else if(typeBean.getType() == 4){ //Title
			View convertView = listInflater.inflate(R.layout.ms_title_layout, null);
			// Title rows have a fixed height of 61dp.
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					ImageUtil.dip2px(act, 61)
					);
			convertView.setLayoutParams(alp);
			holder = new TitleHolder(convertView);		}else if(typeBean.getType() == 5){ // Good
			View convertView = listInflater.inflate(R.layout.ms_activity_good_item, null);
			// Height is the square image plus the 58dp text area, so both goods fit in one row.
			AbsListView.LayoutParams alp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					imgWidth + length30
					);
			convertView.setLayoutParams(alp);
			holder = new GoodHolder(convertView);		}
		
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

		ListTypeBean typeBean = infoBean.getLayerType().get(position);
		if(typeBean.getType() == 0){ //Pager
			final PagerHolder vh = (PagerHolder) viewHolder;
			// A new gallery adapter is built on every bind and the dots are reset to 0, so
			// indicator and pager start on the same page.
			ActivityTopGalleryAdapter mGalleryAdapter = new ActivityTopGalleryAdapter(act, infoBean.getTopics());
			vh.mViewPager.setAdapter(mGalleryAdapter);
			vh.mScrollPoints.changeSelectedPoint(0);
			// Moves the selected dot whenever the pager settles on a new page.
			vh.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int page) {
					vh.mScrollPoints.changeSelectedPoint(page);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			// Auto-scroll is restarted on each bind, with 5000 as its interval argument.
			vh.mViewPager.startAutoScroll(5000);
		}else if(typeBean.getType() == 1){ //Brand
			HoriListHolder vh = (HoriListHolder) viewHolder;
			HoriListAdapter1 mAdapter = new HoriListAdapter1(act, infoBean.getBrands());
			vh.horilist.setAdapter(mAdapter);
			// An empty title from the layer entry falls back to a fixed Chinese label and English
			// subtitle; the same rule applies to store and ad rows.
			if(typeBean.getTitle().length()>0){
				vh.title.setText(typeBean.getTitle());
				vh.theme.setText(typeBean.getSubTitle());
			}else{
				vh.title.setText("推荐品牌");
				vh.theme.setText("BRAND");
			}
		}else if(typeBean.getType() == 2){ // Store
			HoriListHolder vh = (HoriListHolder) viewHolder;
			HoriListAdapter3 mAdapter = new HoriListAdapter3(act, infoBean.getStores());
			vh.horilist.setAdapter(mAdapter);
			if(typeBean.getTitle().length()>0){
				vh.title.setText(typeBean.getTitle());
				vh.theme.setText(typeBean.getSubTitle());
			}else{
				vh.title.setText("推荐店铺");
				vh.theme.setText("STORE");
			}
			// Store rows hide the title line; since holders are never shared across positions,
			// brand and ad rows never inherit this hidden state.
			vh.titleLine.setVisibility(View.GONE);
		}else if(typeBean.getType() == 3){ //AD
			HoriListHolder vh = (HoriListHolder) viewHolder;
			HoriListAdapter2 mAdapter = new HoriListAdapter2(act, infoBean.getAds());
			vh.horilist.setAdapter(mAdapter);
			if(typeBean.getTitle().length()>0){
				vh.title.setText(typeBean.getTitle());
				vh.theme.setText(typeBean.getSubTitle());
			}else{
				vh.title.setText("主题");
				vh.theme.setText("THEME");
			}
		}else if(typeBean.getType() == 4){//Title
			TitleHolder vh = (TitleHolder) viewHolder;
			// posInData indexes into the bean's titles list rather than the row position.
			vh.title.setText(infoBean.getTitles().get(typeBean.getPosInData()));
		}else{ //GOODS
			GoodHolder vh = (GoodHolder) viewHolder;

			// posInData selects a group of goods; the first is always shown and the second only
			// when the group has at least two.
			ArrayList<GoodInfo> goods = infoBean.getGoods().get(typeBean.getPosInData());
			GoodInfo good = goods.get(0);
			// The image URL is the base returned by ActUtil.getImageUrl followed by the item's
			// image path.
			imageDownloader.displayImage(ActUtil.getImageUrl(act,good.getImg()) + good.getImg(), vh.img1, options);
			vh.title1.setText(good.getName());
			vh.price1.setText("￥" + good.getPrice());
			ActUtil.setOPrice(good.getPrice(), good.getOprice(), vh.oprice1);
			// The GoodInfo is stored in the tag so the one shared click listener knows which item
			// was tapped.
			vh.img1.setTag(good);
			vh.img1.setOnClickListener(listener);
			if(1 < goods.size()){
				GoodInfo good2 = goods.get(1);
				imageDownloader.displayImage(ActUtil.getImageUrl(act,good2.getImg()) + good2.getImg(), vh.img2, options);
				vh.title2.setText(good2.getName());
				vh.img2.setTag(good2);
				vh.price2.setText("￥" + good2.getPrice());
				ActUtil.setOPrice(good2.getPrice(), good2.getOprice(), vh.oprice2);
				vh.img2.setOnClickListener(listener);
			}
			
		}
	}
	
	/**
	 * Shared by both goods images: reads the GoodInfo from the tag and opens the detail screen
	 * with its id. It sets CLEAR_TOP, calls ActUtil.setOriginalProductCode first, and starts the
	 * activity with request code 0.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GoodInfo good = (GoodInfo)v.getTag();
			Intent intent = new Intent(act,SGoods_DetailAct.class);
			intent.putExtra("id", good.getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActUtil.setOriginalProductCode(act);
			act.startActivityForResult(intent, 0);
		}
	};

	/**
	 * Sizes both goods images to imgWidth squares once at creation, so binding only fills in
	 * content.
	 */
	public class GoodHolder extends RecyclerView.ViewHolder{
		public GoodHolder(View convertView){
			super(convertView);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					imgWidth,
					imgWidth);
			img1 = (ImageView) convertView.findViewById(R.id.img1);
			img1.setLayoutParams(llp);
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
					imgWidth,
					imgWidth);
			img2 = (ImageView) convertView.findViewById(R.id.img2);
			img2.setLayoutParams(llp1);
			title1 = (TextView) convertView.findViewById(R.id.title1);
			title2 = (TextView) convertView.findViewById(R.id.title2);
			price1 = (TextView) convertView.findViewById(R.id.price1);
			oprice1 = (TextView) convertView.findViewById(R.id.oprice1);
			price2 = (TextView) convertView.findViewById(R.id.price2);
			oprice2 = (TextView) convertView.findViewById(R.id.oprice2);
		}
		ImageView img1;
		TextView title1;
		TextView price1;
		TextView oprice1;
		ImageView img2;
		TextView title2;
		TextView price2;
		TextView oprice2;
	}

	/**
	 * Receives the pager and dot views already looked up in onCreateViewHolder, which also
	 * initialised the dots.
	 */
	public class PagerHolder extends RecyclerView.ViewHolder{

		ScrollPoints mScrollPoints;
		ExtendedViewPager mViewPager;

		public PagerHolder(View convertView, ExtendedViewPager mViewPager2, ScrollPoints mScrollPoints2) {
			super(convertView);
			this.mScrollPoints = mScrollPoints2;
			this.mViewPager = mViewPager2;
		}
		
	}
	
	/**
	 * Holds the title and subtitle views; binding sets only the title.
	 */
	public class TitleHolder extends RecyclerView.ViewHolder{
		public TitleHolder(View convertView){
			super(convertView);
			title = (TextView) convertView.findViewById(R.id.itemTitle);
			theme = (TextView) convertView.findViewById(R.id.itemEng);
		}
		TextView title;
		TextView theme;
	}
	
	/**
	 * Configures the inner list once with a horizontal LinearLayoutManager. Fixed size is set
	 * because the row's height is fixed when it is created.
	 */
	public class HoriListHolder extends RecyclerView.ViewHolder{
		public HoriListHolder(View convertView){
			super(convertView);
			titleLine = convertView.findViewById(R.id.titleLine);
			title = (TextView) convertView.findViewById(R.id.itemTitle);
			theme = (TextView) convertView.findViewById(R.id.itemEng);
			horilist = (RecyclerView) convertView.findViewById(R.id.horiRecyclerView);
			horilist.setHasFixedSize(true);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(act);
			mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			horilist.setLayoutManager(mLayoutManager);
		}
		View titleLine;
		TextView title;
		TextView theme;
		RecyclerView horilist;
	}
}
