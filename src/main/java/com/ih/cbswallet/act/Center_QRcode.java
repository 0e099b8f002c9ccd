/*
 * Shows one swipeable page per ticket, taken from the QueryTicketBean passed as the "data" extra.
 * Each page shows the ticket name, its code as text and as a generated QR image, the head count, a
 * use-date line and a used-state overlay. All pages are inflated up front in getGalleryView and
 * kept in mNewsImages, at the same indexes as mList. The adapter adds and removes those same views
 * by position. A full wake lock is held from onResume to onPause, and window brightness is set to
 * maximum while the screen is shown, so the code stays readable for scanning.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ih.cbswallet.R;
import com.ih.cbswallet.bean.QueryTicketBean;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.util.ScreenShot;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.mallstore.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看电子二维码
 *
 */
public class Center_QRcode extends AppFrameAct{

    private ImageLoader imageDownloader;
    private DisplayImageOptions option;
    private ViewPager mCustomViewPager;
    /**
     * Prebuilt page views, one per ticket; index i here belongs to mList.get(i).
     */
    ArrayList<View> mNewsImages=new ArrayList<View>();
    private QueryTicketBean mQueryTicketBean;
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private TextView topMerchantName;
    private Adapter adapter;
    /**
     * Replaced in onCreate by the bean's own list.
     */
    private ArrayList<TicketBean> mList = new ArrayList<TicketBean>();

    public Center_QRcode() {
        super(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_ticket_qrcode);
        option = ImageUtil.getImageOptions(this);
        powerManager =(PowerManager)getSystemService(Context.POWER_SERVICE); 
		// The lock is acquired in each onResume and released in each onPause, so the calls stay
		// paired across pause and resume cycles.
		wakeLock=this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
		"My Lock"); 
        // The intent must carry a QueryTicketBean under "data", or the next line fails.
        mQueryTicketBean = (QueryTicketBean) getIntent().getSerializableExtra("data");
        mList = mQueryTicketBean.getmTicketBeans();
        getGalleryView();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire(); 
        // 屏幕亮度调至最大，便于扫码
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
	    // 255 * (1/255) = 1.0f, the top of the screenBrightness range. It applies to this window
	    // only.
	    lp.screenBrightness = Float.valueOf(255) * (1f / 255f);  
	    getWindow().setAttributes(lp);  
	}
    
    @Override
	protected void onPause() {
		super.onPause();
        wakeLock.release(); 
	}
    
    /**
     * 为每张票创建二维码页面并设置ViewPager
     */
    private void getGalleryView(){
    	// Pages are inflated with no parent; the ViewPager supplies layout params when
    	// instantiateItem adds them.
    	for (int i = 0; i < mList.size(); i++) {
    		View v=LayoutInflater.from(this).inflate(R.layout.center_ticket_qrcode_act, null);
    		mNewsImages.add(v);
		}
    	
    	mCustomViewPager=(ViewPager)findViewById(R.id.mViewPager);

    	// Picks the initial page, defaulting to the first ticket.
    	int pos=getIntent().getIntExtra("pos", 0);
    	// The adapter is set before setCurrentItem so the requested position falls within
    	// getCount().
    	mCustomViewPager.setAdapter(new mPagerAdapter());
    	mCustomViewPager.setCurrentItem(pos);
    	mCustomViewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Viewpager控件
     *
     */
    public class mPagerAdapter extends PagerAdapter{
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed whenever the adapter is
            // notified, so pages are rebuilt rather than kept.
            return POSITION_NONE;
        }
        @Override
        public int getCount() {
            return mNewsImages.size();
        }
        @Override
        public Parcelable saveState() {
            // No pager state is saved; pages are rebuilt from the intent extra when the screen is
            // recreated.
            return null;
        }
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
        @Override
        public void startUpdate(View container) {
        }
        @Override
        public void finishUpdate(View container) {
        }
        /**
         * Only detaches the view from the pager. It stays in mNewsImages so a later
         * instantiateItem can re-add and refill it.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
        	((ViewPager) container).removeView(mNewsImages.get(position));
        }

        /**
         * 填充当前页的票券信息与二维码
         */
        @Override
        public Object instantiateItem(View container, final int position) {
        	
        	
            // The cached view itself is returned, so isViewFromObject's identity check matches it.
            final View v=mNewsImages.get(position);
            
	        ((ViewPager) container).addView(v);
	        TextView codeTxt = (TextView)v.findViewById(R.id.codeTxt);
	        TextView name  = (TextView) v.findViewById(R.id.center_ticket_qrcode_tv_name);
	        name.setText(mList.get(position).getName());
	        final TextView mutiTxt = (TextView) v.findViewById(R.id.center_ticket_qrcode_tv_status);
	        mutiTxt.setTextColor(Color.BLACK);
	        codeTxt.setVisibility(View.VISIBLE);
	        codeTxt.setText(mList.get(position).getCode());
	        // When isMuti is "1", the label shows the ticket's count followed by the per-person
	        // suffix; otherwise it always shows a single-person ticket.
	        if (mList.get(position).getIsMuti().equals("1")) {
	        		mutiTxt.setText(mList.get(position).getCount()+"人票");
			} else {
				mutiTxt.setText("1人票");
			}
	        
	        String date = mList.get(position).getDeparture_time();
	        if (StringUtils.isNotNull(date)) {
	        	// Only the first ten characters are kept, so a non-null departure time must be at
	        	// least ten long.
	        	date = "使用时间: " + date.substring(0, 10);
			} else {
				date = "使用时间无限制";
			}
	        TextView time  = (TextView) v.findViewById(R.id.center_ticket_qrcode_tv_time);
	        time.setText(date);
	        final LinearLayout mSaveLayout = (LinearLayout) v.findViewById(R.id.center_ticket_qrcode_save_layout);
	        ImageView iv = (ImageView) v.findViewById(R.id.center_ticket_qrcode_iv);
	        Bitmap qrcode = null;
			try {
				// The QR image encodes the same code shown in codeTxt. On WriterException the
				// image is left unset, but the rest of the page is still filled.
				qrcode = com.ih.mallstore.util.ImageUtil.Create2DCode(Center_QRcode.this,
						mList.get(position).getCode());
				iv.setImageBitmap(qrcode);
			} catch (WriterException e) {
				e.printStackTrace();
			}
            v.findViewById(R.id.center_ticket_qrcode_ib_save).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		        	// Captures only mSaveLayout, named by the current time in milliseconds. The
		        	// toast follows straight after the call.
		        	ScreenShot.shoot(Center_QRcode.this,mSaveLayout,System.currentTimeMillis());
		        	_setShowToast("图片保存成功,请查看相册！");
				}
			});
            ImageView mStateIv = (ImageView) v.findViewById(R.id.center_ticket_qrcode_iv_state);
        	String state = mList.get(position).getTicket_status();
        	
        	// Only status "3" reveals the state overlay; other values keep the layout's default
        	// visibility.
        	if("3".equals(state)){
        		mStateIv.setVisibility(View.VISIBLE);
        	}
        	
            return v;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}
        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };

	/**
	 * Nothing here sends requests, so there are no replies to handle.
	 */
	@Override
	public void httpCallback(String reqUrl, String result) {
		
	}
}
