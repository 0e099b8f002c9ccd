/*
 * Shows a list of bill records as rows with a logo, title, time, amount, status and a month
 * header. Rows are recycled through a Holder cached in each view's tag. The logo base URL is read
 * once from preferences when the adapter is built. The header appears only when a row's year-month
 * differs from the row above it, so the list reads as grouped by month as long as it is kept in
 * date order.
 */
package com.ih.paywallet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.bean.BillDetailBean;
import com.ih.mallstore.util.ActUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BillAdapter extends BaseAdapter{
	
	/**
	 * Replaced in the constructor by the caller's list itself, so later edits the caller makes to
	 * that list are what the adapter shows.
	 */
	ArrayList<BillDetailBean> dataList = new ArrayList<BillDetailBean>();
	LayoutInflater inflater;
	ImageLoader imageDownloader;
	/**
	 * Base prefix joined onto logo paths that do not start with "http".
	 */
	String imgUrl;
	
	private Activity act;
	public BillAdapter(Activity con,ArrayList<BillDetailBean> datalist) {
		act=con;
		dataList=datalist;
		inflater=LayoutInflater.from(act);
		imageDownloader = ImageLoader.getInstance();
		imgUrl=SharedPreferencesUtil.getString(act, "BillProductLogo");
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the bean, so callers must look up dataList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		// A recycled row already holds its Holder in its tag. A new row is inflated, its child
		// views are looked up once and the Holder is stored for reuse.
		if(convertView!=null){
			holder=(Holder)convertView.getTag();
		}else{
			convertView=inflater.inflate(R.layout.my_wallet_billlist_item, null);
			holder=new Holder();
			holder.billImg=(ImageView)convertView.findViewById(R.id.billImg);
			holder.billName=(TextView)convertView.findViewById(R.id.billName);
			holder.billTime=(TextView)convertView.findViewById(R.id.billTime);
			holder.billAmount=(TextView)convertView.findViewById(R.id.billAmount);
			holder.billStatus=(TextView)convertView.findViewById(R.id.billStatus);
			holder.dateTxt=(TextView)convertView.findViewById(R.id.dateTxt);
			convertView.setTag(holder);
		}
		
		//重置imageview
		holder.billImg.setImageResource(R.color.whitesmoke);
		
		BillDetailBean bean=dataList.get(position);
		
		String picpath=bean.getLogo();
		// Any path beginning "http" (which also matches "https") is used as is. Anything else is
		// treated as relative to imgUrl.
		if(!picpath.startsWith("http")){
			picpath=imgUrl+picpath;
		}
		
		imageDownloader.displayImage(picpath, holder.billImg);
		
		String sign="";
		// The prefix label is added only when is_replace is "2" and replace_type is "1". In every
		// other case the title is shown bare.
		if(bean.getIs_replace().equals("2")&&bean.getReplace_type().equals("1")){
			sign="【代付】";
		}			
		holder.billName.setText(sign+bean.getTitle());
		holder.billTime.setText(bean.getCreate_time());
		holder.billAmount.setText("￥"+ActUtil.twoDecimal(bean.getAmount()));
		holder.billStatus.setText(bean.getBill_status_info());
		
		setDate(position, holder.dateTxt);
		
		return convertView;
	}
	
	
	/**
	 * Takes the first seven characters of the create time, a yyyy-MM prefix, and turns it into
	 * yyyy年MM月. Row 0 always shows it. A later row shows it only if the prefix differs from row
	 * pos-1, otherwise the header is hidden.
	 */
	private void setDate(int pos,TextView txt){
		String currentDate=dataList.get(pos).getCreate_time().substring(0, 7);
		String txthint=currentDate.replace("-", "年")+"月";
		if(pos==0){
			txt.setText(txthint);
			txt.setVisibility(View.VISIBLE);
		}else{
			String beforeDate=dataList.get(pos-1).getCreate_time().substring(0, 7);
			if(!beforeDate.equals(currentDate)){
				txt.setText(txthint);
				txt.setVisibility(View.VISIBLE);
			}else{
				txt.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Caches the child views of one row so getView skips repeated findViewById calls.
	 */
	class Holder{
		TextView dateTxt;
		TextView billName;
		TextView billTime;
		TextView billAmount;
		TextView billStatus;
		ImageView billImg;
	}

}
