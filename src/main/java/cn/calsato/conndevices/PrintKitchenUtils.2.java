package cn.calsato.conndevices;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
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

/**
 * Sends kitchen tickets to the printer in slot "2". It keeps the last order and its filtered items
 * in fields for the print task to read.
 */
public class PrintKitchenUtils {
    private SALEORDERS saleorder_origin;
    private List<SALEORDERITEMS> saleorderitems_origin;
    private ThreadPool threadPool;
    private int printtype_printkitchenticket = 13;
    /**
     * keynumber is compared with "1" and "2" after a settlement to choose which follow-up print is
     * chained.
     */
    public String keynumber = "";
    private int printtype = 0;
    private boolean ifsettle;

    /**
     * Prints a sample kitchen ticket built from fixed JSON. Only the first item has shared 1; the
     * second item for industry "1003" has no shared field and parent_seq 1, so it is filtered out
     * unless the order has an eleme id.
     */
    private void printKitchenTickettest() {
        String printticketContent = "{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}";
        SALEORDERS saleorders = (SALEORDERS) GsonUtils.fromJsonString(printticketContent, SALEORDERS.class);

        String saleitempartContent = "{\"shared\":1,\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}";
        SALEORDERITEMS saleorderitems = (SALEORDERITEMS) GsonUtils.fromJsonString(saleitempartContent, SALEORDERITEMS.class);

        String customeritemstr = "{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"demo.user mail.example\",\"customer_id\":1178159,\"customer_name\":\"demo.user mail.example\",\"customer_pinyin\":\"demo.user@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}";
        CUSTOMERS customers = (CUSTOMERS) GsonUtils.fromJsonString(customeritemstr, CUSTOMERS.class);

        List<SALEORDERITEMS> salebeans = new ArrayList<>();
        salebeans.add(saleorderitems);
        //确定套餐用2条的例子
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            //再添加一个子项
            String secondstr = "{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}";
            salebeans.add((SALEORDERITEMS) GsonUtils.fromJsonString(secondstr, SALEORDERITEMS.class));
        } else {
            //只用一个菜品
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            salebeans.get(0).setPrice("20.00");
        }
        printKitchenTicket(saleorders, salebeans);
    }

    /**
     * Prints a kitchen ticket for the order's shared items, or all items for an eleme order,
     * connecting the default kitchen printer first when needed.
     */
    public void printKitchenTicket(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        saleorder_origin = saleorderbean;
        saleorderitems_origin = saleorderitems;
        boolean isallnoachenbaochu = true;
        for (int i = 0; i < saleorderitems_origin.size(); i++) {
            // A null shared counts as not shared; only exactly 1 marks an item for the kitchen.
            if (saleorderitems_origin.get(i).getShared() != null && saleorderitems_origin.get(i).getShared() == 1)
            {
                isallnoachenbaochu = false;
            }
        }
        //没有shared为1的菜品且不是外卖订单时直接返回
        if (isallnoachenbaochu && TextUtils.isEmpty(saleorderbean.getEleme_id())) {
            return;
        }
        //只保留shared为1的菜品，外卖订单保留全部
        List<SALEORDERITEMS> notchuancais = new ArrayList<>();
        for (int i = 0; i < saleorderitems_origin.size(); i++) {
            // && binds tighter than ||, so an item is kept when shared is 1, or always when the
            // order has an eleme id; for takeaway orders the list is copied whole.
            if (saleorderitems_origin.get(i).getShared() != null && saleorderitems_origin.get(i).getShared() == 1
                    || !TextUtils.isEmpty(saleorder_origin.getEleme_id())) {
                notchuancais.add(saleorderitems_origin.get(i));
            }

        }

        // The field, not the parameter, is what the pool task prints, so a second call before the
        // task runs replaces the items and order that get printed.
        saleorderitems_origin = notchuancais;

        //后厨打印机(key为"2")未连接时，按默认打印机类型先连接
        if (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2") == null || !((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2")).getConnState()) {
            // Only the connect branch sets printtype to 13, the kitchen ticket type; the
            // already-connected branch leaves printtype as it was.
            printtype = printtype_printkitchenticket;
            switch (App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer()) {
                case "usb": {
                    UsbDevice usbDevice = USBUtils.getUsbDeviceFromName(MainActivity.getInstance(), App.getInstance().getPrinter_kitchenBean().getPrinter());
                    usbConnfirststep(usbDevice, "2", "esc");
                    break;
                }
                case "wifi": {
                    String strIp = App.getInstance().getPrinter_kitchenBean().getPrinter().getIp();
                    if (TextUtils.isEmpty(strIp)) {
                        // The toast is emitted through an Observable observed on the main thread,
                        // so it shows there whichever thread calls this method; printing is then
                        // abandoned with no retry.
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                e.onNext(true);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Object>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Object b) {
                                        ToastUtils.showToastShort(R.string.pleaseselectwifiprinterfirst);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                        return;
                    }
                    // 端口号
                    String strPort = App.getInstance().getPrinter_kitchenBean().getPrinter().getPort();
                    System.out.println("strIp --> " + strIp + "\tstrPort --> " + strPort);
                    // With an IP but an empty port nothing is sent and the case just breaks, so
                    // the ticket is silently not printed.
                    if (!TextUtils.isEmpty(strIp) && !TextUtils.isEmpty(strPort)) {
                        Message msgafter = Message.obtain();
                        // Message 9 carries the Ip, Port, keynumber "2" and type "esc" keys in its
                        // bundle; the handler reads the connection details from these keys.
                        msgafter.what = 9;
                        Bundle msgafterbundle = new Bundle();
                        msgafterbundle.putString("Ip", strIp);
                        msgafterbundle.putString("Port", strPort);
                        msgafterbundle.putString("keynumber", "2");
                        msgafterbundle.putString("type", "esc");
                        msgafter.setData(msgafterbundle);
                        getmHandler().sendMessage(msgafter);
                    }
                    break;
                }
                case "bt":
                    connbt(App.getInstance().getPrinter_kitchenBean().getPrinter().getMac(), "2", "esc");
                    break;
            }
        } else {//已经连接就直接打印
            // Printing runs as a pool task so sending bytes does not block the calling thread.
            threadPool = ThreadPool.getInstantiation();
            threadPool.addTask(new Runnable() {
                @Override
                public void run() {
                    // Only printers reporting the ESC command set get a kitchen ticket; any other
                    // command set is passed to message 8 instead of printing.
                    if (((DeviceConnFactoryManager) MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2")).getCurrentPrinterCommand() == PrinterCommand.ESC) {
                        printKitchenTicket_ESC(saleorder_origin, saleorderitems_origin);
                    } else {
                        mHandler.obtainMessage(8).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Builds the ESC kitchen ticket, sends it, and after a settlement may chain a further kitchen
     * ticket or food label.
     */
    private void printKitchenTicket_ESC(SALEORDERS saleorderbean, List<SALEORDERITEMS> saleorderitems) {
        // In light catering mode 3 the order's print number is updated in the local database
        // before the ticket bytes are sent.
        if (Api.lightcateringmode == 3) {
            SALEORDERSDBUtils.getInstance().updateSALEORDERprintno(saleorderbean);
        }
        EscCommandsUtils_PrintKitchen printerCommand = EscCommandsUtils_PrintKitchen.getInstance();
        // The whole ticket is built into one byte vector and sent in a single call to the kitchen
        // printer slot.
        Vector<Byte> datas = printerCommand.getEsc_kitchenprintticket(saleorderbean, saleorderitems).getCommand();
        ((DeviceConnFactoryManager) (MainActivity.getInstance().getDeviceConnFactoryManagerMap().get(App.getInstance().getPrinter_kitchenBean().getPrinter().getDefault_printer() + "2"))).sendDataImmediately(datas);
        //结算后如果选择了后厨打印或者标签打印就继续打印
        if (ifsettle) {
            // After a settlement with keynumber "1", industry "1003", and the kitchen switch both
            // checked and visible, a kitchen ticket follows the receipt.
            if (keynumber.equals("1") && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printreceiptekitchenaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                // The retry count is reset to 5 before chaining the next print.
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printKitchenTicket(saleorderbean, saleorderitems);
            } else if ((keynumber.equals("1") || keynumber.equals("2")) && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().isChecked() && MainActivity.getInstance().getSettleFragment().getS_printlabelaftersettle().getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                MainActivity.getInstance().setRetrytimes(5, true);
                MainActivity.getInstance().printFoodLabel(saleorderbean, saleorderitems);
            }
        }
    }

    /**
     * Prints a sample food label from fixed JSON; for industry "1003" a second item with
     * parent_seq 1 is attached to seq 1.
     */
    private void printFoodLabeltest() {
        String printticketContent = "{\"changex\":\"0.00\",\"save\":\"0.00\",\"company_id\":100,\"desk_no\":\"A1\",\"id\":44,\"order_type\":0,\"outlet_id\":100,\"pay\":\"23.00\",\"payment\":\"BALANCE\",\"price_type\":0,\"remark\":\"\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_no\":\"154626072219211628\",\"sale_type\":-1,\"saleorderitems\":[{\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"尚品香米10KG 20斤\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"23.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"23.00\",\"subtotal_price\":\"23.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1}],\"sequence\":\"0001\",\"settle_status\":0,\"settle_time\":\"\",\"status\":1,\"total_amount\":\"23.00\",\"total_commission\":\"10.0\",\"total_points\":\"23.00\",\"total_qty\":\"2\",\"total_real_amount\":\"23.00\",\"total_refund_amount\":\"0.00\",\"total_refund_qty\":\"0\",\"username\":\"demo\",\"user_id\":100,\"upload_flag\":1}";
        SALEORDERS saleorders = (SALEORDERS) GsonUtils.fromJsonString(printticketContent, SALEORDERS.class);

        String saleitempartContent = "{\"seq\":1,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"11.50\",\"product_id\":1821802,\"product_name\":\"香芋鲜奶\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"20.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"20.00\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"tastes\":\"加冰,加奶\",\"parent_seq\":0}";
        SALEORDERITEMS saleorderitems = (SALEORDERITEMS) GsonUtils.fromJsonString(saleitempartContent, SALEORDERITEMS.class);

        String customeritemstr = "{\"balance\":\"150261.75\",\"birthday\":\"\",\"birthday_type\":0,\"company_id\":100,\"customer_code\":\"demo.user mail.example\",\"customer_id\":1178159,\"customer_name\":\"demo.user mail.example\",\"customer_pinyin\":\"demo.user@mail.example\",\"del_flag\":0,\"discount_rate\":\"1.0\",\"enabled\":1,\"memo\":\"\",\"on_account_enabled\":0,\"outlet_id\":100,\"password\":\"PASSWORD_HASH_PLACEHOLDER\",\"password_enabled\":1,\"phone_number\":\"10000000000\",\"point\":\"86.37\",\"shared\":1,\"tc_balance\":\"47005.65\",\"time_enabled\":0,\"update_date\":\"2018-12-31T20:16:46\"}";
        CUSTOMERS customers = (CUSTOMERS) GsonUtils.fromJsonString(customeritemstr, CUSTOMERS.class);

        List<SALEORDERITEMS> salebeans = new ArrayList<>();
        salebeans.add(saleorderitems);
        //确定套餐用2条的例子
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
            //再添加一个子项
            String secondstr = "{\"seq\":2,\"barcode\":\"6948416000242\",\"brand_id\":0,\"brand_name\":\"\",\"category_id\":28248,\"category_name\":\"大米\",\"commission_amount\":\"10.0\",\"commission_rate\":\"0.0\",\"commission_type\":1,\"company_id\":100,\"cust_props\":\"\",\"discount\":\"59.51785714\",\"discount_enabled\":1,\"gift_enabled\":0,\"id\":128,\"item_no\":\"\",\"outlet_id\":100,\"point_enabled\":1,\"point_rate\":\"1\",\"price\":\"56.0\",\"product_id\":1821802,\"product_name\":\"加珍珠\",\"qty\":\"1\",\"refund_flag\":0,\"refund_qty\":\"0\",\"sale_date\":\"2018-12-31 20:52:02\",\"sale_order_id\":44,\"sale_order_no\":\"154626072219211628\",\"sale_price\":\"3.00\",\"scale_flag\":2,\"size\":\"\",\"subtotal_commission\":\"10.0\",\"subtotal_points\":\"33.33\",\"subtotal_price\":\"20.00\",\"supplier_id\":2652,\"supplier_name\":\"示例供应商\",\"supply_price\":\"56.0\",\"wholesale_price\":\"56.0\",\"vip_discount_type\":1,\"vip_price\":\"0.0\",\"upload_flag\":1,\"parent_seq\":1}";
            salebeans.add((SALEORDERITEMS) GsonUtils.fromJsonString(secondstr, SALEORDERITEMS.class));
        } else {
            //只用一个菜品
            saleorders.setTotal_amount("20.00");
            saleorders.setTotal_qty("1");
            saleorders.setTotal_points("20.00");
            saleorders.setPay("20.00");
            salebeans.get(0).setPrice("20.00");
        }
        printFoodLabel(saleorders, salebeans);
    }
}
