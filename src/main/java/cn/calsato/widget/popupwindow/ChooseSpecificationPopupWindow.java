/*
 * Looks up a product by its numeric id and then takes one of two paths. If only one active,
 * non-deleted product in this company and outlet has that product's name, it goes straight into
 * the shopping cart. Otherwise a popup lists every such same-named product so the user can pick a
 * specification. The constructor drives everything: it wires the close button and keyboard hiding,
 * runs the greenDAO RxJava 1 lookup, and calls showPopupWindow only in the multi-match case, after
 * filling the RecyclerView through SpecificationsAdapter. The buttons act on the adapter's
 * selected index, and an Enter key from the integrated machine is routed to the confirm button.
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

public class ChooseSpecificationPopupWindow extends BasePopupWindow {
    /**
     * Created only in the multi-match path; both button handlers read its selected index and list.
     */
    private SpecificationsAdapter specificationsadapter;
    private static String color = "";
    private static String custprops = "";
    private static String size = "";
    private static int pos_size = 0;
    private static int pos_color = 0;
    private static String product_id = "";
    /**
     * Holds the most recently constructed instance, since every constructor call overwrites it.
     */
    public static ChooseSpecificationPopupWindow chooseCustpropsPopupWindow;

    public ChooseSpecificationPopupWindow(Context context, String product_id_from) {
        super(context);
        chooseCustpropsPopupWindow = this;
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // These static fields are shared by all instances, so each new popup resets them before
        // anything else runs.
        size = "";
        color = "";
        custprops = "";
        product_id = "";
        pos_size = 0;
        pos_color = 0;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The context must be an Activity, or this cast throws ClassCastException when the
                // popup is dismissed.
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
        RecyclerView rv_specifications = (RecyclerView) findViewById(R.id.rv_specifications);

        // product_id_from must parse as a long, or Long.valueOf throws NumberFormatException in
        // the constructor before any query runs; the match also requires this company and outlet,
        // Del_flag 0 and Active "ON", and the result arrives on the main thread.
        App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(
                PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id_from)),
                PRODUCTSDao.Properties.Del_flag.eq(0),
                PRODUCTSDao.Properties.Active.eq("ON")
        ).rx().unique().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<PRODUCTS>() {
            @Override
            public void call(final PRODUCTS product) {
                // A null result means no active product has this id; the toast is raised through a
                // one-item RxJava 2 Observable observed on the main thread, whose onError and
                // onComplete do nothing.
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
                    // Siblings are matched by product name, not id, so every active, non-deleted
                    // row here with the same name counts as one specification.
                    List<PRODUCTS> dbProducts = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder().where(
                            PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            PRODUCTSDao.Properties.Product_name.eq(product.getProduct_name()),
                            PRODUCTSDao.Properties.Del_flag.eq(0),
                            PRODUCTSDao.Properties.Active.eq("ON")
                    ).list();
                    // Exactly one match is the product itself, so it is added by the given id and
                    // the popup never opens; any other count fills the list and shows the popup,
                    // e.g. three same-named rows give three rows.
                    if(dbProducts.size() == 1){
                        // Context must be a MainActivity here; null is passed where the confirm
                        // button passes this popup.
                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id_from, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context,null);
                    }
                    else{
                        // A one-column grid stacks the specifications one per row.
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
                            // getSelected() is -1 while nothing is picked; otherwise it indexes
                            // getList(), and that row's product id, turned into a string, is added
                            // together with this popup.
                            if (specificationsadapter.getSelected() != -1) {
                                SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow("" + specificationsadapter.getList().get(specificationsadapter.getSelected()).getProduct_id(), 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context,ChooseSpecificationPopupWindow.this);
                            } else {
                                ToastUtils.showToastShort(R.string.pleasechoosespecifications);
                            }
                        }
                    });
                    // Unlike confirm, this button adds the chosen row with addGoodtoShoppingcart
                    // and passes null instead of the popup.
                    findViewById(R.id.b_addtoshoppingcart).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (specificationsadapter.getSelected() != -1) {
                                SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart("" + specificationsadapter.getList().get(specificationsadapter.getSelected()).getProduct_id(), 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context,null);
                            } else {
                                ToastUtils.showToastShort(R.string.pleasechoosespecifications);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // The constructor's findViewById calls look up views in this layout.
        return createPopupById(R.layout.dialog_choosespecification);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null leaves the popup without a dismiss animation.
        return null;
    }


    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only key-down events on an integrated machine with a device id other than -1 are
        // intercepted; everything else goes to the base class.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // 66 and 160 are Android's KEYCODE_ENTER and KEYCODE_NUMPAD_ENTER; either one clicks
            // confirm and consumes the event.
            if (keyCode == 66||keyCode == 160) {
                findViewById(R.id.b_confirm).performClick();
                return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
