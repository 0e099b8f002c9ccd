/*
 * Category fragment that uses category data cached in MallData. When that cache is empty, it asks
 * StoreGoodsHandler for all categories and shows a loading view. The callback tells responses
 * apart by method name: a top-list response is stored in MallData and displayed, while a
 * brand-list response sets getBrands and is displayed only while pressPos is 0. Failure and
 * HTTP-error messages go to loadview as a retry prompt.
 */
package com.ih.mallstore.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;

import java.util.ArrayList;

public class SGoods_CateFrg extends FragmentMallBase {
	private ImageView img;
	private GridView mGridView;
	private EditText editSearch;
	private Button btnSearch;
	private ListView menuLeft;
	private SGoods_SearchFrg.MenuLeftAdapter menuAdapter;
	int pressPos=0;
	private StoreGoodsHandler handler;
	boolean getBrands=false;
	private ArrayList<CategoryBean> dirData;
	private CategoryBean currentCate=new CategoryBean();
	private LoadView loadview;

	public void initHandler() {
		handler =new StoreGoodsHandler(getActivity(),new MallCallBack(getActivity()){
			@Override
			public void doSuccess(String method, String jsonMessage) {
				// Responses that arrive after the fragment detaches are ignored, because the
				// comparisons and the MallData writes need the activity.
				if(getActivity()!=null){
					loadview.removeView();
					if(getActivity()!=null){
					 // The method name is the API base from ActUtil.getAPICMALL followed by a
					 // method constant.
					 if(method.equals(ActUtil.getAPICMALL(getActivity())+Constantparams.method_getAllTopList_Store)){
						MallData.setDirData(getActivity(),jsonMessage);
						dirData = MallData.getDirData(getActivity());
						setBrandInfo();
					}else if(method.equals(ActUtil.getAPICMALL(getActivity())+Constantparams.method_getAllBrandList)){
						MallData.setBrandData(getActivity(),jsonMessage);
						getBrands=true;
						if(pressPos==0){
							setBrandInfo();
						}
					}
					
					}
				}
			}
			
			@Override
			public void doFailure(String method, String jsonMessage) {
				super.doFailure(method, jsonMessage);
				// Pulls the readable message out of the JSON before showing it for retry.
				jsonMessage = MallStoreJsonUtil.getJSONMessage(jsonMessage);
				loadview.setRetry(jsonMessage);
			}

			@Override
			public void doHTTPException(String method, String jsonMessage) {
				// An empty error message is replaced with a fallback text.
				if (jsonMessage.equals("")) {
					jsonMessage = "抱歉，服务器正在维护，请您稍后重试。";
				}
				loadview.setRetry(jsonMessage);
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mallstore_act_good_search,
				container,false);
		// init handler
		initHandler();
		init(view);
		dirData = MallData.getDirData(getActivity());
		// Requests data only when the cache is empty; otherwise the cached data is shown at once.
		if(dirData.size()==0){
			handler.getAllCategory();
			 loadview.setLoading();
		}else{
			setBrandInfo();
		}
		
		return view;
	}

 
	private void init(View v) {
	}
	
	 
	private void setBrandInfo() {
		
		 
	}
}
