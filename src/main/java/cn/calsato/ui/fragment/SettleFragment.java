/*
 * Runs the payment step of a sale: shows the amount due, takes amounts for one payment method or
 * two combined, keeps the change field current, then hands the order to
 * SHOPPINGCARTSDBUtils.settle or to a password or payment dialog. initData wires everything,
 * though most wiring waits on the main thread until an io-thread loop sees the activity set by
 * onAttach. The PaymentAdapter built then records which methods are chosen, and each amount field
 * mirrors its text into ShoppingcartDisplay, which onDestroyView resets. settle() picks its path
 * from which payment rows are visible, so row visibility must stay in step with the adapter's
 * selection.
 */
package cn.calsato.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.event.RefreshCustomerEvent;
import cn.calsato.net.Api;
import cn.calsato.presentation.ShoppingcartDisplay;
import cn.calsato.presenter.SettlePresenter;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.EditTextUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.DesknoVars;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.EditRemarkDialog;
import cn.calsato.widget.dialog.PayDialog;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.popupwindow.IfdeskoccupiedaftersettlePopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.view.KeyBoardView;
import cn.calsato.widget.view.VirtualKeyboardView_all;

import com.blankj.rxbus.RxBus;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Handlers keep no numeric copy of most amounts: they read et_receivable, et_cash and the other
 * fields back as text and parse them with Double.valueOf, so each amount field is expected to hold
 * a plain decimal string such as "12.50" whenever a handler runs. realreceivable is the one amount
 * also held as a number.
 */
public class SettleFragment extends XFragment<SettlePresenter> {
    /**
     * Read in initData and in the print-setting checks, so it must be set before the view is
     * built. When false in lightcateringmode 3 only the single print row is shown, and when false
     * in any mode the label and kitchen print rows stay hidden.
     */
    public boolean ifshow3switch=false;
    /**
     * Total of the entered payment amounts, reset to 0 at the start of each settle() call and then
     * compared with realreceivable to refuse an underpayment.
     */
    private double payamount;

    @BindView(R.id.et_alipay)
    EditText et_alipay;
    @BindView(R.id.et_card)
    EditText et_card;
    @BindView(R.id.et_cash)
    EditText et_cash;
    @BindView(R.id.et_coupon)
    EditText et_coupon;
    @BindView(R.id.et_customercard)
    EditText et_customercard;
    @BindView(R.id.et_oddchange)
    TextView et_oddchange;
    /**
     * Shows the amount due as text; the change calculations, the overpay checks and every settle
     * path read it back, so it must hold a parseable number once setup has run.
     */
    @BindView(R.id.et_receivable)
    TextView et_receivable;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.et_wechatpay)
    EditText et_wechatpay;
    @BindView(R.id.ll_alipay)
    LinearLayout ll_alipay;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.ll_cash)
    LinearLayout ll_cash;
    @BindView(R.id.ll_customer)
    LinearLayout ll_customer;
    @BindView(R.id.ll_customercard)
    LinearLayout ll_customercard;
    @BindView(R.id.ll_wechatpay)
    LinearLayout ll_wechatpay;
    @BindView(R.id.rv_payment)
    RecyclerView rv_payment;
    /**
     * Key list of the on-screen keypad, taken from vkv_all during setup; the grid click handler
     * appends the entry's "name" value found at the tapped position.
     */
    private ArrayList<Map<String, String>> valueList;
    // volatile: the replay after choosing a customer waits for it on an io thread
    private volatile PaymentAdapter paymentAdapter;
    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * Field that receives keypad input. Each amount field's focus listener points it at that
     * field, the remark field's focus listener sets it to null so keys are dropped, and setup
     * starts it at et_cash.
     */
    private EditText editText;
    /**
     * When true the next digit key replaces the whole field instead of appending. Set on focus and
     * by the clear key, cleared after a digit or the delete key; for example with "12" in the
     * field and this flag set, tapping a digit leaves just that digit.
     */
    private boolean ifallselected;
    /**
     * Amount due as a number. Set in setup from the subtotal tag after roundsubtotal_all, updated
     * by the discount watcher, and used to prefill payment fields, label the first quick-cash
     * button and bound the minimum payment in settle().
     */
    private double realreceivable;
    @BindView(R.id.sb_combinepay)
    Switch sb_combinepay;
    @BindView(R.id.b_checkout)
    Button b_checkout;
    @BindView(R.id.tv_customernameandcode)
    TextView tv_customernameandcode;
    @BindView(R.id.tv_customercard)
    TextView tv_customercard;
    @BindView(R.id.tv_customerbalance)
    TextView tv_customerbalance;
    @BindView(R.id.tv_customerpoint)
    TextView tv_customerpoint;
    @BindView(R.id.b_pay10)
    Button b_pay10;
    @BindView(R.id.b_pay20)
    Button b_pay20;
    @BindView(R.id.b_pay50)
    Button b_pay50;
    @BindView(R.id.b_pay100)
    Button b_pay100;
    @BindView(R.id.s_printreceipte)
    Switch s_printreceipte;
    @BindView(R.id.ll_print1)
    LinearLayout ll_print1;
    @BindView(R.id.s_printreceipte_1)
    Switch s_printreceipte_1;
    @BindView(R.id.ll_print3)
    LinearLayout ll_print3;
    @BindView(R.id.s_printreceiptekitchenaftersettle)
    Switch s_printreceiptekitchenaftersettle;
    @BindView(R.id.s_printlabelaftersettle)
    Switch s_printlabelaftersettle;
    @BindView(R.id.vkv_all)
    VirtualKeyboardView_all vkv_all;
    @BindView(R.id.b_close)
    Button b_close;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Returns the last fragment whose initData has run, or null before any has; the static
     * reference is not cleared when the view is destroyed.
     */
    public static SettleFragment getInstance() {
        return instance;
    }

    private static SettleFragment instance;
    @BindView(R.id.ll_printkitchen)
    LinearLayout ll_printkitchen;
    @BindView(R.id.ll_printlabel)
    LinearLayout ll_printlabel;
    @BindView(R.id.et_all_discount)
    EditText et_all_discount;
    @BindView(R.id.tv_printrcp)
    TextView tv_printrcp;
    @BindView(R.id.ll_quickcashpayment)
    LinearLayout ll_quickcashpayment;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.bt_edit_remark)
    Button bt_editremark;
    /**
     * Keypad bound in initData to the fragment's root view. changekeyBoardContant loads it from
     * the focused field, and its result callback writes back into editText.
     */
    private KeyBoardView mKeyBoardView;
    private EditRemarkDialog mRemarkDialog;
    private Activity mActivity;

    /**
     * Raw text of et_all_discount, starting at "100". The discount watcher empties it when the
     * field is cleared, and settle() then refuses to continue; otherwise it is passed unchanged to
     * each SHOPPINGCARTSDBUtils.settle call.
     */
    private String discountPercent="100";
    /**
     * Adapter index last passed to setLastClicked, or -1 when none; in combined mode the row for
     * this index is hidden before the newly clicked method's row is shown.
     */
    private int lastclicked = -1;

    public String getDiscountPercent() {
        return discountPercent;
    }

    /**
     * Subtotal text from MainActivity with its currency prefix removed, captured once in setup.
     * The discount watcher rebuilds the amount from it, and in lightcateringmode 1 settle()
     * compares it with et_receivable to record a saving.
     */
    private String defTotal;
    private String defPercent;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settle;
    }

    /**
     * Storing the activity here releases the io-thread loop in initData, which polls this field
     * every 10 ms and runs the main-thread setup only after it becomes non-null.
     */
    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.mActivity = mActivity;
    }

    /**
     * Work here splits in two. The lines outside the deferred Observable run at once, in order:
     * print rows, discount field, keypad, remark dialog, mirror watchers, customer refresh
     * subscription, the customer replay, key listeners and button sizing. The Observable's onNext
     * runs afterwards on the main thread and builds the adapter, focus listeners, the shared
     * amount watcher and the default selection, so none of those exist yet when this method
     * returns.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // In lightcateringmode 3 without ifshow3switch the field s_printreceipte is repointed at
        // s_printreceipte_1, so every later use of it (restoring its state from Hawk, setifprint
        // and the isChecked value passed by settle) acts on the switch in the visible single row.
        if(Api.lightcateringmode==3&&!ifshow3switch){
            ll_print3.setVisibility(View.GONE);
            ll_print1.setVisibility(View.VISIBLE);
            s_printreceipte=s_printreceipte_1;
        }else{
            ll_print1.setVisibility(View.GONE);
            ll_print3.setVisibility(View.VISIBLE);

        }

        // Published before the deferred setup runs, so getInstance can return a fragment whose
        // paymentAdapter is still null.
        instance = this;
        // The discount percentage field is shown only in lightcateringmode 3; in other modes
        // nothing here edits it, so discountPercent stays "100".
        if (Api.lightcateringmode == 3) {
            et_all_discount.setVisibility(View.VISIBLE);
        } else {
            et_all_discount.setVisibility(View.GONE);

        }
        // Focusing the discount field makes it the keypad target, selects its text and loads its
        // value into mKeyBoardView.
        et_all_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    editText = et_all_discount;
                    et_all_discount.selectAll();
                    changekeyBoardContant(et_all_discount);
                }

            }
        });

        et_all_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the amount due from the percentage: only the part equal to
                // getMaxdirectlydicount is scaled, while the rest of defTotal plus any saving is
                // kept. Example: defTotal "80.00", saving "20", max 50, percent "90": 80 + 20 =
                // 100, 100 − 50 = 50, 50 × 0.9 = 45, 45 + 50 = 95, then roundsubtotal_all gives
                // the amount shown and stored in realreceivable.
                if (!TextUtils.isEmpty(s.toString())) {
                    double maxdiscount = ((MainActivity) context).getMaxdirectlydicount();
                    // A value above 100 is replaced by "100"; that setText runs this watcher again
                    // with 100, which does the real recalculation, so this pass returns early.
                    if(Double.valueOf(s.toString())>100){
                        ToastUtils.showToastShort(StringUtils.getString(R.string.max_discount_no_yibai));
                        et_all_discount.setText("100");
                        changekeyBoardContant(et_all_discount);
                        return;
                    }
                    // An empty getSave string counts as a saving of 0.
                    double tempsave = 0;

                    if (!TextUtils.isEmpty(((MainActivity) context).getSave())) {
                        tempsave = Double.valueOf(((MainActivity) context).getSave());
                    }
                    // normalamount starts as defTotal plus the saving, then loses the max amount
                    // that the percentage will act on, so the scaled part can be added back below.
                    double normalamount = CalculationUtils.add(Double.valueOf(defTotal), tempsave);
                    normalamount = CalculationUtils.sub(normalamount, maxdiscount);
                    double maxdiscountamount = maxdiscount;
                    discountPercent = s.toString();
                    // Scales the max amount by percent/100, e.g. 50 × (90 / 100) = 45.
                    maxdiscountamount = CalculationUtils.mul(maxdiscountamount, (CalculationUtils.div(Double.valueOf(discountPercent), 100)));

                    normalamount = CalculationUtils.add(maxdiscountamount, normalamount);
                    // Storing the result in realreceivable makes later payment-row clicks, the
                    // combine switch and settle() all use the discounted amount.
                    normalamount = Double.valueOf(NumberUtils.roundsubtotal_all(normalamount));
                    et_receivable.setText(NumberUtils.round2half_up(normalamount));
                    realreceivable = normalamount;
                    // Refreshes the change field and, in single-method mode, overwrites the
                    // selected method's field with the new amount due.
                    changeOddchangeAndMoney(NumberUtils.round2half_up(normalamount), et_all_discount);
                } else {
                    // Cleared field: amount due and change go to zero, and the empty
                    // discountPercent makes settle() stop with a toast until a value is typed
                    // again.
                    discountPercent="";
                    et_receivable.setText("0.00");
                    et_oddchange.setText("0.00");
                    realreceivable=0;
                }

            }
        });
        // Seeds ShoppingcartDisplay with a one-element list holding 0; onDestroyView later
        // replaces it with an empty list.
        List<Integer> temp = new ArrayList<>();
        temp.add(0);
        ShoppingcartDisplay.updatemoney(temp);


        // Results from mKeyBoardView land in whichever field editText names at the moment they
        // arrive, not the field that was focused when the keypad was loaded.
        mKeyBoardView = new KeyBoardView();
        mKeyBoardView.initView(getView(), new KeyBoardView.KeyBoardListerner() {
            @Override
            public void result(String content, boolean isClear) {
                // editText starts out null. It is set when a field gains focus or in the
                // main-thread setup, so a keyboard result while it is null is ignored.
                if (editText == null) {
                    return;
                }
                Log.e("settle", "keyboard" + editText.isEnabled() + ":::" + editText.hasSelection() + ":::" + editText.hasSelection());
                // Disabled fields ignore keypad results; in single mode that is every non-cash
                // field after the combine switch is turned off. A clear result with text selected
                // writes "0.00" and resyncs the keypad, and any other result replaces the field
                // with the keypad's content.
                if (editText.isEnabled()) {
                    if (isClear && editText.hasSelection()) {
                        editText.setText("0.00");
                        changekeyBoardContant(editText);
                    } else {
                        editText.setText(content);
                    }
                }
            }


        });


        // Remark editing goes through a dialog: its OK writes the text into et_remark and hides
        // the soft keyboard; the button below only opens it.
        mRemarkDialog = new EditRemarkDialog(context, new EditRemarkDialog.OnClickDialogListener() {
            @Override
            public void okBtn(String content) {
                et_remark.setText(content);
                KeyboardUtils.hideSoftInput(context);
            }
        });
        bt_editremark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRemarkDialog.show();
            }
        });
        // These watchers copy each field's text unchanged into ShoppingcartDisplay on every
        // change, programmatic setText included, so the display state tracks the form;
        // onDestroyView sets all of them back to "0.00".
        et_receivable.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setreceivable(s.toString());
            }
        });
        et_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcash(s.toString());
            }
        });
        et_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcard(s.toString());
            }
        });
        et_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcoupon(s.toString());
            }
        });
        et_customercard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setcustomercard(s.toString());
            }
        });
        et_alipay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setalipay(s.toString());
            }
        });
        et_wechatpay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setwechatpay(s.toString());
            }
        });

        // et_oddchange is mirrored too, so the change value computed by the shared watcher and by
        // changeOddchangeAndMoney also reaches ShoppingcartDisplay.
        et_oddchange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShoppingcartDisplay.setoddchange(s.toString());
            }
        });

        // Deferred setup: the io-thread side only waits for mActivity and emits once, then onNext
        // does all view wiring on the main thread. Anything in it that uses mActivity, such as
        // loading animations or casting to XActivity, relies on that wait.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // wait until the fragment is attached
                while (mActivity == null) {
                    Thread.sleep(10);
                }
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                        // Each print switch is restored from Hawk with true as the default, and
                        // its listener is attached after setChecked so restoring the state does
                        // not write it back.
                        boolean ifprint = Hawk.get("HAWK_KEY_SETTLE", true);
                        s_printreceipte.setChecked(ifprint);
                        s_printreceipte.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton csb, boolean isChecked) {
                                Hawk.put("HAWK_KEY_SETTLE", isChecked);
                            }
                        });
                        // The label print row shows only when the tag printer is enabled, the
                        // industry setting equals "1003" and ifshow3switch is true; the same test
                        // is repeated when a GetSettingEvent arrives.
                        if (App.getInstance().getPrinter_tagBean().isPrint_enabled()&& App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")&&ifshow3switch) {
                            ll_printlabel.setVisibility(View.VISIBLE);
                            s_printlabelaftersettle.setVisibility(View.VISIBLE);
                        }else{
                            ll_printlabel.setVisibility(View.GONE);
                            s_printlabelaftersettle.setVisibility(View.GONE);

                        }
                        boolean ifprintKitchenlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERSETTLE", true);
                        s_printlabelaftersettle.setChecked(ifprintKitchenlabel);
                        s_printlabelaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton csb, boolean isChecked) {
                                Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", isChecked);
                            }
                        });

                        // Same rule for the kitchen print row, using the kitchen printer's enabled
                        // flag instead of the tag printer's.
                        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled()&& App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")&&ifshow3switch) {
                            ll_printkitchen.setVisibility(View.VISIBLE);
                            s_printreceiptekitchenaftersettle.setVisibility(View.VISIBLE);                        }else{
                            ll_printkitchen.setVisibility(View.GONE);
                            s_printreceiptekitchenaftersettle.setVisibility(View.GONE);

                        }
                        boolean ifprintKitchen = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
                        s_printreceiptekitchenaftersettle.setChecked(ifprintKitchen);
                        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton csb, boolean isChecked) {
                                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", isChecked);
                            }
                        });

                        // Defaults the keypad target to et_cash so keys work before any field has
                        // reported focus.
                        editText = et_cash;
                        valueList = vkv_all.getValueList();

                        //hide default keyboard
                        if (!App.getInstance().isIfIntegratedmachine()) {
                            // Only the amount and discount fields lose the soft keyboard;
                            // et_remark is left out so the remark can still be typed with the
                            // system keyboard.
                            EditTextUtils.setNotShowSoftInputOnFocus(et_cash);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_card);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_coupon);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_customercard);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_alipay);
                            EditTextUtils.setNotShowSoftInputOnFocus(et_wechatpay);
                            //解决折扣框弹出系统键盘问题
                            EditTextUtils.setNotShowSoftInputOnFocus(et_all_discount);
                        }

                        // Every amount field's focus listener makes that field the keypad target,
                        // arms ifallselected so the next digit replaces the text, and loads the
                        // value into mKeyBoardView. Cash alone also sets the activity's
                        // ifclearetfocus to false; the keypad's back control sets it to true.
                        et_cash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    ((XActivity) mActivity).ifclearetfocus = false;
                                    editText = et_cash;
                                    ifallselected = true;
                                    changekeyBoardContant(et_cash);
                                }
                            }
                        });
                        et_card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_card;
                                    ifallselected = true;
                                    changekeyBoardContant(et_card);
                                }
                            }
                        });
                        et_coupon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_coupon;
                                    ifallselected = true;
                                    changekeyBoardContant(et_coupon);
                                }
                            }
                        });
                        et_customercard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_customercard;
                                    ifallselected = true;
                                    changekeyBoardContant(et_customercard);
                                }
                            }
                        });
                        et_alipay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_alipay;
                                    ifallselected = true;
                                    changekeyBoardContant(et_alipay);
                                }
                            }
                        });
                        et_wechatpay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    editText = et_wechatpay;
                                    ifallselected = true;
                                    changekeyBoardContant(et_wechatpay);
                                }
                            }
                        });
                        // Focusing the remark hides the keypad and nulls editText, so keypad
                        // presses are ignored until an amount field gets focus again.
                        et_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    vkv_all.startAnimation(exitAnim);
                                    vkv_all.setVisibility(View.GONE);
                                    editText = null;

                                }
                            }
                        });
                        // Both close controls, like the Escape key handlers below, leave through
                        // MainActivity.closeSecondWindow.
                        b_close.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                 (( MainActivity) mActivity).closeSecondWindow();
                            }
                        });
                        iv_close.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                (( MainActivity) mActivity).closeSecondWindow();
                            }
                        });
                        // Loaded here rather than earlier because mActivity is known to be set at
                        // this point.
                        enterAnim = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);

                        exitAnim = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_out);
                        vkv_all.getKeyBoardAdapter().setIfsettle(true);
                        // Grid clicks edit editText by position: 1 clears to "0.00"; 3 to 13
                        // except 12 append the entry's name, or replace the text when
                        // ifallselected; 12 appends its name only if the text has no "." yet and
                        // nothing is selected; 14 deletes the last character, or empties the field
                        // when all is selected. Positions 0 and 2 change nothing. Every edit
                        // passes through the field's watchers.
                        vkv_all.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (editText != null) {
                                    // After clearing, ifallselected stays true, so the next digit
                                    // replaces "0.00" rather than being appended to it.
                                    if (position == 1) {
                                        ifallselected = true;
                                        editText.setText("0.00");
                                    }
                                    // Example: field "12", ifallselected false, a key whose name
                                    // is "5" gives "125" with the cursor at the end; with
                                    // ifallselected true it gives "5".
                                    if (position < 14 && position != 12 && position > 2) {
                                        String str = "";
                                        if (ifallselected) {
                                            str = valueList.get(position).get("name");
                                        } else {
                                            str = editText.getText().toString().trim() + valueList.get(position).get("name");
                                        }
                                        editText.setText(str);
                                        Editable ea = editText.getText();
                                        editText.setSelection(ea.length());
                                        ifallselected = false;
                                    } else {
                                        if (position > 2) {
                                            String str = "";
                                            // Keeps at most one "." in the text; in the select-all
                                            // state this key does nothing.
                                            if (position == 12) {
                                                if (ifallselected) {
                                                } else {
                                                    str = editText.getText().toString().trim();
                                                    if (!str.contains(".")) {
                                                        str += valueList.get(position).get("name");
                                                        editText.setText(str);
                                                        Editable ea = editText.getText();
                                                        editText.setSelection(ea.length());
                                                    }
                                                }
                                            }
                                            // Example: "125" becomes "12"; an empty field is left
                                            // alone; in the select-all state the field is emptied
                                            // and the flag is cleared.
                                            if (position == 14) {
                                                if (ifallselected) {
                                                    editText.setText("");

                                                } else {
                                                    str = editText.getText().toString().trim();
                                                    if (str.length() > 0) {
                                                        str = str.substring(0, str.length() - 1);
                                                        editText.setText(str);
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
                        // Hiding the keypad does not clear editText, so the mKeyBoardView callback
                        // can still write into the last focused field.
                        vkv_all.getLayoutBack().setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                vkv_all.startAnimation(exitAnim);
                                vkv_all.setVisibility(View.GONE);
                                ((XActivity) mActivity).ifclearetfocus = true;
                            }
                        });

                        // Payment methods appear in a three-column grid. Much of this class
                        // indexes the adapter list by fixed numbers (3 for BALANCE, 4 for ALIPAY,
                        // 5 for WEIXIN_1, and 0 to 5 in the combined fallback), which assumes the
                        // list order CASH, CARD, COUPON, BALANCE, ALIPAY, WEIXIN_1.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                        rv_payment.setLayoutManager(gridLayoutManager);
                        paymentAdapter = new PaymentAdapter(context, SettleFragment.this);
                        rv_payment.setAdapter(paymentAdapter);

                        // Strips the configured currency prefix, or a leading "￥" when no currency
                        // is set. Example: currency "$" and text "$12.50" give "12.50"; text
                        // without the prefix is kept whole.
                        String amount = ((MainActivity) context).getSubTotalAmount().getText().toString();
                        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
                        if (!TextUtils.isEmpty(currency)) {
                            if (amount.startsWith(currency)) {
                                amount = amount.substring(currency.length(), amount.length());
                            }
                        } else {
                            if (amount.startsWith("￥")) {
                                amount = amount.substring(1, amount.length());
                            }
                        }
                        // The tag is expected to hold a Double, which the cast unboxes; with no
                        // tag the amount due is 0. defTotal keeps the displayed text while
                        // realreceivable is this tag value after roundsubtotal_all, so the two can
                        // differ.
                        if (((MainActivity) context).getSubTotalAmount().getTag() == null) {
                            realreceivable = 0;
                        } else {
                            realreceivable = Double.valueOf(NumberUtils.roundsubtotal_all((double) ((MainActivity) context).getSubTotalAmount().getTag()));
                        }
                        et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                        defTotal = amount;
                        defPercent = "100";
                        // Sends the amount due to getGuestShow's total; each payment-row switch
                        // below repeats this after resetting et_receivable.
                        MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                        // These prefills run before the shared amount watcher is attached, so they
                        // reach only the ShoppingcartDisplay mirrors and do not compute change.
                        et_card.setText(NumberUtils.round2half_up(realreceivable));
                        et_coupon.setText(NumberUtils.round2half_up("0"));
                        et_customercard.setText(NumberUtils.round2half_up(realreceivable));
                        et_alipay.setText(NumberUtils.round2half_up(realreceivable));
                        et_wechatpay.setText(NumberUtils.round2half_up(realreceivable));
                        // Customer labels are filled only when a customer is already chosen; the
                        // RefreshCustomerEvent handler refreshes them later.
                        if (App.getInstance().getCustomer() != null) {
                            tv_customernameandcode.setText(App.getInstance().getCustomer().getCustomer_name() + "\n" + App.getInstance().getCustomer().getCustomer_code());
                            tv_customerbalance.setText(StringUtils.getString(R.string.customerbalance_simple)+"\n"+NumberUtils.round2half_up(App.getInstance().getCustomer().getBalance()));
                            tv_customerpoint.setText(StringUtils.getString(R.string.customerpoint_simple)+"\n"+NumberUtils.roundCustomerPointhalf_up(Double.valueOf(App.getInstance().getCustomer().getPoint())));

                        }
                        // A click on a payment method. In single mode it shows only that method's
                        // row, refills its field and et_receivable from realreceivable, and moves
                        // focus and the keypad there. In combined mode it re-enables the non-cash
                        // fields, hides the row of lastclicked, shows the clicked row starting at
                        // "0.00", and shows the quick-cash buttons only when some checked method
                        // is CASH.
                        paymentAdapter.setOnItemClickListener(new PaymentAdapter.OnItemClickListener() {
                            @Override
                            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {

                                if (!paymentAdapter.isIfcombinepay()) {

                                    switch (paymentAdapter.getList().get(position)) {
                                        // Cash keeps whatever was typed in et_cash, while card,
                                        // coupon, balance, alipay and wechat are refilled with the
                                        // full amount due; the quick-cash buttons become visible
                                        // only in this case.
                                        case "CASH":
                                            ll_cash.setVisibility(View.VISIBLE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);
                                            EditTextUtils.requestFocus(et_cash);
                                            et_cash.selectAll();
                                            ll_quickcashpayment.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            changekeyBoardContant(et_cash);
                                            break;
                                        // INVISIBLE rather than GONE hides the quick-cash buttons
                                        // while keeping their space, so the layout does not shift
                                        // between methods.
                                        case "CARD":
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.VISIBLE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_card.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_card.selectAll();
                                            changekeyBoardContant(et_card);

                                            break;
                                        // Coupon also resets the change to "0.00"; in single mode
                                        // the shared watcher only ever sets change to "0.00" for a
                                        // coupon.
                                        case "COUPON":
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.VISIBLE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);
                                            EditTextUtils.requestFocus(et_coupon);
                                            et_coupon.selectAll();
                                            et_oddchange.setText("0.00");
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_coupon.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_coupon.selectAll();
                                            changekeyBoardContant(et_coupon);

                                            break;
                                        // BALANCE is the only method that also shows ll_customer,
                                        // the customer summary; settle() treats a visible
                                        // ll_customercard as the signal that the customer flow is
                                        // needed.
                                        case "BALANCE":
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.VISIBLE);
                                            ll_customer.setVisibility(View.VISIBLE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.GONE);
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_customercard.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_customercard.selectAll();
                                            changekeyBoardContant(et_customercard);
                                            break;
                                        // ALIPAY and ALIPAY_1 both open the same alipay row here.
                                        case "ALIPAY":
                                        case "ALIPAY_1":
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.VISIBLE);
                                            ll_wechatpay.setVisibility(View.GONE);
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_alipay.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_alipay.selectAll();
                                            changekeyBoardContant(et_alipay);
                                            break;
                                        case "WEIXIN_1":
                                            ll_cash.setVisibility(View.GONE);
                                            ll_card.setVisibility(View.GONE);
                                            ll_coupon.setVisibility(View.GONE);
                                            ll_customercard.setVisibility(View.GONE);
                                            ll_customer.setVisibility(View.GONE);
                                            ll_alipay.setVisibility(View.GONE);
                                            ll_wechatpay.setVisibility(View.VISIBLE);
                                            ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            et_wechatpay.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            et_wechatpay.selectAll();
                                            changekeyBoardContant(et_wechatpay);
                                            break;
                                    }
                                } else {
                                    // Turning combined pay off disables the non-cash fields and
                                    // sets TYPE_NULL; these lines undo that so both chosen methods
                                    // can be typed into.
                                    et_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_customercard.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_alipay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_wechatpay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    et_card.setEnabled(true);
                                    et_customercard.setEnabled(true);
                                    et_alipay.setEnabled(true);
                                    et_wechatpay.setEnabled(true);
                                    et_card.setSelectAllOnFocus(true);
                                    et_customercard.setSelectAllOnFocus(true);
                                    et_alipay.setSelectAllOnFocus(true);
                                    et_wechatpay.setSelectAllOnFocus(true);

                                    // Removes the row of the method recorded by setLastClicked
                                    // before showing the new one.
                                    if (lastclicked != -1) {
                                        switch (paymentAdapter.getList().get(lastclicked)) {
                                            case "CASH":
                                                ll_cash.setVisibility(View.GONE);

                                                break;
                                            case "CARD":
                                                ll_card.setVisibility(View.GONE);

                                                break;
                                            case "COUPON":
                                                ll_coupon.setVisibility(View.GONE);

                                                break;
                                            case "BALANCE":
                                                ll_customercard.setVisibility(View.GONE);
                                                ll_customer.setVisibility(View.GONE);
                                                break;
                                            case "ALIPAY":
                                                ll_alipay.setVisibility(View.GONE);

                                                break;
                                            case "WEIXIN_1":
                                                ll_wechatpay.setVisibility(View.GONE);

                                                break;
                                        }

                                    }
                                    // The new method's field starts at "0.00", selected, so the
                                    // cashier types only the part this method covers. Setting the
                                    // text runs the shared watcher, whose two-method branch may
                                    // recompute the other field.
                                    switch (paymentAdapter.getList().get(position)) {
                                        case "CASH":
                                            EditTextUtils.requestFocus(et_cash);
                                            et_cash.setText("0.00");

                                            changekeyBoardContant(et_cash);
                                            et_cash.selectAll();
                                            ll_cash.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "CARD":
                                            EditTextUtils.requestFocus(et_card);
                                            et_card.setText("0.00");

                                            changekeyBoardContant(et_card);
                                            et_card.selectAll();
                                            ll_card.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "COUPON":
                                            EditTextUtils.requestFocus(et_coupon);
                                            et_coupon.setText("0.00");

                                            changekeyBoardContant(et_coupon);
                                            et_coupon.selectAll();
                                            ll_coupon.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "BALANCE":

                                            EditTextUtils.requestFocus(et_customercard);
                                            et_customercard.setText("0.00");

                                            changekeyBoardContant(et_customercard);
                                            et_customercard.selectAll();
                                            ll_customercard.setVisibility(View.VISIBLE);
                                            ll_customer.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "ALIPAY":
                                            EditTextUtils.requestFocus(et_alipay);
                                            et_alipay.setText("0.00");

                                            changekeyBoardContant(et_alipay);
                                            et_alipay.selectAll();
                                            ll_alipay.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                        case "WEIXIN_1":
                                            EditTextUtils.requestFocus(et_wechatpay);
                                            et_wechatpay.setText("0.00");

                                            changekeyBoardContant(et_wechatpay);
                                            et_wechatpay.selectAll();
                                            ll_wechatpay.setVisibility(View.VISIBLE);
                                            et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                            MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                            break;
                                    }
                                    // The quick-cash buttons show whenever CASH is among the
                                    // checked methods, whichever method was clicked last.
                                    boolean ifdisplay = false;
                                    for (int j = 0; j < paymentAdapter.getCheckedrecords().size(); j++) {
                                        if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("CASH")) {
                                            ifdisplay = true;
                                        }
                                    }
                                    if (ifdisplay) {
                                        ll_quickcashpayment.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    }
                                }

                            }

                        });
                        // Checkout. lightcateringmode 1 and 2 clear DesknoVars.ifdeskoccupied
                        // before settle(). In mode 3, a visible balance row settles straight away
                        // with the flag unchanged; otherwise getIfdefaultoccupy 1 sets the flag
                        // and settles, and 0 opens IfdeskoccupiedaftersettlePopupWindow without
                        // calling settle() here. Any other mode or value does nothing.
                        b_checkout.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {

                                if(Api.lightcateringmode==1||Api.lightcateringmode==2){
                                    DesknoVars.ifdeskoccupied=0;
                                    settle();
                                }else{
                                    if(Api.lightcateringmode==3){
                                        if (ll_customercard.getVisibility() == View.VISIBLE) {
                                            settle();


                                        }else {
                                            if (App.getInstance().getSceneBean().getIfdefaultoccupy()==1){
                                            DesknoVars.ifdeskoccupied=1;
                                            settle();
                                        }else if(App.getInstance().getSceneBean().getIfdefaultoccupy()==0){
                                            new IfdeskoccupiedaftersettlePopupWindow(context, MainActivity.getInstance(),null, null, null, null,null,null,null,null,false).showPopupWindow();

                                       }}

                                    }

                                }

                            }
                        });
                        // Turning the switch on only flips the adapter flag. Turning it off resets
                        // the form for one method: cash gets realreceivable, card, balance, alipay
                        // and wechat get the amount due text, coupon and change get "0.00", and
                        // the non-cash fields are made read-only. changeOddchangeAndMoney reads
                        // this switch while the rest reads the adapter flag, so the two must stay
                        // in step.
                        sb_combinepay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    paymentAdapter.setIfcombinepay(true);
                                } else {
                                    paymentAdapter.setIfcombinepay(false);
                                    // With selection index 0 the amount due and its display are
                                    // refreshed first, so the amounts copied below from
                                    // et_receivable match realreceivable.
                                    if (paymentAdapter.getSelected() == 0) {
                                        et_receivable.setText(NumberUtils.round2half_up(realreceivable));

                                        MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    }
                                    // These setText calls fire the shared watcher, which now runs
                                    // its single-method branch because the adapter flag was
                                    // cleared above.
                                    et_cash.setText(""+NumberUtils.round2half_up(realreceivable));
                                    et_card.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_coupon.setText("0.00");
                                    et_customercard.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_alipay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_wechatpay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));
                                    et_oddchange.setText("0.00");
                                    // Read-only in single mode: TYPE_NULL, disabled, and no
                                    // select-all on focus; the keypad callback skips disabled
                                    // fields too.
                                    et_card.setInputType(InputType.TYPE_NULL);
                                    et_customercard.setInputType(InputType.TYPE_NULL);
                                    et_alipay.setInputType(InputType.TYPE_NULL);
                                    et_wechatpay.setInputType(InputType.TYPE_NULL);

                                    et_card.setEnabled(false);
                                    et_customercard.setEnabled(false);
                                    et_alipay.setEnabled(false);
                                    et_wechatpay.setEnabled(false);
                                    et_card.setSelectAllOnFocus(false);
                                    et_customercard.setSelectAllOnFocus(false);
                                    et_alipay.setSelectAllOnFocus(false);
                                    et_wechatpay.setSelectAllOnFocus(false);
                                }
                            }
                        });
                        // Shared by all six amount fields and attached only after the prefills, so
                        // s is the text of whichever field changed. Combined mode with one checked
                        // method checks that method alone, with two checked methods balances them
                        // against each other, and with none or more than two does nothing; single
                        // mode only updates the change.
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // A lone "." is skipped because the branches below parse the text
                                // as a number.
                                if (".".equals(s.toString())) {
                                    return;
                                }
                                if (paymentAdapter.isIfcombinepay()) {
                                    List<Integer> checked = paymentAdapter.getCheckedrecords();
                                    if (checked.size() == 1) {
                                        // Uses getSelected for the method. Cash: change is cash
                                        // minus amount due, never shown below zero. Card, balance,
                                        // alipay and wechat: an amount above the amount due opens
                                        // a tip dialog and stops, leaving the typed value in
                                        // place.
                                        switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                                            case "CASH":
                                                if (TextUtils.isEmpty(s.toString())) {
                                                    et_oddchange.setText("0.00");
                                                } else {
                                                    // Example: due "30.00", cash "50" gives change
                                                    // "20.00"; cash "20" gives −10, whose sign bit makes
                                                    // the bit-pattern test below negative, so change
                                                    // shows "0.00".
                                                    double countmoney_cash = CalculationUtils.sub(Double.valueOf(et_cash.getText().toString()), Double.valueOf(et_receivable.getText().toString()));
                                                    String substr = "0.00";
                                                    if (Double.doubleToLongBits(countmoney_cash) < 0) {
                                                        //当输入框金额少于应收金额时
                                                        et_oddchange.setText("0.00");
                                                    } else {
                                                        substr = "" + NumberUtils.round2half_up(countmoney_cash);
                                                        et_oddchange.setText(substr);
                                                    }
                                                }
                                                break;
                                            case "COUPON":
                                                break;
                                            // Comparing doubleToLongBits values orders two
                                            // non-negative doubles the same way as comparing the
                                            // numbers, since their bit patterns sort in value
                                            // order.
                                            case "CARD":
                                                double countmoney_card = Double.valueOf(et_card.getText().toString());
                                                if (Double.doubleToLongBits(countmoney_card) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    //当输入框金额大于应收金额时
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_cardcannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                            case "BALANCE":
                                                double countmoney_customercard = Double.valueOf(et_customercard.getText().toString());
                                                if (Double.doubleToLongBits(countmoney_customercard) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    //当输入框金额大于应收金额时
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_customercardcannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                            case "ALIPAY":
                                                double countmoney_ali = Double.valueOf(et_alipay.getText().toString());
                                                if (Double.doubleToLongBits(countmoney_ali) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    //当输入框金额大于应收金额时
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_alipaycannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                            case "WEIXIN_1":
                                                double countmoney_wechat = Double.valueOf(et_wechatpay.getText().toString());
                                                if (Double.doubleToLongBits(countmoney_wechat) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                    //当输入框金额大于应收金额时
                                                    DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_wechatpaycannotbegreaterthan), et_receivable.getText().toString()));
                                                    return;
                                                }
                                                break;
                                        }
                                    } else if (checked.size() == 2) {
                                        // Finds the field being edited: the focused amount field
                                        // first, else the second checked record's index.
                                        // perfectedittext is that field and lastpayment its method
                                        // name; the other checked method becomes formerpayment
                                        // below.
                                        EditText perfectedittext;
                                        String lastpayment = null;
                                        if (et_cash.isFocused()) {
                                            perfectedittext = et_cash;
                                            lastpayment = "CASH";
                                        } else if (et_card.isFocused()) {
                                            perfectedittext = et_card;
                                            lastpayment = "CARD";
                                        } else if (et_coupon.isFocused()) {
                                            perfectedittext = et_coupon;
                                            lastpayment = "COUPON";
                                        } else if (et_customercard.isFocused()) {
                                            perfectedittext = et_customercard;
                                            lastpayment = "BALANCE";
                                        } else if (et_alipay.isFocused()) {
                                            perfectedittext = et_alipay;
                                            lastpayment = "ALIPAY";
                                        } else if (et_wechatpay.isFocused()) {
                                            perfectedittext = et_wechatpay;
                                            lastpayment = "WEIXIN_1";
                                        } else {
                                            perfectedittext = null;
                                        }
                                        // Fallback when no amount field has focus, for example
                                        // after focus moved to the remark: the second checked
                                        // index picks the field, 0 for cash through 5 for wechat.
                                        // An index outside 0 to 5 leaves lastpayment null.
                                        if (lastpayment == null) {
                                            if (checked.get(1) == 0) {
                                                perfectedittext = et_cash;
                                                lastpayment = "CASH";
                                            } else {
                                                if (checked.get(1) == 1) {
                                                    perfectedittext = et_card;
                                                    lastpayment = "CARD";
                                                } else {
                                                    if (checked.get(1) == 2) {
                                                        perfectedittext = et_coupon;
                                                        lastpayment = "COUPON";
                                                    } else {
                                                        if (checked.get(1) == 3) {
                                                            perfectedittext = et_customercard;
                                                            lastpayment = "BALANCE";
                                                        } else {
                                                            if (checked.get(1) == 4) {
                                                                perfectedittext = et_alipay;
                                                                lastpayment = "ALIPAY";
                                                            } else {
                                                                if (checked.get(1) == 5) {
                                                                    perfectedittext = et_wechatpay;
                                                                    lastpayment = "WEIXIN_1";
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                        // An emptied field is reset to "0.00" and selected, with
                                        // change "0.00"; the setText runs this watcher again with
                                        // "0.00".
                                        if (TextUtils.isEmpty(s.toString())) {
                                            et_oddchange.setText("0.00");
                                            EditTextUtils.requestFocus(perfectedittext);
                                            perfectedittext.setText("0.00");

                                            perfectedittext.selectAll();
                                        } else {

                                            // When the edited method is card, balance, alipay or
                                            // wechat and exceeds the amount due, a tip dialog
                                            // shows, the field is clamped to the amount due and
                                            // the keypad resynced; the clamping setText reruns
                                            // this watcher with the clamped value. Cash and coupon
                                            // are not clamped here.
                                            switch (lastpayment) {
                                                case "CASH":
                                                    break;
                                                case "CARD":
                                                    double countmoney_card = Double.valueOf(et_card.getText().toString());
                                                    if (Double.doubleToLongBits(countmoney_card) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                        DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_cardcannotbegreaterthan), et_receivable.getText().toString()));

                                                        et_card.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));

                                                        changekeyBoardContant(et_card);
                                                        return;
                                                    }


                                                    break;
                                                case "COUPON":
                                                    break;
                                                case "BALANCE":
                                                    double countmoney_customercard = Double.valueOf(et_customercard.getText().toString());
                                                    if (Double.doubleToLongBits(countmoney_customercard) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                        DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_customercardcannotbegreaterthan), et_receivable.getText().toString()));

                                                        et_customercard.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));

                                                        changekeyBoardContant(et_customercard);
                                                        return;
                                                    }
                                                    break;
                                                case "ALIPAY":
                                                    double countmoney_ali = Double.valueOf(et_alipay.getText().toString());
                                                    if (Double.doubleToLongBits(countmoney_ali) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                        DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_alipaycannotbegreaterthan), et_receivable.getText().toString()));

                                                        et_alipay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));

                                                        changekeyBoardContant(et_alipay);
                                                        return;
                                                    }
                                                    break;
                                                case "WEIXIN_1":
                                                    double countmoney_wechat = Double.valueOf(et_wechatpay.getText().toString());
                                                    if (Double.doubleToLongBits(countmoney_wechat) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                        DialogUtils.showTextDialog(context, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.settle_tip_wechatpaycannotbegreaterthan), et_receivable.getText().toString()));

                                                        et_wechatpay.setText(NumberUtils.round2half_up(et_receivable.getText().toString()));

                                                        changekeyBoardContant(et_wechatpay);
                                                        return;
                                                    }
                                                    break;
                                            }
                                                // Overshoot of the edited amount over the amount
                                                // due, used when cash is edited; e.g. cash 80
                                                // against 100 due gives −20.
                                                double countmoney_perfect = CalculationUtils.sub(Double.valueOf(s.toString()), Double.valueOf(et_receivable.getText().toString()));
                                                List<String> paymentlist = paymentAdapter.getList();
                                                // Of the two checked methods, the one whose name
                                                // differs from lastpayment becomes formerpayment; if
                                                // both differ, the second wins.
                                                String formerpayment = null;
                                                for (int i = 0; i < 2; i++) {
                                                    if (!paymentlist.get(paymentAdapter.getCheckedrecords().get(i)).equals(lastpayment)) {
                                                        formerpayment = paymentlist.get(paymentAdapter.getCheckedrecords().get(i));
                                                    }
                                                }
                                                EditText formertext = null;
                                                // Balances the other method. If it is cash, change =
                                                // edited + cash − due, floored at 0. If cash is
                                                // being edited, change = (cash − due) + other
                                                // amount, floored at 0, and the other field is left
                                                // alone. If neither is cash, the other field is set
                                                // to due − edited and change to "0.00". Example: due
                                                // 100, card edited to 30, other alipay: alipay
                                                // becomes "70.00"; cash edited to 80 with card 30:
                                                // change "10.00".
                                                switch (formerpayment) {
                                                    case "CASH":
                                                        formertext = et_cash;
                                                        // Detaching this watcher while the other field is
                                                        // touched stops that setText from re-entering the
                                                        // balancing logic; the ShoppingcartDisplay mirror on
                                                        // that field stays attached and still sees the new
                                                        // value. Each case re-attaches it before its break.
                                                        formertext.removeTextChangedListener(this);
                                                        double countmoney_cash = CalculationUtils.sub(CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString()), Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString())), Double.valueOf(et_receivable.getText().toString()));
                                                        if (Double.doubleToLongBits(countmoney_cash) < 0) {
                                                            countmoney_cash = 0;

                                                        }
                                                        et_oddchange.setText("" + NumberUtils.round2half_up(countmoney_cash));
                                                        formertext.addTextChangedListener(this);
                                                        break;
                                                    // The card, coupon, balance, alipay and wechat cases
                                                    // below differ only in the field they use.
                                                    case "CARD":
                                                        formertext = et_card;
                                                        formertext.removeTextChangedListener(this);
                                                        if (lastpayment.equals("CASH")) {
                                                            double countmoney = CalculationUtils.add(countmoney_perfect, Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()));
                                                            if (Double.doubleToLongBits(countmoney) < 0) {
                                                                countmoney = 0;
                                                            }
                                                            et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));
                                                        } else {
                                                            // Neither method is cash: the remainder goes into
                                                            // this field so the two fields add up to the amount
                                                            // due, and no change is owed.
                                                            formertext.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString())))+"");
                                                            et_oddchange.setText("0.00");
                                                        }
                                                        formertext.addTextChangedListener(this);
                                                        break;
                                                    case "COUPON":
                                                        formertext = et_coupon;
                                                        formertext.removeTextChangedListener(this);
                                                        if (lastpayment.equals("CASH")) {
                                                            double countmoney = CalculationUtils.add(countmoney_perfect, Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()));
                                                            if (Double.doubleToLongBits(countmoney) < 0) {
                                                                countmoney = 0;
                                                            }
                                                            et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));
                                                        } else {
                                                            formertext.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString()))) + "");
                                                            et_oddchange.setText("0.00");
                                                        }
                                                        formertext.addTextChangedListener(this);
                                                        break;
                                                    case "BALANCE":
                                                        formertext = et_customercard;
                                                        formertext.removeTextChangedListener(this);
                                                        if (lastpayment.equals("CASH")) {
                                                            double countmoney = CalculationUtils.add(countmoney_perfect, Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()));
                                                            if (Double.doubleToLongBits(countmoney) < 0) {
                                                                countmoney = 0;
                                                            }
                                                            et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));
                                                        } else {
                                                            formertext.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString()))) + "");
                                                            et_oddchange.setText("0.00");
                                                        }
                                                        formertext.addTextChangedListener(this);
                                                        break;
                                                    case "ALIPAY":
                                                        formertext = et_alipay;
                                                        formertext.removeTextChangedListener(this);
                                                        if (lastpayment.equals("CASH")) {
                                                            double countmoney = CalculationUtils.add(countmoney_perfect, Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()));
                                                            if (Double.doubleToLongBits(countmoney) < 0) {
                                                                countmoney = 0;
                                                            }
                                                            et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));
                                                        } else {
                                                            formertext.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString()))) + "");
                                                            et_oddchange.setText("0.00");
                                                        }
                                                        formertext.addTextChangedListener(this);
                                                        break;
                                                    case "WEIXIN_1":
                                                       formertext = et_wechatpay;
                                                       formertext.removeTextChangedListener(this);
                                                       if (lastpayment.equals("CASH")) {
                                                           double countmoney = CalculationUtils.add(countmoney_perfect,
                                                                   Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()));
                                                           if (Double.doubleToLongBits(countmoney) < 0) {
                                                               countmoney = 0;
                                                           }
                                                           et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));
                                                       } else {
                                                           formertext.setText(NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(et_receivable.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString()))) + "");
                                                           et_oddchange.setText("0.00");
                                                       }
                                                       formertext.addTextChangedListener(this);
                                                       break;
                                                }

                                                // Runs when the edited method is not cash. If it
                                                // exceeds the amount due (possible for coupon, which
                                                // is not clamped above), change is "0.00" when the
                                                // other field is zero, or the whole cash amount when
                                                // the other method is cash, and the method returns
                                                // without refocusing. Otherwise, with cash as the
                                                // other method, change = cash + edited − due,
                                                // floored at 0. Example: due 100, coupon 120, cash
                                                // 50 gives change "50.00".
                                                if (lastpayment.equals("COUPON") || lastpayment.equals("CARD") | lastpayment.equals("BALANCE") || lastpayment.equals("ALIPAY") || lastpayment.equals("WEIXIN_1")) {
                                                    if (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {


                                                        if (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString())) == 0) {
                                                            et_oddchange.setText("0.00");
                                                        } else {
                                                            if (formerpayment.equals("CASH")) {
                                                                et_oddchange.setText(NumberUtils.round2half_up(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()));

                                                            }
                                                        }

                                                        return;
                                                    } else {
                                                        if (formerpayment.equals("CASH")) {
                                                            double countmoney = CalculationUtils.sub(CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString())), Double.valueOf(et_receivable.getText().toString()));
                                                            if (Double.doubleToLongBits(countmoney) < 0) {
                                                                et_oddchange.setText("0.00");

                                                            } else {
                                                                et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));

                                                            }
                                                        }
                                                    }
                                                }
                                                // Runs when cash is edited. If the other amount
                                                // alone exceeds the amount due, the whole cash
                                                // amount is change; else change = other + cash −
                                                // due, floored at 0. Example: due 100, card 40, cash
                                                // 70 gives "10.00"; card 120, cash 30 gives "30.00".
                                                if (lastpayment.equals("CASH")) {
                                                    if (Double.doubleToLongBits(Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString())) > Double.doubleToLongBits(Double.valueOf(et_receivable.getText().toString()))) {
                                                        et_oddchange.setText(NumberUtils.round2half_up(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString()));
                                                    } else {
                                                        double countmoney = CalculationUtils.sub(CalculationUtils.add(Double.valueOf(TextUtils.isEmpty(formertext.getText().toString()) ? "0" : formertext.getText().toString()), Double.valueOf(TextUtils.isEmpty(perfectedittext.getText().toString()) ? "0" : perfectedittext.getText().toString())), Double.valueOf(et_receivable.getText().toString()));
                                                        if (Double.doubleToLongBits(countmoney) < 0) {
                                                            et_oddchange.setText("0.00");

                                                        } else {
                                                            et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));

                                                        }
                                                    }
                                                }

                                                // Refocuses and selects the edited field so the next
                                                // key press replaces its value.
                                                EditTextUtils.requestFocus(perfectedittext);
                                                perfectedittext.selectAll();
                                        }
                                    }
                                } else {
                                    // Single mode: cash updates change as cash − due, floored at
                                    // "0.00"; coupon sets change to "0.00"; other methods change
                                    // nothing here, since their fields are read-only and prefilled
                                    // with the amount due.
                                    switch (paymentAdapter.getList().get(paymentAdapter.getSelected())) {
                                        case "CASH":
                                            if (TextUtils.isEmpty(s.toString())) {
                                                et_oddchange.setText("0.00");

                                            } else {
                                                double countmoney = CalculationUtils.sub(Double.valueOf(et_cash.getText().toString()), Double.valueOf(et_receivable.getText().toString()));
                                                if (Double.doubleToLongBits(countmoney) < 0) {
                                                    //当输入框金额少于应收金额时
                                                    et_oddchange.setText("0.00");
                                                } else {
                                                    et_oddchange.setText("" + NumberUtils.round2half_up(countmoney));
                                                }
                                            }
                                            break;
                                        case "COUPON":

                                            et_oddchange.setText("0.00");

                                            break;
                                        case "CARD":

                                            break;
                                        case "BALANCE":

                                            break;
                                        case "ALIPAY":

                                            break;
                                        case "WEIXIN_1":

                                            break;
                                    }
                                }

                            }
                        };
                        // Each quick-cash button copies its own label into et_cash and resyncs the
                        // keypad; the shared watcher then recomputes change.
                        b_pay10.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay10.getText().toString());
                                changekeyBoardContant(et_cash);
                            }
                        });
                        b_pay20.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay20.getText().toString());
                                changekeyBoardContant(et_cash);
                            }
                        });
                        b_pay50.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay50.getText().toString());
                                changekeyBoardContant(et_cash);
                            }
                        });
                        b_pay100.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                et_cash.setText(b_pay100.getText().toString());
                                changekeyBoardContant(et_cash);
                            }
                        });
                        // Only the first button's label is computed: the next whole hundred above
                        // the amount due. Example: 235.40 / 100 = 2.354, truncated to 2, plus 1 =
                        // 3, label "300.00"; exactly 200 gives 3 as well, so "300.00". The other
                        // three keep their layout labels.
                        int sessions = (int) CalculationUtils.div(realreceivable, 100) + 1;
                        b_pay10.setText(NumberUtils.round2half_up(CalculationUtils.mul(100, sessions)));

                        // Attaching the watcher only now means the et_cash prefill just after it
                        // is the first edit that computes change.
                        et_cash.addTextChangedListener(textWatcher);
                        et_card.addTextChangedListener(textWatcher);
                        et_coupon.addTextChangedListener(textWatcher);
                        et_customercard.addTextChangedListener(textWatcher);
                        et_alipay.addTextChangedListener(textWatcher);
                        et_wechatpay.addTextChangedListener(textWatcher);
                        // Selection index 0 is set before the default payment is read, so a
                        // default that matches no case still leaves cash selected.
                        et_cash.setText(""+NumberUtils.round2half_up(realreceivable));
                        paymentAdapter.setSelection(0);
                        ((XActivity) mActivity).ifclearetfocus = false;
                        EditTextUtils.requestFocus(et_cash);
                        et_cash.selectAll();
                        // The configured default payment picks the adapter index, e.g. "CARD"
                        // selects 1 and "COUPON" selects 2.
                        String defaultpayment = App.getInstance().getGetSettingModel().getData().getDefault_payment();
                        int index = 0;
                        switch (defaultpayment) {

                            case "CASH":
                                index = 0;
                                paymentAdapter.setSelection(0);

                                break;
                            case "CARD":
                                index = 1;
                                paymentAdapter.setSelection(1);

                                break;
                            case "COUPON":
                                index = 2;
                                paymentAdapter.setSelection(2);

                                break;
                            // BALANCE, ALIPAY, ALIPAY_1 and WEIXIN_1 need the network; offline
                            // they fall back to cash at index 0, matching the offline refusal in
                            // settle().
                            case "BALANCE":
                                if (XApi.ifusenetwork) {
                                    index = 3;
                                    paymentAdapter.setSelection(3);

                                } else {
                                    index = 0;
                                    paymentAdapter.setSelection(0);
                                }
                                break;
                            case "ALIPAY":
                            case "ALIPAY_1":
                                if (XApi.ifusenetwork) {
                                    index = 4;
                                    paymentAdapter.setSelection(4);

                                } else {
                                    index = 0;
                                    paymentAdapter.setSelection(0);
                                }
                                break;
                            case "WEIXIN_1":
                                if (XApi.ifusenetwork) {
                                    index = 5;
                                    paymentAdapter.setSelection(5);
                                } else {
                                    index = 0;
                                    paymentAdapter.setSelection(0);

                                }

                                break;
                        }
                        // After the adapter's own click, the block below lays out rows for index
                        // directly. Single mode mirrors the click listener but without refilling
                        // the non-cash fields or resyncing the keypad; combined mode mirrors it
                        // and then re-enables the non-cash fields.
                        paymentAdapter.performitemclick(index);

                        // isIfcombinepay is read after performitemclick, so the layout below
                        // follows the adapter's mode at that moment.
                        if(!paymentAdapter.isIfcombinepay()){
                            switch (paymentAdapter.getList().get(index)) {
                                case "CASH":
                                    ll_cash.setVisibility(View.VISIBLE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    EditTextUtils.requestFocus(et_cash);
                                    et_cash.selectAll();
                                    ll_quickcashpayment.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "CARD":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.VISIBLE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "COUPON":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    EditTextUtils.requestFocus(et_coupon);
                                    et_coupon.selectAll();
                                    et_oddchange.setText("0.00");
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "BALANCE":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.VISIBLE);
                                    ll_customer.setVisibility(View.VISIBLE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "ALIPAY":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.VISIBLE);
                                    ll_wechatpay.setVisibility(View.GONE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "WEIXIN_1":
                                    ll_cash.setVisibility(View.GONE);
                                    ll_card.setVisibility(View.GONE);
                                    ll_coupon.setVisibility(View.GONE);
                                    ll_customercard.setVisibility(View.GONE);
                                    ll_customer.setVisibility(View.GONE);
                                    ll_alipay.setVisibility(View.GONE);
                                    ll_wechatpay.setVisibility(View.VISIBLE);
                                    ll_quickcashpayment.setVisibility(View.INVISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                            }
                        }else{
                            if (lastclicked != -1) {
                                switch (paymentAdapter.getList().get(lastclicked)) {
                                    case "CASH":
                                        ll_cash.setVisibility(View.GONE);

                                        break;
                                    case "CARD":
                                        ll_card.setVisibility(View.GONE);

                                        break;
                                    case "COUPON":
                                        ll_coupon.setVisibility(View.GONE);

                                        break;
                                    case "BALANCE":
                                        ll_customercard.setVisibility(View.GONE);
                                        ll_customer.setVisibility(View.GONE);
                                        break;
                                    case "ALIPAY":
                                        ll_alipay.setVisibility(View.GONE);

                                        break;
                                    case "WEIXIN_1":
                                        ll_wechatpay.setVisibility(View.GONE);

                                        break;
                                }

                            }
                            // Combined mode starts the default method at "0.00", selected, the
                            // same way a combined click does.
                            switch (paymentAdapter.getList().get(index)) {
                                case "CASH":
                                    EditTextUtils.requestFocus(et_cash);
                                    et_cash.setText("0.00");
                                    et_cash.selectAll();
                                    ll_cash.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "CARD":
                                    EditTextUtils.requestFocus(et_card);
                                    et_card.setText("0.00");
                                    et_card.selectAll();
                                    ll_card.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "COUPON":
                                    EditTextUtils.requestFocus(et_coupon);
                                    et_coupon.setText("0.00");
                                    et_coupon.selectAll();
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "BALANCE":
                                    EditTextUtils.requestFocus(et_customercard);
                                    et_customercard.setText("0.00");
                                    et_customercard.selectAll();

                                    ll_customercard.setVisibility(View.VISIBLE);
                                    ll_customer.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "ALIPAY":
                                    EditTextUtils.requestFocus(et_alipay);
                                    et_alipay.setText("0.00");
                                    et_alipay.selectAll();
                                    ll_alipay.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                                case "WEIXIN_1":
                                    EditTextUtils.requestFocus(et_wechatpay);
                                    et_wechatpay.setText("0.00");
                                    et_wechatpay.selectAll();

                                    ll_wechatpay.setVisibility(View.VISIBLE);
                                    et_receivable.setText(NumberUtils.round2half_up(realreceivable));
                                    MainActivity.getInstance().getGuestShow().total(et_receivable.getText().toString());
                                    break;
                            }
                            boolean ifdisplay = false;
                            for (int j = 0; j < paymentAdapter.getCheckedrecords().size(); j++) {
                                if (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(j)).equals("CASH")) {
                                    ifdisplay = true;
                                }
                            }
                            if (ifdisplay) {
                                ll_quickcashpayment.setVisibility(View.VISIBLE);
                            } else {
                                ll_quickcashpayment.setVisibility(View.INVISIBLE);
                            }
                            // Re-enables the non-cash fields for typing, undoing what turning the
                            // switch off does.
                            et_card.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_customercard.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_alipay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_wechatpay.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            et_card.setEnabled(true);
                            et_customercard.setEnabled(true);
                            et_alipay.setEnabled(true);
                            et_wechatpay.setEnabled(true);
                            et_card.setSelectAllOnFocus(true);
                            et_customercard.setSelectAllOnFocus(true);
                            et_alipay.setSelectAllOnFocus(true);
                            et_wechatpay.setSelectAllOnFocus(true);

                        }

                        // Subscribed with this fragment as the subscriber key, which onDestroy
                        // unregisters. When settings change, the print rows are re-evaluated and
                        // restored from Hawk, and the adapter clicks the method named by
                        // getPayment, using the same network fallback to index 0 as the default
                        // selection but reading getPayment rather than getDefault_payment.
                        BusProvider.getBus().subscribe(SettleFragment.this, new RxBus.Callback<GetSettingEvent>() {
                            @Override
                            public void onEvent(GetSettingEvent getSettingEvent) {
                                // Without subscribeOn, the emit runs on the thread that posted the
                                // event; observeOn moves the view work to the main thread.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        emitter.onNext(true);
                                    }
                                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        if (App.getInstance().getPrinter_tagBean().isPrint_enabled()&& App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")&&ifshow3switch) {
                                            ll_printlabel.setVisibility(View.VISIBLE);
                                            s_printlabelaftersettle.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_printlabel.setVisibility(View.GONE);
                                            s_printlabelaftersettle.setVisibility(View.GONE);

                                        }
                                        boolean ifprintKitchenlabel = Hawk.get("HAWK_KEY_PRINTLABELAFTERSETTLE", true);
                                        s_printlabelaftersettle.setChecked(ifprintKitchenlabel);
                                        s_printlabelaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton csb, boolean isChecked) {
                                                Hawk.put("HAWK_KEY_PRINTLABELAFTERSETTLE", isChecked);
                                            }
                                        });
                                        if (App.getInstance().getPrinter_kitchenBean().isPrint_enabled()&& App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")&&ifshow3switch) {
                                            ll_printkitchen.setVisibility(View.VISIBLE);
                                            s_printreceiptekitchenaftersettle.setVisibility(View.VISIBLE);                        }else{
                                            ll_printkitchen.setVisibility(View.GONE);
                                            s_printreceiptekitchenaftersettle.setVisibility(View.GONE);

                                        }
                                        boolean ifprintKitchen = Hawk.get("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", true);
                                        s_printreceiptekitchenaftersettle.setChecked(ifprintKitchen);
                                        s_printreceiptekitchenaftersettle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton csb, boolean isChecked) {
                                                Hawk.put("HAWK_KEY_PRINTKITCHENTICKETAFTERSETTLE", isChecked);
                                            }
                                        });
                                        // last defaults to 0, so a payment name outside the listed
                                        // cases clicks the first method.
                                        int last=0;
                                        switch (App.getInstance().getGetSettingModel().getData().getPayment()) {
                                            case "CASH":
                                                last = 0;
                                                break;
                                            case "CARD":
                                                last = 1;
                                                break;
                                            case "COUPON":
                                                last = 2;
                                                break;
                                            case "BALANCE":
                                                if (XApi.ifusenetwork) {
                                                    App.getInstance().getCustomer();
                                                    last = 3;
                                                } else {
                                                    last = 0;
                                                }
                                                break;
                                            case "ALIPAY":
                                            case "ALIPAY_1":
                                                if (XApi.ifusenetwork) {
                                                    last = 4;
                                                } else {
                                                    last = 0;
                                                }
                                                break;
                                            case "WEIXIN_1":
                                                if (XApi.ifusenetwork) {
                                                    last = 5;
                                                } else {
                                                    last = 0;
                                                }
                                                break;
                                        }
                                        paymentAdapter.performitemclick(last);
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

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Registered with the event class object as the subscriber key, matching the unregister
        // call in onDestroyView. Each RefreshCustomerEvent repaints the customer name and code,
        // balance and points on the main thread; with no customer chosen the labels keep their old
        // text.
        BusProvider.getBus().subscribe(RefreshCustomerEvent.class, new RxBus.Callback<RefreshCustomerEvent>() {
            @Override
            public void onEvent(RefreshCustomerEvent refreshCustomerEvent) {
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        emitter.onNext(true);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (App.getInstance().getCustomer() != null) {
                            tv_customernameandcode.setText(App.getInstance().getCustomer().getCustomer_name() + "\n" + App.getInstance().getCustomer().getCustomer_code());
                            tv_customerbalance.setText(StringUtils.getString(R.string.customerbalance_simple)+"\n"+NumberUtils.round2half_up(App.getInstance().getCustomer().getBalance()));
                            tv_customerpoint.setText(StringUtils.getString(R.string.customerpoint_simple)+"\n"+NumberUtils.roundCustomerPointhalf_up(Double.valueOf(App.getInstance().getCustomer().getPoint())));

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
        // Replays the payment choice after the customer lookup that settle() opens when a balance
        // payment has no customer. settle() leaves ifclickcustomer, ifcombine and lastclick on
        // MainActivity, and this block runs in the next initData with that flag set. Because the
        // main-thread setup creates the adapter partway through one message, this replay's onNext
        // is queued behind the rest of that setup.
        if (MainActivity.getInstance().ifclickcustomer) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // wait until the payment adapter has been created
                    while (paymentAdapter == null) {
                        Thread.sleep(10);
                    }
                    emitter.onNext(true);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Combined: turn the switch and adapter flag on, click the remembered
                            // method, then index 3 (BALANCE). Single: click index 3 only.
                            if (MainActivity.getInstance().ifcombine) {
                                sb_combinepay.setChecked(true);
                                paymentAdapter.setIfcombinepay(true);
                                paymentAdapter.performitemclick(MainActivity.getInstance().lastclick);
                                paymentAdapter.performitemclick(3);
                            } else {
                                paymentAdapter.performitemclick(3);
                            }
                            // Clearing the flag makes the replay run only once per customer
                            // lookup.
                            MainActivity.getInstance().ifclickcustomer = false;

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
        // Enter, or key code 160, clicks checkout on key-down and consumes both down and up
        // events; Escape on key-down closes the window through MainActivity. Other keys return
        // false and reach the field. Each field below gets an identical listener.
        et_alipay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_card.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_cash.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_coupon.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_customercard.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_oddchange.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_receivable.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        // The remark field gets the same handler, so Enter there checks out instead of reaching
        // the field as a new line.
        et_remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction() == KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        et_wechatpay.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 160) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        b_checkout.performClick();

                    }
                    return true;
                }else{
                    if(keyCode ==KeyEvent.KEYCODE_ESCAPE&&event.getAction()== KeyEvent.ACTION_DOWN){
                        (( MainActivity) mActivity).closeSecondWindow();
                        return true;
                    }else{
                        return false;
                    }
                }
            }
        });
        // In lightcateringmode 3 the checkout and close buttons are resized through ButtonUtils
        // and ScreenUtils.
        if(Api.lightcateringmode==3){
            ButtonUtils.setheightto90dp(b_checkout);
            ScreenUtils.setTextsizeLightCatering(b_checkout);
            ButtonUtils.setheightto90dp(b_close);
            ScreenUtils.setTextsizeLightCatering(b_close);
        }


    }

    /**
     * Validates and dispatches the payment. Guards run in order: empty discount, offline use of
     * index 3, 4 or 5, balance cover, then underpayment; each failure shows a toast and returns.
     * It then builds an order number and chooses the settle call, password dialog or payment
     * dialog from which payment rows are visible. It reads paymentAdapter, so the main-thread
     * setup must have run.
     */
    public void settle() {
        // An emptied discount field blocks settling with a toast before any other check.
        if (TextUtils.isEmpty(discountPercent)) {
            ToastUtils.showToastShort(R.string.payislessthanreceivable);
            return;
        }
        // In lightcateringmode 3, records in DesknoVars.desknoposition the index of the current
        // desk in the desk adapter's list; if it appears more than once the last match wins, and
        // with no desk or no match the old value stays.
        if(Api.lightcateringmode==3){
            for(int i=0;i<MainActivity.getInstance().getDesknoAdapter().getList().size();i++){
                if(App.getInstance().getDeskno()!=null&& App.getInstance().getDeskno().equals(MainActivity.getInstance().getDesknoAdapter().getList().get(i))){
                    DesknoVars.desknoposition=i;
                }
            }
        }

        // Indices 3, 4 and 5 are BALANCE, ALIPAY and WEIXIN_1 in the fixed adapter order; any of
        // them checked while XApi.ifusenetwork is false stops the payment.
        if ((paymentAdapter.getCheckedrecords().contains(3) || paymentAdapter.getCheckedrecords().contains(4) || paymentAdapter.getCheckedrecords().contains(5)) && !XApi.ifusenetwork) {
            ToastUtils.showToastShort(R.string.balancealipayweixinofflinedisabledneedonline);
            return;
        }
        // payamount starts from 0 on every call so repeated checkout presses do not accumulate.
        payamount = 0;
        final EditText[] editTexts = getEditTexts(paymentAdapter);
        // Combined mode sums both fields from getEditTexts, skipping a null slot or empty text;
        // single mode reads only slot 0. Example: cash "50.00" and card "30" give 80.
        if (paymentAdapter.isIfcombinepay()) {
            for (int i = 0; i < editTexts.length; i++) {

                if (editTexts[i] != null) {
                    if (!TextUtils.isEmpty(editTexts[i].getText().toString())) {
                        payamount = CalculationUtils.add(payamount, Double.valueOf(editTexts[i].getText().toString()));
                    }
                }
            }
        } else {
            if (editTexts[0] != null) {
                if (!TextUtils.isEmpty(editTexts[0].getText().toString())) {
                    payamount = CalculationUtils.add(payamount, Double.valueOf(editTexts[0].getText().toString()));
                }
            }
        }


        // Balance check, only with a customer chosen and BALANCE checked. Combined mode finds
        // where index 3 sits in the checked records and reads the field in the same slot, which
        // lines up because getEditTexts fills its slots in that order; single mode compares the
        // whole payamount. Going over the balance is refused only when on-account is off in the
        // settings or for this customer.
        if (App.getInstance().getCustomer() != null && paymentAdapter.getCheckedrecords().contains(3)) {
            if (paymentAdapter.isIfcombinepay()) {
                for (int ii = 0; ii < paymentAdapter.getCheckedrecords().size(); ii++) {
                    if (paymentAdapter.getCheckedrecords().get(ii) == 3) {
                        if (Double.doubleToLongBits(Double.valueOf(editTexts[ii].getText().toString())) > Double.doubleToLongBits(Double.valueOf(App.getInstance().getCustomer().getBalance()))) {
                            if (App.getInstance().getGetSettingModel().getData().getOn_account_enabled() == 0|| App.getInstance().getCustomer().getOn_account_enabled() == 0) {
                                ToastUtils.showToastShort(R.string.customerbalancenotenough);
                                return;
                            }
                        }
                    }
                }
            } else {
                if (Double.doubleToLongBits(payamount) > Double.doubleToLongBits(Double.valueOf(App.getInstance().getCustomer().getBalance()))) {
                    if (App.getInstance().getGetSettingModel().getData().getOn_account_enabled() == 0|| App.getInstance().getCustomer().getOn_account_enabled() == 0) {
                        ToastUtils.showToastShort(R.string.customerbalancenotenough);
                        return;
                    }
                }
            }
        }


        // Cash alone is compared with realreceivable as is; any other choice is compared with
        // realreceivable rounded to two places. Example: realreceivable 10.004 and card 10.00 pass
        // because the bound becomes 10.00.
        if (paymentAdapter.getCheckedrecords().size() == 1 && paymentAdapter.getCheckedrecords().contains(0)) {
            if (Double.doubleToLongBits(payamount) < Double.doubleToLongBits(Double.valueOf(realreceivable))) {
                ToastUtils.showToastShort(R.string.payislessthanreceivable);
                return;
            }
        } else {
            if (Double.doubleToLongBits(payamount) < Double.doubleToLongBits(Double.valueOf(NumberUtils.round2half_up((realreceivable))))) {
                ToastUtils.showToastShort(R.string.payislessthanreceivable);
                return;
            }
        }


        // In lightcateringmode 1, a changed amount due records the difference as MainActivity's
        // saving. Example: defTotal "100.00", receivable "95.00" sets "5.00".
        if (Api.lightcateringmode == 1) {
            if (!defTotal.equals(et_receivable.getText().toString())) {
                MainActivity.getInstance().setSave("" + NumberUtils.round2half_up(CalculationUtils.sub(Double.valueOf(defTotal), realreceivable)));
            }

        }
        // Order number suffix: nextInt(99999) gives 0 to 99998, left-padded to five digits, e.g.
        // 42 becomes "00042"; each settle call appends it to System.currentTimeMillis().
        String orderno = (new Random().nextInt(99999) + "");
        int length = orderno.length();
        for (int i = 0; i < 5 - length; i++) {
            orderno = "0" + orderno;
        }
        // Single mode, by visible row: cash updates the guest display and settles with the cash
        // text; balance needs a chosen customer and then a password dialog (password_enabled 1) or
        // a direct settle (0); alipay and wechat open their pay dialogs; anything else settles
        // with "0" as cash. The method name passed is the adapter's selected entry.
        if (!paymentAdapter.isIfcombinepay()) {
            if (ll_cash.getVisibility() == View.VISIBLE) {
                MainActivity.getInstance().getGuestShow().pay(et_cash.getText().toString());
                MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_oddchange.getText().toString(), et_cash.getText().toString(), et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);
            } else {
                // Balance without a chosen customer stops here: a toast, replay state saved on
                // MainActivity, then the customer lookup dialog.
                if (ll_customercard.getVisibility() == View.VISIBLE) {
                    if (App.getInstance().getCustomer() == null) {
                        ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                        // Before opening the customer lookup, these fields tell the next initData
                        // to replay the choice: ifcombine and lastclick, which is the only checked
                        // index or the second of two. ifclose is set as well.
                        MainActivity.getInstance().ifclickcustomer = true;
                        MainActivity.getInstance().ifclose = true;
                        MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                        if (paymentAdapter.getCheckedrecords().size() == 1) {
                            MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                        } else {
                            if (paymentAdapter.getCheckedrecords().size() == 2) {
                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                            }
                        }
                        ((MainActivity) context).showCustomerQueryDialog();
                    } else {
                        // A password_enabled value other than 0 or 1 neither settles nor opens a
                        // dialog.
                        if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                            CustomerDialog.showverifyCustomerPasswordDialognotcombinepay((MainActivity) context, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                        } else {
                            if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);
                            }
                        }
                    }
                } else {
                    // Alipay and wechat pass "0" as cash and hand the amounts to PayDialog instead
                    // of settling here.
                    if (ll_alipay.getVisibility() == View.VISIBLE) {
                        PayDialog.showAlipayDialog((MainActivity) context, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                    } else {
                        if (ll_wechatpay.getVisibility() == View.VISIBLE) {
                            PayDialog.showWeixinPayDialog((MainActivity) context, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                        } else {
                            // Card and coupon reach here; both settle with "0" as the cash amount.
                            SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, paymentAdapter.getList().get(paymentAdapter.getSelected()), et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);
                        }
                    }
                }
            }
        } else {
            // Combined mode passes "COMP" as the method. The alipay row is checked first, then
            // wechat, then balance, then cash; with balance the customer lookup or password step
            // comes before any payment dialog or settle.
            if (ll_alipay.getVisibility() == View.VISIBLE) {


                // Alipay with balance: no customer opens the lookup and returns; otherwise
                // password_enabled 1 opens the password dialog for this pair and 0 constructs
                // AliPayAfterCustomerCardPopupWindow.
                if (ll_customercard.getVisibility() == View.VISIBLE) {
                    if (App.getInstance().getCustomer() == null) {
                        ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                        MainActivity.getInstance().ifclickcustomer = true;
                        MainActivity.getInstance().ifclose = true;
                        MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                        if (paymentAdapter.getCheckedrecords().size() == 1) {
                            MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                        } else {
                            if (paymentAdapter.getCheckedrecords().size() == 2) {
                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                            }
                        }
                        ((MainActivity) context).showCustomerQueryDialog();
                        return;
                    } else {
                        if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                            CustomerDialog.showverifyCustomerPasswordDialogcombinepayalipay((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                        } else {
                            if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                new AliPayAfterCustomerCardPopupWindow((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                            }
                        }
                    }
                } else {
                    // Alipay with cash passes the cash text and updates the guest display; alipay
                    // with card or coupon passes "0".
                    if (ll_cash.getVisibility() == View.VISIBLE) {
                        MainActivity.getInstance().getGuestShow().pay(et_cash.getText().toString());
                        MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                        PayDialog.showAlipayDialog((MainActivity) context, "COMP", et_oddchange.getText().toString(), et_cash.getText().toString(), et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                    } else {
                        PayDialog.showAlipayDialog((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                    }
                }
            } else {

                // Wechat mirrors the alipay branch above with the wechat dialog and popup classes.
                if (ll_wechatpay.getVisibility() == View.VISIBLE) {
                    if (ll_customercard.getVisibility() == View.VISIBLE) {
                        if (App.getInstance().getCustomer() == null) {
                            ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                            MainActivity.getInstance().ifclickcustomer = true;
                            MainActivity.getInstance().ifclose = true;
                            MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                            if (paymentAdapter.getCheckedrecords().size() == 1) {
                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                            } else {
                                if (paymentAdapter.getCheckedrecords().size() == 2) {
                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                }
                            }
                            ((MainActivity) context).showCustomerQueryDialog();
                            return;
                        } else {
                            if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                CustomerDialog.showverifyCustomerPasswordDialogcombinepaywechatpay((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                            } else {
                                if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                    new WechatPayAfterCustomerCardPopupWindow((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                                }
                            }
                        }
                    } else {
                        if (ll_cash.getVisibility() == View.VISIBLE) {
                            MainActivity.getInstance().getGuestShow().pay(et_cash.getText().toString());
                            MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                            PayDialog.showWeixinPayDialog((MainActivity) context, "COMP", et_oddchange.getText().toString(), et_cash.getText().toString(), et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                        } else {
                            PayDialog.showWeixinPayDialog((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                        }
                    }
                } else {
                    // Balance with cash or another method: no customer opens the lookup; otherwise
                    // the password setting picks the password dialog or a direct settle, passing
                    // the cash text when the cash row is visible.
                    if (ll_customercard.getVisibility() == View.VISIBLE) {

                        if (App.getInstance().getCustomer() == null) {
                            ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                            MainActivity.getInstance().ifclickcustomer = true;
                            MainActivity.getInstance().ifclose = true;
                            MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                            if (paymentAdapter.getCheckedrecords().size() == 1) {
                                MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                            } else {
                                if (paymentAdapter.getCheckedrecords().size() == 2) {
                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                }
                            }
                            ((MainActivity) context).showCustomerQueryDialog();
                            return;
                        } else {
                            if (ll_alipay.getVisibility() == View.VISIBLE) {
                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepayalipay((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                                } else {
                                    if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                        new AliPayAfterCustomerCardPopupWindow((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                                    }
                                }
                            } else if (ll_wechatpay.getVisibility() == View.VISIBLE) {
                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepaywechatpay((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                                } else {
                                    if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                        new WechatPayAfterCustomerCardPopupWindow((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);
                                    }
                                }
                            } else if (ll_cash.getVisibility() == View.VISIBLE) {

                                // Balance with cash: password_enabled 1 updates the guest display
                                // and opens the combined password dialog; 0 settles directly with
                                // the cash text.
                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                    MainActivity.getInstance().getGuestShow().pay(et_cash.getText().toString());
                                    MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepay((MainActivity) context, "COMP", et_oddchange.getText().toString(), et_cash.getText().toString(), et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                                } else {
                                    if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                        SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, "COMP", et_oddchange.getText().toString(), et_cash.getText().toString(), et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);

                                    }
                                }
                            } else {
                                if (App.getInstance().getCustomer().getPassword_enabled() == 1) {
                                    CustomerDialog.showverifyCustomerPasswordDialogcombinepay((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, s_printreceipte);

                                } else {
                                    if (App.getInstance().getCustomer().getPassword_enabled() == 0) {
                                        SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);

                                    }
                                }

                            }
                        }
                    } else {
                        // Neither alipay, wechat nor balance: settles directly, passing the cash
                        // text and updating the guest display when cash is one of the two.
                        if (ll_cash.getVisibility() == View.VISIBLE) {
                            if (ll_customercard.getVisibility() == View.VISIBLE && App.getInstance().getCustomer() == null) {
                                ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                MainActivity.getInstance().ifclickcustomer = true;
                                MainActivity.getInstance().ifclose = true;
                                MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                if (paymentAdapter.getCheckedrecords().size() == 1) {
                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                } else {
                                    if (paymentAdapter.getCheckedrecords().size() == 2) {
                                        MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                    }
                                }
                                ((MainActivity) context).showCustomerQueryDialog();
                                return;
                            }

                            MainActivity.getInstance().getGuestShow().pay(et_cash.getText().toString());
                            MainActivity.getInstance().getGuestShow().change(et_oddchange.getText().toString());
                            SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, "COMP", et_oddchange.getText().toString(), et_cash.getText().toString(), et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);

                        } else {
                            if (ll_customercard.getVisibility() == View.VISIBLE && App.getInstance().getCustomer() == null) {
                                ToastUtils.showToastShort(R.string.pleasechoosecustomerthenresettle);
                                MainActivity.getInstance().ifclickcustomer = true;
                                MainActivity.getInstance().ifclose = true;
                                MainActivity.getInstance().ifcombine = paymentAdapter.isIfcombinepay();
                                if (paymentAdapter.getCheckedrecords().size() == 1) {
                                    MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(0);
                                } else {
                                    if (paymentAdapter.getCheckedrecords().size() == 2) {
                                        MainActivity.getInstance().lastclick = paymentAdapter.getCheckedrecords().get(1);
                                    }
                                }
                                ((MainActivity) context).showCustomerQueryDialog();
                                return;
                            }
                            SHOPPINGCARTSDBUtils.getInstance().settle((MainActivity) context, "COMP", et_oddchange.getText().toString(), "0", et_remark.getText().toString(), et_receivable.getText().toString(), editTexts, paymentAdapter, System.currentTimeMillis() + orderno, s_printreceipte.isChecked(),discountPercent);

                        }
                    }
                }
            }
        }
    }

    /**
     * Records the index the combined-mode handlers hide before showing a newly clicked method.
     */
    public void setLastClicked(int pos) {
        this.lastclicked =pos;
    }
    /**
     * Hides the row for the method at position in the adapter list; names outside the six cases
     * leave the rows as they are.
     */
    public void updatenotcombinepayed(int position) {
        switch (paymentAdapter.getList().get(position)) {
            case "CASH":
                ll_cash.setVisibility(View.GONE);
                break;
            case "CARD":
                ll_card.setVisibility(View.GONE);
                break;
            case "COUPON":
                ll_coupon.setVisibility(View.GONE);
                break;
            case "BALANCE":
                ll_customercard.setVisibility(View.GONE);
                ll_customer.setVisibility(View.GONE);
                break;
            case "ALIPAY":
                ll_alipay.setVisibility(View.GONE);
                break;
            case "WEIXIN_1":
                ll_wechatpay.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public SettlePresenter newP() {
        return new SettlePresenter();
    }
    /**
     * Returns the payment fields in slot order. Single mode: slot 0 is the selected method's field
     * and slot 1 is null; a name outside the six cases leaves slot 0 null. Combined mode: slot 0
     * is the first checked record's field and slot 1 the second's, or null with one checked.
     * settle() sums these slots and matches BALANCE by the same order.
     */
    private EditText[] getEditTexts(PaymentAdapter paymentAdapter) {
        EditText[] edittexts = new EditText[2];
        if (!paymentAdapter.isIfcombinepay()) {
            String temp = paymentAdapter.getList().get(paymentAdapter.getSelected());
            int position = 0;
            switch (temp) {
                case "CASH":
                    position = 0;
                    break;
                case "CARD":
                    position = 1;
                    break;
                case "COUPON":
                    position = 2;
                    break;
                case "BALANCE":
                    position =3;
                    break;
                case "ALIPAY":
                    position = 4;
                    break;
                case "WEIXIN_1":
                    position =5 ;
                    break;
                default:
                    position = -1;
                    break;
            }
            switch (position) {
                case 0:
                    edittexts[0] = et_cash;
                    break;
                case 1:
                    edittexts[0] = et_card;
                    break;
                case 2:
                    edittexts[0] = et_coupon;
                    break;
                case 3:
                    edittexts[0] = et_customercard;
                    break;
                case 4:
                    edittexts[0] = et_alipay;
                    break;
                case 5:
                    edittexts[0] = et_wechatpay;
                    break;
            }
            // Slot 1 is null in single mode, matching settle(), which reads only slot 0 there.
            edittexts[1] = null;
        } else {
            switch (paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(0))) {

                case "CASH":
                    edittexts[0] = et_cash;
                    break;
                case "CARD":
                    edittexts[0] = et_card;
                    break;
                case "COUPON":
                    edittexts[0] = et_coupon;
                    break;
                case "BALANCE":
                    edittexts[0] = et_customercard;
                    break;
                case "ALIPAY":
                    edittexts[0] = et_alipay;
                    break;
                case "WEIXIN_1":
                    edittexts[0] = et_wechatpay;
                    break;
            }
            // Slot 1 is filled only when exactly two methods are checked.
            if (paymentAdapter.getCheckedrecords().size() == 2) {
                String temp = paymentAdapter.getList().get(paymentAdapter.getCheckedrecords().get(1));
                int position = 0;
                switch (temp) {
                    case "CASH":
                        position = 0;
                        break;
                    case "CARD":
                        position = 1;
                        break;
                    case "COUPON":
                        position = 2;
                        break;
                    case "BALANCE":
                        position = 3;
                        break;
                    case "ALIPAY":
                        position = 4;
                        break;
                    case "WEIXIN_1":
                        position = 5;
                        break;
                    default:
                        position = -1;
                        break;
                }
                switch (position) {
                    case 0:
                        edittexts[1] = et_cash;
                        break;
                    case 1:
                        edittexts[1] = et_card;
                        break;
                    case 2:
                        edittexts[1] = et_coupon;
                        break;
                    case 3:
                        edittexts[1] = et_customercard;
                        break;
                    case 4:
                        edittexts[1] = et_alipay;
                        break;
                    case 5:
                        edittexts[1] = et_wechatpay;
                        break;
                }
            }
        }
        return edittexts;
    }
    /**
     * Sets whichever switch s_printreceipte refers to, the single-row one in mode 3 without
     * ifshow3switch; once setup has attached its listener the new state is also saved to Hawk.
     */
    public  void setifprint(boolean ifprint){
        s_printreceipte.setChecked(ifprint);
    }
    /**
     * Setting either after-settle switch also saves it to Hawk through the listener attached in
     * setup.
     */
    public  void setifprintkitchenaftersettle(boolean ifprint){
        s_printreceiptekitchenaftersettle.setChecked(ifprint);
    }
    public  void setifprintlabelaftersettle(boolean ifprint){
        s_printlabelaftersettle.setChecked(ifprint);
    }

    public Switch getS_printreceiptekitchenaftersettle() {
        return s_printreceiptekitchenaftersettle;
    }

    public Switch getS_printlabelaftersettle() {
        return s_printlabelaftersettle;
    }

    /**
     * Drops every bus subscription keyed by this fragment, which covers the GetSettingEvent
     * subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(SettleFragment.this);

    }

    /**
     * Unregisters the RefreshCustomerEvent subscription by its class key, then resets
     * ShoppingcartDisplay to an empty list and "0.00" amounts so nothing of this payment remains
     * after the view goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getBus().unregister(RefreshCustomerEvent.class);

        // An empty list here, where initData seeds a one-element list holding 0.
        ShoppingcartDisplay.updatemoney(new ArrayList<Integer>());
        ShoppingcartDisplay.setreceivable("0.00");
        ShoppingcartDisplay.setcash("0.00");
        ShoppingcartDisplay.setcard("0.00");
        ShoppingcartDisplay.setcoupon("0.00");
        ShoppingcartDisplay.setcustomercard("0.00");
        ShoppingcartDisplay.setalipay("0.00");
        ShoppingcartDisplay.setwechatpay("0.00");
        ShoppingcartDisplay.setoddchange("0.00");

    }

    public Button getB_checkout() {
        return b_checkout;
    }

    /**
     * Clears mKeyBoardView and loads the field's text into it, except that "0.00" loads an empty
     * string. Example: "12.50" loads "12.50", "0.00" loads "".
     */
    public void changekeyBoardContant(EditText editText) {
        mKeyBoardView.clear();
        String price = editText.getText().toString();
        if(!price.equals("0.00")) {
            mKeyBoardView.setContent(price);
        }else{
            mKeyBoardView.setContent("");
        }

    }
    /**
     * Called by the discount watcher. When CASH is checked and et_cash is not empty, recomputes
     * change from realreceivable or maybepay; then, in single mode, copies et_receivable into the
     * selected method's field.
     */
    private void changeOddchangeAndMoney(String maybepay, EditText editText) {
        String cashpaymoney = et_cash.getText().toString();
        List<Integer> list = paymentAdapter.getCheckedrecords();
        List<String> paywaylist = paymentAdapter.getList();
        // The loop stops at the first checked record whose name is CASH.
        boolean ifcashpaid = false;
        for (int i = 0; i < list.size(); i++) {

            String paywayName = paywaylist.get(paymentAdapter.getCheckedrecords().get(i));
            if (paywayName.equals("CASH")) {
                ifcashpaid = true;
                break;
            }

        }
        if (!TextUtils.isEmpty(cashpaymoney) && ifcashpaid) {
            // With the switch on, cashpay is the cash field's amount and otheramount the other
            // method's amount, the last non-cash one if there are more. afterpay = due − other; if
            // nothing is left to pay, the whole cash amount is change, else change = cash −
            // afterpay, written with plain double formatting. Example: due 95, card 40, cash 60:
            // afterpay 55, change "5.0".
            if (sb_combinepay.isChecked()) {
                double  otheramount = 0;
                double  cashpay = 0;
                for (int i = 0; i < list.size(); i++) {

                    String paywayName = paywaylist.get(paymentAdapter.getCheckedrecords().get(i));

                        double temppay = updatePercentChangeOddchange(paywayName);
                        if (paywayName.equals("CASH")) {
                            cashpay = temppay;
                        } else {
                            otheramount = temppay;
                        }


                }
                double  afterpay = CalculationUtils.sub(realreceivable, otheramount);
                if (afterpay <= 0) {
                    if(cashpay!=0) {
                        et_oddchange.setText(cashpay + "");
                    }else{
                        et_oddchange.setText("0.00");
                    }
                } else {
                    afterpay = CalculationUtils.sub(cashpay, afterpay);
                    et_oddchange.setText(afterpay + "");
                }
            } else {
                // Switch off: change = cash − maybepay, "0.00" when not positive. Example: cash
                // "100.00", maybepay "95.00" gives "5.0".
                double countmoney_cash = CalculationUtils.sub(Double.valueOf(cashpaymoney), Double.valueOf(maybepay));
                if (countmoney_cash <= 0) {
                    et_oddchange.setText("0.00");
                } else {
                    et_oddchange.setText(countmoney_cash + "");
                }
            }
        }
        // In single mode the selected field is set to the amount due; for cash this fires the
        // shared watcher, which recomputes change against the new cash value, so cash equal to the
        // amount due shows "0.00".
        if (!paymentAdapter.isIfcombinepay()) {
            String paywayName = paymentAdapter.getList().get(paymentAdapter.getSelected());
            updatePayMoney(paywayName);
        }


    }
    /**
     * Parses the field for the named method; a name outside the six cases returns 0.
     */
    public double updatePercentChangeOddchange(String paywayName) {
        double editpay = 0;
        switch (paywayName) {
            case "CASH":
                editpay = Double.valueOf(et_cash.getText().toString());
                break;
            case "CARD":
                editpay = Double.valueOf(et_card.getText().toString());
                break;
            case "COUPON":
                editpay = Double.valueOf(et_coupon.getText().toString());
                break;
            case "BALANCE":
                editpay = Double.valueOf(et_customercard.getText().toString());
                break;
            case "ALIPAY":
                editpay = Double.valueOf(et_alipay.getText().toString());
                break;
            case "WEIXIN_1":
                editpay = Double.valueOf(et_wechatpay.getText().toString());
                break;
        }
        return editpay;
    }

    /**
     * Copies et_receivable's text unchanged into the named method's field; names outside the six
     * cases do nothing. The setText fires the field's mirror and shared watchers.
     */
    public void updatePayMoney(String paywayName) {
        String receivable = et_receivable.getText().toString();
        switch (paywayName) {
            case "CASH":
                et_cash.setText(receivable);
                break;
            case "CARD":
                et_card.setText(receivable);
                break;
            case "COUPON":
                et_coupon.setText(receivable);
                break;
            case "BALANCE":
                et_customercard.setText(receivable);
                break;
            case "ALIPAY":
                et_alipay.setText(receivable);
                break;
            case "WEIXIN_1":
                et_wechatpay.setText(receivable);
                break;
        }
    }


}
