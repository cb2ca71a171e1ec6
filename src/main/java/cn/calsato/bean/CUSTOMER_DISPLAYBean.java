package cn.calsato.bean;

/**
 * Customer display (客显) settings: the serial port and its baud rate as text, whether the
 * display is on, and whether it is cleared after each sale.
 */
public class CUSTOMER_DISPLAYBean {

    private String portName;
    private String baudRate;
    private boolean cdEnabled;
    private boolean ifclearguestshow;

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(String baudRate) {
        this.baudRate = baudRate;
    }

    public boolean isCdEnabled() {
        return cdEnabled;
    }

    public void setCdEnabled(boolean cdEnabled) {
        this.cdEnabled = cdEnabled;
    }

    public boolean isIfclearguestshow() {
        return ifclearguestshow;
    }

    public void setIfclearguestshow(boolean ifclearguestshow) {
        this.ifclearguestshow = ifclearguestshow;
    }
}
