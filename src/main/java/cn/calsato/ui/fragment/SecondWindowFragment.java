/*
 * Edits one shopping-cart line in a side panel: its discount, sale price, quantity, guide
 * employee, gift mark and remark, plus, under some settings, chargings that become child lines and
 * flavors stored on the line. updateData copies the chosen SHOPPINGCARTS into the fields, putting
 * rounded values in the view text and unrounded values in view tags. The discount and price
 * TextWatchers recompute each other and the subtotal, while input filters reshape whatever the
 * on-screen keypad or a hardware keyboard enters. Confirming copies text or tag values back,
 * depending on MainActivity's data-changed flag, derives points and commission, and hands the line
 * to SecondWindowPresenter to save. shopCartAdapter and position must be set before initData runs,
 * because its init chain ends in updateData; every listener shares the shoppingcart field.
 */
package cn.calsato.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.db.TASTESDBUtils;
import cn.calsato.db.WrapPriceUtils;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.STOCKS;
import cn.calsato.entity.TASTES;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.net.Api;
import cn.calsato.presenter.SecondWindowPresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.ChargingsAdapter;
import cn.calsato.ui.adapter.ChooseFlavorsAdapter;
import cn.calsato.ui.adapter.ChooseTasteAdapter;
import cn.calsato.ui.adapter.FlavorsAdapter;
import cn.calsato.ui.adapter.ShopCartAdapter;
import cn.calsato.ui.adapter.ShopCartMenuAdapter;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.EmployeeDialog;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.view.VirtualKeyboardView;

import com.blankj.rxbus.RxBus;
import com.evvitor.serialport.ElectronicScale;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SecondWindowFragment extends XFragment<SecondWindowPresenter> {
    /**
     * Holds the most recently initialised fragment. It is set in initData and never cleared, so
     * getInstance returns that fragment even after its view is destroyed.
     */
    private static SecondWindowFragment instance;
    @BindView(R.id.ll_singleeditbase)
    LinearLayout ll_singleeditbase;
    @BindView(R.id.ll_employee)
    LinearLayout ll_employee;
    @BindView(R.id.v_employee)
    View v_employee;
    @BindView(R.id.tv_productnameandcustprops)
    TextView tv_productnameandcustprops;
    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.b_80)
    Button b_80;
    @BindView(R.id.b_88)
    Button b_88;
    @BindView(R.id.b_90)
    Button b_90;
    @BindView(R.id.b_50)
    Button b_50;
    @BindView(R.id.et_discount)
    EditText et_discount;
    @BindView(R.id.iv_gift)
    ImageView iv_gift;
    @BindView(R.id.b_gift)
    Button b_gift;
    @BindView(R.id.et_retailprice)
    EditText et_retailprice;
    @BindView(R.id.iv_isgiftgood)
    ImageView iv_isgiftgood;
    @BindView(R.id.et_quantity)
    EditText et_quantity;
    @BindView(R.id.b_subquantity)
    Button b_subquantity;
    @BindView(R.id.b_addquantity)
    Button b_addquantity;
    @BindView(R.id.b_takeweight)
    Button b_takeweight;
    @BindView(R.id.iv_isweighgood)
    ImageView iv_isweighgood;
    @BindView(R.id.et_stockqty)
    TextView et_stockqty;
    @BindView(R.id.et_subtotal)
    TextView et_subtotal;
    @BindView(R.id.et_employee)
    EditText et_employee;
    @BindView(R.id.b_delete)
    Button b_delete;
    @BindView(R.id.vkv_item)
    VirtualKeyboardView vkv_item;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.b_confirm)
    Button b_confirm;
    @BindView(R.id.rl_gift)
    RelativeLayout rl_gift;
    @BindView(R.id.v_taste)
    View v_taste;
    @BindView(R.id.view_choosetaste_title)
    View view_choosetaste_title;
    @BindView(R.id.tv_chargings_title)
    TextView tv_chargings_title;
    @BindView(R.id.tv_flavors_title)
    TextView tv_flavors_title;
    @BindView(R.id.v_taste_bottom)
    View v_taste_bottom;
    @BindView(R.id.v_flavors_top)
    View v_flavors_top;
    @BindView(R.id.v_flavors_bottom)
    View v_flavors_bottom;
    @BindView(R.id.iv_product)
    ImageView iv_product;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_remark_first)
    TextView tv_remark_first;
    @BindView(R.id.v_remark_top)
    View v_remark_top;
    @BindView(R.id.tv_remark_title)
    TextView tv_remark_title;
    @BindView(R.id.v_remark_bottom)
    View v_remark_bottom;
    @BindView(R.id.rv_choosenchargings)
    RecyclerView rv_choosenchargings;
    @BindView(R.id.rv_choosenflavors)
    RecyclerView rv_choosenflavors;
    @BindView(R.id.ll_flavorschargings)
    LinearLayout ll_flavorschargings;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;
    @BindView(R.id.rv_flavors)
    RecyclerView rv_flavors;
    @BindView(R.id.b_confirmtaste)
    Button b_confirmtaste;
    @BindView(R.id.b_remark)
    Button b_remark;
    @BindView(R.id.b_remark_first)
    Button b_remark_first;
    @BindView(R.id.b_taste)
    Button b_taste;
    /**
     * Public, and must be assigned together with position before initData runs, because
     * initListeners ends by calling updateData(shopCartAdapter, position).
     */
    public ShopCartAdapter shopCartAdapter;
    /**
     * The field that the keypad grid writes to. The focus handlers and the preset discount buttons
     * set it; while it is null, keypad presses are ignored.
     */
    private EditText editText;
    /**
     * Labels of the keypad keys, taken from vkv_item; a key's text is read as
     * valueList.get(position).get("name").
     */
    private ArrayList<Map<String, String>> valueList;
    private Animation exitAnim;
    private Animation enterAnim;
    /**
     * Index of the edited line within shopCartAdapter's list; read once, by the updateData call at
     * the end of initListeners.
     */
    public int position;
    /**
     * The line being edited. Every listener reads and writes this same object, and the presenter
     * receives it on confirm or delete.
     */
    public SHOPPINGCARTS shoppingcart;
    /**
     * Employee picked for the line through setEmployee; when it is null, confirming clears the
     * line's employee id and name.
     */
    private EMPLOYEES employee;
    /**
     * Gates the minimum-discount check on confirm. It is reset in initData and set by either price
     * watcher, so a line opened and confirmed untouched is never checked against min_discount.
     */
    private boolean ifchangepriceanddiscount = false;
    /**
     * Last KeyEvent action seen for left Ctrl, and (next field) for Z. Every key listener in this
     * fragment shares these fields, so Ctrl held in one field and Z pressed in another still
     * combine.
     */
    private int key1Action = -1;
    private int key2Action = -1;
    /**
     * key1 and key2 stay -1 until left Ctrl or Z is first seen, then keep 113 or 54 for good,
     * which equal KEYCODE_CTRL_LEFT and KEYCODE_Z. After that, only the action fields decide
     * whether the shortcut fires.
     */
    private int key1 = -1;
    private int key2 = -1;
    /**
     * True right after a field gains focus or a preset discount is chosen, so the next keypad
     * digit replaces the whole text rather than appending to it.
     */
    private boolean ifallselected;
    private Employee_ThirdWindow_Fragment employee_thirdWindow_fragment;
    private ChooseTasteAdapter chooseTasteAdapter;
    private ChooseFlavorsAdapter flavorsAdapter;
    private ChargingsAdapter chargingsAdapter;
    private FlavorsAdapter choosenflavorsAdapter;
    /**
     * Last string delivered by the electronic scale listener registered in updateData;
     * readquantity copies it into the quantity field. It stays null until the scale sends data.
     */
    private String weight;
    public boolean ifusingprom = false;//Set when the quantity changes, cleared when the price or discount is edited.
    /**
     * Set when updateData opened the taste panel automatically; it makes the panel's back arrow
     * close the whole window rather than only the panel.
     */
    private boolean ifshowchoosechargingsandflavors = false;
    /**
     * Returns the static instance, which is null until some fragment has run initData.
     */
    public static SecondWindowFragment getInstance() {
        return instance;
    }

    /**
     * Setup order matters: initData reads the panel's keypad labels, initViews installs the
     * filters, and initListeners attaches the watchers before finishing with updateData, which
     * fills the fields.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        // This reads MainActivity's flag before updateData clears it. When the flag is set, the
        // single-line editor area is hidden so only the taste panel shows.
        if (MainActivity.getInstance().ifshowchoosechargingsandflavors){
            ll_singleeditbase.setVisibility(View.GONE);
        }
        ifchangepriceanddiscount = false;
        initData();
        initAnim();
        initSettings();
        initViews();
        initListeners();
        initEvents();
    }
    /**
     * Re-applies the guide-employee and taste-button visibility whenever a GetSettingEvent arrives
     * on the bus. The subscription is removed in onDestroyView.
     */
    private void initEvents() {
        BusProvider.getBus().subscribe(SecondWindowFragment.this, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent getSettingEvent) {
                // Wrapping the handling in a one-item Observable observed on
                // AndroidSchedulers.mainThread() moves the view changes onto the UI thread,
                // whatever thread posted the event.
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
                    public void onNext(Object o) {
                        // Same rule as initViews: "0" hides the employee row and disables its
                        // field, "1" shows and enables it, and any other value leaves the views
                        // unchanged.
                        if (App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("0")){
                            et_employee.setEnabled(false);
                            v_employee.setVisibility(View.GONE);
                            ll_employee.setVisibility(View.GONE);
                        }else if (App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("1")){
                            et_employee.setEnabled(true);
                            v_employee.setVisibility(View.VISIBLE);
                            ll_employee.setVisibility(View.VISIBLE);
                        }

                        // The taste button shows only when the industry setting equals "1003",
                        // tastes_enabled is "1", and at least one of cust_prop1 or cust_prop2 is
                        // neither empty nor "[]". In every other case the first-remark button
                        // takes its place.
                        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")&&App.getInstance().getGetSettingModel().getData().getTastes_enabled() != null&&App.getInstance().getGetSettingModel().getData().getTastes_enabled().equals("1")) {
                            if ((!TextUtils.isEmpty(shoppingcart.getCust_prop1()) && !shoppingcart.getCust_prop1().equals("[]")) || (!TextUtils.isEmpty(shoppingcart.getCust_prop2()) && !shoppingcart.getCust_prop2().equals("[]"))) {//show the taste button when chargings or flavors are available
                                b_taste.setVisibility(View.VISIBLE);
                                b_remark_first.setVisibility(View.GONE);
                            } else {
                                b_taste.setVisibility(View.GONE);
                                b_remark_first.setVisibility(View.VISIBLE);
                            }
                        } else {
                            b_taste.setVisibility(View.GONE);
                            b_remark_first.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });
    }

    /**
     * Caches the keypad labels. This has to run before any keypad press is handled.
     */
    private void initData() {
        valueList = vkv_item.getValueList();
    }

    /**
     * Loads the slide-in and slide-out animations used every time the keypad is shown or hidden.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }

    /**
     * Wires all input for the panel: keypad pop-ups, focus handlers that choose the target field
     * and watcher, the quantity watcher, confirm, gift, quantity steps, taste panel, and key
     * shortcuts. It ends by loading the line through updateData.
     */
    private void initListeners() {
        // A click on any of the three numeric fields brings the keypad up, and sets the activity's
        // ifclearetfocus to false while the keypad is showing.
        et_discount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                vkv_item.setFocusable(true);
                vkv_item.setFocusableInTouchMode(true);
                vkv_item.startAnimation(enterAnim);
                vkv_item.setVisibility(View.VISIBLE);
                ((XActivity) getActivity()).ifclearetfocus = false;

            }
        });
        et_retailprice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                vkv_item.setFocusable(true);
                vkv_item.setFocusableInTouchMode(true);
                vkv_item.startAnimation(enterAnim);
                vkv_item.setVisibility(View.VISIBLE);
                ((XActivity) getActivity()).ifclearetfocus = false;
            }
        });
        et_quantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                vkv_item.setFocusable(true);
                vkv_item.setFocusableInTouchMode(true);
                vkv_item.startAnimation(enterAnim);
                vkv_item.setVisibility(View.VISIBLE);
                ((XActivity) getActivity()).ifclearetfocus = false;

            }
        });

        // When the discount field gains focus it becomes the keypad target with its text fully
        // selected. The price watcher comes off so the retail price written by the discount
        // watcher does not feed back into the discount.
        et_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = et_discount;
                    ifallselected = true;
                    // removeTextChangedListener drops one registration, so removing before adding
                    // keeps this handler from stacking extra copies of the discount watcher.
                    et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                    et_discount.removeTextChangedListener(et_discount_TextWatcher);
                    et_discount.addTextChangedListener(et_discount_TextWatcher);
                    vkv_item.setFocusable(true);
                    vkv_item.setFocusableInTouchMode(true);
                    vkv_item.startAnimation(enterAnim);
                    vkv_item.setVisibility(View.VISIBLE);
                    ((XActivity) getActivity()).ifclearetfocus = false;
                }
            }
        });
        // The mirror image of the discount handler: it makes retail price the target and attaches
        // only its own watcher.
        et_retailprice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = et_retailprice;
                    ifallselected = true;
                    et_discount.removeTextChangedListener(et_discount_TextWatcher);
                    et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                    et_retailprice.addTextChangedListener(et_retailprice_TextWatcher);
                    // While the gift icon shows, focus still moves here (b_gift requests it before
                    // writing "0.00"), but the keypad stays hidden.
                    if (iv_gift.getVisibility() != View.VISIBLE) {
                        vkv_item.setFocusable(true);
                        vkv_item.setFocusableInTouchMode(true);
                        vkv_item.startAnimation(enterAnim);
                        vkv_item.setVisibility(View.VISIBLE);
                        ((XActivity) getActivity()).ifclearetfocus = false;
                    }
                }
            }
        });
        // Quantity has a single watcher that is never detached, so only the target field and the
        // keypad need setting up here.
        et_quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = et_quantity;
                    ifallselected = true;
                    vkv_item.setFocusable(true);
                    vkv_item.setFocusableInTouchMode(true);
                    vkv_item.startAnimation(enterAnim);
                    vkv_item.setVisibility(View.VISIBLE);
                    ((XActivity) getActivity()).ifclearetfocus = false;
                }
            }
        });
        // Recomputes the subtotal on every quantity change and caches the new quantity as a Double
        // tag. It is attached before updateData fills the fields, so the initial quantity text
        // also runs it.
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any quantity edit, including one from the scale or the +/- buttons, sets
                // ifusingprom. On confirm this drops the gift flag and is passed to
                // saveShoppingcarts.
                ifusingprom = true;
                // Once a price or discount watcher has set MainActivity's data-changed flag, the
                // subtotal is built from the displayed retail text. Otherwise it uses the
                // unrounded retail tag set by updateData, so an untouched price keeps full
                // precision. For example, retail tag "3.5" and quantity 2 give a subtotal tag of
                // 7.0.
                if (((MainActivity) getActivity()).isIfdatachanged()) {
                    et_subtotal.setText("" + NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString()))));
                    et_subtotal.setTag("" + CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString())));
                } else {
                    et_subtotal.setText("" + NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf((String) et_retailprice.getTag()), Double.valueOf(et_quantity.getText().toString()))));
                    et_subtotal.setTag("" + CalculationUtils.mul(Double.valueOf((String) et_retailprice.getTag()), Double.valueOf(et_quantity.getText().toString())));
                }
                // The filters turn empty text into "0", so s should always parse here; confirm
                // reads this tag back through setQty.
                et_quantity.setTag(Double.valueOf(s.toString()));
            }
        });
        // Saves the edited line. It checks the minimum discount, copies values from the fields,
        // derives points and commission, sets the employee and remark, then calls the presenter
        // with true as the second argument.
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Gift lines (gift_flag not 0) skip the minimum-discount check, since their price
                // is deliberately 0.
                if (shoppingcart.getGift_flag()==0) {
                if (ifchangepriceanddiscount) {
                    // Comparing doubleToLongBits values orders non-negative doubles the same way
                    // as their values. With min_discount "80", a discount of 70 fails the check:
                    // the toast shows the minimum and nothing is saved.
                    if (Double.doubleToLongBits(Double.valueOf(et_discount.getText().toString())) < Double.doubleToLongBits(Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))) {
                        ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.themindiscountishowmuchrightnow), App.getInstance().getGetSettingModel().getData().getMin_discount()) + "%");
                        return;
                    }
                }
                }
                // The data-changed flag picks the source. When it is set, the rounded display
                // texts for price and subtotal are saved; when it is clear, the unrounded tags
                // from updateData and the quantity watcher are saved. The discount always comes
                // from its tag, rounded to an integer by toroundint.
                if (((MainActivity) getActivity()).isIfdatachanged()) {
                    shoppingcart.setDiscount(NumberUtils.toroundint(Double.valueOf((String) et_discount.getTag())));
                    shoppingcart.setSale_price(et_retailprice.getText().toString());
                    shoppingcart.setQty((Double) et_quantity.getTag());
                    shoppingcart.setSubtotal(et_subtotal.getText().toString());
                    // A line without a barcode also takes the entered sale price as its supply
                    // price.
                    if (TextUtils.isEmpty(shoppingcart.getBarcode())) {
                        shoppingcart.setSupply_price(et_retailprice.getText().toString());
                    }
                } else {
                    shoppingcart.setDiscount(NumberUtils.toroundint(Double.valueOf((String) et_discount.getTag())));
                    shoppingcart.setSale_price((String) et_retailprice.getTag());
                    shoppingcart.setQty((Double) et_quantity.getTag());
                    shoppingcart.setSubtotal((String) et_subtotal.getTag());
                    if (TextUtils.isEmpty(shoppingcart.getBarcode())) {
                        shoppingcart.setSupply_price(et_retailprice.getText().toString());
                    }
                }
                // A point_enabled of 1 gives points of point_rate × subtotal, and 0 gives "0".
                // Other values leave subtotal_points as it was.
                switch (shoppingcart.getPoint_enabled()) {
                    case 0:
                        shoppingcart.setSubtotal_points("0");
                        break;
                    case 1:
                        shoppingcart.setSubtotal_points("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())));
                        break;
                }

                // Commission type 1 is a fixed amount per unit (commission_amount × qty). Types 2
                // and 6 are a percentage of the subtotal, so subtotal 50 at rate 10 gives 5.0.
                // Type 0 gives "0", and any other type leaves subtotal_commission untouched.
                switch (shoppingcart.getCommission_type()) {
                    case 0:
                        shoppingcart.setSubtotal_commission("0");
                        break;
                    case 1:
                        shoppingcart.setSubtotal_commission("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()));
                        break;
                    case 2:
                        shoppingcart.setSubtotal_commission("" + CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100.0));
                        break;
                    case 6:
                        shoppingcart.setSubtotal_commission("" + CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100.0));
                        break;

                }
                // When the chosen employee's id differs from the app-wide current employee's id
                // (with null handled on both sides), the app-wide employee is cleared before the
                // line takes the chosen one.
                if (employee != null) {
                    Long tempitem = null;
                    if (App.getInstance().getEmployee()!=null){
                        tempitem = App.getInstance().getEmployee().getEmployee_id();
                    }
                    if (employee.getEmployee_id() == null ? tempitem != null : !employee.getEmployee_id().equals(tempitem)){
                        App.getInstance().setEmployee(null);
                    }
                    shoppingcart.setEmployee_id(employee.getEmployee_id());
                    shoppingcart.setEmployee_name(employee.getEmployee_name());
                } else {
                    shoppingcart.setEmployee_id(null);
                    shoppingcart.setEmployee_name(null);
                }
                shoppingcart.setRemark(tv_remark_first.getText().toString());
                if (ifusingprom){//a quantity change drops the gift mark
                    shoppingcart.setGift_flag(0);
                }
                // The presenter owns persistence and closing; the second argument is true here and
                // false in confirm().
                getP().saveShoppingcarts(shoppingcart, true, ifusingprom);
            }
        });
        // Focusing the employee field opens the employee search dialog and hides both the item
        // keypad and the soft keyboard.
        et_employee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EmployeeDialog.showSearchEmployeeDialog_item(getActivity(),SecondWindowFragment.this);
                    closeEmployee_ThirdWindow_Fragment();
                }
            }
        });
        et_employee.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                closeEmployee_ThirdWindow_Fragment();
            }
        });
        // Keys are handled by grid position. 1 clears the field. Positions 3 to 13, except 12,
        // append or replace a digit label. 12 adds the decimal point, and 14 deletes. Positions 0
        // and 2 do nothing here, and no key acts while editText is null.
        vkv_item.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (editText != null) {
                    // Setting "" goes through the field's filter, which returns "0" for empty
                    // input, so a cleared field shows "0".
                    if (arg2 == 1) {//clear
                        editText.setText("");
                    }
                    // With ifallselected true, the key's label replaces the whole text; otherwise
                    // it is appended. With text "12" just focused, pressing a "5" key gives "5",
                    // and a following "3" key gives "53". Every result passes through the field's
                    // filter, which, for instance, turns "05" into "5".
                    if ((arg2 < 14 && arg2 != 12) && arg2 > 2) {//digit keys
                        String oldText = "";
                        if (ifallselected) {
                            oldText = valueList.get(arg2).get("name");
                        } else {
                            oldText = editText.getText().toString().trim() + valueList.get(arg2).get("name");
                        }

                        editText.setText(oldText);
                        Editable ea = editText.getText();
                        editText.setSelection(ea.length());
                        ifallselected = false;
                    } else if (arg2 > 2){
                        // A point is appended only when the text is not fully selected and holds
                        // no point yet. The discount filter strips points, so on the discount
                        // field "8." comes back as "8".
                        if (arg2 == 12 && ifallselected == false) {//.
                            String oldText = editText.getText().toString().trim();
                            if (!oldText.contains(".")) {
                                oldText = oldText + valueList.get(arg2).get("name");
                                editText.setText(oldText);
                                Editable ea = editText.getText();
                                editText.setSelection(ea.length());
                            }

                        }
                        // Delete clears a fully selected text, which the filter turns into "0".
                        // Otherwise it removes the last character, so "123" becomes "12".
                        if (arg2 == 14) {//delete
                            if (ifallselected) {
                                editText.setText("");
                            } else {
                                String oldText = editText.getText().toString().trim();
                                if (oldText.length() > 0) {
                                    oldText = oldText.substring(0,
                                            oldText.length() - 1);
                                    editText.setText(oldText);
                                    Editable ea = editText.getText();
                                    editText.setSelection(ea.length());
                                }
                            }
                            ifallselected = false;
                        }

                    }

                }
            }

        });

        // The keypad's own back area slides it out and tells the activity it may clear field focus
        // again.
        vkv_item.getLayoutBack().setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                vkv_item.startAnimation(exitAnim);
                vkv_item.setVisibility(View.GONE);
                ((XActivity) getActivity()).ifclearetfocus = true;
            }
        });
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                closeSecondWindow();
            }
        });
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                deleteShoppingcart();
            }
        });
        // Each preset discount button makes the discount field the keypad target and attaches its
        // watcher before writing the button's label. The watcher then recomputes retail price and
        // subtotal from that label.
        b_50.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                editText = et_discount;
                ifallselected = true;
                et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                et_discount.removeTextChangedListener(et_discount_TextWatcher);
                et_discount.addTextChangedListener(et_discount_TextWatcher);
                et_discount.setText(b_50.getText().toString());
            }
        });
        b_88.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                editText = et_discount;
                ifallselected = true;
                et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                et_discount.removeTextChangedListener(et_discount_TextWatcher);
                et_discount.addTextChangedListener(et_discount_TextWatcher);
                et_discount.setText(b_88.getText().toString());
            }
        });
        b_90.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                editText = et_discount;
                ifallselected = true;
                et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                et_discount.removeTextChangedListener(et_discount_TextWatcher);
                et_discount.addTextChangedListener(et_discount_TextWatcher);
                et_discount.setText(b_90.getText().toString());
            }
        });

        b_80.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                editText = et_discount;
                ifallselected = true;
                et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                et_discount.removeTextChangedListener(et_discount_TextWatcher);
                et_discount.addTextChangedListener(et_discount_TextWatcher);
                et_discount.setText(b_80.getText().toString());
            }
        });


        // Toggles the gift mark using the icon's visibility as the state.
        b_gift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Turning the gift on: requestFocus runs first so that the price field's focus
                // handler attaches the price watcher. Writing "0.00" then makes the watcher set
                // the discount to 0 and the subtotal to 0.
                if (iv_gift.getVisibility() == View.GONE) {
                    iv_gift.setVisibility(View.VISIBLE);
                    et_retailprice.requestFocus();
                    et_retailprice.setText("0.00");
                    shoppingcart.setGift_flag(1);
                } else if (iv_gift.getVisibility() == View.VISIBLE) {
                    // Turning the gift off restores the line's stored sale price, which is
                    // unchanged until a save. A non-zero price makes the price watcher clear the
                    // icon and the flag again and recompute the discount.
                    iv_gift.setVisibility(View.GONE);
                    et_retailprice.requestFocus();
                    et_retailprice.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSale_price())));
                    shoppingcart.setGift_flag(0);
                }

            }
        });

        // Steps the quantity down by one with three-decimal rounding. For counted goods the
        // quantity filter turns a result of 0 back into "1", so the minus button cannot take the
        // quantity below 1.
        b_subquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_quantity.setText("" + NumberUtils.round3half_up(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1)));
            }
        });
        // Steps the quantity up by one. When zero-stock selling is disabled, the quantity filter
        // caps a counted line at the first stock entry's quantity.
        b_addquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_quantity.setText("" + NumberUtils.round3half_up(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1)));
            }
        });
        // a weighed line takes its quantity from the scale, as Ctrl+Z does
        b_takeweight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                readquantity();
            }
        });

        // On finger-up the field drops focus and then asks for it again through EditTextUtils.
        // This lets a field that was already focused receive focus anew, and the whole text is
        // then selected. Returning false lets the normal touch handling continue.
        et_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    et_discount.clearFocus();
                    EditTextUtils.requestFocus(et_discount);
                    et_discount.selectAll();
                }
                return false;
            }
        });

        et_retailprice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    et_retailprice.clearFocus();
                    EditTextUtils.requestFocus(et_retailprice);
                    et_retailprice.selectAll();
                }
                return false;
            }
        });
        et_quantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    et_quantity.clearFocus();
                    EditTextUtils.requestFocus(et_quantity);
                    et_quantity.selectAll();
                }
                return false;
            }
        });
        // Opens the chargings and flavors panel. It builds a flavor list bound to the
        // chosen-flavors adapter and the line, loads it from TASTESDBUtils using cust_prop2, then
        // builds a 4-column chargings grid loaded using cust_prop1.
        b_taste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ll_flavorschargings.setVisibility(View.VISIBLE);
                // The adapters are rebuilt on every open, so flavorsAdapter and chargingsAdapter
                // always refer to the panel as it was last opened; b_confirmtaste and b_remark
                // read them.
                LinearLayoutManager flavorsLayoutManager = new LinearLayoutManager(context);
                rv_flavors.setLayoutManager(flavorsLayoutManager);
                flavorsAdapter = new ChooseFlavorsAdapter(context, choosenflavorsAdapter, shoppingcart);
                rv_flavors.setAdapter(flavorsAdapter);
                rv_flavors.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).build());
                TASTESDBUtils.getInstance().getFlavors(flavorsAdapter, shoppingcart.getCust_prop2());
                GridLayoutManager chargingsAdapterLayoutManager = new GridLayoutManager(context, 4);
                rv_chargings.setLayoutManager(chargingsAdapterLayoutManager);
                chargingsAdapter = new ChargingsAdapter(context, chooseTasteAdapter, shoppingcart);
                rv_chargings.setAdapter(chargingsAdapter);
                rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_transparent).size(10).showLastDivider().build());
                // Loads the chargings 50 ms later through the RecyclerView's message queue rather
                // than straight away.
                rv_chargings.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TASTESDBUtils.getInstance().getChargings(chargingsAdapter, shoppingcart.getCust_prop1());
                    }
                }, 50);

                // The panel's remark starts from the remark saved on the line.
                tv_remark.setText(TextUtils.isEmpty(shoppingcart.getRemark()) ? "" : shoppingcart.getRemark());
            }
        });
        // Closes only the panel. If updateData opened the panel automatically, the whole second
        // window closes too.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ll_flavorschargings.setVisibility(View.GONE);
                if (ifshowchoosechargingsandflavors){
                    closeSecondWindow();
                }
            }
        });
        // Applies the panel. Each selected charging becomes a new child cart line, the flavor
        // names are joined into the line's tastes, the panel's remark is copied to the main view,
        // and then confirm() saves the edited line.
        b_confirmtaste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only charging rows are turned into lines here; the selected flavors become a
                // comma-separated string further down.
                List<TASTES> chargings=	chargingsAdapter.getSelectedList();
                List<SHOPPINGCARTS> shoppingcartses=new ArrayList<>();
                for (int i=0;i<chargings.size();i++){
                    TASTES tastes =chargings.get(i);
                    // Inside the loop, shoppingcart is a new local line that shadows the field;
                    // the edited line is reached as SecondWindowFragment.this.shoppingcart.
                    SHOPPINGCARTS shoppingcart=new SHOPPINGCARTS();
                    shoppingcart.setId(null);
                    shoppingcart.setOutlet_id(SettingsConstants.outlet_id);
                    shoppingcart.setCategory_id(0l);
                    shoppingcart.setCategory_name(null);
                    shoppingcart.setBrand_id(0l);
                    shoppingcart.setBrand_name(null);
                    shoppingcart.setSupplier_id(0l);
                    shoppingcart.setSupplier_name(null);
                    shoppingcart.setProduct_id(0l);
                    shoppingcart.setProduct_name(tastes.getTaste_name());
                    shoppingcart.setBarcode("");
                    shoppingcart.setSize(null);
                    shoppingcart.setCust_props(null);
                    shoppingcart.setUnit(null);
                    // A charging's price comes from the taste's price, with discount 100, so its
                    // sale price equals its price: a taste priced "2" gives sale 2.0 and subtotal
                    // 2.0 for the single unit.
                    shoppingcart.setSupply_price(tastes.getPrice());
                    shoppingcart.setPrice(tastes.getPrice());
                    shoppingcart.setWholesale_price("0");
                    shoppingcart.setVip_price("0");
                    shoppingcart.setDiscount_enabled(0);
                    shoppingcart.setVip_discount_type(1);
                    shoppingcart.setCommission_type(0);
                    shoppingcart.setCommission_rate("0");
                    shoppingcart.setCommission_amount("0");
                    shoppingcart.setDiscount("100");
                    shoppingcart.setSale_price(""+CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(shoppingcart.getDiscount())), 100.0));
                    shoppingcart.setQty(1.0);
                    shoppingcart.setSubtotal("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty()));//a charging always has a quantity of 1
                    shoppingcart.setPoint_enabled(0);
                    shoppingcart.setPoint_rate("0");
                    if (shoppingcart.getDiscount_enabled().intValue()==1){
                        shoppingcart = WrapPriceUtils.wrapPriceandDiscount(shoppingcart);
                        CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty());
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    }else{
                        // With discount, points and commission all set off above, this branch
                        // resets sale price and discount and yields subtotal_points and
                        // subtotal_commission of "0".
                        shoppingcart.setSale_price(shoppingcart.getPrice());
                        shoppingcart.setDiscount("100");
                        shoppingcart.setSubtotal("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getSale_price()), shoppingcart.getQty()));
                        switch (shoppingcart.getPoint_enabled()) {
                            case 0:
                                shoppingcart.setSubtotal_points("0");
                                break;
                            case 1:
                                shoppingcart.setSubtotal_points("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())));
                                break;
                        }


                        switch (shoppingcart.getCommission_type()) {
                            case 0:
                                shoppingcart.setSubtotal_commission("0");
                                break;
                            case 1:
                                shoppingcart.setSubtotal_commission("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()));
                                break;
                            case 2:
                                shoppingcart.setSubtotal_commission("" + CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100.0));
                                break;
                            case 6:
                                shoppingcart.setSubtotal_commission("" + CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100.0));
                                break;

                        }
                        shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    }
                    shoppingcart.setRefund_flag(0);
                    shoppingcart.setScale_flag(null);
                    shoppingcart.setUpdate_date(TimeUtils.date2String(new Date()));
                    shoppingcart.setTastes(null);
                    shoppingcart.setRemark(null);
                    // Child lines take the app-wide current employee, or id 0 when none is set;
                    // the chosen employee on this screen is not used.
                    if (App.getInstance().getEmployee() != null) {
                        shoppingcart.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                        shoppingcart.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                    } else {
                        shoppingcart.setEmployee_id(0l);
                        shoppingcart.setEmployee_name(null);
                    }
                    shoppingcart.setItem_no(null);
                    // related_seq records which taste the line came from, and parent_seq ties it
                    // to the id of the line being edited.
                    shoppingcart.setRelated_seq(tastes.getId());
                    shoppingcart.setParent_seq(SecondWindowFragment.this.shoppingcart.getId());
                    shoppingcart.setProm_type(0);
                    shoppingcart.setProm_id(0l);
                    shoppingcart.setAllow_double_discount(0);
                    shoppingcart.setGift_enabled(0);
                    shoppingcart.setGift_flag(0);
                    shoppingcart.setImg_url(null);
                    shoppingcart.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                    shoppingcart.setShared(1);
                    shoppingcartses.add( shoppingcart);
                }
                // Shows the newly built child lines in the chosen-chargings list; saving them is
                // left to code outside this fragment.
                chooseTasteAdapter.updateView(shoppingcartses);
                // Joins the selected flavor names in list order with commas. For example, "mild"
                // and "no ice" give "mild,no ice", and no selection gives "".
                List flavorslist=	flavorsAdapter.getSelectedList();
                String tastes = "";
                for (int i=0;i<flavorslist.size();i++) {
                    if (i == 0) {
                        tastes = ((TASTES) flavorslist.get(i)).getTaste_name();
                    } else {
                        tastes = tastes + "," + ((TASTES) flavorslist.get(i)).getTaste_name();
                    }
                }
                // This is the field again, since the loop's local line is out of scope here.
                shoppingcart.setTastes(tastes);
                // Splits the string just built back into a list to refresh the chosen-flavors grid
                // under the editor.
                ArrayList<String> choosenflavors = new ArrayList();
                if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    String[] flavorsItems = shoppingcart.getTastes().split(",");
                    choosenflavors = new ArrayList(flavorsItems.length);
                    Collections.addAll(choosenflavors, flavorsItems);
                }
                choosenflavorsAdapter.updateData(choosenflavors);
                ll_flavorschargings.setVisibility(View.GONE);
                // The remark block below the editor appears only when the panel's remark is
                // non-empty; an empty remark hides it and clears tv_remark_first, which confirm()
                // saves as the remark.
                if(!TextUtils.isEmpty(tv_remark.getText().toString())){
                    v_remark_top.setVisibility(View.VISIBLE);
                    tv_remark_title.setVisibility(View.VISIBLE);
                    v_remark_bottom.setVisibility(View.VISIBLE);
                    tv_remark_first.setVisibility(View.VISIBLE);
                    tv_remark_first.setText(tv_remark.getText().toString());
                }else{
                    v_remark_top.setVisibility(View.GONE);
                    tv_remark_title.setVisibility(View.GONE);
                    v_remark_bottom.setVisibility(View.GONE);
                    tv_remark_first.setVisibility(View.GONE);
                    tv_remark_first.setText("");
                }
                confirm();
            }
        });
        // Opens the remark dialog with the panel's flavor adapter and both remark views.
        // flavorsAdapter here is the one built by the last b_taste or b_remark_first click.
        b_remark.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RemarkDialog.showFlavorsRemarkDialog(context,flavorsAdapter,tv_remark,tv_remark_first);
            }
        });
        // Builds the flavor adapter without showing the panel, seeds the panel remark from the
        // visible remark, and loads flavors through getFlavorsFirst instead of getFlavors.
        b_remark_first.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                LinearLayoutManager flavorsLayoutManager = new LinearLayoutManager(context);
                rv_flavors.setLayoutManager(flavorsLayoutManager);
                flavorsAdapter = new ChooseFlavorsAdapter(context, choosenflavorsAdapter, shoppingcart);
                rv_flavors.setAdapter(flavorsAdapter);
                rv_flavors.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(1).build());
                tv_remark.setText(TextUtils.isEmpty(tv_remark_first.getText().toString())?"":tv_remark_first.getText().toString());
                TASTESDBUtils.getInstance().getFlavorsFirst(flavorsAdapter,shoppingcart.getCust_prop2());
            }
        });
        // Shortcuts in the barcode field. Enter confirms on key-down and consumes key-up too, so
        // the release is not handled again. Esc closes the window. Ctrl+Z loads the scale weight
        // into the quantity. The same listener body is repeated for each field below.
        et_barcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    // Z and left Ctrl only record their latest action; any other key falls through
                    // to the combined check without changing state.
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                // Fires while the latest recorded actions of both Ctrl and Z are key-down:
                // pressing Ctrl, then Z, reads the weight. Releasing either key records ACTION_UP
                // and stops further triggers.
                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });






        // Same shortcut handling for the discount field.
        et_discount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });

        // Same shortcut handling for the employee field.
        et_employee.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });



        // Same shortcut handling for the list-price field.
        et_price.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });



        // Same shortcut handling for the quantity field.
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        // Same shortcut handling for the retail price field.
        et_retailprice.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        // Same shortcut handling for the stock text view.
        et_stockqty.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        // Same shortcut handling for the subtotal text view.
        et_subtotal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {//回车键
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {//ESC
                    closeSecondWindow();
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_Z) {//Z
                        key2 = 54;
                        key2Action = event.getAction();
                    } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {//Ctrl
                        key1 = 113;
                        key1Action = event.getAction();
                    }
                }

                if (key1 == 113 && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == 54) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        // When Api.lightcateringmode is 3, the six action buttons get a 90dp height and the text
        // size set by ScreenUtils.setTextsizeLightCatering.
        if (Api.lightcateringmode==3){
            ButtonUtils.setheightto90dp(b_confirm);
            ButtonUtils.setheightto90dp(b_delete);
            ButtonUtils.setheightto90dp(b_taste);
            ButtonUtils.setheightto90dp(b_remark);
            ButtonUtils.setheightto90dp(b_confirmtaste);
            ButtonUtils.setheightto90dp(b_remark_first);
            ScreenUtils.setTextsizeLightCatering(b_confirm);
            ScreenUtils.setTextsizeLightCatering(b_delete);
            ScreenUtils.setTextsizeLightCatering(b_taste);
            ScreenUtils.setTextsizeLightCatering(b_remark);
            ScreenUtils.setTextsizeLightCatering(b_confirmtaste);
            ScreenUtils.setTextsizeLightCatering(b_remark_first);

        }
        // This must come last: it fills the fields only after the quantity watcher exists, and it
        // attaches the discount and price watchers after their texts are set, so the initial
        // values do not run those two watchers.
        updateData(shopCartAdapter, position);
    }


    /**
     * Saves the line the same way as b_confirm, but it leaves gift_flag alone and passes false as
     * the second argument to saveShoppingcarts. b_confirmtaste calls it after applying the panel.
     */
    public void confirm() {
        // The same minimum-discount gate as b_confirm; on failure it returns before anything is
        // written to the line.
        if (shoppingcart.getGift_flag()==0) {
            if (ifchangepriceanddiscount) {
                if (Double.doubleToLongBits(Double.valueOf(et_discount.getText().toString())) < Double.doubleToLongBits(Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))) {
                    ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.themindiscountishowmuchrightnow), App.getInstance().getGetSettingModel().getData().getMin_discount()) + "%");
                    return;
                }
            }
        }
        // The data-changed flag again picks the rounded display texts or the unrounded tags.
        if (((MainActivity) getActivity()).isIfdatachanged()) {
            shoppingcart.setDiscount(NumberUtils.toroundint(Double.valueOf((String) et_discount.getTag())));
            shoppingcart.setSale_price(et_retailprice.getText().toString());
            shoppingcart.setQty((Double) et_quantity.getTag());
            shoppingcart.setSubtotal(et_subtotal.getText().toString());
            if (TextUtils.isEmpty(shoppingcart.getBarcode())) {
                shoppingcart.setSupply_price(et_retailprice.getText().toString());
            }
        } else {
            shoppingcart.setDiscount(NumberUtils.toroundint(Double.valueOf((String) et_discount.getTag())));
            shoppingcart.setSale_price((String) et_retailprice.getTag());
            shoppingcart.setQty((Double) et_quantity.getTag());
            shoppingcart.setSubtotal((String) et_subtotal.getTag());
            if (TextUtils.isEmpty(shoppingcart.getBarcode())) {
                shoppingcart.setSupply_price(et_retailprice.getText().toString());
            }
        }
        switch (shoppingcart.getPoint_enabled()) {
            case 0:
                shoppingcart.setSubtotal_points("0");
                break;
            case 1:
                shoppingcart.setSubtotal_points("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())));
                break;
        }

        switch (shoppingcart.getCommission_type()) {
            case 0:
                shoppingcart.setSubtotal_commission("0");
                break;
            case 1:
                shoppingcart.setSubtotal_commission("" + CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()));
                break;
            case 2:
                shoppingcart.setSubtotal_commission("" + CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100.0));
                break;
            case 6:
                shoppingcart.setSubtotal_commission("" + CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100.0));
                break;

        }
        if (employee != null) {
            Long tempitem = null;
            if (App.getInstance().getEmployee()!=null){
                tempitem = App.getInstance().getEmployee().getEmployee_id();
            }
            if (employee.getEmployee_id() == null ? tempitem != null : !employee.getEmployee_id().equals(tempitem)){
                App.getInstance().setEmployee(null);
            }
            shoppingcart.setEmployee_id(employee.getEmployee_id());
            shoppingcart.setEmployee_name(employee.getEmployee_name());
        } else {
            shoppingcart.setEmployee_id(null);
            shoppingcart.setEmployee_name(null);
        }
        shoppingcart.setRemark(tv_remark_first.getText().toString());

        // ifusingprom is passed through, but unlike b_confirm this path does not reset gift_flag
        // from it.
        getP().saveShoppingcarts(shoppingcart, false, ifusingprom);
    }

    /**
     * Returns the panel's flavor adapter, which is null until b_taste or b_remark_first has built
     * one.
     */
    public ChooseFlavorsAdapter getFlavorsAdapter() {
        return flavorsAdapter;
    }

    public TextView getTv_remark() {
        return tv_remark;
    }

    public TextView getTv_remark_first() {
        return tv_remark_first;
    }

    /**
     * Public rebuild of the chargings grid that loads through getChargingsFirst without delay;
     * like b_taste, it binds the grid to the current chooseTasteAdapter and line.
     */
    public void getchargings(){
        GridLayoutManager chargingsAdapterLayoutManager = new GridLayoutManager(context, 4);
        rv_chargings.setLayoutManager(chargingsAdapterLayoutManager);
        chargingsAdapter = new ChargingsAdapter(context, chooseTasteAdapter, shoppingcart);
        rv_chargings.setAdapter(chargingsAdapter);
        rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_transparent).size(10).showLastDivider().build());
        TASTESDBUtils.getInstance().getChargingsFirst(chargingsAdapter,shoppingcart.getCust_prop1());

    }

    /**
     * The three numeric fields are switched to no soft input on focus through EditTextUtils; their
     * focus handlers show vkv_item instead.
     */
    private void initSettings() {
        EditTextUtils.setNotShowSoftInputOnFocus(et_discount);
        EditTextUtils.setNotShowSoftInputOnFocus(et_retailprice);
        EditTextUtils.setNotShowSoftInputOnFocus(et_quantity);
    }

    /**
     * Installs one filter per numeric field; each filter replaces the field's existing filters, so
     * it is the only one applied.
     */
    private void initViews() {
        vkv_item.getKeyBoardAdapter().setIfsettle(true);
        et_discount.setFilters(new InputFilter[]{inputFilter_discount});
        et_retailprice.setFilters(new InputFilter[]{inputFilter_retailprice});
        et_quantity.setFilters(new InputFilter[]{inputFilter_quantity});
        if (App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("0")){
            et_employee.setEnabled(false);
            v_employee.setVisibility(View.GONE);
            ll_employee.setVisibility(View.GONE);
        }else if (App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("1")){
            et_employee.setEnabled(true);
            v_employee.setVisibility(View.VISIBLE);
            ll_employee.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the discount a whole number. Input with a point loses its points, "05" becomes "5", a
     * negative value becomes "0", and empty input becomes "0".
     */
    private  InputFilter inputFilter_discount= new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if ((!TextUtils.isEmpty(source.toString()))) {
                // Returning the text without its points means "8." becomes "8" and "8.5" becomes
                // "85".
                if (source.toString().contains(".")) {//the discount is an integer, no '.' allowed
                    return source.toString().replace(".", "");
                }

                // Integer.valueOf is reached only after points are gone; the leading-zero branch
                // returns the parsed value, so "007" becomes "7".
                int num = Integer.valueOf(source.toString());
                if (source.toString().startsWith("0")) {
                    return "" + num;
                }
                if (num <= 0) {
                    return "0";
                }
                return source;
            } else {
                // An empty replacement, as when the field is cleared, is turned into "0" so the
                // discount watcher can always parse the text.
                return "0";
            }

        }
    };

    /**
     * Shapes retail price input: a leading zero without a point is dropped ("05" becomes "5"),
     * "0.5" is kept, and empty input becomes "0".
     */
    private  InputFilter inputFilter_retailprice= new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if ((!TextUtils.isEmpty(source.toString()))) {
                // A typed point is dropped where the text keeps one already, and over the whole
                // text it becomes "0.", so the text stays a number.
                if (source.toString().equals(".")) {
                    String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                    return rest.contains(".") ? "" : rest.isEmpty() ? "0." : source;
                }
                // Anything that is not a lone point is parsed as a double; a value that does not
                // start with "0" passes through unchanged.
                double num = Double.valueOf(source.toString());
                if (source.toString().startsWith("0")) {
                    if (source.toString().contains(".")) {
                        return source;
                    } else {
                        return "" + (int) num;

                    }
                }
                return source;
            } else {
                // Clearing the field yields "0", which the price watcher then turns into a
                // discount of 0.
                return "0";
            }

        }
    };

    /**
     * Shapes quantity input by line kind. Scale flag 1 or 2 follows the price rules. A null or 0
     * flag forces a whole number of at least 1, optionally capped by stock. Any other flag passes
     * through unchanged.
     */
    private  InputFilter inputFilter_quantity= new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if ((!TextUtils.isEmpty(source.toString()))) {
                // A typed point follows the price rule for weighed goods; counted goods drop it,
                // and over the whole text it becomes "1".
                if (source.toString().equals(".")) {
                    // rest is the field text with the replaced range removed; a lone point is
                    // judged against what would remain.
                    String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                    if (shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2)) {
                        return rest.contains(".") ? "" : rest.isEmpty() ? "0." : source;
                    }
                    return rest.isEmpty() ? "1" : "";
                }
                // Parsed before the branch, so every non-empty input is read as a double.
                double num = Double.valueOf(source.toString());

                if (shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2)) {
                    if (source.toString().startsWith("0")) {
                        if (source.toString().contains(".")) {
                            return source;
                        } else {
                            return "" + (int) num;

                        }
                    }
                } else if (shoppingcart.getScale_flag() == null || shoppingcart.getScale_flag() == 0) {


                    // Applies only when the line has stock rows and the zero_stock_disabled
                    // setting is "1". The first stock row caps the value: with stock "5", typing
                    // "12" yields "5".
                    if (shoppingcart.getStocks()!=null&&shoppingcart.getStocks().size() != 0&&App.getInstance().getGetSettingModel().getData().getZero_stock_disabled().equals("1")) {
                        // Bit-pattern comparison orders non-negative doubles by value; a stock of
                        // "4.5" caps at "4" after the int cast.
                        if (Double.doubleToLongBits(num) > Double.doubleToLongBits(Double.valueOf(((STOCKS) shoppingcart.getStocks().get(0)).getQty()))) {
                            return "" + (int) Double.valueOf(((STOCKS) shoppingcart.getStocks().get(0)).getQty()).doubleValue();
                        } else if (Double.doubleToLongBits(num) < 1L) {
                            return "1";
                        }
                    }
                    // Only zero and negative values have bit patterns below 1L, so "0" becomes
                    // "1". Other values are truncated to an int, so "2.7" gives "2".
                    if (Double.doubleToLongBits(num) < 1L) {
                        return "1";
                    } else {
                        return "" + (int) num;
                    }


                }
                // Weighed values without a leading zero, and lines with any other scale flag, keep
                // the input as typed.
                return source;
            } else {
                // An empty quantity becomes "0", which keeps the quantity watcher's Double.valueOf
                // from failing.
                return "0";
            }

        }
    };

    @Override
    public SecondWindowPresenter newP() {
        return new SecondWindowPresenter();
    }

    /**
     * Loads line number position from the cart adapter into every view. Rounded values go into
     * text and unrounded values into tags. It also sets which controls show, rebuilds the
     * chargings and flavors lists, and for weighed lines subscribes to the scale.
     */
    public void updateData(ShopCartAdapter shopCartAdapter, int position) {
        shoppingcart = shopCartAdapter.getShoppingcarts().get(position);
        // A line with discount_enabled 0 locks both discount and retail price, so only quantity,
        // employee, gift and remark stay editable.
        if (shoppingcart.getDiscount_enabled().intValue()==0){
            et_discount.setEnabled(false);
            et_retailprice.setEnabled(false);
        }else{
            et_discount.setEnabled(true);
            et_retailprice.setEnabled(true);
        }
        // The product picture is read from a file on external storage named by product id; when no
        // file exists, the image view keeps its space but shows nothing.
        String dir = Environment.getExternalStorageDirectory() + "/posbox_cy_img/" + shoppingcart.getProduct_id() + ".jpg";
        File file = new File(dir);
        if (file.exists()) {
            iv_product.setVisibility(View.VISIBLE);
            Bitmap bm = BitmapFactory.decodeFile(dir);
            // 显示图片
            iv_product.setImageBitmap(bm);
        } else {
            iv_product.setVisibility(View.INVISIBLE);
        }
        tv_productnameandcustprops.setText(shoppingcart.getProduct_name());
        et_barcode.setText(shoppingcart.getBarcode());
        et_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));
        // Scale flag 2 shows the take-weight button. Flag 1 hides all quantity buttons. A null or
        // 0 flag shows +/-. Any other flag leaves the buttons as they were.
        if (shoppingcart.getScale_flag()!=null&&shoppingcart.getScale_flag() == 2) {//电子称
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.VISIBLE);
        } else  if (shoppingcart.getScale_flag()!=null&&shoppingcart.getScale_flag() == 1) {//电子称
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.GONE);
        }else if (shoppingcart.getScale_flag() == null|| shoppingcart.getScale_flag() == 0) {
            b_takeweight.setVisibility(View.GONE);
            b_subquantity.setVisibility(View.VISIBLE);
            b_addquantity.setVisibility(View.VISIBLE);
        }
        // The gift row is shown only for lines with gift_enabled 1.
        if (shoppingcart.getGift_enabled()!=null && shoppingcart.getGift_enabled() == 1) {//gift件显示礼物icon
            rl_gift.setVisibility(View.VISIBLE);
        } else if ( shoppingcart.getGift_enabled()==null||shoppingcart.getGift_enabled() == 0) {
            rl_gift.setVisibility(View.GONE);
        }
        // Each field gets its display text first and its raw tag second. The quantity text
        // triggers the quantity watcher, which reads the retail tag, so retail's tag must already
        // be set at that point.
        et_discount.setText("" + NumberUtils.toroundint(Double.valueOf(shoppingcart.getDiscount()).doubleValue()));
        et_discount.setTag(shoppingcart.getDiscount());
        et_retailprice.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSale_price())));
        et_retailprice.setTag(shoppingcart.getSale_price());
        et_quantity.setText("" + NumberUtils.round3half_up(shoppingcart.getQty()));
        et_quantity.setTag(shoppingcart.getQty());
        et_subtotal.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())));
        et_subtotal.setTag(shoppingcart.getSubtotal());
        et_employee.setText(shoppingcart.getEmployee_name());
        // The watchers are attached after the texts so the loaded values do not run them.
        // addTextChangedListener does not check for an existing registration, so each call adds
        // one more.
        et_discount.addTextChangedListener(et_discount_TextWatcher);
        et_retailprice.addTextChangedListener(et_retailprice_TextWatcher);
        // Stock shows the first stock row's quantity to three decimals for weighed lines and as a
        // whole number otherwise; with no stock rows it shows "0.000" or "0".
        et_stockqty.setText(shoppingcart.getStocks() != null && shoppingcart.getStocks().size() != 0 ?
                shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? NumberUtils.round3half_up(Double.valueOf(shoppingcart.getStocks().get(0).getQty()).doubleValue()) : NumberUtils.toroundint(Double.valueOf(shoppingcart.getStocks().get(0).getQty()).doubleValue())
                : shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? "0.000" : "0");
        // The chosen-chargings list gets a fresh adapter, tied to the title and divider views it
        // controls, and is filled by SHOPPINGCARTSDBUtils for this line.
        LinearLayoutManager chooseTastevaddapterLinearLayoutManager = new LinearLayoutManager(context);
        rv_choosenchargings.setLayoutManager(chooseTastevaddapterLinearLayoutManager);
        chooseTasteAdapter = new ChooseTasteAdapter(context, v_taste, view_choosetaste_title, v_taste_bottom, tv_chargings_title);
        rv_choosenchargings.setAdapter(chooseTasteAdapter);
        rv_choosenchargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        SHOPPINGCARTSDBUtils.getInstance().getShoppingcarts_All(shoppingcart, chooseTasteAdapter);


        // tastes is a comma-separated string: "mild,hot" becomes the list ["mild", "hot"], while
        // null or empty gives an empty list.
        List<String> listflavors = new ArrayList();
        if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
            String[] flavorsItems = shoppingcart.getTastes().split(",");
            listflavors = new ArrayList(flavorsItems.length);
            if (flavorsItems != null) {
                Collections.addAll(listflavors, flavorsItems);
            }
        }
        choosenflavorsAdapter = new FlavorsAdapter(context, tv_flavors_title, v_flavors_bottom, v_flavors_top);
        GridLayoutManager chooseflavorsadapterLinearLayoutManager = new GridLayoutManager(context, 3);
        rv_choosenflavors.setLayoutManager(chooseflavorsadapterLinearLayoutManager);
        rv_choosenflavors.setAdapter(choosenflavorsAdapter);
        choosenflavorsAdapter.updateData(listflavors);
        // A click on a chosen flavor rebuilds the line's tastes from the adapter's current list,
        // joined with commas, so the string follows whatever the adapter now holds.
        choosenflavorsAdapter.setOnItemClickListener(new FlavorsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                List<String> flavorslist = choosenflavorsAdapter.getList();
                String tastes = "";
                for (int i=0;i<flavorslist.size();i++) {
                    if (i == 0) {
                        tastes = flavorslist.get(i);
                    } else {
                        tastes = tastes + "," + flavorslist.get(i);
                    }
                }
                shoppingcart.setTastes(tastes);
            }
        });

        // The remark block below the editor is shown and filled only when the line already has a
        // remark.
        if(!TextUtils.isEmpty(shoppingcart.getRemark())){
            v_remark_top.setVisibility(View.VISIBLE);
            tv_remark_title.setVisibility(View.VISIBLE);
            v_remark_bottom.setVisibility(View.VISIBLE);
            tv_remark_first.setVisibility(View.VISIBLE);
            tv_remark_first.setText(shoppingcart.getRemark());
        }else{
            v_remark_top.setVisibility(View.GONE);
            tv_remark_title.setVisibility(View.GONE);
            v_remark_bottom.setVisibility(View.GONE);
            tv_remark_first.setVisibility(View.GONE);
            tv_remark_first.setText("");
        }
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003") && App.getInstance().getGetSettingModel().getData().getTastes_enabled() != null && App.getInstance().getGetSettingModel().getData().getTastes_enabled().equals("1")) {
            if ((!TextUtils.isEmpty(shoppingcart.getCust_prop1()) && !shoppingcart.getCust_prop1().equals("[]")) || (!TextUtils.isEmpty(shoppingcart.getCust_prop2()) && !shoppingcart.getCust_prop2().equals("[]"))) {//show the taste button when chargings or flavors are available
                b_taste.setVisibility(View.VISIBLE);
                b_remark_first.setVisibility(View.GONE);
            } else {
                b_taste.setVisibility(View.GONE);
                b_remark_first.setVisibility(View.VISIBLE);
            }
        } else {
            b_taste.setVisibility(View.GONE);
            b_remark_first.setVisibility(View.VISIBLE);
        }
        // When MainActivity asked for the taste panel, it is opened at once and the request is
        // consumed. The local flag makes the back arrow close the whole window.
        if (MainActivity.getInstance().ifshowchoosechargingsandflavors){
            b_taste.performClick();
            MainActivity.getInstance().ifshowchoosechargingsandflavors = false;
            ifshowchoosechargingsandflavors = true;
        }
        // Weighed lines register a scale listener that only records the latest reading in weight;
        // readquantity later applies it. Returning false is passed back to the scale callback.
        if (shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2)) {//电子称
            MainActivity.getInstance().setElectronicScale(new ElectronicScale.OnDataReceivedListener() {
                @Override
                public boolean onDataReceived(String data) {
                    weight = data;
                    return false;
                }
            });
        }else if (shoppingcart.getScale_flag() != null) {
        }

    }





    /**
     * Same loading as the other updateData, but for lines from the menu adapter. The picture comes
     * from a URL through GlideUtils, with a default image when img_url is empty. Remark, automatic
     * taste panel and scale listener are not set up here.
     */
    public void updateData(ShopCartMenuAdapter shopCartMenuAdapter, int position) {
        shoppingcart = shopCartMenuAdapter.getShoppingcarts().get(position);
        if (shoppingcart.getDiscount_enabled().intValue()==0){
            et_discount.setEnabled(false);
            et_retailprice.setEnabled(false);
        }else{
            et_discount.setEnabled(true);
            et_retailprice.setEnabled(true);
        }
        if (TextUtils.isEmpty(shoppingcart.getImg_url())) {
            GlideUtils.loadImagedefault_big(context, iv_product);
        } else {
            // The image URL is built from the product id with a fixed style query, and the line's
            // update_time is passed to GlideUtils with it.
            GlideUtils.loadImage_big(getActivity(), ImageUrlConstants.getProductImageUrl(shoppingcart.getProduct_id() + "") + "?x-oss-process=style/md-480x480", iv_product, shoppingcart.getUpdate_time());
        }
        tv_productnameandcustprops.setText(shoppingcart.getProduct_name());
        et_barcode.setText(shoppingcart.getBarcode());
        et_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));
        if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 2) {//电子称
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.VISIBLE);
        } else  if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 1) {//电子称
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.GONE);
        }else if (shoppingcart.getScale_flag() == null || shoppingcart.getScale_flag() == 0) {
            b_takeweight.setVisibility(View.GONE);
            b_subquantity.setVisibility(View.VISIBLE);
            b_addquantity.setVisibility(View.VISIBLE);
        }
        if (shoppingcart.getGift_enabled()!=null && shoppingcart.getGift_enabled() == 1) {//gift件显示礼物icon
            rl_gift.setVisibility(View.VISIBLE);
        } else if ( shoppingcart.getGift_enabled()==null||shoppingcart.getGift_enabled() == 0) {
            rl_gift.setVisibility(View.GONE);
        }
        et_discount.setText("" + NumberUtils.toroundint(Double.valueOf(shoppingcart.getDiscount()).doubleValue()));
        et_discount.setTag(shoppingcart.getDiscount());
        et_retailprice.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSale_price())));
        et_retailprice.setTag(shoppingcart.getSale_price());
        et_quantity.setText("" + NumberUtils.round3half_up(shoppingcart.getQty()));
        et_quantity.setTag(shoppingcart.getQty());
        et_subtotal.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())));
        et_subtotal.setTag(shoppingcart.getSubtotal());
        et_employee.setText(shoppingcart.getEmployee_name());
        et_discount.addTextChangedListener(et_discount_TextWatcher);
        et_retailprice.addTextChangedListener(et_retailprice_TextWatcher);
        et_stockqty.setText(shoppingcart.getStocks() != null && shoppingcart.getStocks().size() != 0 ?
                shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? NumberUtils.round3half_up(Double.valueOf(shoppingcart.getStocks().get(0).getQty()).doubleValue()) : NumberUtils.toroundint(Double.valueOf(shoppingcart.getStocks().get(0).getQty()).doubleValue())
                : shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? "0.000" : "0");
        LinearLayoutManager chooseTastevaddapterLinearLayoutManager = new LinearLayoutManager(context);
        rv_choosenchargings.setLayoutManager(chooseTastevaddapterLinearLayoutManager);
        chooseTasteAdapter = new ChooseTasteAdapter(context, v_taste, view_choosetaste_title, v_taste_bottom, tv_chargings_title);
        rv_choosenchargings.setAdapter(chooseTasteAdapter);
        rv_choosenchargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        SHOPPINGCARTSDBUtils.getInstance().getShoppingcarts_All(shoppingcart, chooseTasteAdapter);


        List<String> listflavors = new ArrayList();
        if (!TextUtils.isEmpty(shoppingcart.getTastes())) {
            String[] flavorsItems = shoppingcart.getTastes().split(",");
            listflavors = new ArrayList(flavorsItems.length);
            if (flavorsItems != null) {
                Collections.addAll(listflavors, flavorsItems);
            }
        }
        choosenflavorsAdapter = new FlavorsAdapter(context, tv_flavors_title, v_flavors_bottom, v_flavors_top);
        GridLayoutManager chooseflavorsadapterLinearLayoutManager = new GridLayoutManager(context, 3);
        rv_choosenflavors.setLayoutManager(chooseflavorsadapterLinearLayoutManager);
        rv_choosenflavors.setAdapter(choosenflavorsAdapter);
        choosenflavorsAdapter.updateData(listflavors);
        choosenflavorsAdapter.setOnItemClickListener(new FlavorsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                List<String> flavorslist = choosenflavorsAdapter.getList();
                String tastes = "";
                for (int i=0;i<flavorslist.size();i++) {
                    if (i == 0) {
                        tastes = flavorslist.get(i);
                    } else {
                        tastes = tastes + "," + flavorslist.get(i);
                    }
                }
                shoppingcart.setTastes(tastes);
            }
        });


        // Same taste-button rule as in the other updateData and in initEvents.
        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003") && App.getInstance().getGetSettingModel().getData().getTastes_enabled() != null && App.getInstance().getGetSettingModel().getData().getTastes_enabled().equals("1")) {
            if ((!TextUtils.isEmpty(shoppingcart.getCust_prop1()) && !shoppingcart.getCust_prop1().equals("[]")) || (!TextUtils.isEmpty(shoppingcart.getCust_prop2()) && !shoppingcart.getCust_prop2().equals("[]"))) {//show the taste button when chargings or flavors are available
                b_taste.setVisibility(View.VISIBLE);
                b_remark_first.setVisibility(View.GONE);
            } else {
                b_taste.setVisibility(View.GONE);
                b_remark_first.setVisibility(View.VISIBLE);
            }
        } else {
            b_taste.setVisibility(View.GONE);
            b_remark_first.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Closing is left to the presenter; no field on the line is written here.
     */
    public void closeSecondWindow() {
        getP().closeSecondWindow();
    }

    /**
     * Hides the item keypad and the system soft keyboard, and lets the activity clear field focus
     * again.
     */
    public void closeEmployee_ThirdWindow_Fragment() {
        vkv_item.setVisibility(View.GONE);
        ((XActivity) getActivity()).ifclearetfocus = true;
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * Stores the employee that both confirm paths write to the line, and shows the name, or clears
     * the field for null.
     */
    public void setEmployee(EMPLOYEES employee) {
        this.employee = employee;
        if (employee != null) {
            et_employee.setText(employee.getEmployee_name());
        } else {
            et_employee.setText("");
        }

    }

    /**
     * Deletion of the current line is left entirely to the presenter.
     */
    public void deleteShoppingcart() {
        getP().deleteShoppingcart(shoppingcart);
    }

    /**
     * Drives the price from the discount. For example, list price 20 with discount 80 gives a
     * retail price of 16 and, at quantity 2, a subtotal of 32, both rounded for display. It marks
     * the data as changed and the price as edited.
     */
    private TextWatcher et_discount_TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Marking the data as changed makes confirm save display texts instead of tags, and
            // clearing ifusingprom keeps the gift flag on confirm.
            ifchangepriceanddiscount = true;
            ifusingprom = false;
            ((MainActivity) getActivity()).setIfdatachanged(true);
            if (Double.doubleToLongBits(Double.valueOf(s.toString())) != Double.doubleToLongBits(0.0)) {//a non-zero discount removes the gift mark
                iv_gift.setVisibility(View.GONE);
                shoppingcart.setGift_flag(0);
            }
            // Writing the retail text does not call the price watcher back, because the discount
            // focus handler and the preset buttons detach it first.
            et_retailprice.setText("" + NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(et_price.getText().toString()), Double.valueOf(et_discount.getText().toString())), 100.0)));
            et_subtotal.setText("" + NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString()))));
            // The tag keeps the raw discount text; confirm rounds it with toroundint.
            et_discount.setTag(s.toString());
        }
    };


    /**
     * Drives the discount from the price: discount = retail ÷ list price × 100. With list 20 and
     * retail 15, the discount shows 75 and its tag holds the unrounded 75.0. The subtotal is
     * recomputed with the current quantity.
     */
    private TextWatcher et_retailprice_TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ifchangepriceanddiscount = true;
            ifusingprom = false;
            // An empty price is skipped, though the filter normally turns it into "0" first.
            if (!TextUtils.isEmpty(s.toString())) {
                if (Double.doubleToLongBits(Double.valueOf(s.toString())) != Double.doubleToLongBits(0.0)) {//a non-zero price removes the gift mark
                    iv_gift.setVisibility(View.GONE);
                    shoppingcart.setGift_flag(0);
                }
                ((MainActivity) getActivity()).setIfdatachanged(true);
                // The display is rounded to an integer, while the tag on the next line keeps the
                // exact ratio that confirm later rounds.
                et_discount.setText("" + NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_price.getText().toString())), 100.0)));
                et_discount.setTag("" + (CalculationUtils.mul(CalculationUtils.div(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_price.getText().toString())), 100.0)));
                et_subtotal.setText("" + NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString()))));
            }
        }

    };

    /**
     * Returns the chosen-chargings adapter created by the most recent updateData.
     */
    public ChooseTasteAdapter getChooseTasteAdapter() {
        return chooseTasteAdapter;
    }

    public Button getB_confirm() {
        return b_confirm;
    }

    public Button getB_confirmtaste() {
        return b_confirmtaste;
    }

    public LinearLayout getLl_flavorschargings() {
        return ll_flavorschargings;
    }

    /**
     * Detaches the scale listener and the bus subscription when the view goes away, so neither
     * calls into views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.getInstance().setElectronicScale(null);
        BusProvider.getBus().unregister(SecondWindowFragment.this);
    }

    /**
     * Copies the last scale reading into the quantity field. That text passes through the quantity
     * filter and watcher, which recompute the subtotal and set ifusingprom.
     */
    public void readquantity(){
        et_quantity.setText(weight);
    }

    /**
     * Supplies the layout resource whose views the BindView fields above are bound to.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondwindow;
    }
}
