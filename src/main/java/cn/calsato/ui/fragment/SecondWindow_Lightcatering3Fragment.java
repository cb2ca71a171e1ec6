/*
 * Edits one shopping-cart line: price, discount, retail price, quantity, subtotal, gift mark,
 * sales guide, flavors, add-on chargings and remark. initData installs the listeners and then
 * calls updateData. updateData copies the chosen line from an adapter into the fields and keeps
 * the unrounded stored values as view tags. Text watchers keep discount, retail price and subtotal
 * in step, input filters keep each numeric field parseable, and an on-screen keypad writes into
 * whichever field last took focus. confirm reads the fields or their tags back into the line,
 * derives points and commission, and hands the line to the presenter to save. The flavor panel
 * turns chosen chargings into child lines and then presses confirm.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannedString;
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
import cn.calsato.entity.TASTES;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.net.Api;
import cn.calsato.presenter.SecondWindow_Lightcatering3Presenter;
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
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.RemarkDialog;
import cn.calsato.widget.popupwindow.ConfirmLightcatering3secondPopupWindow;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 轻餐模式3的第二窗口，用于编辑购物车商品
 */
public class SecondWindow_Lightcatering3Fragment extends XFragment<SecondWindow_Lightcatering3Presenter> {

    @BindView(R.id.iv_close)
    ImageView iv_close;//关闭
    @BindView(R.id.iv_product)
    ImageView iv_product;//产品图片
    @BindView(R.id.tv_productnameandcustprops)
    TextView tv_productnameandcustprops;//商品名字
    @BindView(R.id.et_price)
    EditText et_price;//价格
    @BindView(R.id.iv_isweighgood)
    ImageView iv_isweighgood;
    @BindView(R.id.b_subquantity)
    Button b_subquantity;//数量自减
    @BindView(R.id.b_addquantity)
    Button b_addquantity;//数量自加
    @BindView(R.id.b_takeweight)
    Button b_takeweight;//读取重量
    @BindView(R.id.rl_gift)
    RelativeLayout rl_gift;//是否开启可赠功能
    /**
     * Its visibility is the on-screen gift state. b_gift toggles it, and either price watcher
     * hides it again once a non-zero value is entered, clearing the line's gift flag at the same
     * time.
     */
    @BindView(R.id.iv_gift)
    ImageView iv_gift;//是否是赠品
    @BindView(R.id.iv_isgiftgood)
    ImageView iv_isgiftgood;

    @BindView(R.id.b_50)
    Button b_50;//50%
    @BindView(R.id.b_80)
    Button b_80;//80%
    @BindView(R.id.b_88)
    Button b_88;//88%
    @BindView(R.id.b_90)
    Button b_90;//90%
    @BindView(R.id.b_gift)
    Button b_gift;//送

    /**
     * The tag holds the discount as an unrounded string, which confirm rounds when it writes the
     * line; the text shows only the integer form.
     */
    @BindView(R.id.et_discount)
    EditText et_discount;//折扣
    /**
     * The tag keeps the stored sale price as a string. Until an edit marks data changed, the
     * quantity watcher and confirm use this tag instead of the rounded text.
     */
    @BindView(R.id.et_retailprice)
    EditText et_retailprice;//零售价
    /**
     * The tag holds the quantity as a Double. The quantity watcher refreshes it on every change,
     * and confirm casts it back.
     */
    @BindView(R.id.et_quantity)
    EditText et_quantity;//数量
    /**
     * Shows the first stock entry's quantity: three decimals for lines with scale flag 1 or 2, an
     * integer for all others.
     */
    @BindView(R.id.et_stockqty)
    TextView et_stockqty;//产品库存
    /**
     * The text is the subtotal rounded to two places. The tag keeps the unrounded value, which
     * confirm saves when no edit has marked data changed.
     */
    @BindView(R.id.et_subtotal)
    EditText et_subtotal;//小计

    @BindView(R.id.ll_employee)
    LinearLayout ll_employee;//导购标题部分
    @BindView(R.id.v_employee)
    View v_employee;
    @BindView(R.id.et_employee)
    EditText et_employee;//导购
    @BindView(R.id.et_barcode)
    EditText et_barcode;//商品条码
    /**
     * On-screen keypad. Its grid items write into the field held in editText, and its back area
     * slides it out.
     */
    @BindView(R.id.vkv_item)
    VirtualKeyboardView vkv_item;
    @BindView(R.id.b_confirm)
    Button b_confirm;//确定

    @BindView(R.id.b_delete)
    Button b_delete;
    @BindView(R.id.b_taste)
    Button b_taste;
    @BindView(R.id.b_confirmtaste)
    Button b_confirmtaste;//口味确定
    @BindView(R.id.b_remark)
    Button b_remark;//备注
    @BindView(R.id.b_remark_first)
    Button b_remark_first;//备注

    @BindView(R.id.rv_flavors)
    RecyclerView rv_flavors;//口味列表
    /**
     * Remark shown inside the flavor panel; b_confirmtaste copies it into tv_remark_first.
     */
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    /**
     * Remark row in the main edit area; confirm saves this text as the line's remark.
     */
    @BindView(R.id.tv_remark_first)
    TextView tv_remark_first;
    @BindView(R.id.tv_remark_title)
    TextView tv_remark_title;
    @BindView(R.id.v_remark_top)
    View v_remark_top;
    @BindView(R.id.v_remark_bottom)
    View v_remark_bottom;
    /**
     * Flavor and charging panel. b_taste shows it, and iv_back or setll_flavorschargingsgone hides
     * it.
     */
    @BindView(R.id.ll_flavorschargings)
    LinearLayout ll_flavorschargings;
    @BindView(R.id.iv_back)
    ImageView iv_back;//返回键
    /**
     * Hidden at start when the activity asks to open straight into the flavor panel, so that only
     * the panel is visible.
     */
    @BindView(R.id.ll_singleeditbase)
    LinearLayout ll_singleeditbase;
    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;
    @BindView(R.id.tv_chargings_title)
    TextView tv_chargings_title;//加料
    /**
     * Lists the current line's child charging lines, filled from the database in updateData and
     * updated again by b_confirmtaste.
     */
    @BindView(R.id.rv_choosenchargings)
    RecyclerView rv_choosenchargings;
    /**
     * Three-column grid of the flavor names in the line's comma-separated tastes string.
     */
    @BindView(R.id.rv_choosenflavors)
    RecyclerView rv_choosenflavors;
    @BindView(R.id.v_taste)
    View v_taste;
    @BindView(R.id.view_choosetaste_title)
    View view_choosetaste_title;
    @BindView(R.id.v_taste_bottom)
    View v_taste_bottom;
    @BindView(R.id.tv_flavors_title)
    TextView tv_flavors_title;//口味
    @BindView(R.id.v_flavors_top)
    View v_flavors_top;
    @BindView(R.id.v_flavors_bottom)
    View v_flavors_bottom;

    /**
     * These four buttons only press matching buttons on MainActivity. The menu-adapter form of
     * updateData hides them for lines with serve status 2.
     */
    @BindView(R.id.b_refunddishes)
    Button b_refunddishes;//退菜
    @BindView(R.id.b_discount)
    Button b_discount;//改单
    @BindView(R.id.b_giftdishes)
    Button b_giftdishes;//赠菜
    @BindView(R.id.b_canceldiscount)
    Button b_canceldiscount;//取消改单


    /**
     * The line being edited. updateData replaces it with the entry at the given position, and the
     * watchers, filters and confirm all read and write it directly.
     */
    public SHOPPINGCARTS shoppingcart;
    public ShopCartAdapter shopCartAdapter;
    /**
     * The caller must set shopCartMenuAdapter and position before initData runs, because
     * initListeners ends by loading that entry.
     */
    public ShopCartMenuAdapter shopCartMenuAdapter;
    public int position;
    /**
     * Latest raw reading from the scale callback, kept as a string until the Ctrl+Z chord copies
     * it into the quantity field; null until the first reading arrives.
     */
    private String weight;
    /**
     * Guide set through setEmployee. confirm writes it onto the line, or clears the line's guide
     * when it is null.
     */
    private EMPLOYEES employee;
    private Employee_ThirdWindow_Fragment employee_thirdWindow_fragment;
    /**
     * Set by the discount and retail-price watchers. confirm enforces the minimum discount only
     * when this is true, so an untouched line whose stored discount is below the minimum still
     * saves.
     */
    private boolean ifchangepriceanddiscount = false;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Key-chord state shared by every field's key listener: the last action seen for left Ctrl and
     * for Z. When both are ACTION_DOWN, the chord counts as held.
     */
    private int key1Action = -1;
    private int key2Action = -1;
    private int key1 = -1;
    private int key2 = -1;
    /**
     * Field the keypad types into. Each focus handler and each preset discount button sets it;
     * until one of them runs it stays null and keypad presses are ignored.
     */
    private EditText editText;
    /**
     * True right after a field takes focus or a preset is chosen. While it is true, the next
     * character key replaces the whole text and the point key does nothing. Any character key or
     * the delete key sets it back to false.
     */
    private boolean ifallselected;
    /**
     * Keypad labels indexed by grid position; the grid handler reads the "name" entry of the
     * pressed position.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Drives retail price and subtotal from the discount. The discount focus handler and the
     * preset buttons detach the retail-price watcher before attaching this one, so the retail
     * price written here does not feed back into a new discount.
     */
    private TextWatcher et_discount_TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            ifchangepriceanddiscount = true;
            ((MainActivity)getActivity()).setIfdatachanged(true);
            // The discount filter turns a cleared field into 0, so this text always parses. Any
            // non-zero discount ends gift status, both on screen and in the line.
            if(Double.doubleToLongBits(Double.valueOf(editable.toString())) != Double.doubleToLongBits(0)){
                iv_gift.setVisibility(View.GONE);
                shoppingcart.setGift_flag(0);
            }
            // Retail price is price times discount over 100, rounded half up to two places. For
            // example, price 20 at discount 75 gives 15.00, and at quantity 2 the next step makes
            // the subtotal 30.00.
            et_retailprice.setText(NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(et_price.getText().toString()), Double.valueOf(et_discount.getText().toString())), 100)) + "");
            et_subtotal.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString()))) + "");
            // The tag keeps the discount as typed; confirm rounds it when saving.
            et_discount.setTag(editable.toString());
        }
    };
    /**
     * Drives discount and subtotal from the retail price. The retail focus handler detaches the
     * discount watcher first, so the discount written here does not recompute the retail price.
     */
    private TextWatcher et_retailprice_TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            ifchangepriceanddiscount = true;
            // An empty text is skipped, so discount and subtotal keep their values while the field
            // is briefly blank.
            if (!TextUtils.isEmpty(editable.toString())) {
                if(Double.doubleToLongBits(Double.valueOf(editable.toString())) != Double.doubleToLongBits(0)){
                    iv_gift.setVisibility(View.GONE);
                    shoppingcart.setGift_flag(0);
                }
                ((MainActivity)getActivity()).setIfdatachanged(true);
                // The shown discount is the ratio rounded to an integer. For example, retail 15
                // against price 20 gives 75. A price of 0 leaves the discount as it is, since the
                // ratio would divide by zero.
                if (Double.valueOf(et_price.getText().toString()) != 0) {
                    et_discount.setText("" + NumberUtils.toroundint(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_price.getText().toString())), 100)));
                    // The tag keeps the unrounded ratio, and confirm rounds it when it writes the
                    // line.
                    et_discount.setTag(CalculationUtils.mul(CalculationUtils.div(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_price.getText().toString())), 100) + "");
                }
                // The subtotal uses the shown two-place retail price times quantity; for example,
                // 15 at quantity 3 gives 45.00.
                et_subtotal.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString()))) + "");
            }
        }
    };
    /**
     * The discount field accepts whole numbers only. A typed "." is removed, leading zeros are
     * dropped by parsing, and clearing the whole field leaves "0", so the watchers always find a number
     * to parse.
     */
    private InputFilter inputFilter_discount = new InputFilter() {
        // Returning source accepts the edit, and any other value replaces it. During typing only
        // the inserted characters arrive here. setText passes the whole new text with an empty
        // dest, so keypad and preset entries are checked as complete numbers.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String temp = source.toString();
            if (!TextUtils.isEmpty(temp)) {
                // A point is removed rather than rejected, so "7.5" arriving in one piece becomes
                // "75".
                if (temp.contains(".")) {
                    return temp.replace(".", "");
                }
                int a = Integer.valueOf(temp);
                // Printing the parsed value drops the leading zeros: "075" becomes "75", and a
                // lone "0" stays "0".
                if (temp.startsWith("0")) {
                    return a + "";
                } else {
                    // A negative value such as "-5" becomes "0".
                    if (a <= 0) {
                        return 0 + "";
                    }
                }
            } else {
                // An empty source marks a deletion. A deletion shorter than the current text
                // passes; one that covers the whole text, or a setText("") against the empty dest,
                // returns "0".
                return dend - dstart < dest.length() ? source : 0 + "";
            }
            return source;
        }
    };

    /**
     * Leading zeros are stripped unless the value is a decimal such as "0.5". Clearing the whole
     * field leaves "0".
     */
    private InputFilter inputFilter_retailprice = new InputFilter() {
        // Same accept-or-replace contract as the discount filter, but decimals are kept.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String temp = source.toString();
            if (!TextUtils.isEmpty(temp)) {
                // A typed point is dropped where the text keeps one already, and over the whole
                // text it becomes "0.", so the text stays a number.
                if (temp.equals(".")) {
                    // rest is the field as it would read without the replaced span; it shows
                    // whether a point is already present.
                    String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                    return rest.contains(".") ? "" : rest.isEmpty() ? "0." : source;
                }
                double a = Double.valueOf(temp);
                if (temp.startsWith("0")) {
                    if (temp.contains(".")) {
                        return source;
                    } else {
                        return (int) a + "";
                    }

                } else {
                    return source;
                }
            } else {
                // Deletions follow the discount filter's rule: partial ones pass, and a full clear
                // leaves "0".
                return dend - dstart < dest.length() ? source : 0 + "";
            }

        }
    };

    /**
     * Lines with scale flag 1 or 2, the only ones that listen to the scale, accept decimals like
     * the retail price. Lines with flag null or 0 are held to whole numbers of at least 1, capped
     * at stock when the zero_stock_disabled setting is "1".
     */
    private InputFilter inputFilter_quantity = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String temp = source.toString();
            if (!TextUtils.isEmpty(temp)) {
                // A typed point follows the price rule for weighed goods; counted goods drop it,
                // and over the whole text it becomes "1".
                if (temp.equals(".")) {
                    String rest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
                    // For scale lines the point follows the retail rule, based on the same rest
                    // text.
                    if (shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2)) {
                        return rest.contains(".") ? "" : rest.isEmpty() ? "0." : source;
                    }
                    // For counted lines a point is dropped, except that a point replacing the
                    // whole text becomes "1".
                    return rest.isEmpty() ? "1" : "";
                }
                double a = Double.valueOf(temp);
                if (shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2)) {
                    if (temp.startsWith("0")) {
                        if (temp.contains(".")) {
                            return source;
                        } else {
                            return (int) a + "";
                        }

                    } else {
                        return source;
                    }
                } else if (shoppingcart.getScale_flag() == null || shoppingcart.getScale_flag() == 0) {
                    // A keystroke changes only part of the text, so the rules are applied to the
                    // whole resulting text and the keystroke is dropped when that text breaks them.
                    if (dstart != 0 || dend != dest.length()) {
                        String full = dest.subSequence(0, dstart) + temp + dest.subSequence(dend, dest.length());
                        // The recursive call passes the full text with an empty dest, so it lands
                        // in the whole-text branch below. The keystroke is kept only if that
                        // branch returns the text unchanged. For example, with stock 50 and text
                        // "4", typing "9" gives "49", which passes; a further digit making "490"
                        // would come back as "50", so that digit is dropped.
                        return full.equals(filter(full, 0, full.length(), new SpannedString(""), 0, 0).toString()) ? source : "";
                    }
                    //增加零库存判断
                    if (shoppingcart.getStocks() != null && App.getInstance().getGetSettingModel().getData().getZero_stock_disabled().equals("1")) {
                        // Stock cap: a value above the first stock entry's quantity is cut to that
                        // whole quantity, so typing 8 against stock "5" yields "5". For
                        // non-negative doubles, raw bit patterns compare in the same order as the
                        // numbers.
                        if (Double.doubleToLongBits(a) > Double.doubleToLongBits(Double.valueOf(shoppingcart.getStocks().get(0).getQty()))) {
                            return (int) Double.valueOf(shoppingcart.getStocks().get(0).getQty()).doubleValue() + "";
                        } else if (Double.doubleToLongBits(a) < 1L) {
                            return 1 + "";
                        }
                    }
                    // Outside the stock rule the same check lifts zero or negative values to "1",
                    // and everything else is truncated to its whole part; for example, "2.7"
                    // becomes "2".
                    if (Double.doubleToLongBits(a) < 1L) {
                        return 1 + "";
                    } else {
                        return (int) a + "";
                    }
                }
                // Scale flags other than null, 0, 1 and 2 accept the text unchanged.
                return source;
            } else {
                // Deletions pass unless they clear the field, which leaves "0".
                return dend - dstart < dest.length() ? source : 0 + "";
            }

        }
    };
    /**
     * Shows the flavor names in the main area; each updateData call creates it again.
     */
    private FlavorsAdapter choosenflavorsAdapter;
    /**
     * Flavor picker in the panel. It is null until b_taste or b_remark_first creates it, so
     * getFlavorsAdapter can return null before then.
     */
    private ChooseFlavorsAdapter flavorsAdapter;
    /**
     * True when the panel was opened directly on load. iv_back then closes the whole window, not
     * just the panel.
     */
    private boolean ifshowchoosechargingsandflavors=false;
    /**
     * Adapter for the child charging lines. updateData creates it again, and it is passed to every
     * new ChargingsAdapter.
     */
    private ChooseTasteAdapter chooseTasteAdapter;
    /**
     * Charging picker in the panel. b_taste and getchargings replace it, and b_confirmtaste reads
     * its selected items.
     */
    private ChargingsAdapter chargingsAdapter;

    /**
     * Holds the last instance whose initData ran. Other classes reach the open editor through
     * getInstance, and b_confirm calls confirm through it as well.
     */
    private static SecondWindow_Lightcatering3Fragment instance = null;

    public static SecondWindow_Lightcatering3Fragment getInstance() {
        return instance;
    }

    /**
     * Order matters here. The instance is published first, the keypad labels and animations must
     * exist before the listeners use them, and initListeners ends by loading the line, which may
     * press b_taste and so needs every click handler in place.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        instance=this;
        // The activity flag asks for the flavor panel to open straight away, so the base edit area
        // is hidden before anything is loaded.
        if(MainActivity.getInstance().ifshowchoosechargingsandflavors){
            ll_singleeditbase.setVisibility(View.GONE);
        }
        // Each opening starts with no price edit recorded, so confirm skips the minimum-discount
        // check until a watcher fires.
        ifchangepriceanddiscount = false;
        initData();
        initAnim();
        initSettings();
        initViews();
        initListeners();
        initEvents();
    }

    /**
     * Reapplies the guide row and the flavor-button choice whenever a GetSettingEvent arrives on
     * the bus. The event is re-emitted through a one-item Observable observed on the main thread,
     * so the view changes run there.
     */
    private void initEvents(){
        BusProvider.getBus().subscribe(SecondWindow_Lightcatering3Fragment.this, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent getSettingEvent) {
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
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            // Guide setting "0" hides and disables the guide row, and "1" shows
                            // and enables it; any other value leaves the row as it is.
                            @Override
                            public void onNext(Object aBoolean) {
                                //导购
                                if(App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("0")) {
                                    et_employee.setEnabled(false);
                                    v_employee.setVisibility(View.GONE);
                                    ll_employee.setVisibility(View.GONE);
                                }else if(App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("1")){
                                    et_employee.setEnabled(true);
                                    v_employee.setVisibility(View.VISIBLE);
                                    ll_employee.setVisibility(View.VISIBLE);
                                }

                                //口味
                                if(App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")
                                        && App.getInstance().getGetSettingModel().getData().getTastes_enabled() != null
                                        && App.getInstance().getGetSettingModel().getData().getTastes_enabled().equals("1")
                                        && (shoppingcart.getServedishes_status()==null||shoppingcart.getServedishes_status()!=2)
                                        && shoppingcart.getHave_cust_prop()!=null&&shoppingcart.getHave_cust_prop()==1){
                                    // The flavor button replaces the plain remark button only when
                                    // the industry setting equals the code checked here, flavors
                                    // are enabled, the line's serve status is not 2, and
                                    // have_cust_prop is 1. This is the same test as the
                                    // menu-adapter form of updateData.
                                    b_taste.setVisibility(View.VISIBLE);
                                    b_remark_first.setVisibility(View.GONE);
                                }else{
                                    b_taste.setVisibility(View.GONE);
                                    b_remark_first.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Caches the keypad's label list, which the grid click handler indexes by position.
     */
    private void initData() {
        valueList = vkv_item.getValueList();
    }

    /**
     * Slide-in and slide-out animations shared by every handler that shows or hides the keypad.
     */
    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
    }

    /**
     * Installs every listener, then loads the line through updateData(shopCartMenuAdapter,
     * position) as its last step.
     */
    private void initListeners() {
        // Tapping any of the three numeric fields slides the keypad in and sets the activity's
        // ifclearetfocus to false. The focus handlers below choose the field the keypad writes to.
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
        // Focusing the discount makes it the keypad target, with its whole text due for
        // replacement, and swaps the watchers so that the discount drives the retail price.
        // Removing before adding keeps the discount watcher registered once, since
        // addTextChangedListener would otherwise add a second copy.
        et_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = (EditText) v;
                    ifallselected = true;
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
        // Mirrors the discount focus handler with the roles reversed. The keypad is not raised on
        // focus while the gift mark is showing.
        et_retailprice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = (EditText) v;
                    ifallselected = true;
                    et_discount.removeTextChangedListener(et_discount_TextWatcher);
                    et_retailprice.removeTextChangedListener(et_retailprice_TextWatcher);
                    et_retailprice.addTextChangedListener(et_retailprice_TextWatcher);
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
        // The quantity field becomes the keypad target without touching the price watchers, which
        // stay as the last price field left them.
        et_quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText = (EditText) v;
                    ifallselected = true;
                    vkv_item.setFocusable(true);
                    vkv_item.setFocusableInTouchMode(true);
                    vkv_item.startAnimation(enterAnim);
                    vkv_item.setVisibility(View.VISIBLE);
                    ((XActivity) getActivity()).ifclearetfocus = false;
                }
            }
        });
        et_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the subtotal on every quantity change. After an edit has marked data
            // changed it multiplies the shown retail text. Before that it uses the stored sale
            // price in the retail tag, so an unchanged price keeps its precision: a stored 3.335,
            // shown as 3.34, at quantity 3 gives about 10.005 rather than 10.02.
            @Override
            public void afterTextChanged(Editable editable) {
                if (((MainActivity) getActivity()).isIfdatachanged()) {
                    et_subtotal.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString()))) + "");
                    et_subtotal.setTag(CalculationUtils.mul(Double.valueOf(et_retailprice.getText().toString()), Double.valueOf(et_quantity.getText().toString())) + "");
                } else {
                    et_subtotal.setText(NumberUtils.round2half_up(CalculationUtils.mul(Double.valueOf((String) (et_retailprice.getTag())), Double.valueOf(et_quantity.getText().toString()))) + "");
                    et_subtotal.setTag(CalculationUtils.mul(Double.valueOf((String) (et_retailprice.getTag())), Double.valueOf(et_quantity.getText().toString())) + "");
                }
                // The tag receives the parsed quantity as a Double, the type confirm casts it back
                // to.
                et_quantity.setTag(Double.valueOf(editable.toString()));
            }
        });
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When kitchen printing is enabled and the industry setting matches, a popup comes
                // up first. Otherwise the line is saved at once with printing off and no popup.
                if(App.getInstance().getPrinter_kitchenBean().isPrint_enabled()&&App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                    new ConfirmLightcatering3secondPopupWindow(context).showPopupWindow();
                }else
                    SecondWindow_Lightcatering3Fragment.getInstance().confirm(false,null);
            }
        });
        // Focusing or clicking the guide field hides the numeric keypad and the soft keyboard.
        et_employee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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
        // Keypad grid: position 1 clears, 12 adds its label as a point, 14 deletes, and positions
        // 3 to 13 other than 12 append their label. Every change goes through setText, so the
        // field's input filter sees the whole new text; clearing the discount, for example, leaves
        // "0". Positions 0 and 2 do nothing here.
        vkv_item.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    if (position == 1) {
                        //清除
                        editText.setText("");
                    }
                    if (position < 14 && position != 12 && position > 2) {
                        String todestext;
                        // Right after focus the first key replaces the text. With the field
                        // showing 88, a key labelled 5 gives "5", and a following key labelled 0
                        // then gives "50".
                        if (ifallselected) {
                            todestext = valueList.get(position).get("name");
                        } else {
                            todestext = editText.getText().toString().trim() + valueList.get(position).get("name");
                        }
                        editText.setText(todestext);
                        Editable ea = editText.getText();
                        editText.setSelection(ea.length());
                        ifallselected = false;
                    } else {
                        if (position > 2) {
                            if (position == 12) {
                                //点
                                if (!ifallselected) {
                                    // The point label is appended only after typing has started
                                    // and only when the text holds no "." yet, so a second point
                                    // is never added.
                                    String orginaltext = editText.getText().toString().trim();
                                    if (!orginaltext.contains(".")) {
                                        String todestext = orginaltext + valueList.get(position).get("name");
                                        editText.setText(todestext);
                                        Editable ea = editText.getText();
                                        editText.setSelection(ea.length());
                                    }

                                }
                            }
                            if (position == 14) {
                                //删
                                if (ifallselected) {
                                    editText.setText("");

                                } else {
                                    String originaltext = editText.getText().toString().trim();
                                    if (originaltext.length() > 0) {
                                        String todestext = originaltext.substring(0, originaltext.length() - 1);
                                        editText.setText(todestext);
                                        Editable ea = editText.getText();
                                        editText.setSelection(ea.length());
                                    }
                                }
                                ifallselected = false;
                            }
                        }
                    }
                }
            }
        });
        // The keypad's back area slides it out and sets the activity's ifclearetfocus back to
        // true.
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
        // Preset discount buttons make the discount the keypad target, swap in the discount
        // watcher, and write their own label as the discount. For example, price 25 with the label
        // 88 gives a retail price of 22.00.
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
        b_gift.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The gift toggle is keyed on the gift mark's visibility. Requesting focus on the
                // retail field runs its focus handler, which attaches the retail watcher, so
                // writing 0.00 recomputes discount 0 and subtotal 0.00. A zero price leaves the
                // gift flag alone in the watcher, and the flag is set to 1 afterwards.
                if (iv_gift.getVisibility() == View.GONE) {
                    iv_gift.setVisibility(View.VISIBLE);
                    et_retailprice.requestFocus();
                    et_retailprice.setText("0.00");
                    shoppingcart.setGift_flag(1);
                } else if (iv_gift.getVisibility() == View.VISIBLE) {
                    // Turning gift off restores the stored sale price rounded to two places. A
                    // non-zero restored price also clears the gift flag through the watcher.
                    iv_gift.setVisibility(View.GONE);
                    et_retailprice.requestFocus();
                    et_retailprice.setText(NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSale_price())) + "");
                    shoppingcart.setGift_flag(0);
                }

            }
        });
        b_subquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The step buttons add or subtract 1 and round to three places, and the quantity
                // filter then applies; a counted line stepping down from 1 therefore stays at 1.
                et_quantity.setText(NumberUtils.round3half_up(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1)) + "");
            }
        });
        b_addquantity.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                et_quantity.setText(NumberUtils.round3half_up(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1)) + "");
            }
        });
        et_discount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up the field clears its focus and EditTextUtils.requestFocus is called
                // on it, so its focus handler can run again even when it already had focus.
                // selectAll then highlights the text. Returning false lets the field handle the
                // touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_discount.clearFocus();
                    EditTextUtils.requestFocus(et_discount);
                    et_discount.selectAll();
                }
                return false;
            }
        });
        et_retailprice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same touch handling for the retail price field.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_retailprice.clearFocus();
                    EditTextUtils.requestFocus(et_retailprice);
                    et_retailprice.selectAll();
                }
                return false;
            }
        });
        et_quantity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same touch handling for the quantity field.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    et_quantity.clearFocus();
                    EditTextUtils.requestFocus(et_quantity);
                    et_quantity.selectAll();
                }
                return false;
            }
        });
        b_taste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the flavor panel. Flavors load from TASTESDBUtils by cust_prop2 into a
                // list, and chargings load by cust_prop1 into a four-column grid. The pickers are
                // handed choosenflavorsAdapter, chooseTasteAdapter and the line.
                ll_flavorschargings.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_flavors.setLayoutManager(linearLayoutManager);
                flavorsAdapter = new ChooseFlavorsAdapter(context, choosenflavorsAdapter, shoppingcart);
                rv_flavors.setAdapter(flavorsAdapter);
                rv_flavors.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .drawable(R.drawable.drawable_colordivider_sub)
                        .size(1)
                        .build());
                TASTESDBUtils.getInstance().getFlavors(flavorsAdapter, shoppingcart.getCust_prop2());


                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
                rv_chargings.setLayoutManager(gridLayoutManager);
                chargingsAdapter = new ChargingsAdapter(context,chooseTasteAdapter,shoppingcart);
                rv_chargings.setAdapter(chargingsAdapter);
                rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                        .drawable(R.drawable.drawable_transparent)
                        .size(10)
                        .showLastDivider()
                        .build());
                //延迟获取加料
                rv_chargings.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // postDelayed runs this load on the UI thread 50 ms later, after the grid
                        // adapter set above is attached.
                        TASTESDBUtils.getInstance().getChargings(chargingsAdapter, shoppingcart.getCust_prop1());
                    }
                },50);


                // The panel remark starts from the line's stored remark, or is empty when the line
                // has none.
                tv_remark.setText(TextUtils.isEmpty(shoppingcart.getRemark()) ? "" : shoppingcart.getRemark());
            }
        });
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Back hides the panel. When the panel was opened straight on load, the whole
                // window closes as well.
                ll_flavorschargings.setVisibility(View.GONE);
                if(ifshowchoosechargingsandflavors){
                    closeSecondWindow();
                }
            }
        });
        b_confirmtaste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //保存口味,生成加料子单
                List<TASTES> chosenchargingslist = chargingsAdapter.getSelectedList();
                // Saves the panel. Each selected charging becomes a child cart line, the selected
                // flavors become the line's tastes and cust_props, the panel remark is mirrored to
                // the main area, and b_confirm is pressed to save.
                List<SHOPPINGCARTS> shoppingcartsitems=new ArrayList<>();
                for(int i=0;i<chosenchargingslist.size();i++){
                    TASTES tastes=chosenchargingslist.get(i);
                    //子单结构
                            SHOPPINGCARTS shoppingcarts=new SHOPPINGCARTS();
                            // Each child is a bare line named after the charging: id, category,
                            // brand, supplier and product are cleared, the price and supply price
                            // come from the charging, the discount is 100 and the quantity 1.
                            shoppingcarts.setId(null);
                            shoppingcarts.setOutlet_id(SettingsConstants.outlet_id);
                            shoppingcarts.setCategory_id(0L);
                            shoppingcarts.setCategory_name(null);
                            shoppingcarts.setBrand_id(0L);
                            shoppingcarts.setBrand_name(null);
                            shoppingcarts.setSupplier_id(0L);
                            shoppingcarts.setSupplier_name(null);
                            shoppingcarts.setProduct_id(0L);
                            shoppingcarts.setProduct_name(tastes.getTaste_name());
                            shoppingcarts.setBarcode("");
                            shoppingcarts.setSize(null);
                            shoppingcarts.setCust_props(null);
                            shoppingcarts.setUnit(null);
                            shoppingcarts.setSupply_price(tastes.getPrice());
                            shoppingcarts.setPrice(tastes.getPrice());
                            shoppingcarts.setWholesale_price("0");
                            shoppingcarts.setVip_price("0");
                            shoppingcarts.setDiscount_enabled(0);
                            shoppingcarts.setVip_discount_type(1);
                            shoppingcarts.setCommission_type(0);
                            shoppingcarts.setCommission_rate("0");
                            shoppingcarts.setCommission_amount("0");
                            shoppingcarts.setDiscount("100");
                            // At discount 100 the sale price equals the price, so a charging
                            // priced 2 gives sale price 2 and, at quantity 1, subtotal 2.
                            shoppingcarts.setSale_price(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcarts.getPrice()), Double.valueOf(shoppingcarts.getDiscount())), 100) + "");
                            shoppingcarts.setQty(1D);
                            shoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcarts.getSale_price()), shoppingcarts.getQty()) + "");
                            shoppingcarts.setPoint_enabled(0);
                            shoppingcarts.setPoint_rate("0");
                            if(shoppingcarts.getDiscount_enabled()==1){
                                shoppingcarts=WrapPriceUtils.wrapPriceandDiscount(shoppingcarts);
                                CalculationUtils.mul(Double.valueOf(shoppingcarts.getSale_price()), shoppingcarts.getQty());
                                shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                            }else {
                                // The price is copied straight into the sale price at discount
                                // 100. With point_enabled and commission_type both set to 0 above,
                                // points and commission come out as "0".
                                shoppingcarts.setSale_price(shoppingcarts.getPrice());
                                shoppingcarts.setDiscount("100");
                                shoppingcarts.setSubtotal(CalculationUtils.mul(Double.valueOf(shoppingcarts.getSale_price()), shoppingcarts.getQty()) + "");
                                //计算积分
                                switch (shoppingcarts.getPoint_enabled()) {
                                    case 0:
                                        shoppingcarts.setSubtotal_points("0");
                                        break;
                                    case 1:
                                        shoppingcarts.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcarts.getPoint_rate()), Double.valueOf(shoppingcarts.getSubtotal())) + "");
                                        break;
                                }
                                //计算提成
                                switch (shoppingcarts.getCommission_type()) {
                                    case 0:
                                        shoppingcarts.setSubtotal_commission("0");
                                        break;
                                    case 1:
                                        shoppingcarts.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcarts.getCommission_amount()), shoppingcarts.getQty()) + "");
                                        break;
                                    case 2:
                                        shoppingcarts.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcarts.getSubtotal()), Double.valueOf(shoppingcarts.getCommission_rate())), 100) + "");
                                        break;
                                    case 6:
                                        shoppingcarts.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcarts.getSubtotal()), Double.valueOf(shoppingcarts.getCommission_rate())), 100) + "");
                                        break;
                                }
                                shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                            }

                            // Children carry no scale flag, tastes or remark. Their guide is the
                            // app's current employee, or id 0 with no name when none is set.
                            shoppingcarts.setRefund_flag(0);
                            shoppingcarts.setScale_flag(null);
                            shoppingcarts.setUpdate_date(TimeUtils.date2String(new Date()));
                            shoppingcarts.setTastes(null);
                            shoppingcarts.setRemark(null);
                            if (App.getInstance().getEmployee() != null) {
                                shoppingcarts.setEmployee_id(App.getInstance().getEmployee().getEmployee_id());
                                shoppingcarts.setEmployee_name(App.getInstance().getEmployee().getEmployee_name());
                            } else {
                                shoppingcarts.setEmployee_id(0L);
                                shoppingcarts.setEmployee_name(null);
                            }
                            shoppingcarts.setItem_no(null);
                            // related_seq points at the charging's id, and parent_seq points at
                            // the edited line's id.
                            shoppingcarts.setRelated_seq(tastes.getId());
                            shoppingcarts.setParent_seq(shoppingcart.getId());
                            shoppingcarts.setProm_type(0);
                            shoppingcarts.setProm_id(0L);
                            shoppingcarts.setAllow_double_discount(0);
                            shoppingcarts.setGift_enabled(0);
                            shoppingcarts.setGift_flag(0);
                            shoppingcarts.setImg_url(null);
                            shoppingcarts.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                            shoppingcarts.setShared(1);//是否是子商品


                    shoppingcartsitems.add(shoppingcarts);
                }
                //更新加料列表
                chooseTasteAdapter.updateView(shoppingcartsitems);
                // Flavor names are joined with commas in selection order, so flavors A and B give
                // "A,B" and no selection gives an empty string. cust_props keeps the selected
                // items as JSON.
                List<TASTES> chosenflavorslist = flavorsAdapter.getSelectedList();
                String tastes="";
                for(int i=0;i<chosenflavorslist.size();i++){
                    if(i==0){
                        tastes=chosenflavorslist.get(i).getTaste_name();
                    }else {
                        tastes=tastes+","+chosenflavorslist.get(i).getTaste_name();
                    }
                }
                shoppingcart.setTastes(tastes);
                shoppingcart.setCust_props(GsonUtils.toJsonString(chosenflavorslist));

                // The main flavor grid is refilled by splitting the new tastes string, so it shows
                // exactly what was just stored; an empty string gives an empty list.
                List<String> choosenlist = new ArrayList<>();
                if(!TextUtils.isEmpty(shoppingcart.getTastes())) {
                    String[] strFlavors = shoppingcart.getTastes().split(",");
                    choosenlist = new ArrayList<>(strFlavors.length);
                    Collections.addAll(choosenlist, strFlavors);
                }
                choosenflavorsAdapter.updateData(choosenlist);
                // The panel remark is mirrored into the main remark row, which confirm saves. An
                // empty remark hides the row and blanks its text.
                if(!TextUtils.isEmpty(tv_remark.getText().toString())){
                    v_remark_top.setVisibility(View.VISIBLE);
                    tv_remark_title.setVisibility(View.VISIBLE);
                    v_remark_bottom.setVisibility(View.VISIBLE);
                    tv_remark_first.setVisibility(View.VISIBLE);
                    tv_remark_first.setText(tv_remark.getText().toString());
                }else {
                    v_remark_top.setVisibility(View.GONE);
                    tv_remark_title.setVisibility(View.GONE);
                    v_remark_bottom.setVisibility(View.GONE);
                    tv_remark_first.setVisibility(View.GONE);
                    tv_remark_first.setText("");
                }
                // Pressing b_confirm saves the line with its new tastes and remark, going through
                // the print popup when that applies.
                b_confirm.performClick();
            }
        });
        b_remark.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the remark dialog and hands it the flavor picker and both remark views.
                RemarkDialog.showFlavorsRemarkDialog_lightcatering3(context,flavorsAdapter,tv_remark,tv_remark_first);
            }
        });
        b_remark_first.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Prepares the flavor picker without showing the panel. It seeds the panel remark
                // from the main remark row and loads flavors through the first-load flavor query
                // by cust_prop2.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rv_flavors.setLayoutManager(linearLayoutManager);
                flavorsAdapter = new ChooseFlavorsAdapter(context, choosenflavorsAdapter, shoppingcart);
                rv_flavors.setAdapter(flavorsAdapter);
                rv_flavors.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                        .drawable(R.drawable.drawable_colordivider_sub)
                        .size(1)
                        .build());
                tv_remark.setText(TextUtils.isEmpty(tv_remark_first.getText().toString()) ? "" : tv_remark_first.getText().toString());
                TASTESDBUtils.getInstance().getFlavorsFirst_Lightcatering3(flavorsAdapter, shoppingcart.getCust_prop2());
            }
        });

        //键盘监听：回车确定，Esc关闭，Ctrl+Z读取重量
        et_barcode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter consumes both its down and up events but confirms only on down, so one
                // press saves once. Escape closes the window on its down event; its up event falls
                // through to the chord check.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    // Z and left Ctrl only record their latest action. This state is shared by all
                    // the fields' listeners, so the chord can start in one field and finish in
                    // another.
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                // While both keys were last seen going down, each further event on these fields
                // reads the scale weight into the quantity, a repeating Z included. Releasing
                // either key records ACTION_UP and ends the chord.
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_discount.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same Enter, Escape and Ctrl+Z handling as the barcode field.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_employee.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key handling for the guide field.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_price.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key handling for the price field.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_quantity.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key handling for the quantity field; Ctrl+Z here overwrites the text being
                // edited with the scale reading.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_retailprice.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key handling for the retail price field.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_stockqty.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key handling for the stock view.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });
        et_subtotal.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same key handling for the subtotal field.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
 closeSecondWindow();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    key2 = KeyEvent.KEYCODE_Z;
                    key2Action = event.getAction();
                } else if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
                    key1 = KeyEvent.KEYCODE_CTRL_LEFT;
                    key1Action = event.getAction();
                }
                if (key1 == KeyEvent.KEYCODE_CTRL_LEFT && key1Action == KeyEvent.ACTION_DOWN && key2Action == KeyEvent.ACTION_DOWN && key2 == KeyEvent.KEYCODE_Z) {
                    readquantity();
                    return true;
                }
                return false;
            }
        });

        b_refunddishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Forwards the click to the activity's matching button, so the activity's own
                // click handling runs; the three buttons below do the same.
                MainActivity.getInstance().b_refunddishes.performClick();
            }
        });
        b_discount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.getInstance().b_discountorgiftdishes.performClick();
            }
        });
        b_giftdishes.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.getInstance().b_giftdishes.performClick();
            }
        });
        b_canceldiscount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.getInstance().b_canceldiscount.performClick();
            }
        });

        //是否是轻餐模式3
        if(Api.lightcateringmode==3) {
            // Only in light-catering mode 3 are these buttons set to 90dp height and given the
            // mode's text size.
            ButtonUtils.setheightto90dp(b_confirm);
            ButtonUtils.setheightto90dp(b_delete);
            ButtonUtils.setheightto90dp(b_taste);
            ButtonUtils.setheightto90dp(b_remark);

            ButtonUtils.setheightto90dp(b_confirmtaste);
            ButtonUtils.setheightto90dp(b_remark_first);
            ButtonUtils.setheightto90dp(b_refunddishes);
            ButtonUtils.setheightto90dp(b_discount);
            ButtonUtils.setheightto90dp(b_giftdishes);
            ButtonUtils.setheightto90dp(b_canceldiscount);

            ScreenUtils.setTextsizeLightCatering(b_confirm);
            ScreenUtils.setTextsizeLightCatering(b_delete);
            ScreenUtils.setTextsizeLightCatering(b_taste);
            ScreenUtils.setTextsizeLightCatering(b_remark);

            ScreenUtils.setTextsizeLightCatering(b_confirmtaste);
            ScreenUtils.setTextsizeLightCatering(b_remark_first);
            ScreenUtils.setTextsizeLightCatering(b_refunddishes);
            ScreenUtils.setTextsizeLightCatering(b_discount);
            ScreenUtils.setTextsizeLightCatering(b_giftdishes);
            ScreenUtils.setTextsizeLightCatering(b_canceldiscount);
        }



        // Loading the line comes last. updateData may press b_taste and fills fields whose
        // watchers and filters must already be in place.
        updateData(shopCartMenuAdapter, position);
    }

    public void setll_flavorschargingsgone(){
        // Lets other classes hide the flavor panel without closing the window.
        ll_flavorschargings.setVisibility(View.GONE);
    }

    public void confirm(boolean iftoprint, ConfirmLightcatering3secondPopupWindow confirmLightcatering2secondPopupWindow) {
        // Blocks a discount below the min_discount setting, but only for a non-gift line whose
        // price or discount was edited. With a minimum of 60, for example, a discount of 50 shows
        // a toast and nothing is saved. For these non-negative values, bit-pattern order matches
        // numeric order.
        if ( shoppingcart.getGift_flag() == 0&&ifchangepriceanddiscount&&Double.doubleToLongBits(Double.valueOf(et_discount.getText().toString()))<Double.doubleToLongBits(Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))) {//只检查最小折扣，不检查最大折扣
            ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.themindiscountishowmuchrightnow), App.getInstance().getGetSettingModel().getData().getMin_discount()) + "%");
            return;
        }
        // After an edit, the shown retail price and subtotal are saved. Otherwise the tags supply
        // the stored, unrounded values, so confirming an unchanged line does not round them. In
        // both cases the discount is the tag rounded by toroundint; retail 15 on price 20, for
        // example, saves 75.
        if (((MainActivity)getActivity()).isIfdatachanged()) {
            shoppingcart.setDiscount(NumberUtils.toroundint(Double.valueOf((String) et_discount.getTag())));
            shoppingcart.setSale_price(et_retailprice.getText().toString());
            shoppingcart.setQty((Double) et_quantity.getTag());
            shoppingcart.setSubtotal(et_subtotal.getText().toString());
            if (TextUtils.isEmpty(shoppingcart.getBarcode())) {
                // A line with no barcode also takes the retail price as its supply price.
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
        //计算积分
        switch (shoppingcart.getPoint_enabled()) {
            // point_enabled 1 gives rate times subtotal, so rate 0.1 on subtotal 30 gives 3. Value
            // 0 gives "0", and any other value leaves the earlier points in place.
            case 0:
                shoppingcart.setSubtotal_points("0");
                break;
            case 1:
                shoppingcart.setSubtotal_points(CalculationUtils.mul(Double.valueOf(shoppingcart.getPoint_rate()), Double.valueOf(shoppingcart.getSubtotal())) + "");
                break;
        }
        //计算提成
        switch (shoppingcart.getCommission_type()) {
            // Commission type 1 is an amount per unit, so 2 at quantity 3 gives 6. Types 2 and 6
            // take a percentage of the subtotal, so rate 5 on 30 gives 1.5. Type 0 gives "0", and
            // other types keep the earlier value.
            case 0:
                shoppingcart.setSubtotal_commission("0");
                break;
            case 1:
                shoppingcart.setSubtotal_commission(CalculationUtils.mul(Double.valueOf(shoppingcart.getCommission_amount()), shoppingcart.getQty()) + "");
                break;
            case 2:
                shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                break;
            case 6:
                shoppingcart.setSubtotal_commission(CalculationUtils.div(CalculationUtils.mul(Double.valueOf(shoppingcart.getSubtotal()), Double.valueOf(shoppingcart.getCommission_rate())), 100) + "");
                break;
        }


        // A guide chosen in this window goes onto the line, and the app-wide employee is cleared
        // when the != check on the two ids is true. With no guide chosen, the line's guide id and
        // name are cleared.
        if (employee != null) {
            Long lastemployee_id = null;
            if (App.getInstance().getEmployee() != null) {
                lastemployee_id = App.getInstance().getEmployee().getEmployee_id();
            }

            if (employee.getEmployee_id() != lastemployee_id) {
                App.getInstance().setEmployee(null);
            }
            shoppingcart.setEmployee_id(employee.getEmployee_id());
            shoppingcart.setEmployee_name(employee.getEmployee_name());
        } else {
            shoppingcart.setEmployee_id(null);
            shoppingcart.setEmployee_name(null);
        }

        // The main remark row is saved as the remark, so panel edits count only once
        // b_confirmtaste has copied them there.
        shoppingcart.setRemark(tv_remark_first.getText().toString());
        // The presenter does the saving. It receives the print flag and the popup that called
        // confirm, which is null when confirm was called directly.
        getP().saveShoppingcarts(shoppingcart, iftoprint, confirmLightcatering2secondPopupWindow);
    }

    public ChooseFlavorsAdapter getFlavorsAdapter(){
        return flavorsAdapter;
    }

    public TextView getTv_remark(){
        return tv_remark;
    }

    public TextView getTv_remark_first(){
        return tv_remark_first;
    }

    public void getchargings() {
        // Builds a fresh charging picker and loads it at once through the first-load charging
        // query by cust_prop1. b_taste, in contrast, delays its load by 50 ms.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rv_chargings.setLayoutManager(gridLayoutManager);
        chargingsAdapter = new ChargingsAdapter(context,chooseTasteAdapter,shoppingcart);
        rv_chargings.setAdapter(chargingsAdapter);
        rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_transparent)
                .size(10)
                .showLastDivider()
                .build());
        TASTESDBUtils.getInstance().getChargingsFirst_lightcatering3(chargingsAdapter, shoppingcart.getCust_prop1());
    }


    private void initSettings() {
        // Focus on these fields shows no soft keyboard, which leaves input to the on-screen
        // keypad.
        EditTextUtils.setNotShowSoftInputOnFocus(et_discount);
        EditTextUtils.setNotShowSoftInputOnFocus(et_retailprice);
        EditTextUtils.setNotShowSoftInputOnFocus(et_quantity);
    }

    private void initViews() {
        vkv_item.getKeyBoardAdapter().setIfsettle(true);
        // setFilters replaces any filters a field already had, so each field keeps only its own
        // rule. The guide row then follows the setting in the same way as the settings-event
        // handler.
        et_discount.setFilters(new InputFilter[]{inputFilter_discount});
        et_retailprice.setFilters(new InputFilter[]{inputFilter_retailprice});
        et_quantity.setFilters(new InputFilter[]{inputFilter_quantity});

        //导购
        if(App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("0")) {
            et_employee.setEnabled(false);
            v_employee.setVisibility(View.GONE);
            ll_employee.setVisibility(View.GONE);
        }else if(App.getInstance().getGetSettingModel().getData().getItem_guide_enabled().equals("1")){
            et_employee.setEnabled(true);
            v_employee.setVisibility(View.VISIBLE);
            ll_employee.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public SecondWindow_Lightcatering3Presenter newP() {
        return new SecondWindow_Lightcatering3Presenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_secondwindow_lightcatering3;
    }


    public void updateData(ShopCartAdapter shopCartAdapter, int position) {
        // Loads the entry at position in the cart adapter's list into every field and rebuilds the
        // charging and flavor adapters. Unlike the menu-adapter form, it bases the flavor button
        // on cust_prop1 and cust_prop2, opens the panel at once when the activity asked for it,
        // and leaves the four order-action buttons alone.
        shoppingcart = shopCartAdapter.getShoppingcarts().get(position);

        // A line without an image url gets the default picture. Otherwise the product image loads,
        // with the line's update time passed along.
        if (TextUtils.isEmpty(shoppingcart.getImg_url())) {
            GlideUtils.loadImagedefault_big(context, iv_product);
        } else {
            GlideUtils.loadImage_big(getActivity(), ImageUrlConstants.getProductImageUrl(shoppingcart.getProduct_id() + "") + "?x-oss-process=style/md-480x480", iv_product, shoppingcart.getUpdate_time());
        }
        tv_productnameandcustprops.setText(shoppingcart.getProduct_name());
        et_barcode.setText(shoppingcart.getBarcode());
        et_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));
        // Each of the three scale cases hides the step and weigh buttons.
        if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 2) {
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.GONE);
        } else if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 1) {
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.GONE);
        } else if (shoppingcart.getScale_flag() == null || shoppingcart.getScale_flag() == 0) {
            b_takeweight.setVisibility(View.GONE);
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
        }

        // The gift area shows only when gift_enabled is 1; null or 0 hides it.
        if (shoppingcart.getGift_enabled() != null && shoppingcart.getGift_enabled() == 1) {
            rl_gift.setVisibility(View.VISIBLE);
        } else if (shoppingcart.getGift_enabled() == null || shoppingcart.getGift_enabled() == 0) {
            rl_gift.setVisibility(View.GONE);
        }
        // The texts show rounded values while the tags keep the stored ones: the discount as an
        // integer, prices and subtotal to two places, and quantity to three.
        et_discount.setText("" + NumberUtils.toroundint(Double.valueOf(shoppingcart.getDiscount())));
        et_discount.setTag(shoppingcart.getDiscount());
        et_retailprice.setText(NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSale_price())) + "");
        et_retailprice.setTag(shoppingcart.getSale_price());
        // The retail tag is set before the quantity text because the quantity watcher, attached
        // earlier, may read that tag. The quantity tag and the stored subtotal are written
        // afterwards, so they replace what the watcher computed.
        et_quantity.setText(NumberUtils.round3half_up(shoppingcart.getQty()) + "");
        et_quantity.setTag(shoppingcart.getQty());
        et_subtotal.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())));
        et_subtotal.setTag(shoppingcart.getSubtotal());
        et_employee.setText(shoppingcart.getEmployee_name());

        // The price watchers are attached only after the price fields have been filled.
        et_discount.addTextChangedListener(et_discount_TextWatcher);
        et_retailprice.addTextChangedListener(et_retailprice_TextWatcher);

        //库存
        if (shoppingcart.getStocks() != null && shoppingcart.getStocks().size() != 0) {
            // Stock shows the first stock entry, to three places for scale lines and as an integer
            // for all others. With no stock entries it shows "0.000" or "0".
            et_stockqty.setText(shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? NumberUtils.round3half_up(Double.valueOf(shoppingcart.getStocks().get(0).getQty())) : NumberUtils.toroundint(Double.valueOf(shoppingcart.getStocks().get(0).getQty())) + "");
        } else {
            et_stockqty.setText(shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? "0.000" : "0");
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_choosenchargings.setLayoutManager(linearLayoutManager);
        // The charging list adapter receives its title and divider views, and the database query
        // below fills it with this line's child lines.
        chooseTasteAdapter = new ChooseTasteAdapter(context,v_taste,view_choosetaste_title,v_taste_bottom,tv_chargings_title);
        rv_choosenchargings.setAdapter(chooseTasteAdapter);
        rv_choosenchargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //查询子单
        SHOPPINGCARTSDBUtils.getInstance().getShoppingcarts_All(shoppingcart,chooseTasteAdapter);

        // The stored tastes string is split on commas for the main flavor grid, so "A,B" gives two
        // cells and an empty string gives none.
        List<String> selectedflavorslist = new ArrayList<>();
        if(!TextUtils.isEmpty(shoppingcart.getTastes())) {
            //处理口味字段
            String[] strFlavors = shoppingcart.getTastes().split(",");
            selectedflavorslist = new ArrayList<>(strFlavors.length);
            if (strFlavors != null) {
                Collections.addAll(selectedflavorslist, strFlavors);
            }
        }
        choosenflavorsAdapter = new FlavorsAdapter(context, tv_flavors_title, v_flavors_bottom, v_flavors_top);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rv_choosenflavors.setLayoutManager(gridLayoutManager);
        rv_choosenflavors.setAdapter(choosenflavorsAdapter);
        //noinspection unchecked
        choosenflavorsAdapter.updateData(selectedflavorslist);
        // Tapping a flavor cell rewrites the line's tastes from the adapter's current list, joined
        // with commas.
        choosenflavorsAdapter.setOnItemClickListener(new FlavorsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                //是选择，还是取消选择
                List<String> chosenlist=choosenflavorsAdapter.getList();
                String tastes="";
                for(int i=0;i<chosenlist.size();i++){
                    if(i==0){
                        tastes=chosenlist.get(i);
                    }else {
                        tastes=tastes+","+chosenlist.get(i);
                    }
                }
                shoppingcart.setTastes(tastes);
            }
        });


        // The main remark row shows only when the line has a non-empty remark.
        if(!TextUtils.isEmpty(shoppingcart.getRemark())){
            v_remark_top.setVisibility(View.VISIBLE);
            tv_remark_title.setVisibility(View.VISIBLE);
            v_remark_bottom.setVisibility(View.VISIBLE);
            tv_remark_first.setVisibility(View.VISIBLE);
            tv_remark_first.setText(shoppingcart.getRemark());
        }else {
            v_remark_top.setVisibility(View.GONE);
            tv_remark_title.setVisibility(View.GONE);
            v_remark_bottom.setVisibility(View.GONE);
            tv_remark_first.setVisibility(View.GONE);
            tv_remark_first.setText("");
        }

        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")
                && App.getInstance().getGetSettingModel().getData().getTastes_enabled() != null
                && App.getInstance().getGetSettingModel().getData().getTastes_enabled().equals("1")
                && (shoppingcart.getServedishes_status() == null || shoppingcart.getServedishes_status() != 2)
                && ((!TextUtils.isEmpty(shoppingcart.getCust_prop1())&&!shoppingcart.getCust_prop1().equals("[]"))||(!TextUtils.isEmpty(shoppingcart.getCust_prop2())&&!shoppingcart.getCust_prop2().equals("[]")))) {
            // Here the flavor button shows when cust_prop1 or cust_prop2 holds something other
            // than an empty string or "[]", on top of the same setting and serve-status checks
            // used elsewhere.
            b_taste.setVisibility(View.VISIBLE);
            b_remark_first.setVisibility(View.GONE);
        } else {
            b_taste.setVisibility(View.GONE);
            b_remark_first.setVisibility(View.VISIBLE);
        }

        if(MainActivity.getInstance().ifshowchoosechargingsandflavors){
            // Opening straight into the panel presses b_taste, resets the activity's request flag
            // so it is used only once, and records the request locally so that back closes the
            // window.
            b_taste.performClick();
            MainActivity.getInstance().ifshowchoosechargingsandflavors=false;
            ifshowchoosechargingsandflavors=true;
        }

        // Scale lines start storing each reading into weight.
        listenToScale();
    }

    public void updateData(ShopCartMenuAdapter shopCartMenuAdapter, int position) {
        // Loads the entry at position in the menu adapter's list in the same field order as the
        // cart-adapter form. Here the flavor button follows have_cust_prop, the order-action
        // buttons hide for serve status 2, and the panel is never opened automatically.
        shoppingcart = shopCartMenuAdapter.getShoppingcarts().get(position);

        if (TextUtils.isEmpty(shoppingcart.getImg_url())) {
            GlideUtils.loadImagedefault_big(context, iv_product);
        } else {
            GlideUtils.loadImage_big(getActivity(), ImageUrlConstants.getProductImageUrl(shoppingcart.getProduct_id() + "") + "?x-oss-process=style/md-480x480", iv_product, shoppingcart.getUpdate_time());
        }
        tv_productnameandcustprops.setText(shoppingcart.getProduct_name());
        et_barcode.setText(shoppingcart.getBarcode());
        et_price.setText(NumberUtils.round2half_up(shoppingcart.getPrice()));
        if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 2) {
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.GONE);
        } else if (shoppingcart.getScale_flag() != null && shoppingcart.getScale_flag() == 1) {
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
            b_takeweight.setVisibility(View.GONE);
        } else if (shoppingcart.getScale_flag() == null || shoppingcart.getScale_flag() == 0) {
            b_takeweight.setVisibility(View.GONE);
            b_subquantity.setVisibility(View.GONE);
            b_addquantity.setVisibility(View.GONE);
        }

        if (shoppingcart.getGift_enabled() != null && shoppingcart.getGift_enabled() == 1) {
            rl_gift.setVisibility(View.VISIBLE);
        } else if (shoppingcart.getGift_enabled() == null || shoppingcart.getGift_enabled() == 0) {
            rl_gift.setVisibility(View.GONE);
        }
        // The retail tag again comes before the quantity text, which the quantity watcher reacts
        // to.
        et_discount.setText("" + NumberUtils.toroundint(Double.valueOf(shoppingcart.getDiscount())));
        et_discount.setTag(shoppingcart.getDiscount());
        et_retailprice.setText(NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSale_price())) + "");
        et_retailprice.setTag(shoppingcart.getSale_price());
        et_quantity.setText(NumberUtils.round3half_up(shoppingcart.getQty()) + "");
        et_quantity.setTag(shoppingcart.getQty());
        et_subtotal.setText("" + NumberUtils.round2half_up(Double.valueOf(shoppingcart.getSubtotal())));
        et_subtotal.setTag(shoppingcart.getSubtotal());
        et_employee.setText(shoppingcart.getEmployee_name());

        et_discount.addTextChangedListener(et_discount_TextWatcher);
        et_retailprice.addTextChangedListener(et_retailprice_TextWatcher);

        //库存
        if (shoppingcart.getStocks() != null && shoppingcart.getStocks().size() != 0) {
            et_stockqty.setText(shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? NumberUtils.round3half_up(Double.valueOf(shoppingcart.getStocks().get(0).getQty())) : NumberUtils.toroundint(Double.valueOf(shoppingcart.getStocks().get(0).getQty())) + "");
        } else {
            et_stockqty.setText(shoppingcart.getScale_flag() != null && (shoppingcart.getScale_flag() == 1 || shoppingcart.getScale_flag() == 2) ? "0.000" : "0");
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_choosenchargings.setLayoutManager(linearLayoutManager);
        chooseTasteAdapter = new ChooseTasteAdapter(context,v_taste,view_choosetaste_title,v_taste_bottom,tv_chargings_title);
        rv_choosenchargings.setAdapter(chooseTasteAdapter);
        rv_choosenchargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //查询子单,及相关产品
        SHOPPINGCARTSDBUtils.getInstance().getShoppingcarts_All(shoppingcart,chooseTasteAdapter);


        // The tastes string is split on commas for the main flavor grid, as in the other form.
        List<String> selectedflavorslist = new ArrayList<>();
        if(!TextUtils.isEmpty(shoppingcart.getTastes())) {
            //处理口味字段
            String[] strFlavors = shoppingcart.getTastes().split(",");
            selectedflavorslist = new ArrayList<>(strFlavors.length);
            if (strFlavors != null) {
                Collections.addAll(selectedflavorslist, strFlavors);
            }
        }
        choosenflavorsAdapter = new FlavorsAdapter(context, tv_flavors_title, v_flavors_bottom, v_flavors_top);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rv_choosenflavors.setLayoutManager(gridLayoutManager);
        rv_choosenflavors.setAdapter(choosenflavorsAdapter);
        //noinspection unchecked
        choosenflavorsAdapter.updateData(selectedflavorslist);
        // Tapping a flavor cell rewrites the line's tastes, as in the other form.
        choosenflavorsAdapter.setOnItemClickListener(new FlavorsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                //是选择，还是取消选择
                List<String> chosenlist=choosenflavorsAdapter.getList();
                String tastes="";
                for(int i=0;i<chosenlist.size();i++){
                    if(i==0){
                        tastes=chosenlist.get(i);
                    }else {
                        tastes=tastes+","+chosenlist.get(i);
                    }
                }
                shoppingcart.setTastes(tastes);
            }
        });

        if(!TextUtils.isEmpty(shoppingcart.getRemark())){
            v_remark_top.setVisibility(View.VISIBLE);
            tv_remark_title.setVisibility(View.VISIBLE);
            v_remark_bottom.setVisibility(View.VISIBLE);
            tv_remark_first.setVisibility(View.VISIBLE);
            tv_remark_first.setText(shoppingcart.getRemark());
        }else {
            v_remark_top.setVisibility(View.GONE);
            tv_remark_title.setVisibility(View.GONE);
            v_remark_bottom.setVisibility(View.GONE);
            tv_remark_first.setVisibility(View.GONE);
            tv_remark_first.setText("");
        }

        if (App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")
                && App.getInstance().getGetSettingModel().getData().getTastes_enabled() != null
                && App.getInstance().getGetSettingModel().getData().getTastes_enabled().equals("1")
                && (shoppingcart.getServedishes_status() == null || shoppingcart.getServedishes_status() != 2)
                && shoppingcart.getHave_cust_prop()!=null&&shoppingcart.getHave_cust_prop()==1) {
            // Here the flavor button depends on have_cust_prop being 1, matching the
            // settings-event handler.
            b_taste.setVisibility(View.VISIBLE);
            b_remark_first.setVisibility(View.GONE);
        } else {
            b_taste.setVisibility(View.GONE);
            b_remark_first.setVisibility(View.VISIBLE);
        }

        if (shoppingcart.getServedishes_status() != null && shoppingcart.getServedishes_status() == 2) {
            // A line with serve status 2 loses all four order-action buttons. Other statuses leave
            // their visibility as the layout or an earlier call set it.
            b_refunddishes.setVisibility(View.GONE);
            b_discount.setVisibility(View.GONE);
            b_giftdishes.setVisibility(View.GONE);
            b_canceldiscount.setVisibility(View.GONE);
        }

        listenToScale();
    }

    private void listenToScale() {
        // Only lines with scale flag 1 or 2 register a scale callback with the activity, and each
        // reading replaces weight. Other lines leave the activity's callback as it was.
        if (shoppingcart.getScale_flag()!=null && (shoppingcart.getScale_flag() == 1|| shoppingcart.getScale_flag() == 2)) {
            MainActivity.getInstance().setElectronicScale(new ElectronicScale.OnDataReceivedListener() {
                @Override //当获取到数据的时候进行回调
                public boolean onDataReceived(String data) {
                    weight = data;
                    return false;
                }
            });
        }
    }

    public void closeSecondWindow(){
        // The presenter handles closing the window.
        getP().closeSecondWindow();
    }

    public void closeEmployee_ThirdWindow_Fragment() {

        // Hides the keypad without animation, sets ifclearetfocus back to true, and hides the soft
        // keyboard.
        vkv_item.setVisibility(View.GONE);
        ((XActivity)getActivity()).ifclearetfocus = true;
        KeyboardUtils.hideSoftInput(getActivity());
    }

    public void setEmployee(EMPLOYEES employee) {
        // Stores the guide that confirm will write onto the line and shows its name. Null empties
        // the field, and confirm then clears the line's guide.
        this.employee = employee;
        if (this.employee != null) {
            et_employee.setText(employee.getEmployee_name());
        }else {
            et_employee.setText("");
        }
    }

    public ChooseTasteAdapter getChooseTasteAdapter(){
        return chooseTasteAdapter;
    }

    public Button getB_confirm(){
        return b_confirm;
    }

    public Button getB_confirmtaste(){
        return b_confirmtaste;
    }

    public LinearLayout getLl_flavorschargings(){
        return ll_flavorschargings;
    }

    @Override
    public void onDestroyView() {
        // Detaching the scale callback and the bus subscription stops readings and settings events
        // from reaching this fragment's destroyed views.
        super.onDestroyView();
        //解除监听
        MainActivity.getInstance().setElectronicScale(null);
        BusProvider.getBus().unregister(SecondWindow_Lightcatering3Fragment.this);
    }

    /**
     * Called when the Ctrl+Z chord is held in any of the fields with key listeners.
     */
    public void readquantity() {
        // Nothing is set until a reading has arrived. The quantity filter then parses the new
        // text.
        if (weight != null) {
            et_quantity.setText(weight);
        }
    }
}
