/*
 * Lists every brand alphabetically, with a letter header row before each group and a side index
 * for fast scrolling. Brands come from the MallData cache, or from the brand list request when the
 * cache is empty; that reply is cached and then read back. sortBrands builds sortdatalist, which
 * is both what the adapter shows and what taps index into. With the BrandSelector argument set, a
 * tap returns the brand name and id to the calling activity and finishes it; otherwise the brand
 * goes to the hosting Brands_MainAct.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BrandsName_Fragment extends Fragment{

	private LoadView loadview;
	private IndexableListView mListView;
	private StoreGoodsHandler goodshandler;
	/**
	 * datalist holds the brands in source order; sortdatalist holds the display rows, headers
	 * included, built from datalist by sortBrands.
	 */
	private ArrayList<CategoryBean> datalist=new ArrayList<CategoryBean>();
	private ArrayList<CategoryBean> sortdatalist=new ArrayList<CategoryBean>();
	private boolean isBrandSelector = false;
	private String yooxStoreId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built in onCreate so it exists before onCreateView wires the retry listener and sends
		// the first request.
		goodshandler=new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()){
 			@Override
 			public void doSuccess(String method, String jsonMessage) {
 				if(getActivity()==null)
 					return ;
 				
 				loadview.removeView();
 				if(method.equals(ActUtil.getAPICMALL(getActivity())+Constantparams.method_getAllBrandList_Store)){
 					// The reply is stored in MallData first and read back, so later instances of
 					// this fragment find the brands cached and skip the request.
 					MallData.setBrandData(getActivity(),jsonMessage);
					datalist.addAll(MallData.getBrandData(getActivity()));
					sortBrands();
 				}
 				// The adapter is set for any successful reply, whatever its method.
 				ContentAdapter adapter = new ContentAdapter(getActivity());
 				mListView.setAdapter(adapter);
 			}

 			@Override
 			public void doFailure(String method, String jsonMessage) {
 				super.doFailure(method, jsonMessage);
 				loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
 			}

 			@Override
 			public void doHTTPException(String method, String jsonMessage) {
 				if(jsonMessage.equals(""))
 					jsonMessage="抱歉，服务器正在维护，请您稍后重试。";
 				loadview.setRetry(jsonMessage);
 			}
 		});
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_brandslist_yoox, container, false);
		
		// The store id sent with the request depends on whether the url_api setting starts with
		// https.
		if(SharedPreferencesUtil.getString(getActivity(), "url_api").startsWith("https")){
			yooxStoreId = "951";
		} else {
			yooxStoreId = "2357";
		}
		
		if (getArguments() != null && getArguments().containsKey("BrandSelector")){
			isBrandSelector = getArguments().getBoolean("BrandSelector", false);
		}
		mListView = (IndexableListView) view.findViewById(R.id.listview);
		mListView.setFastScrollEnabled(true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CategoryBean cate = sortdatalist.get(position);
				// Only rows with a non-empty id act on a tap; the adapter treats empty-id rows as
				// headers.
				if(cate.getId().length() > 0){
					if (isBrandSelector){
						Intent intent = new Intent();
						intent.putExtra("BrandName", cate.getName());
						intent.putExtra("BrandId", cate.getId());
						// Selector mode hands back result code 54 with BrandName and BrandId
						// extras and closes the activity.
						getActivity().setResult(54, intent);
						getActivity().finish();
					} else {
						((Brands_MainAct)getActivity()).getCateList(cate);
					}
				}
			}
		});
        
		RelativeLayout totalFrame=(RelativeLayout)view.findViewById(R.id.totalFrame);
		loadview=new LoadView(getActivity(), totalFrame, new View.OnClickListener() {
			public void onClick(View v) {
				goodshandler.getAllBrandList("0", yooxStoreId+"");
				loadview.setLoading();
			}
		});
		
		// Cached brands skip the network; an empty cache sends the request and shows the loading
		// view until a callback replaces it.
		datalist = MallData.getBrandData(getActivity());
		if(datalist.size()==0){
			goodshandler.getAllBrandList("0", yooxStoreId+"");
			loadview.setLoading();
		} else {
			sortBrands();
			mListView.setAdapter(new ContentAdapter(getActivity()));
		}
        return view;
	}
    
	private void sortBrands(){
		// Collections.sort is stable, so brands with the same initial keep the order the source
		// gave them.
		Collections.sort(datalist, new Comparator<CategoryBean>() {
			@Override
			public int compare(CategoryBean lhs, CategoryBean rhs) {
				// The comparison ignores case on the first character only. For "Bose",
				// "apple" and "3M" the order becomes "3M", "apple", "Bose", giving headers A and
				// B, then "#".
				return lhs.getcString().substring(0, 1).compareToIgnoreCase
						(rhs.getcString().substring(0, 1));
			}
		});
		String oldfirst="";
		ArrayList<CategoryBean> notletters = new ArrayList<CategoryBean>();
		for(int i=0;i<datalist.size();i++){
			// Each brand's cString must be non-empty, since its first character decides its group.
			char first=datalist.get(i).getcString().charAt(0);
			// Non-letter brands are collected in notletters and appended after all letter groups;
			// the "#" header is added only while no header exists yet, that is, when a non-letter
			// sorts ahead of every letter.
			if(!Character.isLetter(first)){
				if(oldfirst.length()==0){
					CategoryBean cate = new CategoryBean();
					cate.setName("#");
					cate.setcString("#");
					notletters.add(cate);
					oldfirst = "#";
				}
				notletters.add(datalist.get(i));
			} else {
				String firstC = datalist.get(i).getcString().
						substring(0, 1).toUpperCase();
				// A header is inserted whenever the uppercased initial changes. Equal initials in
				// different case sort together and share one header.
				if(!firstC.equals(oldfirst)){
					CategoryBean cate = new CategoryBean();
					cate.setName(firstC);
					cate.setcString(firstC);
					sortdatalist.add(cate);
					oldfirst = firstC;
				}
				sortdatalist.add(datalist.get(i));
			}
		}
		// Letter groups come first and non-letter rows last, matching "#" as the final entry of
		// mSections.
		sortdatalist.addAll(notletters);
	}
	
	public class ContentAdapter extends BaseAdapter implements SectionIndexer {
	    private LayoutInflater mInflater;
	    /**
	     * Index letters in section order; section 26 is "#", which getPositionForSection matches
	     * against digits.
	     */
	    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	    private int lowheight=0;

	    public ContentAdapter(Context context) {
	        mInflater = LayoutInflater.from(context);
	        // Header row height: 25 dp converted to pixels for this display.
	        lowheight=ImageUtil.dip2px(context, 25);
	    }

	    /**
	     * Scans from the requested section back towards A and returns the first row whose first
	     * character StringMatcher.match accepts for that section; section 26 instead tries the
	     * digits 0 to 9. A letter with no brands therefore lands on an earlier section that
	     * matches, and 0 is returned when none does. Each call may make up to sections times rows
	     * checks.
	     */
	    public int getPositionForSection(int section) {
	        for (int i = section; i >= 0; i--) {
	            for (int j = 0; j < getCount(); j++) {
	            	if(i != 26){
	            		if (StringMatcher.match(String.valueOf
	            				(sortdatalist.get(j).getcString().charAt(0)).toUpperCase(),
	            				String.valueOf(mSections.charAt(i)))) {
	            			LogUtil.i("Mall", "press: " + j);
	            			return j;
	            		}
	            	}else{
	            		// the "#" section matches entries starting with a digit
	            		for(int k= 0;k<=9;k++){
	            			if (StringMatcher.match(String.valueOf
		            				(sortdatalist.get(j).getcString().charAt(0)),
		            				String.valueOf(k))) {
		            			LogUtil.i("Mall", "press: " + j);
		            			return j;
		            		}
	            		}
	            	}
	            }
	        }
	        return 0;
	    }

	    public int getSectionForPosition(int position) {
	    	return 0;
	    }

	    public Object[] getSections() {
	    	String[] sections = new String[mSections.length()];
	    	for (int i = 0; i < mSections.length(); i++)
	    	sections[i] = String.valueOf(mSections.charAt(i));
	    	return sections;
	    }

	    public int getCount() {
	        return sortdatalist.size();
	    }

	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	    	return 0;
	    }

	    public View getView(final int position, View convertView, ViewGroup parent) {

	        // A fresh row is inflated on every call, so the shorter height and whitesmoke
	        // background given to header rows never carry over to brand rows.
	        View view = mInflater.inflate(R.layout.listitem_brandname_yoox, null);
        	ViewHolder vh=new ViewHolder();
        	vh.name=(TextView)view.findViewById(R.id.gridTxtName);
        	vh.line=(View)view.findViewById(R.id.line);
			vh.name.setText(sortdatalist.get(position).getName());
			// entries without an id are the letter headers
			if(sortdatalist.get(position).getId().length()==0){
				LinearLayout.LayoutParams alp=new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,lowheight);
				vh.name.setLayoutParams(alp);
				vh.name.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
			}

			return view;
	    }

	    class ViewHolder {
	    	TextView name;
	    	View line;
	    }
	}

}
