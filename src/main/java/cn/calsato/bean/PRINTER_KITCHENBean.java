/*
 * Holds one kitchen printer's configuration as a plain bean: a print mode and enable flag, the
 * printer's connection details, a receipt template of width and text, a custom-settings flag and a
 * second print flag. Nested static classes hold the printer, template and custom settings. The
 * outer object keeps references to them and returns them as they are, so edits through a returned
 * object change this configuration. ifdefaultprint starts true; the other booleans start false,
 * the int starts at zero and the objects start null.
 */
package cn.calsato.bean;

public class PRINTER_KITCHENBean {

    /**
     * A plain int with no range check; it is 0 until set.
     */
    private int print_mode;//打印方式
    private boolean print_enabled;
    private PrinterBean printer;
    private ReceiptTemplateBean receipt_template;
    private CustomSettingsBean customSettings;
    /**
     * The c prefix gives the accessors isCPrintEnabled and setCPrintEnabled, so the bean property
     * name is CPrintEnabled.
     */
    private boolean cPrintEnabled;
    /**
     * This is the one field with an initializer: it reads true until setIfdefaultprint(false),
     * while the other booleans start false.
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

    public ReceiptTemplateBean getReceipt_template() {
        return receipt_template;
    }

    public void setReceipt_template(ReceiptTemplateBean receipt_template) {
        this.receipt_template = receipt_template;
    }

    public boolean isCPrintEnabled() {
        return cPrintEnabled;
    }

    public void setCPrintEnabled(boolean cPrintEnabled) {
        this.cPrintEnabled = cPrintEnabled;
    }

    public CustomSettingsBean getCustomSettings() {
        return customSettings;
    }

    public void setCustomSettings(CustomSettingsBean customSettings) {
        this.customSettings = customSettings;
    }

    /**
     * The width is a plain int, and the template text is stored unparsed.
     */
    public static class ReceiptTemplateBean {

        private int width;
        private String template;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }
    }

    /**
     * Holds name, default printer, ip, port, mac, vendor and product ids and vid_pid, all as
     * unvalidated strings, plus paper-cut, copy-count and language settings.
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
        private boolean paper_cut;
        /**
         * Zero until set; no minimum is enforced here.
         */
        private int print_copy;
        /**
         * Stored as a raw int; nothing in this class maps it to a meaning.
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

        public boolean isPaper_cut() {
            return paper_cut;
        }

        public void setPaper_cut(boolean paper_cut) {
            this.paper_cut = paper_cut;
        }

        public int getPrint_copy() {
            return print_copy;
        }

        public void setPrint_copy(int print_copy) {
            this.print_copy = print_copy;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }
    }

    /**
     * Wraps a single customed flag, false by default; the outer customSettings reference itself is
     * null until set.
     */
    public static class CustomSettingsBean {

        private boolean customed;

        public boolean isCustomed() {
            return customed;
        }

        public void setCustomed(boolean customed) {
            this.customed = customed;
        }
    }
}
