// Small working replacement of the Easemob SDK's pinyin helper, handing on to pinyin4j: splits a text
// into tokens, one for each Chinese character (target: its upper-case pinyin without tone) and one for
// each run of other characters (target: the run itself).
package com.easemob.util;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanziToPinyin {
	private static final HanziToPinyin instance = new HanziToPinyin();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static class Token {
		public String source;
		public String target;

		Token(String source, String target) {
			this.source = source;
			this.target = target;
		}
	}

	private HanziToPinyin() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyin getInstance() {
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder other = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] pinyin = pinyinOf(c);
			if (pinyin == null) {
				other.append(c);
				continue;
			}
			if (other.length() > 0) {
				tokens.add(new Token(other.toString(), other.toString()));
				other.setLength(0);
			}
			tokens.add(new Token(String.valueOf(c), pinyin[0]));
		}
		if (other.length() > 0) {
			tokens.add(new Token(other.toString(), other.toString()));
		}
		return tokens;
	}

	private String[] pinyinOf(char c) {
		try {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return pinyin == null || pinyin.length == 0 ? null : pinyin;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
