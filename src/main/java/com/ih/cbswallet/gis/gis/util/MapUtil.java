/*
 * Converts between longitude/latitude and map coordinates through an HTTP service. Each method
 * builds a query from the two numbers, runs the request on a BaseThread, parses a JSON reply and
 * posts a Message to a Handler on the calling thread. OnGetComplete is called only when the reply
 * reports success; failures and errors never reach the caller.
 */
package com.ih.cbswallet.gis.gis.util;

import android.os.Handler;
import android.os.Message;

import com.ih.cbswallet.gis.activity.ActivityBase;
import com.ih.cbswallet.gis.android.BaseThread;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.gis.server.HttpRequestTools;

import org.json.JSONObject;

public class MapUtil {
	public interface OnGetComplete{
		void onGetGeoComplete(double x , double y);
	};
	
	
	/**
	 * 根据经纬度获取地图坐标
	 */
	public static void getGeoPointByLonlat(String url, final double lon ,final double lat , final OnGetComplete complete){
		
		StringBuffer sb = new StringBuffer();
		// StringBuffer prints doubles via Double.toString: lon 116.4, lat 39.9 gives
		// "url?x=116.4&y=39.9", while a tiny value such as 0.0001 appears as 1.0E-4.
		sb.append(url).append("?").append("x=").append(lon).append("&").append("y=").append(lat);
		// new Handler(Callback) binds to the calling thread's Looper, so the method must be called
		// from a thread that has one, and complete runs on that thread.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// HANDLE_FAIL and HANDLE_ERROR messages are dropped here without notice.
				if(msg.arg1 == ActivityBase.HandlerStatus.HANDLE_OK.ordinal()){
					MapPoint point = (MapPoint)msg.obj;
					complete.onGetGeoComplete(point.x, point.y);
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
		
		new BaseThread(handler) {
			@Override
			public void runThread() {
				Message msg = obtainMessage();
				try {
					String result = HttpRequestTools.getReturnString(sb.toString(), null, -1);
					
					// An empty reply is marked HANDLE_ERROR, a reply with success false
					// HANDLE_FAIL.
					if(StringUtils.isNotEmpty(result)){
						JSONObject obj = new JSONObject(result);
						// Expects {"success":true,"message":{"x":..,"y":..}}; a missing key or
						// malformed JSON throws and is caught below as HANDLE_ERROR.
						if(obj.getBoolean("success")){
							JSONObject message = obj.getJSONObject("message");
							
							double x = message.getDouble("x");
							double y = message.getDouble("y");
							
							msg.arg1 = ActivityBase.HandlerStatus.HANDLE_OK.ordinal();
							msg.obj = new MapPoint(x, y);
						}else{
							msg.arg1 = ActivityBase.HandlerStatus.HANDLE_FAIL.ordinal();
						}
					}else{
						msg.arg1 = ActivityBase.HandlerStatus.HANDLE_ERROR.ordinal();
					}
					
				} catch (Exception e) {
					msg.arg1 = ActivityBase.HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				} 
				// Sent after every branch, including the catch, so the handler sees one message
				// for each request that got this far.
				sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 根据地图坐标获取经纬度
	 */
	public static void getLonlatByGeoPoint(String url, final double lon ,final double lat , final OnGetComplete complete){
		
		StringBuffer sb = new StringBuffer();
		sb.append(url).append("?").append("x=").append(lon).append("&").append("y=").append(lat);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// As above, only a successful reply reaches complete.
				if(msg.arg1 == ActivityBase.HandlerStatus.HANDLE_OK.ordinal()){
					MapPoint point = (MapPoint)msg.obj;
					complete.onGetGeoComplete(point.x, point.y);
				}
				return false;
			}
		});
		
		new BaseThread(handler) {
			@Override
			public void runThread() {
				Message msg = obtainMessage();
				try {
					String result = HttpRequestTools.getReturnString(sb.toString(), null, -1);
					
					if(StringUtils.isNotEmpty(result)){
						JSONObject obj = new JSONObject(result);
						// success false marks HANDLE_FAIL; a missing key throws and becomes
						// HANDLE_ERROR.
						if(obj.getBoolean("success")){
							JSONObject message = obj.getJSONObject("message");
							
							double x = message.getDouble("x");
							double y = message.getDouble("y");
							
							msg.arg1 = ActivityBase.HandlerStatus.HANDLE_OK.ordinal();
							msg.obj = new MapPoint(x, y);
						}else{
							msg.arg1 = ActivityBase.HandlerStatus.HANDLE_FAIL.ordinal();
						}
					}else{
						msg.arg1 = ActivityBase.HandlerStatus.HANDLE_ERROR.ordinal();
					}
					
				} catch (Exception e) {
					msg.arg1 = ActivityBase.HandlerStatus.HANDLE_ERROR.ordinal();
					e.printStackTrace();
				} 
				// Sent from every branch, so the handler above receives the outcome even on error.
				sendMessage(msg);
			}
		}.start();
	}
}
