/*
 * Shows a help popup that lists keyboard shortcut labels in three groups: settlement keys,
 * shopping cart keys and focus/help combinations. The constructor records itself in a static field
 * and fills the three lists through initData. It then binds each list to its own RecyclerView
 * through a separate QuickkeysHelpAdapter. Only the key labels are supplied here.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.adapter.QuickkeysHelpAdapter;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 快捷键帮助
 */

public class QuickkeysHelpPopupWindow extends BasePopupWindow {

    /**
     * Set to the most recently constructed instance, so other code can reach the popup without
     * holding a reference.
     */
    public static QuickkeysHelpPopupWindow quickkeysHelpPopupWindow;
    /**
     * 结算功能
     */
    private List<String> settlefunctionkeylist = new ArrayList<>();
    /**
     * 购物车商品
     */
    private List<String> shoppingcartgoodslist = new ArrayList<>();
    /**
     * 聚焦和帮助功能
     */
    private List<String> focusandhelpfunctionlist = new ArrayList<>();

    public QuickkeysHelpPopupWindow(Context context) {
        super(context);
        quickkeysHelpPopupWindow = QuickkeysHelpPopupWindow.this;
        findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.quickkeyshelp);
        // initData must run before the updateView calls below, because those calls take the lists
        // it fills.
        initData();
        RecyclerView rv_settlefunctionkey = (RecyclerView) findViewById(R.id.rv_settlefunctionkey);
        rv_settlefunctionkey.setLayoutManager(new LinearLayoutManager(context));
        // Each RecyclerView gets its own adapter and vertical LinearLayoutManager, so the three
        // groups appear as separate lists.
        QuickkeysHelpAdapter settlefunctionkeyAdapter = new QuickkeysHelpAdapter(context);
        rv_settlefunctionkey.setAdapter(settlefunctionkeyAdapter);
        settlefunctionkeyAdapter.updateView(settlefunctionkeylist);
        RecyclerView rv_shoppingcartgoods = (RecyclerView) findViewById(R.id.rv_shoppingcartgoods);
        rv_shoppingcartgoods.setLayoutManager(new LinearLayoutManager(context));
        QuickkeysHelpAdapter shoppingcartgoodsAdapter = new QuickkeysHelpAdapter(context);
        rv_shoppingcartgoods.setAdapter(shoppingcartgoodsAdapter);
        shoppingcartgoodsAdapter.updateView(shoppingcartgoodslist);
        RecyclerView rv_focusandhelpfunction = (RecyclerView) findViewById(R.id.rv_focusandhelpfunction);
        rv_focusandhelpfunction.setLayoutManager(new LinearLayoutManager(context));
        QuickkeysHelpAdapter focusandhelpfunctionAdapter = new QuickkeysHelpAdapter(context);
        rv_focusandhelpfunction.setAdapter(focusandhelpfunctionAdapter);
        focusandhelpfunctionAdapter.updateView(focusandhelpfunctionlist);
    }

    /**
     * Adds the labels in display order. The lists are instance fields, so each new popup starts
     * from empty lists and gets no duplicate labels.
     */
    private void initData() {
        /**
         * 结算功能
         */
        settlefunctionkeylist.add("F1");
        settlefunctionkeylist.add("F2");
        settlefunctionkeylist.add("F3");
        settlefunctionkeylist.add("F4");
        settlefunctionkeylist.add("F5");
        settlefunctionkeylist.add("F6");
        settlefunctionkeylist.add("F7");
        settlefunctionkeylist.add("F8");
        settlefunctionkeylist.add("F9");
        settlefunctionkeylist.add("Esc");
        /**
         * 购物车商品
         */
        shoppingcartgoodslist.add("UP");
        shoppingcartgoodslist.add("DOWN");
        shoppingcartgoodslist.add("HOME");
        shoppingcartgoodslist.add("END");
        shoppingcartgoodslist.add("DEL");
        /**
         * 聚焦和帮助功能
         */
        focusandhelpfunctionlist.add("CTRL+A");
        focusandhelpfunctionlist.add("CTRL+R");
        focusandhelpfunctionlist.add("CTRL+T");
        focusandhelpfunctionlist.add("CTRL+F");
        focusandhelpfunctionlist.add("CTRL+Q");
        focusandhelpfunctionlist.add("CTRL+V");
        focusandhelpfunctionlist.add("CTRL+Z");
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popupwindow_quickkeyshelp);
    }

    /**
     * 不使用消失动画
     * @return
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return null;
    }
}
