/*
 * Shows brands as a grid of pictures with names. The brands are loaded from the store's brand list
 * call and kept in the fragment's own list. onCreateView builds the request handler, the grid and
 * a loading view. It then sends the request, or, when the list already holds brands from an
 * earlier view, binds them straight away. A successful reply appends the parsed brands and binds a
 * new adapter, and a tap hands the chosen brand to the hosting Brands_MainAct, which must be the
 * activity this fragment sits in.
 */
package com.ih.mallstore.yoox;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.CategoryBean;
import com.ih.mallstore.handler.MallCallBack;
import com.ih.mallstore.handler.StoreGoodsHandler;
import com.ih.mallstore.pullgrid.PullToRefreshGridView;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.view.LoadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BrandsImg_Fragment extends Fragment{

	/**
	 * Outlives the fragment's view, so a recreated view reuses these brands instead of fetching
	 * again; tap positions index straight into it.
	 */
	private ArrayList<CategoryBean> datalist=new ArrayList<CategoryBean>();	
	private String pageSize="20";
	/**
	 * currentpage goes up by one on each successful brand list reply, and totalpage is taken from
	 * that reply.
	 */
	private int currentpage =0;
	private int totalpage=1;
	
	private int orderby=1;
	private int sorttype=2;
	private int action=-1;

	private PullToRefreshGridView gridlist;
	private GoodsListAdapter adapter;
	
	private GridView mGridView;
	private StoreGoodsHandler goodshandler;
	private LoadView loadview;
	
    private int scrollstatus=0;
    private int first=0;
    //图片加载工具
 	private ImageLoader imageDownloader=ImageLoader.getInstance();
 	
 	private void initHandler(){
 		goodshandler=new StoreGoodsHandler(getActivity(), new MallCallBack(getActivity()){
 			@Override
 			public void doSuccess(String method, String jsonMessage) {
 				// Replies can arrive after the fragment is detached; returning here keeps the code
 				// below from touching the activity and its views.
 				if(getActivity()==null)
 					return ;
 				
 				loadview.removeView();
 				// Only the brand list reply is handled; its method name is the API base for the
 				// current activity plus the brand list method.
 				if(method.equals(ActUtil.getAPICMALL(getActivity())+Constantparams.method_getAllBrandList_Store)){
 					currentpage++;
 					
 					totalpage=MallStoreJsonUtil.getTotalPage(jsonMessage);
					datalist.addAll(MallStoreJsonUtil.getAllBrand(jsonMessage));
					adapter = new GoodsListAdapter();
					mGridView.setAdapter(adapter);
					gridlist.onRefreshComplete();
 				}
 			}

 			@Override
 			public void doFailure(String method, String jsonMessage) {
 				super.doFailure(method, jsonMessage);
 				loadview.setRetry(MallStoreJsonUtil.getJSONMessage(jsonMessage));
 			}

 			@Override
 			public void doHTTPException(String method, String jsonMessage) {
 				// An empty error body is replaced by a fixed maintenance notice, so the retry view
 				// never shows blank text.
 				if(jsonMessage.equals(""))
 					jsonMessage="抱歉，服务器正在维护，请您稍后重试。";

 				loadview.setRetry(jsonMessage);
 			}
 		});
 	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.act_brandsimg_yoox, container, false);
		// The handler must exist before the retry listener and the first request below use it;
		// loadview is assigned before any request goes out, so the callbacks can reach it.
		initHandler();
		
		gridlist=(PullToRefreshGridView)view.findViewById(R.id.goodGridlist);
		// Pulling and the header are turned off, so the grid loads only through the request below
		// or the retry button.
		gridlist.setHeaderDisable();
		gridlist.setPullToRefreshEnabled(false);
		mGridView = gridlist.getRefreshableView();
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CategoryBean cate = datalist.get(position);
				((Brands_MainAct)getActivity()).getCateList(cate);
			}
		});
		
		RelativeLayout totalFrame=(RelativeLayout)view.findViewById(R.id.totalFrame);
		// A tap re-sends the same brand list request and shows the spinner again; doFailure and
		// doHTTPException put this view into its retry state.
		loadview=new LoadView(getActivity(), totalFrame, new View.OnClickListener() {
			public void onClick(View v) {
				goodshandler.getAllBrandList("1","2357");
				loadview.setLoading();
			}
		});
		
		// An empty list means no earlier load succeeded, so a request is sent; otherwise the kept
		// brands are bound without network access.
		if(datalist.size()==0){
			goodshandler.getAllBrandList("1", "2357");
			loadview.setLoading();
		} else {
			adapter = new GoodsListAdapter();
			mGridView.setAdapter(adapter);
		}
		return view;
	}
	
    private  class GoodsListAdapter extends BaseAdapter {
        LayoutInflater inflater;
 		String url="";
 		ImageView img;
 		private int imgWidth=0;
 		private int imgHeight=0;
        public GoodsListAdapter() {
            url=SharedPreferencesUtil.getString(getActivity(), "CMALL_PIC_PATH");
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // Each cell is half the screen width less 2 pixels and keeps a 387:490 width-to-height
            // ratio; on a 1080 pixel screen that gives 538 by 681 (538 / 387 * 490 = 681.2,
            // truncated).
            imgWidth=(ConstantUtil.SCREEN_WIDTH)/2-2;
            imgHeight=(int)((imgWidth/387f)*490f);
 			
 			option=ImageUtil.getImageOptions(getActivity());
        }

        @Override
        public int getCount() {
        	return datalist.size();
        }

        @Override
        public Object getItem(int position) {
                return null;
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
        	// Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when
        	// a cell is first inflated.
        	ViewHolder vh;
        	if(v==null){
        		v = inflater.inflate(R.layout.listitem_category_img_yoox, null);
        		vh=new ViewHolder();
        		vh.iv_pic=(ImageView)v.findViewById(R.id.gridimg);
        		vh.tv_name=(TextView)v.findViewById(R.id.gridTxtName);
        		v.setTag(vh);
        	}else{
        		vh=(ViewHolder)v.getTag();
        	}
	        
	       	if(position==0){
	       		img=vh.iv_pic;
	       	}
	       	
			vh.tv_name.setText(datalist.get(position).getName());
			String urlimg = datalist.get(position).getPic();
			imageDownloader.displayImage(ActUtil.getImageUrl(getActivity(), 
				datalist.get(position).getPic()) + urlimg, vh.iv_pic);
			// The size is set on every bind, so recycled cells get the same width and height.
			AbsListView.LayoutParams alp=new AbsListView.LayoutParams(imgWidth, imgHeight);
        	v.setLayoutParams(alp);
        	
	        return v;
        }
        
        class ViewHolder{
        	ImageView iv_pic;
        	TextView tv_name;
        }

        private DisplayImageOptions option;
    }

}
