/*
 * Hosts the main screen as an ActivityGroup: a horizontally scrolling bar of twelve tab views sits
 * above a FrameLayout, and choosing a tab either embeds a child activity's window in that frame
 * through SwitchActivity or starts a separate activity. onCreate saves screen metrics into
 * ConstantUtil, builds the tab bar, opens the starting tab, starts networking and the Baidu map
 * SDK, then requests a location whose coordinates go to shared preferences. The current tab index
 * lives in the static DEFAULT_TAB_INDEX. Each tab view's id is its array position, so click
 * handling can switch on it. The back key raises an exit confirmation instead of closing the
 * screen.
 */
package com.ih.cbswallet.act;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.ih.cbswallet.R;
import com.ih.impl.http.GlbsNet;
import com.ih.cbswallet.act.core.NetDisconnHandler;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.bean.SpotsData;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.impl.util.LogUtil;
import com.ih.cbswallet.view.HotelSelectorNumDialogAct;
import com.ih.cbswallet.view.Pay_PromptDialog;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.act.MallFirstPage;
import com.ih.mallstore.yoox.YGoods_MainAct;
import com.ih.paywallet.act.MyWallet_RegisterOnlineAct;
import com.sellatec.groupon.act.Groupon_GoodsHomeAct;

import infohold.com.cn.act.HotelFristAct;

/**
 * <br>功能简述:當前主界面
 * <br>注意:TitleBar之下会加载不同的Act,切换效果会和TabHost的状态类似
 */
public final class AppMainForGroupAct extends ActivityGroup {
    private static final String TAG = "DEMO";
    // === 以下是选择风格的常量及变量 ===
    public static final String STYLE_FASHION = "Fashion";// 时尚商务
    public static final String STYLE_CONCISENESS = "Conciseness";// 简约时尚
    /**
     * Fixed at STYLE_CONCISENESS, so initView uses the tab_bg_b background and fills in each tab's
     * text and icon; under the Fashion style the tab items would stay as inflated.
     */
    public static final String THEME_STYLE = STYLE_CONCISENESS;// 默认主题风格,时尚商务或者简约时尚!
    /**
     * Set to true when the logout confirmation is shown in SwitchActivity and reset to false when
     * the dialog's ok button is handled.
     */
    public boolean isLogout = false;
    /**
     * 记录当前主页默认显示位置
     */
    private static int DEFAULT_TAB_INDEX = 0;
    /**
     * Copied from DEFAULT_TAB_INDEX once, when the class loads; nothing in this class updates it
     * afterwards.
     */
    public static int sTabIndex = DEFAULT_TAB_INDEX;
    /**
     * 标题栏LinearLayout，用于放置各个tab
     */
    private LinearLayout mTitleLl;
    /**
     * 显示新生成activity的容器
     */
    private FrameLayout container;
    /**
     * 滚动条
     */
    private HorizontalScrollView mHorizontalScrollView;
    
    // 仅供测试线上环境和测试环境切换
    private Button apibutton;
    /**
     * Starts true, so the first click on the environment button selects the production endpoint.
     */
    private boolean isuat = true;

    private final static String TAB_BARCODE = "barcode";
    public static String currentposition = "0";

    /**
     * 底栏各tab的图标
     */
    private int[] res_img_jianyue = {R.drawable.tab_icon_sight_jian, R.drawable.tab_icon_plane_jian, R.drawable.tab_icon_mall_jian, R.drawable.tab_icon_cruitaly,
    								R.drawable.tab_icon_my_tuan_jian, R.drawable.tab_icon_plane, R.drawable.tab_icon_hotel_jian, R.drawable.tab_icon_location_service, 
    								R.drawable.tab_icon_service_jian,R.drawable.tab_icon_my_wallet_jian, R.drawable.tab_icon_center_jian,R.drawable.tab_icon_setting_jian};
    /**
     * 与上面对应的底部的文字提示内容
     */
    private int[] res_str = {R.string.tab_string_featrue, R.string.tab_string_buyticket, R.string.tab_string_storemall,   R.string.tab_string_cruitaly,
    						R.string.tab_string_Groupon, R.string.tab_string_plane, R.string.tab_string_hotel, R.string.tab_string_position,
    						R.string.tab_string_notification, R.string.tab_string_my_wallet, R.string.tab_string_center,R.string.tab_string_setting};



    /**
     * Logout confirmation raised by SwitchActivity(12); its buttons are routed to ClickListener.
     */
    private Pay_PromptDialog mPromptDialog;
    /**
     * Exit confirmation rebuilt on every back press; ClickListener's dialog_button cases dismiss
     * this field.
     */
    private Pay_PromptDialog pay_PromptDialog;

    /* (non-Javadoc)
     * @see android.app.ActivityGroup#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "MainActivity 新实例");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_group);
        logScreenSize();
        // An "index" extra replaces the starting tab. Because DEFAULT_TAB_INDEX is static, the
        // value also carries over to later instances created without the extra.
        if (getIntent().hasExtra("index")) {
            DEFAULT_TAB_INDEX = getIntent().getIntExtra("index", 0);
        }
        // Must come after setContentView and the index read, because it looks up views from the
        // layout and then highlights and opens DEFAULT_TAB_INDEX.
        initView();
        GlbsNet.init(this, NetDisconnHandler.getInstance());
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        // Runs after SDKInitializer, because the location client belongs to the Baidu SDK.
        initLocation();
    }

    /**
     * 主要是设置主界面分别呈现的样式展示，以及设置底部TabBar的点击事件，具体的事件会通过方法：SwitchActivity来实现的
     */
    private void initView() {
    	apibutton = (Button)findViewById(R.id.apibutton);
    	// Each click flips Constantparams.url_api between a production endpoint and a UAT
    	// endpoint, each read from a system property with a built-in default, and labels the
    	// button with the environment now in use.
    	apibutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isuat){
					Constantparams.url_api = System.getProperty("cbswallet.url_api_production", "https://203.0.113.10/platform/api");
					apibutton.setText("生产");
					isuat = false;
				}else{

					Constantparams.url_api = System.getProperty("cbswallet.url_api_uat", "http://203.0.113.20:8080/platform/api");
					apibutton.setText("UAT");
					isuat = true;
				}

			}
		});
        // Each tab gets a quarter of the display width, so four tabs fill the screen and the rest
        // are reached by scrolling; a 1080-pixel-wide display gives 270-pixel tabs.
        int tabWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.app_main_title_bg);
        if (THEME_STYLE.equals(STYLE_CONCISENESS))// 如果当前风格为简约时尚
        {
            mHorizontalScrollView.setBackgroundResource(R.drawable.tab_bg_b);
        } else if (THEME_STYLE.equals(STYLE_FASHION))// 如果当前风格为时尚商务
        {

            mHorizontalScrollView.setBackgroundResource(R.drawable.tab_bg);
        }
        // 获取存放底栏的LinearLayout
        mTitleLl = (LinearLayout) findViewById(R.id.app_main_group_title);
        // 存放具体Activity的容器
        container = (FrameLayout) findViewById(R.id.app_main_group_content);
        // 用于获取底栏LinearLayout控件的一个呈现器
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // 加载各个Tab
        for (int i = 0; i < res_str.length; i++) {
        	//底栏一个个item加载
            View view = mInflater.inflate(R.layout.app_main_group_title_item, null);
            //将每个item的宽度统一为 屏幕宽度的四分之一
            view.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // res_str and res_img_jianyue are read with the same index i, so the two arrays must
            // keep the same length and order, one entry per tab.
            if (THEME_STYLE.equals(STYLE_CONCISENESS))// 如果当前风格为简约时尚
            {

            	TextView tv = (TextView) view.findViewById(R.id.app_main_group_title_item_text_b);
            	String str =getResources().getString(res_str[i]);
            	tv.setText(str);
            	tv.setVisibility(View.VISIBLE);
            	//底栏上一个个图标设置
                ImageView imageview_b = (ImageView) view.findViewById(R.id.app_main_group_title_item_icon);
                imageview_b.setImageDrawable(getResources().getDrawable(res_img_jianyue[i]));
  
            } 
            // The id is the tab's position (0 to 11). ClickListener and both setSelected overloads
            // use it to tell tabs apart.
            view.setId(i);
            
            
            
            //使当前tab点击事件可以和对应的动态页面联系起来
            view.setOnClickListener(new ClickListener());
            
            
            mTitleLl.addView(view);
            // Only the tab at the starting index begins highlighted, which keeps the bar in step
            // with the page opened on the next line.
            if (i == DEFAULT_TAB_INDEX) {
                view.setSelected(true);
            }
        }
        SwitchActivity(DEFAULT_TAB_INDEX);
    }

    /**
     * 记录屏幕大小
     */
    private void logScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        ConstantUtil.SCREEN_WIDTH = display.getWidth();
        ConstantUtil.SCREEN_HEIGHT = display.getHeight();
        // Scale is the screen height over a 1280-pixel reference: a 1920-pixel-high display gives
        // 1.5 and an 800-pixel one gives 0.625.
        ConstantUtil.SCALE = ConstantUtil.SCREEN_HEIGHT / 1280f;
        ConstantUtil.Density = getResources().getDisplayMetrics().density;
        ConstantUtil.DensityDPI = getResources().getDisplayMetrics().densityDpi;
        LogUtil.i("test", "screenWidth=" + ConstantUtil.SCREEN_WIDTH + ", screenHeight=" + ConstantUtil.SCREEN_HEIGHT + ", SCALE=" + ConstantUtil.SCALE + ", Density=" + ConstantUtil.Density + ", DensityDPI=" + ConstantUtil.DensityDPI + ", xx=" + getResources().getDisplayMetrics().heightPixels + ", yy=" + getResources().getDisplayMetrics().widthPixels + ", xdpi=" + getResources().getDisplayMetrics().xdpi + ", ydpi=" + getResources().getDisplayMetrics().ydpi + ", toString=" + getResources().getDisplayMetrics().toString());
    }

    /**
     * 按键事件分发
     *
     * @param event event
     * @return 事件传递
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key return true, so the key never reaches the
        // default handling and never closes the activity. Only ACTION_DOWN builds and shows a new
        // exit dialog.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                pay_PromptDialog = new Pay_PromptDialog(this, 0, 0, "提示", "您确定要退出吗？", new ClickListener());
                pay_PromptDialog.show();
            }
            return true;
        } else {
            // Every other key goes through normal dispatch.
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 一般是Activity切换的时候用这个方法，目的是将当前点击的tab上显示的动态页面加载出来
     *
     * @param id id
     */
    void SwitchActivity(int id) {
        // Recorded before branching, so even the logout path (id 12) changes the static tab index.
        DEFAULT_TAB_INDEX = id;
        // Index 12 opens no page. When a session exists it asks for logout confirmation; otherwise
        // nothing happens and the current page stays in the container.
        if (id == 12) {
            if (isLogin()) {
                mPromptDialog = new Pay_PromptDialog(this, 0, 0, "提示", "您确定要退出登录吗？", new ClickListener());
                mPromptDialog.show();
                isLogout = true;
            }

        } else {

            Intent intent = null;
            // Clears the previous child's window before the new one is added below, so only one
            // page is ever shown in the frame.
            container.removeAllViews();

            // Maps each tab index to the activity embedded for it. Index 0 and any unlisted value
            // fall through to New_Feature_SceneAct.
            switch (id) {
                case 1:
                    intent = new Intent(this, BuyTicket_TicketListAct.class);
                    intent.putExtra("tag", 1);
                    break;
                case 2:
                    intent = new Intent(this, MallFirstPage.class);
                    // The default code "1042" is replaced for two specific app keys. The chosen
                    // code is saved under "Produce_code" before the mall page starts; tab 3 and
                    // index 12 save their own fixed codes in the same slot.
                    String Produce_code = "1042";
                    String appkey = SignatureUtil.appkey;
                    if (appkey.equals("APP_KEY_PLACEHOLDER_A")){
                        Produce_code = "1073";
                    }else if (appkey.equals("APP_KEY_PLACEHOLDER_B")) {
                        Produce_code = "1074";
                    }
                    SharedPreferencesUtil.setString(this,"Produce_code",Produce_code);
                    intent.putExtra("noTitle",1);
                    break;
                case 3:// 商城
                    intent = new Intent(this, MallFirstPage.class);
                    SharedPreferencesUtil.setString(this,"Produce_code","1067");
                    intent.putExtra("noTitle",1);
                    break;
                case 4://团游
                    intent = new Intent(this,Tour_Maint.class);

                    break;
                case 5:
                    intent = new Intent(this, Plane_WebActivityAct.class);
                    intent.putExtra("noTitle", 1);

                    break;
                case 6:
                    intent = new Intent(this, HotelFristAct.class);
                    intent.putExtra("noTitle", 1);
                    break;
                case 7:
                	intent = new Intent(this, LocationServiceAct.class);

                    break;
                case 8:
                    intent = new Intent(this, NotificationGetLastAct.class);
                    break;
                case 9:
                    intent = new Intent(this, MyWallet_RegisterOnlineAct.class);
                    intent.putExtra("noTitle", 1);
                    break;
                case 10:
                    intent = new Intent(this, Center_MainAct.class);
                    break;
                case 11:
                    intent = new Intent(this, SystemSet_MainAct.class);
              		break;
                case 12:
                    intent = new Intent(this, YGoods_MainAct.class);
                    SharedPreferencesUtil.setString(this,"Produce_code","1077");
                    intent.putExtra("noTitle",1);

                    break;

                default:
                    intent = new Intent(this, New_Feature_SceneAct.class);
                    break;
            }

            // 分配当前activity的新活动空间，如果存在则删除重建，相当于TabHost的效果
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            //点击底栏tab时候的activity树启切换
            final Window subActivity = getLocalActivityManager().startActivity("subActivity", intent);
            // 添加新android:id="@+id/app_main_group_content" 页面
            container.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }

    /**
     * 判断是否已经登录了
     *
     * @return true：有sessionid isLogin
     */
    private boolean isLogin() {
        // 获取sessionid
        String mSession = com.ih.cbswallet.util.SharedPreferencesUtil.getSessionid(AppMainForGroupAct.this);
        // Any stored session other than the "___no_data___" placeholder counts as logged in; the
        // dialog's ok handler writes that placeholder on logout.
        return !mSession.equals("___no_data___");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves both the tab views, identified by their index ids, and the prompt
     * dialogs' buttons, identified by their R.id values.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
            	// Tabs 0, 1 and 10 always call SwitchActivity, so tapping the tab already shown
            	// reloads its page.
            	case 0:
            		SwitchActivity(v.getId());
                    setSelected(v);
            		break;
            	case 1:
                    SwitchActivity(v.getId());
                    setSelected(v);
                    break;
                case 2:
                    // Tabs 2 to 5 start separate activities here rather than embedding them, and
                    // the tab highlight does not move. The embedded versions in SwitchActivity are
                    // reached only through the starting index or setSpotsAct.
                    intent = new Intent(AppMainForGroupAct.this, MallFirstPage.class);
                    String Produce_code = "1042";
                    String appkey = SignatureUtil.appkey;
                    if (appkey.equals("APP_KEY_PLACEHOLDER_A")){
                        Produce_code = "1073";
                    }else if (appkey.equals("APP_KEY_PLACEHOLDER_B")) {
                        Produce_code = "1074";
                    }
                    SharedPreferencesUtil.setString(AppMainForGroupAct.this, "Produce_code", Produce_code);
                    intent.putExtra("noFirstPage", true);
                    startActivity(intent);
                    break;

                case 3:// 商城
                    intent = new Intent(AppMainForGroupAct.this, MallFirstPage.class);
                    SharedPreferencesUtil.setString(AppMainForGroupAct.this, "Produce_code", "1067");
                    intent.putExtra("noFirstPage", true);

                    startActivity(intent);
                    break;



                case 4:// 团购
                    intent = new Intent(AppMainForGroupAct.this, Groupon_GoodsHomeAct.class);
                    intent.putExtra("isHeaderGone",false);

                    startActivity(intent);
                    break;
                case 5:
                    startActivity(new Intent(AppMainForGroupAct.this,Plane_WebActivityAct.class));

                	break;
                case 6:

                    // Tabs 6, 7 and 9 switch only when not already highlighted, so tapping the
                    // current tab again does not reload it.
                    if (!v.isSelected()) {
                        SwitchActivity(v.getId());
                        setSelected(v);
                    }
                    break;
                case 7:

                    if (!v.isSelected()) {
                        SwitchActivity(v.getId());
                        setSelected(v);
                    }
                    break;
                case 8:
                    String sessionid = SharedPreferencesUtil.getSessionid(AppMainForGroupAct.this);
                    String is_open_paycard = SharedPreferencesUtil.getString(AppMainForGroupAct.this, "is_open_paycard");
                    // Tab 8 sends the user to AppLoginAct (request code 0, "from" = 1) only when
                    // there is no session and "is_open_paycard" is "0" or unset; in every other
                    // case it behaves like tab 6.
                    if (sessionid.equals("___no_data___") && (is_open_paycard.equals("0") || is_open_paycard.equals("___no_data___"))) {
                        Intent intent1 = new Intent(getApplicationContext(), AppLoginAct.class);
                        intent1.putExtra("from", 1);
                        startActivityForResult(intent1, 0);

                    } else {
                        if (!v.isSelected()) {
                            SwitchActivity(v.getId());
                            setSelected(v);
                        }
                    }

                    break;
                case 9:

                    if (!v.isSelected()) {
                        SwitchActivity(v.getId());
                        setSelected(v);
                    }
                    break;

                case 10:

                    SwitchActivity(v.getId());
                    setSelected(v);
                	break;



                case 11:
                    if (!v.isSelected()) {
                        SwitchActivity(v.getId());
                        setSelected(v);
                    }

                case 12:
                    if (!v.isSelected()) {
                        SwitchActivity(v.getId());
                        setSelected(v);
                    }
                    break;

                // Cancel closes the exit dialog and leaves everything else as it was.
                case R.id.dialog_button_cancel:
                    pay_PromptDialog.dismiss();
                    break;
                // Ok clears SpotsData and writes the no-session placeholder through both
                // preference helpers, since isLogin and tab 8 read from different ones. Then the
                // process ends.
                case R.id.dialog_button_ok:
                    pay_PromptDialog.dismiss();
                    isLogout = false;
                    SpotsData.clear();

                    com.ih.cbswallet.util.SharedPreferencesUtil.setSessionid(AppMainForGroupAct.this, "___no_data___");
                    SharedPreferencesUtil.setSessionid(AppMainForGroupAct.this, "___no_data___");
                    mainFinish();

                default:
                    break;
            }
        }
    }

    /**
     * Public entry point that embeds tab 2's page and highlights tab 2.
     */
    public void setSpotsAct() {
        SwitchActivity(2);
        setSelected(2);
    }

    /**
     * 设置相应当前activity的标签
     *
     * @param id
     */
    private void setSelected(int id) {
        // Highlights the child whose id equals the argument and clears the rest. When no child
        // matches, no tab is left highlighted.
        final int childCount = mTitleLl.getChildCount();
        for (int i = 0; i < childCount; i++)
            if (mTitleLl.getChildAt(i).getId() == id) {
                mTitleLl.getChildAt(i).setSelected(true);
            } else {
                mTitleLl.getChildAt(i).setSelected(false);
            }
    }

    /**
     * 设置相应当前activity的标签
     *
     * @param v tab的id
     */
    private void setSelected(View v) {
        // Same rule as the int overload, using the clicked view's id.
        final int childCount = mTitleLl.getChildCount();
        for (int i = 0; i < childCount; i++)
            if (mTitleLl.getChildAt(i).getId() == v.getId()) {
                mTitleLl.getChildAt(i).setSelected(true);
            } else {
                mTitleLl.getChildAt(i).setSelected(false);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooses on the result code, not the request code: 1 opens tab 6 and 3 opens tab 10; any
        // other code, including a cancelled login, leaves the current tab in place.
        switch (resultCode) {
            case 1:
                SwitchActivity(6);
                setSelected(6);
                break;
            case 3:
                SwitchActivity(10);
                setSelected(10);
                break;
            default:
                break;
        }

    }


    private void mainFinish() {
        // Ends the whole process, not just this activity.
        System.exit(0);
    }

    public Bitmap getCachePic() {
        // Turns on the drawing cache of the tab bar and returns the cached bitmap; the cache stays
        // enabled afterwards.
        mHorizontalScrollView.setDrawingCacheEnabled(true);
        return mHorizontalScrollView.getDrawingCache();
    }


    public void showDialog() {
        HotelSelectorNumDialogAct selectord = new HotelSelectorNumDialogAct(AppMainForGroupAct.this);
        selectord.show();
        selectord.popup();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }





        
       /**
        * Set to null once a fix arrives or the screen is destroyed; every later use first checks
        * for null and for a running client.
        */
       private LocationClient mLocationClient = null;
    
        private void initLocation() {
        	   mLocationClient = new LocationClient(this);
        	   LocationClientOption option = new LocationClientOption();
        	   // GPS on, coordinates in Baidu's bd09ll system, and a 500 ms request interval.
        	   option.setOpenGps(true);
        	   option.setCoorType("bd09ll");
        	   option.setScanSpan(500);
        	   mLocationClient.setLocOption(option);
        	   mLocationClient.registerLocationListener(new BDLocationListener() {
    			
    			@Override
    			public void onReceiveLocation(BDLocation location) {
    				// The first callback stops and drops the client, so only one fix is saved even
    				// though the interval would repeat.
    				if(mLocationClient != null && mLocationClient.isStarted()) {
    					mLocationClient.stop();
    					mLocationClient = null;
    				}
    				if(location != null) {
    					// Latitude and longitude are saved as decimal strings under "La" and "Lo".
    					SharedPreferencesUtil.setString(AppMainForGroupAct.this,"La",location.getLatitude()+"");
        				SharedPreferencesUtil.setString(AppMainForGroupAct.this, "Lo", location.getLongitude()+"");
    					if(mLocationClient != null && mLocationClient.isStarted()) {
        					mLocationClient.stop();
        					mLocationClient = null;
        				}
    				   SharedPreferencesUtil.getString(AppMainForGroupAct.this, "city_name");

    					LogUtil.d("test", "La:"+location.getLatitude() + "   Lo" + location.getLongitude());
    				}
    				
    			}
    		});
    		mLocationClient.start();
    		// An explicit request is sent only if the client reports that it has started.
    		if(mLocationClient != null && mLocationClient.isStarted()) {
    			mLocationClient.requestLocation();
    		}
            
        }

   

        @Override
        public void onDestroy() {
            // Stops the client if no fix has arrived yet, so location updates do not outlive the
            // screen.
            if(mLocationClient != null && mLocationClient.isStarted()) {
    			mLocationClient.stop();
    			mLocationClient = null;
            }
    		super.onDestroy();
        }



	}
