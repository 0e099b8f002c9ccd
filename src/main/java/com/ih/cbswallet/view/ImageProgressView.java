/*
 * Wraps an ImageView that fills the layout, with a 70×70 ProgressBar drawn over it that is hidden
 * once real image content arrives. Each constructor calls setView, which adds the image and a
 * centred bar. setProgressLeft and setProgressCenter swap in a new bar with a different placement.
 * setImageBitmap and setImageDrawable(Drawable) remove the bar on first use and set isloaded so
 * later calls skip the removal; setDefaultBackground and the ColorDrawable overload leave the bar
 * showing.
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

public class ImageProgressView extends RelativeLayout {

	private Context context;

	private ImageView img;

	private ProgressBar progress;

	private String id = "";

	private boolean isloaded = false;

    public ImageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setView();

    }

    public ImageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setView();
    }

    public ImageProgressView(Context context) {

        super(context);
        this.context=context;
        setView();

    }

    public ImageView getImageView() {
		return img;
	}

	private void setView() {
		img = new ImageView(context);
        RelativeLayout.LayoutParams rlimg = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		addView(img, rlimg);
		// Every constructor adds a centred bar. A later setProgressLeft or setProgressCenter
		// replaces it with a new one.
		setProgressCenter();
	}
    public void setProgressLeft() {
        // The old bar is removed first so only one bar ever sits in the layout.
        if (progress != null) {
            removeView(progress);
        }
        progress =new ProgressBar(context);
        RelativeLayout.LayoutParams rlpro = new RelativeLayout.LayoutParams( 70, 70);
        rlpro.addRule(RelativeLayout.CENTER_VERTICAL);
        // The bar is centred vertically and pushed right by a quarter of
        // ConstantUtil.SCREEN_WIDTH: on a 1080-pixel-wide screen that is 270 pixels.
        rlpro.leftMargin = ConstantUtil.SCREEN_WIDTH/4;
        addView(progress, rlpro);
    }
    public void setProgressCenter() {
        if (progress != null) {
            removeView(progress);
        }
        progress =new ProgressBar(context);
        RelativeLayout.LayoutParams rlpro = new RelativeLayout.LayoutParams( 70, 70);
        rlpro.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progress, rlpro);
    }
    public void setDefaultBackground(Drawable db){
    	img.setImageDrawable(db);
    }
    public void setDefaultBackground(int id){
    	img.setImageResource(id);
    }
    public void setImageBitmap(Bitmap bmp) {
        img.setImageBitmap(bmp);
        // isloaded never goes back to false, so a bar added later by setProgressLeft or
        // setProgressCenter stays through further image calls.
        if (!isloaded) {
            removeView(progress);
            isloaded = true;
        }
    }
    
    public void setImageDrawable(Drawable bmp) {
        img.setImageDrawable(bmp);
        if (!isloaded) {
            removeView(progress);
            isloaded = true;
        }
    }
    /**
     * Java picks this overload for arguments typed as ColorDrawable, so a colour placeholder set
     * this way keeps the bar visible.
     */
    public void setImageDrawable(ColorDrawable bmp) {
        img.setImageDrawable(bmp);
    }
    public void setScaleType(ImageView.ScaleType type) {
        img.setScaleType(type);
    }
    public Drawable getDrawable() {
        return img != null ? img.getDrawable() : null;
    }

	/**
	 * Removes the current bar without changing isloaded.
	 */
	public void removeProgress() {
		removeView(progress);
		
	}
}
