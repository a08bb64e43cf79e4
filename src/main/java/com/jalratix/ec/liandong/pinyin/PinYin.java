/*
 * Converts a string to toneless lowercase pinyin one character at a time through pinyin4j, with
 * the output format built on each call.
 */
package com.jalratix.ec.liandong.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYin {

	/**
	 * 返回全拼（小写、不带声调，ü 写作 v）。多音字取第一个读音，非汉字原样保留。
	 */
	public static String getPinYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		StringBuilder output = new StringBuilder();
		// Only leading and trailing whitespace is trimmed, and inner spaces are copied through. A
		// null input throws here.
		for (char c : inputString.trim().toCharArray()) {
			String[] pinyins = null;
			// Only characters from 4E00 to 9FA5 are looked up, so digits, Latin letters and
			// punctuation go straight to the else branch. Example: "北京1" gives "beijing1".
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// On a bad format combination pinyins stays null, so the character itself is
					// appended.
					e.printStackTrace();
				}
			}
			if (pinyins != null && pinyins.length > 0) {
				output.append(pinyins[0]);
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}
}
