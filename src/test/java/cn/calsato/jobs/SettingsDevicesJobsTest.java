package cn.calsato.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.calsato.App;
import cn.calsato.AppRun;
import cn.calsato.R;
import cn.calsato.TestPrinter;
import cn.calsato.bean.CUSTOMER_DISPLAYBean;
import cn.calsato.bean.ELECTRONIC_SCALEBean;
import cn.calsato.bean.PRINTER_KITCHENBean;
import cn.calsato.bean.PRINTER_RCPBean;
import cn.calsato.bean.SECOND_SCREENBean;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.conndevices.DeviceConnFactoryManager;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.entity.SETTINGS;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.presentation.DefaultDisplay;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.presentation.SlideAdDisplay;
import cn.calsato.ui.activity.BluetoothDeviceList;
import cn.calsato.ui.activity.Login_WholeActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.Settings_CashBoxFragment;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplayFragment;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.JsonUtils;
import cn.calsato.utils.RecyclerViewHelper.ItemTouchHelperAdapter;
import cn.calsato.utils.RecyclerViewHelper.SimpleItemTouchHelperCallback;
import cn.calsato.widget.dialog.CategoryDialog;
import cn.calsato.widget.dialog.GoodDialog;

import com.evvitor.serialport.ElectronicScale;
import com.gprinter.command.EscCommand;
import com.orhanobut.dialogplus.DialogPlus;
import com.king.zxing.CaptureActivity;

/**
 * Jobs J (settings sections) and K (devices), each through the screens a user takes: the main
 * screen's function list, SettingsActivity and its sections, the printers as TCP listeners on a
 * loopback address at the port the settings use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsDevicesJobsTest {

    @After
    public void stop() throws Exception {
        AppRun.stop();
    }

    @Test
    public void receiptPrinterOnTheNetworkPrintsTestPageAndIsUploaded() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_PrintTicketFragment section = (Settings_PrintTicketFragment) section(settings, R.string.settings_printticket);
        AppRun.shot(settings, "settings_printticket");
        TestPrinter printer = printer(false);
        network(section.getView(), section.fragments, printer);
        AppRun.shot(settings, "settings_printticket_ethernet");
        section.fragments.get(0).getView().findViewById(R.id.b_connecttest).performClick();
        AppRun.until("the test page", () -> printer.text().contains(main.getString(R.string.main_printtest)));

        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("PRINTER_RCP").contains("\"ip\":\"" + printer.ip() + "\""));
        printer.close();
    }

    @Test
    public void currencySymbolStaysWhenItsPageIsLeftUnchanged() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_PrintTicketFragment section = (Settings_PrintTicketFragment) section(settings, R.string.settings_printticket);
        AppRun.tap(section.getView().findViewById(R.id.ll_currencysymbol));
        AppRun.until("the currency symbol page", () -> !section.fragments.isEmpty() && section.fragments.get(0).getView() != null);
        AppRun.tap(item(section.fragments.get(0).getView().findViewById(R.id.rv_currencysymbol), 2).findViewById(R.id.b_payment));
        AppRun.until("the dollar sign saved", () -> section.fragments.isEmpty()
                && "$".equals(SETTINGSDBUtils.getInstance().readPrinter_RCP().getCurrency_symbol()));

        AppRun.tap(section.getView().findViewById(R.id.ll_currencysymbol));
        AppRun.until("the currency symbol page", () -> !section.fragments.isEmpty() && section.fragments.get(0).getView() != null);
        AppRun.tap(section.fragments.get(0).getView().findViewById(R.id.iv_back));
        AppRun.until("the page closed", () -> section.fragments.isEmpty());
        assertTrue(SETTINGSDBUtils.getInstance().readPrinter_RCP().isShow_currency_symbol());
        assertEquals("$", SETTINGSDBUtils.getInstance().readPrinter_RCP().getCurrency_symbol());
    }

    @Test
    public void kitchenPrinterOnTheNetworkPrintsTestTicket() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_KitchenPrintFragment section = (Settings_KitchenPrintFragment) section(settings, R.string.settings_kitchenprint);
        AppRun.shot(settings, "settings_kitchenprint");
        TestPrinter printer = printer(false);
        network(section.getView(), section.fragments, printer);
        section.getView().findViewById(R.id.b_printtest).performClick();
        // the sample ticket of the kitchen printer test
        AppRun.until("the kitchen test ticket", () -> printer.text().contains("香芋鲜奶"));
        assertEquals(printer.ip(), App.getInstance().getPrinter_kitchenBean().getPrinter().getIp());
        printer.close();
    }

    @Test
    public void cupLabelPrinterOnTheNetworkPrintsTestLabelAndIsUploaded() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_PrintLabelFragment section = (Settings_PrintLabelFragment) section(settings, R.string.settings_printlabel);
        AppRun.shot(settings, "settings_printlabel");
        TestPrinter printer = printer(true);
        network(section.getView(), section.fragments, printer);
        section.getView().findViewById(R.id.b_printtest).performClick();
        AppRun.until("the test label", () -> printer.text().contains("PRINT 1"));
        assertTrue(printer.text(), printer.text().contains("香芋鲜奶"));

        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("PRINTER_TAG").contains("\"ip\":\"" + printer.ip() + "\""));
        printer.close();
    }

    @Test
    public void cashBoxOpensThroughTheReceiptPrinterAndIsUploaded() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = printer(false);
        receiptPrinter(printer);
        SettingsActivity settings = openSettings(main);
        Settings_CashBoxFragment section = (Settings_CashBoxFragment) section(settings, R.string.settings_cashbox);
        AppRun.shot(settings, "settings_cashbox");
        ((Switch) section.getView().findViewById(R.id.s_enabled)).setChecked(true);
        section.getView().findViewById(R.id.b_popcashbox).performClick();
        AppRun.until("the drawer kick", () -> printer.text().contains("\u001bp\u0001"));

        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("CASHBOX_OPTION").contains("\"cashbox\":1"));
        assertEquals(1, App.getInstance().getCashbox_optionBean().getCashbox());
        printer.close();
    }

    @Test
    public void goodsBarcodePrinterSectionChoosesTemplatePrintsTestLabelAndUploads() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        // no industry list offers this section: it is shown where the settings screen shows one
        Settings_PrintGoodsBarCodeFragment section = new Settings_PrintGoodsBarCodeFragment();
        settings.getSupportFragmentManager().beginTransaction().add(R.id.fl_settings, section).commitNow();
        AppRun.idle(300);
        TestPrinter printer = printer(true);
        network(section.getView(), section.fragments, printer);
        section.getView().findViewById(R.id.ll_template).performClick();
        AppRun.idle(300);
        item(section.fragments.get(0).getView().findViewById(R.id.rv_template), 0).performClick();
        section.getView().findViewById(R.id.b_settings_printgoodsbarcode_rightmove).performClick();
        AppRun.idle(300);
        assertEquals(1, App.getInstance().getPrinter_lblBean().getTemplates().get(0).getDefaultX());
        assertEquals(1, App.getInstance().getPrinter_lblBean().getTemplates().get(0).getH_offset());

        section.getView().findViewById(R.id.b_printtest).performClick();
        AppRun.until("the test label", () -> printer.text().contains("PRINT 1"));
        assertTrue(printer.text(), printer.text().contains(main.getString(R.string.main_printtest)));
        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("PRINTER_BARCODE").contains("\"ip\":\"" + printer.ip() + "\""));
        printer.close();
    }

    @Test
    @Config(qualifiers = "+qwerty")
    public void guestDisplayOfIntegratedMachineIsSetAndUploaded() throws Exception {
        // the customer display is built into an integrated machine, a device with a keyboard
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_GuestDisplayFragment section = (Settings_GuestDisplayFragment) section(settings, R.string.settings_guestdisplay);
        ((Switch) section.getView().findViewById(R.id.s_enabled)).setChecked(true);
        // the serial port here is a file
        File port = File.createTempFile("guestdisplay", ".tty");
        port.deleteOnExit();
        section.customer_displayBean.setPortName(port.getPath());
        radio(section.getView(), R.id.rv_baudrate, 2);
        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("CUSTOMER_DISPLAY").contains(port.getPath()));
        assertTrue(serverSetting("CUSTOMER_DISPLAY"), serverSetting("CUSTOMER_DISPLAY").contains("\"baudRate\":\"9600\""));
        assertTrue(App.getInstance().getCustomer_displayBean().isCdEnabled());
    }

    @Test
    public void serialGuestDisplayShowsPriceTotalAndChange() throws Exception {
        MainActivity main = AppRun.login();
        File port = File.createTempFile("guestdisplay", ".tty");
        port.deleteOnExit();
        CUSTOMER_DISPLAYBean display = new CUSTOMER_DISPLAYBean();
        display.setCdEnabled(true);
        display.setPortName(port.getPath());
        display.setBaudRate("9600");
        SETTINGSDBUtils.getInstance().saveCUSTOMER_DISPLAY(display, null);
        AppRun.idle(300);
        settleInCash(main, "20");
        AppRun.until("the change on the display", () -> read(port).contains("\u001bs4\u001bQA8.00\r"));
        AppRun.until("the paid amount on the display", () -> read(port).contains("\u001bs3\u001bQA20\r"));
        String shown = read(port);
        assertTrue(shown, shown.contains("\u001bs1\u001bQA12.00\r"));
        assertTrue(shown, shown.contains("\u001bs2\u001bQA12.00\r"));
    }

    @Test
    public void secondScreenAdWordsAndIdleTimeAreSavedAndUploaded() throws Exception {
        presentationDisplay();
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_ViceScreenAdFragment section = (Settings_ViceScreenAdFragment) section(settings, R.string.settings_vicescreenad);
        ((Switch) section.getView().findViewById(R.id.s_enabled)).setChecked(true);
        AppRun.tap(section.getView().findViewById(R.id.ll_welcomewords));
        AppRun.idle(300);
        ((EditText) section.fragments.get(0).getView().findViewById(R.id.et_welcomewords)).setText("Welcome to Demo Shop");
        ((EditText) section.getView().findViewById(R.id.et_settings_vicescreenad_freetimebannerad)).setText("30");
        section.getView().findViewById(R.id.b_add_freetime).performClick();
        AppRun.idle(300);
        SECOND_SCREENBean saved = SETTINGSDBUtils.getInstance().readSECOND_SCREEN();
        assertTrue(saved.isAdEnabled());
        assertEquals("Welcome to Demo Shop", saved.getWelcomeWord());
        assertEquals("31", saved.getFreeTime());
        assertEquals(31000, App.getInstance().getFreetime());
        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("SECOND_SCREEN").contains("\"welcomeWord\":\"Welcome to Demo Shop\""));
        assertTrue(serverSetting("SECOND_SCREEN"), serverSetting("SECOND_SCREEN").contains("\"adEnabled\":true"));
    }

    @Test
    public void secondScreenShowsLogoCartAndIdleAd() throws Exception {
        presentationDisplay();
        Login_WholeActivity whole = AppRun.start();
        assertTrue(DefaultDisplay.ifshowing());
        MainActivity main = AppRun.login(whole, AppRun.SHOP, AppRun.SHOP_PASSWORD, AppRun.JOB_NUMBER, AppRun.JOB_PASSWORD);
        SECOND_SCREENBean ad = App.getInstance().getSecond_screenBean();
        ad.setAdEnabled(true);
        ad.setFreeTime("2");
        ad.setAdTime("3");
        SETTINGSDBUtils.getInstance().saveSECOND_SCREEN(ad, null);
        AppRun.idle(300);
        tapGood(main, 0);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(ShoppingcartDisplay.ifshowing());
        String name = main.getShopCartAdapter().getShoppingcarts().get(0).getProduct_name();
        assertTrue(AppRun.texts(shown(ShoppingcartDisplay.class)), AppRun.texts(shown(ShoppingcartDisplay.class)).contains(name));
        // no touch for the idle time: the ad
        AppRun.until("the idle ad", SlideAdDisplay::ifshowing);
        // the next touch brings the cart back
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppRun.until("the cart again", () -> !SlideAdDisplay.ifshowing() && ShoppingcartDisplay.ifshowing());
    }

    @Test
    public void shopWindowCategoryIsAddedFilledRenamedMovedAndShownOnTheMainScreen() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_ShopWindowFragment section = (Settings_ShopWindowFragment) section(settings, R.string.settings_shopwindow);
        RecyclerView categories = section.getView().findViewById(R.id.rv_category);
        int count = categoryNames().size();
        // the cell after the last category adds one
        touch(item(categories, count));
        ((EditText) CategoryDialog.dialogAddCategory.findViewById(R.id.et_addcategory)).setText("Desserts");
        CategoryDialog.dialogAddCategory.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the new category", () -> categoryNames().contains("Desserts"));

        item(categories, count).performClick();
        AppRun.idle(300);
        section.getView().findViewById(R.id.b_settings_shopwindow_add).performClick();
        AppRun.idle(300);
        ((EditText) GoodDialog.dialogAddGood.findViewById(R.id.et_productname)).setText("Chips");
        GoodDialog.dialogAddGood.findViewById(R.id.b_search).performClick();
        AppRun.idle(500);
        item((RecyclerView) GoodDialog.dialogAddGood.findViewById(R.id.rv_goods), 0).performClick();
        GoodDialog.dialogAddGood.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the good in the category", () -> storedQuickkeys().contains("3001"));

        // a double tap renames
        item(categories, count).performClick();
        item(categories, count).performClick();
        AppRun.idle(300);
        ((EditText) CategoryDialog.dialogModifyCategory.findViewById(R.id.et_addcategory)).setText("Sweets");
        CategoryDialog.dialogModifyCategory.findViewById(R.id.b_confirm).performClick();
        AppRun.until("the new name", () -> categoryNames().contains("Sweets"));

        // dragged to the front
        drag(categories, count, 0);
        AppRun.until("the new order", () -> categoryNames().indexOf("Sweets") == 0);

        settings.findViewById(R.id.iv_back).performClick();
        assertEquals(2, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 2, null);
        AppRun.until("the main screen's categories", () -> AppRun.texts(main.findViewById(R.id.rv_category)).startsWith("Sweets"));
    }

    @Test
    public void electronicScaleSectionReadsTheWeightAndIsUploaded() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        // industry 1003 lists no scale section: it is shown where the settings screen shows one
        Settings_ElectronicScaleFragment section = new Settings_ElectronicScaleFragment();
        settings.getSupportFragmentManager().beginTransaction().add(R.id.fl_settings, section).commitNow();
        AppRun.idle(300);
        ((Switch) section.getView().findViewById(R.id.s_enabled)).setChecked(true);
        section.getView().findViewById(R.id.ll_scaletype).performClick();
        AppRun.idle(300);
        item(section.fragments.get(0).getView().findViewById(R.id.rv_scaletype), 0).performClick();
        // the scale's serial port here is a file holding what the scale sends
        File port = scale("ST,GS,+  1.250kg\r\n");
        section.electronic_scaleBean.setPort(port.getPath());
        radio(section.getView(), R.id.rv_baudrate, 2);
        section.getView().findViewById(R.id.b_readweight).performClick();
        AppRun.until("the weight", () -> "1.250".equals(((TextView) section.getView().findViewById(R.id.tv_weight)).getText().toString()));

        section.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("ELECTRONIC_SCALE").contains(port.getPath()));
        String uploaded = serverSetting("ELECTRONIC_SCALE");
        assertTrue(uploaded, uploaded.contains("\"baudrate\":9600") && uploaded.contains("\"isOpen\":true") && uploaded.contains("\"type\":\"da_hua\""));
    }

    @Test
    public void dataSyncDownloadsChosenTablesAndUploadsTheDaysSalesAgain() throws Exception {
        MainActivity main = AppRun.login();
        settleInCash(main, "20");
        AppRun.until("the sale uploaded", () -> sales().size() == 1 && sales().get(0).getUpload_flag() == 1);
        int products = App.getInstance().getDaoSession().getPRODUCTSDao().loadAll().size();
        // a local copy gone wrong: one good lost
        App.getInstance().getDaoSession().getPRODUCTSDao().delete(App.getInstance().getDaoSession().getPRODUCTSDao().loadAll().get(0));
        SettingsActivity settings = openSettings(main);
        Settings_DataSyncFragment section = (Settings_DataSyncFragment) section(settings, R.string.settings_datasync);
        RecyclerView tables = section.getView().findViewById(R.id.rv_synctables);
        for (int i = 0; i < tables.getAdapter().getItemCount(); i++) {
            View table = item(tables, i);
            if (AppRun.texts(table).contains("商品数据")) {
                table.findViewById(R.id.b_payment).performClick();
            }
        }
        section.getView().findViewById(R.id.b_redownload).performClick();
        AppRun.until("the download to end", () -> Settings_DataSyncFragment.progressDialog != null && !Settings_DataSyncFragment.progressDialog.isShowing());
        App.getInstance().getDaoSession().clear();
        assertEquals(products, App.getInstance().getDaoSession().getPRODUCTSDao().loadAll().size());

        // today's sales go up again; the dialog closes once the server took them
        DialogPlus download = Settings_DataSyncFragment.progressDialog;
        section.getView().findViewById(R.id.b_reupload).performClick();
        AppRun.until("the upload to end", () -> Settings_DataSyncFragment.progressDialog != download && !Settings_DataSyncFragment.progressDialog.isShowing());
        assertEquals(1, sales().get(0).getUpload_flag());
    }

    @Test
    public void bluetoothReceiptPrinterIsPairedTestedAndKept() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = bluetoothPrinter("00:11:22:33:44:55");
        BluetoothDeviceList devices = AppRun.next(startBluetoothList(main));
        RecyclerView paired = devices.findViewById(R.id.rv_PairedDevices);
        item(paired, 0).findViewById(R.id.b_payment).performClick();
        devices.findViewById(R.id.b_connecttest).performClick();
        AppRun.until("the test page", () -> printer.text().contains(main.getString(R.string.main_printtest)));

        devices.findViewById(R.id.b_nextstep).performClick();
        AppRun.idle(300);
        assertEquals("bt", SETTINGSDBUtils.getInstance().readPrinter_RCP().getPrinter().getDefault_printer());
        assertEquals("00:11:22:33:44:55", SETTINGSDBUtils.getInstance().readPrinter_RCP().getPrinter().getMac());
        assertTrue(devices.isFinishing());
    }

    @Test
    public void receiptWaitsForItsPrinterAndALostPrinterIsConnectedAgain() throws Exception {
        MainActivity main = AppRun.login();
        speechReady();
        TestPrinter printer = printer(false);
        receiptPrinter(printer);
        main.setRetrytimes(5, false);
        main.printTicketpopcashbox();
        AppRun.until("the drawer kick", () -> printer.connections() == 1 && printer.text().contains("\u001bp\u0001"));
        // the printer goes off and on again
        printer.drop();
        AppRun.until("the voice prompt", () -> main.getString(R.string.theprinterhasbeendisconnected).equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
        int printed = printer.text().length();
        main.setRetrytimes(5, false);
        main.printTicketpopcashbox();
        AppRun.until("the drawer kick on a new connection", () -> printer.connections() == 2 && printer.text().substring(printed).contains("\u001bp\u0001"));
        printer.close();
    }

    @Test
    public void scanGunCameraAndScaleFillTheCart() throws Exception {
        MainActivity main = AppRun.login();
        File port = scale("ST,GS,+  0.750kg\r\n");
        ELECTRONIC_SCALEBean scale = new ELECTRONIC_SCALEBean();
        scale.setIsOpen(true);
        scale.setPort(port.getPath());
        scale.setOption(new ELECTRONIC_SCALEBean.OptionBean());
        scale.getOption().setBaudrate(9600);
        SETTINGSDBUtils.getInstance().saveELECTRONIC_SCALE(scale, null);
        // Orange Juice is sold by weight
        PRODUCTS juice = App.getInstance().getDaoSession().getPRODUCTSDao().load(1003L);
        juice.setScale_flag(2);
        App.getInstance().getDaoSession().getPRODUCTSDao().update(juice);

        scanGun(main, "6900000000011");
        AppRun.until("the scanned good", () -> cartNames(main).contains("Coffee"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        main.findViewById(R.id.b_scanbarcode).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.KEY_RESULT, "6900000000035"));
        AppRun.until("the camera's good", () -> cartNames(main).contains("Orange Juice"));

        item(main.getRv_shopcart(), cartNames(main).indexOf("Orange Juice")).performClick();
        AppRun.until("the line window", () -> SecondWindowFragment.getInstance() != null && SecondWindowFragment.getInstance().getView() != null);
        View window = SecondWindowFragment.getInstance().getView();
        AppRun.until("the scale's reading", () -> ReflectionHelpers.getField(SecondWindowFragment.getInstance(), "weight") != null);
        window.findViewById(R.id.b_takeweight).performClick();
        assertEquals("0.750", ((EditText) window.findViewById(R.id.et_quantity)).getText().toString());
    }

    @Test
    public void kitchenTicketAndCupLabelsPrintAfterSettle() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter kitchen = printer(false);
        TestPrinter label = printer(true);
        SettingsActivity settings = openSettings(main);
        Settings_KitchenPrintFragment kitchenSection = (Settings_KitchenPrintFragment) section(settings, R.string.settings_kitchenprint);
        network(kitchenSection.getView(), kitchenSection.fragments, kitchen);
        // print after settle
        radio(kitchenSection.getView(), R.id.rv_printtime, 2);
        kitchenSection.getView().findViewById(R.id.b_save).performClick();
        AppRun.until("the uploaded setting", () -> serverSetting("PRINTER_KITCHEN").contains("\"ip\":\"" + kitchen.ip() + "\""));
        assertTrue(serverSetting("PRINTER_KITCHEN"), serverSetting("PRINTER_KITCHEN").contains("\"print_mode\":2"));
        Settings_PrintLabelFragment labelSection = (Settings_PrintLabelFragment) section(settings, R.string.settings_printlabel);
        network(labelSection.getView(), labelSection.fragments, label);
        radio(labelSection.getView(), R.id.rv_printtime, 2);
        settings.findViewById(R.id.iv_back).performClick();

        // Fried Rice (a kitchen dish), Coffee and Orange Juice, settled in cash from the main screen
        scanGun(main, "6900000000059");
        tapGood(main, 0);
        scanGun(main, "6900000000035");
        AppRun.until("the scanned juice", () -> cartNames(main).contains("Orange Juice"));
        main.findViewById(R.id.ll_settle).performClick();
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != null && SettleFragment.getInstance().getView() != null);
        AppRun.idle(300);
        View settle = SettleFragment.getInstance().getView();
        ((Switch) settle.findViewById(R.id.s_printreceiptekitchenaftersettle)).setChecked(true);
        ((Switch) settle.findViewById(R.id.s_printlabelaftersettle)).setChecked(true);
        ((EditText) settle.findViewById(R.id.et_cash)).setText("50");
        settle.findViewById(R.id.b_checkout).performClick();
        AppRun.until("the kitchen ticket", () -> kitchen.text().contains("Fried Rice"));
        AppRun.until("the cup labels", () -> label.text().contains("Fried Rice") && label.text().contains("Coffee") && label.text().contains("Orange Juice"));
        // "Orange Juice(bottle)" is wider than a 30 mm label's row: it wraps from its first letter on
        assertTrue(label.text(), label.text().contains(",\"Orange Juice(bott\"") && label.text().contains(",\"le)\""));
        assertFalse(kitchen.text(), kitchen.text().contains("Coffee"));
        kitchen.close();
        label.close();
    }

    @Test
    public void printThatCannotBeMadeSaysWhy() throws Exception {
        MainActivity main = AppRun.login();
        speechReady();
        // nothing answers at the printer's address
        TestPrinter off = printer(false);
        off.close();
        receiptPrinter(off);
        main.setRetrytimes(5, false);
        main.printTicketpopcashbox();
        AppRun.until("the failure", () -> main.getString(R.string.connectfailed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.theprinterhasbeendisconnected), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // a label printer set as the receipt printer: connected, but it does not speak ESC/POS
        TestPrinter label = printer(true);
        receiptPrinter(label);
        main.setRetrytimes(5, false);
        main.printTicketpopcashbox();
        AppRun.until("the wrong command set", () -> main.getString(R.string.str_choice_printer_command).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(label.text().contains("\u001bp"));

        // the retries are used up: no new connection is tried
        TestPrinter fresh = printer(false);
        kitchenPrinter(fresh);
        ShadowToast.reset();
        main.setRetrytimes(0, false);
        main.printKitchenTicket(order("A2"), Collections.singletonList(dish("Beef Noodles")));
        AppRun.until("the failure", () -> main.getString(R.string.connectfailed).equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idle(500);
        assertEquals(0, fresh.connections());
        label.close();
        fresh.close();
    }

    @Test
    public void printersAtOneAddressShareTheConnectionAndANewAddressTakesTheNextPrint() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = printer(false);
        receiptPrinter(printer);
        kitchenPrinter(printer);
        main.setRetrytimes(5, false);
        main.printTicketpopcashbox();
        AppRun.until("the drawer kick", () -> printer.text().contains("\u001bp\u0001"));
        main.setRetrytimes(5, false);
        main.printKitchenTicket(order("A2"), Collections.singletonList(dish("Beef Noodles")));
        AppRun.until("the kitchen ticket", () -> printer.text().contains("Beef Noodles"));
        assertEquals(1, printer.connections());

        // the receipt printer moves to another address in its settings
        TestPrinter moved = printer(false);
        SettingsActivity settings = openSettings(main);
        Settings_PrintTicketFragment section = (Settings_PrintTicketFragment) section(settings, R.string.settings_printticket);
        network(section.getView(), section.fragments, moved);
        int before = printer.text().length();
        main.setRetrytimes(5, false);
        main.printTicketpopcashbox();
        AppRun.until("the drawer kick at the new address", () -> moved.text().contains("\u001bp\u0001"));
        assertFalse(printer.text().substring(before).contains("\u001bp"));
        printer.close();
        moved.close();
    }

    @Test
    public void kitchenTicketGoesOnlyWithKitchenDishes() throws Exception {
        MainActivity main = AppRun.login();
        TestPrinter printer = printer(false);
        kitchenPrinter(printer);
        SALEORDERITEMS drink = dish("Coffee");
        drink.setShared(0);
        main.setRetrytimes(5, false);
        main.printKitchenTicket(order("A3"), Collections.singletonList(drink));
        AppRun.idle(1000);
        assertEquals(0, printer.connections());
        // a takeout order goes to the kitchen whole
        SALEORDERS takeout = order("A3");
        takeout.setEleme_id("3000001");
        main.setRetrytimes(5, false);
        main.printKitchenTicket(takeout, Collections.singletonList(drink));
        AppRun.until("the takeout ticket", () -> printer.text().contains("Coffee"));
        printer.close();
    }

    @Test
    public void scaleReadsKilogramsOrGramsAndIgnoresOtherData() throws Exception {
        String[] sent = {"ST,GS,+  2.045kg\r\n", "ST,GS,   750 g\r\n", "ST,US,OL\r\n"};
        String[] read = {"2.045", "0.75", null};
        for (int i = 0; i < sent.length; i++) {
            java.util.concurrent.LinkedBlockingQueue<String> readings = new java.util.concurrent.LinkedBlockingQueue<>();
            ElectronicScale scale = new ElectronicScale(10);
            assertTrue(scale.open_con(scale(sent[i]).getPath(), 9600, data -> readings.add(data) && false));
            assertEquals(sent[i], read[i], readings.poll(2, java.util.concurrent.TimeUnit.SECONDS));
            scale.top();
        }
        assertFalse(new ElectronicScale().open_con("/nonexistent/ttyS9", 9600, data -> true));
    }

    @Test
    public void shopWindowRefusesEmptyAndTakenNamesAndIsClearedAndRestored() throws Exception {
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_ShopWindowFragment section = (Settings_ShopWindowFragment) section(settings, R.string.settings_shopwindow);
        RecyclerView categories = section.getView().findViewById(R.id.rv_category);
        java.util.List<String> before = categoryNames();
        touch(item(categories, before.size()));
        EditText name = (EditText) CategoryDialog.dialogAddCategory.findViewById(R.id.et_addcategory);
        AppRun.tap(CategoryDialog.dialogAddCategory.findViewById(R.id.b_confirm));
        AppRun.idle(300);
        assertEquals(main.getString(R.string.tip_categorynamecannotbeempty), ShadowToast.getTextOfLatestToast());
        name.setText(before.get(0));
        AppRun.tap(CategoryDialog.dialogAddCategory.findViewById(R.id.b_confirm));
        AppRun.idle(300);
        assertEquals(main.getString(R.string.tip_categorynameduplicated), ShadowToast.getTextOfLatestToast());
        assertEquals(before, categoryNames());
        CategoryDialog.dialogAddCategory.findViewById(R.id.iv_close).performClick();

        section.getView().findViewById(R.id.b_settings_shopwindow_clear).performClick();
        AppRun.idle(300);
        CategoryDialog.dialogClearCategories.findViewById(R.id.b_delete).performClick();
        AppRun.until("no categories", () -> categoryNames().isEmpty());
        // rebuilt from the goods: one category per goods category
        section.getView().findViewById(R.id.b_settings_shopwindow_restoresettings).performClick();
        AppRun.until("the goods' categories", () -> categoryNames().size() == 3);
        assertTrue(categoryNames().toString(), categoryNames().containsAll(java.util.Arrays.asList("Drinks", "Food", "Snacks")));
        assertTrue(Settings_ShopWindowFragment.ifchangecategories);
    }

    @Test
    public void bluetoothListShowsOnlyPrintersAndNeedsAChoice() throws Exception {
        MainActivity main = AppRun.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)));
        shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singletonList(headset)));
        BluetoothDeviceList devices = AppRun.next(startBluetoothList(main));
        assertEquals(0, ((RecyclerView) devices.findViewById(R.id.rv_PairedDevices)).getAdapter().getItemCount());
        devices.findViewById(R.id.b_connecttest).performClick();
        AppRun.idle(300);
        assertEquals(main.getString(R.string.pleasechoosebtdevice), ShadowToast.getTextOfLatestToast());
        devices.findViewById(R.id.b_nextstep).performClick();
        AppRun.idle(300);
        assertEquals(main.getString(R.string.print_pleaseselectprinterfirst), ShadowToast.getTextOfLatestToast());
        assertFalse(devices.isFinishing());
        assertEquals("", SETTINGSDBUtils.getInstance().readPrinter_RCP().getPrinter().getMac());
    }

    @Test
    public void idleAdNeedsTheAdSwitchAndAtLeastOneSecond() throws Exception {
        presentationDisplay();
        MainActivity main = AppRun.login();
        SettingsActivity settings = openSettings(main);
        Settings_ViceScreenAdFragment section = (Settings_ViceScreenAdFragment) section(settings, R.string.settings_vicescreenad);
        EditText freetime = section.getView().findViewById(R.id.et_settings_vicescreenad_freetimebannerad);
        freetime.setText("0");
        AppRun.idle(300);
        assertEquals("1", freetime.getText().toString());
        assertEquals("1", SETTINGSDBUtils.getInstance().readSECOND_SCREEN().getFreeTime());
        ((Switch) section.getView().findViewById(R.id.s_enabled)).setChecked(false);
        settings.findViewById(R.id.iv_back).performClick();
        AppRun.idle(300);
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppRun.idle(3000);
        assertFalse(SlideAdDisplay.ifshowing());
        assertTrue(ShoppingcartDisplay.ifshowing());
    }

    @Test
    public void addCellOfTheMainShopWindowOpensTheShopWindowSection() throws Exception {
        MainActivity main = AppRun.login();
        RecyclerView goods = main.findViewById(R.id.ll_shopwindow).findViewById(R.id.rv_goods);
        AppRun.until("the goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        // the cell after the last good
        item(goods, ((GoodsAdapter) goods.getAdapter()).getList().size()).performClick();
        SettingsActivity settings = AppRun.next(SettingsActivity.class);
        AppRun.idle(500);
        Fragment shown = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(String.valueOf(shown), shown instanceof Settings_ShopWindowFragment);
    }

    @Test
    public void usbPrinterClosedAndOpenedAgainTakesTheNextPrint() throws Exception {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0, 50);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5743, 0, 0, 0, "Gprinter", "GP-58", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        DeviceConnFactoryManager manager = new DeviceConnFactoryManager.Build()
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                .setUsbDevice(device)
                .setId(10)
                .build();
        manager.openPort();
        manager.closePort(10);
        // the same printer slot connects again and prints
        manager.openPort();
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addText("USB again\n");
        manager.sendDataImmediately(esc.getCommand());
        assertTrue(manager.getConnState());
        InputStream printed = shadowOf((UsbDeviceConnection) ReflectionHelpers.getField(manager, "usbConnection")).getOutgoingDataStream();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("USB again"));
        manager.closePort(10);
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Function list of the main screen, then "system settings". */
    static SettingsActivity openSettings(MainActivity main) throws Exception {
        EfgSteps.allFunction(main, R.string.allfunc14);
        return AppRun.next(SettingsActivity.class);
    }

    /** Chooses the network interface of a printer section and types the printer's address. */
    static void network(View section, java.util.List<Fragment> pages, TestPrinter printer) throws Exception {
        radio(section, R.id.rv_interfacetype, 1);
        section.findViewById(R.id.ll_ethernet).performClick();
        AppRun.idle(300);
        ((EditText) pages.get(0).getView().findViewById(R.id.et_ip)).setText(printer.ip());
        AppRun.idle(300);
    }

    /** The receipt printer as its settings section stores it: network, at the printer's address. */
    static void receiptPrinter(TestPrinter printer) throws Exception {
        PRINTER_RCPBean rcp = App.getInstance().getPrinter_rcp();
        rcp.getPrinter().setDefault_printer("wifi");
        rcp.getPrinter().setIp(printer.ip());
        rcp.getPrinter().setPort("9100");
        SETTINGSDBUtils.getInstance().savePrinter_RCP(rcp);
        AppRun.idle(300);
    }

    /** A second display for presentations, the overlay permission granted. */
    static void presentationDisplay() {
        int id = ShadowDisplayManager.addDisplay("w800dp-h480dp");
        DisplayManager displays = (DisplayManager) RuntimeEnvironment.getApplication().getSystemService(Context.DISPLAY_SERVICE);
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION | Display.FLAG_SECURE | Display.FLAG_SUPPORTS_PROTECTED_BUFFERS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The content of the shown presentation of that class. */
    static View shown(Class<?> presentation) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (presentation.isInstance(dialog) && dialog.isShowing()) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError(presentation.getSimpleName() + " not shown");
    }

    /** The goods cell at index of the shown shop-window page, then the cart grows by one line. */
    static void tapGood(MainActivity main, int index) throws Exception {
        int lines = main.getShopCartAdapter().getShoppingcarts().size();
        RecyclerView goods = main.findViewById(R.id.ll_shopwindow).findViewById(R.id.rv_goods);
        AppRun.until("the goods", () -> goods.getAdapter() != null && goods.getChildCount() > index);
        goods.getChildAt(index).performClick();
        AppRun.until("the new cart line", () -> main.getShopCartAdapter().getShoppingcarts().size() == lines + 1);
        AppRun.idle(200);
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The categories of the stored shop window, in order. */
    static java.util.List<String> categoryNames() {
        java.util.List<String> names = new java.util.ArrayList<>();
        ShopWindowSettingBean bean = GsonUtils.fromJsonString(JsonUtils.restoreShopWindowSettingBeanJson(storedQuickkeys()), ShopWindowSettingBean.class);
        for (ShopWindowSettingBean.QuickkeysBean key : bean.getQuickkeys()) {
            names.addAll(key.getCategoryBeanMap().keySet());
        }
        return names;
    }

    static String storedQuickkeys() {
        App.getInstance().getDaoSession().clear();
        for (SETTINGS row : App.getInstance().getDaoSession().getSETTINGSDao().loadAll()) {
            if ("QUICKKEYS".equals(row.getKey())) {
                return row.getJson();
            }
        }
        return "";
    }

    /** A finger put down and lifted on the view. */
    static void touch(View view) throws Exception {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle(300);
    }

    /** A long-press drag of row from onto row to, as the list's ItemTouchHelper reports it. */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(from);
        RecyclerView.ViewHolder target = list.findViewHolderForAdapterPosition(to);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) list.getAdapter(), list.getContext());
        callback.onSelectedChanged(moved, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(list, moved, target);
        callback.clearView(list, moved);
        AppRun.idle(300);
    }

    /** A scale on a serial port (a file here) that has sent this. */
    static File scale(String sent) throws Exception {
        File port = File.createTempFile("scale", ".tty");
        port.deleteOnExit();
        Files.write(port.toPath(), sent.getBytes(StandardCharsets.ISO_8859_1));
        return port;
    }

    /** The text-to-speech engine reports that it is ready. */
    static void speechReady() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static java.util.List<String> cartNames(MainActivity main) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object line : main.getShopCartAdapter().getShoppingcarts()) {
            names.add(((SHOPPINGCARTS) line).getProduct_name());
        }
        return names;
    }

    /** The keys a hardware scan gun types, ending in Enter. */
    static void scanGun(MainActivity main, String code) throws Exception {
        for (char c : (code + "\n").toCharArray()) {
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                main.dispatchKeyEvent(new KeyEvent(0, 0, action, key, 0, 0, 1, 0));
            }
        }
        AppRun.idle(300);
    }

    /**
     * A bonded Bluetooth printer (device class imaging/printer) on an enabled adapter. Its
     * socket is the one the app opens: it answers the ESC/POS status query and keeps the rest.
     */
    static TestPrinter bluetoothPrinter(String mac) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName("BT-Printer");
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.Major.IMAGING | 0x80)));
        shadowOf(adapter).setBondedDevices(new java.util.HashSet<>(java.util.Collections.singletonList(device)));
        TestPrinter printer = new TestPrinter(TestPrinter.ESC, 0x12);
        Thread listener = new Thread(() -> {
            try {
                BluetoothSocket socket = null;
                while (socket == null) {
                    Thread.sleep(50);
                    DeviceConnFactoryManager manager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[31];
                    socket = manager == null ? null : ReflectionHelpers.getField(manager, "bluetoothSocket");
                }
                printer.serve(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
            } catch (Exception e) {
                // the app closed the socket
            }
        });
        listener.setDaemon(true);
        listener.start();
        return printer;
    }

    static void kitchenPrinter(TestPrinter printer) throws Exception {
        PRINTER_KITCHENBean kitchen = App.getInstance().getPrinter_kitchenBean();
        kitchen.getPrinter().setDefault_printer("wifi");
        kitchen.getPrinter().setIp(printer.ip());
        kitchen.getPrinter().setPort("9100");
        SETTINGSDBUtils.getInstance().savePrinter_KITCHEN(kitchen);
        AppRun.idle(300);
    }

    static SALEORDERS order(String desk) {
        SALEORDERS order = new SALEORDERS();
        order.setDesk_no(desk);
        order.setSale_order_no("0000000000001");
        order.setSale_date("2024-01-02 12:00:00");
        order.setOrder_type(0);
        return order;
    }

    /** A line for the kitchen (shared 1). */
    static SALEORDERITEMS dish(String name) {
        SALEORDERITEMS dish = new SALEORDERITEMS();
        dish.setProduct_name(name);
        dish.setQty("1");
        dish.setShared(1);
        dish.setParent_seq(0L);
        return dish;
    }

    /** Function list of the main screen, then "Bluetooth printer connection". */
    static Class<BluetoothDeviceList> startBluetoothList(MainActivity main) throws Exception {
        EfgSteps.allFunction(main, R.string.allfunc13);
        return BluetoothDeviceList.class;
    }

    /** The first good into the cart, its line tapped, then settled in cash. */
    static void settleInCash(MainActivity main, String cash) throws Exception {
        tapGood(main, 0);
        item(main.getRv_shopcart(), 0).performClick();
        main.findViewById(R.id.ll_settle).performClick();
        AppRun.until("the settle window", () -> SettleFragment.getInstance() != null && SettleFragment.getInstance().getView() != null);
        AppRun.idle(300);
        View settle = SettleFragment.getInstance().getView();
        ((EditText) settle.findViewById(R.id.et_cash)).setText(cash);
        settle.findViewById(R.id.b_checkout).performClick();
    }

    static java.util.List<SALEORDERS> sales() {
        App.getInstance().getDaoSession().clear();
        return App.getInstance().getDaoSession().getSALEORDERSDao().queryBuilder().where(SALEORDERSDao.Properties.Status.eq(1)).list();
    }

    /** Clicks the section title and returns the section shown. */
    static Fragment section(SettingsActivity settings, int title) throws Exception {
        click((RecyclerView) settings.findViewById(R.id.rv_settings), settings.getString(title));
        AppRun.idle(300);
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == settings.findViewById(R.id.fl_settings)) {
                return f;
            }
        }
        throw new AssertionError("no section shown");
    }

    static void click(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = item(list, i);
            if (AppRun.texts(item).contains(text)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + AppRun.texts(list));
    }

    /**
     * Row i of a list, scrolled into view. A list that its layout leaves no room (a page over a
     * full section) is laid out at a size of its own.
     */
    static View item(RecyclerView list, int i) throws Exception {
        list.scrollToPosition(i);
        AppRun.idle(50);
        if (list.getHeight() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 600, 400);
        }
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks option i of a SettingsradioAdapter list. */
    static void radio(View parent, int list, int i) throws Exception {
        item(parent.findViewById(list), i).findViewById(R.id.b_payment).performClick();
        AppRun.idle(200);
    }

    /** The setting as the server keeps it (the app uploads it URL-encoded). */
    static String serverSetting(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", App.getInstance().getLoginModel().getData().getToken());
        params.put("name", name);
        GetOutletSettingModel model = Api.getSettingsService().getOutletSetting(params).blockingFirst();
        try {
            return model.getCode() == 200 ? URLDecoder.decode(model.getData().getSetting(), "utf-8") : "";
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A network printer at port 9100 (the port the settings give every network printer) of a
     * loopback address of its own. It answers the status query of its command set (ESC/POS, or
     * TSC for a label printer) and keeps the bytes it receives.
     */
    static TestPrinter printer(boolean tsc) {
        for (int n = 2 + (int) (Math.random() * 200); ; n++) {
            try {
                return new TestPrinter(tsc ? TestPrinter.TSC : TestPrinter.ESC, 0x12).listen("127.0.0." + n, 9100);
            } catch (java.io.IOException taken) {
                // another run has this address
            }
        }
    }
}
