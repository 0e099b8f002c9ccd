/*
 * Supplies a Gallery with one progress-capable image view per picture name string, each stretched
 * to fill its cell. The URL for a position is the stored PIC_PATH, a slash and the string at that
 * position, and it doubles as the view's tag. getView shows the drawable DrawableCache returns at
 * once, or the bundled sample resource when it returns null. The load callback then looks up the
 * gallery view carrying the same URL tag and passes it the bitmap. Unlike the bean-based gallery
 * adapter, an empty picture name gets no special treatment here.
 */
package com.ih.cbswallet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.ImageViewWithProgress;

import java.util.ArrayList;

public class GalleryOnePicAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> datalist;
    private DrawableCache asyncImageLoader = DrawableCache.getInstance();
    private Gallery gallery;

    public GalleryOnePicAdapter(Context con,ArrayList<String> data,Gallery g) {
        mContext = con;
        datalist =data;
        // Kept for the tag lookup in the callback; it must be the Gallery that shows these views.
        gallery = g;
    }

    public int getCount() {
        return datalist.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the picture name.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A fresh view is created on every call; convertView is not reused.
    	ImageViewWithProgress img = new ImageViewWithProgress(mContext);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setLayoutParams(new Gallery.LayoutParams (Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
        img.setProgressLeft();
        final String urlimg = SharedPreferencesUtil.getInitBean(mContext).getPIC_PATH()+"/"+datalist.get(position);
        LogUtil.i("test","ImageUrl:"+urlimg );
        img.setTag(urlimg);
		Drawable cachedImage = asyncImageLoader.loadDrawable(mContext,
				urlimg, new DrawableCache.ImageCallback() {

					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						LogUtil.i("test","pic loaded");
						if (imageDrawable !=  null) {
							// Finds the view still tagged with this URL; if none is in the
							// gallery, the bitmap is not shown.
							ImageViewWithProgress image = (ImageViewWithProgress) gallery.findViewWithTag(urlimg);
							if (image != null) {
								// Assumes a BitmapDrawable; another Drawable subclass would throw
								// ClassCastException here.
								Bitmap bmp = ((BitmapDrawable)imageDrawable).getBitmap();
								// The second argument is passed as true in both this callback and
								// the immediate-display branch below.
								image.setImageBitmap(bmp,true);
							}
						}
					}
				});
		if (cachedImage == null ) {
			img.setImageResource(R.drawable.sample);
		} else {
			Bitmap bmp = ((BitmapDrawable)cachedImage).getBitmap();
			img.setImageBitmap(bmp,true);
		}
        return img;
    }
}
