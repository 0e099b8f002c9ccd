/*
 * Shows shipping tracking entries as a vertical timeline, one TimeItem per row with its time and
 * description text, and reuses row views through a ViewHolder stored in the tag. The first row is
 * styled as the current point, with a blue dot and no connecting line above it.
 */
package com.ih.mallstore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.TimeItem;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShippingAdapter extends BaseAdapter {
    private static final String TAG = "SampleAdapter";

    ArrayList<TimeItem> datalist = new ArrayList<TimeItem>();
    private final LayoutInflater mLayoutInflater;
    int edge = 0;
    
    private Activity act;
    private ImageLoader imageDownloader;
    private String picImg = "";

    public ShippingAdapter(Activity context, ArrayList<TimeItem> arrayList) {
        mLayoutInflater = LayoutInflater.from(context);
        edge = ImageUtil.dip2px(context, 24.0f);
        act = context;
        datalist = arrayList;
        imageDownloader = ImageLoader.getInstance();
        // Picture path prefix read from shared preferences under the key CMALL_PIC_PATH.
        picImg = SharedPreferencesUtil.getString(context, "CMALL_PIC_PATH");
    }

    static class ViewHolder {
    	TextView dot;
    	TextView txt1;
    	TextView txt2;
    	View topLine;
    	View BottomLine;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder vh = null;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it; the list adds the row itself.
            convertView = mLayoutInflater.inflate(R.layout.shipping_item, parent, false);
            vh = new ViewHolder();
            vh.dot = (TextView) convertView.findViewById(R.id.dot);
            vh.txt1 = (TextView) convertView.findViewById(R.id.txt1);
            vh.txt2 = (TextView) convertView.findViewById(R.id.txt2);
            vh.topLine = (View) convertView.findViewById(R.id.topLine);
            vh.BottomLine = (View) convertView.findViewById(R.id.BottomLine);
            convertView.setTag(vh);
        }else{
        	vh = (ViewHolder) convertView.getTag();
        }
        vh.txt1.setText(datalist.get(position).getTime());
		vh.txt2.setText(datalist.get(position).getContext());
		// Row 0 hides the line above its dot so the timeline starts at that dot, and colors the
		// dot normal_blue. Every other row shows its top line and a hard_gray dot, which has to be
		// set each time because rows are recycled.
		if(position == 0){
			int color = act.getResources().getColor(R.color.normal_blue);
			vh.dot.setTextColor(color);
			vh.topLine.setVisibility(View.INVISIBLE);
		}else{
			int color = act.getResources().getColor(R.color.hard_gray);
			vh.dot.setTextColor(color);
			vh.topLine.setVisibility(View.VISIBLE);
		}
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
}
