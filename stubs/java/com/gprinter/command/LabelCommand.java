/*
 * Stand-in for the Gprinter SDK's com.gprinter.command.LabelCommand (vendor jar, not served by any
 * registry). Builds the TSPL label commands that the app's label code calls, into getCommand().
 */
package com.gprinter.command;

import java.util.Vector;

public class LabelCommand {
    public enum FOOT { F2, F5 }

    public enum DIRECTION { FORWARD, BACKWARD }

    public enum MIRROR { NORMAL, MIRROR }

    public enum RESPONSE_MODE { OFF, ON, BATCH }

    /**
     * Only one font exists in this stub, unlike the Gprinter SDK, which also lists the numbered
     * TSPL fonts and other Chinese and Korean fonts.
     */
    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2");

        private final String name;

        FONTTYPE(String name) {
            this.name = name;
        }
    }

    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int degrees;

        ROTATION(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * Scales stop at 3 here; the Gprinter SDK goes up to MUL_10.
     */
    public enum FONTMUL {
        MUL_1(1), MUL_2(2), MUL_3(3);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    /**
     * Only three symbologies here; the SDK lists many more.
     */
    public enum BARCODETYPE {
        CODE128("128"), EAN13("EAN13"), CODE39("39");

        private final String name;

        BARCODETYPE(String name) {
            this.name = name;
        }
    }

    /** Human readable line under the bars: none, or under the bars in the middle. */
    public enum READABEL { DISABLE, EANBEL }

    private final Vector<Byte> command = new Vector<>();

    private void addLine(String line) {
        for (byte b : (line + "\r\n").getBytes(EscCommand.CHARSET)) {
            command.add(b);
        }
    }

    public Vector<Byte> getCommand() {
        return command;
    }

    public void addSize(int width, int height) {
        addLine("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        addLine("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addLine("DIRECTION " + direction.ordinal() + "," + mirror.ordinal());
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        addLine("SET RESPONSE " + mode.name());
    }

    public void addReference(int x, int y) {
        addLine("REFERENCE " + x + "," + y);
    }

    public void addTear(EscCommand.ENABLE enable) {
        addLine("SET TEAR " + enable.name());
    }

    public void addCls() {
        addLine("CLS");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xscal, FONTMUL yscal, String text) {
        addLine("TEXT " + x + "," + y + ",\"" + font.name + "\"," + rotation.degrees + "," + xscal.value + "," + yscal.value + ",\"" + text + "\"");
    }

    public void addBar(int x, int y, int width, int height) {
        addLine("BAR " + x + "," + y + "," + width + "," + height);
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation, String content) {
        addLine("BARCODE " + x + "," + y + ",\"" + type.name + "\"," + height + "," + readable.ordinal() + "," + rotation.degrees + ",2,2,\"" + content + "\"");
    }

    public void addPrint(int m, int n) {
        addLine("PRINT " + m + "," + n);
    }

    public void addSound(int level, int interval) {
        addLine("SOUND " + level + "," + interval);
    }

    public void addCashdrwer(FOOT foot, int t1, int t2) {
        addLine("CASHDRAWER " + foot.ordinal() + "," + t1 + "," + t2);
    }
}
