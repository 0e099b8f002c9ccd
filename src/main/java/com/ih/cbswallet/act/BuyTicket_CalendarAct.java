/*
 * Lets the user pick a departure day on a month calendar, choose single or multi-ticket mode and
 * set a ticket count, then returns the updated TicketBean to the caller. The bean arrives in the
 * ticket extra, its count is forced to 1, and its departure time starts as today. CalendarView
 * reports taps through ControlHandler, which stores the picked day in mBackTime and in the bean.
 * Listener handles paging, the mode toggles, count changes and the ok/cancel exit. setCount
 * redraws the price and count labels after every count change.
 */
package com.ih.cbswallet.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.calendar.CalendarView;
import com.ih.mallstore.util.ActUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BuyTicket_CalendarAct extends Activity {
	/**
	 * Message what-value that ControlHandler acts on; its Bundle must carry the picked day under
	 * the key day.
	 */
	public static final int UPDATE_TEXT										=  0x1000;
	public static final int SHOW_CALENDAR									=  0x1001;
	public static final int HIDE_CALENDAR									=  0x1002;
	
	private CalendarView mCalendarView;
	private TextView mCalendarTv;
	private TextView mPriceTv;
	private TextView mNumTv;
	/**
	 * Today as yyyy-MM-dd, fixed at creation; it is the lower bound for paging left.
	 */
	private String mCurrentTime;
	/**
	 * Day last chosen on the calendar, in the same format; it starts as today and is compared with
	 * mCurrentTime before paging back.
	 */
	private String mBackTime;
	private TicketBean mTicketBean;
	private ControlHandler mControlHandler;
	private TextView oneType, mutiType;
	private Drawable select, unselect;
	/**
	 * Becomes true once the multi-ticket option is tapped; it is read only when ok is pressed.
	 */
	private boolean isMuti = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket_calendar_act);
		// The count is reset to 1 whatever the caller sent, so every visit starts from one ticket.
		mTicketBean=(TicketBean) getIntent().getSerializableExtra("ticket");
		mTicketBean.setCount("1");
		mControlHandler=new ControlHandler();
		mCalendarView=(CalendarView) findViewById(R.id.buyticket_calendar_view);
		// Handing over the handler lets the calendar post UPDATE_TEXT messages when a day is
		// picked.
		mCalendarView.setHandler(mControlHandler);
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar=Calendar.getInstance();
		mCurrentTime=sdf.format(calendar.getTime());
		mBackTime=sdf.format(calendar.getTime());
		// The bean stores the date as plain yyyyMMdd digits, with the dashes removed.
		mTicketBean.setDeparture_time(mCurrentTime.replace("-", ""));
		mCalendarTv=(TextView) findViewById(R.id.buyticket_calendar_tv_calendar);
		// The header shows only the year and month parts of the date string, each followed by a
		// label character.
		mCalendarTv.setText(mCurrentTime.split("-")[0] + "年" + mCurrentTime.split("-")[1] + "月");
		
		select = getResources().getDrawable(R.drawable.app_login_remember_sel);
	    // Both check icons get fixed 37x37 bounds because setCompoundDrawables, unlike the
	    // intrinsic-bounds variant, draws nothing without bounds.
	    select.setBounds(0, 0, 37, 37);
	    unselect = getResources().getDrawable(R.drawable.app_login_remember_unsel);
	    unselect.setBounds(0, 0, 37, 37);
	    oneType = (TextView) findViewById(R.id.oneType);
		oneType.setOnClickListener(new Listener());
		oneType.setCompoundDrawables(select, null, null, null);
		
		mutiType = (TextView) findViewById(R.id.mutiType);
		mutiType.setOnClickListener(new Listener());
		mutiType.setCompoundDrawables(unselect, null, null, null);
		
		findViewById(R.id.buyticket_calendar_btn_ok).setOnClickListener(new Listener());
		findViewById(R.id.buyticket_calendar_btn_cancel).setOnClickListener(new Listener());
		findViewById(R.id.buyticket_calendar_ib_add).setOnClickListener(new Listener());
		findViewById(R.id.buyticket_calendar_ib_reduce).setOnClickListener(new Listener());
		findViewById(R.id.buyticket_calendar_btn_left).setOnClickListener(new Listener());
		findViewById(R.id.buyticket_calendar_btn_right).setOnClickListener(new Listener());
		
		mPriceTv=(TextView) findViewById(R.id.buyticket_calendar_tv_price);
		mNumTv=(TextView) findViewById(R.id.buyticket_calendar_tv_num);
		
		// Parses the 1 set above, so ticketNum starts at 1 and its -1 default is never shown.
		ticketNum = Integer.parseInt(mTicketBean.getCount());
		setCount();
		
		
		
	}
	
	private int ticketNum = -1;
	/**
	 * The price is count times unit price: with a price of 12.5 and three tickets, 37.5 goes to
	 * ActUtil.twoDecimal. getPrice must hold a parseable number, or this throws
	 * NumberFormatException.
	 */
	private void setCount(){
		
		mPriceTv.setText("￥"+ActUtil.twoDecimal(ticketNum*Double.parseDouble(mTicketBean.getPrice())));
		mNumTv.setText(ticketNum+"");
	}

	class ControlHandler extends Handler
	{
		private int mRetry=0;
		/**
		 * resume queues a what-0 message only when none is pending, so at most one sits in the
		 * queue; pause removes it and resets mRetry.
		 */
		void resume()
		{
			if(!this.hasMessages(0))
			{
				this.sendEmptyMessage(0);
			}
		}
		
		void pause() 
		{
			mRetry=0;
			this.removeMessages(0);
		}

		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case UPDATE_TEXT:
				Bundle bundle = msg.getData();
				// The day string must be dash-separated, since it is split and stripped of dashes
				// below. Replacing mBackTime lets the left-button check see the newly chosen
				// month.
				mBackTime = bundle.getString("day");
				mTicketBean.setDeparture_time(mBackTime.replace("-", ""));
				mCalendarTv.setText(mBackTime.split("-")[0] + "年" + mBackTime.split("-")[1] + "月");
				break;
			default:
				break;
			}
			
		}
	};
	
	class Listener implements View.OnClickListener
	{ 

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.buyticket_calendar_btn_ok:
				mTicketBean.setCount(ticketNum+"");
				if(isMuti){
					// Multi mode prefixes the code with the current epoch millis and an
					// underscore, so code AB becomes <millis>_AB.
					mTicketBean.setCode(System.currentTimeMillis() + "_" + mTicketBean.getCode());
				}
				intent=new Intent();
				// The caller receives result code 2 with the edited bean under the ticket extra.
				BuyTicket_CalendarAct.this.setResult(2, intent.putExtra("ticket", mTicketBean));
				BuyTicket_CalendarAct.this.finish();
				break;
			case R.id.buyticket_calendar_btn_cancel:
				BuyTicket_CalendarAct.this.finish();
				break;
			case R.id.buyticket_calendar_btn_left:
				// The years and months of today and of the chosen day are compared as integers.
				// When both match, the test fails and the calendar stays put, so it never pages to
				// a month before today's.
				int tommCurrentTimeYear = Integer.parseInt(mCurrentTime.split("-")[0]);
				int tommCurrentTimeMonth = Integer.parseInt(mCurrentTime.split("-")[1]);
				int tommBackTimeYear = Integer.parseInt(mBackTime.split("-")[0]);
				int tommBackTimeMonth = Integer.parseInt(mBackTime.split("-")[1]);
				// only step back while the selected month is later than the current month
				if(tommCurrentTimeYear < tommBackTimeYear || tommCurrentTimeYear == tommBackTimeYear && tommCurrentTimeMonth < tommBackTimeMonth){
					// Each page moves the grid's month and refreshes its month data, then
					// invalidate forces a redraw.
					mCalendarView.ce.grid.getPreMonth();
					mCalendarView.ce.grid.updateMonthMsg();
					mCalendarView.invalidate();
				}
				break;
			case R.id.buyticket_calendar_btn_right:
				mCalendarView.ce.grid.getNextMonth();
				mCalendarView.ce.grid.updateMonthMsg();
				mCalendarView.invalidate();
				break;
			case R.id.oneType:
			  	oneType.setCompoundDrawables(select, null, null, null);
			  	mutiType.setCompoundDrawables(unselect, null, null, null);
			  	isMuti = false;
			  	break;
			case R.id.mutiType:
				oneType.setCompoundDrawables(unselect, null, null, null);
			  	mutiType.setCompoundDrawables(select, null, null, null);
			  	isMuti = true;
			  	break;
			case R.id.buyticket_calendar_ib_reduce:
				// The count never drops below 1.
				if(ticketNum > 1){
					ticketNum--;
					setCount();
				}
				break;
			case R.id.buyticket_calendar_ib_add:
				ticketNum++;
				setCount();
			}
			
		}
	};
	
	public static Date strToDate1(String strDate) {   
	    // Parses a year, one literal character and a month. The ParsePosition form returns null
	    // instead of throwing when the text does not match, and it ignores any text after the
	    // month.
	    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM");
	    ParsePosition pos = new ParsePosition(0);   
	    Date strtodate = formatter.parse(strDate, pos);   
	    return strtodate;
	}
}
