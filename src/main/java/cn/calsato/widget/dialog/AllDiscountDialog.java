/*
 * Runs a modal discount dialog over the main screen's cart, letting the cashier apply either a
 * direct money reduction or a whole-order percentage discount. showAllDiscountDialog reads the
 * current subtotal and savings text from MainActivity, strips the currency prefix, and computes
 * two limits from the cart lines: the full price total (getSubtotal_Price) and the largest
 * reduction that the discount-enabled lines allow under the configured minimum discount. The state
 * is held in static fields so that the two static TextWatchers can keep the "amount collected" and
 * "direct reduction" fields in step while one of them is edited. On confirm, the chosen result is
 * written back to MainActivity's subtotal and savings views and passed to SHOPPINGCARTSDBUtils.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.event.GetSettingEvent;
import cn.calsato.net.Api;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SettingsInterface_DiscountAdapter;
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

import com.blankj.rxbus.RxBus;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so only one dialog instance's fields are live at a time; each call to
 * showAllDiscountDialog overwrites them.
 */
public class AllDiscountDialog {
    /**
     * Kept so the static watchers, which have no view context of their own, can open prompt
     * dialogs.
     */
    private static Context mContext;
    /**
     * The most recently created dialog; it is also the tag for the settings-event bus
     * subscription, which is removed on dismiss.
     */
    public static DialogPlus dialogalldiscount;
    /**
     * Subtotal text from MainActivity with any currency prefix removed, so that Double.valueOf can
     * parse it in the full-discount branch.
     */
    private static String subtotal;
    private static String savemoney;
    /**
     * Sum of price times quantity over every cart line, discount-enabled or not; set by
     * getSubtotal_Price and used as the upper bound for the collected amount.
     */
    private static double subtotal_all_price;
    private static EditText et_amountcollected;
    private static EditText et_directreduction;
    /**
     * Rounded string form of the largest allowed direct reduction, shared by the confirm check and
     * the reduction watcher.
     */
    private static String maxdirectlydicountstr;


    /**
     * 优惠对话框
     *
     * @param context
     */
    public static void showAllDiscountDialog(final Context context) {
        // The context is later cast to both Activity and MainActivity, so callers must pass the
        // MainActivity instance.
        mContext = context;
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so it
        // only closes via the close icon, a successful confirm, or Escape in the discount field.
        dialogalldiscount = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_alldiscount))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Dismissal hides the keyboard and drops the GetSettingEvent subscription
                        // registered with this dialog as its tag, so dialogs that were shown and
                        // dismissed do not keep receiving events.
                        KeyboardUtils.hideSoftInput((Activity) context);
                        BusProvider.getBus().unregister(dialog);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        Button b_confirm = (Button) dialogalldiscount.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) dialogalldiscount.findViewById(R.id.tv_title);
        tv_title.setText(R.string.Fulldiscounts_title);
        //对话框关闭按钮
        dialogalldiscount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogalldiscount.dismiss();
            }
        });
        LinearLayout ll_directreduction = (LinearLayout) dialogalldiscount.findViewById(R.id.ll_directreduction);
        LinearLayout ll_fulldiscounts = (LinearLayout) dialogalldiscount.findViewById(R.id.ll_fulldiscounts);
         et_amountcollected = (EditText) dialogalldiscount.findViewById(R.id.et_amountcollected);
         et_directreduction = (EditText) dialogalldiscount.findViewById(R.id.et_directreduction);
        EditText et_fulldiscounts = (EditText) dialogalldiscount.findViewById(R.id.et_fulldiscounts);
        //Subtotal
        subtotal = ((MainActivity) context).getSubTotalAmount().getText().toString();
        // The on-screen amounts start with the configured currency symbol, or with "￥" when none
        // is set; for example "$12.50" with currency "$" becomes "12.50" and then parses as a
        // number.
        String currency = App.getInstance().getGetSettingModel().getData().getCurrency();
        if (!TextUtils.isEmpty(currency)) {
            if (subtotal.startsWith(currency)) {
                subtotal = subtotal.substring(currency.length(), subtotal.length());
            }
        } else {
            if (subtotal.startsWith("￥")) {
                subtotal = subtotal.substring(1, subtotal.length());
            }
        }
        //实收金额
        et_amountcollected.setText(subtotal);
        //省钱
        savemoney = ((MainActivity) context).getSaveMoney().getText().toString();
        if (!TextUtils.isEmpty(currency)) {
            if (savemoney.startsWith(currency)) {
                savemoney = savemoney.substring(currency.length(), savemoney.length());
            }
        } else {
            if (savemoney.startsWith("￥")) {
                savemoney = savemoney.substring(1, savemoney.length());
            }
        }
        //直接减免
        et_directreduction.setText(NumberUtils.round2half_up(savemoney));
        //全单折扣
        et_fulldiscounts.setText("100");













        // Must run before any watcher fires, because both watchers read subtotal_all_price.
        getSubtotal_Price(context);
        // On finger release the field drops and regains focus and selects all its text, so the
        // next keystroke replaces the amount; returning false lets the EditText still handle the
        // touch itself.
        et_directreduction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==
                        MotionEvent.ACTION_UP) {
                    et_directreduction.clearFocus();
                    EditTextUtils.requestFocus(et_directreduction);
                    et_directreduction.selectAll();
                    KeyboardUtils.showSoftInput(et_directreduction);
                }
                return false;
            }
        });

        // Same select-all-on-release behaviour as the reduction field.
        et_amountcollected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==
                        MotionEvent.ACTION_UP) {
                    et_amountcollected.clearFocus();
                    EditTextUtils.requestFocus(et_amountcollected);
                    et_amountcollected.selectAll();
                    KeyboardUtils.showSoftInput(et_amountcollected);
                }
                return false;
            }
        });

        // 只让当前获得焦点的输入框监听文本变化，避免两个输入框互相触发
        et_directreduction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Each watcher sets the other field's text, and setText fires that field's attached
            // watchers; with only the focused field's watcher attached, an update cannot bounce
            // back and recompute the field being typed in.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_amountcollected.removeTextChangedListener(tw_amountcollected);
                    et_directreduction.addTextChangedListener(tw_directreduction);
                } else {
                    et_directreduction.removeTextChangedListener(tw_directreduction);
                }
            }
        });
        et_amountcollected.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_directreduction.removeTextChangedListener(tw_directreduction);
                    et_amountcollected.addTextChangedListener(tw_amountcollected);
                } else {
                    et_amountcollected.removeTextChangedListener(tw_amountcollected);
                }
            }
        });
        // Mode 3 takes its cart from getShopCartMenuAdapter and the other modes from
        // getShopCartAdapter; otherwise the two branches compute the same limit.
        TextView tv_tip_directreduction = (TextView) dialogalldiscount.findViewById(R.id.tv_tip_directreduction);
        //最多可直接减免min_discount
        if (Api.lightcateringmode == 3) {
            //计算本单允许折扣的商品总价
            double subtotal_price = 0.00;
            // Only lines with discount_enabled == 1 count toward the discountable amount, unlike
            // getSubtotal_Price, which counts every line.
            for (int i = 0; i < ((MainActivity) context).getShopCartMenuAdapter().getShoppingcarts().size(); i++) {
                SHOPPINGCARTS shoppingcart = ((MainActivity) context).getShopCartMenuAdapter().getShoppingcarts().get(i);
                //判条是否允许折扣
                if (shoppingcart.getDiscount_enabled() == 1) {
                    subtotal_price = CalculationUtils.add(subtotal_price, CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), shoppingcart.getQty()));
                }
            }
            //4.该单可减去 = 该订单可参与活动额 x (100-最低折扣) / 100
            double maxdirectlydicount = CalculationUtils.div(CalculationUtils.mul(subtotal_price, CalculationUtils.sub(100, Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))), 100);
            maxdirectlydicountstr = NumberUtils.round2half_up(maxdirectlydicount);
            tv_tip_directreduction.setText(String.format(context.getResources().getString(R.string.mostcandirectreducemoney), NumberUtils.round2half_up(maxdirectlydicount)));
        } else {
            //计算本单允许折扣的商品总价
            double subtotal_price = 0.00;
            // Same discountable-line sum as the mode 3 branch, read from the other cart adapter.
            for (int i = 0; i < ((MainActivity) context).getShopCartAdapter().getShoppingcarts().size(); i++) {
                SHOPPINGCARTS shoppingcart = ((MainActivity) context).getShopCartAdapter().getShoppingcarts().get(i);
                //判条是否允许折扣
                if (shoppingcart.getDiscount_enabled() == 1) {
                    subtotal_price = CalculationUtils.add(subtotal_price, CalculationUtils.mul(Double.valueOf(shoppingcart.getPrice()), Double.valueOf(shoppingcart.getQty())));
                }
            }
            //4.该单可减去 = 该订单可参与活动额 x (100-最低折扣) / 100
            double maxdirectlydicount = CalculationUtils.div(CalculationUtils.mul(subtotal_price, CalculationUtils.sub(100, Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))), 100);
            maxdirectlydicountstr = NumberUtils.round2half_up(maxdirectlydicount);
            tv_tip_directreduction.setText(String.format(context.getResources().getString(R.string.mostcandirectreducemoney), NumberUtils.round2half_up(maxdirectlydicount)));
        }
        //确认按钮点击事件  转入到赋值到主页面
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The active mode is the one whose panel is visible; if neither panel is visible,
                // confirm applies nothing and only dismisses.
                if (ll_directreduction.getVisibility() == View.VISIBLE) {
                    // Empty fields are filled with zero so that the Double.valueOf calls below get
                    // parseable text instead of throwing NumberFormatException.
                    if (TextUtils.isEmpty(et_amountcollected.getText().toString())) {
                        et_amountcollected.setText("0.00");
                    }
                    if (TextUtils.isEmpty(et_directreduction.getText().toString())) {
                        et_directreduction.setText("0.00");
                    }
                    //判断实收金额是否低于小计减去最多可直接减免金额
                    if (Double.doubleToLongBits(Double.valueOf(et_amountcollected.getText().toString())) < Double.doubleToLongBits(CalculationUtils.sub(subtotal_all_price, Double.valueOf(maxdirectlydicountstr)))) {
                        //"亲，该单可打折部分的最多可直接减免%s"
                        DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountdirectlyreductioncannotbegreaterthan), NumberUtils.round2half_up(Double.valueOf(maxdirectlydicountstr))));
                        return;
                    }
                    //确认后进行赋值
                    ((MainActivity) context).getSubTotalAmount().setText(String.format(context.getResources().getString(R.string.subtotal_all), NumberUtils.round2half_up(Double.valueOf(et_amountcollected.getText().toString()))));
                    ((MainActivity) context).getSaveMoney().setText(String.format(context.getResources().getString(R.string.subtotal_all), NumberUtils.round2half_up(Double.valueOf(et_directreduction.getText().toString()))));
                    SHOPPINGCARTSDBUtils.getInstance().refreshbydirectlydiscount(Double.valueOf(et_directreduction.getText().toString()), context);
                } else if (ll_fulldiscounts.getVisibility() == View.VISIBLE) {
                    // An empty discount becomes "0", which then fails the minimum check unless the
                    // configured minimum is zero or lower.
                    if (TextUtils.isEmpty(et_fulldiscounts.getText().toString())) {
                        et_fulldiscounts.setText("0");
                    }
                    //判断设置的折扣是否小于最低折扣
                    if (Double.doubleToLongBits(Double.valueOf(et_fulldiscounts.getText().toString())) < Double.doubleToLongBits(Double.valueOf(App.getInstance().getGetSettingModel().getData().getMin_discount()))) {
                        //"低于最低折扣。当前最低折扣为%s"
                        ToastUtils.showToastShort(String.format(StringUtils.getString(R.string.themindiscountishowmuchrightnow), App.getInstance().getGetSettingModel().getData().getMin_discount()) + "%");
                        return;
                    }
                    //确认后进行赋值
                    ((MainActivity) context).getSubTotalAmount().setText(String.format(context.getResources().getString(R.string.subtotal_all), NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(CalculationUtils.add(Double.valueOf(subtotal), Double.valueOf(savemoney)), Double.valueOf(et_fulldiscounts.getText().toString())), 100))));
                    ((MainActivity) context).getSaveMoney().setText(String.format(context.getResources().getString(R.string.subtotal_all), NumberUtils.round2half_up(CalculationUtils.div(CalculationUtils.mul(CalculationUtils.add(Double.valueOf(subtotal), Double.valueOf(savemoney)), CalculationUtils.sub(100, Double.valueOf(et_fulldiscounts.getText().toString()))), 100))));
                    SHOPPINGCARTSDBUtils.getInstance().refreshbyfulldiscounts(Double.valueOf(et_fulldiscounts.getText().toString()), context);
                }
                // Reached after either mode succeeds, or when neither panel is visible.
                dialogalldiscount.dismiss();
            }
        });
        // The list order matters: position 0 is direct reduction and position 1 is full discount,
        // matching the click switch and setSelection calls below.
        List<String> list = new ArrayList<>();
        list.add(StringUtils.getString(R.string.radiobutton_Directreduction));
        list.add(StringUtils.getString(R.string.radiobutton_Fulldiscounts));
        RecyclerView rv_preferentialway = (RecyclerView) dialogalldiscount.findViewById(R.id.rv_preferentialway);
        rv_preferentialway.setLayoutManager(new GridLayoutManager(context, 2));
        SettingsInterface_DiscountAdapter preferentialwayadaper = new SettingsInterface_DiscountAdapter(context);
        rv_preferentialway.setAdapter(preferentialwayadaper);
        preferentialwayadaper.updateData(list);
        preferentialwayadaper.setOnItemClickListener(new SettingsInterface_DiscountAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Switching tabs only swaps which panel is visible, and confirm reads that
                // visibility to decide which mode to apply.
                switch (position) {
                    case 0:
                        ll_fulldiscounts.setVisibility(View.INVISIBLE);
                        ll_directreduction.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        ll_directreduction.setVisibility(View.INVISIBLE);
                        ll_fulldiscounts.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Each preset button copies its own label into the discount field, so the label text must
        // be a number for confirm to parse it.
        Button b_50 = (Button) dialogalldiscount.findViewById(R.id.b_50);
        Button b_80 = (Button) dialogalldiscount.findViewById(R.id.b_80);
        Button b_88 = (Button) dialogalldiscount.findViewById(R.id.b_88);
        Button b_90 = (Button) dialogalldiscount.findViewById(R.id.b_90);

        b_50.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                et_fulldiscounts.setText(b_50.getText().toString());
            }
        });
        b_80.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                et_fulldiscounts.setText(b_80.getText().toString());
            }
        });
        b_88.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                et_fulldiscounts.setText(b_88.getText().toString());
            }
        });
        b_90.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                et_fulldiscounts.setText(b_90.getText().toString());
            }
        });
        //7:判断获取得来的配置数据值与上面哪个item相匹配
        //根据获取配置接口结果 进行默认勾选
        if (App.getInstance().getGetSettingModel().getData().getAll_discount_type().equals("1")) {
            preferentialwayadaper.setSelection(0);
            ll_fulldiscounts.setVisibility(View.INVISIBLE);
            ll_directreduction.setVisibility(View.VISIBLE);
        } else if (App.getInstance().getGetSettingModel().getData().getAll_discount_type().equals("2")) {
            preferentialwayadaper.setSelection(1);
            ll_directreduction.setVisibility(View.INVISIBLE);
            ll_fulldiscounts.setVisibility(View.VISIBLE);
        }


        /**
         * 本单折扣
         */
        et_fulldiscounts.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==
                        MotionEvent.ACTION_UP) {
                    et_fulldiscounts.clearFocus();
                    EditTextUtils.requestFocus(et_fulldiscounts);
                    et_fulldiscounts.selectAll();
                    KeyboardUtils.showSoftInput(et_fulldiscounts);
                }
                return false;
            }
        });
        // A subscription is added each time the dialog is shown and removed when it is
        // dismissed. When the settings are reloaded, the default mode is applied again.
        BusProvider.getBus().subscribe(dialogalldiscount, new RxBus.Callback<GetSettingEvent>() {
            @Override
            public void onEvent(GetSettingEvent getSettingEvent) {
                // The event may arrive off the main thread; emitting a single item and observing
                // it on the Android main thread makes the view changes run on the UI thread.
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
                    public void onNext(Object loginModel) {
                        //7:判断获取得来的配置数据值与上面哪个item相匹配
                        //根据获取配置接口结果 进行默认勾选
                        if (App.getInstance().getGetSettingModel().getData().getAll_discount_type().equals("1")) {
                            preferentialwayadaper.setSelection(0);
                            ll_fulldiscounts.setVisibility(View.INVISIBLE);
                            ll_directreduction.setVisibility(View.VISIBLE);
                        } else if (App.getInstance().getGetSettingModel().getData().getAll_discount_type().equals("2")) {
                            preferentialwayadaper.setSelection(1);
                            ll_directreduction.setVisibility(View.INVISIBLE);
                            ll_fulldiscounts.setVisibility(View.VISIBLE);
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
        // Enter, or key code 160, triggers confirm once on key down; both down and up are consumed
        // so the key does not also act on the field.
        et_fulldiscounts.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || (keyCode == 160)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialogalldiscount.dismiss();
                    return true;
                }
                return false;
            }
        });
        //控件适配
        TextView tv_discountway = (TextView) dialogalldiscount.findViewById(R.id.tv_discountway);
        // These labels are only looked up so that mode 3 can resize their text.
        TextView tv_amountcollected = (TextView) dialogalldiscount.findViewById(R.id.tv_amountcollected);
        TextView tv_directreduction = (TextView) dialogalldiscount.findViewById(R.id.tv_directreduction);
        TextView tv_fulldiscounts = (TextView) dialogalldiscount.findViewById(R.id.tv_fulldiscounts);
        // Mode 3 enlarges the inputs and buttons and their text; other modes instead widen the
        // right margin of the mode selector by 134 dp.
        if (Api.lightcateringmode == 3) {
            ButtonUtils.setheightto90dp(et_fulldiscounts);
            ButtonUtils.setheightto90dp(et_amountcollected);
            ButtonUtils.setheightto90dp(et_directreduction);
            ButtonUtils.setheightto90dp(b_50);
            ButtonUtils.setheightto90dp(b_80);
            ButtonUtils.setheightto90dp(b_88);
            ButtonUtils.setheightto90dp(b_90);
            ButtonUtils.setheightto90dp(b_confirm);
            ScreenUtils.setTextsizeLightCatering(tv_title);
            ScreenUtils.setTextsizeLightCatering(tv_tip_directreduction);
            ScreenUtils.setTextsizeLightCatering(et_fulldiscounts);
            ScreenUtils.setTextsizeLightCatering(et_amountcollected);
            ScreenUtils.setTextsizeLightCatering(et_directreduction);
            ScreenUtils.setTextsizeLightCatering(b_50);
            ScreenUtils.setTextsizeLightCatering(b_80);
            ScreenUtils.setTextsizeLightCatering(b_88);
            ScreenUtils.setTextsizeLightCatering(b_90);
            ScreenUtils.setTextsizeLightCatering(b_confirm);
            ScreenUtils.setTextsizeLightCatering(tv_discountway);
            ScreenUtils.setTextsizeLightCatering(tv_amountcollected);
            ScreenUtils.setTextsizeLightCatering(tv_directreduction);
            ScreenUtils.setTextsizeLightCatering(tv_fulldiscounts);
        } else {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rv_preferentialway.getLayoutParams();
            lp1.rightMargin = ScreenUtils.dip2px(context, 134);
        }
        // Shown only after every view and listener is set up.
        dialogalldiscount.show();
    }

    /**
     * 获取小计参与优惠的金额
     */
    public static void getSubtotal_Price(Context context) {
        // Recomputes subtotal_all_price from scratch by resetting it to zero and then adding price
        // times quantity for each line of the cart that matches the current mode; an empty cart
        // gives 0.
        if (Api.lightcateringmode == 3) {
            List<SHOPPINGCARTS> shopCartNoMenu = ((MainActivity) context).getShopCartMenuAdapter().getShoppingcarts();
            subtotal_all_price = 0;
            for (int i = 0; i < shopCartNoMenu.size(); i++) {
                subtotal_all_price = CalculationUtils.add(subtotal_all_price, CalculationUtils.mul(Double.valueOf(shopCartNoMenu.get(i).getPrice()), shopCartNoMenu.get(i).getQty()));
            }
        } else {
            List<SHOPPINGCARTS> shopCartNoMenu = ((MainActivity) context).getShopCartAdapter().getShoppingcarts();
            subtotal_all_price = 0.00;
            for (int i = 0; i < shopCartNoMenu.size(); i++) {
                subtotal_all_price = CalculationUtils.add(subtotal_all_price, CalculationUtils.mul(Double.valueOf(shopCartNoMenu.get(i).getPrice()), shopCartNoMenu.get(i).getQty()));
            }
        }
    }
    /**
     * Watches the direct reduction field while it has focus, clamps it to maxdirectlydicountstr,
     * and derives the collected amount. For example, with a total of 200 and a limit of 40, typing
     * 30 sets collected to 170, while typing 50 shows a prompt and resets the field to 40.
     */
    static TextWatcher tw_directreduction = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                et_amountcollected.setText(maxdirectlydicountstr);
                return;
            }
            //判断直接减免是否大于可减免
            if (Double.doubleToLongBits(Double.valueOf(s.toString())) > Double.doubleToLongBits(Double.valueOf(maxdirectlydicountstr))) {
                //"亲，该单可打折部分的最多可直接减免%s"
                DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountdirectlyreductioncannotbegreaterthan), maxdirectlydicountstr));
                // This setText fires this watcher again while it is still attached; the limit then
                // passes the check, and the collected amount is updated on that second pass.
                et_directreduction.setText(maxdirectlydicountstr);
                return;
            }
            // Reads the field rather than s, which holds the same text at this point, and writes
            // total minus reduction into the collected field.
            et_amountcollected.setText(NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, Double.valueOf(et_directreduction.getText().toString()))) + "");

        }
    };

    /**
     * 实收金额
     */
    static TextWatcher tw_amountcollected = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                // Clearing the collected amount treats it as zero, so the whole total becomes the
                // reduction.
                et_directreduction.setText(NumberUtils.round2half_up(subtotal_all_price));
                return;
            }
            //判断实收金额是否大于小计
            if (Double.doubleToLongBits(Double.valueOf(s.toString())) > Double.doubleToLongBits(subtotal_all_price)) {
                //"亲，实收金额不能大于"
                DialogUtils.showTextDialog(mContext, StringUtils.getString(R.string.tip), String.format(StringUtils.getString(R.string.alldiscount_tip_Amountreceivedcannotbegreaterthan), NumberUtils.round2half_up(subtotal_all_price)));
                // Clamping re-fires this watcher with the total itself, which passes the check and
                // sets the reduction to zero.
                et_amountcollected.setText(NumberUtils.round2half_up(subtotal_all_price));
                return;
            }
            et_directreduction.setText(NumberUtils.round2half_up(CalculationUtils.sub(subtotal_all_price, Double.valueOf(et_amountcollected.getText().toString()))) + "");
        }
    };
}
