package cn.calsato.bean;

/**
 * An attached USB device as listed in the printer settings: vendor id, product id and the
 * device name (its /dev/bus/usb path).
 */
public class UsbBean {

    private int vid;
    private int pid;
    private String deviceName;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
