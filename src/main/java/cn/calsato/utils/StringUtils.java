package cn.calsato.utils;

import android.support.annotation.StringRes;

import java.util.regex.Pattern;

import cn.calsato.App;

public class StringUtils {

    /**
     * Used with matches(), so the whole text must fit: "3." and ".5" both fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("\\d+(\\.\\d+)?");

    public static String getString(@StringRes int resId) {
        return App.getContext().getString(resId);
    }

    /**
     * A plain unsigned decimal such as "3" or "2.50"; signs, spaces and empty text are not.
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
