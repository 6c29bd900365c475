// Stand-in for com.fenghj.android.utilslibrary.StringUtils2 (utils library, no Maven artifact): string checks.
package com.fenghj.android.utilslibrary;

import java.util.regex.Pattern;

public final class StringUtils2 {

    /** Mainland China mobile number: 11 digits starting with 13-19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** True when s holds a character that input fields refuse: emoji and other characters outside the basic plane or symbols. */
    public static boolean containsInvalidChars(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            int type = Character.getType(cp);
            if (Character.isSupplementaryCodePoint(cp) || type == Character.SURROGATE
                    || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
