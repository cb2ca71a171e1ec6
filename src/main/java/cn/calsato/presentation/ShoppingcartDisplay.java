/*
 * Mirrors the cart and the payment amounts onto a secondary screen for the customer. showDisplay
 * creates one static Presentation on the last reported display and shows it, and onCreate stores
 * the adapter, text views and row layouts in static fields. The static update methods then write
 * to those fields from anywhere. Each returns at once unless the presentation is showing, so
 * updates sent before showDisplay or after dismissDisplay are dropped rather than queued.
 */
package cn.calsato.presentation;

import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.adapter.ShopCart_secondscreenAdapter;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class ShoppingcartDisplay extends Presentation {
    private static ShoppingcartDisplay mPresentation = null;

    private Display display;
    private RecyclerView rv_shoppingcart;
    /**
     * Static so the static update methods can reach the views; each new presentation's onCreate
     * reassigns them, replacing the previous instance's views.
     */
    private static ShopCart_secondscreenAdapter shopCart_secondscreenAdapter;
    private static TextView tv_welcomewords,tv_receivable,tv_cash,tv_card,tv_coupon,tv_customercard,tv_alipay,tv_wechatpay,tv_oddchange;
    private static LinearLayout ll_receivable,ll_cash,ll_card, ll_coupon, ll_customercard, ll_alipay, ll_wechatpay,ll_oddchange;

    public ShoppingcartDisplay(final Context outerContext, final Display display) {
        super(outerContext, display);
        this.display = display;
    }

    public ShoppingcartDisplay(final Context outerContext, final Display display, final int theme) {
        super(outerContext, display, theme);
        this.display = display;
    }

    /**
     * 初始化展示
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不适配屏幕
        setContentView(getLayoutInflater().inflate(R.layout.display_shoppingcart,
                        null));
        tv_welcomewords=(TextView)findViewById(R.id.tv_welcomewords);
        // The welcome text is read only here, so a changed setting appears only after showDisplay
        // builds a new presentation.
        tv_welcomewords.setText(App.getInstance().getSecond_screenBean().getWelcomeWord());
        rv_shoppingcart=(RecyclerView)findViewById(R.id.rv_shoppingcart);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_shoppingcart.setLayoutManager(layoutManager);
        // Exists only once onCreate has run, which is why updateshoppingcarts also checks it for
        // null.
        shopCart_secondscreenAdapter=new ShopCart_secondscreenAdapter(getContext());
        rv_shoppingcart.setAdapter(shopCart_secondscreenAdapter);


        ll_receivable=(LinearLayout)findViewById(R.id.ll_receivable);
        ll_cash=(LinearLayout)findViewById(R.id.ll_cash);
        ll_card=(LinearLayout)findViewById(R.id.ll_card);
        ll_coupon=(LinearLayout)findViewById(R.id.ll_coupon);
        ll_customercard=(LinearLayout)findViewById(R.id.ll_customercard);
        ll_alipay=(LinearLayout)findViewById(R.id.ll_alipay);
        ll_wechatpay=(LinearLayout)findViewById(R.id.ll_wechatpay);
        ll_oddchange=(LinearLayout)findViewById(R.id.ll_oddchange);

        tv_receivable=(TextView)findViewById(R.id.tv_receivable);
        tv_cash=(TextView)findViewById(R.id.tv_cash);
        tv_card=(TextView)findViewById(R.id.tv_card);
        tv_coupon=(TextView)findViewById(R.id.tv_coupon);
        tv_customercard=(TextView)findViewById(R.id.tv_customercard);
        tv_alipay=(TextView)findViewById(R.id.tv_alipay);
        tv_wechatpay=(TextView)findViewById(R.id.tv_wechatpay);
        tv_oddchange=(TextView)findViewById(R.id.tv_oddchange);


    }

    //显示第三屏
    static public void showDisplay() {
        // Dismissing first keeps a single cart screen visible before the static reference moves to
        // the new instance.
        dismissDisplay();
        DisplayManager displayManager = (DisplayManager) App.getContext().getSystemService(Context.DISPLAY_SERVICE);
        Display[] displays = displayManager.getDisplays();
        // Without a second display nothing is created, and the static fields keep their earlier
        // values.
        if (displays.length>1){
            mPresentation = new ShoppingcartDisplay(App.getContext(), displays[displays.length-1]);
            // from Android 11 a presentation has a window context of its own type, which another type breaks
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                mPresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            mPresentation.show();
        }
    }
    //隐藏第三屏
    static public void dismissDisplay() {
        if (mPresentation!=null) {
            mPresentation.dismiss();
        }
    }
    //第三屏是否正在展示
    static public boolean ifshowing() {
       if (mPresentation==null){
           return false;
       }else {
           return mPresentation.isShowing();
       }

    }
    //更新RV购物车
    public static void updateshoppingcarts(List<SHOPPINGCARTS> newshoppingcarts){
        // A list sent while the screen is hidden is lost; a newly created presentation's adapter
        // only receives lists passed after it is shown.
        if (!ifshowing()){
            return;
        }
        if (shopCart_secondscreenAdapter==null){
            return;
        }
        shopCart_secondscreenAdapter.updateView(newshoppingcarts);
    }
    //更新金额UI
    public static void updatemoney(List<Integer> paychannelids){
        if (!ifshowing()){
            return;
        }
        // All six payment rows are hidden first, so a channel dropped from the list disappears;
        // the receivable and change rows are left as they are. Example: ids [0, 4] leave only the
        // rows for ids 0 and 4 visible.
        ll_cash.setVisibility(View.GONE);
        ll_card.setVisibility(View.GONE);
        ll_coupon.setVisibility(View.GONE);
        ll_customercard.setVisibility(View.GONE);
        ll_alipay.setVisibility(View.GONE);
        ll_wechatpay.setVisibility(View.GONE);
        //0:OFFLINE_CASH 1:OFFLINE_CARD 2:OFFLINE_COUPON 3:OFFLINE_CUSTOMER_CARD 4:ALIPAY 5:WECHATPAY
        for (int i=0;i<paychannelids.size();i++){
            // Ids outside 0 to 5 match no case and are ignored, and a repeated id just sets the
            // same row visible again.
            switch (paychannelids.get(i)){
                case 0:ll_cash.setVisibility(View.VISIBLE);break;
                case 1:ll_card.setVisibility(View.VISIBLE);break;
                case 2:ll_coupon.setVisibility(View.VISIBLE);break;
                case 3:ll_customercard.setVisibility(View.VISIBLE);break;
                case 4:ll_alipay.setVisibility(View.VISIBLE);break;
                case 5:ll_wechatpay.setVisibility(View.VISIBLE);break;
            }
        }
    }
    //设置应收
    public static void setreceivable(String receivable){
        if (!ifshowing()){
            return;
        }
        // Null and empty input both show 0.00, and any other text goes through
        // NumberUtils.round2half_up; every amount setter below follows this same pattern for its
        // own view.
        if (TextUtils.isEmpty(receivable)){
            tv_receivable.setText("0.00");
        }else {
            tv_receivable.setText(NumberUtils.round2half_up(receivable));
        }
    }
    //设置现金
    public static void setcash(String cash){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(cash)){
            tv_cash.setText("0.00");
        }else {
            tv_cash.setText(NumberUtils.round2half_up(cash));
        }
    }
    //设置银行卡
    public static void setcard(String card){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(card)){
            tv_card.setText("0.00");
        }else {
            tv_card.setText(NumberUtils.round2half_up(card));
        }
    }
    //设置优惠券
    public static void setcoupon(String coupon){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(coupon)){
            tv_coupon.setText("0.00");
        }else {
            tv_coupon.setText(NumberUtils.round2half_up(coupon));
        }
    }
    //设置储值卡
    public static void setcustomercard(String customercard){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(customercard)){
            tv_customercard.setText("0.00");
        }else {
            tv_customercard.setText(NumberUtils.round2half_up(customercard));
        }
    }
    //设置支付宝
    public static void setalipay(String alipay){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(alipay)){
            tv_alipay.setText("0.00");
        }else {
            tv_alipay.setText(NumberUtils.round2half_up(alipay));
        }
    }
    //设置微信
    public static void setwechatpay(String wechatpay){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(wechatpay)){
            tv_wechatpay.setText("0.00");
        }else {
            tv_wechatpay.setText(NumberUtils.round2half_up(wechatpay));
        }
    }
    //设置找零
    public static void setoddchange(String oddchange){
        if (!ifshowing()){
            return;
        }
        if (TextUtils.isEmpty(oddchange)){
            tv_oddchange.setText("0.00");
        }else {
            tv_oddchange.setText(NumberUtils.round2half_up(oddchange));
        }
    }
}
