package cn.calsato.conndevices;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.utils.USBUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PrintFoodLabelUtils {
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems, saleorderitems_origin;
    private ThreadPool threadPool;
    private int printtype_printkitchenticket = 13;
    public String keynumber = "";
    private int printtype = 0;
    private boolean ifsettle;

    // Prints a kitchen ticket from built-in sample data
    private void printKitchenTickettest() {

        SALEORDERS saleorders = GsonUtils.fromJsonString("{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}",
                SALEORDERS.class);

        SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString("{\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}",
                SALEORDERITEMS.class);

        // The customer parsed here is never passed on; only the order and the item list reach the
        // print call.
        CUSTOMERS customers = GsonUtils.fromJsonString("{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"sample mail.example\",\"customer_id\":1178159,\"customer_name\":\"sample mail.example\",\"customer_pinyin\":\"sample@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"13800000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}",
                CUSTOMERS.class);
        List<SALEORDERITEMS> list = new ArrayList<>();
        list.add(saleorderitems);

        // For industry "1003" a second item with parent_seq 1 is added, so it is attached to the
        // first item (seq 1); this exercises how child items print under their parent.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            SALEORDERITEMS saleorderitems2 = GsonUtils.fromJsonString("{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}",
                    SALEORDERITEMS.class);
            list.add(saleorderitems2);
        } else {
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            list.get(0).setPrice("20.00");
        }
        printKitchenTicket(saleorders, list);
    }

    public void printKitchenTicket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // The order and its items are kept in fields before any connection attempt, so they stay
        // available if printing has to wait for a connection to finish.
        saleorder_origin = saleorderbean;
        saleorderitems_origin = saleorderitems;
        // The device map key is the default printer type with "2" appended; the same "2" is passed
        // as keynumber when connecting, so the kitchen printer's entry is looked up under that
        // suffix. Only an existing entry that reports a live connection prints directly; otherwise
        // the method falls through to open a connection.
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") != null) {
            if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getConnState()) {
                threadPool = ThreadPool.getInstantiation();
                threadPool.addTask(new Runnable() {
                    @Override
                    public void run() {
                        // The command set is checked inside the pool task, and only ESC output is
                        // built here; any other command set posts message 8 to the handler and
                        // nothing is printed.
                        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2").getCurrentPrinterCommand() == PrinterCommand.ESC) {
                            printKitchenTicket_ESC(saleorderbean, saleorderitems);
                        } else {
                            mHandler.obtainMessage(8).sendToTarget();
                        }
                    }
                });

                // Returning here skips the connect branch below, so a connected printer is never
                // reconnected.
                return;
            }
        }

        // The print type is recorded before connecting so that whatever code handles the finished
        // connection can tell that a kitchen ticket is pending.
        printtype=printtype_printkitchenticket;
        switch (App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()) {
            case "wifi":
                String strIp = App.getInstance().getPrinter_kitchenBean().getPrinter().getIp();

                // With no IP address set, a short toast is shown on the main thread through a
                // one-item Observable, since this method may be called from a worker thread, and
                // no connection is tried.
                if (TextUtils.isEmpty(strIp)) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {
                            observableEmitter.onNext(true);

                        }
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    return;
                }
                String strPort = App.getInstance().getPrinter_kitchenBean().getPrinter().getPort();
                System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                // The IP is known to be non-empty here, so only an empty port can skip the connect
                // message; in that case the method ends with no toast and no print.
                if (!(TextUtils.isEmpty(strIp)) && !(TextUtils.isEmpty(strPort))) {

                    Message message = Message.obtain();
                    // Message 9 asks the handler to open a network connection; the bundle gives
                    // the address, keynumber "2" for the kitchen slot and the "esc" command set.
                    message.what = 9;
                    Bundle bundle = new Bundle();
                    bundle.putString("Ip", strIp);
                    bundle.putString("Port", strPort);
                    bundle.putString("keynumber", "2");
                    bundle.putString("type", "esc");
                    message.setData(bundle);
                    getmHandler().sendMessage(message);
                }
                break;


            case "usb":
                // USB and Bluetooth connections use the same "2" slot and "esc" command set as the
                // network case. Any other printer type matches the empty default and does nothing.
                usbConnfirststep(USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_kitchenBean().getPrinter()), "2", "esc");
                break;

            case "bt":
                connbt(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac(), "2", "esc");
                break;
            default:
        }

    }

    /**
     * Sends the ESC bytes to the kitchen printer at once and, after settlement, may chain a
     * further print job.
     */
    private void printKitchenTicket_ESC(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        EscCommandsUtils_PrintKitchen instance = EscCommandsUtils_PrintKitchen.getInstance();
        EscCommand esc = instance.getEsc_kitchenprintticket(saleorderbean, saleorderitems);
        Vector<Byte> data = esc.getCommand();

        // This looks up the same "2" entry that printKitchenTicket checked, so it assumes that
        // entry is still present when the pool task runs.
        DeviceConnFactoryManager deviceConnFactoryManager = MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2");
        deviceConnFactoryManager.sendDataImmediately(data);
        // A follow-up job is chained only when ifsettle is set. Both follow-ups need industry
        // "1003" and a settle-screen switch that is both checked and visible.
        if (ifsettle){
            // With keynumber "1" and the kitchen-after-settle switch on, the kitchen ticket is
            // printed again through MainActivity with a retry count of 5. Because this is an
            // else-if chain, at most one follow-up job runs per call.
            if (keynumber.equals("1")&&MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked()&&MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5,true);
                MainActivity.getInstance().printKitchenTicket(saleorderbean, saleorderitems);
            } else if ((keynumber.equals("1")||keynumber.equals("2"))&&MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked()&&MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility()==View.VISIBLE&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5,true);
                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
            }

        }

    }

    // Prints a food label from built-in sample data
    private void printFoodLabeltest() {

        SALEORDERS saleorders = GsonUtils.fromJsonString("{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}",
                SALEORDERS.class);

        SALEORDERITEMS saleorderitems = GsonUtils.fromJsonString("{\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}",
                SALEORDERITEMS.class);

        CUSTOMERS customers = GsonUtils.fromJsonString("{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"sample mail.example\",\"customer_id\":1178159,\"customer_name\":\"sample mail.example\",\"customer_pinyin\":\"sample@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"13800000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}",
                CUSTOMERS.class);
        List<SALEORDERITEMS> list = new ArrayList<>();
        list.add(saleorderitems);

        // Same split as the kitchen-ticket sample: industry "1003" adds a child item whose
        // parent_seq 1 points to seq 1, and other industries cut the totals down to the single
        // 20.00 item.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            SALEORDERITEMS saleorderitems2 = GsonUtils.fromJsonString("{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}",
                    SALEORDERITEMS.class);
            list.add(saleorderitems2);
        } else {
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            list.get(0).setPrice("20.00");
        }
        printFoodLabel(saleorders, list);
    }



}
