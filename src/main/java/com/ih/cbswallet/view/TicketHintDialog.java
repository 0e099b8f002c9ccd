/*
 * Shows a top-anchored hint panel that slides down, then fetches booking tips over HTTP on a
 * background thread. When the response arrives, it fills a picture gallery with a point indicator
 * on the main thread through handler. The tip text and title follow the selected picture. code is
 * sent as a request parameter only when it is non-empty. cancel slides the panel back up over 600
 * ms and then dismisses; tapping clicklayout does the same.
 */
package com.ih.cbswallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.impl.http.GlbsNet;
import com.ih.impl.util.SignatureUtil;
import com.ih.cbswallet.adapter.GalleryOnePicAdapter;
import com.ih.cbswallet.bean.HintBean;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.mallstore.util.ImageUtil;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.impl.util.LogUtil;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;

public class TicketHintDialog extends Dialog {
	/**
	 * The slide distance in pixels, taken from ImageUtil.dip2px(context, 300). It is the offset
	 * for both the slide-in and the slide-out.
	 */
	int dis = 0;
	Activity context;
	private RelativeLayout layout;
	private EsayMovingGallery gallery;
	private TextView txt, hinttitle;
	private ScrollPoints points;
	private HintBean hintdata;
	private Window window = null;
	private String code = "";
	/**
	 * Created when the dialog is constructed, so it is bound to that thread's looper. The network
	 * thread posts its view updates through it.
	 */
	Handler handler = new Handler();

	public TicketHintDialog(Activity context, String code) {
		super(context, R.style.map_dialog);
		this.context = context;
		this.dis = ImageUtil.dip2px(context, 300);
		this.code = code;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_hint_dialog);
		setView();
		window = getWindow();
		// Turns off the window's own animation, so the only motion is the layout's slide.
		window.setWindowAnimations(0);
		// 设置显示动画
		WindowManager.LayoutParams wl = window.getAttributes();
		// The top gravity matches the slide, which starts above the panel's resting place.
		wl.gravity = Gravity.TOP;
		wl.width = ConstantUtil.SCREEN_WIDTH;
		// 设置显示位置
		setCanceledOnTouchOutside(true);
		// The request runs off the main thread. It writes hintdata, which the posted runnable then
		// reads.
		new Thread() {
			public void run() {
				HashMap<String, String> paramMap = new HashMap<String, String>();
				if (!code.equals("")) {
					paramMap.put("code", code);
				}
				// The request parameters are signed before doPost sends paramMap, so the signing
				// step has to come first.
				SignatureUtil.sign(context, Constantparams.url_api,
						Constantparams.method_getBookingTip, paramMap);
				HttpPost mHttpRequest = new HttpPost();
				String response = GlbsNet.doPost(mHttpRequest,
						Constantparams.url_api, paramMap);
				hintdata = JsonUtil.getHintByJson(response);
				LogUtil.i("test", response);
				// Views may only be touched on the UI thread, so all gallery and indicator setup
				// is posted through handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Sizes the indicator to the number of pictures, with the first picture
						// selected.
						points.initPoints(context, hintdata.pics.size(), 0);
						gallery.setAdapter(new GalleryOnePicAdapter(context,
								hintdata.getPics(), gallery));
						gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(
									AdapterView<?> parent,
									View view,
									int position,					
									long id) {
								// position indexes txts and titles in step with pics, so each list
								// needs at least as many entries as pics.
								txt.setText(hintdata.getTxts().get(position));
								hinttitle.setText(hintdata.getTitles().get(
										position));
								points.changeSelectedPoint(position);
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {

							}
						});
						// With zero or one picture there is nothing to page through, so the
						// indicator is hidden.
						if (hintdata.pics.size() < 2) {
							points.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();

	}

	/**
	 * Must run after setContentView. It looks up the views and starts the slide-in.
	 */
	public void setView() {
		RelativeLayout clicklayout = (RelativeLayout) findViewById(R.id.clicklayout);
		clicklayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		gallery = (EsayMovingGallery) findViewById(R.id.hintPics);
		layout = (RelativeLayout) findViewById(R.id.animelayout);
		// The y offset goes from -dis to 0; for example, with dis at 600 px the panel starts 600
		// px above its place and decelerates into it over 600 ms.
		TranslateAnimation trans = new TranslateAnimation(0, 0, -dis, 0);
		trans.setDuration(600);
		trans.setInterpolator(context,
				android.R.anim.decelerate_interpolator);
		layout.startAnimation(trans);

		txt = (TextView) findViewById(R.id.hinttxt);
		hinttitle = (TextView) findViewById(R.id.hinttitle);
		points = (ScrollPoints) findViewById(R.id.points);

	}

	@Override
	public void show() {
		// Skipped while the activity is finishing, as in PromptDialog.
		if (!context.isFinishing())
			super.show();
	}

	/**
	 * Dialog's own cancel is never called. The dialog is dismissed once the slide-out ends.
	 */
	@Override
	public void cancel() {
		// Plays the slide-in in reverse, from 0 to -dis. Outside touches (enabled by
		// setCanceledOnTouchOutside) and back presses also go through cancel, so they play this
		// slide-out as well.
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -dis);
		trans.setDuration(600);
		trans.setInterpolator(context,
				android.R.anim.decelerate_interpolator);
		layout.startAnimation(trans);
		trans.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismiss the dialog once the slide-out finishes
				dismiss();
			}
		});
	}
}
