package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/**
 * Stand-in for blankj AndroidUtilCode's RegexUtils: the simple mobile number check (1 and ten
 * more digits).
 */
public final class RegexUtils {
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^[1]\\d{10}$");

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.length() > 0 && MOBILE_SIMPLE.matcher(input).matches();
    }
}
