/*
 * Shows a paged list of wallet bills filtered by a tab and an optional type code. Every tab press,
 * menu choice or pull-up sets `type`, `tab_id` and `refresh`, then asks `WalletHandler` for a
 * page. The reply comes back in `httpCallback`, which either replaces `dataList` or appends to it
 * and moves `page` forward. Tapping a row asks for that bill's detail. The detail reply opens
 * `MyWallet_OrderDetailFrg` with the raw JSON and fields from the tapped row.
 */
package com.ih.paywallet.frg;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ih.impl.base.HttpCallback;
import com.ih.paywallet.R;
import com.ih.paywallet.adapter.BillAdapter;
import com.ih.paywallet.adapter.MenuTxtAdapter;
import com.ih.paywallet.bean.BillDetailBean;
import com.ih.paywallet.bean.WalletItemInfo;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.paywallet.util.WalletJsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Implements `HttpCallback` so that `WalletHandler` can return each response to `httpCallback`,
 * keyed by the request method name.
 */
public class MyWallet_OrderListFrg extends FragmentBase implements HttpCallback {
	private PullToRefreshListView mListView;
	private BillAdapter billadapter;
	private WalletHandler mHandler;
	private Button btnLeft;
	private Button btnMid;
	private Button btnRight;
	private View arrowView;
	private GridView menuLayout;
	/**
	 * Runs in parallel with `types`: the grid shows `names[i]`, and tapping cell i sends
	 * `types[i]`, so both arrays must keep the same length and order.
	 */
	String[] names = { "购物", "缴费", "转账", "充值", "提现", "退款", "信用卡还款", "理财",
			"积分" };
	String[] types = { "0100", "0200", "0300", "0400", "0500", "0600",
			"0700", "0800", "0900" };
	private ImageLoader imageloader;
	private ArrayList<WalletItemInfo> items = new ArrayList<WalletItemInfo>();
	private Button btnLeft2;
	private Button lastPressBtn = null;
	private boolean menuOpen = false;
	/**
	 * Starts at -1 so the first `setButton(0)` is never treated as a repeat press and no earlier
	 * button is reset.
	 */
	private int oldSelectPos = -1;
	/**
	 * Pixel height of the type grid, used as the slide distance of the open and close animations.
	 */
	private int menuHeight = 0;
	private String type = "";//类型
	private String tab_id = "1";
	/**
	 * True means the next list reply replaces `dataList`; false means it is appended as a further
	 * page.
	 */
	private boolean refresh = true;
	/**
	 * Next page to ask for on pull-up; `httpCallback` sets it to 2 after a fresh load and adds one
	 * after each appended page.
	 */
	private int page = 1;//第一页
	private ArrayList<BillDetailBean> dataList = new ArrayList<BillDetailBean>();//数据列表
	/**
	 * Kept so that the later detail reply can read the bill type, product code and user name of
	 * the tapped row.
	 */
	BillDetailBean clickItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.my_wallet_orderlist, container, false);
		_setTitle("账单列表");
		mHandler = new WalletHandler(getActivity(), this);
		imageloader = ImageLoader.getInstance();
		setfunction(view);
		// Highlights the left tab and sets `oldSelectPos` to 0 before the first load, which uses
		// an empty type and tab "1".
		setButton(0);
		mHandler.getBillList(type, tab_id,page);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void setfunction(View view) {
		arrowView = view.findViewById(R.id.arrowView);
		menuLayout = (GridView) view.findViewById(R.id.menuLayout);
		btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(listener);
		btnMid = (Button) view.findViewById(R.id.btnMid);
		btnMid.setOnClickListener(listener);
		btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setOnClickListener(listener);
		btnLeft2 = (Button) view.findViewById(R.id.btnLeft2);
		btnLeft2.setOnClickListener(listener);

		MenuTxtAdapter menuAdapter = new MenuTxtAdapter(getActivity(), names);

		menuLayout.setAdapter(menuAdapter);
		// Rows are the ceiling of names / 3; each row is `dip2px(45)` plus one pixel, so 9 names
		// give 3 * (`dip2px(45)` + 1).
		menuHeight = names.length / 3;
		if (names.length % 3 != 0)
			menuHeight += 1;
		menuHeight = menuHeight * (ImageUtil.dip2px(getActivity(), 45) + 1);

		menuLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A menu choice keeps the current tab highlight but asks for tab "4" from page 1.
				// `refresh` is true, so the reply replaces the list.
				type = types[position];
				refresh = true;
				tab_id = "4";
				mHandler.getBillList(type,tab_id,1);
				closeMenu();
			}
		});

		mListView = (PullToRefreshListView) view.findViewById(R.id.orderList);
		mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		mListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are shifted by one because the pull-to-refresh list puts its
				// header at position 0.
				clickItem = dataList.get(position-1);
				mHandler.getBillDetail(clickItem.getBill_type(), clickItem.getOrder_code(), clickItem.getProduct_code(), clickItem.getPayment_sn());
			}
		});

		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
					Handler handler = new Handler();
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the current `page` with `refresh` false, so the reply
						// appends and then moves `page` forward.
						refresh = false;
						mHandler.getBillList(type,tab_id,page);
						// Ends the pull indicator after one second, whether or not the reply has
						// come.
						handler.postDelayed(new Runnable()	
						{  
							@Override  
							public void run() {  
							mListView.onRefreshComplete();;  
							}  
							}, 1000);  
					}
				});
	}

	private void closeMenu() {
		// Slides the grid up by its own height. It is hidden and `menuOpen` is cleared only when
		// the animation ends, so `menuOpen` stays true while the grid is closing.
		TranslateAnimation anima = new TranslateAnimation(0, 0, 0, -menuHeight);
		anima.setDuration(300);
		menuLayout.startAnimation(anima);
		anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menuLayout.setVisibility(View.GONE);
				menuOpen = false;
			}
		});
	}

	private void openMenu() {
		// Starts one grid height above its place and slides down. The grid turns visible at the
		// start, but `menuOpen` turns true only at the end.
		TranslateAnimation anima = new TranslateAnimation(0, 0, -menuHeight, 0);
		anima.setDuration(300);
		menuLayout.startAnimation(anima);
		anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				menuLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menuOpen = true;
			}
		});
	}

	/**
	 * Returns false when the already selected tab is pressed again, except the menu button (2),
	 * which always goes on so it can toggle the grid. Otherwise it restores the previous button's
	 * style, closing an open menu if that button was 2, then styles the new one and returns true.
	 */
	private boolean setButton(int pressPos) {
		if (pressPos == oldSelectPos && pressPos!=2) {
			return false;
		} else {
			switch (oldSelectPos) {
			case 0:
				btnLeft.setBackgroundResource(R.drawable.btn_left_bg);
				btnLeft.setTextColor(getResources().getColor(R.color.hard_gray));
				break;
			case 1:
				btnMid.setBackgroundResource(R.drawable.btn_mid_bg);
				btnMid.setTextColor(getResources().getColor(R.color.hard_gray));
				break;
			case 2:
				btnRight.setBackgroundResource(R.drawable.btn_right_bg);
				btnRight.setTextColor(getResources().getColor(R.color.hard_gray));
				if (menuOpen) {
					closeMenu();
					
				}
				
				arrowView.setBackgroundResource(R.drawable.arrow_brown_down);
				break;
				
			case 3:
				btnLeft2.setBackgroundResource(R.drawable.btn_mid_bg);
				btnLeft2.setTextColor(getResources().getColor(R.color.hard_gray));
				break;
			}

			switch (pressPos) {
			case 0:
				btnLeft.setBackgroundResource(R.drawable.btn_left_bg_press);
				btnLeft.setTextColor(Color.WHITE);
				break;
			case 1:
				btnMid.setBackgroundResource(R.drawable.btn_mid_bg_press);
				btnMid.setTextColor(Color.WHITE);
				break;
			case 2:
				btnRight.setBackgroundResource(R.drawable.btn_right_bg_press);
				btnRight.setTextColor(Color.WHITE);
				// `menuOpen` here still holds the state before the click handler toggles the grid,
				// so an open menu shows the down arrow for the coming close.
				if (menuOpen) {
					arrowView.setBackgroundResource(R.drawable.arrow_white_down);
				}else{
					arrowView.setBackgroundResource(R.drawable.arrow_white_up);
				}
				break;
			case 3:
				btnLeft2.setBackgroundResource(R.drawable.btn_mid_bg_press);
				btnLeft2.setTextColor(Color.WHITE);
				break;
			}
			oldSelectPos = pressPos;
			return true;
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int resid = v.getId();
			if (resid == R.id.btnLeft) {
				if (setButton(0)){
					refresh = true;
					// The left tab clears the type filter. The middle and second-left tabs keep
					// whatever type the menu last set.
					type = "";
					tab_id = "1";
					mHandler.getBillList(type,tab_id,1);
				}
			} else if (resid == R.id.btnMid) {
				if (setButton(1)){
					refresh = true;
					tab_id = "3";
					mHandler.getBillList(type,tab_id,1);
				}
			} else if (resid == R.id.btnRight) {
				// The result is ignored so the grid toggles on every press. `setButton` runs
				// first, so the arrow is chosen from the state before the toggle.
				setButton(2);
				if (menuOpen) {
					closeMenu();
				} else {
					openMenu();
				}
			} else if (resid == R.id.btnLeft2) {
				if (setButton(3)){
					refresh = true;
					tab_id = "2";
					mHandler.getBillList(type,tab_id,1);
				}
			}
		}
	};

	@Override
	public void httpCallback(String reqUrl, String result) {
		if(Constantparams.method_getBillList.equals(reqUrl)){
			// Total page count, compared with `page` below to decide whether more pages exist.
			int totalnum = WalletJsonUtil.getTotalPage(result);//总页数
			
			if(refresh){//刷新
				// A refresh always loads page 1, so the next pull-up must ask for page 2.
				page = 2;//第一页的时候为 2
				dataList = WalletJsonUtil.getBillList(result);
				billadapter = new BillAdapter(getActivity(), dataList);
				mListView.setAdapter(billadapter);
			}else{
				page++;
				dataList.addAll(WalletJsonUtil.getBillList(result));
				billadapter.notifyDataSetChanged();
			}
			// With 1 total page, a refresh leaves `page` at 2, so 1 < 2 turns pulling off. With 3
			// pages, `page` 2 keeps the pull-up mode.
			if(totalnum<page)
			{
				mListView.onRefreshComplete();  //网络加载完成后完成对上啦和下拉刷新事件的监听
				mListView.setPullToRefreshEnabled(false);
			}else if(page==2)
			{
				mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			}
			
		}else if(Constantparams.method_getBillDetail.equals(reqUrl)){
			Bundle bundle = new Bundle();
			bundle.putString("jsonData", result);
			bundle.putString("billType", clickItem.getBill_type());
			// The user name is passed on only for product codes "0200" and "0100".
			if(clickItem.getProduct_code().equals("0200")||clickItem.getProduct_code().equals("0100"))
				bundle.putString("userName", clickItem.getUsername());
			
			addNextPage(new MyWallet_OrderDetailFrg(), bundle);
		}
	}
}
