/*
 * Lays out a topic page as a RecyclerView with two kinds of rows taken from TopicBean. Title rows
 * show a name over a background image, plus a large banner at position 0. Image rows show up to
 * two goods side by side, each with picture, name, price and original price. getItemViewType
 * returns the position, so onCreateViewHolder reads the bean at that position to pick a holder.
 * Cell sizes come from the screen width, and tapping a goods picture passes its id to the caller's
 * TopicImageListener.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.bean.TopicBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 话题列表
 */
public class TopicListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<TopicBean> dataList;
    private LayoutInflater listInflater;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private TopicImageListener OnTapImageListener;
    private ImageLoader imageLoader;
    private int titleHeight;
    Activity act;

    public TopicListAdapter(Activity act, ArrayList<TopicBean> arrayList,
            TopicImageListener OnTapImageListener) {
        this.act = act;
        this.dataList = arrayList;
        this.OnTapImageListener = OnTapImageListener;
        imageLoader = ImageLoader.getInstance();
        listInflater = LayoutInflater.from(act);
        // Each goods picture is half the screen wide minus 2px, with height in a 387:490 ratio. On
        // a 720px screen imgWidth is 358 and imgHeight is 358 / 387 * 490 ≈ 453.
        imgWidth = ConstantUtil.getWidth(act) / 2 - 2;
        titleHeight = ImageUtil.dip2px(act, 45f);
        imgHeight = (int) (imgWidth / 387f * 490);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = null;
        RecyclerView.ViewHolder vh = null;
        TopicBean topic = dataList.get(pos);
        // A bean whose type is neither Title nor Img leaves vh null.
        if (topic.getType() == TopicBean.ITEMTYPE.Title) {
            view = listInflater.inflate(R.layout.yoox_topic_item1, null);
            vh = new TitleViewHolder(view, pos);
        } else if (topic.getType() == TopicBean.ITEMTYPE.Img) {
            view = listInflater.inflate(R.layout.yoox_topic_item2, null);
            vh = new ImageViewHolder(view, pos);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        final TopicBean itemData = dataList.get(pos);
        if (itemData.getType() == TopicBean.ITEMTYPE.Img) {
        	final ImageViewHolder ivh = (ImageViewHolder) vh;
            // The first good fills the left slot and the second the right. With a single good, the
            // right slot's views are left untouched.
            if (itemData.getDatalist().size() > 0) {
            	final GoodInfo good = (GoodInfo) itemData.getDatalist().get(0);
                imageLoader.displayImage(
                        ActUtil.getImageUrl(act, good.getImg())
                                + good.getImg(), ivh.img1);
                ivh.name1.setText(good.getName());
                ivh.price1.setText("￥" + good.getPrice());
                // Display of the original price is delegated to ActUtil.setOPrice, which gets both
                // prices and the target view.
                ActUtil.setOPrice(good.getPrice(), good.getOprice(),
                		ivh.oprice1);
                ivh.img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	OnTapImageListener.onTapView(good.getId());
                    }
                });
            }
            if (itemData.getDatalist().size() > 1) {
            	final GoodInfo good = (GoodInfo) itemData.getDatalist().get(1);
                imageLoader.displayImage(
                        ActUtil.getImageUrl(act, good.getImg())
                                + good.getImg(), ivh.img2);
                ivh.name2.setText(good.getName());
                ivh.price2.setText("￥" + good.getPrice());
                ActUtil.setOPrice(good.getPrice(), good.getOprice(),
                		ivh.oprice2);
                ivh.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	OnTapImageListener.onTapView(good.getId());
                    }
                });
            }
        }
        else if (itemData.getType() == TopicBean.ITEMTYPE.Title) {
        	final TitleViewHolder tvh =	(TitleViewHolder) vh;
        	// Only the title at position 0 loads the banner image; every title loads its own image
        	// as the background of its name text.
        	if(pos == 0){
        		imageLoader.displayImage(ActUtil.getImageUrl(act, itemData.getBigImg())+itemData.getBigImg(),tvh.bar_pic);
        	}
        	// loadImage is not tied to a view, so the callback sets the decoded bitmap on the
        	// title text itself as a BitmapDrawable background.
        	imageLoader.loadImage(ActUtil.getImageUrl(act, itemData.getImg())+itemData.getImg(), new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					tvh.name.setBackgroundDrawable(new BitmapDrawable(loadedImage));
				}
        	});
    		tvh.name.setText(itemData.getName());  
        }
       
    }
 

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView img1;
        TextView name1;
        TextView price1;
        TextView oprice1;
        ImageView img2;
        TextView name2;
        TextView price2;
        TextView oprice2;

        public ImageViewHolder(View v, int pos) {
            super(v);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
            		imgWidth, imgHeight);
            LogUtil.i("totp", "hold create: " + pos);
            img1 = (ImageView) v.findViewById(R.id.img1);
            img1.setLayoutParams(imgLp);
            name1 = (TextView) v.findViewById(R.id.name1);
            price1 = (TextView) v.findViewById(R.id.price1);
            oprice1 = (TextView) v.findViewById(R.id.oprice1);

            img2 = (ImageView) v.findViewById(R.id.img2);
            img2.setLayoutParams(imgLp);
            name2 = (TextView) v.findViewById(R.id.name2);
            price2 = (TextView) v.findViewById(R.id.price2);
            oprice2 = (TextView) v.findViewById(R.id.oprice2);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

		ImageView bar_pic;
        TextView name;

        public TitleViewHolder(View v, int pos) {
            super(v);
            LogUtil.i("totp", "hold create: " + pos);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ConstantUtil.getWidth(act),
            		LinearLayout.LayoutParams.WRAP_CONTENT);
            bar_pic = (ImageView) v.findViewById(R.id.topicBarImg);
            name = (TextView) v.findViewById(R.id.topicTitle);
            // At position 0 the banner spans the screen width at a 640:420 ratio; a 720px screen
            // gives 720 / 640 * 420 = 472. This also overwrites imgHeight, which ImageViewHolders
            // created afterwards use for their pictures. Other titles get a full-width name view
            // 45dp high.
            if(pos == 0){
            	int h = (int) (ConstantUtil.getWidth(act)/640f*420);
            	imgHeight = h;
            	imgLp.height = h;
            	bar_pic.setLayoutParams(imgLp);
            }else{
            	imgLp.height = titleHeight;
                name.setLayoutParams(imgLp);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Receives the id of the good whose picture was tapped.
     */
    public interface TopicImageListener {
    	public void onTapView(String yooxid);
    }
}
