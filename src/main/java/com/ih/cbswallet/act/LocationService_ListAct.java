/*
 * Lists service spots handed over by the previous screen. The list comes from the serializable
 * "list" intent extra, and LBSListAdapter draws each spot with the ls_listitem row layout.
 */
package com.ih.cbswallet.act;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ih.cbswallet.R;
import com.ih.cbswallet.adapter.LBSListAdapter;
import com.ih.cbswallet.bean.SubSpotsDetailBean;

import java.util.ArrayList;

/**
 * 服务点列表
 * */
public class LocationService_ListAct extends AppFrameAct
{	private ListView list;
	private ImageView snow;
	
    /**
     * Replaced in onCreate by the intent extra; it becomes null if that extra is missing.
     */
    private ArrayList<SubSpotsDetailBean> listData = new ArrayList<SubSpotsDetailBean>();
    private RelativeLayout ls_mainlayout;
	public LocationService_ListAct() {
		super(1); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_detaillist);
		list = (ListView) findViewById(R.id.detaillist);
		listData = (ArrayList<SubSpotsDetailBean>) getIntent().getSerializableExtra("list");
		setView();
	}
	/**
	 * 设置列表适配器
	 * */
	private void setView(){
		ls_mainlayout = (RelativeLayout)findViewById(R.id.ls_mainlayout);
		// The adapter also receives the ListView itself along with the data and row layout.
		list.setAdapter(new LBSListAdapter(LocationService_ListAct.this,listData,R.layout.ls_listitem,list));
	}
}
