/*
 * Shows a slide-up dialog that lists languages loaded through SharedPreferencesUtil and saves the
 * one the user confirms. onCreate loads the list, marks the stored language code as selected and
 * then builds the list. The adapter draws a checked icon only on the row whose index equals the
 * shared field selected. A row tap updates selected and redraws the list. Confirm stores the
 * chosen code, sets a flag on New_Feature_SpotslistAct, calls ActUtil.changeLanguage and slides
 * the panel away, while cancel only slides it away.
 */
package com.ih.cbswallet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.New_Feature_SpotslistAct;
import com.ih.cbswallet.bean.LanguageBean;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.ConstantUtil;
import com.ih.impl.util.LogUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class HotelSelectorNumDialogAct extends Dialog {
	
	/**
	 * -1 means no row is chosen: confirm refuses to save while it stays negative, and the adapter
	 * then draws every row unchecked.
	 */
	private int selected = -1;
	LinearLayout selectorlayout;
	Button btn_cancel;
	Button btn_confirm;
	ListView list;
	LayoutInflater factory;
	SortSelectorListener l;
	private MyAdapter myAdapter;
	private ArrayList<LanguageBean> datalist=new ArrayList<>();
	Context context;
	TextView tv_title;	

	public  HotelSelectorNumDialogAct(Context context) {
		super(context, R.style.dialog_selector);
		this.context = context;
		
	}
	public void setListener(SortSelectorListener l){
		this.l=l;	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sort_dialog_cbs);
		// Replaces the empty list from the field initialiser; setLanguage and the adapter both
		// read this list, so it has to be loaded before either runs.
		datalist = SharedPreferencesUtil.getInitLanguage(context);
		setLanguage();
		setView();
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.width = ConstantUtil.SCREEN_WIDTH;

	}
	//获取保存的是那种语言
	private void setLanguage() {
		String language=SharedPreferencesUtil.getString(getContext(),"language");
		// Checks every entry against the stored code with no break, so if two entries share a code
		// the later index wins; with no match selected stays -1.
		for (int i=0;i<datalist.size();i++){
			if (datalist.get(i).getCode().equals(language)){
				selected=i;
			}
		}
		
	}
	/**
	 * Must run after setContentView, since every findViewById here looks in that layout; one
	 * ClickLister instance serves both buttons and the row taps.
	 */
	public void setView(){
		ClickLister l = new ClickLister();
		selectorlayout = (LinearLayout) findViewById(R.id.sort_selectorlayout);
		btn_cancel = (Button)findViewById(R.id.sort_selector_cancel);
		btn_cancel.setOnClickListener(l);
		btn_confirm = (Button)findViewById(R.id.sort_selector_confirm);
		btn_confirm.setOnClickListener(l);
		tv_title = (TextView)findViewById(R.id.sort_selector_title);
		list = (ListView)findViewById(R.id.sort_selectorlist);
		myAdapter = new MyAdapter(context,datalist);
		list.setAdapter(myAdapter);
		list.setOnItemClickListener(l);
	}
	
	/**
	 * Needs setView to have run through onCreate first, because tv_title and list are still null
	 * before that.
	 */
	public void setData(String title,BaseAdapter adapter) {

		tv_title.setText(title);
		list.setAdapter(adapter);
		
	}
	
	/**
	 * Slides the panel up from ConstantUtil.SCREEN_HEIGHT pixels below its place to its laid-out
	 * position; selectorlayout is only set once onCreate has run.
	 */
	public void popup(){
		startAnimation(ConstantUtil.SCREEN_HEIGHT, 0,true);
	}

	/**
	 * 下接判断是否进行显示动画 true 显示 false 隐藏
	 */
	public void startAnimation(float starth, float endh, final boolean isOpen) {
		// Drops any slide still running so the new one starts cleanly from starth.
		selectorlayout.clearAnimation();
		// Only the y offset moves: popup passes (SCREEN_HEIGHT, 0) to rise into place, and the
		// buttons pass (0, panel height) to sink out of view.
		TranslateAnimation trans = new TranslateAnimation(0, 0, starth, endh);
		trans.setDuration(400);
		trans.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {
			}
			public void onAnimationRepeat(Animation arg0) {
			}
			// The dialog is cancelled only when a closing slide ends, so the panel stays visible
			// for the whole 400 ms.
			public void onAnimationEnd(Animation arg0) {
				if (!isOpen){
					cancel();
				}
			}
		});
		selectorlayout.setAnimation(trans);
		trans.start();
	}
	private class ClickLister implements View.OnClickListener,AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is the row index, the same index confirm later uses into datalist.
			selected = position;
			// Redraws the rows so the checked icon moves to the tapped row.
			myAdapter.notifyDataSetChanged();
		}
		@Override
		public void onClick(View v) {
			// Read at click time so the closing slide travels exactly the panel's current height.
			int viewheight=selectorlayout.getHeight();
			switch (v.getId()) {
			case R.id.sort_selector_confirm:
				//选择语言
				if (selected>=0){
					New_Feature_SpotslistAct.languageChange=true;
					// The save and ActUtil.changeLanguage run right after the closing slide
					// starts, not after it ends.
					startAnimation(0,viewheight, false);
					LogUtil.i("language: "+datalist.get(selected).getCode());
					//保存设置到下次
					SharedPreferencesUtil.setString(getContext(), "language",datalist.get(selected).getCode());
					//已选择语言，则切换界面显示语言
					ActUtil.changeLanguage(context);
				}else {
					PromptUtil.showToast(getContext(), "请选择语言");
				}
				break;
			case R.id.sort_selector_cancel:
				startAnimation(0,viewheight, false);
				break;
			}
		}	
	}
	
	//选择语言适配器
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater lf;
		/**
		 * Holds the list reference passed in from the dialog, so it shows exactly what onCreate
		 * loaded.
		 */
		private ArrayList<LanguageBean> datalist;
		/**
		 * One holder field is reused; each getView call reloads it from the row's tag before use,
		 * so it never carries a row across calls.
		 */
		private ListHolder mHolder;

		private MyAdapter(Context context,ArrayList<LanguageBean> datalist) {

			this.datalist=datalist;
			this.lf=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the LanguageBean at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Only new rows are inflated and get their two child views cached in a tag; recycled
			// rows take them back through getTag.
			if (convertView==null){
				convertView=lf.inflate(R.layout.app_select_item_layout,null);
				mHolder=new ListHolder();
				mHolder.mNameTv=(TextView)convertView.findViewById(R.id.app_select_item_tv_name);
				mHolder.mIsSelectIm=(ImageView)convertView.findViewById(R.id.app_select_item_iv);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ListHolder) convertView.getTag();
			}
			mHolder.mNameTv.setText(datalist.get(position).getName_foreign());
			// Compares against the dialog's selected field, so notifyDataSetChanged after a tap is
			// enough to move the mark.
			if (selected==position){
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_login_remember_sel);
			}else{
				mHolder.mIsSelectIm.setImageResource(R.drawable.app_login_remember_unsel);
			}

			return convertView;
		}

		class ListHolder{
			TextView mNameTv;
			ImageView  mIsSelectIm;
		}

	}
	
	public interface SortSelectorListener{
		public void finishwork(String data);
	}
}
