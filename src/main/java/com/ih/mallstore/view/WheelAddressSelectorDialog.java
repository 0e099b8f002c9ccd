/*
 * Shows a bottom-docked dialog with three linked wheels for choosing a province, a city and an
 * area from a tree of AreaInfo parsed from JSON in the constructor. Each wheel lists the names of
 * the children of the item chosen one level up. The province listener rebuilds the city and area
 * wheels, and the city listener rebuilds the area wheel using the province index the province
 * listener stored. Cancel closes the dialog; confirm walks the tree by the three wheels' current
 * items, hands the chosen nodes to the callback, then closes.
 */
package com.ih.mallstore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.AreaInfo;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.MallStoreJsonUtil;
import com.ih.mallstore.wheel.ArrayWheelAdapter;
import com.ih.mallstore.wheel.OnWheelScrollListener;
import com.ih.mallstore.wheel.WheelView;

public class WheelAddressSelectorDialog extends Dialog implements View.OnClickListener {
	private AddressCallback cb;
	private Activity context;
	private WheelView provinceWheelView;
	private WheelView cityWheelView;
	private WheelView areaWheelView;

	private ProviceCityAreaAdapter provinceAdapter;
	private ProviceCityAreaAdapter cityAdapter;
	private ProviceCityAreaAdapter areaAdapter;
	/**
	 * Root of the area tree: its children are provinces, their children are cities, and the
	 * cities' children are areas.
	 */
	private AreaInfo info;

	/**
	 * Province index written by the province scroll listener and read by the city listener to find
	 * the current province; it starts at 0 to match the initial wheels.
	 */
	private int province = 0;
	private int ctiy = 0;
	private int area = 0;

	/**
	 * Vertical padding in pixels for each wheel item, equal to 4dp.
	 */
	private int padding = 0;

	public WheelAddressSelectorDialog(Activity context, String jsondata, AddressCallback cb) {
		super(context, R.style.normalDialog);
		this.info = MallStoreJsonUtil.getAreaInfo(jsondata);
		this.context = context;
		this.cb = cb;
		this.padding = ImageUtil.dip2px(context, 4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up the wheels and buttons
		// in it.
		setContentView(R.layout.address_selector_dialog);
		initView();
	}

	private void initView() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_popfrombottom);

		// Sets full screen width and content height, so the dialog spans the bottom edge.
		window.setLayout(ConstantUtil.getWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);

		this.provinceWheelView = (WheelView) findViewById(R.id.provice);
		this.cityWheelView = (WheelView) findViewById(R.id.city);
		this.areaWheelView = (WheelView) findViewById(R.id.area);

		// The initial state shows the first province, its first city and that city's areas; this
		// assumes each level has at least one child, since index 0 is read without a check.
		provinceAdapter = new ProviceCityAreaAdapter(getContext(), info.getNextNames(), 0);
		provinceAdapter.setTextSize(16);
		provinceWheelView.setViewAdapter(provinceAdapter);
		provinceWheelView.setCurrentItem(0);
		provinceWheelView.addScrollingListener(privinceScrollListener);

		cityAdapter = new ProviceCityAreaAdapter(getContext(), ((AreaInfo) info.getNextData().get(0)).getNextNames(), 0);
		cityAdapter.setTextSize(16);
		cityWheelView.setViewAdapter(cityAdapter);
		cityWheelView.setCurrentItem(0);
		cityWheelView.addScrollingListener(cityScrollListener);

		areaAdapter = new ProviceCityAreaAdapter(getContext(), ((AreaInfo) ((AreaInfo) info.getNextData().get(0)).getNextData().get(0)).getNextNames(), 0);
		areaAdapter.setTextSize(16);
		areaWheelView.setViewAdapter(areaAdapter);
		areaWheelView.setCurrentItem(0);

		findViewById(R.id.cancelBtn).setOnClickListener(this);
		findViewById(R.id.confirmBtn).setOnClickListener(this);
	}

	/**
	 * Field initializers run at construction, so this listener already exists when initView
	 * registers it.
	 */
	OnWheelScrollListener privinceScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int index = wheel.getCurrentItem();
			province = index;
			// Builds new adapters rather than updating the old ones; for example, stopping on
			// province 2 lists province 2's cities and the areas of its first city, with both
			// wheels reset to item 0.
			cityAdapter = new ProviceCityAreaAdapter(getContext(), ((AreaInfo) info.getNextData().get(index)).getNextNames(), 0);
			cityAdapter.setTextSize(16);
			cityWheelView.setViewAdapter(cityAdapter);
			cityWheelView.setCurrentItem(0);

			areaAdapter = new ProviceCityAreaAdapter(getContext(), ((AreaInfo) ((AreaInfo) info.getNextData().get(index)).getNextData().get(0)).getNextNames(), 0);
			areaAdapter.setTextSize(16);
			areaWheelView.setViewAdapter(areaAdapter);
			areaWheelView.setCurrentItem(0);

		}
	};

	OnWheelScrollListener cityScrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int index = wheel.getCurrentItem();
			// Finds the province through the stored province index, not through the province wheel
			// itself.
			areaAdapter = new ProviceCityAreaAdapter(getContext(), ((AreaInfo) ((AreaInfo) info.getNextData().get(province)).getNextData().get(index)).getNextNames(), 0);
			areaAdapter.setTextSize(16);
			areaWheelView.setViewAdapter(areaAdapter);
			areaWheelView.setCurrentItem(0);
		}
	};

	/**
	 * Adapter over an array of names that adds the dialog's 4dp vertical padding to each item's
	 * text view.
	 */
	public class ProviceCityAreaAdapter extends ArrayWheelAdapter<String> {

		// Index of current item
		private int currentValue;

		/**
		 * Constructor
		 */
		public ProviceCityAreaAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
		}

		/**
		 * Sets the current value
		 * 
		 * @param current
		 *            the current value index
		 */
		public void setCurrentValue(int current) {
			this.currentValue = current;
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setPadding(0, padding, 0, padding);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.cancelBtn) {
			dismiss();

		} else if (viewID == R.id.confirmBtn) {
			// Takes the indices from the wheels themselves; each lookup reads the child list of
			// the node chosen one level up.
			AreaInfo provinceInfo = (AreaInfo) info.getNextData().get(provinceWheelView.getCurrentItem());
			AreaInfo cityInfo = (AreaInfo) provinceInfo.getNextData().get(cityWheelView.getCurrentItem());
			AreaInfo areaInfo = (AreaInfo) cityInfo.getNextData().get(areaWheelView.getCurrentItem());
			cb.selectotListener(provinceInfo, cityInfo, areaInfo);
			dismiss();
		}
	}

}
