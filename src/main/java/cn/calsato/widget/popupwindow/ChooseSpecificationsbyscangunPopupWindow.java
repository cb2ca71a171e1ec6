/*
 * Handles a scanned barcode: it finds the active, non-deleted product with that barcode in this
 * company and outlet, then looks for other rows sharing its name. A single same-named row means
 * the product is added to the shopping cart by barcode with no popup. Several rows fill a
 * one-column list through SpecificationsAdapter and show the popup so one specification can be
 * picked. The constructor runs the whole flow on a greenDAO RxJava 1 query, the buttons act on the
 * adapter's selected index, and an Enter key from the integrated machine clicks confirm.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SpecificationsAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import rx.functions.Action1;

public class ChooseSpecificationsbyscangunPopupWindow extends BasePopupWindow {
    /**
     * Exists only after the multi-match path has run; the button handlers read its selection and
     * list.
     */
    private SpecificationsAdapter specificationsadapter;
    private static String color = "";
    private static String custprops = "";
    private static String size = "";
    private static int pos_size = 0;
    private static int pos_color = 0;
    private static String product_id = "";
    /**
     * Always refers to the last constructed instance, as each constructor overwrites it.
     */
    public static ChooseSpecificationsbyscangunPopupWindow chooseCustpropsPopupWindow;

    public ChooseSpecificationsbyscangunPopupWindow(Context context, String barcode) {
        super(context);
        chooseCustpropsPopupWindow = this;
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Static selection state is shared across instances, so each scan resets it before the
        // lookup starts.
        size = "";
        color = "";
        custprops = "";
        product_id = "";
        pos_size = 0;
        pos_color = 0;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context must be an Activity, or this cast throws ClassCastException on
                // dismiss.
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.choosespecifications);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        Button b_addtoshoppingcart = (Button) findViewById(R.id.b_addtoshoppingcart);
        Button b_confirm = (Button) findViewById(R.id.b_confirm);
        List<PRODUCTS> dbProducts = new ArrayList<>();
        // Both the barcode lookup below and the same-name lookup require this company and outlet,
        // Del_flag 0 and Active "ON".
        RecyclerView rv_specifications = (RecyclerView) findViewById(R.id.rv_specifications);

        // The scanned barcode is matched exactly as read, without numeric parsing.
        App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(
                PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Barcode.eq(barcode),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON")
        ).rx().unique().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            // The barcode lookup's result is delivered on the main thread, so the views and toasts
            // below are touched there.
            @Override
            public void call(final PRODUCTS product) {
                // No product with this barcode: the toast goes through a one-item RxJava 2
                // Observable observed on the main thread; its other callbacks do nothing.
                if (product == null) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            e.onNext(true);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object value) {
                            ToastUtils.showToastShort(R.string.productnotexists);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    // Rows are grouped by product name, not barcode, so same-named products with
                    // other barcodes appear as further specifications.
                    List<PRODUCTS> dbProducts = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Product_name.eq(product.getProduct_name()),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON")
                    ).list();
                    // One row means only the scanned product exists, so it is added by its barcode
                    // and the popup stays closed; with more rows, for example two, both are listed
                    // and the popup opens.
                    if(dbProducts.size() == 1){
                        // The context must be a MainActivity; null is passed in place of a popup
                        // here.
                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartbybarcode(barcode, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context,null);
                    }
                    else{
                        // A single-column grid lists one specification per row.
                        GridLayoutManager gm = new GridLayoutManager(context, 1);
                        rv_specifications.setLayoutManager(gm);
                        specificationsadapter = new SpecificationsAdapter(context);
                        rv_specifications.setAdapter(specificationsadapter);
                        specificationsadapter.updateData(dbProducts);
                        showPopupWindow();
                    }
                    b_confirm.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // -1 means no row is picked; otherwise the picked row's product id
                            // becomes a string and is added along with this popup.
                            if (specificationsadapter.getSelected() != -1) {
                                SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow("" + specificationsadapter.getList().get(specificationsadapter.getSelected()).getProduct_id(), 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context,ChooseSpecificationsbyscangunPopupWindow.this);
                            } else {
                                ToastUtils.showToastShort(R.string.pleasechoosespecifications);
                            }
                        }
                    });
                    findViewById(R.id.b_addtoshoppingcart).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Adds the picked row through addGoodtoShoppingcart and passes null
                            // rather than the popup.
                            if (specificationsadapter.getSelected() != -1) {
                                SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart("" + specificationsadapter.getList().get(specificationsadapter.getSelected()).getProduct_id(), 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context,null);
                            } else {
                                ToastUtils.showToastShort(R.string.pleasechoosespecifications);
                            }
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error raised by the barcode query is reported with the same
                // product-not-found toast.
                ToastUtils.showToastShort(R.string.productnotexists);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // The constructor's findViewById calls read views from this layout.
        return createPopupById(R.layout.dialog_choosespecification);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Null means the popup closes without a dismiss animation.
        return null;
    }


    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Intercepts only key-down events with a device id other than -1 when the app runs on an
        // integrated machine; others fall through to the base class.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // 66 and 160 are KEYCODE_ENTER and KEYCODE_NUMPAD_ENTER; either one clicks confirm and
            // reports the event as handled.
            if (keyCode == 66||keyCode == 160) {
                findViewById(R.id.b_confirm).performClick();
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
