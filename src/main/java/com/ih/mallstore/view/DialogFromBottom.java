/*
 * Shows a bottom-anchored dialog where the user picks one product variant from up to two rows of
 * spec values and a quantity, then passes a filled GoodBean to the callback and closes. onCreate
 * parses spec_qty before initView, because initView uses it to decide which rows to build. Each
 * row is built from the distinct, sorted spec values in detail's types. Clicking a value updates
 * row1 or row2, lets pressOnRow1 enable only the compatible values in the other row, and lets
 * setItemData resolve itemPos and show that variant's price and stock. The shared listener handles
 * quantity steps, the size guide and confirmation, and confirmation succeeds only when hasItem
 * accepts the selection and the quantity.
 */
package com.ih.mallstore.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ih.mallstore.R;
import com.ih.mallstore.bean.GoodBean;
import com.ih.mallstore.bean.GoodDetailBean;
import com.ih.cbswallet.bean.SpecType;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.mallstore.yoox.Yoox_SizesAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;

public class DialogFromBottom extends Dialog {
	private Activity context;
	ImageLoader imageDownloader = ImageLoader.getInstance();
	GoodDetailBean detail;
	LinearLayout speclayout1, speclayout2;
	TextView spec_k1, spec_k2;
	LinearLayout specScroll1, specScroll2;
	/**
	 * Distinct values of each spec, sorted; buttons1 and buttons2 are built in this order, so
	 * index i in a button list is index i here.
	 */
	ArrayList<String> spec_v1 = new ArrayList<String>();
	ArrayList<String> spec_v2 = new ArrayList<String>();
	ArrayList<TextView> buttons1 = new ArrayList<TextView>();
	ArrayList<TextView> buttons2 = new ArrayList<TextView>();
	/**
	 * item1 holds each type as (v1, v2) and item2 holds it swapped as (v2, v1), so pressOnRow1 can
	 * treat whichever row was clicked as the first field.
	 */
	ArrayList<typeItem> item1 = new ArrayList<typeItem>();
	ArrayList<typeItem> item2 = new ArrayList<typeItem>();
	EditText goodNum;
	ImageView add, dec;
	Button confirmType;
	String typeid = null;
	/**
	 * Index of the selected button in each row, or -1 when nothing is selected there.
	 */
	int row1 = -1, row2 = -1;
	TextView goodName, stock, price;
	private DailogCallBack cb;
	/**
	 * Index into detail.getTypes() of the resolved variant; -1 until setItemData finds a match,
	 * and hasItem sets it to 0 when the product has no specs.
	 */
	int itemPos = -1;
	int spec_qty = 0;
	View selectedView = null;

	/**
	 * Spec_k1 holds the value from the clicked row and Spec_k2 the value paired with it in the
	 * other row.
	 */
	private class typeItem {
		public String Spec_k1 = "";
		public String Spec_k2 = "";

		public typeItem(String spec_k1, String spec_k2) {
			Spec_k1 = spec_k1;
			Spec_k2 = spec_k2;
		}
	}

	public DialogFromBottom(Activity context, GoodDetailBean detail,
			DailogCallBack cb) {
		super(context, R.style.normalDialog);
		this.detail = detail;
		this.context = context;
		this.cb = cb;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_types);
		// The count arrives as a string and is parsed here; text that is not a number throws
		// NumberFormatException before any view is set up.
		spec_qty = Integer.valueOf(detail.getSpec_qty());
		initView();
	}

	private void initView() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_popfrombottom);
		window.setLayout(ConstantUtil.getWidth(context),
				LayoutParams.MATCH_PARENT);
		specScroll1 = (LinearLayout) findViewById(R.id.specScroll1);
		specScroll2 = (LinearLayout) findViewById(R.id.specScroll2);
		speclayout1 = (LinearLayout) findViewById(R.id.speclayout1);
		speclayout2 = (LinearLayout) findViewById(R.id.speclayout2);
		TextView store_good_original_price2 = (TextView) findViewById(R.id.store_good_original_price2);
		ActUtil.setOPrice(detail.getPrice(), detail.getOriginal_price(),
				store_good_original_price2);
		stock = (TextView) findViewById(R.id.stock);

		price = (TextView) findViewById(R.id.price);
		price.setText("￥" + detail.getPrice());

		int nums;

		// Shows the total stock of all types before any selection, e.g. stocks "3" and "5" give 8;
		// this runs even when spec_qty is 0.
		if (detail.getTypes() != null && detail.getTypes().size() > 0) {
			nums = 0;
			for (int i = 0; i < detail.getTypes().size(); i++) {
				nums = nums
						+ Integer.valueOf(detail.getTypes().get(i).getStock());
			}
			stock.setText("库存  " + nums);
		}

		if (spec_qty > 0) {
			// Repeats the same sum while collecting the pairs and distinct values, so the label is
			// rewritten with the same total.
			if (detail.getTypes() != null && detail.getTypes().size() > 0) {
				nums = 0;
				for (int i = 0; i < detail.getTypes().size(); i++) {
					nums = nums
							+ Integer.valueOf(detail.getTypes().get(i)
									.getStock());

					String typeName1 = detail.getTypes().get(i).getSpec_v1();
					String typeName2 = detail.getTypes().get(i).getSpec_v2();

					typeItem i1 = new typeItem(typeName1, typeName2);
					item1.add(i1);

					typeItem i2 = new typeItem(typeName2, typeName1);
					item2.add(i2);

					// hasName is a linear equals scan, which keeps each value only once even when
					// many types share it.
					if (!hasName(spec_v1, typeName1)) {
						spec_v1.add(typeName1);
					}

					if (!hasName(spec_v2, typeName2)) {
						spec_v2.add(typeName2);
					}
				}

				// Sorting happens after collection and before any button is made, which keeps
				// button indices aligned with the sorted lists; item1 and item2 stay unsorted
				// because they are matched by value.
				Collections.sort(spec_v1);
				Collections.sort(spec_v2);

				stock.setText("库存：" + nums);
			}

			XmlResourceParser xrp = getContext().getResources().getXml(
					R.color.app_item_textcolor_type_selector);
			ColorStateList csl = null;
			try {
				csl = ColorStateList.createFromXml(getContext().getResources(),
						xrp);
			} catch (Exception e) {

			} finally {
				xrp.close();
			}
			
			spec_k1 = (TextView) findViewById(R.id.spec_k1);

			// Usable row width is the screen width minus 40dp, and each button gets 36dp added to
			// its measured text width.
			int screeenWitdh = ConstantUtil.SCREEN_WIDTH
					- ImageUtil.dip2px(getContext(), 40);
			int addspace = ImageUtil.dip2px(getContext(), 36);

			if (detail.getSpec_k1().length() > 0) {
				speclayout1.setVisibility(View.VISIBLE);

				spec_k1.setText(detail.getSpec_k1());
				LinearLayout itemlayout = new LinearLayout(getContext());
				itemlayout.setOrientation(LinearLayout.HORIZONTAL);
				int totallength = 0;

				for (int i = 0; i < spec_v1.size(); i++) {
					final int j = i;
					final TextView btn = new TextView(getContext());
					btn.setText(spec_v1.get(i));
					btn.setBackgroundResource(R.drawable.item_selector);
					btn.setTextColor(csl);
					btn.setGravity(Gravity.CENTER);

					int txtLength = StringUtils.getTextLength(btn);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							txtLength + addspace,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are raw pixels; the width counted for wrapping is text width plus
					// the 30px right margin plus addspace.
					llp.setMargins(0, 15, 30, 15);
					txtLength = txtLength + 30 + addspace;

					totallength += txtLength;

					// Buttons are laid out left to right until the running width is no longer
					// strictly below the limit, e.g. limit 1000 with 300 each: 300, 600 and 900
					// fit, and 1200 flushes the row so the fourth starts a new one at 300.
					if (screeenWitdh > totallength) {
						itemlayout.addView(btn, llp);
					} else {
						specScroll1.addView(itemlayout);
						itemlayout = new LinearLayout(getContext());
						itemlayout.setOrientation(LinearLayout.HORIZONTAL);
						totallength = txtLength;
						itemlayout.addView(btn, llp);
					}
					buttons1.add(btn);

					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Clicking a new value deselects the previous one and narrows the
							// other row; clicking the selected value again clears it and
							// re-enables the whole other row.
							if (j != row1) {
								if (row1 != -1) {
									buttons1.get(row1).setSelected(false);
								}
								btn.setSelected(true);
								pressOnRow1(j, spec_v1, spec_v2, buttons2,
										item1, true);
								row1 = j;
							} else {
								pressOnRow1(j, spec_v1, spec_v2, buttons2,
										item1, false);
								btn.setSelected(false);
								row1 = -1;
							}
							setItemData();
						}
					});
				}

				// Adds the last, partly filled row, which the wrapping loop never flushes.
				specScroll1.addView(itemlayout);
			}

			// The second row is built only when spec_qty is exactly 2 and the second key is
			// non-empty.
			if (spec_qty == 2) {
				spec_k2 = (TextView) findViewById(R.id.spec_k2);
				if (detail.getSpec_k2().length() > 0) {
					speclayout2.setVisibility(View.VISIBLE);
					spec_k2.setText(detail.getSpec_k2());
					View sizeForm = findViewById(R.id.sizeForm);
					// The size-guide view appears only when the second key equals this literal;
					// its click goes through the shared listener.
					if (detail.getSpec_k2().equals("尺码")) {
						sizeForm.setVisibility(View.VISIBLE);
						sizeForm.setOnClickListener(listener);
					} else {
						sizeForm.setVisibility(View.GONE);
					}

					LinearLayout itemlayout = new LinearLayout(getContext());
					itemlayout.setOrientation(LinearLayout.HORIZONTAL);
					int totallength = 0;

					for (int i = 0; i < spec_v2.size(); i++) {

						final int j = i;
						final TextView btn = new TextView(getContext());
						btn.setText(spec_v2.get(i));
						btn.setBackgroundResource(R.drawable.item_selector);
						btn.setTextColor(csl);
						btn.setGravity(Gravity.CENTER);
						int txtLength = StringUtils.getTextLength(btn);
						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								txtLength + addspace,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llp.setMargins(0, 15, 30, 15);
						txtLength = txtLength + 30 + addspace;

						totallength += txtLength;

						if (screeenWitdh > totallength) {
							itemlayout.addView(btn, llp);
						} else {
							specScroll2.addView(itemlayout);
							itemlayout = new LinearLayout(getContext());
							itemlayout.setOrientation(LinearLayout.HORIZONTAL);
							totallength = txtLength;
							itemlayout.addView(btn, llp);
						}

						buttons2.add(btn);

						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (j != row2) {
									if (row2 != -1) {
										buttons2.get(row2).setSelected(false);
									}
									btn.setSelected(true);
									// Same helper with the rows swapped: item2 pairs are (v2, v1),
									// so this value filters the first row's buttons.
									pressOnRow1(j, spec_v2, spec_v1, buttons1,
											item2, true);
									row2 = j;
								} else {
									pressOnRow1(j, spec_v2, spec_v1, buttons1,
											item2, false);
									btn.setSelected(false);
									row2 = -1;
								}

								setItemData();
							}
						});
					}

					specScroll2.addView(itemlayout);

				}
			}
		}

		goodName = (TextView) findViewById(R.id.goodName);
		goodName.requestFocus();
		goodName.setText(detail.getBrand() + "  " + detail.getName());

		add = (ImageView) findViewById(R.id.Add);
		add.setOnClickListener(listener);
		dec = (ImageView) findViewById(R.id.Dec);
		dec.setOnClickListener(listener);
		confirmType = (Button) findViewById(R.id.confirmType);
		confirmType.setOnClickListener(listener);
		goodNum = (EditText) findViewById(R.id.goodNum);
	}

	/**
	 * One listener serves Add, Dec, confirmType and sizeForm; an empty quantity field stops all
	 * four, and non-numeric text makes Integer.valueOf throw.
	 */
	View.OnClickListener listener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (goodNum.getText().toString().length() == 0) {
				Toast.makeText(getContext(), "请填写数量", 500).show();
				return;
			}
			int num = Integer.valueOf(goodNum.getText().toString());
			int id = v.getId();
			if (id == R.id.confirmType) {
				if (hasItem(num)) {
					GoodBean item = new GoodBean();
					item.setId(detail.getId());
					// itemPos was set by setItemData or, for no specs, by hasItem just before.
					item.setSpec1(detail.getTypes().get(itemPos).getSpec_v1());
					item.setSpec2(detail.getTypes().get(itemPos).getSpec_v2());
					item.setName(detail.getName());
					item.setPrice(detail.getTypes().get(itemPos).getPrice());
					// Only the first small picture is sent, and only when the list is not empty.
					if (detail.getS_pic().size() > 0) {
						item.setS_pic(detail.getS_pic().get(0));
					}

					item.setType(detail.getTypes().get(itemPos).getSpec_id());
					item.setProduct_code(detail.getProduct_code());
					item.setStoreid(detail.getStore_id());
					item.setStoreName(detail.getStore_name());

					item.setSpec_qty(detail.getSpec_qty());
					item.setSpec_k1(detail.getSpec_k1());
					item.setSpec_k2(detail.getSpec_k2());
					item.setBrand(detail.getBrand());
					item.setNum(num);
					cb.selectotListener(item);
					DialogFromBottom.this.dismiss();
				}
			} else if (id == R.id.Add) {
				// Add caps the quantity at 9999; Dec never goes below 1, e.g. 1 becomes 0 and is
				// reset to 1.
				num++;
				if (num > 9999) {
					num = 9999;
				}
				goodNum.setText(num + "");
			} else if (id == R.id.Dec) {
				num--;
				if (num <= 0) {
					num = 1;
				}
				goodNum.setText(num + "");
			} else if (id == R.id.sizeForm) {
				Intent intent = new Intent(getContext(), Yoox_SizesAct.class);
				intent.putExtra("ImageUrl", detail.getSize_guide());
				getContext().startActivity(intent);
			}
		}
	};

	/**
	 * Returns true only when every required row is selected, a variant is resolved, the quantity
	 * is positive and that variant's stock covers it, e.g. stock "3" with num 4 shows a toast and
	 * returns false. With no specs, the first type is used, so types must be non-empty.
	 */
	private boolean hasItem(int num) {
		if (spec_qty == 2 && detail.getSpec_k2().length() > 0) {// 多规格
			if (row1 == -1 || row2 == -1) {
				return false;
			}
		} else if (spec_qty == 1 && detail.getSpec_k1().length() > 0) {// 单规格
			if (row1 == -1) {
				return false;
			}
		} else if (spec_qty == 0) {// 无规格
			itemPos = 0;

		}
		// Also catches one-spec products whose first key is empty, which skip the branches above
		// but still need row1.
		if (itemPos == -1 || (spec_qty > 0 && row1 == -1)) {
			return false;
		}
		if (num <= 0) {
			Toast.makeText(getContext(), "请填写数量", 500).show();
			return false;
		}
		int numInt = Integer
				.valueOf(detail.getTypes().get(itemPos).getStock());// 库存
		if (numInt < num) {
			Toast.makeText(getContext(), "对不起，您选择的商品已超过库存",
					500).show();
			return false;
		}
		return true;
	}

	private boolean hasName(ArrayList<String> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only when a second key exists. On press it collects the other-row values paired with
	 * the clicked value and enables just those: types (Red,S), (Red,M), (Blue,L) with pressing Red
	 * give [S,M], so in sorted [L,M,S] L is disabled. On release every other-row button is enabled
	 * again.
	 */
	private void pressOnRow1(int num, ArrayList<String> pressRow,
			ArrayList<String> otherRow, ArrayList<TextView> otherButton,
			ArrayList<typeItem> types, boolean isPress) {

		if (detail.getSpec_k2().length() > 0) {
			if (isPress) {
				String type1 = pressRow.get(num);
				ArrayList<String> temp = new ArrayList<String>();
				for (int i = 0; i < types.size(); i++) {
					if (types.get(i).Spec_k1.equals(type1)) {
						temp.add(types.get(i).Spec_k2);
					}
				}
				for (int i = 0; i < otherRow.size(); i++) {
					if (temp.contains(otherRow.get(i))) {
						otherButton.get(i).setEnabled(true);
					} else {
						otherButton.get(i).setEnabled(false);
					}
				}
			} else {
				for (int i = 0; i < otherButton.size(); i++) {
					otherButton.get(i).setEnabled(true);
				}
			}
		}

	}

	/**
	 * Waits until row1, and row2 when a second key exists, are both chosen; then scans all types
	 * and keeps the last match, e.g. Red with M resolves to index 1 in the example above. Without
	 * a second value it matches on the first value alone.
	 */
	protected void setItemData() {
		if (row1 == -1 || (detail.getSpec_k2().length() > 0 && row2 == -1)) {
			return;
		}
		String type1 = spec_v1.get(row1);
		String type2 = "";
		// Reset before the scan so that a choice with no matching type leaves itemPos at -1 and
		// the price and stock labels unchanged.
		itemPos = -1;
		if (spec_qty == 2 && detail.getSpec_k2().length() > 0) {
			type2 = spec_v2.get(row2);
		}
		for (int i = 0; i < detail.getTypes().size(); i++) {
			if (type2.length() > 0) {
				if (detail.getTypes().get(i).getSpec_v1().equals(type1)
						&& detail.getTypes().get(i).getSpec_v2().equals(type2)) {
					itemPos = i;
				}
			} else {
				if (detail.getTypes().get(i).getSpec_v1().equals(type1)) {
					itemPos = i;
				}
			}
		}

		if (itemPos != -1) {
			price.setText("￥" + detail.getTypes().get(itemPos).getPrice());
			stock.setText("库存：" + detail.getTypes().get(itemPos).getStock());
		}
	}

}
