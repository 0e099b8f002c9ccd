/*
 * Shows and edits the user's profile. Creating the view requests the profile, and the reply fills
 * the name, message and avatar. Save sends the current texts together with the avatar URL held in
 * the field. setImageUrl replaces the avatar and saves at once with whatever text is in the
 * fields. When a setProfile reply arrives, a non-empty avatar is also copied to the "userImageUrl"
 * preference.
 */
package com.ih.paywallet.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ih.impl.base.HttpCallback;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.util.Constantparams;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.PhotoDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人资料：头像、姓名、签名。头像由PhotoDialog选取，MyWallet_SettingsAct裁剪上传后调用setImageUrl。
 * getProfile的data.userinfo带username、avatar、message。
 */
public class MyWallet_Profile extends FragmentBase implements HttpCallback {

	private ImageView avatarImg;
	private EditText nameEdt, messageEdt;
	private WalletHandler mHandler;
	/**
	 * Holds the avatar URL now shown; "" means none, so no image is loaded and the preference is
	 * left alone.
	 */
	private String avatar = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_wallet_profile, container, false);
		_setTitle("个人资料");
		avatarImg = (ImageView) view.findViewById(R.id.profile_avatar);
		nameEdt = (EditText) view.findViewById(R.id.profile_name);
		messageEdt = (EditText) view.findViewById(R.id.profile_message);
		avatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PhotoDialog(getActivity()).show();
			}
		});
		view.findViewById(R.id.profile_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arguments go in the order message, avatar, name. mHandler is assigned further
				// down, which works because clicks can only arrive after onCreateView returns.
				mHandler.setProfile(messageEdt.getText().toString(), avatar, nameEdt.getText().toString());
			}
		});
		// Built with this fragment as its callback, so the getProfile and setProfile replies come
		// to httpCallback below.
		mHandler = new WalletHandler(getActivity(), this);
		mHandler.getProfile();
		return view;
	}

	/**
	 * 头像上传完成，显示并保存
	 */
	public void setImageUrl(String url) {
		avatar = url;
		ImageLoader.getInstance().displayImage(url, avatarImg);
		// Needs onCreateView to have run first, since it uses avatarImg and mHandler.
		mHandler.setProfile(messageEdt.getText().toString(), avatar, nameEdt.getText().toString());
	}

	@Override
	public void httpCallback(String reqUrl, String result) {
		if (Constantparams.method_getProfile.equals(reqUrl)) {
			// userinfo is taken from the reply's data as a string, and each field is then read out
			// of it with getString.
			String userinfo = WalletJsonUtil.getString(WalletJsonUtil.getJSONData(result), "userinfo");
			nameEdt.setText(WalletJsonUtil.getString(userinfo, "username"));
			messageEdt.setText(WalletJsonUtil.getString(userinfo, "message"));
			avatar = WalletJsonUtil.getString(userinfo, "avatar");
			// An empty avatar skips loading, so the view keeps its layout image.
			if (avatar.length() > 0) {
				ImageLoader.getInstance().displayImage(avatar, avatarImg);
			}
		} else if (Constantparams.method_setProfile.equals(reqUrl)) {
			if (avatar.length() > 0) {
				SharedPreferencesUtil.setString(getActivity(), "userImageUrl", avatar);
			}
			PromptUtil.showToast(getActivity(), "保存成功");
		}
	}
}
