/*
 * Holds an electronic scale's settings: an on/off flag, a type and port kept as strings, a nested
 * option object with an integer baud rate, and an auto-scale flag.
 */
package cn.calsato.bean;

public class ELECTRONIC_SCALEBean {

    private boolean isOpen;
    private String type;
    private String port;
    private OptionBean option;
    private boolean autoScale;

    /**
     * Because the accessor is named isIsOpen, bean introspection reports the property as isOpen
     * rather than open.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public OptionBean getOption() {
        return option;
    }

    public void setOption(OptionBean option) {
        this.option = option;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    /**
     * The outer option field stays null until setOption is called.
     */
    public static class OptionBean {

        private int baudrate;

        public int getBaudrate() {
            return baudrate;
        }

        public void setBaudrate(int baudrate) {
            this.baudrate = baudrate;
        }
    }
}
