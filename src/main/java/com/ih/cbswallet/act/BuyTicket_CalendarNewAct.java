/*
 * Lets the user pick a departure date through a system DatePickerDialog, choose single or
 * multi-ticket mode and set a ticket count from 1 to 50, then returns the updated TicketBean.
 * onCreate loads the bean from the ticket extra, resets its count to 1 and sets today as the
 * departure date. Listener routes taps to the mode toggles, the count buttons, the date dialog and
 * the ok/cancel exit. datelistener accepts only dates from today onward and writes them to the
 * bean and the date label.
 */
package com.ih.cbswallet.act;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.impl.util.LogUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BuyTicket_CalendarNewAct extends AppFrameAct {
	public static final int UPDATE_TEXT										=  0x1000;
	public static final int SHOW_CALENDAR									=  0x1001;
	public static final int HIDE_CALENDAR									=  0x1002;
	
	private String mCurrentTime;
	private TicketBean mTicketBean;
	private TextView oneType, mutiType;
	private Drawable select, unselect;
	private TextView hintTxt;
	private TextView mPriceTv;
	private TextView ticke_num;
	private TextView dateTv;//日期
	private String[] dateStrings;
	private boolean isMuti = false;
	/**
	 * Supplies the dialog's initial date; datelistener replaces it with each date picked.
	 */
	private Calendar calendar;
	private SimpleDateFormat sdf;
	private DatePickerDialog dialog;
	/**
	 * Year, month and day strings of the accepted date, zero-padded as sdf formats them.
	 */
	private String year1,month1,day1;

	public BuyTicket_CalendarNewAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyticket_calendar_new);
		_setHeaderGone();
		// A Locale.CHINA calendar set to now; its date becomes the default departure day.
		calendar=Calendar.getInstance(Locale.CHINA);
		mTicketBean=(TicketBean) getIntent().getSerializableExtra("ticket");
		// The count is reset to 1 whatever the caller sent.
		mTicketBean.setCount("1");
		sdf=new SimpleDateFormat("yyyy-MM-dd");
		mCurrentTime=sdf.format(calendar.getTime());
		// The departure time is stored as yyyyMMdd digits, with the dashes removed.
		mTicketBean.setDeparture_time(mCurrentTime.replace("-", ""));
		dateStrings = mCurrentTime.split("-");
		dateTv = (TextView) findViewById(R.id.buyticket_calendar_tv_prompt);
		year1= dateStrings[0];
		month1= dateStrings[1];
		day1= dateStrings[2];
		dateTv.setText(dateStrings[0] + "年" + dateStrings[1] + "月" + dateStrings[2]+"日");
		
		select = getResources().getDrawable(R.drawable.app_login_remember_sel);
	    // setCompoundDrawables draws nothing without bounds, so both icons get fixed 37x37 bounds.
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
		findViewById(R.id.add_btn).setOnClickListener(new Listener());
		findViewById(R.id.reduce_btn).setOnClickListener(new Listener());
		findViewById(R.id.dateSelector).setOnClickListener(new Listener());
		hintTxt = (TextView) findViewById(R.id.hintTxt);
		mPriceTv=(TextView) findViewById(R.id.priceTxt);
		ticke_num=(TextView) findViewById(R.id.ticke_num);
		
		
		
		// Parses the 1 set above, so ticketNum starts at 1 rather than its -1 default.
		ticketNum = Integer.parseInt(mTicketBean.getCount());
		setCount();
		
		
		
	}
	
	private int ticketNum = -1;
	/**
	 * Unit price times count: a price of 12.5 with four tickets hands 50.0 to ActUtil.twoDecimal.
	 * A non-numeric price throws NumberFormatException.
	 */
	private void setCount(){
		
		mPriceTv.setText("￥"+ActUtil.twoDecimal(ticketNum*Double.parseDouble(mTicketBean.getPrice())));
		ticke_num.setText(ticketNum+"");
	}



	

	
	class Listener implements View.OnClickListener
	{ 

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.buyticket_calendar_btn_ok:
				mTicketBean.setCount(ticketNum+"");
				if(isMuti){
					// In multi mode the code gets an epoch-millis prefix plus an underscore, and
					// the bean is flagged with IsMuti 1. In single mode both keep whatever the
					// caller sent.
					mTicketBean.setCode(System.currentTimeMillis() + "_" + mTicketBean.getCode());
					mTicketBean.setIsMuti("1");
				}
				intent=new Intent();
				// The caller receives result code 2 with the edited bean under the ticket extra.
				BuyTicket_CalendarNewAct.this.setResult(2, intent.putExtra("ticket", mTicketBean));
				BuyTicket_CalendarNewAct.this.finish();
				break;
			case R.id.buyticket_calendar_btn_cancel:
				BuyTicket_CalendarNewAct.this.finish();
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
			case R.id.reduce_btn:
				// Keeps the count at 1 or more.
				if(ticketNum > 1){
					ticketNum--;
					setCount();
				}
				break;
			case R.id.add_btn:
				// The count is capped at 50; a press at 50 shows a toast instead of adding.
				if(ticketNum < 50){
					ticketNum++;
					setCount();
				}else{
					PromptUtil.showToast(BuyTicket_CalendarNewAct.this, "\u4e00\u7968\u591a\u4eba\u4eba\u6570\u4e0a\u9650\u4e3a50\uff0c\u8d85\u51fa\u8bf7\u5206\u5f00\u8d2d\u4e70");
				}
				break;
			case R.id.dateSelector://选择日期
				// The dialog opens on the calendar field's date, which is today at first and later
				// the last date chosen in the dialog.
				dialog = new DatePickerDialog(BuyTicket_CalendarNewAct.this,
						datelistener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				dialog.show();
				break;
			}
			
		}
	};
	DatePickerDialog.OnDateSetListener datelistener=new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			// monthOfYear is zero-based, as Calendar.set expects, so it passes through unchanged;
			// sdf later prints it one-based.
			calendar=Calendar.getInstance(Locale.CHINA);
			calendar.set(year, monthOfYear, dayOfMonth);
			// c holds today. Comparing day-of-year within the same year, or accepting any later
			// year, admits today and after: with today at day 100, day 99 of this year is refused,
			// day 100 is accepted, and any day next year is accepted whatever its day number.
			Calendar c=Calendar.getInstance(Locale.CHINA);
			// 判断只有日期大于等于当前日期时才可以进行下一步的操作
			if(c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) >= c.get(Calendar.DAY_OF_YEAR)
					|| c.get(Calendar.YEAR) < calendar.get(Calendar.YEAR)){
				// Only an accepted date reaches the bean and the label; the day fields are
				// refreshed from the formatted string.
				mCurrentTime=sdf.format(calendar.getTime());
				dateStrings = mCurrentTime.split("-");
				year1= dateStrings[0];
				month1= dateStrings[1];
				day1= dateStrings[2];
				mTicketBean.setDeparture_time(year1 + month1 + day1);
				LogUtil.i("Mall", "date: " + mTicketBean.getDeparture_time());
				dateTv.setText(year1 + "年" + month1 + "月" + day1 +"日");
			}else {
				PromptUtil.showToast(BuyTicket_CalendarNewAct.this, "所选日期不能小于当前日期");
			}
		}
	};
	public static Date strToDate1(String strDate) {   
	    // Parses a year, one literal character and a month. On a mismatch it returns null rather
	    // than throwing, and any text after the month is ignored.
	    SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM");
	    ParsePosition pos = new ParsePosition(0);   
	    Date strtodate = formatter.parse(strDate, pos);   
	    return strtodate;
	}
}
