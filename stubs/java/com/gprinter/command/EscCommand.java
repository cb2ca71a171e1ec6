/*
 * Stand-in for the Gprinter SDK's com.gprinter.command.EscCommand (vendor jar, not served by any
 * registry). Builds the ESC/POS byte commands that the app's receipt code calls, into getCommand().
 */
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    /** Chinese receipt printers take text in the GB code page (GB18030 extends GBK). */
    static final Charset CHARSET = Charset.forName("GB18030");

    public enum ENABLE { OFF, ON }

    public enum FONT { FONTA, FONTB }

    public enum JUSTIFICATION { LEFT, CENTER, RIGHT }

    private final Vector<Byte> command = new Vector<>();

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    public void addText(String text) {
        if (text != null) {
            add(text.getBytes(CHARSET));
        }
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(0x1B, 0x61, justification.ordinal());
    }

    /** ESC ! n: bit 0 font B, bit 3 emphasized, bit 4 double height, bit 5 double width, bit 7 underline. */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleheight, ENABLE doublewidth, ENABLE underline) {
        int n = font == FONT.FONTB ? 0x01 : 0;
        n |= emphasized == ENABLE.ON ? 0x08 : 0;
        n |= doubleheight == ENABLE.ON ? 0x10 : 0;
        n |= doublewidth == ENABLE.ON ? 0x20 : 0;
        n |= underline == ENABLE.ON ? 0x80 : 0;
        add(0x1B, 0x21, n);
    }

    /** ESC d n */
    public void addPrintAndFeedLines(byte n) {
        add(0x1B, 0x64, n & 0xFF);
    }

    /** GS V m n: feed to the cutter and cut. */
    public void addCutPaper() {
        add(0x1D, 0x56, 0x42, 0x00);
    }

    /** DLE EOT 1: the printer answers one status byte. */
    public void addQueryPrinterStatus() {
        add(0x10, 0x04, 0x01);
    }

    /** ESC p m t1 t2: cash drawer pulse on pin 2 (m=0) or pin 5 (m=1). */
    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
        add(0x1B, 0x70, foot == LabelCommand.FOOT.F5 ? 1 : 0, t1 & 0xFF, t2 & 0xFF);
    }

    /** GS v 0 m xL xH yL yH d1...dk: the bitmap scaled to nWidth dots, dark pixels printed. */
    public void addRastBitImage(Bitmap bitmap, int nWidth, int nMode) {
        if (bitmap == null) {
            return;
        }
        int width = (nWidth + 7) / 8 * 8;
        int height = Math.max(1, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = width / 8;
        add(0x1D, 0x76, 0x30, nMode & 0xFF, bytesPerRow & 0xFF, (bytesPerRow >> 8) & 0xFF, height & 0xFF, (height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < bytesPerRow; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int pixel = scaled.getPixel(xb * 8 + bit, y);
                    int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                    if (Color.alpha(pixel) > 127 && gray < 128) {
                        b |= 0x80 >> bit;
                    }
                }
                command.add((byte) b);
            }
        }
    }
}
