/*
 * Wraps a full-size ImageView with a 70×70 ProgressBar over it, and lets callers say when the
 * image counts as loaded. Each image setter takes an isloaded flag: true while loaded is still
 * false removes the bar and sets loaded, and false keeps the bar. setLoading reverses this by
 * showing a placeholder resource and, if the bar was removed, adding a fresh centred one and
 * clearing loaded. This lets one view be reused for another load.
 */
package com.ih.cbswallet.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ih.mallstore.util.ConstantUtil;

public class ImageViewWithProgress extends RelativeLayout {

	private Context context;

	private ImageView img;

	private ProgressBar progress;

	private String id = "";

	private boolean loaded = false;

    public ImageViewWithProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setView();

    }

    public ImageViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setView();
    }

    public ImageViewWithProgress(Context context) {

        super(context);
        this.context=context;
        setView();

    }

    public ImageView getImageView() {
		return img;
	}

	private void setView() {
		img = new ImageView(context);

		RelativeLayout.LayoutParams rlimg = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		addView(img, rlimg);

		progress = new ProgressBar(context);
		RelativeLayout.LayoutParams rlpro = new RelativeLayout.LayoutParams(
				70, 70);
		// At first the bar is only centred vertically, so with no horizontal rule it sits at the
		// left edge until setProgressLeft or setProgressCenter adjusts it.
		rlpro.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(progress, rlpro);
	}
    public void setProgressLeft() {
        // Edits the current bar's params in place, moving it right by a quarter of
        // ConstantUtil.SCREEN_WIDTH; after setLoading this acts on the newer bar.
        RelativeLayout.LayoutParams rlpro = (LayoutParams) progress.getLayoutParams();
        rlpro.leftMargin = ConstantUtil.SCREEN_WIDTH/4;
        progress.setLayoutParams(rlpro);
    }
    public void setProgressCenter() {
        RelativeLayout.LayoutParams rlpro = (LayoutParams) progress.getLayoutParams();
        // Adds horizontal centring to the rule already set, so together with CENTER_VERTICAL the
        // bar lands in the middle.
        rlpro.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progress.setLayoutParams(rlpro);
    }
    /**
     * Removes the bar whenever isloaded is true, without first checking loaded as the image
     * setters do.
     */
    public void setBackgroundDrawable(Drawable db,boolean isloaded){
    	img.setBackgroundDrawable(db);
    	if (isloaded){
			removeView(progress);
			loaded = true;
    	}
    }
    public void setBackgroundResource(int id,boolean isloaded){

    	img.setBackgroundResource(id);

    }
    public void setImageBitmap(Bitmap bmp,boolean isloaded) {
        img.setImageBitmap(bmp);
        // Both flags guard the removal: (true, loaded false) removes the bar and sets loaded,
        // while a later (true, loaded true) only swaps the image.
        if (isloaded
                && !loaded) {
            removeView(progress);
            loaded = true;
        }
    }
    
    public void setImageDrawable(Drawable bmp,boolean isloaded) {
        img.setImageDrawable(bmp);
        if (isloaded
                && !loaded) {
            removeView(progress);
            loaded = true;
        }
        
    }
    public void setImageDrawable(ColorDrawable bmp,boolean isloaded) {
        img.setImageDrawable(bmp);
        if (isloaded
                && !loaded) {
            removeView(progress);
            loaded = true;
        }

    }
    /**
     * Adds a new centred bar only after an earlier one was removed, so repeated calls during one
     * load never stack bars.
     */
    public void setLoading(int res) {
    	img.setImageResource(res);
        if (loaded) {
            progress = new ProgressBar(context);
            RelativeLayout.LayoutParams rlpro = new RelativeLayout.LayoutParams(
                    70, 70);
            rlpro.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(progress, rlpro);
            loaded = false;
        }
    }
    public void setScaleType(ImageView.ScaleType type) {
        img.setScaleType(type);
    }

    /**
     * Changes only the image; the bar and loaded stay as they are.
     */
    public void setImageResource(int sample) {
        img.setImageResource(sample);
    }
    public Drawable getDrawable() {
        return img != null ? img.getDrawable() : null;
    }
}
