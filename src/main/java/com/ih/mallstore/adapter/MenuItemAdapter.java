/*
 * Fills grid cells for goods, each showing a square image, name, brand and price. When the current
 * price differs from the original price, a special badge and a struck-through original price are
 * shown. Cells are inflated once and reused through a ViewHolder stored in the view's tag.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodInfo;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
	private final static String TAG = "SampleAdapter";
	private final LayoutInflater mLayoutInflater;
	ArrayList<GoodInfo> datalist = new ArrayList<GoodInfo>();
	int edge = 0;
	private Activity act;
	private ImageLoader imageDownloader;
	private String picImg = "";

	public MenuItemAdapter(Activity context, ArrayList<GoodInfo> datalist) {
		// Cache the LayoutInflate to avoid asking for a new one each time.
		mLayoutInflater = LayoutInflater.from(context);
		// 15dp gap removed from the screen width before halving it for the square image, e.g.
		// (1080 - 45) / 2 = 517 when 15dp is 45px.
		edge = ImageUtil.dip2px(context, 15);
		act = context;
		this.datalist = datalist;
		imageDownloader = ImageLoader.getInstance();
		picImg = SharedPreferencesUtil.getString(context, "CMALL_PIC_PATH");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.good_menu_item,
					parent, false);
			vh = new ViewHolder();
			vh.tejia = (ImageView) convertView.findViewById(R.id.tejia);
			vh.goodName = (TextView) convertView.findViewById(R.id.goodName);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.oprice = (TextView) convertView.findViewById(R.id.oprice);
			vh.specTxt = (TextView) convertView.findViewById(R.id.specTxt);
			vh.goodImg = (ImageView) convertView.findViewById(R.id.goodImg);

			vh.goodImg.setScaleType(ImageView.ScaleType.FIT_XY);

			// Width is computed only when a cell is first inflated; reused cells keep the size set
			// here.
			int width = (ConstantUtil.getWidth(act) - edge) / 2;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
			vh.goodImg.setLayoutParams(lp);
			// 把自定义的ViewHolder与之关联
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility, so a reused cell never keeps the badge or original price
		// of the item it showed before.
		if (!datalist.get(position).getPrice()
				.equals(datalist.get(position).getOprice())) {
			vh.tejia.setVisibility(View.VISIBLE);
			vh.oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			vh.oprice.setVisibility(View.VISIBLE);
		} else {
			vh.tejia.setVisibility(View.GONE);
			vh.oprice.setVisibility(View.GONE);
		}
		vh.goodName.setText(datalist.get(position).getName());
		vh.price.setText("￥" + datalist.get(position).getPrice());
		vh.oprice.setText("￥" + datalist.get(position).getOprice());
		// The spec text view shows the item's brand.
		vh.specTxt.setText(datalist.get(position).getBrand());
		// The URL is the base from ActUtil.getImageUrl joined to the item's image path, loaded
		// with default display options.
		imageDownloader.displayImage(ActUtil.getImageUrl(act,datalist.get(position).getImg())
				+ datalist.get(position).getImg(), vh.goodImg);

		return convertView;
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
		return 0;
	}

	// You can reuse the ViewHolder of the ListView
	static class ViewHolder {
		TextView goodName;
		TextView price;
		TextView oprice;
		TextView specTxt;
		ImageView tejia;
		ImageView goodImg;// 商品图片
	}

}
