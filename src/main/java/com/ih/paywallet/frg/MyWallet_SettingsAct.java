/*
 * Hosts the `MyWallet_Settings` fragment and runs the avatar image flow. A pick or capture result
 * (request 17) is decoded, rotated and scaled to the screen. It is then saved on a worker thread,
 * and `handler` hands the saved name back on the main thread and starts the system crop. The crop
 * result (request 34) gets rounded corners, is saved under that same name and is uploaded by
 * `UploadTask`. The resulting URL goes to the current fragment. `phoneTxtName` and
 * `progressDialog` carry state from the first step to the second, so request 34 relies on request
 * 17 having run first.
 */
package com.ih.paywallet.frg;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.paywallet.R;
import com.ih.paywallet.act.WalletAppFrameAct;
import com.ih.paywallet.upyun.UploadTask;
import com.ih.paywallet.util.ConstantUtil;
import com.ih.mallstore.util.FileUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.mallstore.util.PromptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MyWallet_SettingsAct extends WalletAppFrameAct {
	private Bitmap myBitmap;
	private Dialog progressDialog;
	String phoneTxtName = "";
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Read when the result carries no data, and used for the rotation of camera shots.
	 */
	public static final String headPath = "/mnt/sdcard/test.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_register_online_act);
		toNextFragement(new MyWallet_Settings(), null);
	}

	/**
	 * 调起系统系统截取影响
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// Code 34 routes the crop result to the second branch of `onActivityResult`.
		startActivityForResult(intent, 34);
	}

	/**
	 * 上传头像图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();
		if (requestCode == 17) {
			if (resultCode != RESULT_OK) {
				return;
			}
			progressDialog = ProgressDialog.show(this, "", "处理中。。");
			int degree = 0;
			try {
				if (data != null) {
					Uri originalUri = data.getData();
					if (originalUri != null && originalUri.toString().length() > 0) {
						// 获得图片的uri
						// 将图片内容解析成字节数组
						byte[] mContent = ImageUtil.readStream(resolver.openInputStream(Uri.parse(originalUri.toString())));
						// 将字节数组转换为ImageView可调用的Bitmap对象
						myBitmap = ImageUtil.getPicFromBytes(mContent, null);
						// A decoded image wider than it is tall gets a 90-degree turn.
						if (myBitmap.getWidth() > myBitmap.getHeight()) {
							degree = 90;
						}
					} else {
						myBitmap = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						// 拍摄的照片进行旋转矫正
						degree = ImageUtil.readPictureDegree(headPath);
					}
				} else {
					// With no result data, the image is loaded from `headPath` and the rotation is
					// read from that same file.
					myBitmap = ImageUtil.getSavedDrawable(headPath, this);
					// 拍摄的照片进行旋转矫正
					degree = ImageUtil.readPictureDegree(headPath);
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				PromptUtil.showToast(this, "获取图片失败");
				return;
			}
			// Stops when decoding gave no usable bitmap, so the matrix steps never see null.
			if (myBitmap == null || myBitmap.isRecycled()) {
				progressDialog.dismiss();
				return;
			}
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			int width = myBitmap.getWidth();
			int height = myBitmap.getHeight();
			// 计算缩放比例
			float sx = 0;
			if (width > height) {
				sx = (float) ConstantUtil.getWidth(this) / width;
			} else {
				sx = (float) ConstantUtil.getHeight(this) / height;
			}
			// 设置缩放比例
			matrix.postScale(sx, sx);
			// 建立新的bitmap，其内容是对原bitmap的缩放后的图
			final Bitmap newResizeBmp = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, true);
			// `createBitmap` can return the source itself when nothing changes, so the source is
			// recycled only when a new bitmap was made.
			if (myBitmap != null && newResizeBmp != myBitmap) {
				myBitmap.recycle();
			}
			final String phoneTxt = SharedPreferencesUtil.getString(this, "phone");
			// Saves off the main thread under phone number plus current time. The name then goes
			// back through `handler`, which runs on the main thread where it was created.
			new Thread() {
				@Override
				public void run() {
					super.run();
					String picName = phoneTxt + System.currentTimeMillis();
					FileUtil.saveBitmap(newResizeBmp, picName, MyWallet_SettingsAct.this);
					Message msg = new Message();
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("phoneTxt", picName);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			}.start();
		} else if (requestCode == 34) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Reuses the dialog made in the request 17 branch.
					progressDialog.show();
					Bitmap photo = extras.getParcelable("data");
					Bitmap out = ImageUtil.toRoundCorner(photo, 15.0f);
					// Saves under `phoneTxtName`, set by `handler`, so the uploaded file keeps the
					// name chosen in the first step.
					FileUtil.saveBitmap(out, phoneTxtName, this);
					File file = FileUtil.getFile(phoneTxtName + ".png", this);
					new UploadTask(new UploadTask.UploadCallBack() {
						@Override
						public void onSuccess(String result) {
							progressDialog.dismiss();
							// The upload result is appended to the image host (a setting) to form
							// the avatar URL.
							String picUrl = System.getProperty("paywallet.url_upyun", "http://127.0.0.1:8080") + result;
							LogUtil.d("totp", picUrl);
							((MyWallet_Profile) curFragment).setImageUrl(picUrl);
						}

						@Override
						public void onFailed() {
							PromptUtil.singleButtonDialog(MyWallet_SettingsAct.this, "提示", "图片上传失败!");
							progressDialog.dismiss();
						}
					}).execute(file, phoneTxtName + ".png");
				}
			}

		}
	}

	/**
	 * Stores the saved name for the crop step, closes the dialog, then opens the saved ".png" in
	 * the crop screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final String phoneTxt = msg.getData().getString("phoneTxt");
			phoneTxtName = phoneTxt;
			File file = FileUtil.getFile(phoneTxt + ".png", MyWallet_SettingsAct.this);
			progressDialog.dismiss();
			startPhotoZoom(Uri.fromFile(file));
		}
	};
}
