/*
 * Shows a titled list of up to two options, route guidance and spot details, built from the flags
 * passed in. Rows are added in a fixed order with route first, so the position handed to
 * SelectorListener depends on both flags: with only hasAudio set, details is position 0. A tap
 * passes that position and the stored code to the listener, then dismisses the dialog. show does
 * nothing once the owning Activity is finishing.
 */
package com.ih.cbswallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ih.cbswallet.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MapHintDialog extends Dialog {
	LinearLayout selectorlayout;
	LayoutInflater factory;
	SelectorListener l;
	TextView piclist;
	TextView linelist;
	Activity context;
	boolean hasAudio=false;
	boolean hasRoute=false;
	/**
	 * Only code gets an empty-string default; title stays null until the constructor sets it.
	 */
	String title,code="";
	public  MapHintDialog(Activity context,SelectorListener l,boolean hasAudio,boolean hasRoute,String title,String code) {
		super(context, R.style.map_dialog);
		this.context = context;
		this.l=l;
		this.hasAudio=hasAudio;
		this.title=title;
		this.hasRoute=hasRoute;
		this.code=code;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_list);
		
		setView();
	}
	
	public void setView(){
		TextView titletxt =(TextView) findViewById(R.id.dialogtitle);
		titletxt.setText(title);
		setCanceledOnTouchOutside(true);//点击边缘消失
		ListView list = (ListView) findViewById(R.id.map_dialog_list);
        // Each map is one row; its keys "img" and "txt" line up, in order, with the two view ids
        // given to SimpleAdapter below.
        ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
        HashMap<String, Object> map = null;
        
        // With neither flag set the list is empty and no option can be chosen.
        if(hasRoute == true) {
        	map = new HashMap<String, Object>();
            map.put("img", R.drawable.icon_location);
            map.put("txt", "路线导航");
            data.add(map);
        }
        if(hasAudio == true) {
        	map = new HashMap<String, Object>();
            map.put("img", R.drawable.icon_info);
            map.put("txt", "景点详情");
            data.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, data, R.layout.dialog_list_item,
                new String[] { "img", "txt" }, new int[] { R.id.optionIcon, R.id.optionTxt });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener runs before dismiss, so it sees the dialog still showing.
				l.optionSelector(position,code);
				dismiss();
			}
		});
	}
	
	public interface SelectorListener{
		/**
		 * 子控件选择点击的时候调用
		 * @param position 点击时子控件的位置
		 */
		void optionSelector(int position,String code);
	}
	public void show() {
	    // Skips showing over a finishing Activity, since its window is on the way out and adding a
	    // dialog to it can fail.
	    if (!context.isFinishing()) {
	    	 super.show();
	    }
	}
}
