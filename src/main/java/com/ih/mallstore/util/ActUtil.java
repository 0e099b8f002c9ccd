/*
 * Static helpers for the mall client. They handle navigation between activities, including home,
 * login and camera screens whose classes are loaded by name at run time. They also format money
 * and convert between yuan and fen, check amounts, passwords, emails and phone numbers, hash text
 * to lowercase hex, and look up values in the bundled plist.xml asset. The rest are device and UI
 * chores: hiding the keyboard, switching locale and deleting cached images. plusImgUrl and
 * CMALL_PIC_PATH are filled from SharedPreferencesUtil on first use and reused afterwards, so
 * later changes to those preferences are not picked up while the class stays loaded.
 */
package com.ih.mallstore.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ih.cbswallet.act.core.Hsmcli;
import com.ih.cbswallet.util.DrawableCache;
import com.ih.cbswallet.util.ZYActUtil;
import com.ih.impl.util.LogUtil;
import com.ih.impl.util.SharedPreferencesUtil;
import com.ih.impl.xml.XmlParse;
import com.ih.mallstore.R;
import com.ih.mallstore.yoox.GridList_GoodAct_Horizontal;
import com.ih.mallstore.yoox.GridList_GoodAct_Vertical;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 界面跳转类
 */
public final class ActUtil{
	
	/**
	 * Loads the home activity class named by XmlParse and starts it with FLAG_ACTIVITY_CLEAR_TOP,
	 * so if it is already in the task the activities above it are finished. If the class cannot be
	 * loaded, the stack trace is printed and nothing is started.
	 */
	public static void showHome(Activity act){
		try {
			Class clazz = act.getClassLoader().loadClass(XmlParse.getIntentHomeAction(act));
			Intent i = new Intent(act, clazz);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a session id is stored. Otherwise it opens the login activity with
	 * the fromCode and returnCode extras and returns false, so callers should stop their action on
	 * false. It also returns false when the login class cannot be loaded.
	 */
	public static boolean isLogin(Context con){
		boolean bool = false;
		try {
			// "___no_data___" is treated as the marker for no stored session. getSessionid must
			// not return null here, or equals throws.
			if(SharedPreferencesUtil.getSessionid(con).equals("___no_data___")){
				Class clazz = con.getClassLoader().loadClass(XmlParse.getIntentLoginAction(con));
				Intent i = new Intent(con, clazz);
				i.putExtra("fromCode", true);
				i.putExtra("returnCode", true);
				con.startActivity(i);
			}else {
				bool = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return bool;
	}
	
	/**
	 * Request code 1 means the capture result comes back to act.onActivityResult with requestCode
	 * 1.
	 */
	public static void toCamera(Activity act){
		try {
			Class clazz = act.getClassLoader().loadClass("com.ih.paywallet.act.WalletCaptureActivity");
			Intent i = new Intent(act,clazz);
			act.startActivityForResult(i, 1);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialises the ImageLoader singleton once per process and ignores a null context. It uses a
	 * 2 MB memory cache, thread priority NORM_PRIORITY - 2 (5 - 2 = 3), and LIFO order, so the
	 * most recently requested images load first.
	 */
	public static void initImageLoader(Context context) {
		if (context != null) {
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						context)
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.memoryCacheSize(2 * 1024 * 1024)
						.denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(new Md5FileNameGenerator())
						.defaultDisplayImageOptions(
								ImageUtil.getImageOptions(context))
						.tasksProcessingOrder(QueueProcessingType.LIFO).build();
				ImageLoader.getInstance().init(config);
			}
		}
	}

	/**
	 * 页面之间跳转
	 */
	public static void forwardAct(Activity src, Class<?> dst) {
		Intent intent = new Intent(src, dst);
		src.startActivity(intent);
	}
	/**
	 * 全角转半角
	 * @param input String.
	 * @return 半角字符串.
	 */
	public static String ToDBC(String input) {
	      // Full-width ASCII forms lie 65248 above their ASCII counterparts, and the ideographic
	      // space (12288) maps to a plain space. For example, full-width 'Ａ' (65313) becomes 65313
	      // - 65248 = 65, 'A'. All other characters are left as they are.
	      char[] c = input.toCharArray();
	      for (int i = 0; i< c.length; i++) {
	        if (c[i] == 12288) {
	          c[i] = (char) 32;
	          continue;
	        }if (c[i]> 65280&& c[i]< 65375)
	           c[i] = (char) (c[i] - 65248);
	      }
	      return new String(c);
	 }
	/**
	 * 原价显示处理，与现价相同或为空时隐藏
	 */
	public static void setOPrice(String price, String oprice, TextView tv){
		// The comparison is on the raw strings, so "10" and "10.00" are treated as different and
		// the old price is shown. A null oprice throws.
		if(price.equals(oprice) || oprice.length() <= 0){
			tv.setVisibility(View.GONE);
		}else{
			tv.setText("￥" + oprice);
			tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
			tv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 获取默认图片
	 */
	public static int getDefaultPic(Context con){
		// The stored defaultImg must be an integer resource id in text form; Integer.valueOf
		// throws on anything else. When is_start is "1", blankframe is always used.
		int picRes;
		String defualtRes = SharedPreferencesUtil.getString(con, "defaultImg");
		String is_start = SharedPreferencesUtil.getString(con, "is_start");
		if(!defualtRes.equals("___no_data___") && defualtRes.length() > 0 && !is_start.equals("1")){
			picRes = Integer.valueOf(defualtRes);
		}else {
			picRes = R.drawable.blankframe;
		}
		return picRes;
	}
	/**
	 * 获取API+CMALL
	 */
	public static String getAPICMALL(Context con){
		return "ih.allcmall.";
	}
	/**
	 * 跳转并传值
	 */
	public static void forwardAct(Activity src, Class<?> dst, Bundle bundle) {
		Intent intent = new Intent(src, dst);
		intent.putExtras(bundle);
		src.startActivity(intent);
	}
	
	public static void forwardAct(Activity src, Class<? extends Activity> clazz, boolean hasHeader) {
		Intent intent = new Intent(src, clazz);
		// Targets read the boolean "hasHeader" extra from the intent.
		intent.putExtra("hasHeader", hasHeader);
		src.startActivity(intent);
	}

	/**
	 * 页面之间跳转，并清除目标页面之上的页面
	 */
	public static void assignAct(Activity src, Class<?> dst) {
		Intent intent = new Intent(src, dst);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		src.startActivity(intent);
	}
	/**
	 * 保留两位小数 ，不足补0
	 * @param decimal
	 * @return
	 */
	public static String twoDecimal(Double decimal) {
		String twoDecimal;
		// DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12" and 0.375 gives "0.38".
		// "##0" keeps at least one integer digit, so 0.5 gives "0.50". The default locale's
		// symbols apply.
		DecimalFormat fnum = new DecimalFormat("##0.00");
		twoDecimal = fnum.format(decimal);
		return twoDecimal;
	}

	/**
	 * 保留两位小数 ，不足补0
	 * @param money
	 * @return
	 */
	public static String twoDecimal(String money) {
		String str;
		// A null or empty input yields the placeholder text, not a number. Non-numeric text makes
		// Double.valueOf throw NumberFormatException.
		if (money != null && money.length() > 0) {
			Double decimal = Double.valueOf(money);
			DecimalFormat fnum = new DecimalFormat("##0.00");
			str = fnum.format(decimal);// 四舍五入
		} else {
			str = "暂未获取";
		}
		return str;
	}

	/**
	 * 保留一位小数 ，不足补0
	 * @param money
	 * @return
	 */
	public static String oneDecimal(String money) {
		String str;
		if (money != null && money.length() > 0) {
			Double decimal = Double.valueOf(money);
			// The same HALF_EVEN rounding applies here, so 2.25 gives "2.2" and 2.35 gives "2.4".
			DecimalFormat fnum = new DecimalFormat("##0.0");
			str = fnum.format(decimal);// 四舍五入
		} else {
			str = "暂未获取";
		}
		return str;
	}

	/**
	 * 保留0位小数
	 * @param money
	 * @return
	 */
	public static String noDecimal(String money) {
		String str;
		if (money != null && money.length() > 0) {
			Double decimal = Double.valueOf(money);
			// HALF_EVEN rounds halves to the even digit, so 2.5 gives "2" and 3.5 gives "4".
			DecimalFormat fnum = new DecimalFormat("##0");
			str = fnum.format(decimal);// 四舍五入
		} else {
			str = "暂未获取";
		}
		return str;
	}

	/**
	 * 密码MD5加密
	 * @param password
	 * @return
	 */
	public static String encryptForMD5(String password) {
		// Produces 32 lowercase hex characters using the platform default charset. If MD5 is
		// unavailable, the input is returned unchanged.
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");

			md5.update(password.getBytes());
			byte[] m = md5.digest();

			password = bytesToHex(m);
		} catch (NoSuchAlgorithmException ne) {
		}
		return password;
	}

	/**
	 * 密码加密
	 */
	public static String digesPSW(String password){
		try {
			// SHA-1 gives 20 bytes, so the result is 40 lowercase hex characters. If the algorithm
			// is missing, the plain password is returned.
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] digest = md.digest(password.getBytes());
			password = bytesToHex(digest);

		} catch (NoSuchAlgorithmException e) {
		}
		return password;
	}
	
	/**
	 * Masking with 0xff turns a signed byte such as -1 into 255, written "ff". Single-digit values
	 * get a leading zero, so 0x0a becomes "0a" and every byte takes two characters.
	 */
	private static String bytesToHex(byte[] bytes){
		StringBuilder buf = new StringBuilder(bytes.length*2);
		for(byte each : bytes){
			String hex = Integer.toHexString(0xff&each);
			if(hex.length() == 1){
				buf.append("0");
			}
			buf.append(hex);
		}
		return buf.toString();
	}
	
	/**
	 * 交易密码二次加密
	 * @param password
	 * @param pk
	 * @return
	 */
	public static String digesTransactionPSW(String password,String pk){
		Hsmcli hc = new Hsmcli();
        String transaction = hc.PkEncryptAPin(password, pk);
        if(transaction != ""){
        	transaction = transaction.toUpperCase();
        }
        return transaction;
	}
	/**
	 * 获取用户代理
	 */
	public static String getUA(Context context){
		// Fields are joined with '^' in this order: brand, model, "Android", release, device id,
		// subscriber id, "1". Reading the device and subscriber ids needs the phone-state
		// permission, and a null id is appended as the text "null".
		StringBuilder builder = new StringBuilder();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		builder.append(Build.BRAND).append("^").append(Build.MODEL)
				.append("^").append("Android").append("^").append(Build.VERSION.RELEASE)
				.append("^").append(tm.getDeviceId()).append("^")
				.append(tm.getSubscriberId()).append("^").append("1");
		String ua = builder.toString();
		LogUtil.i("TestDemo", "ua---->" + ua);
		return ua;
	}
	/**
	 * 判断输入密码是否过于简单
	 * @param password
	 * @return
	 */
	public static boolean isEasy(String password) {
		// True only when every character equals the first, so "111111" gives true and "111112"
		// gives false. An empty string skips the loop and returns false.
		boolean result = false;

		char[] psw = password.toCharArray();
		for (int i = 0; i < password.length(); i++) {
			if (password.charAt(0) == psw[i]) {
				result = true;
			} else {
				result = false;
				break;
			}
		}

		return result;
	}
	/**
	 * 数字字典转换
	 */
	public static String getValue(Context content, String key_value, String parent_key, Boolean flag){
		// On each START_TAG, attribute 1 is compared with parent_key, attribute 0 becomes key and
		// the element text becomes value. Once parentId matches, it stays set for the rest of the
		// document. nextText leaves the parser on that element's END_TAG, so the following next()
		// moves past it. When nothing matches or any exception occurs, key_value is returned
		// unchanged.
		InputStream inputStream = null;
		try{
            inputStream = content.getAssets().open("plist.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            String value ="";
            String key = "";
            String parentId = "";
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                // 判断当前事件是否为文档开始事件
                case XmlPullParser.START_DOCUMENT:
                	break;
                case XmlPullParser.START_TAG:
                    String parentKey = parser.getAttributeValue(1);
                    if(parent_key.equals(parentKey)){
                    	parentId = parent_key;
                    }
                	key = parser.getAttributeValue(0);
                    value = parser.nextText();
                    break;
                case XmlPullParser.END_TAG:
                	if(flag){					//根据key取值
                		if(parent_key.equals(parentId) && key.equals(key_value)){
                			return value;
                		}
                	}else {						//根据value取key
                		if(parent_key.equals(parentId) && value.equals(key_value)){
                			return key;
                		}
					}
                    break;
                }
                event = parser.next();
            }
            inputStream.close();
        }catch (Exception e) {
            LogUtil.e("GLBS.error", "数字字典转换失败", e);
        }finally {
            ZYActUtil.closeQuietly(inputStream);
        }
		return key_value;
	}
	
	/**
	 * Filled from the CMALL_PIC_PLUS preference on the first getPlusImageUri call and reused
	 * afterwards, unless it is set back to null.
	 */
	public static String plusImgUrl = null;
	public static String getPlusImageUri(Context con){
		if(plusImgUrl == null){
			plusImgUrl = SharedPreferencesUtil.getString(con, "CMALL_PIC_PLUS");
		}
		return plusImgUrl;
	}
	 /** 
     * 判断是不是连续的数字串 
     *  
     * @param str 
     * @return
     */  
    public static boolean getContinuou(String str) {  
        // Compares the bytes of neighbouring characters, and each step may go up or down by 1.
        // "1234" and "1232" give true, "1235" gives false. A string of one character or an empty
        // string gives false.
        boolean flag = false;  
        byte[] b = str.getBytes();  
        for (int i = 0; i < b.length; i++) {  
            if (i < b.length && i != 0) {  
                if (b[i] - b[i - 1] == 1 || b[i] - b[i - 1] == -1) {
                	flag = true;
                } else {
                	 return false;
				}
            }
        }  
        return flag;  
    }

    
    /**
     * Returns false and shows a toast when the end date is before the start date or more than 90
     * whole days after it; an end date 91 days after the start fails. If either date cannot be
     * parsed, the trace is printed and true is returned.
     */
    public static boolean compare_date(Context context,String DATE1, String DATE2) {
		boolean flag = true;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			//计算日期间隔
			long timeSum = (dt2.getTime() - dt1.getTime()) / (24 * 60 * 60 * 1000);
			if (dt2.getTime() - dt1.getTime() < 0) {
				PromptUtil.showToast(context, "结束日期不能小于开始日期");
				flag = false;
			} else if (timeSum > 90) {
				PromptUtil.showToast(context, "结束日期和开始日期范围不能大于3个月");
				flag = false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return flag;
	}
    /**
     * 清除缓存中的图片
     * */
    public static void del_sdCard(Context context){
    	// Works only when external storage is mounted. The first delete succeeds only for a file
    	// or an empty directory. Otherwise it deletes the files directly inside the directory and
    	// the entries one level down inside each subdirectory; deeper non-empty directories stay.
    	String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			String sdCard = getSavePath(context);
			LogUtil.i("DemoTest", "sdCard---->" + sdCard);
			File file = new File(sdCard);			//根目录
			file.delete();
			if(file.exists()){
				File [] files = file.listFiles();
				for(File subFile : files){
					if(subFile.isDirectory()){		//子目录
						File dirFile = new File(subFile.getAbsolutePath());
						File[] dirfiles = dirFile.listFiles();
						for(File dir : dirfiles){
							dir.delete();
						}
					}else{
						subFile.delete();
					}
				}
			}else{
				return;
			}
		}
    }
    /**
     * yyyy-MM-dd HH:mm:ss--->yyyy-MM-dd
     */
    public static String cutDate(String date){
    	// Keeps the text before the first space. Text without a space is returned unchanged.
    	if(date.contains(" ")){
    		return date.split(" ")[0];
    	}else {
			return date;
		}
    }
    /**
     * 以分为单位 以元为单位
     * */
    public static String formatDivide(String s){
		// Treats the input as fen and divides by 100 with grouping, so "123456" gives "1,234.56".
		// Null or empty input gives "". Non-numeric text throws.
		String s1="";
		if(s !=null && s.length()>=1){
		double num=Double.parseDouble(s)/100;
		NumberFormat formater = new DecimalFormat("#,##0.00");
		s1=formater.format(num);
		}
		return s1;
	}
    /**
     * 以元为单位 以分为单位
     * */
    public static String formatMoney(String s){
		String s1="";
		if(s !=null && s.length()>=1){
		// ROUND_DOWN truncates toward zero, so "12.345" yuan becomes 1234.5 and then "1234" fen.
		// getCashs rounds the same input to "1235".
		BigDecimal num=new BigDecimal(s.trim()).multiply(new BigDecimal(100));
		s1=num.setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
		}
		return s1;
	}
  
    /**
     * 根据数字获取证件类型
     * key_value
     * parent_key
     * flag
     */
    public static String getPapers(Context content, String key_value, String parent_key, Boolean flag){
		// Tracks the name attribute of the latest dict and of the latest string element. The TEXT
		// event that follows a string tag is then compared in the direction chosen by flag. A
		// match replaces key_value and breaks out of the loop. With no match or on an error, the
		// original key_value comes back.
		InputStream inputStream = null;
		try{
            inputStream = content.getAssets().open("plist.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            boolean tag = false;
            String dictName = "";
            String nameValue = "";
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                     String tagName = parser.getName();
                     if ("dict".equals(tagName)) {
                         dictName = parser.getAttributeValue(null, "name");
                     }
                     if ("string".equals(tagName)) {
                         nameValue = parser.getAttributeValue(null, "name");
                         tag = true;
                     }
                 }
                if (parser.getEventType() == XmlPullParser.TEXT && tag) {
					if (flag) { // 根据key取值
						if (key_value.equals(nameValue) && dictName.equals(parent_key)) {
							key_value = parser.getText();
							break;
						}
					} else { // 根据value取key
						if (key_value.equals(parser.getText()) && dictName.equals(parent_key)) {
							key_value = nameValue;
							break;
						}
					}
					tag = false;
				}
				parser.next();
            }
            inputStream.close();
        }catch (Exception e) {
            LogUtil.e("GLBS.error", "数字字典转换失败", e);
        }finally {
            ZYActUtil.closeQuietly(inputStream);
        }
		return key_value;
	}
    /**
	 * 判断是否是有效金额
	 */
	public static boolean isNum(String moneyStr,Context con){
		// Shows a dialog with the reason and returns false when the amount is invalid. ".5", "5.",
		// "007", "1234567890", "1.234" and "0.00" are all rejected, while "12.5" passes. For
		// "1.2.3", split gives three parts and BigDecimal fails, so the generic message is shown.
		boolean bool = false;
		String hinttxt = null;
		if(moneyStr.length() == 0){
			hinttxt = "请输入有效金额";
		}else if(moneyStr.startsWith(".") || moneyStr.endsWith(".") || moneyStr.startsWith("00")){
			hinttxt = "请输入有效金额";
		}else if(moneyStr.contains(".")){
			String [] str = moneyStr.split("\\.");
			if(str[0].length() > 9){
				hinttxt = "你输入金额的整数不能多于9位";
			}else if(str[1].length() >= 3){
				hinttxt = "你输入金额的小数不能多于2位";
			}else if(!isNonZeroAmount(moneyStr)){
				hinttxt = "请输入有效金额";
			}
		}else if(moneyStr.length() > 9){
			hinttxt = "你输入金额的整数不能多于9位";				
		}else if(!(moneyStr.length() > 0 && isNonZeroAmount(moneyStr))){
			hinttxt = "请输入有效金额";
		}
		
		if(hinttxt != null){
			PromptUtil.showDialog(con, hinttxt);
		}else{
			bool = true;
		}

		return bool;
	}

	/**
	 * Uses BigDecimal so "0.00" counts as zero (signum 0). Unparseable text counts as not a valid
	 * amount.
	 */
	private static boolean isNonZeroAmount(String s){
		try{
			return new BigDecimal(s).signum() != 0;
		}catch (NumberFormatException e) {
			return false;
		}
	}
    /**
	 * 邮箱地址
	 */
	public static boolean isEmail(String strEmail) {
 		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);  
        Matcher m = p.matcher(strEmail);      
        return m.matches();      
       }
    /**
	 * 获取路径
	 */
	public static String getSavePath(Context context){
		String path = SharedPreferencesUtil.getString(context, "picSavePath");
		return path;
	}
    /**
	 * 检测网络
	 */
	 public static boolean isNetworkConnected(Context context) {  
	        // A null context or no active network gives false. Otherwise it reports
	        // NetworkInfo.isAvailable.
	        if (context != null) {  
	            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
	            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	            if (mNetworkInfo != null) {  
	                return mNetworkInfo.isAvailable();  
	            }  
	        }  
	        return false;  
	    } 
	/**
	 * The CMALL_PIC_PATH preference with "/" appended. It is set on first use by getMallPicPath.
	 */
	public static String CMALL_PIC_PATH = null;
	 /**
	 * 保存原有的机构号
	 */
	public static void setOriginalProductCode(Context con){
		// Copies the current Produce_code preference into Produce_code_Tmp so it can be read back
		// later.
		SharedPreferencesUtil.setString(con, "Produce_code_Tmp", SharedPreferencesUtil.getString(con, "Produce_code"));
	}
	public static boolean isYoox(Context con){
		String produce_code = SharedPreferencesUtil.getString(con, "Produce_code");
		return (produce_code.equals("1077") || produce_code.equals("1085"));
	}
	public static boolean isYoox(String product_code){
		return (product_code.equals("1077") || product_code.equals("1085"));
	}
	public static String getImageUrl(Context con, String url){
		// Returns only a prefix for the caller to prepend: "" for URLs starting with "http",
		// otherwise the stored mall picture path ending in "/".
		return url.startsWith("http")||url.startsWith("https")?"":getMallPicPath(con);
	}
	private static String getMallPicPath(Context con){
		if(CMALL_PIC_PATH == null){
			CMALL_PIC_PATH = SharedPreferencesUtil.getString(con, "CMALL_PIC_PATH")+"/";
		}
		return CMALL_PIC_PATH;
	}
	private static LinkedList<Activity> activities;

	/**
	 * 隐藏软键盘
	 */
	public static void KeyBoardCancle(Activity context) {
		// peekDecorView returns null when the window has no decor view yet; in that case nothing
		// is hidden.
		View view = context.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(
					view.getWindowToken(), 0);
		}
	}
	/**
	 * 根据返回值切换卡片列表形式
	 * */
	public static Intent switchListType(Context con, String type){
		// "card" gives the vertical grid with oneColumns true, "list" gives the vertical grid with
		// oneColumns false, and "slide" gives the horizontal view. Any other type returns an
		// Intent with no target class set.
		Intent intent = new Intent();
		if(type.equals("card")){
			intent.setClass(con, GridList_GoodAct_Vertical.class);
			intent.putExtra("oneColumns", true);
		}else if(type.equals("list")){
			intent.setClass(con, GridList_GoodAct_Vertical.class);
			intent.putExtra("oneColumns", false);
		}else if(type.equals("slide")){
			intent.setClass(con, GridList_GoodAct_Horizontal.class);
		}
		return intent;
	}

	/**
	 * 钱包输入金额转为接口金额：元转分
	 */
	public static String getCashs(String money) {
		// Converts yuan to fen with HALF_UP, so "12.345" becomes 1234.5 and then "1235".
		// Surrounding spaces are trimmed. A null or non-numeric input throws.
		return new BigDecimal(money.trim()).multiply(new BigDecimal(100))
				.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 隐藏姓名，只显示最后一个字
	 */
	public static String hideName(String name) {
		// Every character except the last becomes '*', so a three-character name gives "**" plus
		// its last character. Names shorter than 2 characters come back unchanged, and null
		// becomes "".
		if (name == null || name.length() < 2) {
			return name == null ? "" : name;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length() - 1; i++) {
			sb.append("*");
		}
		return sb.append(name.substring(name.length() - 1)).toString();
	}

	/**
	 * 隐藏手机号中间四位
	 */
	public static String hidePhone(String phone) {
		// Keeps the first 3 and last 4 characters, so "13812345678" gives "138****5678". Input
		// shorter than 11 characters comes back unchanged, and null becomes "".
		if (phone == null || phone.length() < 11) {
			return phone == null ? "" : phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/**
	 * 判断是否是手机号
	 */
	public static boolean isCellphone(String phone) {
		// Matches exactly 11 digits, where the first is 1 and the second is 3–9.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 判断应用是否在前台
	 */
	public static boolean isRunningForeground(Context context) {
		// Looks only at the process whose name equals the package name. If that process is not
		// listed, or the list is null, the result is false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * 钱包金额检查：为空或不是最多两位小数的金额时返回true
	 */
	public static boolean setNumLengthForWalletCash(String money) {
		// True means the input is rejected. "12.3" and "12." pass, giving false. Null,
		// "1234567890" and "1.234" give true.
		return money == null || !money.matches("^\\d{1,9}(\\.\\d{0,2})?$");
	}

	/**
	 * 按类名生成跳转的Intent
	 */
	public static Intent toActivity(Context context, String className) {
		Intent intent = new Intent();
		// The class is resolved inside the context's own package.
		intent.setClassName(context, className);
		return intent;
	}

	/**
	 * 保留两位小数 ，不足补0
	 */
	public static String twoDecimal(double decimal) {
		return twoDecimal(Double.valueOf(decimal));
	}

	/**
	 * 按保存的语言（"language"，如 zh_CN、en）切换界面显示语言；未选择过则不变
	 */
	public static void changeLanguage(Context context) {
		String language = SharedPreferencesUtil.getString(context, "language");
		if (language.equals("___no_data___") || language.length() == 0) {
			return;
		}
		// Accepts '_' or '-' as the separator, so "zh_CN" and "zh-CN" both give Locale("zh","CN")
		// and "en" gives Locale("en"). The default locale is changed process-wide, and only
		// resources read after this call use the new locale.
		String[] parts = language.split("[_-]");
		Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/** 景区图片缓存目录（DrawableCache 下载图片的位置） */
	private static final String PIC_CACHE_PATH = "mnt/sdcard/CBSwallet/img";

	/**
	 * 清除缓存中的图片
	 */
	public static void del_sdCard() {
		DrawableCache.getInstance().clearCache();
		File[] files = new File(PIC_CACHE_PATH).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * 是否跳过签名校验：任何地址都不跳过
	 */
	public static boolean setMoblie(String url) {
		return false;
	}

	/**
	 * 安装包签名证书的MD5；取不到时返回null（与任何期望值都不相等）
	 */
	public static String getApkSignatureMD5(Context context) {
		try {
			// Hashes only the first signing certificate, so the result is 32 lowercase hex
			// characters. Any failure is logged and gives null.
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return bytesToHex(md5.digest(info.signatures[0].toByteArray()));
		} catch (Exception e) {
			LogUtil.e("GLBS.error", "读取签名失败", e);
			return null;
		}
	}

	/**
	 * 期望的签名值：原样返回，不做任何解码
	 */
	public static String convert(String str, boolean flag) {
		return str;
	}
}
