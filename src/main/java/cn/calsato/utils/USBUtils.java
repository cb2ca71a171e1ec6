package cn.calsato.utils;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_LBLBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.PRINTER_TAGBean;

/**
 * Finds an attached USB printer. A printer is saved by its device name (vid_pid) and by its vendor
 * and product ids; the device name can change when the cable is plugged in again, so the ids are
 * tried when the name finds nothing. null when no such device is attached.
 */
public class USBUtils {

    public static UsbDevice getUsbDeviceFromName(Context context, String usbName) {
        return find(context, usbName, null, null);
    }

    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_RCPBean.PrinterBean printer) {
        return find(context, printer.getVid_pid(), printer.getVendorId(), printer.getProductId());
    }

    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_KITCHENBean.PrinterBean printer) {
        return find(context, printer.getVid_pid(), printer.getVendorId(), printer.getProductId());
    }

    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_TAGBean.PrinterBean printer) {
        return find(context, printer.getVid_pid(), printer.getVendorId(), printer.getProductId());
    }

    public static UsbDevice getUsbDeviceFromName(Context context, PRINTER_LBLBean.PrinterBean printer) {
        return find(context, printer.getVid_pid(), printer.getVendorId(), printer.getProductId());
    }

    /**
     * A name match is returned at once, even over an id match seen earlier. Otherwise the first
     * device whose ids match is returned. A null name or null ids never match, so the String
     * overload finds by name only.
     */
    private static UsbDevice find(Context context, String deviceName, String vendorId, String productId) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        UsbDevice byIds = null;
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getDeviceName().equals(deviceName)) {
                return device;
            }
            // Ids are compared as the decimal text of the ints, so a saved vendor id of "1155"
            // matches getVendorId() 1155, but "0x483" would not.
            if (byIds == null && String.valueOf(device.getVendorId()).equals(vendorId)
                    && String.valueOf(device.getProductId()).equals(productId)) {
                byIds = device;
            }
        }
        return byIds;
    }
}
