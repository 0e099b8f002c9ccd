/*
 * Binds GoodInfo items to a RecyclerView of fixed-size image cards showing price, brand and
 * original price. The card image size comes from the item height passed to the constructor. Every
 * holder shares that size through one LayoutParams. Taps and binding the last item are reported to
 * an optional OnTapListener; with none set, both are ignored.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class HoriListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
    private LayoutInflater listInflater;
    private ImageLoader imageDownloader = ImageLoader.getInstance();
    private Activity act;
    private LinearLayout.LayoutParams imgLp;
	private int imgHeight;

    /**
     * imgHeight is itemHeight minus what ImageUtil.dip2px returns for 100, and the width is
     * 0.78979594 of that height. If the subtraction leaves 300, the image is 236 wide (236.9
     * truncated).
     */
    public HoriListAdapter(Activity con,ArrayList<GoodInfo> b, int itemHeight) {
        act = con;
        datalist = b;
        listInflater = LayoutInflater.from(con);
        imgHeight = itemHeight - ImageUtil.dip2px(con, 100);
        int imgWidth = (int) (imgHeight * 0.78979594f);
        imgLp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
    }

    /**
     * The int RecyclerView passes here is the view type, which getItemViewType makes equal to the
     * position, so it is logged and handed to the holder as a position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
	LogUtil.i("totp", "create: "+ position);
        View convertView = listInflater.inflate(R.layout.listitem_grid_yoox, null);

        RecyclerView.ViewHolder holder = new ItemViewHolder(convertView,position);
        
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
	LogUtil.i("totp", "Bind: "+position);
        // Set on every bind, so a tap reports the position being shown now.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTapListener != null) {
                    onTapListener.onTapView(position);
                }
            }
        });
        final ItemViewHolder vh = (ItemViewHolder) viewHolder;
        // The name text is still set even though the holder hides that view.
        vh.tv_price.setText("￥"+ ((GoodInfo) datalist.get(position)).getPrice());
        vh.tv_name.setText(datalist.get(position).getName());
        vh.tv_brand.setText(datalist.get(position).getBrand());
        String urlimg ;
            urlimg = ((GoodInfo) datalist.get(position)).getImg();
        ActUtil.setOPrice(datalist.get(position).getPrice(), datalist.get(position).getOprice(), vh.tv_oprice);
        // On a successful load the image fades in over 500 ms and the loaded bitmap is set
        // directly; failures and cancels leave the view as it was.
        imageDownloader.displayImage(ActUtil.getImageUrl(act,datalist.get(position).getImg())+urlimg, vh.iv_pic, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                //nothing to do
            }

            ;

            @Override
            public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                FadeInBitmapDisplayer.animate(vh.iv_pic, 500);
                vh.iv_pic.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        // Binding the final position calls onLastItemLoad, once for every time that item is bound,
        // not only the first.
        if (onTapListener != null) {
            if (position == datalist.size() - 1) {
                onTapListener.onLastItemLoad();
            }
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Giving each position its own type means a holder is reused only for the position it was
     * created for.
     */
    public int getItemViewType(int pos) {
        return pos;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_price;
        TextView tv_name;
        TextView tv_oprice;
        TextView tv_brand;

        public ItemViewHolder(View v,int position) {
            super(v);
	    LogUtil.i("totp", "hold create: "+ position);
            iv_pic = (ImageView) v.findViewById(R.id.gridimg);
            // All holders share the single imgLp built in the constructor.
            iv_pic.setLayoutParams(imgLp);
            tv_name = (TextView) v.findViewById(R.id.gridTxtName);
            tv_name.setVisibility(View.GONE);
            tv_price = (TextView) v.findViewById(R.id.gridTxtPrice);
            tv_brand =  (TextView) v.findViewById(R.id.gridTxtBrand);
            tv_oprice =  (TextView) v.findViewById(R.id.ogridTxtPrice);
			// Left padding is a third of the image height, for example 100 px for a 300 px image.
			v.setPadding(imgHeight /3,0,0,0);
        }
    }

    /**
     * Optional; while null, taps and last-item binds are not reported.
     */
    private OnTapListener onTapListener;

    public void setOnTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }
}
