package com.ih.mallstore.yoox;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 品牌名转拼音，供品牌列表按首字母排序和分组。
 */
public class PinYin {

	/**
	 * Each Chinese character becomes its first pinyin reading in capitals without tone ("耐克" gives
	 * "NAIKE"), so Chinese names sort and group with capitalised Latin names. Any other character
	 * is kept as it is.
	 */
	public static String getPinYin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
