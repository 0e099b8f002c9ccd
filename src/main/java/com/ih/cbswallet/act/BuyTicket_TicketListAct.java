/*
 * Shows the tickets the server offers and lets the user add them to a cart, with fly-to-cart
 * animations. onCreate starts a ticket request through mTicketHandler, sometimes only after a
 * one-time guide dialog. httpCallback fills mTicketBeans and posts message 0 so mHandler sets the
 * list adapter. A row's buy button either adds the ticket at once or opens a calendar whose result
 * code 2 comes back through onActivityResult. Both paths end in startTicketAnimation, which merges
 * the ticket into shoppingMap and posts message 1 to update the counter and total. onPause merges
 * shoppingMap into the saved cart from getCardData and stores it; onResume rebuilds the counter,
 * total and stacked small tickets from that cart.
 */
package com.ih.cbswallet.act;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.anim.AnimaView;
import com.ih.cbswallet.bean.SpotsBean;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.cbswallet.http.TicketHandler;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.FileUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.util.SampleUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.view.TicketHintDialog;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 权益列表界面，买票类型
 */
public class BuyTicket_TicketListAct extends AppFrameAct implements
		HttpCallback {
	/**
	 * Made visible by mHandler when the fetched ticket list turns out empty.
	 */
	private TextView nth;
	private boolean canRefresh = true;
	/**
	 * Set by a row's buy click so startTicketAnimation can hide that row's detail button while the
	 * row is snapshotted.
	 */
	private View infobtn;
	private View ticketView;
	private List<SpotsBean> listdata = new ArrayList<SpotsBean>();
	/**
	 * Null until the first successful httpCallback; the adapter reads it directly.
	 */
	private ArrayList<TicketBean> mTicketBeans;
	private ListView mListView;
	private TextView totalTv;
	private TicketHintDialog dialog;
	private TextView ticketnum;
	/**
	 * Cart counter. Multi-day tickets, whose code contains "_", count as one each whatever their
	 * count field says.
	 */
	private int ticketsnum = 0;
	private int positionnum = 0;
	private RelativeLayout totallayout;
	private RelativeLayout insertLayout;
	/**
	 * Sum of price times count over the cart; multi-day tickets use their full count here, unlike
	 * ticketsnum.
	 */
	private double total = 0.0;
	/** 动画运行时的标识变量 */
	private int AnimationProgress = 0;
	/** 动画状态标识变量 animationIn结束后为1，animationOut结束后为0 */
	private int AnimationState = 1;
	private AnimaView mSampleView;
	/**
	 * From the launching intent, default 1. With 1 the header is hidden and tickets are requested
	 * with an empty code; otherwise the intent's "code" is sent.
	 */
	private int tag;
	/**
	 * Converted from 90dp in onCreate and subtracted from the counter's window y to get the fly
	 * target.
	 */
	private int topHeight = 0;
	private boolean isCalculate = true;
	private static int i = 0;
	/**
	 * Small ticket images stacked in insertLayout, oldest first, so the oldest can be dropped when
	 * the stack grows.
	 */
	private LinkedList<ImageView> smallticketlist = new LinkedList<ImageView>();
	/**
	 * Tickets added since the last onPause, keyed by code plus departure time. It is replaced by
	 * an empty map once merged in onPause.
	 */
	private HashMap<String, TicketBean> shoppingMap = new HashMap<String, TicketBean>();

	public BuyTicket_TicketListAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tag = getIntent().getIntExtra("tag", 1);

		// The request is sent here or from the guide dialog, never both on one launch.
		if (tag == 1) {
			_setHeaderGone();
			boolean isGuide = SharedPreferencesUtil.getValue(this,
					"isGuideA");
			// The guide appears once per flag. While it shows, the ticket request is deferred
			// until the guide is tapped or cancelled.
			if (!isGuide) {
				guideDialog(R.drawable.buy_ticket_guide_no_title);
				SharedPreferencesUtil.setValue(this, "isGuideA", true);
			} else {
				mTicketHandler.getTicketInfo("");
			}

		} else {
			boolean isGuide = SharedPreferencesUtil.getValue(this,
					"isGuideB");
			if (!isGuide) {
				guideDialog(R.drawable.buy_ticket_guide);
				SharedPreferencesUtil.setValue(this, "isGuideB", true);
			} else {
				mTicketHandler.getTicketInfo(getIntent().getStringExtra("code"));
			}
		}

		// The request is already running, but mHandler runs on the main looper, so the adapter
		// can't be set before this layout exists.
		setContentView(R.layout.buyticket_ticketlist_act);
		topHeight = ImageUtil.dip2px(this, 90);
		initView();
		// The hint dialog is only built here; httpCallback shows it once ticket data has arrived.
		if (!getIntent().hasExtra("position") && !SpotsData.showHint) {
			dialog = new TicketHintDialog(this, "");
			// 看过买票提示以后不再出现提示
			SpotsData.showHint = true;
		}
	}

	private void initView() {
		nth = (TextView) findViewById(R.id.no_ticket_hint);
		totallayout = (RelativeLayout) findViewById(R.id.totallayout);
		insertLayout = (RelativeLayout) findViewById(R.id.insertLayout);
		totalTv = (TextView) findViewById(R.id.buyticket_ticketlist_tv_total);
		mListView = (ListView) findViewById(R.id.buyticket_ticket_list_listview);
		ticketnum = (TextView) findViewById(R.id.ticketsnum_txt);
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.buyticket_ticket_btn);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyTicket_TicketListAct.this,
						Center_ShoppingAct.class);
				intent.putExtra("tag", 1);
				// The result comes back through onActivityResult; result code 1 may send the user
				// home.
				startActivityForResult(intent, 0);
			}
		});

		mSampleView = (AnimaView) findViewById(R.id.animaView);

	}

	/**
	 * Message 0 installs the adapter. Message 1 adds one purchase: with price "12.5", count "3"
	 * and "muti" present, the counter rises by 1 and the total by 37.5. The empty-list check runs
	 * for every message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mTicketBeans != null && mTicketBeans.size() == 0) {
				nth.setVisibility(View.VISIBLE);
			}
			switch (msg.what) {
			case 0:
				mListView.setAdapter(new TicketListAdapter());
				break;
			case 1:
				int tcount = Integer.parseInt(msg.getData().getString("count"));
				if (msg.getData().containsKey("muti"))
					tcount = 1;
				ticketsnum += tcount;
				ticketnum.setText(ticketsnum + "");
				total += Double.parseDouble(msg.getData().getString("price"))
						* Integer.parseInt(msg.getData().getString("count"));
				totalTv.setText(ActUtil.twoDecimal(total));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created in the field initializer with this as both context and callback, so results arrive
	 * in httpCallback.
	 */
	private TicketHandler mTicketHandler = new TicketHandler(this, this);

	@Override
	protected void onResume() {
		super.onResume();

		// canRefresh is false only when returning from a dated ticket's calendar, so that resume skips the
		// rebuild. It is reset below, so only one resume is skipped.
		if (canRefresh) {

			// Old images are removed and released first, so the rebuild below doesn't stack
			// duplicates.
			for (int i = 0; i < smallticketlist.size(); i++) {
				insertLayout.removeView(smallticketlist.get(i));
				ImageUtil.releaseImage(smallticketlist.get(i));
			}
			smallticketlist.clear();
			int animanum = 0;
			ticketsnum = 0;
			total = 0.0;
			ArrayList<TicketBean> savedTicket = getCardData();
			if (savedTicket != null && savedTicket.size() > 0) {
				for (int i = 0; i < savedTicket.size(); i++) {
					int itemnum = 0;
					String tcode = savedTicket.get(i).getCode();
					// For a multi-day code, the part after "_" is used as the image id, the same
					// id collectAnime saves the snapshot under.
					if (tcode.contains("_")) {
						ticketsnum++;
						itemnum++;
						tcode = tcode.split("_")[1];
					} else {
						ticketsnum += Integer.valueOf(savedTicket.get(i)
								.getCount());
						itemnum = Integer.valueOf(savedTicket.get(i).getCount());
					}
					// The limit is checked only once per cart item, so one item can pass five: at
					// animanum 4 with count 3, indices 4, 5 and 6 are started.
					if (animanum < 5) {
						for (int j = 0; j < itemnum; j++) {
							startTicketOutAnima(tcode, animanum);
							animanum++;
						}
					}
					total += Integer.parseInt(savedTicket.get(i).getCount())
							* Double.parseDouble(savedTicket.get(i).getPrice());
				}
			}

			totalTv.setText(ActUtil.twoDecimal(total));

			// The counter badge stays hidden while the cart is empty.
			if (ticketsnum == 0) {
				ticketnum.setVisibility(View.GONE);
			} else {
				ticketnum.setVisibility(View.VISIBLE);
				ticketnum.setText(ticketsnum + "");
			}

		}
		canRefresh = true;
	}

	/**
	 * Slides the view horizontally: X goes from its own position to to_y absolute pixels.
	 * Fill-after keeps it there. AnimationProgress stays 1 while it runs, which blocks the row's
	 * detail toggle.
	 */
	private void animationOut(View view, float from_y, float to_y) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.ABSOLUTE, to_y,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);

		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AnimationProgress = 1;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationProgress = 0;
				AnimationState = 0;
			}
		});
		view.startAnimation(animationSet);
	}

	/**
	 * Reverse of animationOut: X starts at from_y absolute pixels and returns to the view's own
	 * position, and AnimationState becomes 1 at the end.
	 */
	private void animationIn(View view, float from_y, float to_y) {
		AnimationSet animationSetList = new AnimationSet(true);
		TranslateAnimation translateAnimation_in = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, from_y,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation_in.setDuration(500);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				AnimationProgress = 1;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationProgress = 0;
				AnimationState = 1;
			}
		});
		view.startAnimation(animationSetList);
	}

	/**
	 * Snapshots the row, saves the bitmap on a worker thread under the ticket code, flies it from
	 * the row's position to the counter, and then stacks up to five small tickets.
	 */
	private void collectAnime(View view, String getCode, int getCount) {

		if (getCode.contains("_")) {
			/** 如果是多日票，只加1 */
			getCount = 1;
			getCode = getCode.split("_")[1];
		}
		final String code = getCode;
		final int count = getCount;

		// The fly target is the counter's window position, shifted up by topHeight.
		int[] location = new int[2];
		ticketnum.getLocationInWindow(location);
		LogUtil.d("test", "x:" + location[0] + "  y:" + location[1]);

		view.setDrawingCacheEnabled(true);
		final Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
				view.getWidth() - 1, view.getHeight() - 1);
		view.setDrawingCacheEnabled(false);
		new Thread() {
			public void run() {
				super.run();
				FileUtil.saveBitmap(bmp, code, BuyTicket_TicketListAct.this);
			}
		}.start();
		mSampleView.setData(bmp, view.getLeft(), view.getTop(), location[0],
				location[1] - topHeight);

		mSampleView.addAnimationListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				int countnum;
				if (count < 5) {
					countnum = count;
				} else {
					countnum = 5;
				}
				// ticketsnum is read when the flight ends, so it includes any message-1 increment
				// already handled. With ticketsnum 7 and count 3 the new tickets get indices 4, 5
				// and 6, continuing the fan.
				int degreenum = ticketsnum - countnum;
				for (int i = 0; i < countnum; i++) {
					startTicketOutAnima(code, degreenum);
					degreenum++;
				}
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationStart(Animator arg0) {

			}
		});

		mSampleView.startAnimation();
		ticketnum.setVisibility(View.VISIBLE);
		ticketnum.setText(ticketsnum + "");
	}

	/**
	 * Loads the saved bitmap for id, adds it centred in insertLayout, and animates it rotating and
	 * dropping into place. degreenum sets its fan angle.
	 */
	protected void startTicketOutAnima(String id, int degreenum) {
		Bitmap bmp = ImageUtil.getSavedDrawable(id, this);
		ImageView smallTicket = new ImageView(this);
		smallTicket.setImageBitmap(bmp);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		insertLayout.addView(smallTicket, rlp);

		AnimationSet animeSet = new AnimationSet(true);

		// End angle cycles every five tickets: degreenum 0 gives -60, 4 gives -132, and 5 wraps
		// back to -60.
		RotateAnimation rotate = new RotateAnimation(-90,
				-(60 + (degreenum % 5) * 18));
		animeSet.addAnimation(rotate);
		// With SCALE 1.5 on a screen whose height isn't 1280, desY is 225 - 5 + 25 = 245. The
		// ticket falls from y 375 to 245 at a fixed x of 150.
		float desY = 150f * ConstantUtil.SCALE - 5f;
		if (ConstantUtil.SCREEN_HEIGHT != 1280) {
			desY += 25f;
		}

		LogUtil.i("DEMO", "SCREEN_HEIGHT: " + ConstantUtil.SCREEN_HEIGHT
				+ "  SCREEN_WIDTH: " + ConstantUtil.SCREEN_WIDTH + "  SCALE: "
				+ ConstantUtil.SCALE);

		TranslateAnimation trans = new TranslateAnimation(
				ConstantUtil.SCALE * 100f, ConstantUtil.SCALE * 100f,
				250f * ConstantUtil.SCALE, desY);
		animeSet.addAnimation(trans);
		animeSet.setInterpolator(this, android.R.anim.accelerate_interpolator);
		animeSet.setDuration(500);
		animeSet.setFillAfter(true);
		smallTicket.startAnimation(animeSet);
		// Runs before the add, so at most 16 small tickets stay attached.
		if (smallticketlist.size() > 15) {
			ImageView imgview = smallticketlist.getFirst();
			insertLayout.removeView(imgview);
			smallticketlist.removeFirst();
			ImageUtil.releaseImage(imgview);
		}
		smallticketlist.add(smallTicket);
		LogUtil.i("test", "positionnum:" + positionnum + " smallticketlist:"
				+ smallticketlist.size());

	}

	/**
	 * Inflates a new row on every call and ignores convertView, so each row's listeners hold that
	 * row's own views and bean.
	 */
	class TicketListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public TicketListAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mTicketBeans.size();
		}

		public Object getItem(int position) {
			return mTicketBeans.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			int resid = R.layout.buyticket_ticketlist_item_b;
			final View view = mInflater.inflate(resid, null);
			final LinearLayout infoLlA = (LinearLayout) view
					.findViewById(R.id.buyticket_ticket_list_item_info_a);
			final LinearLayout infoLl = (LinearLayout) view
					.findViewById(R.id.buyticket_ticket_list_item_info);
			TextView detailTv = (TextView) view
					.findViewById(R.id.buyticket_ticket_list_tv_detail);
			final TextView tagTv = (TextView) view
					.findViewById(R.id.buyticket_ticket_list_tv_tag);
			TextView nameTv = (TextView) view
					.findViewById(R.id.buyticket_ticket_list_tv_name);
			TextView expireTv = (TextView) view
					.findViewById(R.id.buyticket_ticket_list_tv_expire);
			TextView openTv = (TextView) view
					.findViewById(R.id.buyticket_ticket_list_tv_open);
			TextView priceTv = (TextView) view
					.findViewById(R.id.buyticket_ticket_list_tv_price);
			final TicketBean mTicketBean = mTicketBeans.get(position);
			String index = mTicketBean.getStyle_index();
			// The style index picks matching backgrounds for the info panel and the buy button.
			infoLl.setBackgroundResource(SampleUtil
					.getTicketsSampleAResId(index));
			view.findViewById(R.id.buyticket_ticket_list_item_btn)
					.setBackgroundResource(
							SampleUtil.getTicketsSampleBtnResId(index));
			detailTv.setText(mTicketBean.getDescription());
			nameTv.setText(mTicketBean.getName());
			expireTv.setText(mTicketBean.getExpire_time());
			openTv.setText(mTicketBean.getOpen_time());
			priceTv.setText("￥" + ActUtil.twoDecimal(mTicketBean.getPrice()));
			final View infobtn = view
					.findViewById(R.id.buyticket_ticket_list_item_detail);
			infobtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// tagTv's visibility records which way the panel was slid last. Taps during a
					// slide are ignored because AnimationProgress is 1. The slide distance uses
					// integer division: width 400 gives 400/4*3 = 300.
					if (AnimationProgress == 0 && tagTv.getVisibility() == View.GONE) {
						tagTv.setVisibility(View.VISIBLE);
						animationOut(infoLlA, 0.0f, infoLlA.getWidth() / 4 * 3);
					} else if (AnimationProgress == 0 && tagTv.getVisibility() == View.VISIBLE) {
						tagTv.setVisibility(View.GONE);
						animationIn(infoLlA, infoLlA.getWidth() / 4 * 3, 0.0f);
					}
				}
			});
			view.findViewById(R.id.buyticket_ticket_list_item_btn)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Stored on the activity because startTicketAnimation takes only the
							// bean.
							BuyTicket_TicketListAct.this.infobtn = infobtn;
							ticketView = view;
							if ("0".equals(mTicketBean.getDate_type())) {
								startTicketAnimation(mTicketBean);
							} else if ("1".equals(mTicketBean.getDate_type())) {
								// Stops the next onResume from rebuilding, which would clear the
								// small tickets started when the calendar result arrives.
								canRefresh = false;
								Intent intent = new Intent(BuyTicket_TicketListAct.this,
										BuyTicket_CalendarNewAct.class);
								intent.putExtra("ticket", mTicketBean);
								startActivityForResult(intent, 0);
							} else {
								_setShowToast("date_type = "
										+ mTicketBean.getDate_type());
							}
						}
					});
			return view;
		}
	}

	/**
	 * If parsing throws, the exception is only printed: no message is posted and mTicketBeans
	 * keeps its previous value.
	 */
	@Override
	public void httpCallback(String reqUrl, String result) {
		try {
			mTicketBeans = JsonUtil.getTicketInfoByJson(result);
			mHandler.sendEmptyMessage(0);
			if (dialog != null)
				dialog.show();
		} catch (GlbsHttpRequestFailureException e) {
			e.printStackTrace();
		} catch (GlbsServerReturnCodeFaitureError e) {
			e.printStackTrace();
		} catch (GlbsServerReturnJsonError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		List<TicketBean> shoppingList = new ArrayList<TicketBean>();
		// This local list hides the field of the same name and holds the saved cart, not the
		// server list.
		ArrayList<TicketBean> mTicketBeans = getCardData();
		Iterator<Map.Entry<String, TicketBean>> iter = shoppingMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<String, TicketBean> entry = iter.next();
			shoppingList.add(entry.getValue());
		}
		if (shoppingList.size() != 0) {
			try {
				for (int i = 0; i < shoppingList.size(); i++) {
					TicketBean mBeanA = shoppingList.get(i);
					boolean isFound = false;
					// Every saved entry with the same code and departure time gets the session
					// count added; an unmatched bean is appended as a new entry.
					for (int j = 0; j < mTicketBeans.size(); j++) {
						TicketBean mBeanB = mTicketBeans.get(j);
						if (mBeanA.getCode().equals(mBeanB.getCode())
								&& mBeanA
										.getDeparture_time()
										.equals(mBeanB.getDeparture_time())) {
							mBeanB.setCount(((Integer.parseInt(mBeanB
									.getCount()) + Integer.parseInt(mBeanA
									.getCount())) + ""));
							isFound = true;
						}
					}
					if (!isFound) {
						mTicketBeans.add(mBeanA);
					}
				}
				// Nothing is written when shoppingMap is empty, so leaving without adding keeps
				// the stored cart as it is.
				shoppingMap = new HashMap<String, TicketBean>();
				SharedPreferencesUtil.setString(this, "shopping",
						JsonUtil.ticketBeansToString(mTicketBeans));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void startTicketAnimation(TicketBean mTicketBean) {
		// The detail button is hidden only while collectAnime takes the drawing-cache snapshot, so
		// the flying image leaves it out.
		infobtn.setVisibility(View.GONE);
		collectAnime(ticketView, mTicketBean.getCode(),
				Integer.valueOf(mTicketBean.getCount()));
		infobtn.setVisibility(View.VISIBLE);
		// The key joins code and departure time with no separator. The first bean stored is a
		// copy, so later additions to its count leave the list row's own bean as it is.
		if (shoppingMap.containsKey(mTicketBean.getCode()
				+ mTicketBean.getDeparture_time())) {
			TicketBean mBean = shoppingMap.get(mTicketBean.getCode()
					+ mTicketBean.getDeparture_time());
			mBean.setCount(((Integer.parseInt(mBean.getCount()) + Integer
					.parseInt(mTicketBean.getCount())) + ""));
		} else {
			shoppingMap.put(
					mTicketBean.getCode() + mTicketBean.getDeparture_time(),
					mTicketBean.clone());
		}
		// The bundle carries strings because mHandler parses them; "muti" makes the counter add 1
		// for a multi-day ticket.
		Bundle bundle = new Bundle();
		bundle.putString("price", mTicketBean.getPrice());
		if (mTicketBean.getCode().contains("_"))
			bundle.putString("muti", "1");
		bundle.putString("count", mTicketBean.getCount());
		Message message = new Message();
		message.setData(bundle);
		message.what = 1;
		mHandler.sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both launched activities use request code 0, so only the result code tells them apart.
		switch (resultCode) {
		case 1:
			// Result 1 leaves for the home screen only when the list wasn't opened with tag 1.
			if (tag != 1)
				ActUtil.showHome(this);
			break;
		case 2:
			// The calendar returns the chosen ticket, likely with its departure time set, which
			// then goes through the same add path as an immediate purchase.
			TicketBean mTicketBean = (TicketBean) data
					.getSerializableExtra("ticket");
			startTicketAnimation(mTicketBean);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a full-screen guide image. A tap sends the ticket request and closes the dialog;
	 * cancelling, for example with back, performs the same tap so the request still happens.
	 */
	public void guideDialog(int resid) {
		final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
		View convertView = (View) LayoutInflater.from(this).inflate(
				R.layout.wifi_guide, null);
		final LinearLayout linearLayout = (LinearLayout) convertView
				.findViewById(R.id.wifi_guide_layout);
		linearLayout.setBackgroundResource(resid);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skips the request and dismiss once the activity is finishing.
				if (!isFinishing()) {
					if (tag == 1) {
						mTicketHandler.getTicketInfo("");
					} else {
						mTicketHandler.getTicketInfo(getIntent()
								.getStringExtra("code"));
					}
					dialog.dismiss();
				}
			}

		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface d) {
				linearLayout.performClick();
			}
		});
		dialog.setContentView(convertView);
		dialog.show();
	}

}
