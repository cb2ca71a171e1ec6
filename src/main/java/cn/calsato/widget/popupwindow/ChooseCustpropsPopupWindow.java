/*
 * Lets the user pick a product variant before it is added to the shopping cart. The constructor
 * resets the static selection state and loads the product by id. It then loads every active
 * product in the outlet that shares that product's barcode. A single match is added straight to
 * the cart and the popup is never shown. Otherwise each variant's cust_props is split on commas:
 * one-part values fill a single option grid, while two-part "color,size" values fill linked color
 * and size grids that disable combinations no product has. Confirm and add-to-cart both turn the
 * selection back into a product id and call the cart utilities.
 */
package cn.calsato.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.entity.PRODUCTSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.Tag_ChooseGoodtoShoppingcartAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.ToastUtils;

import com.library.flowlayout.SpaceItemDecoration;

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

/**
 * 选择属性
 */
public class ChooseCustpropsPopupWindow extends BasePopupWindow {
    /**
     * The selection state is static, so it is shared by every instance, and each constructor
     * resets it before the grids are built.
     */
    private static String custprops = "";
    private static String size = "";
    private static String color = "";
    private static String product_id = "";
    /**
     * These hold the grid positions last clicked, and -1 means the user deselected that grid.
     * Starting at 0 makes a first click on position 0 take the "same position, nothing chosen"
     * path in the click listeners.
     */
    private static int pos_size;
    private static int pos_color;
    /**
     * Points to the most recently constructed instance, which is overwritten by each constructor.
     */
    public static ChooseCustpropsPopupWindow chooseCustpropsPopupWindow;

    public ChooseCustpropsPopupWindow(Context context, String product_id_from) {
        super(context);
        chooseCustpropsPopupWindow = this;
        setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        size = "";
        color = "";
        custprops = "";
        product_id = "";
        pos_size = 0;
        pos_color = 0;

        // The context is cast to Activity here and to MainActivity in the cart calls below, so it
        // must be a MainActivity.
        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.choosesizecolor);
        LinearLayout ll_custprops1 = (LinearLayout) findViewById(R.id.ll_custprops1);
        LinearLayout ll_custprops2 = (LinearLayout) findViewById(R.id.ll_custprops2);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        Button b_addtoshoppingcart = (Button) findViewById(R.id.b_addtoshoppingcart);
        Button b_confirm = (Button) findViewById(R.id.b_confirm);

        final List<String> custpropslist = new ArrayList<>();
        final List<String> sizelist = new ArrayList<>();
        final List<String> colorlist = new ArrayList<>();

        RecyclerView rv_custprops = (RecyclerView) findViewById(R.id.rv_custprops);
        RecyclerView rv_size = (RecyclerView) findViewById(R.id.rv_size);
        RecyclerView rv_color = (RecyclerView) findViewById(R.id.rv_color);
        // Runs as an rx query for a single product matching the id, company, outlet, not-deleted
        // flag and "ON" active state, with the result delivered on the main thread. Long.valueOf
        // throws before the query starts if product_id_from is not a number.
        App.getInstance()
                .getDaoSession()
                .getPRODUCTSDao()
                .queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PRODUCTSDao.Properties.Product_id.eq(Long.valueOf(product_id_from)), PRODUCTSDao.Properties.Del_flag.eq(0), PRODUCTSDao.Properties.Active.eq("ON"))
                .rx()
                .unique()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<PRODUCTS>() {
                    @Override
                    public void call(PRODUCTS product) {
                        // With no matching product, a toast is posted through a one-shot RxJava 2
                        // observable on the main thread, and the popup is never shown.
                        if (product == null) {
                            Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                    e.onNext(true);
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Object data) {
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
                            // This query is synchronous and runs inside the main-thread callback.
                            // It collects every active variant that shares the found product's
                            // barcode.
                            final List<PRODUCTS> products = App.getInstance()
                                    .getDaoSession()
                                    .getPRODUCTSDao()
                                    .queryBuilder()
                                    .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id), PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), PRODUCTSDao.Properties.Barcode.eq(product.getBarcode()), PRODUCTSDao.Properties.Del_flag.eq(0), PRODUCTSDao.Properties.Active.eq("ON"))
                                    .list();

                            // Exactly one variant means there is nothing to choose, so the product
                            // is added with the original id and no grid is built or shown.
                            if (products.size() == 1) {
                                SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id_from, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                            } else {
                                for (int i = 0; i < products.size(); i++) {
                                    // For example, "Spicy" has one part and goes to custpropslist,
                                    // while "Red,XL" adds Red to colorlist and XL to sizelist.
                                    // Values with three or more parts are skipped entirely.
                                    String[] strArray = products.get(i).getCust_props().split(",");
                                    if (strArray.length == 1) {
                                        custpropslist.add(products.get(i).getCust_props());
                                    } else if (strArray.length == 2) {
                                        // The contains checks keep each size and color once, in
                                        // the order first seen, so grid positions map directly to
                                        // these list indexes.
                                        if (!sizelist.contains(strArray[1]))
                                            sizelist.add(strArray[1]);
                                        if (!colorlist.contains(strArray[0]))
                                            colorlist.add(strArray[0]);
                                    }
                                }

                                // If even one variant has a single-part value, only the
                                // single-property grid is shown. Two-part variants then cannot be
                                // picked, because both buttons compare only against custprops in
                                // that case.
                                if (custpropslist.size() > 0) {
                                    ll_custprops1.setVisibility(View.VISIBLE);
                                    // Each grid lays out six options per row with 10dp spacing
                                    // between items.
                                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 6);
                                    rv_custprops.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                    rv_custprops.setLayoutManager(mGridLayoutManager);

                                    // This subclass only delegates to the base binding, so these
                                    // options are never disabled.
                                    final Tag_ChooseGoodtoShoppingcartAdapter adapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                        @Override
                                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                            super.onBindViewHolder(holder, position);
                                        }
                                    };
                                    rv_custprops.setAdapter(adapter);
                                    adapter.updateData(custpropslist);
                                    adapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                        @Override
                                        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int pos) {
                                            // A click here only records the value. There is no
                                            // toggling, and the last option clicked wins.
                                            custprops = custpropslist.get(pos);
                                        }
                                    });
                                    // The popup shows itself only after the grid has its data,
                                    // which happens asynchronously after construction.
                                    showPopupWindow();
                                } else if (custpropslist.size() == 0) {
                                    ll_custprops2.setVisibility(View.VISIBLE);
                                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 6);
                                    rv_size.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                    rv_size.setLayoutManager(mGridLayoutManager);

                                    // When binding each size, this collects the sizes that exist
                                    // with the current color. If a color is chosen, sizes outside
                                    // that set are disabled and their check mark hidden. For
                                    // example, with variants "Red,S", "Red,M" and "Blue,L" and Red
                                    // chosen, the set is [S, M], so L is disabled.
                                    final Tag_ChooseGoodtoShoppingcartAdapter sizeAdapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                        @Override
                                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                            super.onBindViewHolder(holder, position);
                                            final List<String> list = new ArrayList<>();
                                            for (int i = 0; i < products.size(); i++) {
                                                String[] strArray = products.get(i).getCust_props().split(",");
                                                if (color.equals(strArray[0])) {
                                                    list.add(strArray[1]);
                                                }
                                            }
                                            SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
                                            if (!TextUtils.isEmpty(color)) {
                                                if (!list.contains(sizelist.get(position))) {
                                                    settingsradioViewHolder.b_payment.setEnabled(false);

                                                    // If the disabled size is the one last clicked, the
                                                    // stored size is cleared, so a selection made
                                                    // impossible by a color change does not survive into
                                                    // the confirm check.
                                                    if (pos_size == position) {
                                                        size = "";
                                                    }
                                                    settingsradioViewHolder.iv_checked.setVisibility(View.GONE);
                                                } else {
                                                    settingsradioViewHolder.b_payment.setEnabled(true);
                                                }
                                            }
                                        }
                                    };

                                    // This mirrors the size adapter: while a size is chosen,
                                    // colors that never occur with that size are disabled, and a
                                    // disabled color that was selected is cleared.
                                    final Tag_ChooseGoodtoShoppingcartAdapter colorAdapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                        @Override
                                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                            super.onBindViewHolder(holder, position);

                                            final List<String> list = new ArrayList<>();
                                            for (int i = 0; i < products.size(); i++) {
                                                String[] strArray = products.get(i).getCust_props().split(",");
                                                if (size.equals(strArray[1])) {
                                                    list.add(strArray[0]);
                                                }
                                            }
                                            SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
                                            if (!TextUtils.isEmpty(size)) {
                                                if (!list.contains(colorlist.get(position))) {
                                                    settingsradioViewHolder.b_payment.setEnabled(false);
                                                    if (pos_color == position) {
                                                        color = "";
                                                    }
                                                    settingsradioViewHolder.iv_checked.setVisibility(View.GONE);
                                                } else {
                                                    settingsradioViewHolder.b_payment.setEnabled(true);
                                                }
                                            }
                                        }
                                    };

                                    rv_size.setAdapter(sizeAdapter);
                                    // A second click on the selected size clears the selection and
                                    // the adapter highlight. A click on the remembered position
                                    // while size is empty (the first click on position 0, or after
                                    // the size was cleared during binding) selects it again. Any
                                    // other position selects that size.
                                    sizeAdapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                        @Override
                                        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                            if (pos_size == position) {
                                                if (!TextUtils.isEmpty(size)) {
                                                    sizeAdapter.setSelection(-1);
                                                    pos_size = -1;
                                                    size = "";
                                                } else {
                                                    size = sizelist.get(position);
                                                }
                                            } else {
                                                pos_size = position;
                                                size = sizelist.get(position);
                                            }
                                            // Rebinding the color grid recomputes which colors are
                                            // still available for the new size, which may clear
                                            // the stored color.
                                            colorAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // The data is set after both adapters exist, because the size
                                    // listener and the binding code refer to colorAdapter.
                                    sizeAdapter.updateData(sizelist);

                                    GridLayoutManager mGridLayoutManager1 = new GridLayoutManager(context, 6);
                                    rv_color.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                    rv_color.setLayoutManager(mGridLayoutManager1);
                                    // The color grid uses its own layout manager, since a
                                    // RecyclerView layout manager cannot be shared between two
                                    // RecyclerViews.
                                    rv_color.setAdapter(colorAdapter);
                                    colorAdapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                        @Override
                                        public void onNoDoubleClick(RecyclerView.ViewHolder holder, int pos) {
                                            // This is the same toggle rule as the size grid, with
                                            // pos_color and color.
                                            if (pos == pos_color) {
                                                if (!TextUtils.isEmpty(color)) {
                                                    colorAdapter.setSelection(-1);
                                                    pos_color = -1;
                                                    color = "";
                                                } else {
                                                    color = colorlist.get(pos);
                                                }
                                            } else {
                                                pos_color = pos;
                                                color = colorlist.get(pos);
                                            }
                                            // Rebinding the size grid disables sizes that do not
                                            // exist with the newly chosen color.
                                            sizeAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    colorAdapter.updateData(colorlist);
                                    showPopupWindow();
                                }

                                // The selection is rebuilt as "color,size", color first, and
                                // compared exactly with each variant's cust_props. An incomplete
                                // choice such as "Red," matches nothing unless a variant has that
                                // exact value. If several variants match, the last one wins.
                                b_confirm.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        boolean iftrue = false;
                                        if (custpropslist.size() == 0) {
                                            for (int i = 0; i < products.size(); i++) {
                                                if ((products.get(i).getCust_props()).equals(color + "," + size)) {
                                                    iftrue = true;
                                                    product_id = products.get(i).getProduct_id() + "";
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < products.size(); i++) {
                                                if ((products.get(i).getCust_props()).equals(custprops)) {
                                                    iftrue = true;
                                                    product_id = products.get(i).getProduct_id() + "";
                                                }
                                            }
                                        }

                                        // A match hands the found id and this popup to the popup
                                        // variant of the cart call. Without a match, the user is
                                        // only prompted to select properties.
                                        if (iftrue) {
                                            SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, ChooseCustpropsPopupWindow.this);
                                        } else {
                                            ToastUtils.showToastShort(R.string.pleaseselectprops);
                                        }
                                    }
                                });

                                // Matching here is identical to the confirm button. The only
                                // difference is the cart call: the plain add method with null in
                                // place of the popup.
                                findViewById(R.id.b_addtoshoppingcart).setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        boolean iftrue = false;
                                        if (custpropslist.size() == 0) {
                                            for (int i = 0; i < products.size(); i++) {
                                                if ((products.get(i).getCust_props()).equals(color + "," + size)) {
                                                    iftrue = true;
                                                    product_id = products.get(i).getProduct_id() + "";
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < products.size(); i++) {
                                                if ((products.get(i).getCust_props()).equals(custprops)) {
                                                    iftrue = true;
                                                    product_id = products.get(i).getProduct_id() + "";
                                                }
                                            }
                                        }

                                        if (iftrue) {
                                            SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                                        } else {
                                            ToastUtils.showToastShort(R.string.pleaseselectprops);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null means no dismiss animation is run.
        return null;
    }

    @Override
    public View onCreateContentView() {
        // The content comes from the choose-goods layout, which holds both grid sections, hidden
        // until the callback makes one of them visible.
        return createPopupById(R.layout.dialog_choosegoodtoshoppingcart);
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Events with device id -1, the virtual keyboard id, such as injected or soft-keyboard
        // keys, skip the Enter handling.
        if (event.getDeviceId() == -1)
            return super.onDispatchKeyEvent(event);
        // The Enter shortcut is active only when the app reports it is running on an integrated
        // machine.
        if (!BaseApp.getBaseInstance().isIfIntegratedmachine())
            return super.onDispatchKeyEvent(event);
        // A key-down of Enter or numpad Enter clicks confirm and consumes the event. Key-ups and
        // all other keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    findViewById(R.id.b_confirm).performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    findViewById(R.id.b_confirm).performClick();
                    return true;
            }
        }
        return super.onDispatchKeyEvent(event);
    }
}
