package com.ih.cbswallet.gis.android;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 字符帮助类 提供字符判断的方法
 *
 */
public class StringUtils {

	/**
	 * 判断字符是否为空
	 * <p>
	 * null 和 "" 当作空字符
	 * </p>
	 *
	 * @param str
	 *            字符
	 * @return 为空返回true 不为空返回false
	 */
	public static boolean isEmpty(String str) {
		return "".equals(str) || null == str;
	}

	/**
	 * 判断字符是否非空
	 * <p>
	 * null 和 "" 当作空字符
	 * </p>
	 *
	 * @param str
	 *            字符
	 * @return 非为空返回true 为空返回false
	 */
	public static boolean isNotEmpty(String str) {
		return null != str && !"".equals(str);
	}

	/**
	 * 通过分割方式连接字符串
	 * @param arr
	 * @param separator
	 * @return
	 */
	public static String join(String[] arr, String separator) {
		if(arr==null)
			return null;
		// A null array gives null, an empty array gives "", and a null separator joins with
		// nothing.
		String str = "";
		if(arr.length == 0)
			return str;
		if(separator==null)
			separator="";
		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (String string : arr) {
			if(index!=0)
				sb.append(separator);
			// Null elements are appended as "null", e.g. {"a", null} with "," gives "a,null".
			sb.append(string);
			index++;
		}
		return sb.toString();
	}
	/**
	 * The default separator is a comma: {"a","b"} gives "a,b".
	 */
	public static String join(String[] arr) {
		return join(arr, ",");
	}

	/**
	 * 文字按控件当前字体绘制时的宽度（像素）
	 */
	public static int getTextLength(TextView view) {
		return (int) view.getPaint().measureText(view.getText().toString());
	}

	/**
	 * 判断字符是否为空（null 或 ""）
	 */
	public static boolean isNull(String str) {
		return isEmpty(str);
	}

	/**
	 * 判断字符是否非空
	 */
	public static boolean isNotNull(String str) {
		return isNotEmpty(str);
	}

	/**
	 * 判断输入框是否未填写（只有空格也算未填写）
	 */
	public static boolean isEmptyEditText(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}
}
