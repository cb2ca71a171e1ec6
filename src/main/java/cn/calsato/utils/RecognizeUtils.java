/*
 * Turns a string made only of the ten digit characters loaded from string resources into Arabic
 * digits after stripping punctuation; otherwise returns the stripped string unchanged.
 */
package cn.calsato.utils;

import android.util.Log;

import cn.calsato.R;

import java.util.ArrayList;
import java.util.List;

public class RecognizeUtils {


    /**
     * Entry i is the resource string that convertNumbers replaces with digit i; it is filled once,
     * when the class loads.
     */
    private static List<String> numbers = new ArrayList<>();

    static {
        numbers.add(StringUtils.getString(R.string.zero_ch));
        numbers.add(StringUtils.getString(R.string.one_ch));
        numbers.add(StringUtils.getString(R.string.two_ch));
        numbers.add(StringUtils.getString(R.string.three_ch));
        numbers.add(StringUtils.getString(R.string.four_ch));
        numbers.add(StringUtils.getString(R.string.five_ch));
        numbers.add(StringUtils.getString(R.string.six_ch));
        numbers.add(StringUtils.getString(R.string.seven_ch));
        numbers.add(StringUtils.getString(R.string.eight_ch));
        numbers.add(StringUtils.getString(R.string.nine_ch));
    }

    public static String convertNumbers(String number) {
        // Removes every Unicode punctuation character plus the listed ASCII and full-width
        // symbols, so separators do not block conversion.
        String content = number.replaceAll("[\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×]", "");
        Log.e("convertNumbers", content);
        Log.e("convertNumbers", numbers.toString());
        boolean ifOK = true;
        // Each remaining character must equal one whole entry of numbers. Any other character,
        // including an ASCII digit, makes the input fail. An empty string passes and comes back
        // empty.
        for (int i = 0; i < content.length(); i++) {
            if (!numbers.contains(String.valueOf(content.charAt(i)))) {
                ifOK = false;
            }
        }
        Log.e("convertNumbers", ifOK + "");
        if (ifOK) {
            // Each resource string is used as a regex pattern and replaced in order 0 to 9. For
            // example, if the resources for one and two form the input, the result is "12".
            return content
                    .replaceAll(StringUtils.getString(R.string.zero_ch), "0")
                    .replaceAll(StringUtils.getString(R.string.one_ch), "1")
                    .replaceAll(StringUtils.getString(R.string.two_ch), "2")
                    .replaceAll(StringUtils.getString(R.string.three_ch), "3")
                    .replaceAll(StringUtils.getString(R.string.four_ch), "4")
                    .replaceAll(StringUtils.getString(R.string.five_ch), "5")
                    .replaceAll(StringUtils.getString(R.string.six_ch), "6")
                    .replaceAll(StringUtils.getString(R.string.seven_ch), "7")
                    .replaceAll(StringUtils.getString(R.string.eight_ch), "8")
                    .replaceAll(StringUtils.getString(R.string.nine_ch), "9");
        } else {
            return content;
        }
    }
}
