/*
 * Serves MainActivity, the main sales screen. It opens dialogs and popups, starts other screens
 * with startActivity or startActivityForResult, and hands cart, register and category work to the
 * database singleton helpers. It also makes token-authenticated requests to fill count badges and
 * to refresh a customer. The industry code in the app's settings model decides which add-to-cart
 * popup appears. getCustomer accepts server data only when a locally computed signature matches
 * the one the server sent. The network calls need the app's login model and its token to be
 * present, and every subscription is tied to the activity's DESTROY event.
 */
package cn.calsato.presenter;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.ui.activity.CargoflowmanagementActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundQueryFromMainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.activity.ShoporderActivity;
import cn.calsato.utils.SignUtil;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.AllFunctionsDialog;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.EmployeeDialog;
import cn.calsato.widget.popupwindow.ChooseCustpropsPopupWindow;
import cn.calsato.widget.popupwindow.ChooseCustpropsbyscangunPopupWindow;
import cn.calsato.widget.popupwindow.ChooseSpecificationPopupWindow;
import cn.calsato.widget.popupwindow.ChooseSpecificationsbyscangunPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter extends XPresent<MainActivity> {

    /**
     * Singleton helpers are obtained once in the constructor, so every cart and category call
     * shares the same instances.
     */
    private SETTINGSDBUtils settingsdbUtils;
    private SHOPPINGCARTSDBUtils shoppingcartsdbUtils;
    /**
     * Start time for the timing log in tohistoryactivity. It is private and used only there.
     */
    private long millistime;

    public MainPresenter() {
        this.settingsdbUtils = SETTINGSDBUtils.getInstance();
        this.shoppingcartsdbUtils = SHOPPINGCARTSDBUtils.getInstance();
    }

    public void getCategories() {
        settingsdbUtils.getShopWindowCategories(getV());
    }

    public void showSearchEmployeeDialog() {
        EmployeeDialog.showSearchEmployeeDialog(getV());
    }

    public void showCustomerQueryDialog() {
        CustomerDialog.showCustomerQueryDialog(getV());
    }

    public void showAddCustomerDialog() {
        CustomerDialog.showAddCustomerDialog(getV());
    }

    public void showAllFunctionsDialog() {
        AllFunctionsDialog.showAllFunctionsDialog(getV());
    }

    public void showNewAllFunctionsDialog() {
        AllFunctionsDialog.showNewAllFunctionsDialog(getV());
    }

    public void addGoodtoShoppingcart(String goodid) {
        // Industry codes "1001" and "1002" open the custom-property popup; any other code opens
        // the specification popup. The popup is created here and the cart is not changed directly.
        // The settings model and its data must already be loaded, or this chain throws.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") ||
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            new ChooseCustpropsPopupWindow(getV(), goodid);
        } else {
            new ChooseSpecificationPopupWindow(getV(), goodid);
        }
    }

    public void addGoodtoShoppingcartbybarcode(String barcode) {
        // This is the scanner-gun variant of addGoodtoShoppingcart, with the same industry split
        // but keyed by barcode instead of good id.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1001") ||
                App.getInstance().getGetSettingModel().getData().getIndustry().equals("1002")) {
            new ChooseCustpropsbyscangunPopupWindow(getV(), barcode);
        } else {
            new ChooseSpecificationsbyscangunPopupWindow(getV(), barcode);
        }
    }

    public void getShoppingcarts() {
        // The helper fills the activity's cart adapter and reports to the activity. The adapter
        // must exist before this is called.
        shoppingcartsdbUtils.getShoppingcarts(getV().getShopCartAdapter(), getV());
    }

    public void getShoppingcartsaddnobarcodegood() {
        shoppingcartsdbUtils.getShoppingcartsaddnobarcodegood(getV().getShopCartAdapter(), getV());
    }

    /**
     * The total arrives as a string, and the dialog and cash-box switch are passed through so the
     * helper can act on them after registering the sale.
     */
    public void register(String totalprice, DialogPlus dialog, Switch open_cashbox_enabled) {
        shoppingcartsdbUtils.register(getV(), totalprice, dialog, open_cashbox_enabled);
    }

    public void updateWithdrawalcount(TextView textView) {
        // The helper writes the sale-order count straight into the given TextView, not through the
        // activity.
        SALEORDERSDBUtils.getInstance().getSaleOrdersCount(textView);
    }

    public void showRefundDialog() {
        Intent intent = new Intent(getV(), RefundQueryFromMainActivity.class);
        getV().startActivity(intent);
    }

    public void tohistoryactivity() {
        // get the start millis
        millistime = System.currentTimeMillis();
        Intent intent = new Intent(getV(), SaleHistoryActivity.class);
        getV().startActivity(intent);
        Log.e("xdroid", "XActivity spend time startSaleHistoryActivity:" + (System.currentTimeMillis() - millistime) + "ms");
    }

    public void gotosettingsactivity() {
        Intent intent = new Intent(getV(), SettingsActivity.class);
        // Request code 1 is how the activity's onActivityResult recognises a return from settings.
        getV().startActivityForResult(intent, 1);
    }

    public void gotoCustomerActivity() {
        // Nothing happens when no customer is selected in App. Otherwise the customer opens in
        // detail mode, and its result returns under request code 1007.
        if (App.getInstance().getCustomer() != null) {
            Intent intent = new Intent(getV(), CustomerNewActivity.class);
            intent.putExtra("INTENTKEY_CUSTOMER", App.getInstance().getCustomer());
            intent.putExtra("INTENTKEY_IS_DETAIL", true);
            getV().startActivityForResult(intent, 1007);
        }
    }

    public void gotobackground() {
        // Opens a web page through an implicit ACTION_VIEW intent, and gotohelpcenter builds an
        // identical intent. If no app can handle it, startActivity throws
        // ActivityNotFoundException.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://console.example"));
        getV().startActivity(i);
    }

    public void starttoCargoflowmanagementActivity() {
        Intent intent = new Intent(getV(), CargoflowmanagementActivity.class);
        getV().startActivity(intent);
    }

    public void getStockChanges() {
        Map<String,Object> map = new HashMap<String, Object>();
        // The login model and its data must be present; the token is read from them and sent as
        // the only parameter.
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        Api.getStockchangesService().getStockChanges(map)
                .compose(XApi.<GetStockChangesModel>getApiTransformer())
                .compose(XApi.<GetStockChangesModel>getScheduler())
                .compose(getV().<GetStockChangesModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<GetStockChangesModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(GetStockChangesModel getReportModel) {
                        // Only code 200 updates the badge. An empty or missing list shows "", and
                        // a list of 3 changes shows "3". Other codes leave the badge untouched.
                        if (getReportModel.getCode() == 200) {
                            if(getReportModel.getData().getStock_changes() == null || getReportModel.getData().getStock_changes().size() == 0){
                                getV().setgetStockChangesCount("");
                            }
                            else{
                                getV().setgetStockChangesCount(getReportModel.getData().getStock_changes().size()+"");
                            }
                        }
                    }
                });
    }

    public void getShoporderCount() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("token",App.getInstance().getLoginModel().getData().getToken());
        Api.getShoporderService().getMicroSaleOrders(map)
                .compose(XApi.<GetMicroSaleOrdersModel>getApiTransformer())
                .compose(XApi.<GetMicroSaleOrdersModel>getScheduler())
                .compose(getV().<GetMicroSaleOrdersModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<GetMicroSaleOrdersModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }
                    @Override
                    public void onNext(GetMicroSaleOrdersModel getReportModel) {
                        // The same badge rule applies as for stock changes: only code 200 updates
                        // it, null or empty shows "", and otherwise the order count is shown as
                        // text.
                        if (getReportModel.getCode() == 200) {
                            if(getReportModel.getData().getMicro_sale_orders() == null || getReportModel.getData().getMicro_sale_orders().size() == 0){
                                getV().setShoporderCount("");
                            }
                            else{
                                getV().setShoporderCount(getReportModel.getData().getMicro_sale_orders().size()+"");
                            }
                        }
                    }
                });
    }

    public void starttoShoporderActivity() {
        Intent intent = new Intent(getV(), ShoporderActivity.class);
        getV().startActivity(intent);
    }

    public void starttoTaobaoWebActivity() {
        // Opens an external web page through an implicit ACTION_VIEW intent instead of an activity
        // in this app.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://posbox.taobao.com/"));
        getV().startActivity(i);
    }

    public void gotohelpcenter() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://console.example"));
        getV().startActivity(i);
    }

    /**
     * Refreshes the given customer from the server by its customer_id, and writes into that same
     * object only if the response passes the signature check. Code 104 shows a "customer not
     * exist" toast. Other codes, and a signature mismatch, change nothing and tell the user
     * nothing.
     */
    public void getCustomer(final CUSTOMERS customer) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("id", customer.getCustomer_id() + "");
        Api.getCustomerService().getCustomer(map)
                .compose(XApi.<GetCustomerModel>getApiTransformer())
                .compose(XApi.<GetCustomerModel>getScheduler())
                .compose(getV().<GetCustomerModel>bindUntilEvent(ActivityEvent.DESTROY))//由框架管理生命周期
                .subscribe(new ApiSubscriber<GetCustomerModel>() {
                    @Override
                    protected void onFail(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(GetCustomerModel getCustomerModel) {
                        if (getCustomerModel.getCode() == 104) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else if (getCustomerModel.getCode() == 200){
                            GetCustomerModel.DataBean.CustomerBean customerbean = getCustomerModel.getData().getCustomer();
                            // These 24 keys and values are what SignUtil.getSign hashes. Adding,
                            // renaming or dropping a key changes the computed sign, and then every
                            // response is rejected.
                            Map<String, Object> getParamsmap = new HashMap<String, Object>();
                            getParamsmap.put("birthday", customerbean.getBirthday());
                            getParamsmap.put("company_id", customerbean.getCompany_id());
                            getParamsmap.put("discount", customerbean.getDiscount());
                            getParamsmap.put("remark", customerbean.getRemark());
                            getParamsmap.put("outlet_name", customerbean.getOutlet_name());
                            getParamsmap.put("expired_date", customerbean.getExpired_date());
                            getParamsmap.put("point", customerbean.getPoint());
                            getParamsmap.put("birthday_type", customerbean.getBirthday_type());
                            getParamsmap.put("outlet_id", customerbean.getOutlet_id());
                            getParamsmap.put("balance", customerbean.getBalance());
                            getParamsmap.put("share", customerbean.getShare());
                            getParamsmap.put("phone_number", customerbean.getPhone_number());
                            getParamsmap.put("id", customerbean.getId());
                            getParamsmap.put("customer_name", customerbean.getCustomer_name());
                            getParamsmap.put("customer_code", customerbean.getCustomer_code());
                            getParamsmap.put("customer_group_id", customerbean.getCustomer_group_id());
                            getParamsmap.put("img_url", customerbean.getImg_url());
                            getParamsmap.put("timecard_enabled", customerbean.getTimecard_enabled());
                            getParamsmap.put("password_enabled", customerbean.getPassword_enabled());
                            getParamsmap.put("timecard_num", customerbean.getTimecard_num());
                            getParamsmap.put("collect_product_num", customerbean.getCollect_product_num());
                            getParamsmap.put("recharge_balance", customerbean.getRecharge_balance());
                            getParamsmap.put("gift_balance", customerbean.getGift_balance());
                            getParamsmap.put("on_account_enabled", customerbean.getOn_account_enabled());
                            // Fields are copied only after the computed sign equals the one the
                            // server sent, so a response whose fields don't match its sign never
                            // reaches the customer or the views.
                            if (SignUtil.getSign(getParamsmap).equals(customerbean.getSign())) {
                                customer.setBirthday(customerbean.getBirthday());
                                customer.setCompany_id(customerbean.getCompany_id());
                                // A null discount stays null instead of becoming text. Any other
                                // value is stored as its string form in discount_rate.
                                customer.setDiscount_rate(customerbean.getDiscount() == null ? null : customerbean.getDiscount()+"");
                                customer.setMemo(customerbean.getRemark());
                                // A plain date gets the suffix "T00:00:00", so a value D is stored
                                // as D + "T00:00:00", which is midnight of that day. A null date
                                // stays null.
                                customer.setExpired_date(customerbean.getExpired_date() == null ? null : customerbean.getExpired_date()+"T00:00:00");
                                customer.setPoint(customerbean.getPoint()+"");
                                customer.setBirthday_type(customerbean.getBirthday_type());
                                customer.setOutlet_id(customerbean.getOutlet_id());
                                customer.setBalance(customerbean.getBalance()+"");
                                customer.setShared(customerbean.getShare());
                                customer.setPhone_number(customerbean.getPhone_number());
                                customer.setCustomer_id(customerbean.getId());
                                customer.setCustomer_name(customerbean.getCustomer_name());
                                customer.setCustomer_code(customerbean.getCustomer_code());
                                customer.setTime_enabled(customerbean.getTimecard_enabled());
                                customer.setOn_account_enabled(customerbean.getOn_account_enabled());
                                // The updated customer and the raw bean are both passed, so the
                                // view can use fields that CUSTOMERS does not hold.
                                getV().initViews(customer,customerbean);
                            }
                        }
                    }
                });
    }

    /**
     * Reports whether a camera can actually be opened and previewed. It returns true only if
     * opening, reading parameters and starting the preview all succeed. Any exception along the
     * way, including the case where no camera was obtained, leaves the result false.
     */
    public boolean checkCameraEnable() {
        boolean result = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            // no back camera: try the other cameras one by one
            if (camera == null) {
                // Camera.getNumberOfCameras and Camera.open(int) exist only from API level 9,
                // hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                        // Each index is tried in turn and the loop stops at the first one that
                        // opens. A RuntimeException from a busy or missing camera just moves on to
                        // the next index.
                        boolean tryit = false;
                        try {
                            camera = Camera.open(i);
                            tryit = true;
                        } catch (RuntimeException e) {
                        }
                        if (tryit) {
                            break;
                        }
                    }
                }
            }
            Camera.Parameters parameters = camera.getParameters();
            List<android.hardware.Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            // A camera that reports no preview sizes counts as unusable.
            if (supportedPreviewSizes == null) {
                result = false;
            }

            // Starting the preview is the final check. It throws if the camera cannot preview, and
            // the catch then turns that into false.
            camera.startPreview();
        } catch (Exception e) {
            result = false;
        } finally {
            // The camera is released on every path, so this check never keeps it locked for the
            // rest of the app.
            if (camera != null)
                camera.release();
        }
        return result;
    }
}
