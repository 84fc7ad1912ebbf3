/*
 * Converts Chinese characters to pinyin with pinyin4j through one shared output format, which the
 * static block sets once to lowercase, no tone marks and ü written as v. toPinyin and getInitials
 * both walk the text one char at a time through syllable, take the first listed reading of each
 * character and keep any character that has no reading unchanged.
 */
package com.lorsavia.schedule.widget.sidebar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），取自 pinyin4j；其他字符原样保留。
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// With WITH_V, ü is written as v, so 女 becomes "nv".
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** 全拼，如“张三”得 "zhangsan"。 */
	public String toPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		// text must not be null; an empty string gives an empty result.
		for (char c : text.toCharArray()) {
			String syllable = syllable(c);
			pinyin.append(syllable == null ? String.valueOf(c) : syllable);
		}
		return pinyin.toString();
	}

	/** 拼音首字母缩写，如“张三”得 "zs"。 */
	public static String getInitials(String text) {
		StringBuilder initials = new StringBuilder();
		for (char c : text.toCharArray()) {
			String syllable = syllable(c);
			// A character without a reading is kept whole, so "A张" gives "Az".
			initials.append(syllable == null ? c : syllable.charAt(0));
		}
		return initials.toString();
	}

	/** The first reading of a Chinese character, or null for any other character. */
	private static String syllable(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// pinyin4j gives null for a non-Chinese character and several readings for some
			// characters; only the first is used.
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// pinyin4j throws this for format settings it rejects; the character is then treated
			// as having no reading.
			return null;
		}
	}
}
