/*
 * Shows one brand's goods under a header row. Position 0 is the brand banner, holding the name, a
 * details button, three selectors and a sort-direction arrow. Later positions hold goods either
 * one per row or two per row. The caller supplies one click listener for the header controls,
 * along with the layout, sort direction and arrow slot, all fixed at construction. Goods clicks go
 * through listeneritem, which reads the GoodInfo from the clicked view's tag and opens
 * SGoods_DetailAct.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SGoods_DetailAct;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrandDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader imageDownloader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.blankframe)// 设置图片Uri为空或是错误的时候显示的图片
	.showImageOnFail(R.drawable.blankframe) // 设置图片加载/解码过程中错误时候显示的图片
	.showStubImage(R.drawable.blankframe)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	/**
	 * True lays goods out one per row, using the same item layout as ActivityAdapter; false pairs
	 * them two per row.
	 */
	private boolean oneColumns = false;
	private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	/**
	 * Handles the details button and all three header selectors, so one listener receives all four
	 * clicks.
	 */
	private View.OnClickListener listener;//菜单更换监听
	/**
	 * Expects the clicked view's tag to be a GoodInfo; getView sets that tag on every view it
	 * attaches this listener to.
	 */
	View.OnClickListener listeneritem = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			GoodInfo good = (GoodInfo) arg0.getTag();
			Intent intent = new Intent(mContext,SGoods_DetailAct.class);
			intent.putExtra("id", good.getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActUtil.setOriginalProductCode(mContext);
			mContext.startActivity(intent);
		}
	};
	private String brandName;
	private String topImg;
	private int imgWidth ,imgHeight;
	private int orderby;
	private int sorttype;
	private int showArrowPos;
    /**
     * Reassigned each time the header is built, so they point at the arrows of the most recently
     * built header view.
     */
    public ImageView topLBtnIcon;
    public ImageView topRBtnIcon;
    private int Padding;

    /**
     * imgWidth is half the width from ConstantUtil.getWidth minus 2, and imgHeight scales it by
     * 490/387. For a width of 1080, imgWidth is 538 and imgHeight is 538/387*490 = 681.2,
     * truncated to 681.
     */
    public BrandDetailAdapter(Activity con, ArrayList<GoodInfo> datalist,boolean oneColumns, View.OnClickListener listener, String topImg, String brandName,int orderby, int sorttype, int showArrowPos)
	{
		mContext = (Context) con;
		this.datalist = datalist;
		this.oneColumns = oneColumns;
		this.listener = listener;
		this.topImg = topImg;
		this.brandName = brandName;
		imgWidth = ConstantUtil.getWidth(con) / 2 - 2;
		imgHeight= (int) (imgWidth/387.0f*490.0f);
		this.orderby = orderby;
		this.sorttype = sorttype;
		this.showArrowPos = showArrowPos;
		Padding = ImageUtil.dip2px(mContext,10);
	}
	
	@Override
	public int getCount() {
		// Adds one position for the header. In two-column mode the goods take size/2 rows rounded
		// up, so 5 goods give 2 + 1 + 1 = 4 positions, and an empty list gives only the header.
		return oneColumns?datalist.size()+1: (datalist.size() / 2 + 
				datalist.size() % 2+1);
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		// convertView is not used, so every call inflates a fresh view and nothing from an earlier
		// row has to be reset.
		View v;
		if(pos == 0){ //顶部显示
			v = LayoutInflater.from(mContext).inflate(R.layout.branddetail_top, null);
			ImageView img = (ImageView) v.findViewById(R.id.brandImg);
			imageDownloader.displayImage(ActUtil.getImageUrl(mContext,topImg)+topImg, img, options);
            TextView brand = (TextView) v.findViewById(R.id.brandName);
            brand.setText(brandName);
            // The same caller listener goes on the details button and all three selectors, so it
            // tells them apart by the view it is given.
            v.findViewById(R.id.brandDetailBtn).setOnClickListener(listener);
            ImageButton leftSelector = (ImageButton) v.findViewById(R.id.leftSelector);
            leftSelector.setOnClickListener(listener);
            // The left selector's icon shows the current layout: icon_1co for one column, icon_2co
            // for two.
            if(oneColumns){
                leftSelector.setImageResource(R.drawable.icon_1co);
            }else{
                leftSelector.setImageResource(R.drawable.icon_2co);
            }
			v.findViewById(R.id.midSelector).setOnClickListener(listener);
			v.findViewById(R.id.rightSelector).setOnClickListener(listener);

            topLBtnIcon = (ImageView) v.findViewById(R.id.topLBtnIcon);
            topRBtnIcon = (ImageView) v.findViewById(R.id.topRBtnIcon);
            // showArrowPos picks the arrow: 0 hides both, 1 shows the left one and 2 the right
            // one, while any other value leaves both as the layout sets them. sorttype 2 draws up
            // on the left and down on the right, and sorttype 1 draws the reverse. Any other
            // sorttype leaves the shown arrow's background unchanged.
            switch(showArrowPos){
                case 0:
                    topLBtnIcon.setVisibility(View.GONE);
                    topRBtnIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    topLBtnIcon.setVisibility(View.VISIBLE);
                    topRBtnIcon.setVisibility(View.GONE);
                    if(sorttype == 2){
                        topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
                    }else if(sorttype == 1){
                        topLBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
                    }
                    break;
                case 2:
                    topLBtnIcon.setVisibility(View.GONE);
                    topRBtnIcon.setVisibility(View.VISIBLE);
                    if(sorttype == 2){
                        topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_down);
                    }else if(sorttype == 1){
                        topRBtnIcon.setBackgroundResource(R.drawable.yoox_arrow_up);
                    }
                    break;
            }
		}else{//列表显示
            if(oneColumns){
                // Shifts past the header, so list position 1 reads datalist item 0.
                pos = pos - 1;
                v = LayoutInflater.from(mContext).inflate(R.layout.actlist_item_yoox, null);
                ImageView img = (ImageView) v.findViewById(R.id.actImg);
                TextView title = (TextView) v.findViewById(R.id.actTitle);
                TextView content = (TextView) v.findViewById(R.id.actContent);
                TextView price = (TextView) v.findViewById(R.id.store_good_price);
                TextView oprice = (TextView) v.findViewById(R.id.store_good_original_price);
                v.findViewById(R.id.blankView).setVisibility(View.GONE);
                title.setText(datalist.get(pos).getBrand());
                content.setText(datalist.get(pos).getName());
                price.setText("￥"+datalist.get(pos).getPrice());
                ActUtil.setOPrice(datalist.get(pos).getPrice(), datalist.get(pos).getOprice(), oprice);

                String imgurl;
                imgurl = datalist.get(pos).getImg();
                imageDownloader.displayImage(ActUtil.getImageUrl(mContext,datalist.get(pos).getImg())+imgurl, img, options);
                v.setTag(datalist.get(pos));
                v.setOnClickListener(listeneritem);
                // Padding is the value ImageUtil.dip2px returned for 10 in the constructor,
                // applied on all four sides.
                v.setPadding(Padding, Padding, Padding, Padding);
            }else{
                // With the header removed, row r holds datalist items 2r and 2r+1, so list
                // position 3 becomes row 2 with items 4 and 5.
                pos = pos-1;
                v = LayoutInflater.from(mContext).inflate(R.layout.brand_list_twoitem, null);
				// Both images share one params object sized imgWidth by imgHeight.
				LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWidth,imgHeight);
				ImageView img1 = (ImageView) v.findViewById(R.id.img1);
				img1.setLayoutParams(imgLp);
				TextView name1 = (TextView) v.findViewById(R.id.name1);
				TextView price1 = (TextView) v.findViewById(R.id.price1);
				TextView oprice1 = (TextView) v.findViewById(R.id.oprice1);
				TextView brand  = (TextView) v.findViewById(R.id.brand1);
				ImageView img2 = (ImageView) v.findViewById(R.id.img2);
				img2.setLayoutParams(imgLp);
				TextView name2 = (TextView) v.findViewById(R.id.name2);
				TextView price2 = (TextView) v.findViewById(R.id.price2);
				TextView oprice2 = (TextView) v.findViewById(R.id.oprice2);
				TextView brand2  = (TextView) v.findViewById(R.id.brand2);

				GoodInfo good = (GoodInfo) datalist.get(pos*2);
				brand.setText(good.getBrand());
				// No DisplayImageOptions are passed here, so the loader's default options apply
				// instead of the blankframe set above.
				imageDownloader.displayImage(ActUtil.getImageUrl(mContext,good.getImg())+good.getImg(), img1);
				price1.setText("￥"+good.getPrice());
				name1.setText(good.getName());
				ActUtil.setOPrice(good.getPrice(), good.getOprice(), oprice1);
				img1.setTag(good);

				img1.setOnClickListener(listeneritem);
				// With an odd count the last row has only a left good; the right slot keeps what
				// the inflated layout shows and gets no click listener.
				if(pos*2 + 1 < datalist.size()){
					GoodInfo good2 = (GoodInfo) datalist.get(pos*2+1);
					imageDownloader.displayImage(ActUtil.getImageUrl(mContext,good2.getImg())+good2.getImg(), img2);
					price2.setText("￥"+good2.getPrice());
					name2.setText(good2.getName());
					brand2.setText(good2.getBrand());
					ActUtil.setOPrice(good2.getPrice(), good2.getOprice(), oprice2);
					img2.setTag(good2);
					img2.setOnClickListener(listeneritem);
					
				}
            }
		}
		return v;
	}

}
