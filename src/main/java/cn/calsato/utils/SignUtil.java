package cn.calsato.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of request parameters and of signed answers (customers, customer groups).
 * Algorithm: take every entry except the key "sign" and null values, sort by key (String order),
 * join as key=value with "&" (value = String.valueOf, the same text Retrofit sends), and return
 * the lowercase hex MD5 of the UTF-8 bytes. Example: {b=2, a=x} signs "a=x&b=2".
 */
public class SignUtil {

    public static String getSign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by String.compareTo, which is case-sensitive, so "B" sorts before
        // "a". A null key throws NullPointerException.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            // An empty value is still signed, as "key=".
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5Util.MD5Encode(sb.toString(), "UTF-8");
    }
}
