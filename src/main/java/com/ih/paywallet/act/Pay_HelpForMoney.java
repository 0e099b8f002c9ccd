/*
 * Builds a screen that sends a bill, either to one wallet user found by mobile number or as a
 * public bill, with up to a row of uploaded photos attached. Submitting a private bill first asks
 * WalletHandler to look the number up, and httpCallback then picks the matching account, showing a
 * chooser when several share the number. Photos go through onActivityResult in order: request 17
 * delivers the raw image, a worker thread saves a scaled copy, the Handler starts the crop for
 * request 34, and the cropped file is uploaded. Each uploaded URL is kept in urls, which both
 * submit calls send with the bill.
 */
package com.ih.paywallet.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.paywallet.R;
import com.ih.paywallet.bean.PayWalletNameBean;
import com.ih.paywallet.handler.WalletHandler;
import com.ih.paywallet.upyun.UploadTask;
import com.ih.mallstore.util.ActUtil;
import com.ih.paywallet.util.CashTextWatcher;
import com.ih.paywallet.util.ConstantUtil;
import com.ih.paywallet.util.Constantparams;
import com.ih.mallstore.util.FileUtil;
import com.ih.mallstore.util.ImageUtil;
import com.ih.paywallet.util.NewNumberKeyboardUtil;
import com.ih.mallstore.util.PromptUtil;
import com.ih.paywallet.util.WalletJsonUtil;
import com.ih.paywallet.view.PhotoDialog;
import com.ih.paywallet.view.WalletViewDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class Pay_HelpForMoney extends WalletAppFrameAct{
	EditText cashEdt,phoneNumEdt,commentEdt;
	Button submitBtn;
	View checkbox2,checkbox2Icon,checkbox1Icon;
	private ArrayList<PayWalletNameBean> payWalletNameBeans = new ArrayList<PayWalletNameBean>();
	/**
	 * Only the click listener changes this, and the submit branch reads it to choose between the
	 * phone lookup and the public bill.
	 */
	private int checkpos = 1;//1发给指定手机号，2公开账单
	/**
	 * Set by the Handler once the scaled image is saved; the crop result for request 34 reads it,
	 * so it must already be set when that result arrives.
	 */
	private String picName = "";
	@Override
	public void httpCallback(String url, String json){
		if(Constantparams.method_queryContactByPhone.equals(url)){
			payWalletNameBeans = WalletJsonUtil.getContactByPhone(json);
			// An empty result means no wallet account uses the number, which gets the same dialog
			// as an account that is not opened.
			if(payWalletNameBeans.size()>0){
				if(payWalletNameBeans.size()==1){
					PayWalletNameBean bean = payWalletNameBeans.get(0);
					String numberPhone = bean.getPhone();
					String status = bean.getWallet_status();
					if("1".equals(status)){//正常可以转账
						mHandler.submitPrivateBill(ActUtil.getCashs(cashEdt.getText().toString()), commentEdt.getText().toString(), bean.getPhone(), urls,bean.getName(),bean.getUsercode());
					}else if("2".equals(status)){//不能用
						new WalletViewDialog(this, numberPhone, "\u624b\u673a\u94f6\u884c\u4e0d\u80fd\u7528").show();
					}else{//没开通
						new WalletViewDialog(this, numberPhone, "\u6ca1\u6709\u5f00\u901a\u624b\u673a\u94f6\u884c").show();
					}
					
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("\u8be5\u624b\u673a\u53f7\u7ed1\u5b9a\u591a\u4e2a\u8d26\u53f7\uff0c\u8bf7\u9009\u62e9");
					// One slot longer than the match list; the extra last entry is the one the
					// click handler below treats as a no-op.
					CharSequence[] items = new CharSequence[payWalletNameBeans.size()+1];
					for(int i=0; i<payWalletNameBeans.size(); i++){
						items[i] = "("+ActUtil.hideName(payWalletNameBeans.get(i).getName())+") "+payWalletNameBeans.get(i).getPhone();
					}
					items[payWalletNameBeans.size()]="\u53d6\u6d88";
					builder.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which equals the list size only for that extra last entry, so
							// nothing is submitted.
							if(which == payWalletNameBeans.size()){
								return;
							}else{
								PayWalletNameBean bean = payWalletNameBeans.get(which);
								// Unlike the single-match branch above, a status other than 0, 1
								// or 2 here shows nothing.
								if(bean.getWallet_status().equals("1")){
									mHandler.submitPrivateBill(ActUtil.getCashs(cashEdt.getText().toString()), commentEdt.getText().toString(), bean.getPhone(), urls,bean.getName(),bean.getUsercode());
								}else if(bean.getWallet_status().equals("0")){
									new WalletViewDialog(Pay_HelpForMoney.this, bean.getPhone(), "\u6ca1\u6709\u5f00\u901a\u624b\u673a\u94f6\u884c").show();
								}else if(bean.getWallet_status().equals("2")){
									new WalletViewDialog(Pay_HelpForMoney.this, bean.getPhone(), "\u624b\u673a\u94f6\u884c\u4e0d\u80fd\u7528").show();
								}
							}
						}
					});
					alert = builder.create();
					alert.show();
				}
			}else{
				new WalletViewDialog(Pay_HelpForMoney.this, phoneNumEdt.getText().toString(), "\u6ca1\u6709\u5f00\u901a\u624b\u673a\u94f6\u884c").show();
			}
            
		}else{
			// The dialog cannot be cancelled, so its button is the only way out, and it closes
			// this activity.
			wdailog = new WalletViewDialog(Pay_HelpForMoney.this, "\u63d0\u793a", "\u8d26\u5355\u5df2\u53d1\u9001", "\u786e\u5b9a", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					wdailog.dismiss();
					finish();
				}
			});
			wdailog.setCancelable(false);
            wdailog.show();
		}
	}
	WalletHandler mHandler;
 
    ImageLoader imageloader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_helpformoney);
		// Four thumbnails share one row after a 30dp side allowance and 6px for margins; if
		// getWidth returns 1080 and dip2px returns 90, each tile is (1080-90-6)/4 = 246px square.
		imgItemWidth = (ConstantUtil.getWidth(this)-ImageUtil.dip2px(this, 30)-6 )/4;
		 imageloader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(this);
		initView();
		// Created after initView; it is only used from clicks and callbacks, which come later.
		mHandler = new WalletHandler(this, this);
		_setHeaderTitle("\u53d1\u8d26\u5355");
	}
	private void initView(){
		checkbox2 = findViewById(R.id.checkbox2);
		checkbox2Icon = findViewById(R.id.checkbox2Icon);
		checkbox2.setOnClickListener(listener);
		checkbox1Icon = findViewById(R.id.checkbox1Icon);
		checkbox1Icon.setOnClickListener(listener);
		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(listener);
		findViewById(R.id.toContact).setOnClickListener(listener);
		cashEdt = (EditText) findViewById(R.id.cashEdt);
		// The TextView passed here is never added to the layout, so anything the watcher writes to
		// it stays off screen.
		cashEdt.addTextChangedListener(new CashTextWatcher("50000", cashEdt, new TextView(this)));
		commentEdt = (EditText) findViewById(R.id.commentEdt);
		phoneNumEdt = (EditText) findViewById(R.id.phoneNumEdt);
		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
		// Starts the image row with only the add tile.
		setAddView();
	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int i = v.getId();
			// The two checkboxes act like radio buttons: tapping the option already chosen changes
			// nothing.
			if(i == R.id.checkbox1Icon){
				if(checkpos==2){
					checkpos = 1;
					checkbox1Icon.setBackgroundResource(R.drawable.wallet_check_box);
					checkbox2Icon.setBackgroundResource(R.drawable.wallet_uncheck_box);
				}
				
			}else if(i == R.id.checkbox2){
				if(checkpos==1){
					checkpos = 2;
					checkbox1Icon.setBackgroundResource(R.drawable.wallet_uncheck_box);
					checkbox2Icon.setBackgroundResource(R.drawable.wallet_check_box);
				}
			}else if(i == R.id.submitBtn){
				// Checks run in order and stop at the first failure: amount present, amount not
				// zero, then the mode-specific checks.
				if(ActUtil.setNumLengthForWalletCash(cashEdt.getText().toString())){
					new WalletViewDialog(Pay_HelpForMoney.this, "\u63d0\u793a", "\u8bf7\u8f93\u5165\u91d1\u989d").show();
				}else if(Double.valueOf(cashEdt.getText().toString())==0){
					new WalletViewDialog(Pay_HelpForMoney.this, "\u63d0\u793a", "\u8f93\u5165\u91d1\u989d\u5fc5\u987b\u5927\u4e8e0").show();
				}else if(checkpos==1){
					String userphone = SharedPreferencesUtil.getString(getApplicationContext(), "phone");
					// The number must be non-empty, pass isCellphone and be exactly 11 characters
					// long.
					if(StringUtils.isEmptyEditText(phoneNumEdt)
							||!ActUtil.isCellphone(phoneNumEdt.getText().toString())
							||phoneNumEdt.getText().toString().length()!=11){
						new WalletViewDialog(Pay_HelpForMoney.this, "\u63d0\u793a", "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7").show();
					}else if(phoneNumEdt.getText().toString().equals(userphone)){
						new WalletViewDialog(Pay_HelpForMoney.this, "\u63d0\u793a", "\u8bf7\u52ff\u8f93\u5165\u5f53\u524d\u5e10\u53f7\u7684\u624b\u673a\u53f7").show();
					}else{
						// Submission is deferred: the bill is sent from httpCallback once the
						// lookup returns.
						mHandler.queryContactByPhone(phoneNumEdt.getText().toString());
					}
				}else{
					// A public bill needs no recipient; urls may be empty when no photo was added.
					mHandler.submitPublicBill(ActUtil.getCashs(cashEdt.getText().toString()), commentEdt.getText().toString(), urls);
				}
			}else if(i == R.id.toContact){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				// The picked contact comes back under request code 4 in onActivityResult.
				startActivityForResult(intent, 4);
			}
			
		}
	};
	private LayoutInflater inflater;
	private Bitmap myBitmap;
	private Dialog progressDialog;
	private LinearLayout imageLayout ;
	private View addIconView ;
	int imgItemWidth =0;
	/**
	 * Filled only by seImageView and emptied one entry at a time by the delete dialog.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	WalletViewDialog wdailog ;
	AlertDialog alert;
	/**
	 * Appends the add tile at the end of the image row; a tap opens PhotoDialog to choose a
	 * picture.
	 */
	private void setAddView(){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imgItemWidth, imgItemWidth);
		llp.rightMargin = 2;
		addIconView = inflater.inflate(R.layout.bill_image_item, null);
		ImageView img = (ImageView) addIconView.findViewById(R.id.img);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		img.setImageResource(R.drawable.b2_first_add);
		imageLayout.addView(addIconView,llp);
		addIconView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new PhotoDialog(Pay_HelpForMoney.this).show();
			}
		});
	}
	/**
	 * Records the uploaded URL, then removes the add tile, appends the thumbnail and re-adds the
	 * tile, so the add tile always stays last.
	 */
	private void  seImageView(final String imgUrl) {
		urls.add(imgUrl);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imgItemWidth, imgItemWidth);
		llp.rightMargin = 2;
		imageLayout.removeView(addIconView);
		final View v = inflater.inflate(R.layout.bill_image_item, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		imageloader.displayImage(imgUrl, img);
		imageLayout.addView(v,llp);
		View del = v.findViewById(R.id.deleteIcon);
		del.setVisibility(View.VISIBLE);
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				wdailog = new WalletViewDialog(Pay_HelpForMoney.this, "\u63d0\u793a", "\u786e\u8ba4\u5220\u9664?", "\u53d6\u6d88", "\u786e\u5b9a", new View.OnClickListener() {
					
					@Override
					public void onClick(View dv) {
						wdailog.dismiss();
						// Removes the first equal string, so the URL sent with the bill matches
						// the thumbnails still shown.
						urls.remove(imgUrl);
						// Animates the tile's width from imgItemWidth down to 0, and removeImage
						// detaches it when done.
						removeImage(v, imgItemWidth,0);
					}
				});
				wdailog.show();
			}
		});
		setAddView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reattaches the number keyboard popup to the amount field each time the screen resumes,
		// if the flag is on.
		if (NewNumberKeyboardUtil.ISOPENKEYBOARD) {
			NewNumberKeyboardUtil.setPopupWindow(this, cashEdt, R.id.totalFrame,true,   submitBtn,true);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==4){
			if (data == null) {
				return;
			}
		Uri result = data.getData();
        //获得联系人ID
        String contactId = result.getLastPathSegment();
        //根据联系人ID在联系人电话表中查找出所有电话号码
        Cursor phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", // 查询条件
                new String[]{String.valueOf(contactId)},       // 查询条件值
                null);      // 排序方法，默认
        final ArrayList<String> phonelist = new ArrayList<String>();//用来保存电话号码
        if(phones != null) {
            while(phones.moveToNext())
                phonelist.add(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            phones.close();
        }
        final CharSequence[] items = new CharSequence[phonelist.size()];
        
        for(int i=0; i<items.length; i++){
        	items[i] = phonelist.get(i);
        }
        // Several numbers get a chooser; one number is filled in silently only if it passes
        // isCellphone; none gives a toast.
        if(items.length>1){
        	AlertDialog.Builder builder = new AlertDialog.Builder(Pay_HelpForMoney.this);
    		builder.setTitle("\u8bf7\u9009\u62e9\u7535\u8bdd\u53f7\u7801");
    		builder.setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// alert was assigned the dialog built just below before it was shown, so this
					// dismisses this chooser.
					alert.dismiss();
					String phone = items[which].toString();
					if(ActUtil.isCellphone(phone)){
						phoneNumEdt.setText(phone);
					}else{
						Toast.makeText(Pay_HelpForMoney.this, "\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e", 500).show();
					}
				}
			});
    		alert = builder.create();
    		alert.show();
        }else if(items.length == 1){
        	String phone = items[0].toString();
        	if(ActUtil.isCellphone(phone)){
        		phoneNumEdt.setText(phone);
        	}
        }else{
        	Toast.makeText(Pay_HelpForMoney.this, "\u6682\u672a\u627e\u5230\u7535\u8bdd\u53f7\u7801", 500).show();
        }
        
        
		}
		if(requestCode==17){
			if(resultCode != RESULT_OK){
				return;
			}

			ContentResolver resolver = getContentResolver();
			// Stays open through the worker thread and is dismissed by the Handler, or here on the
			// failure paths.
			progressDialog = ProgressDialog.show(this, "", "\u5904\u7406\u4e2d\u3002\u3002");
			int degree=0;
			try {
				if(data==null){
					// With no intent data, the image is read from a fixed file path and its
					// rotation from ImageUtil.readPictureDegree.
					myBitmap = ImageUtil.getSavedDrawable("/mnt/sdcard/test.jpg",this);
					degree = ImageUtil.readPictureDegree("/mnt/sdcard/test.jpg");
				}else{
					Uri originalUri = data.getData();
					if(originalUri!=null&&originalUri.toString().length()>0){
					byte[] mContent = ImageUtil.readStream(resolver
							.openInputStream(Uri.parse(originalUri.toString())));
					myBitmap = ImageUtil.getPicFromBytes(mContent, null);
					// Gallery images wider than tall are turned 90 degrees so they end up in
					// portrait.
					if(myBitmap.getWidth()>myBitmap.getHeight()){
						degree=90;
					}
					}else{
						myBitmap = (Bitmap) data.getExtras().get("data");
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						degree = ImageUtil.readPictureDegree("/mnt/sdcard/test.jpg");
					}
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				PromptUtil.showToast(this, "\u83b7\u53d6\u56fe\u7247\u5931\u8d25");
			}
			// The recycled check skips a bitmap that an earlier pass already freed.
			if (myBitmap != null && !myBitmap.isRecycled()) {
				Matrix matrix = new Matrix();
				matrix.postRotate(degree);
				int width = myBitmap.getWidth();
				int height = myBitmap.getHeight();
				float scale;
				// The longer side is fitted to the screen; for a 4000x3000 image on a 1080 wide
				// screen, scale is 1080/4000 = 0.27, giving 1080x810 before rotation.
				if(width>height){
					scale = (float) ConstantUtil.getWidth(this)
							/ width;
				}else{
					scale = (float) ConstantUtil.getHeight(this)
							/ height;
				}
				matrix.postScale(scale, scale);
				final Bitmap newResizeBmp = Bitmap.createBitmap(myBitmap, 0, 0,
						width, height, matrix, true);
				// createBitmap may return the source itself when nothing changes, and recycling it
				// then would free the image still in use.
				if (myBitmap != null && newResizeBmp != myBitmap) {
					myBitmap.recycle();
				}
				final String phoneTxt = SharedPreferencesUtil.getString(
						Pay_HelpForMoney.this, "phone");
				new Thread() {
					@Override
					public void run() {
						super.run();
						// This local name, the stored phone followed by the current milliseconds,
						// shadows the field; the field is set only when the Handler receives it.
						String picName = phoneTxt
								+ System.currentTimeMillis();
						FileUtil.saveBitmap(newResizeBmp, picName,
								Pay_HelpForMoney.this);
						Message msg = new Message();
						msg.what = 1;
						Bundle data = new Bundle();
						data.putString("phoneTxt", picName);
						msg.setData(data);
						// Hands the name back to the main thread, where the dialog is dismissed
						// and the crop activity is started.
						handler.sendMessage(msg);
					};
				}.start();
			} else {
				progressDialog.dismiss();
			}

		}
		if (requestCode == 34) {// 裁剪照片
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Reuses the dialog created in the request 17 branch; both upload callbacks
					// dismiss it.
					progressDialog.show();
					Bitmap photo = extras.getParcelable("data");
					// The cropped bitmap overwrites the same name, and the file is looked up as
					// that name plus .png for upload.
					FileUtil.saveBitmap(photo, picName, Pay_HelpForMoney.this);
					final File file = FileUtil.getFile(picName + ".png",
							Pay_HelpForMoney.this);
					new UploadTask(new UploadTask.UploadCallBack() {

						@Override
						public void onSuccess(String result) {
							progressDialog.dismiss();
							// The image URL is the paywallet.url_images system property, or the
							// built-in default, followed by the path the upload returns.
							String	picUrl = System.getProperty("paywallet.url_images", "http://127.0.0.1:8080")
									+ result;
							LogUtil.d("totp", picUrl);
							seImageView(picUrl);
						}

						@Override
						public void onFailed() {
							PromptUtil.singleButtonDialog(
									Pay_HelpForMoney.this, "\u63d0\u793a", "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25!");
							progressDialog.dismiss();
						}

					}).execute(file, picName + ".png");
				}
			}
		}
	}

	/**
	 * Requests a square 1:1 crop, 350x350 pixels, returned as a bitmap in the result's data extra,
	 * which the request 34 branch reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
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
		startActivityForResult(intent, 34);
	}
	/**
	 * Built as a field initializer, so it runs on the main thread; it does not check msg.what.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			picName = data.getString("phoneTxt");
			File file = FileUtil.getFile(picName + ".png", Pay_HelpForMoney.this);
			progressDialog.dismiss();
			startPhotoZoom(Uri.fromFile(file));
		};
	};
	/**
	 * Hides the tile at once, then shrinks its width from start to end over 300ms so the
	 * neighbouring tiles slide over, and removes it from the row when the animation ends.
	 */
	private void removeImage(final View item,int start,  int end){
		item.setVisibility(View.INVISIBLE);
		ValueAnimator anima = ValueAnimator.ofInt(start, end);
		anima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearLayout.LayoutParams llpitem = (LinearLayout.LayoutParams) item.getLayoutParams();
				llpitem.width = ((Integer) animation.getAnimatedValue()).intValue();
				item.setLayoutParams(llpitem);
			}
			
		});
		anima.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				imageLayout.removeView(item);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		anima.setInterpolator(AnimationUtils.loadInterpolator(this,android.R.anim.decelerate_interpolator)); 
		anima.setDuration(300);
		anima.start();
	}
}
