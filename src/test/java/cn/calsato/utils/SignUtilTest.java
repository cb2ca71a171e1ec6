/*
 * Checks request signing and password hashing. getSign leaves out the "sign" key and null values,
 * sorts the remaining keys, joins them as key=value with &, and takes the MD5 of that text in
 * UTF-8; encodepassword gives lowercase SHA-1 hex.
 */
package cn.calsato.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The signing and password rules that the backend stand-in computes the same way.
 */
public class SignUtilTest {

    @Test
    public void signIsMd5OfSortedPairsWithoutSignAndNulls() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", "tok-1");
        params.put("customer_id", 7L);
        params.put("balance", 12.5);
        params.put("remark", null);
        params.put("sign", "old");
        // The expected text shows alphabetical key order and that Long 7 and Double 12.5 print as
        // "7" and "12.5".
        assertEquals(MD5Util.MD5Encode("balance=12.5&customer_id=7&token=tok-1", "UTF-8"), SignUtil.getSign(params));
    }

    @Test
    public void passwordHashIsLowercaseSha1Hex() {
        assertEquals("a9d6c8324dd7c13bf798e82164c14c0bfe27f39f", SHA1Utils.encodepassword("abc"));
    }
}
