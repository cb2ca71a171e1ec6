/*
 * Decides whether the receipt printer and the kitchen printer, both read from the App singleton,
 * are the same physical device.
 */
package cn.calsato.utils;

import cn.calsato.App;

public class PrinterUtils {

    /**
     * 当打印小票和打印厨房单的打印机相同时，返回true
     */
    public static boolean ifTICKETANDKITCHENSamePrinter() {
        // Two settings count as the same printer when both use the same connection type and match
        // on that type's identifier: vid_pid for "usb", IP for "wifi", MAC for "bt". Both set to
        // "wifi" with equal IPs returns true. A "usb" receipt printer with a "wifi" kitchen
        // printer, or any other type, returns false.
        if (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer().equals("usb") &&
                App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer().equals("usb") &&
                App.getInstance().getPrinter_rcp().getPrinter().getVid_pid().equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getVid_pid())) {
            return true;
        } else if (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer().equals("wifi") &&
                App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer().equals("wifi") &&
                App.getInstance().getPrinter_rcp().getPrinter().getIp().equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getIp())) {
            return true;
        } else if (App.getInstance().getPrinter_rcp().getPrinter().getDefault_printer().equals("bt") &&
                App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer().equals("bt") &&
                App.getInstance().getPrinter_rcp().getPrinter().getMac().equals(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac())) {
            return true;
        }
        return false;
    }
}
