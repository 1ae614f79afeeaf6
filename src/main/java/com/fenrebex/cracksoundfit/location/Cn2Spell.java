/*
 * Turns a Chinese string into lowercase, toneless pinyin one character at a time. A fixed table of
 * place-name readings is checked before pinyin4j. A character with no reading is kept as it is.
 * For example, "成都" becomes "cheng" + "du" = "chengdu".
 */
package com.fenrebex.cracksoundfit.location;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），如 "成都" -> "chengdu"
 */
public class Cn2Spell {
    /** 地名里的多音字，pinyin4j 给的第一个读音不是地名的读法（如 成都 不是 chengdou） */
    private static final String PLACE_CHARS = "都厦重蚌六番长";
    /**
     * Indexed in step with PLACE_CHARS, so the reading at index i belongs to character i; both
     * must change together and keep the same length (seven).
     */
    private static final String[] PLACE_READINGS = {"du", "xia", "chong", "beng", "lu", "pan", "chang"};

    /**
     * 全拼，小写不带声调；非汉字原样保留
     */
    public static String getPinYin(String chinese) {
        // Null gives "" instead of throwing; other input is trimmed, so leading and trailing
        // spaces are dropped but inner ones are copied as themselves.
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, for example 绿 -> "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : chinese.trim().toCharArray()) {
            // The table is checked first so it wins over pinyin4j's first reading; '重' is at index
            // 2 and so gives "chong".
            int place = PLACE_CHARS.indexOf(c);
            if (place >= 0) {
                sb.append(PLACE_READINGS[place]);
                continue;
            }
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // When no reading comes back (null or an empty array), the character itself is
            // appended; for other polyphones only the first reading is used.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
