/*
 * Abstract base activity that puts every subclass layout inside a shared frame with a header
 * (title, back and home buttons) that is restyled from integer preferences. setContentView is
 * overridden to inflate into the frame's content area, so subclasses call it after super.onCreate.
 * MallData's cart, recent, address and invoice collections are written to the saved state and read
 * back only when a static flag shows the process was recreated. When the "is_start" preference is
 * "1", resume, focus changes and touch down/up each call MyTime's setTime. onActivityResult sets
 * needRefresh from whether the returned intent carries a "needRefresh" extra.
 */
package com.ih.mallstore.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.MyTime;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.R;
import com.ih.mallstore.bean.MallData;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.mallstore.yoox.Yoox_SearchAct;

import java.util.ArrayList;

public abstract class SMallAppFrameAct extends FragmentActivity {

	ImageButton app_home;   
	ImageButton app_back;
	TextView header_title;
	LinearLayout headerLayout;
	
	private ClickListener listener;
	// Static state survives as long as the process does, so it shows whether MallData is still live.
	private static boolean mallDataLive = false;
	/**
	 * True only for the first instance created while mallDataLive was still false;
	 * onRestoreInstanceState reads it.
	 */
	private boolean restoreMallData;

	protected static final int Menu_ItemId_Exit = Integer.MIN_VALUE;
	/**
	 * Set true when the back or home button is hidden, false when home is shown again, or directly
	 * through _setFlag.
	 */
	protected boolean  flag=false;
	/**
	 * Starts true; after each activity result it is true only if the result carries a
	 * "needRefresh" extra.
	 */
	protected boolean needRefresh=true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the process is killed and the activity restored, the static field is false again,
		// so this instance restores MallData; a second activity in the same process sees true and
		// restores nothing.
		restoreMallData = !mallDataLive;
		mallDataLive = true;
		// The superclass method is called because the override below adds views to the frame,
		// which does not exist until this layout is set.
		super.setContentView(R.layout.mallstore_app_frame);
		ActUtil.initImageLoader(this);
		listener = new ClickListener();
		app_home = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		app_home.setOnClickListener(listener);
		app_back = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		app_back.setOnClickListener(listener);
		header_title = (TextView) findViewById(R.id.mallstore_app_header_title_tv);
		headerLayout = (LinearLayout) findViewById(R.id.mallstore_app_heder_layout);
		// A stored value of 0 means unset and keeps the layout default; other values are used as
		// colour ints or drawable ids as they are.
		int  header_layout_color=SharedPreferencesUtil.getInt(SMallAppFrameAct.this,"header_layout_color",0);
		if(header_layout_color!=0){
			headerLayout.setBackgroundColor(header_layout_color);
		}
		int       header_title_color=SharedPreferencesUtil.getInt(SMallAppFrameAct.this,"header_title_color",0);
		if(header_title_color!=0){
			header_title.setTextColor(header_title_color);
		}
		int       app_home_icon=SharedPreferencesUtil.getInt(SMallAppFrameAct.this,"app_home_icon",0);
		if(app_home_icon!=0){
			app_home.setImageResource(app_home_icon);
		}
		int       app_back_icon=SharedPreferencesUtil.getInt(SMallAppFrameAct.this,"app_back_icon",0);
		if(app_back_icon!=0){
			app_back.setImageResource(app_back_icon);
		}
		
	}
	/**
	 * Replaces the default back handler, which finishes the activity.
	 */
	protected void _setLeftBackListener(OnClickListener listener){
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		btn.setOnClickListener(listener);
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = factory.inflate(layoutResID, null);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.app_frame_content);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		frameLayout.addView(content, LayoutParams.MATCH_PARENT, layoutParams);
	}

	protected void _setHeaderTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.mallstore_app_header_title_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(title);
	}
	protected View _setHeaderVisible() {
		LinearLayout rl=(LinearLayout)findViewById(R.id.mallstore_app_heder_layout);
		rl.setVisibility(View.VISIBLE);
		return rl;

	}
	protected void _setHeaderBackground(int res) {
		// The 3dp top padding is converted to pixels for this screen's density.
		headerLayout.setPadding(0, ImageUtil.dip2px(this, 3), 0, 0);
		headerLayout.setBackgroundResource(res);
	}
	protected View _setHeaderGone() {
		headerLayout.setVisibility(View.GONE);
		return headerLayout;

	}
	protected View _setHeaderBackgroundResource(int resid) {
		headerLayout.setBackgroundResource(resid);
		return headerLayout;

	}



	protected void _setContentTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.app_frame_content_title);
		tv.setVisibility(View.VISIBLE);
		tv.setText(title);
		
	}

	/**
	 * INVISIBLE keeps the button's layout space, unlike GONE.
	 */
	protected void _setLeftBackGone() {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		btn.setVisibility(View.INVISIBLE);
		flag=true;
	}

	protected void _setRightHomeGone() {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn.setVisibility(View.INVISIBLE);
		flag=true;
	}
	protected void _setFlag(Boolean flag) {
		this.flag=flag;
	}
	

	protected void _setRightHome(int res,OnClickListener listener) {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(listener);
		btn.setImageResource(res);
	}
	/**
	 * Turns the home button into a search icon that opens Yoox_SearchAct.
	 */
	protected void _setRightSearch() {
		_setRightHome(R.drawable.icon_query_money_sel,new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SMallAppFrameAct.this, Yoox_SearchAct.class));

			}
		});
	}
	protected void _setRightHomeShown() {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn.setVisibility(View.VISIBLE);
		flag=false;
	}
	protected void _setShowToast(String message){

		PromptUtil.showToast(this, message);
	}
	
	/**
	 * Empty hook that subclasses can override.
	 */
	protected void clickShow() {}

	

	private final class ClickListener implements OnClickListener {

		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.mallstore_app_back_home_imagebtn) {
				ActUtil.showHome(SMallAppFrameAct.this);
			} else if (id == R.id.mallstore_app_back_imagebtn) {
				SMallAppFrameAct.this.finish();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		ActUtil.initImageLoader(this);
		// The timer is reset only when "is_start" equals "1".
		if (SharedPreferencesUtil.getString(this, "is_start").equals("1")) {
			clazzTime();
			LogUtil.i("DemoTest", "small is_start");

	
		}
	}
	private void clazzTime(){
		MyTime.getInstance(this, 5).setTime();
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtil.i("DemoTest", "onAttachedToWindow  is start....");

	}

	/**
	 * Slides the view up from half its own height below into place over 300 ms; setFillAfter keeps
	 * the final position.
	 */
	public void ViewAnimationTop(View view) {
		AnimationSet animationSetList = new AnimationSet(true);
		TranslateAnimation translateAnimation_in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation_in.setDuration(300);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		view.startAnimation(animationSetList);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
	}

	/**
	 * Slides the view in from two of its own widths to the right over 300 ms and holds the end
	 * position.
	 */
	public void BtnAnimationIn(View view) {
		AnimationSet animationSetList = new AnimationSet(true);
		TranslateAnimation translateAnimation_in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation_in.setDuration(300);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		view.startAnimation(animationSetList);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
	}
	 /**
	  * The four MallData collections are written as Serializable, so process death does not lose
	  * them.
	  */
	 public void onSaveInstanceState(Bundle savedInstanceState) {
		 savedInstanceState.putSerializable("cart", MallData.cart);
		 savedInstanceState.putSerializable("recent", MallData.recent);
		 savedInstanceState.putSerializable("addressList", MallData.addressList);
		 savedInstanceState.putSerializable("addressInvoice", MallData.addressInvoice);
		  super.onSaveInstanceState(savedInstanceState);
		 
	  }

	  // 这个是在onStart之后，用来从bundle中恢复数据
	  public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	   
	    // Only restored when the process was recreated; otherwise the live MallData is newer.
	    // cart and addressList are replaced by the restored objects. recent and addressInvoice are
	    // cleared and refilled in place, so existing references to those two lists stay valid.
	    if (restoreMallData) {
	    // cart and addressList take the restored objects, while recent and addressInvoice are
	    // cleared and refilled in place.
	    MallData.cart=(ArrayList)savedInstanceState.getSerializable("cart");
	    MallData.recent.clear();
	    MallData.recent.addAll((ArrayList)savedInstanceState.getSerializable("recent"));
	    MallData.addressList=(ArrayList)savedInstanceState.getSerializable("addressList");
	    MallData.addressInvoice.clear();
	    MallData.addressInvoice.addAll((ArrayList)savedInstanceState.getSerializable("addressInvoice"));
	    }
	  }
	  
	  
	  @Override
	  public void onWindowFocusChanged(boolean hasFocus) {
		  super.onWindowFocusChanged(hasFocus);
		  if (SharedPreferencesUtil.getString(this, "is_start").equals("1")) {
			  clazzTime();
		  }
		  LogUtil.i("DemoTest", "onWindowFocusChanged--");
		} 
	  
	  @Override
	  public boolean dispatchTouchEvent(MotionEvent ev) {
		  // Only down and up reset the timer, so a drag counts as two events and not one per move.
		  switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (SharedPreferencesUtil.getString(this, "is_start").equals("1")) {
				clazzTime();
			}
			LogUtil.i("DemoTest", "onTouchEvent--");
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Any result without the extra, including a null intent from a cancelled activity, clears
	// needRefresh.
	if (data!=null&&data.hasExtra("needRefresh")) {
		needRefresh=true;
	}else {
		needRefresh=false;
	}
}

}
