/*
 * Keeps an amount field to at most two decimals and at most maxAmount, and echoes the amount in
 * Chinese capital numerals into a TextView. Each corrective edit goes through setText, which
 * raises the changing flag so the nested callback is ignored, then reruns afterTextChanged on the
 * corrected text. toChinese splits the value into yuan, jiao and fen, and integerToChinese renders
 * the yuan in four-digit groups through groupToChinese.
 */
package com.ih.paywallet.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 金额输入监听：最多两位小数，超过上限时改为上限，并把金额的中文大写写到TextView中
 */
public class CashTextWatcher implements TextWatcher {

	private static final String[] NUM = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] UNIT = { "", "拾", "佰", "仟" };
	private static final String[] GROUP_UNIT = { "", "万", "亿" };

	private BigDecimal maxAmount;
	private EditText editText;
	private TextView chineseTxt;
	/**
	 * True only while setText writes the field, so the re-entrant afterTextChanged caused by that
	 * write returns at once.
	 */
	private boolean changing = false;

	public CashTextWatcher(String maxAmount, EditText editText, TextView chineseTxt) {
		this.maxAmount = new BigDecimal(maxAmount);
		this.editText = editText;
		this.chineseTxt = chineseTxt;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (changing) {
			return;
		}
		String text = s.toString();
		// 小数不能超过两位
		int dot = text.indexOf('.');
		// Counts the digits after the first dot: "12.345" has 3, so it is cut to "12.34".
		if (dot >= 0 && text.length() - dot - 1 > 2) {
			setText(text.substring(0, dot + 3));
			return;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(text);
		} catch (NumberFormatException e) {
			chineseTxt.setText("");
			return;
		}
		if (amount.compareTo(maxAmount) > 0) {
			// Over the cap, for example 600 with maxAmount 500, the field is rewritten to "500".
			setText(maxAmount.toPlainString());
			return;
		}
		chineseTxt.setText(toChinese(amount));
	}

	private void setText(String text) {
		changing = true;
		editText.setText(text);
		editText.setSelection(text.length());
		changing = false;
		afterTextChanged(editText.getText());
	}

	/**
	 * 金额转中文大写，如 50000 → 伍万元整，1.05 → 壹元零伍分
	 */
	private static String toChinese(BigDecimal amount) {
		// Works in fen: 0.5 becomes 50, giving yuan 0, jiao 5 and fen 0, so the result is 伍角整.
		long fen = amount.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).longValue();
		if (fen == 0) {
			return "零元整";
		}
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int cent = (int) (fen % 10);
		StringBuilder sb = new StringBuilder();
		if (yuan > 0) {
			sb.append(integerToChinese(yuan)).append("元");
		}
		if (jiao > 0) {
			sb.append(NUM[jiao]).append("角");
		} else if (cent > 0 && yuan > 0) {
			sb.append("零");
		}
		if (cent > 0) {
			sb.append(NUM[cent]).append("分");
		} else {
			sb.append("整");
		}
		return sb.toString();
	}

	private static String integerToChinese(long number) {
		int[] groups = new int[GROUP_UNIT.length];
		int top = 0;
		// Splits the number into at most three groups of four digits, lowest first; 10005 gives
		// groups 5 and 1, with top 1.
		for (int i = 0; i < groups.length && number > 0; i++) {
			groups[i] = (int) (number % 10000);
			number /= 10000;
			top = i;
		}
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = top; i >= 0; i--) {
			if (groups[i] == 0) {
				zero = sb.length() > 0;
				continue;
			}
			// A 零 goes before a group that follows a skipped zero group or is under 1000, so 10005
			// renders as 壹万零伍.
			if (sb.length() > 0 && (zero || groups[i] < 1000)) {
				sb.append("零");
			}
			zero = false;
			sb.append(groupToChinese(groups[i])).append(GROUP_UNIT[i]);
		}
		return sb.toString();
	}

	private static String groupToChinese(int group) {
		StringBuilder sb = new StringBuilder();
		boolean zero = false;
		for (int i = 3; i >= 0; i--) {
			int digit = (int) (group / Math.pow(10, i)) % 10;
			if (digit == 0) {
				// A gap is marked only after a nonzero digit, so 1050 gives 壹仟零伍拾 and trailing
				// zeros add nothing.
				zero = sb.length() > 0;
			} else {
				if (zero) {
					sb.append("零");
					zero = false;
				}
				sb.append(NUM[digit]).append(UNIT[i]);
			}
		}
		return sb.toString();
	}
}
