package cn.calsato.conndevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.calsato.App;
import cn.calsato.TestPrinter;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;

/**
 * A kitchen ticket goes the way PrintKitchenUtils sends it to a network printer: a WIFI
 * DeviceConnFactoryManager to the IP and port of the kitchen printer settings, the ticket built by
 * EscCommandsUtils_PrintKitchen, sendDataImmediately. The printer is a local TCP listener that
 * answers the ESC/POS status query and keeps the bytes it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenTicketPrintTest {

    @Test
    public void kitchenTicketReachesNetworkPrinterWithOrderLines() throws Exception {
        TestPrinter printer = new TestPrinter();

        PRINTER_KITCHENBean kitchen = new PRINTER_KITCHENBean();
        PRINTER_KITCHENBean.PrinterBean printerBean = new PRINTER_KITCHENBean.PrinterBean();
        printerBean.setDefault_printer("wifi");
        printerBean.setIp(printer.ip());
        printerBean.setPort(String.valueOf(printer.port()));
        printerBean.setPaper_cut(true);
        kitchen.setPrinter(printerBean);
        PRINTER_KITCHENBean.ReceiptTemplateBean template = new PRINTER_KITCHENBean.ReceiptTemplateBean();
        template.setWidth(58);
        kitchen.setReceipt_template(template);
        App.getInstance().setPrinter_kitchenBean(kitchen);

        SALEORDERS order = new SALEORDERS();
        order.setDesk_no("A12");
        order.setSale_order_no("154626072219211628");
        order.setSale_date("2018-12-31 20:52:02");
        order.setOrder_type(0);
        SALEORDERITEMS item = new SALEORDERITEMS();
        item.setProduct_name("香芋鲜奶");
        item.setQty("2");
        item.setTastes("加冰,加奶");
        item.setShared(1);
        item.setParent_seq(0L);

        PRINTER_KITCHENBean.PrinterBean settings = App.getInstance().getPrinter_kitchenBean().getPrinter();
        DeviceConnFactoryManager manager = new DeviceConnFactoryManager.Build()
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                .setIp(settings.getIp())
                .setId(22)
                .setPort(Integer.parseInt(settings.getPort()))
                .build();
        manager.openPort();
        for (int i = 0; i < 50 && manager.getCurrentPrinterCommand() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(PrinterCommand.ESC, manager.getCurrentPrinterCommand());

        manager.sendDataImmediately(EscCommandsUtils_PrintKitchen.getInstance()
                .getEsc_kitchenprintticket(order, Collections.singletonList(item)).getCommand());
        manager.closePort(22);
        // the ticket ends with its cut, the last bytes sent
        String text = printer.await("\u001dVB\u0000");
        printer.close();
        assertTrue(text, text.contains("\u001b@"));
        assertTrue(text, text.contains("154626072219211628"));
        assertTrue(text, text.contains("A12"));
        assertTrue(text, text.contains("2 x 香芋鲜奶"));
        assertTrue(text, text.contains("加冰,加奶"));
    }
}
