/*
 * Builds the label text, size and colour for a graphic from its field map: each index names a key
 * in that map, and the style decides whether the label is the raw value, a "key:value" pair or the
 * caller's running index. Size and colour fall back to defaults whenever the key is unset or its
 * value will not parse.
 */
package com.ih.cbswallet.gis.gis.geometry;

import android.graphics.Color;

import com.ih.cbswallet.gis.android.StringUtils;

import java.text.MessageFormat;
import java.util.Map;

/**
 * 文字描绘方式
 * 文字样式与大小 根据generateText方式获取生成的文字
 *
 */
public class DrawText {

	/**
	 * 文字样式
	 *
	 */
	public static enum DrawTextStyle {
		DrawIndex,
		DrawValue,
		DrawNameValue
	}

	// 字体表示字格式
	private String nameValue;

	// 文字样式
	private DrawTextStyle style;

	// 字体内容
	private String drawIndex;

	// 字体大小
	private String sizeIndex;

	// 字体颜色
	private String colorIndex;

	/**
	 * 构造函数
	 *
	 * @param style
	 *            文字样式
	 * @param drawIndex
	 *            关键字Index
	 * @param sizeIndex
	 *            文字大小Index
	 * @param colorIndex
	 *            文字颜色Index
	 */
	public DrawText(DrawTextStyle style, String drawIndex, String sizeIndex,
			String colorIndex, String unionString) {
		this.style = style;
		this.drawIndex = drawIndex;
		this.sizeIndex = sizeIndex;
		this.colorIndex = colorIndex;
		// The separator defaults to a colon, so for drawIndex "name" and the value "Park" the
		// DrawNameValue style yields "name:Park".
		this.nameValue = "{0}" + (unionString == null ? ":" : unionString)
				+ "{1}";
	}

	// 获取字体
	public String generateText(Map<String, String> fieldValues, String nowIndex) {
		// 获取名称
		String result = null;
		switch (style) {
		case DrawValue:
			result = fieldValues.get(drawIndex);
			break;
		case DrawNameValue:
			// MessageFormat prints a missing map value as "null", giving "name:null".
			result = MessageFormat.format(nameValue, drawIndex,
					fieldValues.get(drawIndex));
			break;
		// DrawIndex, like any style not matched above, shows nowIndex instead of reading the map.
		default:
			result = nowIndex;
			break;
		}
		return result;
	}

	/**
	 * 获取字体大小
	 *
	 * @param fieldValues
	 * @return
	 */
	public int generateTextSize(Map<String, String> fieldValues) {
		// 20 is kept when sizeIndex is empty, the key is missing (parseInt(null) throws) or the
		// value is not an integer.
		int textSize = 20;

		try {
			if (StringUtils.isNotEmpty(sizeIndex)) {
				textSize = Integer.parseInt(fieldValues.get(sizeIndex));
			}
		} catch (Exception e) {
		}
		return textSize;
	}

	/**
	 * 获取字体颜色
	 *
	 * @param fieldValues
	 * @return
	 */
	public int generateTextColor(Map<String, String> fieldValues) {
		int color = Color.BLACK;
		try {
			if (StringUtils.isNotEmpty(colorIndex)) {
				// The value must be "r,g,b", for example "255,0,0" for opaque red. Fewer than
				// three parts or a non-number throws and leaves black, and parts after the third
				// are ignored.
				String[] colorRgb = fieldValues.get(colorIndex).split(",");
				color = Color.argb(255, Integer.parseInt(colorRgb[0]),
						Integer.parseInt(colorRgb[1]),
						Integer.parseInt(colorRgb[2]));
			}
		} catch (Exception e) {
		}
		return color;
	}
}
