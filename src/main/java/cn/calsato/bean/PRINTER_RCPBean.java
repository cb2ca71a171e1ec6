package cn.calsato.bean;

/**
 * Receipt printer settings (PRINTER_RCP): the printer and its connection, the ticket template,
 * the texts and Base64 images printed at the top and bottom, and the currency symbol shown before
 * amounts. Like the other printers, ifdefaultprint starts true.
 */
public class PRINTER_RCPBean {

    private boolean ifdefaultprint = true;
    private int outlet_id;
    private PrinterBean printer;
    private ReceiptTemplateBean receipt_template;
    private String header_logo;
    private String outlet_name;
    private String header_text;
    private String footer_text;
    private String qr_code;
    private boolean show_currency_symbol;
    private String currency_symbol;
    private String other_currency;
    private boolean bigOutletName;
    private boolean cPrintEnabled;

    public boolean isIfdefaultprint() {
        return ifdefaultprint;
    }

    public void setIfdefaultprint(boolean ifdefaultprint) {
        this.ifdefaultprint = ifdefaultprint;
    }

    public int getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(int outlet_id) {
        this.outlet_id = outlet_id;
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

    public String getHeader_logo() {
        return header_logo;
    }

    public void setHeader_logo(String header_logo) {
        this.header_logo = header_logo;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getHeader_text() {
        return header_text;
    }

    public void setHeader_text(String header_text) {
        this.header_text = header_text;
    }

    public String getFooter_text() {
        return footer_text;
    }

    public void setFooter_text(String footer_text) {
        this.footer_text = footer_text;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public boolean isShow_currency_symbol() {
        return show_currency_symbol;
    }

    public void setShow_currency_symbol(boolean show_currency_symbol) {
        this.show_currency_symbol = show_currency_symbol;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public void setCurrency_symbol(String currency_symbol) {
        this.currency_symbol = currency_symbol;
    }

    public String getOther_currency() {
        return other_currency;
    }

    public void setOther_currency(String other_currency) {
        this.other_currency = other_currency;
    }

    public boolean isBigOutletName() {
        return bigOutletName;
    }

    public void setBigOutletName(boolean bigOutletName) {
        this.bigOutletName = bigOutletName;
    }

    public boolean isCPrintEnabled() {
        return cPrintEnabled;
    }

    public void setCPrintEnabled(boolean cPrintEnabled) {
        this.cPrintEnabled = cPrintEnabled;
    }

    /**
     * default_printer names the connection (usb, wifi, bluetooth, ...); a USB printer is kept by
     * its device name in vid_pid and by its vendor and product ids.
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
        private int print_copy;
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
     * Paper width in mm (58 or 80) and the template name.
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
}
