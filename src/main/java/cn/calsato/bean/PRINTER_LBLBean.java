package cn.calsato.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Barcode label printer settings (PRINTER_LBL): the printer and the label templates, one of them
 * the default. Sizes and offsets are in mm; the printer has 8 dots to the mm.
 */
public class PRINTER_LBLBean {

    private boolean ifdefaultprint = true;
    private int outlet_id;
    private PrinterBean printer;
    private List<TemplatesBean> templates;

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

    public List<TemplatesBean> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplatesBean> templates) {
        this.templates = templates;
    }

    public static class PrinterBean {

        private String name;
        private String default_printer;
        private String ip;
        private String port;
        private String mac;
        private String vendorId;
        private String productId;
        private String vid_pid;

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
    }

    /**
     * One label layout. "default" is a Java keyword, so that JSON field is held in defaultX.
     */
    public static class TemplatesBean {

        private int label_margin_top;
        private String label_width;
        private String label_height;
        private int h_offset;
        private int v_offset;
        private int bar_height;
        private Integer name_len;
        private String type;
        private List<LinesBean> lines;
        private String temp_name;
        private int is_systemp;
        private String id;
        @SerializedName("default")
        private int defaultX;
        private String print_width;
        private boolean print_barcode_text;
        private String currency;

        public int getLabel_margin_top() {
            return label_margin_top;
        }

        public void setLabel_margin_top(int label_margin_top) {
            this.label_margin_top = label_margin_top;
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

        public int getH_offset() {
            return h_offset;
        }

        public void setH_offset(int h_offset) {
            this.h_offset = h_offset;
        }

        public int getV_offset() {
            return v_offset;
        }

        public void setV_offset(int v_offset) {
            this.v_offset = v_offset;
        }

        public int getBar_height() {
            return bar_height;
        }

        public void setBar_height(int bar_height) {
            this.bar_height = bar_height;
        }

        public Integer getName_len() {
            return name_len;
        }

        public void setName_len(Integer name_len) {
            this.name_len = name_len;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<LinesBean> getLines() {
            return lines;
        }

        public void setLines(List<LinesBean> lines) {
            this.lines = lines;
        }

        public String getTemp_name() {
            return temp_name;
        }

        public void setTemp_name(String temp_name) {
            this.temp_name = temp_name;
        }

        public int getIs_systemp() {
            return is_systemp;
        }

        public void setIs_systemp(int is_systemp) {
            this.is_systemp = is_systemp;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDefaultX() {
            return defaultX;
        }

        public void setDefaultX(int defaultX) {
            this.defaultX = defaultX;
        }

        public String getPrint_width() {
            return print_width;
        }

        public void setPrint_width(String print_width) {
            this.print_width = print_width;
        }

        public boolean isPrint_barcode_text() {
            return print_barcode_text;
        }

        public void setPrint_barcode_text(boolean print_barcode_text) {
            this.print_barcode_text = print_barcode_text;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public static class LinesBean {

            private String field;
            private boolean special_line;
            private String title;
            private String text;
            private String align;

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            public boolean isSpecial_line() {
                return special_line;
            }

            public void setSpecial_line(boolean special_line) {
                this.special_line = special_line;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getAlign() {
                return align;
            }

            public void setAlign(String align) {
                this.align = align;
            }
        }
    }
}
