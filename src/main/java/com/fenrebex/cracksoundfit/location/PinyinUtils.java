/*
 * Maps a pinyin string to a single index letter used to group entries, using only its first
 * character.
 */
package com.fenrebex.cracksoundfit.location;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拼音相关工具
 */
public class PinyinUtils {

  /**获取拼音的大写首字母，非字母时返回 "!" 或 "#"*/
  public static String getFirstLetter(String pinyin) {
    String firstLetter;
    if (TextUtils.isEmpty(pinyin)) {
      firstLetter = "!";
    } else {
      String first = pinyin.substring(0, 1);
      // The pattern is compiled on every call. It is matched against one character only, so the
      // "+" never sees more than one letter.
      Pattern pattern = Pattern.compile("^[A-Za-z]+$");
      if (pattern.matcher(first).matches()) {
        firstLetter = first.toUpperCase();
      } else if("0".equals(first)) {
        firstLetter = "!";
      } else if("1".equals(first)) {
        firstLetter = "#";
      } else {
        firstLetter = "!";
      }
    }

    return firstLetter;
  }

}
