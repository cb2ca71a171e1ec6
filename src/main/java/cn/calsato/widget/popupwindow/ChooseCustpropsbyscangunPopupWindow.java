/*
 * Looks up the active, non-deleted products that match a scanned barcode for the current company
 * and outlet, and decides how one of them reaches the shopping cart. No match shows a toast.
 * Exactly one match is added straight away and the popup is never shown. Several matches fill
 * either a single-property tag grid or paired size and color grids, and then the popup is shown.
 * The user's picks live in static fields that the constructor resets; the grid adapters read them
 * while binding, and the confirm and add buttons turn them into a product id for
 * SHOPPINGCARTSDBUtils. The context must be a MainActivity, because the callbacks cast it to get
 * the cart adapter.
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

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import razerdp.basepopup.BasePopupWindow;

import rx.functions.Action1;

public class ChooseCustpropsbyscangunPopupWindow extends BasePopupWindow {
    /**
     * Holds the most recently constructed popup. The constructor assigns it, so each new instance
     * replaces the previous one here.
     */
    public static ChooseCustpropsbyscangunPopupWindow chooseCustpropsbyscangunPopupWindow;

    /**
     * The constructor runs the product query itself. Whether the popup appears is decided inside
     * the query callback, not by the caller, so creating an instance is enough to handle a scan.
     */
    public ChooseCustpropsbyscangunPopupWindow(final Context context, final String barcode) {
        super(context);
        chooseCustpropsbyscangunPopupWindow = this;
        setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The listener casts the context to Activity so that any soft keyboard still open is
        // hidden once the popup closes.
        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((Activity) context);
            }
        });
        //reset selection state
        size = "";
        color = "";
        custprops = "";
        product_id = "";
        pos_size = 0;
        pos_color = 0;
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.choosesizecolor);
        final LinearLayout ll_custprops1 = (LinearLayout) findViewById(R.id.ll_custprops1);
        final LinearLayout ll_custprops2 = (LinearLayout) findViewById(R.id.ll_custprops2);
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        Button b_addtoshoppingcart = (Button) findViewById(R.id.b_addtoshoppingcart);
        final Button b_confirm = (Button) findViewById(R.id.b_confirm);
        final List<String> custpropslist = new ArrayList<>();
        final List<String> sizelist = new ArrayList<>();
        final List<String> colorlist = new ArrayList<>();
        final RecyclerView rv_custprops = (RecyclerView) findViewById(R.id.rv_custprops);
        final RecyclerView rv_size = (RecyclerView) findViewById(R.id.rv_size);
        final RecyclerView rv_color = (RecyclerView) findViewById(R.id.rv_color);
        // greenDAO joins all the conditions with AND. Only rows with Del_flag 0 and Active equal
        // to "ON" for the configured company and outlet are returned, and the barcode must match
        // exactly.
        QueryBuilder<PRODUCTS> where = App.getInstance().getDaoSession().getPRODUCTSDao().queryBuilder()
                .where(PRODUCTSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        PRODUCTSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        PRODUCTSDao.Properties.Barcode.eq(barcode),
                        PRODUCTSDao.Properties.Del_flag.eq(0),
                        PRODUCTSDao.Properties.Active.eq("ON"));
        // This is greenDAO's RxJava 1 wrapper around list(). observeOn moves the result onto the
        // main thread because the callback builds views, shows toasts and shows the popup.
        rx.Observable<List<PRODUCTS>> listRx = where.rx().list();
        listRx
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PRODUCTS>>() {
                    @Override
                    public void call(final List<PRODUCTS> products) {
                        // For a null or empty result, a one-shot RxJava 2 observable emits once on
                        // the main thread, and its onNext shows the "product not exists" toast.
                        // The popup stays hidden.
                        if (products == null || products.size() == 0) {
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
                                        public void onNext(Object o) {
                                            ToastUtils.showToastShort(R.string.productnotexists);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        } else if (products.size() == 1) {
                            // With a single match there is nothing to choose, so the product is
                            // added by barcode. The return skips wiring the buttons, and the popup
                            // is never shown.
                            SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartbybarcode(barcode, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                            return;
                        } else {
                            // Each cust_props string is split on commas. A single part goes into
                            // custpropslist whole, with duplicates kept. Two parts are read as
                            // color then size and are de-duplicated in first-seen order. For
                            // example, "Red,M", "Blue,M" and "Red,L" give colors [Red, Blue] and
                            // sizes [M, L]. Strings with three or more parts land in neither list.
                            for (int i = 0; i < products.size(); i++) {
                                String[] custpropsarr = products.get(i).getCust_props().split(",");
                                if (custpropsarr.length == 1) {
                                    custpropslist.add(products.get(i).getCust_props());
                                } else if (custpropsarr.length == 2) {
                                    if (!sizelist.contains(custpropsarr[1])) {
                                        sizelist.add(custpropsarr[1]);
                                    }
                                    if (!colorlist.contains(custpropsarr[0])) {
                                        colorlist.add(custpropsarr[0]);
                                    }
                                }
                            }
                            // One single-part entry is enough to switch the popup into
                            // single-property mode, even if other rows carry color and size pairs.
                            if (custpropslist.size() > 0) {//custprops
                                //show customfields view
                                ll_custprops1.setVisibility(View.VISIBLE);
                                //grid layout
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
                                // Every grid in this popup uses six columns with 10dp spacing,
                                // converted to pixels for the device.
                                rv_custprops.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                rv_custprops.setLayoutManager(gridLayoutManager);
                                // The override only calls super, so this grid behaves exactly like
                                // the base tag adapter.
                                Tag_ChooseGoodtoShoppingcartAdapter custpropsadapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                    @Override
                                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                        super.onBindViewHolder(holder, position);
                                    }
                                };
                                rv_custprops.setAdapter(custpropsadapter);
                                custpropsadapter.updateData(custpropslist);

                                // A tap simply records that tag's string. There is no toggle here,
                                // so the last tapped tag stays the choice.
                                custpropsadapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                    @Override
                                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                        custprops = custpropslist.get(position);
                                    }
                                });
                                // The popup is shown only after the data and listener are in
                                // place, so it opens fully populated.
                                showPopupWindow();
                            } else if (custpropslist.size() == 0) {//size and color
                                //show customfields view
                                ll_custprops2.setVisibility(View.VISIBLE);
                                //grid layout
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
                                rv_size.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                rv_size.setLayoutManager(gridLayoutManager);
                                final Tag_ChooseGoodtoShoppingcartAdapter sizeadapter;
                                final Tag_ChooseGoodtoShoppingcartAdapter coloradapter;
                                // On every bind, this adapter rebuilds the list of sizes that
                                // exist with the selected color. When a color is chosen and this
                                // tag's size is absent from that list, the tag is disabled and its
                                // check mark hidden. For example, with color Blue and products
                                // "Red,M", "Blue,M" and "Red,L", the list is [M], so L is
                                // disabled. With no color chosen, only the base binding applies.
                                sizeadapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                    @Override
                                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                        super.onBindViewHolder(holder, position);
                                        List<String> currentsizelist = new ArrayList<String>();
                                        for (int i = 0; i < products.size(); i++) {
                                            String[] custpropsarr = products.get(i).getCust_props().split(",");
                                            if (color.equals(custpropsarr[0])) {
                                                currentsizelist.add(custpropsarr[1]);
                                            }
                                        }
                                        Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder viewHolder = (Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder) holder;
                                        if (!TextUtils.isEmpty(color)) {
                                            if (!currentsizelist.contains(sizelist.get(position))) {//not contains, disable
                                                viewHolder.b_payment.setEnabled(false);
                                                //uncheck it from outerview
                                                if (pos_size == position) {
                                                    size = "";
                                                }
                                                viewHolder.iv_checked.setVisibility(View.GONE);
                                            } else {
                                                viewHolder.b_payment.setEnabled(true);
                                            }
                                        }
                                    }
                                };
                                // This mirrors the size adapter. It keeps colors that exist with
                                // the selected size, disables the others, and clears color when
                                // the selected one becomes unavailable.
                                coloradapter = new Tag_ChooseGoodtoShoppingcartAdapter(context) {
                                    @Override
                                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                        super.onBindViewHolder(holder, position);
                                        List<String> currentcolorlist = new ArrayList<String>();
                                        for (int i = 0; i < products.size(); i++) {
                                            String[] custpropsarr = products.get(i).getCust_props().split(",");
                                            if (size.equals(custpropsarr[1])) {
                                                currentcolorlist.add(custpropsarr[0]);
                                            }
                                        }
                                        Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder viewHolder = (Tag_ChooseGoodtoShoppingcartAdapter.SettingsradioViewHolder) holder;
                                        if (!TextUtils.isEmpty(size)) {
                                            if (!currentcolorlist.contains(colorlist.get(position))) {//not contains, disable
                                                viewHolder.b_payment.setEnabled(false);
                                                //uncheck it from outerview
                                                if (pos_color == position) {
                                                    color = "";
                                                }
                                                viewHolder.iv_checked.setVisibility(View.GONE);
                                            } else {
                                                viewHolder.b_payment.setEnabled(true);
                                            }
                                        }
                                    }
                                };
                                rv_size.setAdapter(sizeadapter);
                                // Tapping the tag at pos_size toggles it. If a size is set, the
                                // adapter selection, the position and the string are all cleared.
                                // If the string is empty, for example after a bind cleared it or
                                // at the initial position 0, the size is picked again. Tapping any
                                // other tag selects it. Trace: tap 0 selects sizelist[0]; a second
                                // tap on 0 clears it and sets pos -1; a third tap on 0 now counts
                                // as a new position and selects it again.
                                sizeadapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                    @Override
                                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                        if (pos_size == position) {
                                            if (!TextUtils.isEmpty(size)) {
                                                sizeadapter.setSelection(-1);//if cleck the checked one, reset all
                                                pos_size = -1;
                                                size = "";
                                            } else {
                                                //if cleck the checked one, check it
                                                size = sizelist.get(position);
                                            }
                                        } else {//if the click is not the same
                                            pos_size = position;
                                            size = sizelist.get(position);
                                        }
                                        // Redrawing the color grid makes its binds re-run the
                                        // availability check against the new size. This is what
                                        // keeps the two grids consistent with each other.
                                        coloradapter.notifyDataSetChanged();
                                    }
                                });
                                // The listener is attached before the data is loaded, so every
                                // bound tag is clickable from the start.
                                sizeadapter.updateData(sizelist);
                                //grid layout
                                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 6);
                                rv_color.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dip2px(context, 10)));
                                rv_color.setLayoutManager(gridLayoutManager2);
                                rv_color.setAdapter(coloradapter);
                                // This uses the same toggle rules as the size grid, with pos_color
                                // and color. It then redraws the size grid so the size tags follow
                                // the new color.
                                coloradapter.setOnItemClickListener(new Tag_ChooseGoodtoShoppingcartAdapter.OnItemClickListener() {
                                    @Override
                                    public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                        if (position == pos_color) {
                                            if (!TextUtils.isEmpty(color)) {
                                                coloradapter.setSelection(-1);//if cleck the checked one, reset all
                                                pos_color = -1;
                                                color = "";
                                            } else {
                                                //if cleck the checked one, check
                                                color = colorlist.get(position);
                                            }
                                        } else {//if the click is not the same
                                            pos_color = position;
                                            color = colorlist.get(position);
                                        }
                                        sizeadapter.notifyDataSetChanged();
                                    }
                                });
                                coloradapter.updateData(colorlist);
                                // The popup is shown only in this branch once both grids are
                                // filled; this also happens in the single-property branch.
                                showPopupWindow();
                            }


                            //confirm: add the selected product through the popup
                            b_confirm.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    boolean ifcontain = false;
                                    // The mode is chosen by whether custpropslist is empty, the
                                    // same test that chose which grids to show.
                                    if (custpropslist.size() == 0) {//size and color
                                        for (int i = 0; i < products.size(); i++) {
                                            if (products.get(i).getCust_props().equals(color + "," + size)) {
                                                product_id = products.get(i).getProduct_id() + "";
                                                ifcontain = true;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < products.size(); i++) {
                                            if (products.get(i).getCust_props().equals(custprops)) {
                                                product_id = products.get(i).getProduct_id() + "";
                                                ifcontain = true;
                                            }
                                        }
                                    }
                                    if (ifcontain) {
                                        // This popup instance is passed along with the product id,
                                        // the MainActivity's cart adapter and the activity itself.
                                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcartByPopupwindow(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, ChooseCustpropsbyscangunPopupWindow.this);
                                    } else {
                                        // A missing or partial selection matches no product and
                                        // produces a toast asking the user to pick properties;
                                        // nothing is added.
                                        ToastUtils.showToastShort(R.string.pleaseselectprops);
                                    }
                                }
                            });

                            //add the selected product to the shopping cart
                            findViewById(R.id.b_addtoshoppingcart).setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    boolean ifcontain = false;
                                    if (custpropslist.size() == 0) {//size and color
                                        for (int i = 0; i < products.size(); i++) {
                                            if (products.get(i).getCust_props().equals(color + "," + size)) {
                                                product_id = products.get(i).getProduct_id() + "";
                                                ifcontain = true;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < products.size(); i++) {
                                            if (products.get(i).getCust_props().equals(custprops)) {
                                                product_id = products.get(i).getProduct_id() + "";
                                                ifcontain = true;
                                            }
                                        }
                                    }
                                    if (ifcontain) {
                                        SHOPPINGCARTSDBUtils.getInstance().addGoodtoShoppingcart(product_id, 0, 0, ((MainActivity) context).getShopCartAdapter(), (MainActivity) context, null);
                                    } else {
                                        ToastUtils.showToastShort(R.string.pleaseselectprops);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        // The content view is inflated from the shared "choose good to shopping cart" dialog
        // layout, whose ids the constructor looks up.
        return createPopupById(R.layout.dialog_choosegoodtoshoppingcart);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null supplies no dismiss animation to BasePopupWindow.
        return null;
    }

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // A device id of -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, so only keys from a real input
        // device get past this check.
        if (event.getDeviceId() != -1) {//not a virtual key
            if (BaseApp.getBaseInstance().isIfIntegratedmachine()) {
                // Only ACTION_DOWN is acted on, so one press clicks confirm once rather than on
                // both down and up. Enter and numpad Enter behave the same, and both return true
                // to consume the event.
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
            }
        }
        // All other keys, as well as Enter on devices that are not integrated machines, fall
        // through to the default handling.
        return super.onDispatchKeyEvent(event);
    }

    /**
     * These fields are static, so they are shared by all instances and by every anonymous adapter
     * and listener above. The constructor resets them. A position of -1 means the user deselected
     * that grid.
     */
    private static String size = "";
    private static String color = "";
    private static String custprops = "";
    private static String product_id = "";
    private static int pos_size = 0;
    private static int pos_color = 0;
}
