/*
 * Supplies a Gallery with one image view per SubSpotsDetailBean, loading each picture from a URL
 * built from the stored PIC_PATH, a slash and the bean's getPic_name_l value. getView asks the
 * shared DrawableCache for the drawable. If one comes back at once it is shown directly; otherwise
 * a bundled sample bitmap is shown and the callback later puts the loaded bitmap in place. The
 * callback finds its target by searching the gallery for a view tagged with the same URL, so the
 * tag set in getView is what links the two.
 */
package com.ih.cbswallet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.SubSpotsDetailBean;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.MyImageView;

import java.util.ArrayList;

public class FeatrueGalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SubSpotsDetailBean> datalist;
    private DrawableCache asyncImageLoader = DrawableCache.getInstance();
    /**
     * Searched by tag inside the load callback; it must be the Gallery this adapter feeds, or
     * loaded pictures never reach a view.
     */
    private Gallery gallery;

    public FeatrueGalleryAdapter(Context con,ArrayList<SubSpotsDetailBean> data,Gallery g) {
        mContext = con;
        datalist =data;
        gallery = g;
    }

    public int getCount() {
        return datalist.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the bean at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	// A new view is built on every call and convertView is ignored.
    	MyImageView img = new MyImageView(mContext);
        img.setLayoutParams(new Gallery.LayoutParams (Gallery.LayoutParams.FILL_PARENT,Gallery.LayoutParams.FILL_PARENT));
        
        final String urlimg = SharedPreferencesUtil.getInitBean(mContext).getPIC_PATH()+"/"+datalist.get(position).getPic_name_l();
        LogUtil.i("test","ImageUrl:"+urlimg );
        img.setTag(urlimg);
		Drawable cachedImage = asyncImageLoader.loadDrawable(mContext,
				urlimg, new DrawableCache.ImageCallback() {

					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						LogUtil.i("test","pic loaded");
						if (imageDrawable !=  null && !"".equals(datalist.get(position).getPic_name_l())) {
							// Null when no view tagged with this URL is in the gallery at callback
							// time, and the loaded picture is then not shown.
							MyImageView image = (MyImageView) gallery.findViewWithTag(urlimg);
							if (image != null) {
								// The cast assumes the loader returns a BitmapDrawable; any other
								// Drawable type throws ClassCastException.
								Bitmap bmp = ((BitmapDrawable)imageDrawable).getBitmap();
								image.setImageBitmap(bmp,bmp.getWidth(),bmp.getHeight());
							}
						}
					}
				});
		// An empty picture name still yields a URL ending in a slash (base path "p" gives "p/"),
		// so the sample image is shown for it even when the cache returned a drawable.
		if (cachedImage == null || "".equals(datalist.get(position).getPic_name_l())) {
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sample);
			img.setImageBitmap(bm,bm.getWidth(),bm.getHeight());
		} else {
			Bitmap bmp = ((BitmapDrawable)cachedImage).getBitmap();
			img.setImageBitmap(bmp,bmp.getWidth(),bmp.getHeight());
		}
        return img;
    }
}
