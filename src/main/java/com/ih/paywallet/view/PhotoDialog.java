/*
 * Offers camera, album or cancel. Each choice first dismisses the dialog. Camera and album both
 * start an activity for result with request code 17 on the given Activity, so its onActivityResult
 * must tell the two apart.
 */
package com.ih.paywallet.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ih.paywallet.R;
import com.ih.paywallet.frg.MyWallet_SettingsAct;

import java.io.File;

/**
 * 选择图片：拍照（保存到/mnt/sdcard/test.jpg）或从相册选择，结果以请求码17回到所在的Activity。
 */
public class PhotoDialog extends Dialog {

	private static final int REQUEST_CODE = 17;

	private Activity mActivity;

	public PhotoDialog(Activity activity) {
		super(activity, R.style.dialog);
		mActivity = activity;
		setContentView(R.layout.photo_dialog);
		findViewById(R.id.photo_dialog_camera).setOnClickListener(listener);
		findViewById(R.id.photo_dialog_album).setOnClickListener(listener);
		findViewById(R.id.photo_dialog_cancel).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Because dismissal comes before any launch, the cancel button, which matches no
			// branch, just closes the dialog.
			dismiss();
			if (id == R.id.photo_dialog_camera) {
				// 拍照的结果不带数据，调用方从MyWallet_SettingsAct.headPath读取照片
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT points the camera at the file named by
				// MyWallet_SettingsAct.headPath.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyWallet_SettingsAct.headPath)));
				mActivity.startActivityForResult(intent, REQUEST_CODE);
			} else if (id == R.id.photo_dialog_album) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				// The album pick returns the chosen image's content Uri in the result data.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mActivity.startActivityForResult(intent, REQUEST_CODE);
			}
		}
	};
}
