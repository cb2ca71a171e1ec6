package cn.calsato.bean;

/**
 * How a weighing scale barcode reads (from the setting scale_option): its length and leading
 * flag, and 1-based "start-end" ranges such as "2-7" for the product code and for the integer and
 * decimal digits of the number; method "1" reads that number as the amount, "2" as the quantity.
 */
public class ScaleOptionBean {

    private int length;
    private String flag;
    private String barcode;
    private String method;
    private String digit;
    private String decimal;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }
}
