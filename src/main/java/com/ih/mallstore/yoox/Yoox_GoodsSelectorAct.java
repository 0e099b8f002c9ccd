/*
 * Lets the user pick one size, one color and one price option plus a brand, then hands these
 * choices back to the calling screen as intent extras. Earlier choices arrive in the launching
 * intent under the same keys that the search button writes, so the screen reopens with the earlier
 * picks highlighted. Each option group keeps three things: its current string value, the selected
 * view and that view's id. The id travels back so the next launch can find and highlight the same
 * view again. Brand picking is handed to Brands_SelectorAct, whose reply updates the brand text
 * and id; reset clears everything without leaving the screen.
 */
package com.ih.mallstore.yoox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ih.mallstore.R;
import com.ih.mallstore.act.SMallAppFrameAct;

public class Yoox_GoodsSelectorAct extends SMallAppFrameAct {
	/**
	 * Size code of the selected size option, or "" when none is chosen; returned under the extra
	 * "cm".
	 */
	String cm = "";
	String color_2 = "";
	String brandid = "";
	/**
	 * View ids of the selected option in each group, with -1 meaning nothing is selected; setData
	 * treats -1 the same way when restoring.
	 */
	int lastCMRes = -1;
	int lastColorRes = -1;
	int lastPriceRes = -1;

	/**
	 * Selected views are kept so that a later click or a reset can put the unselected background
	 * back on them.
	 */
	View lastCM;
	View lastColor;
	View lastPrice;
	TextView brandTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_selector_yoox);

		_setHeaderTitle("筛选");
		_setRightHomeGone();
		flag = false;
		// initView must run first, because setData writes into brandTxt, which only exists after
		// initView has looked it up.
		initView();
		setData();
	}

	private void setData() {
		Intent i = getIntent();
		String BrandName = i.getStringExtra("BrandName");
		// The brand id is read only when a non-empty brand name arrives; otherwise brandid keeps
		// its "" default.
		if (BrandName != null && BrandName.length() > 0) {
			brandTxt.setText(BrandName);
			brandid = i.getStringExtra("BrandId");
		}
		// The local variable shadows the field, and the field is set only after the view is found
		// and highlighted. For example, lastCMRes equal to R.id.cm3 with cm "s" marks the third
		// size button and restores "s".
		int lastCMRes = i.getIntExtra("lastCMRes", -1);
		if (lastCMRes != -1) {
			lastCM = findViewById(lastCMRes);
			lastCM.setBackgroundResource(R.drawable.selector_selected);
			cm = i.getStringExtra("cm");
			this.lastCMRes = lastCMRes;
		}
		int lastColorRes = i.getIntExtra("lastColorRes", -1);
		if (lastColorRes != -1) {
			lastColor = findViewById(lastColorRes);
			lastColor.setBackgroundResource(R.color.hard_gray);
			color_2 = i.getStringExtra("color");
			this.lastColorRes = lastColorRes;
		}
		// The price group passes only a view id, with no string value, so the search result
		// carries no price value apart from lastPriceRes.
		int lastPriceRes = i.getIntExtra("lastPriceRes", -1);
		if (lastPriceRes != -1) {
			lastPrice = findViewById(lastPriceRes);
			lastPrice.setBackgroundResource(R.drawable.selector_selected);
			this.lastPriceRes = lastPriceRes;
		}
	}

	private void initView() {
		brandTxt = (TextView) findViewById(R.id.brandTxt);

		findViewById(R.id.center_all_orders_layout).setOnClickListener(click3);
		findViewById(R.id.resetBtn).setOnClickListener(click3);
		findViewById(R.id.searchBtn).setOnClickListener(click3);

		findViewById(R.id.cm1).setOnClickListener(click);
		findViewById(R.id.cm2).setOnClickListener(click);
		findViewById(R.id.cm3).setOnClickListener(click);
		findViewById(R.id.cm4).setOnClickListener(click);
		findViewById(R.id.cm5).setOnClickListener(click);
		findViewById(R.id.cm6).setOnClickListener(click);
		findViewById(R.id.cm7).setOnClickListener(click);
		findViewById(R.id.cm8).setOnClickListener(click);

		findViewById(R.id.color1).setOnClickListener(click2);
		findViewById(R.id.color2).setOnClickListener(click2);
		findViewById(R.id.color3).setOnClickListener(click2);
		findViewById(R.id.color4).setOnClickListener(click2);
		findViewById(R.id.color5).setOnClickListener(click2);
		findViewById(R.id.color6).setOnClickListener(click2);
		findViewById(R.id.color7).setOnClickListener(click2);
		findViewById(R.id.color8).setOnClickListener(click2);
		findViewById(R.id.color9).setOnClickListener(click2);
		findViewById(R.id.color10).setOnClickListener(click2);
		findViewById(R.id.color11).setOnClickListener(click2);
		findViewById(R.id.color12).setOnClickListener(click2);
		findViewById(R.id.color13).setOnClickListener(click2);

		findViewById(R.id.price1).setOnClickListener(click4);
		findViewById(R.id.price2).setOnClickListener(click4);
		findViewById(R.id.price3).setOnClickListener(click4);
		findViewById(R.id.price4).setOnClickListener(click4);
		findViewById(R.id.price5).setOnClickListener(click4);
	}

	View.OnClickListener click3 = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			// Reset gives each highlighted view its unselected background and returns every value
			// to "" or -1, the same state a launch without extras produces.
			if (id == R.id.resetBtn) {
				if (lastCM != null) {
					lastCM.setBackgroundResource(R.drawable.item_selector);
				}
				if(lastPrice != null){
					lastPrice.setBackgroundResource(R.drawable.item_selector);
				}
				if (lastColor != null) {
					lastColor.setBackgroundResource(R.color.light_gray);
				}
				brandTxt.setText("");
				cm = "";
				lastCMRes = -1;
				lastColorRes = -1;
				lastPriceRes = -1;

				color_2 = "";
				brandid = "";
			}else if(id == R.id.searchBtn){
				Intent intent = new Intent();
				intent.putExtra("BrandId", brandid);
				intent.putExtra("cm", cm);
				intent.putExtra("color", color_2);
				intent.putExtra("lastCMRes", lastCMRes);
				intent.putExtra("lastColorRes", lastColorRes);
				intent.putExtra("lastPriceRes", lastPriceRes);

				intent.putExtra("BrandName", brandTxt.getText().toString());

				setResult(52, intent);
				finish();
			}else if(id == R.id.center_all_orders_layout){
				// Request code 53 is the one onActivityResult checks for.
				startActivityForResult(new Intent(Yoox_GoodsSelectorAct.this,
						Brands_SelectorAct.class), 53);
			}
		}
	};

	/**
	 * Size clicks remove the highlight from the previous choice, highlight the tapped view and map
	 * its id to a size code. For example, tapping cm2 after cm5 restores cm5's background and sets
	 * cm to "xs".
	 */
	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (lastCM != null) {
				lastCM.setBackgroundResource(R.drawable.item_selector);
			}
			v.setBackgroundResource(R.drawable.selector_selected);
			lastCMRes = id;
			lastCM = v;
			if (id == R.id.cm1) {
				cm = "xxs";
			} else if (id == R.id.cm2) {
				cm = "xs";
			} else if (id == R.id.cm3) {
				cm = "s";
			} else if (id == R.id.cm4) {
				cm = "m";
			} else if (id == R.id.cm5) {
				cm = "l";
			} else if (id == R.id.cm6) {
				cm = "xl";
			} else if (id == R.id.cm7) {
				cm = "xxl";
			} else if (id == R.id.cm8) {
				cm = "xxxl";
			}
		}
	};

	/**
	 * Price clicks only move the highlight and record the view id.
	 */
	View.OnClickListener click4 = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (lastPrice != null) {
				lastPrice.setBackgroundResource(R.drawable.item_selector);
			}
			v.setBackgroundResource(R.drawable.selector_selected);
			lastPriceRes = id;
			lastPrice = v;
		}
	};

	/**
	 * Color clicks work like size clicks, but they switch between two color resources instead of
	 * drawables.
	 */
	View.OnClickListener click2 = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (lastColor != null) {
				lastColor.setBackgroundResource(R.color.light_gray);
			}
			v.setBackgroundResource(R.color.hard_gray);
			lastColorRes = id;
			lastColor = v;
			if (id == R.id.color1) {
				color_2 = "棕";
			} else if (id == R.id.color2) {
				color_2 = "橙";
			} else if (id == R.id.color3) {
				color_2 = "灰";
			} else if (id == R.id.color4) {
				color_2 = "白";
			} else if (id == R.id.color5) {
				color_2 = "米";
			} else if (id == R.id.color6) {
				color_2 = "粉";
			} else if (id == R.id.color7) {
				color_2 = "紫";
			} else if (id == R.id.color8) {
				color_2 = "红";
			} else if (id == R.id.color9) {
				color_2 = "绿";
			} else if (id == R.id.color10) {
				color_2 = "蓝";
			} else if (id == R.id.color11) {
				color_2 = "白";
			} else if (id == R.id.color12) {
				color_2 = "黄";
			} else if (id == R.id.color13) {
				color_2 = "黑";
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The brand is updated only for request 53 with result code 54 and a BrandName extra; any
		// other result leaves the current brand unchanged.
		if (requestCode == 53 && resultCode == 54 && data.hasExtra("BrandName")) {
			brandTxt.setText(data.getStringExtra("BrandName"));
			brandid = data.getStringExtra("BrandId");
		}
	}
}
