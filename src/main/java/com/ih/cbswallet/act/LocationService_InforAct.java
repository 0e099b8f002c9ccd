/*
 * Shows the details of one place and lets the user dial its phone, mark it or navigate to it.
 * doInit reads coordinates plus either a serialized spot bean or a map of search fields from the
 * intent, then asks BaseHandler for the place's data. mCallBack parses the reply according to the
 * request URL and fills the text views through addDefaultText and a horizontal strip of thumbnails
 * through addDefaultPicture. The phone number and field map kept in fields decide what the call
 * and navigation buttons do. setLayout must run before doInit and addEventListener, because both
 * use the views it binds.
 */
package com.ih.cbswallet.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ih.cbswallet.R;
import com.ih.cbswallet.act.core.GlbsHttpRequestFailureException;
import com.ih.cbswallet.act.core.GlbsServerReturnCodeFaitureError;
import com.ih.cbswallet.act.core.GlbsServerReturnJsonError;
import com.ih.cbswallet.bean.ServiceOtherPlaceBean;
import com.ih.cbswallet.bean.ServiceSpotBean;
import com.ih.cbswallet.bean.SubSpotsDetailBean;
import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.http.BaseHandler;
import com.ih.cbswallet.http.HttpCallback;
import com.ih.mallstore.util.ActUtil;
import com.ih.mallstore.util.Constantparams;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.cbswallet.util.JsonUtil;
import com.ih.cbswallet.util.SharedPreferencesUtil;
import com.ih.cbswallet.gis.android.StringUtils;

import java.util.HashMap;

public class LocationService_InforAct extends ActivityBase
{
	/**
	 * Search fields of the place, set only when no "detail" bean was passed; it stays null
	 * otherwise, and navigation then does nothing.
	 */
	private HashMap<String, String>	fieldMap;
	/**
	 * Coordinates from the KEY_COORDS extra, or null when that extra is missing; passed on to the
	 * navigation screen.
	 */
	private double[]				centerPoint;
	private TextView				tvTitle;
	private TextView				tvPrice;
	private ImageView				ivButtonCall;
	private ImageView				ivButtonMark;
	private View					ivButtonNavigation;
	private TextView				tvLocation;
	private TextView				tvInformationTitle;
	private TextView				tvImformationText;
	private LinearLayout   			imageListLinla;
	private HorizontalScrollView    imageList;
	private Intent  intent;
	/**
	 * Set only from an other-place reply; while it is empty or null, tapping the call button does
	 * nothing.
	 */
	private String  phone;
	/**
	 * Handles the title bar: back closes this screen, home goes to the home screen.
	 */
	private View.OnClickListener	listener	= new View.OnClickListener()
												{
													@Override
													public void onClick(View v)
													{
														switch (v.getId())
														{
															case R.id.app_back_imagebtn:
																finish();
																break;
															case R.id.app_back_home_imagebtn:
																ActUtil.showHome(LocationService_InforAct.this);
																break;
														}
													}
												};

	/**
	 * Tells the three action buttons apart by comparing the clicked view with the bound fields,
	 * not by id.
	 */
	private View.OnClickListener	onClickListener	= new View.OnClickListener()
													{
														@Override
														public void onClick(View v)
														{
															if (v == ivButtonNavigation)
															{
																// 开始导航
																if (centerPoint != null &&
																		fieldMap != null)
																{
																	// Navigation needs both the coordinates and the
																	// field map, and passes KEY_DOLOCATE false.
																	Intent intent = new Intent(
																			LocationService_InforAct.this,
																			LocationService_NaviAct.class);
																	intent.putExtra(
																			"KEY_COORDS",
																			centerPoint);
																	intent.putExtra(
																			"KEY_FIELDMAPS",
																			fieldMap);
																	intent.putExtra(
																			"KEY_DOLOCATE",
																			false);
																	startActivity(intent);
																}
															}
															else if (

															v == ivButtonCall)
															{
																// 拨打电话：只打开拨号界面
																if (StringUtils.isNotEmpty(phone))
																{
																	// ACTION_DIAL only opens the dialer with the number
																	// filled in; the user still has to place the call.
																	startActivity(new Intent("android.intent.action.DIAL",
																			Uri.parse("tel://" + phone)));
																}
															}
															else if (v == ivButtonMark)
															{
																// 标注地点

																Intent intent = new Intent(
																		LocationService_InforAct.this,
																		LocationService_NaviAct.class);
																// Marking passes only the coordinates, with
																// KEY_DOLOCATE true and no field map.
																intent.putExtra(
																		"KEY_COORDS",
																		centerPoint);
																intent.putExtra(
																		"KEY_DOLOCATE",
																		true);
																startActivity(intent);
															}
														}
													};

	@Override
	protected void setLayout()
	{
		setContentView(R.layout.locationservice_infoact);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		ivButtonCall = (ImageView) findViewById(R.id.ivButtonCall);
		ivButtonMark = (ImageView) findViewById(R.id.ivButtonMark);
		ivButtonNavigation = findViewById(R.id.ivButtonNavigation);
		tvLocation = (TextView) findViewById(R.id.tvLocation);
		tvInformationTitle = (TextView) findViewById(R.id.tvInfomationTitle);
		tvImformationText = (TextView) findViewById(R.id.tvInfomationText);
		imageListLinla = (LinearLayout) findViewById(R.id.imageListLinla);
		imageList = (HorizontalScrollView) findViewById(R.id.imageList);
	}

	@Override
	protected void doInit()
	{
		Intent intent = this.getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// Read before the branch below, so the coordinates are kept whichever source
				// describes the place.
				centerPoint = (double[]) bundle.getDoubleArray("KEY_COORDS");

				if (intent.hasExtra("detail"))
				{
					// With a spot bean, other-place info is always requested by its site code, and
					// the navigation button keeps its layout visibility.
					ServiceSpotBean detail = (ServiceSpotBean) intent.getSerializableExtra("detail");

					BaseHandler basehandler = new BaseHandler(LocationService_InforAct.this,
							mCallBack);
					basehandler.getOtherPlaceInfo(detail.getSite_code());

				}
				else
				{
					fieldMap = (HashMap<String, String>) bundle
							.get("KEY_FIELDMAPS");
					// Only a spot page shows the navigation button; every other page type hides
					// it.
					PoiOpenPage pageType = getOpenPage(fieldMap);
					if (pageType != PoiOpenPage.SpotPage)
					{
						ivButtonNavigation.setVisibility(View.GONE);
					}
					else
					{
						ivButtonNavigation.setVisibility(View.VISIBLE);
					}
					// The identifier for the request is stored under SearchFields[1]; without it
					// no request is sent and the views keep their layout text.
					if (fieldMap.containsKey(ActivityBase.SearchFields[1]))
					{
						BaseHandler basehandler = new BaseHandler(LocationService_InforAct.this,
								mCallBack);
						if (pageType == PoiOpenPage.SpotPage)
						{
							// Spot pages use the spot request with a null second argument; every
							// other page type uses the other-place request.
							basehandler.getPathSpotsInfo(
									fieldMap.get(ActivityBase.SearchFields[1]), null);
						}
						else
						{
							basehandler.getOtherPlaceInfo(
									fieldMap.get(ActivityBase.SearchFields[1]));
						}
					}
				}
			}
		}
	}

	@Override
	protected void addEventListener()
	{
		ivButtonNavigation.setOnClickListener(onClickListener);
		ivButtonCall.setOnClickListener(onClickListener);
		ivButtonMark.setOnClickListener(onClickListener);
		findViewById(R.id.app_back_home_imagebtn).setOnClickListener(listener);
		findViewById(R.id.app_back_imagebtn).setOnClickListener(listener);
	}

	@Override
	protected void handleMessage(Message msg)
	{

	}

	@Override
	protected void onCancelProgress(DialogInterface arg0)
	{

	}
	/**
	 * Chooses the parser by the request URL; a reply for any other URL is ignored, and a failed
	 * parse only prints the stack trace, leaving the views unchanged.
	 */
	private HttpCallback	mCallBack	= new HttpCallback()
										{

											@Override
											public void httpCallback(String reqUrl, String result)
											{
												if (reqUrl.equals(Constantparams.method_getPlaceInfo))
												{

													String desc = null;
													String[] picsArray = null;
													try
													{
														ServiceSpotBean detail = JsonUtil.getPlaceInfoByJson(result);
														// Only the first info entry is used; if the list is
														// null or empty, desc and picsArray stay null, so
														// placeholder text is shown and no thumbnails are
														// added.
														if (detail.getInfodata() != null && detail.getInfodata().size() > 0) {
															SubSpotsDetailBean detailInfo = detail.getInfodata().get(0);
															if (detailInfo != null)
															{
																desc = detailInfo.getDesc();
															}
															picsArray = new String[1];
															picsArray[0] = detailInfo.getPic_name_l();
														}
														// Price and address are always null here, so both
														// show their placeholder text.
														addDefaultText(detail.getSite_name(),null, null, "详情描述", desc);
														addDefaultPicture(picsArray);
													}
													catch (GlbsHttpRequestFailureException e)
													{
														e.printStackTrace();
													}
													catch (GlbsServerReturnCodeFaitureError e)
													{
														e.printStackTrace();
													}
													catch (GlbsServerReturnJsonError e)
													{
														e.printStackTrace();
													}
												}
												else if (reqUrl.equals(Constantparams.method_getOtherPlaceInfo))
												{
													try
													{
														ServiceOtherPlaceBean detail = JsonUtil.getOtherPlaceInfoByJson(result);
														// The server can send the literal text "null";
														// turning it into a real null makes addDefaultText
														// show the placeholder instead.
														addDefaultText(detail.getName(), null, "null".equals(detail.getAddress()) ? null : detail.getAddress(), "详情描述", "null".equals(detail.getIntro()) ? null : detail.getIntro());
														addDefaultPicture(detail.getPics());
														phone = detail.getPhone();
														
														
													}
													catch (GlbsHttpRequestFailureException e)
													{
														e.printStackTrace();
													}
													catch (GlbsServerReturnCodeFaitureError e)
													{
														e.printStackTrace();
													}
													catch (GlbsServerReturnJsonError e)
													{
														e.printStackTrace();
													}
												}
											}
										} ;

	/**
	 * Fills the header and description; each empty or null argument is replaced by fixed
	 * placeholder text.
	 */
	private void addDefaultText(String title, String price, String address, String memoName, String memoContent)
	{
		tvTitle.setText(title);
		if (StringUtils.isNotEmpty(price))
		{
			tvPrice.setText(price);
		}
		else
		{
			tvPrice.setText("暂无价格信息");
			// The previous text colors are kept in the view's tag before the placeholder price is
			// turned grey.
			tvPrice.setTag(tvPrice.getTextColors());
			tvPrice.setTextColor(Color.GRAY);
		}
		if (StringUtils.isNotEmpty(address))
		{
			tvLocation.setText("地址：" + address);
		}
		else
		{
			tvLocation.setText("地址：暂无该点的位置信息");
		}
		if (StringUtils.isNotEmpty(memoName))
		{
			tvInformationTitle.setText(memoName);
		}
		else
		{
			tvInformationTitle.setText("详情描述");
		}
		if (StringUtils.isNotEmpty(memoContent))
		{
			tvImformationText.setText(memoContent);
		}
		else
		{
			tvImformationText.setText("暂无该点的描述信息");
		}
	}

	/**
	 * A null or empty list leaves the current thumbnails in place; otherwise the strip is cleared
	 * and one 120×120 thumbnail is built for each path, in order.
	 */
	private void addDefaultPicture(final String[] imagePathList)
	{
		if (imagePathList != null && imagePathList.length > 0)
		{
			imageListLinla.removeAllViews();  //将图片取出再添加
			for (int i = 0 ; i < imagePathList.length ; i++ ){
				//使用循环取得图片路径，并添加到图片下板
				final  ImageView view =new ImageView(LocationService_InforAct.this);
				android.widget.RelativeLayout.LayoutParams lp =new   RelativeLayout.LayoutParams(120,120);
				view.setLayoutParams(lp);
				view.setPadding(5,5,5,5);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				// The full address is the configured picture base path, a slash and the file name,
				// so base "pics" and name "a.jpg" give "pics/a.jpg".
				final String imageUrl = SharedPreferencesUtil.getInitBean(LocationService_InforAct.this).getPIC_PATH()+"/"+imagePathList[i];

				// Tapping a thumbnail opens the picture viewer with the whole name list and this
				// thumbnail's full address.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent=new Intent(LocationService_InforAct.this,LocationService_MerchantPicInfo.class);
						intent.putExtra("imagelist", imagePathList);
						intent.putExtra("imageurl", imageUrl);
						startActivity(intent);
					}
				});
				
				// loadDrawable returns whatever the cache holds right now; the callback sets the
				// bitmap when a drawable is delivered, and the view and address are final so the
				// callback can use them.
				Drawable cacheImage = DrawableCache.getInstance().loadDrawable(LocationService_InforAct.this, imageUrl, new DrawableCache.ImageCallback() {
					
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null && StringUtils.isNotEmpty(imageUrl))
						{
							Drawable drawable = imageDrawable;
							if (view != null)
							{
								// The cast assumes the cache delivers a BitmapDrawable.
								Bitmap bmp=((BitmapDrawable)drawable).getBitmap();
								view.setImageBitmap(bmp);
							}
						}
						
					}
				});
					// A cached drawable is shown only if the path is not empty; otherwise the
					// default picture stays until the callback replaces it.
					if (cacheImage != null && StringUtils.isNotEmpty(imagePathList[i])) {
						
						Bitmap bmp=((BitmapDrawable)cacheImage).getBitmap();
						view.setImageBitmap(bmp);
					}else{
						Bitmap bmap = BitmapFactory .decodeResource(getResources(), R.drawable.detailview_default_image);
						view.setImageBitmap(bmap);
					}
					
				imageListLinla.addView(view);
			}
		}
	}
	
	private void setView(){

	}
	
	
	}
