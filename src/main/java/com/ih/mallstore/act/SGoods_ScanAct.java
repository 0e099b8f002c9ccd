/*
 * Fragment for the scan tab: one button hands off to the camera through ActUtil, and the other
 * opens the detail screen for a typed product code. The detail screen is started from the host
 * activity with request code 0, so its result reaches that activity's onActivityResult rather than
 * this fragment's empty override.
 */
package com.ih.mallstore.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ih.mallstore.R;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.PromptUtil;

public class SGoods_ScanAct extends FragmentMallBase {

	Button toCaptrue;
	EditText goodCode;
	Button codebtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.codeimg) {
				ActUtil.toCamera(getActivity());
			} else if (id == R.id.codebtn) {
				// The code is trimmed, so input of only spaces counts as empty and shows the
				// prompt instead.
				String code = goodCode.getText().toString().trim();
				if(code.length()>0){
					Intent intent = new Intent(getActivity(),SGoods_DetailAct.class);
					ActUtil.setOriginalProductCode(getActivity());
					intent.putExtra("code", code);
					getActivity().startActivityForResult(intent, 0);
				}else{
					PromptUtil.showToast(getActivity(), "请输入商品编码");
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mallstore_fragment_goods_scan, container, false);
		
		toCaptrue = (Button) view.findViewById(R.id.codeimg);
		toCaptrue.setOnClickListener(listener);
		codebtn = (Button) view.findViewById(R.id.codebtn);
		goodCode = (EditText) view.findViewById(R.id.goodCode);
		codebtn.setOnClickListener(listener);
		setTouchView(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
}
