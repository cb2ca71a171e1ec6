/*
 * Turns a hex string into bytes, two hex digits to each byte.
 */
package com.evvitor.serialport;

public class SerialDataUtils {

    /** "0C0D" -> {0x0C, 0x0D}; an odd length gets a leading 0. */
    public static byte[] HexToByteArr(String inHex) {
        if (inHex.length() % 2 == 1) {
            inHex = "0" + inHex;
        }
        byte[] result = new byte[inHex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // The cast keeps the low 8 bits of a value from 0 to 255, so "FF" gives -1.
            result[i] = (byte) Integer.parseInt(inHex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
