/*
 * Shows one top-level category as a list: a header image row, then one row per sub-category, each
 * row built in code. The index into the category tree comes from the "Pos" argument, and the tree
 * is read from MallData, where Category_MainAct has already stored it. ListAdapter puts the header
 * at list position 0 and shifts every other row down by one. Each row alternates image and text
 * sides, and a three-column grid of deeper sub-categories is placed under it. Every tap, whether
 * on the header, a row or a grid cell, starts GridList_GoodAct_Vertical with the chosen category's
 * id, bean and name.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.act.FragmentMallBase;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.view.LoadView;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Category_Fragment extends FragmentMallBase{
	ListView categoryList;
	TextView manBtn,womanBtn;
	StoreGoodsHandler goodsHandler;
	ListAdapter adapterCategory;
	private LoadView loadview;
	private ArrayList<CategoryBean> dirData=new ArrayList<CategoryBean>();
	RelativeLayout bottomBtns;
	/**
	 * Index into the top-level category list, taken from the "Pos" argument; it picks the
	 * adapter's data and the header tap's title.
	 */
	int pos=0;
	ImageLoader imageDownloader=ImageLoader.getInstance();
	private ImageView topImg;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.category_fragment, container, false);
		initView(view);
		Bundle args=getArguments();
		// The fragment must be created with an arguments bundle holding "Pos", as
		// Category_MainAct's pager adapter does.
		pos=args.getInt("Pos");
		// Reads the tree that Category_MainAct stored in MallData before it attached any page.
		dirData=MallData.getDirData(getActivity());
		// With one entry or none, the list gets no adapter and stays empty; the activity only
		// builds pages when more than two entries exist, so pos 0 to 2 are in range.
		if(dirData.size()>1){
			adapterCategory=new ListAdapter(getActivity(), dirData.get(pos),dirData.get(pos).getPic(),dirData.get(pos).getId());
			categoryList.setAdapter(adapterCategory);
		}
		return view;
	}
	
	private void initView(View v){
		categoryList=(ListView) v.findViewById(R.id.categoryList);
		bottomBtns = (RelativeLayout)v.findViewById(R.id.bottomBtns);
		ConstantUtil.logScreenSize(getActivity());
	}
	
	/**
	 * Builds the list for one top-level category; rows are assembled from LinearLayouts in code,
	 * and only the header is inflated.
	 */
	public class ListAdapter extends BaseAdapter  {
		ArrayList<CategoryBean> items=new ArrayList<CategoryBean>();
		int width=0;
		/**
		 * Row position exempt from the fixed row height in getView; it is set to -1, which matches
		 * no row.
		 */
		int shownPos=-1;
		String pic="";
		String newId="";
		private Context mContext;
		private CategoryBean item;
		String uri;
		int screenWidth;
		int screenHeight;
		private LayoutInflater inflater;
		public ListAdapter(Context con,CategoryBean item,String pic,String newId){
			mContext=con;
			this.items=item.getSublist();
			this.newId=newId;
			shownPos=-1;
			this.item=item;
			uri=SharedPreferencesUtil.getString(mContext, "CMALL_PIC_PATH");
			// Half the screen less 6 px, e.g. 357 px on a 720 px screen; two cells plus the 2 px
			// divider then fill 716 px.
			width=(ConstantUtil.SCREEN_WIDTH-6)/2;
		    screenWidth=ConstantUtil.SCREEN_WIDTH;
		    screenHeight=ConstantUtil.SCREEN_HEIGHT;
			this.pic=pic;
			this.inflater=LayoutInflater.from(getActivity());

		}

		@Override
		public int getCount() {
			// One extra row for the header at position 0, so list rows 1..n map to items 0..n-1.
			return items.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout layout1;
			LinearLayout layouthide;
			View view;
			if(position==0){
				// convertView is never reused; each call builds a new view, so rows carry no state
				// between binds.
				view=inflater.inflate(R.layout.headimage_item_yoox, null);
				topImg=(ImageView) view.findViewById(R.id.topImg);
				// The image URL is the prefix returned by ActUtil.getImageUrl followed by the
				// picture path itself.
				imageDownloader.displayImage(ActUtil.getImageUrl(getActivity(), pic)+pic, topImg);
				topImg.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent=new Intent (getActivity(),GridList_GoodAct_Vertical.class);
						// Type 3 opens the whole top-level category and passes the full
						// CategoryBean as cateData; the rows below use type 1 for a single
						// sub-category.
						intent.putExtra("type", 3);
						intent.putExtra("title", dirData.get(pos).getName());
						intent.putExtra("id", newId);
						intent.putExtra("cateData", item);
						startActivity(intent);
					}
					
				});
				// The header is a quarter of the screen height, e.g. 320 px on a 1280 px tall
				// screen.
				AbsListView.LayoutParams alp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenHeight/4);
				view.setLayoutParams(alp);
				
			}else{
				final int actulpos=position-1;
				LinearLayout item=new LinearLayout(mContext);
				item.setOrientation(LinearLayout.VERTICAL);
				layout1=new LinearLayout(mContext);
				layout1.setOrientation(LinearLayout.HORIZONTAL);
				// Alternates sides: position 1 reads text|line|image, position 2 image|line|text,
				// and so on.
				if(position%2==0){
					addImage(items.get(actulpos).getPic(),layout1);
					addLine(layout1);
					addText(actulpos,layout1);
				}else{
					addText(actulpos,layout1);
					addLine(layout1);
					addImage(items.get(actulpos).getPic(),layout1);
				}
				layout1.setBackgroundResource(R.color.light_gray);
				item.addView(layout1);
				layouthide=new LinearLayout(mContext);
				layouthide.setOrientation(LinearLayout.VERTICAL);
				layouthide.setBackgroundResource(R.color.whitesmoke);
				// Fills the sub-category grid that sits under this row's top strip.
				addSubView(layouthide,actulpos);
				layout1.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent=new Intent (getActivity(),GridList_GoodAct_Vertical.class);
						intent.putExtra("type", 1);
						// position-1 here is the same index as actulpos.
						intent.putExtra("id", items.get(position-1).getId());
						intent.putExtra("oneColumns", false);
						intent.putExtra("cateData", items.get(position-1));
						intent.putExtra("title", items.get(position-1).getName());
						startActivity(intent);
					}
					
				});
				
				item.addView(layouthide);
				view=item;
				// While shownPos differs from position, the row is forced to height width, the
				// height of its top strip, so the grid in layouthide lies below the visible part
				// of the row.
				if(shownPos!=position){
					AbsListView.LayoutParams alp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width);
					view.setLayoutParams(alp);
				}
			}
			

			return view;
		}
		
		/**
		 * Lays out the sub-categories of items[position] three per row. Each new row starts with a
		 * 1 px horizontal divider, and a 1 px vertical divider follows the first and second cells
		 * of a row. With 5 entries, i=0 and i=3 start rows, and dividers follow cells 0, 1, 3 and
		 * 4.
		 */
		private void addSubView(LinearLayout item,int position){
			int height=ImageUtil.dip2px(mContext, 40);
			// E.g. 239 px on a 720 px screen, so three cells plus two 1 px dividers take 719 px.
			int width=(screenWidth-3)/3;
			LinearLayout.LayoutParams llptxt=new LinearLayout.LayoutParams(width, height);
			LinearLayout.LayoutParams llpline=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			LinearLayout.LayoutParams llpline2=new LinearLayout.LayoutParams(1, height);
		
			
			final ArrayList<CategoryBean> subitems=items.get(position).getSublist();
			LinearLayout subLayou=null;
			for(int i=0;i<subitems.size();i++){
				final int j=i;
				if(i%3==0){
					View line=new View(mContext);
					line.setBackgroundResource(R.color.light_gray);
					item.addView(line, llpline);
					// A row is created whenever i%3==0, which i=0 meets first, so subLayou is set
					// before any cell is added.
					subLayou=new LinearLayout(mContext);
					item.addView(subLayou);
				}
				
				TextView txt=new TextView(mContext);
				txt.setText(subitems.get(i).getName());
				txt.setGravity(Gravity.CENTER);
				txt.setBackgroundResource(R.drawable.press_bg_graytogray);
				txt.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent=new Intent (getActivity(),GridList_GoodAct_Vertical.class);
						intent.putExtra("type", 1);
						intent.putExtra("id", subitems.get(j).getId());
						intent.putExtra("cateData", subitems.get(j));
						intent.putExtra("title", subitems.get(j).getName());
						startActivity(intent);
						
					}
					
				});
				subLayou.addView(txt, llptxt);
				if(i%3!=2){
					View line2=new View(mContext);
					line2.setBackgroundResource(R.color.light_gray);
					subLayou.addView(line2, llpline2);
				}
					
			}
		
		}
		
		private void showSubView(final LinearLayout item,int numo,final int position,int add){
			int num=numo%3==0?(numo/3):(numo/3+add);
			final int height=(ImageUtil.dip2px(mContext, 40)+1)*num;
			final AbsListView.LayoutParams alp=(AbsListView.LayoutParams) item.getLayoutParams();
			ValueAnimator animator=ValueAnimator.ofInt(item.getHeight(), item.getHeight()+height).setDuration(150);
			animator.start();
			final boolean isbottom=(position==getCount()-1);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					int curHeight=(Integer) valueAnimator.getAnimatedValue();
					alp.height=curHeight;
					item.setLayoutParams(alp);
					if(isbottom){
						categoryList.setSelection(getCount()-1);
					}
				}
				
			});
		
		
		}
		
		
		/**
		 * A 2 px wide divider between the text cell and the image cell, as tall as the row.
		 */
		private void addLine(LinearLayout frame){
			View view=new View(mContext);
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(2, width);
			view.setBackgroundResource(R.color.light_gray);
			frame.addView(view, llp);
		}
		
		private void addText(int pos,LinearLayout frame){
			LinearLayout layout=new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView txt=new TextView(mContext);
			txt.setTextSize(16);
			txt.setGravity(Gravity.CENTER_HORIZONTAL);
			txt.setTextColor(Color.BLACK);
			txt.setText(items.get(pos).getName());
			layout.addView(txt,llp);
			
			// The text block sits in a square width×width cell, matching the image cell beside it.
			LinearLayout.LayoutParams llp2=new LinearLayout.LayoutParams(width, width);
			frame.addView(layout,llp2);
			
		}
		private void addImage(String imgUrl,LinearLayout frame){
		
			ImageView img=new ImageView(mContext);
			img.setBackgroundColor(Color.WHITE);
             imageDownloader.displayImage(ActUtil.getImageUrl(getActivity(), imgUrl)+imgUrl, img);
			LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(width, width);
			frame.addView(img,llp);
			
		}
	}


	
}
