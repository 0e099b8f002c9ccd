/*
 * Builds the settings menu from parallel arrays of labels and icons. It inflates one row per entry
 * into two groups and gives each row a view id from a running counter. A single ClickListener maps
 * those ids to screens. The same listener is handed to the clear-cache confirmation dialog, where
 * it handles the OK and cancel buttons by their resource ids.
 */
package com.ih.cbswallet.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.mallstore.util.ActUtil;
import com.ih.cbswallet.view.Pay_PromptDialog;

public class SystemSet_MainAct extends AppFrameAct{
	
	/**
	 * Each label array must stay the same length as its drawable array, since the loops index both
	 * with the same i.
	 */
	private String module_c[] = {"关于","下载语音包","下载往哪地图","选择语言"};
	private String module_d[] = {"清理缓存"};
	private int module_drawable_c[] = {R.drawable.center_icon_about2,R.drawable.center_icon_voice,R.drawable.center_icon_voice,R.drawable.mutilan};
	private int module_drawable_d[] = {R.drawable.center_icon_clear};
	private LinearLayout moduleLl_c;
	private LinearLayout moduleLl_d;
	
	/**
	 * A running view id shared by both loops. Group c rows get 0 to 3 and the group d row gets 4,
	 * matching the switch in ClickListener; adding a c entry would shift the d id to 5.
	 */
	private int mIdTag = 0;
	private Pay_PromptDialog pay_PromptDialog;

	public SystemSet_MainAct() {
		super(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set);
		initView();
	}
	
	private void initView(){
		ClickListener listener = new ClickListener();
		findViewById(R.id.app_heder_layout).setVisibility(View.GONE);
		moduleLl_c = (LinearLayout)findViewById(R.id.center_main_ll_module_c);
		moduleLl_d = (LinearLayout)findViewById(R.id.center_main_ll_module_d);
		
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		for (int i = 0; i < module_c.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);
			RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			rl.setId(mIdTag);
			TextView tv = (TextView)view.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_c[i]);
			Drawable img = getResources().getDrawable(module_drawable_c[i]);
			// Icons are bounded to 40 by 40 first, because setCompoundDrawables uses the
			// drawable's bounds as already set.
			img.setBounds(0, 0, 40, 40);
			tv.setCompoundDrawables(img, null, null, null);
			// The last row of each group hides its divider.
			if (i+1 == module_c.length) {
				View tmpView = view.findViewById(R.id.center_main_item_iv_divider);
				tmpView.setVisibility(View.GONE);
			}
			moduleLl_c.addView(view);
			mIdTag++;
		}
		
		for (int i = 0; i < module_d.length; i++) {
			View view = mInflater.inflate(R.layout.center_main_item, null);
			RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.center_main_item_rl_layout);
			rl.setOnClickListener(listener);
			rl.setId(mIdTag);
			TextView tv = (TextView)view.findViewById(R.id.center_main_item_tv_name);
			tv.setText(module_d[i]);
			Drawable img = getResources().getDrawable(module_drawable_d[i]);
			img.setBounds(0, 0, 40, 40);
			tv.setCompoundDrawables(img, null, null, null);
			if (i+1 == module_d.length) {
				View tmpView = view.findViewById(R.id.center_main_item_iv_divider);
				tmpView.setVisibility(View.GONE);
			}
			moduleLl_d.addView(view);
			mIdTag++;
		}
		
	}
	
	private class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 0:
				ActUtil.forwardAct(SystemSet_MainAct.this, SystemSet_AboutAct.class);
				break;
			case 1:
				ActUtil.forwardAct(SystemSet_MainAct.this, SystemSet_VoiceMainAct.class);
				break;
			case 2:
				ActUtil.forwardAct(SystemSet_MainAct.this, LocationService_MapCache.class);
				break;
			case 3:
				startActivity(new Intent(SystemSet_MainAct.this, ChooseLanguage.class));
				break;
			case 4:
				// The dialog receives a new ClickListener, so its button clicks come back to this
				// switch and reach the dialog_button cases. The field keeps the dialog so those
				// cases can dismiss it.
				pay_PromptDialog = new Pay_PromptDialog(SystemSet_MainAct.this, 0, 0, "提示", "是否清理缓存?", new ClickListener());
				pay_PromptDialog.show();
				break;
			case R.id.dialog_button_cancel:
				pay_PromptDialog.dismiss();
				break;
			case R.id.dialog_button_ok:
				ActUtil.del_sdCard();
				pay_PromptDialog.dismiss();
				break;
			
			default:
				break;
			}
		}
	}	
}
