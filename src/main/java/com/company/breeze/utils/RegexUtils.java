/*
 * Checks that a whole string is a phone number, a password, letters only or Chinese characters
 * only, using precompiled patterns.
 */
package com.company.breeze.utils;

import java.util.regex.Pattern;

/**
 * 输入内容的格式校验
 */
public class RegexUtils {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 密码：6-16 位字母或数字 */
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /** 只有英文字母 */
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z]+$");
    /** 只有汉字 */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    private RegexUtils() {
    }

    public static boolean isMobile(String mobile) {
        // matches() requires the entire input to fit, so "12345678901" passes but a 12-digit
        // string or one with spaces fails.
        return MOBILE.matcher(mobile).matches();
    }

    public static boolean isPwd(String pwd) {
        return PWD.matcher(pwd).matches();
    }

    public static boolean isEnglish(String text) {
        // An empty string fails this check and isChinese, because each pattern needs at least one
        // character.
        return ENGLISH.matcher(text).matches();
    }

    public static boolean isChinese(String text) {
        return CHINESE.matcher(text).matches();
    }
}
