/*
 * Validates Chinese mobile numbers and email addresses against precompiled patterns; null or empty
 * input is refused before any matching, and the two other phone checks simply defer to
 * isMobileNumber.
 */
package com.vellevex.zjsx.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱校验
 */
public class PhoneUtils {

    /**
     * Eleven digits in all: a 1, then 3 to 9, then nine more digits; "13912345678" passes, while
     * "12345678901" and a twelve-digit number fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean checkPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }
}
