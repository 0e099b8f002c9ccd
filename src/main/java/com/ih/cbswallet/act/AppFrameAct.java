package com.ih.cbswallet.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsActivity;
import com.ih.cbswallet.bean.TicketBean;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;

import java.util.ArrayList;

/**
 * Base screen that puts every subclass layout inside a shared frame with a header bar holding back
 * and home buttons.
 */
public abstract class AppFrameAct extends GlbsActivity implements HttpCallback {

	private View headerLayout;

	/** frameType: the frame type the subclass asks for, 0, 1 or 2; every type gets the same frame. */
	public AppFrameAct(int frameType) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.app_frame);
		headerLayout = findViewById(R.id.app_heder_layout);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActUtil.showHome(AppFrameAct.this);
			}
		});
	}

	/** Subclass layouts go into the frame's content container and fill it. */
	@Override
	public void setContentView(int layoutResID) {
		View content = LayoutInflater.from(this).inflate(layoutResID, null);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.app_frame_content);
		frameLayout.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected View _setHeaderGone() {
		headerLayout.setVisibility(View.GONE);
		return headerLayout;
	}

	protected void _setRightHomeGone() {
		findViewById(R.id.app_back_home_imagebtn).setVisibility(View.INVISIBLE);
	}

	protected void _setLeftBackGone() {
		findViewById(R.id.app_back_imagebtn).setVisibility(View.INVISIBLE);
	}

	/** Replaces the default back listener, which otherwise finishes the activity. */
	protected void _setLeftBackListener(OnClickListener listener) {
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
	}

	protected void _setShowToast(String message) {
		PromptUtil.showToast(this, message);
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
	}

	public void KeyBoardCancle() {
		ActUtil.KeyBoardCancle(this);
	}

	/** The tickets in the cart (the pref "shopping"); empty when there are none. */
	public ArrayList<TicketBean> getCardData() {
		try {
			return JsonUtil.getTicketInfoByJson(SharedPreferencesUtil.getString(this, "shopping"));
		} catch (Exception e) {
			return new ArrayList<TicketBean>();
		}
	}
}
