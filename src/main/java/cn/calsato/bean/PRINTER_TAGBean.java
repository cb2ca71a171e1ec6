/*
 * Holds a label printer's configuration: an enable flag, a print mode, an outlet id, offsets and
 * label size kept as strings, a printer description, a customed flag and the label's lines as a
 * list of string lists. Values are stored and returned as given, with no parsing or checks, so no
 * conversion of the offset and size strings happens here. ifdefaultprint starts true; the other
 * booleans start false and the object fields start null.
 */
package cn.calsato.bean;

import java.util.List;

public class PRINTER_TAGBean {

    private boolean print_enabled;
    private int print_mode;
    private int outlet_id;
    /**
     * Offsets and sizes are Strings, not numbers; a malformed value is accepted as is.
     */
    private String v_offset;
    private String h_offset;
    private String label_width;
    private String label_height;
    private PrinterBean printer;
    private boolean customed;
    /**
     * A nested list that stays null until setLines is called.
     */
    private List<List<String>> lines;
    /**
     * Starts true, unlike print_enabled and customed, which start false.
     */
    private boolean ifdefaultprint=true;

    public boolean isIfdefaultprint() {
        return ifdefaultprint;
    }

    public void setIfdefaultprint(boolean ifdefaultprint) {
        this.ifdefaultprint = ifdefaultprint;
    }

    public int getPrint_mode() {
        return print_mode;
    }

    public void setPrint_mode(int print_mode) {
        this.print_mode = print_mode;
    }

    public int getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(int outlet_id) {
        this.outlet_id = outlet_id;
    }

    public boolean isPrint_enabled() {
        return print_enabled;
    }

    public void setPrint_enabled(boolean print_enabled) {
        this.print_enabled = print_enabled;
    }

    public PrinterBean getPrinter() {
        return printer;
    }

    public void setPrinter(PrinterBean printer) {
        this.printer = printer;
    }

    public String getLabel_width() {
        return label_width;
    }

    public void setLabel_width(String label_width) {
        this.label_width = label_width;
    }

    public String getLabel_height() {
        return label_height;
    }

    public void setLabel_height(String label_height) {
        this.label_height = label_height;
    }

    public String getH_offset() {
        return h_offset;
    }

    public void setH_offset(String h_offset) {
        this.h_offset = h_offset;
    }

    public String getV_offset() {
        return v_offset;
    }

    public void setV_offset(String v_offset) {
        this.v_offset = v_offset;
    }

    /**
     * customed sits directly on this bean, not in a nested settings object as it does in the
     * kitchen printer bean.
     */
    public boolean isCustomed() {
        return customed;
    }

    public void setCustomed(boolean customed) {
        this.customed = customed;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this bean's lines.
     */
    public List<List<String>> getLines() {
        return lines;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here.
     */
    public void setLines(List<List<String>> lines) {
        this.lines = lines;
    }

    /**
     * A separate class from the kitchen printer's and without its paper-cut and copy-count fields;
     * it holds a name, a default printer, connection strings and a language int.
     */
    public static class PrinterBean {

        private String name;
        private String default_printer;
        private String ip;
        private String port;
        private String mac;
        private String vendorId;
        private String productId;
        private String vid_pid;
        /**
         * A raw int with no mapping or range check here.
         */
        private int language;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefault_printer() {
            return default_printer;
        }

        public void setDefault_printer(String default_printer) {
            this.default_printer = default_printer;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getVendorId() {
            return vendorId;
        }

        public void setVendorId(String vendorId) {
            this.vendorId = vendorId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getVid_pid() {
            return vid_pid;
        }

        public void setVid_pid(String vid_pid) {
            this.vid_pid = vid_pid;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }
    }
}
