/*
 * Shows a small dialog with one text view holding the given title, which closes on a touch outside
 * it. The optional click listener is attached to that text only, and show is skipped while the
 * owning Activity is finishing.
 */
package com.ih.cbswallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;

public class MapLocationDialog extends Dialog {
	
	LinearLayout selectorlayout;
	LayoutInflater factory;
	TextView txt;
	Activity context;
	View.OnClickListener listener;
	String title;
	public  MapLocationDialog(Activity context,String title,View.OnClickListener listener) {
		super(context, R.style.map_dialog);
		this.context = context;
		this.title = title;
		this.listener = listener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_mylocation);
		setView();
	}
	
	public void setView(){
		setCanceledOnTouchOutside(true);//点击边缘消失
		txt =(TextView) findViewById(R.id.name);
		txt.setText(title);
		// With a null listener the title is shown, but tapping it does nothing here.
		if(listener != null) txt.setOnClickListener(listener);
		
	}
	
	public void show() {
	    if (!context.isFinishing()) {
	    	 super.show();
	    }
	}

}
