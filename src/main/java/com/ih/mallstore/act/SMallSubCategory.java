/*
 * Shows one level of the cached category tree as a list, chosen by walking the "posList"
 * argument's indexes down from the top-level categories kept by MallData. The level is read once
 * when the view is built, and an empty level makes the prompt text visible. Tapping an item whose
 * depth is "-1" asks the host activity to open the goods list; any other item asks it to open the
 * next sub-level. The host activity must be an SGoods_MainAct, because both the click handler and
 * the title update cast to it.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.adapter.MallstoreCategoryAdapter;
import com.ih.mallstore.adapter.MallstoreCategorySelectorAdapter;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.util.ActUtil;

import java.util.ArrayList;

public class SMallSubCategory extends FragmentMallBase implements HttpCallback{
	private ListView list;//展示listview
	//文本提示
	private TextView promptTxt;
	private MallstoreCategoryAdapter adapterBrand;
	private MallstoreCategoryAdapter adapterCategory;
	private int  Pos=-1;//选中的是哪一项
	private ArrayList<CategoryBean> categorylist = new ArrayList<CategoryBean>();//获取某一项的子列表
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.mallstore_fragment_subcategory, container, false);
		list=(ListView)view.findViewById(R.id.subcategoryList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index categorylist, which is replaced before the adapter is built from
				// it, so the tapped row and the checked item are the same entry.
				if(categorylist.get(position).getDepth().equals("-1")){//没有下一层，进入商品列表
					((SGoods_MainAct)getActivity()).toGoodsList(-1,position, false);
					LogUtil.d("aaa", "to-----toGoodsList");
				}else{
					((SGoods_MainAct)getActivity()).toSubCategory(position, false);//还有子列表
					LogUtil.d("aaa", "to-----toSubCategory");
				}
			}
		});
		promptTxt=(TextView) view.findViewById(R.id.promptTxt);
		// Must run before setAdapter, because the adapter gets this list instance.
		categorylist=getCategoryData();
		if(categorylist.size()==0){
			promptTxt.setVisibility(View.VISIBLE);
		}
		list.setAdapter(new MallstoreCategorySelectorAdapter(getActivity(), categorylist));
		setTouchView(view);//设置侧滑
		return view;
	}
	//获取数据
	private ArrayList<CategoryBean> getCategoryData(){
		String title="";
		ArrayList<CategoryBean> findcategory=MallData.getDirData(getActivity());
		// The fragment needs a "posList" argument; the loop reads it without a null check.
		ArrayList<Integer> intAarry=getArguments().getIntegerArrayList("posList");
		// For posList [2, 0] the title becomes item 2's name and then its first child's name, and
		// the result is that child's sublist. An index not below the current list size is skipped,
		// so the level and title stay as they were. An empty posList returns the top level with an
		// empty title.
		for(int i=0;i<intAarry.size();i++){
			if(findcategory.size()>intAarry.get(i)){
				title=findcategory.get(intAarry.get(i)).getName();
				findcategory=findcategory.get(intAarry.get(i)).getSublist();
			}
		}
		((SGoods_MainAct)getActivity()).setTitle(title);
		return findcategory;
	}
	@Override
	public void onResume() {
		super.onResume();
		ActUtil.initImageLoader(getActivity());
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
	}

}
