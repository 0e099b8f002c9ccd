/*
 * Builds layout parameters and small views in code. Sizes go through one rule: the sentinel maps
 * to a default, other negative values pass through, and values of zero or more are converted by
 * ImageUtil.dip2px. addLine and addLine2 use that rule to append 1-dip gray dividers to a
 * LinearLayout.
 */
package com.ih.mallstore.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.mallstore.R;

public class LayoutUtil {
	/**
	 * Sentinel for a width or height. As a width it becomes FILL_PARENT, as a height WRAP_CONTENT.
	 * FILL_PARENT (-1) and WRAP_CONTENT (-2) are kept; any other value is passed to
	 * ImageUtil.dip2px as a dip count.
	 */
	public static int Defaut = -9;
	public static LinearLayout.LayoutParams getLinearLayoutLP(final Context con,final int width,final int height){
		// For example, width 40 becomes dip2px(con, 40), Defaut becomes FILL_PARENT, -2 stays -2,
		// and 0 goes through dip2px.
		int w = (width == Defaut) ? LinearLayout.LayoutParams.FILL_PARENT : width < 0 ? width : ImageUtil.dip2px(con,width);
		// The same sentinel gives WRAP_CONTENT here, not FILL_PARENT.
		int h = (height == Defaut) ? LinearLayout.LayoutParams.WRAP_CONTENT : height < 0 ? height : ImageUtil.dip2px(con,height);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(w,h);
		return llp;
	}
	
	public static RelativeLayout.LayoutParams getRelativeLayoutLP(final Context con,final int width,final int height){
		int w = (width == Defaut) ? RelativeLayout.LayoutParams.FILL_PARENT : width < 0 ? width : ImageUtil.dip2px(con,width);
		int h = (height == Defaut) ? RelativeLayout.LayoutParams.WRAP_CONTENT : height < 0 ? height : ImageUtil.dip2px(con,height);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w,h);
		return rlp;
	}
	
	public static TextView getTextView(final Activity act,String txt,int size,int color){
		TextView tv = new TextView(act);
		// Null or empty text leaves the view without text.
		if(txt != null && txt.length() != 0){
			tv.setText(txt);
		}
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// color is a resource id resolved through getColor. size goes to setTextSize(float), whose
		// unit is scaled pixels.
		tv.setTextColor(act.getResources().getColor(color));
		tv.setTextSize(size);
		
		return tv;
	}
	public static CheckBox getCheckBox(final Activity act,String txt,int size,int color){
		CheckBox tv = new CheckBox(act);
		// Resource 0 removes the background, and the checkbox_red drawable replaces the standard
		// check mark.
		tv.setBackgroundResource(0);
		tv.setButtonDrawable(R.drawable.checkbox_red);
		tv.setText(txt);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(act.getResources().getColor(color));
		tv.setTextSize(size);
		
		return tv;
	}
	public static void addLine(final LinearLayout layout){
		View view = new View(layout.getContext());
		view.setBackgroundColor(layout.getContext().getResources().getColor(R.color.bg_gray));
		// FILL_PARENT (-1) passes through unchanged and 1 goes through dip2px, giving a full-width
		// horizontal line one dip high.
		layout.addView(view, getLinearLayoutLP(layout.getContext(),LinearLayout.LayoutParams.FILL_PARENT,1));
	}

	public static void addLine2(final LinearLayout layout){
		View view = new View(layout.getContext());
		view.setBackgroundColor(layout.getContext().getResources().getColor(R.color.bg_gray));
		// Here the roles swap, giving a vertical line one dip wide that fills the layout's height.
		layout.addView(view, getLinearLayoutLP(layout.getContext(),1,LinearLayout.LayoutParams.FILL_PARENT));
	}
}
