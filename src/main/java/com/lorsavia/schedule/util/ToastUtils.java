package com.lorsavia.schedule.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class ToastUtils {

    /**
     * matches() needs the whole text to fit, so surrounding spaces or a country prefix fail.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** A mainland mobile number: 11 digits from 13x to 19x. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
