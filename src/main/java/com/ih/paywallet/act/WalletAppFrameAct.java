/*
 * Abstract base activity that places every subclass layout inside a shared frame made of a header
 * bar (title, back and home buttons) and a content FrameLayout. onCreate must run first: it
 * inflates the frame, wires the two header buttons and applies colors and icons saved in shared
 * preferences, so a subclass's later setContentView call only adds its layout into
 * app_frame_content. Fragments are pushed into that same container with back-stack entries, and
 * both the header back button and the system back key pop one entry while more than one remains,
 * otherwise finishing the activity. The empty httpCallback is meant to be overridden by
 * subclasses.
 */
package com.ih.paywallet.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.frg.MyWallet_SettingsAct;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.Timer;

/**
 * 基本的界面框架
 * 
 */
public abstract class WalletAppFrameAct extends FragmentActivity implements
		HttpCallback {

	public Fragment curFragment;
	private ClickListener listener;
	LinearLayout headerLayout;
	TextView header_title;
	ImageButton app_home;
	ImageButton app_back;
	
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The super call bypasses the override below; going through the override here would look
		// up app_frame_content before the frame exists.
		super.setContentView(R.layout.wallet_app_frame);
		listener = new ClickListener();
		
		app_home = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		app_home.setOnClickListener(listener);
		app_back = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		app_back.setOnClickListener(listener);

		header_title = (TextView) findViewById(R.id.mallstore_app_header_title_tv);
		headerLayout = (LinearLayout) findViewById(R.id.mallstore_app_heder_layout);
		
		// A stored 0 or a missing key keeps the layout's own styling, so 0 works as "unset" and
		// can never be applied as a color or icon.
		int header_layout_color = SharedPreferencesUtil.getInt(WalletAppFrameAct.this,	"header_layout_color", 0);
		if (header_layout_color != 0) {
			headerLayout.setBackgroundColor(header_layout_color);
		}
		
		int header_title_color = SharedPreferencesUtil.getInt(WalletAppFrameAct.this,	"header_title_color", 0);
		if (header_title_color != 0) {
			header_title.setTextColor(header_title_color);
		}
		
		
		int app_home_icon = SharedPreferencesUtil.getInt(WalletAppFrameAct.this,"app_home_icon", 0);
		if (app_home_icon != 0) {
			app_home.setImageResource(app_home_icon);
			
		}
		int app_back_icon = SharedPreferencesUtil.getInt(WalletAppFrameAct.this,"app_back_icon", 0);
		if (app_back_icon != 0) {
			app_back.setImageResource(app_back_icon);	
		}
	}
	
	/**
	 * 设置标题左返回功能
	 * 
	 * @param listener
	 */
	protected void _setLeftBackListener(final View.OnClickListener listener) {
		// Replaces the shared ClickListener on the back button, so its pop-or-finish behaviour no
		// longer runs for that button.
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		btn.setOnClickListener(listener);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The subclass layout is inflated without a parent and added to the frame's content area;
		// the index argument FILL_PARENT is -1, which addView treats as "append at the end".
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(layoutResID, null);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.app_frame_content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		frameLayout.addView(content, FrameLayout.LayoutParams.FILL_PARENT,
				layoutParams);
	}

	/**
	 * 设置Header的标题
	 * 
	 * @param title
	 */
	public void _setHeaderTitle(String title) {
		header_title.setVisibility(View.VISIBLE);
		header_title.setText(title);
	}

	/**
	 * 设置标题栏可见
	 * 
	 * @return
	 */
	protected View _setHeaderVisible() {

		LinearLayout header = (LinearLayout) findViewById(R.id.mallstore_app_heder_layout);
		header.setVisibility(View.VISIBLE);
		return header;
	}

	/**
	 * 设置标题栏不可见
	 * 
	 * @return
	 */
	protected View _setHeaderGone() {

		headerLayout.setVisibility(View.GONE);
		return headerLayout;
	}

	/**
	 * 设置标题栏的背景
	 * 
	 * @param res
	 * @return
	 */
	protected View _setHeaderBackground(int res) {

		headerLayout.setBackgroundResource(res);
		return headerLayout;
	}

	private boolean flag = false;

	/**
	 * 左返回按钮不可见
	 */
	protected void _setLeftBackGone() {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_imagebtn);
		// INVISIBLE, unlike GONE, keeps the button's space in the header.
		btn.setVisibility(View.INVISIBLE);
		flag = true;
	}

	/**
	 * 右首页按钮不可见
	 */
	protected void _setRightHomeGone() {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置标题栏右按钮可见,并set任务和图片
	 * 
	 * @param res
	 * @param listener
	 */
	protected void _setRightHome(int res, final View.OnClickListener listener) {
		ImageButton btn = (ImageButton) findViewById(R.id.mallstore_app_back_home_imagebtn);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(listener);
		btn.setImageResource(res);
	}

	/**
	 * 设置标题栏右按钮为设置入口
	 */
	public void _setRightHomeMenu() {
		_setRightHome(
				R.drawable.wicon_setting,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								WalletAppFrameAct.this,
								MyWallet_SettingsAct.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * 显示快速提示
	 * 
	 * @param msg
	 */
	protected void _setShowToast(String msg) {
		PromptUtil.showToast(this, msg);
	}

	protected void clickShow() {

	}

	private static Timer timer;

	private final class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();

			if (viewId == R.id.mallstore_app_back_home_imagebtn) {
				ActUtil.showHome(WalletAppFrameAct.this);
			} else if (viewId == R.id.mallstore_app_back_imagebtn) {
				FragmentManager fragmentMgr = getSupportFragmentManager();
				// The first pushed fragment also counts as an entry, so with 2 entries one is
				// popped, and with 1 or 0 the activity finishes instead of leaving the container
				// empty.
				if (fragmentMgr != null && fragmentMgr.getBackStackEntryCount() > 1) {
					fragmentMgr.popBackStack();
				} else {
					finish();
				}
			}
		}
	}

	protected static final int Menu_ItemId_Exit = Integer.MIN_VALUE;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the image loader is set up again whenever any wallet screen
		// comes back to the front.
		ActUtil.initImageLoader(this);

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	public void ViewAnimationTop(View view){
		AnimationSet animationSetList = new AnimationSet(true);
		// Starts half of the view's own height below its place and slides up over 300 ms;
		// fillAfter keeps the end position.
		TranslateAnimation translateAnimation_in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation_in.setDuration(300);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		view.startAnimation(animationSetList);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	/**
	 * 按钮的动画效果
	 * @param view
	 */
	public void BtnAnimationIn(View view) {
		// 按钮的平移效果加载
		AnimationSet animationSetList = new AnimationSet(true);
		// Starts two of the view's own widths to the right and slides left into place over 300 ms.
		TranslateAnimation translateAnimation_in = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation_in.setDuration(300);
		animationSetList.addAnimation(translateAnimation_in);
		animationSetList.setFillAfter(true);
		view.startAnimation(animationSetList);
		animationSetList.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	/**
	 * 网络请求反馈数据
	 */
	@Override
	public void httpCallback(String reqUrl, String result) {

	}

	/**
	 * replace removes the fragments currently in the container, while addNextPage stacks the new
	 * one on top of them; curFragment is only set by these two methods, so after a pop it still
	 * names the last pushed fragment.
	 */
	public void toNextFragement(Fragment frg, Bundle bundle) {
		FragmentManager fragmentMgr = getSupportFragmentManager();
		curFragment = frg;

		FragmentTransaction ft = fragmentMgr.beginTransaction();
		
		// A null bundle leaves any arguments the fragment already has untouched.
		if (bundle != null) {
			frg.setArguments(bundle);
		}
		ft.replace(R.id.app_frame_content, curFragment);

		ft.addToBackStack(null);

		ft.commit();
	}

	public void addNextPage(Fragment frg, Bundle bundle) {

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = frg;
		curFragment = fragment;

		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.app_frame_content, fragment);
		ft.addToBackStack(null);
		ft.commit();

	}

	// 回到首页
	public void showHome() {

		FragmentManager fragmentMgr = getSupportFragmentManager();

		// Needs at least two back-stack entries; with entries A, B, C, popping B inclusively
		// removes B and C, leaving A as the page shown.
		FragmentManager.BackStackEntry stackEntry = fragmentMgr.getBackStackEntryAt(1);

		fragmentMgr.popBackStack(stackEntry.getId(),
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onBackPressed() {
		// Same one-entry rule as the header back button, so the hardware key and the header button
		// behave alike.
		FragmentManager fragmentMgr = getSupportFragmentManager();
		if (fragmentMgr != null && fragmentMgr.getBackStackEntryCount() > 1) {
			fragmentMgr.popBackStack();
		} else {
			finish();
		}

	}

	/**
	 * Hidden buttons are made INVISIBLE rather than GONE, so the title keeps its position in the
	 * header.
	 */
	public void setTitleButton(boolean left, boolean right) {
		if (left) {
			app_back.setVisibility(View.VISIBLE);
		} else {
			app_back.setVisibility(View.INVISIBLE);
		}
		if (right) {
			app_home.setVisibility(View.VISIBLE);
		} else {
			app_home.setVisibility(View.INVISIBLE);
		}
	}
}
