/*
 * Shows a refund screen for one sale order, opened from the sale history screen with the order
 * number in the intent. It puts a single RefundBySaleordernoFragment into R.id.fl_refund. Two
 * background polls each wait until that fragment is added, then on the main thread one wires its
 * confirm button and the other runs the order query. Confirm copies the selection, order, edit
 * beans, pay records and two contexts into static fields of RefundActivity before starting it. On
 * the integrated machine, hardware keys move the fragment's list selection, go back, or confirm,
 * all through the static fragments list.
 */
package cn.calsato.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivityOptimization;
import cn.calsato.R;
import cn.calsato.bean.RefundbysaleordernoEditBean;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RefundQueryFromSaleHistoryActivity extends XActivityOptimization {

    /**
     * Rebuilt in each initData call with one entry; every handler here reads index 0 and casts it
     * to RefundBySaleordernoFragment.
     */
    public static List<Fragment> fragments;
    public static Button b_back;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_refundquery;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra gives null when the extra is absent, and that value goes unchanged to
        // querybysaleorderno below.
        final String saleorderno = getIntent().getStringExtra("SALEHISTORY_SALEORDERNO");
        // Taken from the sale history screen's static getter and handed on as
        // RefundActivity.context_origin when confirm is pressed.
        final Context context_origin = SaleHistoryActivity.getContext();

        findViewById(R.id.iv_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                RefundQueryFromSaleHistoryActivity.this.finish();
            }
        });
        // Assigning a new list replaces the static reference, so the handlers read the fragment
        // created by the latest initData.
        fragments = new ArrayList<>();
        fragments.add(new RefundBySaleordernoFragment());
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_refund, 0);
        // The fragment transaction is not finished when add returns, so b_confirm and the getters
        // may not be ready yet. The wait runs on an io thread, checking every 10 ms, and the
        // result is observed on the main thread because views are touched there.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                while (!fragments.get(0).isAdded()) {
                    Thread.sleep(10);
                }
                // Emits only once and never completes, so onNext is the only callback that runs.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Runs on the main thread once the fragment is added, and replaces whatever
                    // click listener b_confirm had before.
                    @Override
                    public void onNext(Object value) {
                        ((RefundBySaleordernoFragment) fragments.get(0)).b_confirm.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                final List<SALEORDERITEMS> saleorderitems_selected = ((RefundBySaleordernoFragment) fragments.get(0)).getSelectedList();
                                // With nothing selected, a toast is shown and RefundActivity is
                                // not started.
                                if (saleorderitems_selected.size() == 0) {
                                    ToastUtils.showToastShort(R.string.refund_pleaseselectproducts);
                                    return;
                                }
                                SALEORDERS saleorder = ((RefundBySaleordernoFragment) fragments.get(0)).getSaleorder();
                                List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans = ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbysaleordernoEditBeans();
                                // These static fields are all set before startActivity, so they
                                // are in place when RefundActivity starts. Repeated confirms
                                // overwrite the previous values.
                                RefundActivity.saleorderitems = (saleorderitems_selected);
                                RefundActivity.saleorder = saleorder;
                                RefundActivity.object = RefundQueryFromSaleHistoryActivity.this;
                                RefundActivity.refundbysaleordernoEditBeans = refundbysaleordernoEditBeans;
                                RefundActivity.context_origin = context_origin;
                                // Pay records come from a static field of the fragment class, not
                                // from the fragment instance.
                                RefundActivity.payrecords = RefundBySaleordernoFragment.payrecords;

                                Intent intent = new Intent(context, RefundActivity.class);
                                startActivity(intent);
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
        //等fragment添加完成后，按传入的saleorderno执行查询

        Observable.create(new ObservableOnSubscribe<Object>() {
            // This second wait is independent of the first. The two run on io threads, so the
            // query and the confirm wiring can reach the main thread in either order.
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                while (!((RefundBySaleordernoFragment) fragments.get(0)).isAdded()) {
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

                    // Runs the query on the fragment with the order number from the intent once
                    // the fragment is added.
                    @Override
                    public void onNext(Object value) {
                        ((RefundBySaleordernoFragment) fragments.get(0)).querybysaleorderno(saleorderno);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    public Object newP() {
        return null;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A device id of -1 is KeyCharacterMap.VIRTUAL_KEYBOARD, which is used for events with no
        // physical device. Those events get the default handling.
        if (event.getDeviceId() == -1) {
            return super.dispatchKeyEvent(event);
        }
        // The custom key mapping below applies only when the app reports it runs on the integrated
        // machine.
        if (!BaseApp.getBaseInstance().isIfIntegratedmachine()) {
            return super.dispatchKeyEvent(event);
        }
        // Only key-down is handled here. Key-up events, even for keys consumed on down, reach the
        // default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up moves the selection only when the selected index is above 0. For example,
                    // selected 2 becomes 1 and updateSaleorder gets list item 1. At index 0
                    // nothing moves, but the key is still consumed.
                    if (((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter() != null &&
                            ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().size() != 0) {
                        if (((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getSelected() + 1 > 1) {
                            ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment) fragments.get(0))
                                    .getRefundbybarcodeAdapter().getSelected() - 1);
                            ((RefundBySaleordernoFragment) fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down moves only while selected+1 is below the list size. With 3 rows,
                    // selected 1 becomes 2, and selected 2 stays put. The key is consumed either
                    // way.
                    if (((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList() != null &&
                            ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().size() != 0) {
                        if (((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getSelected() + 1 < ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().size()) {
                            ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment) fragments.get(0))
                                    .getRefundbybarcodeAdapter().getSelected() + 1);
                            ((RefundBySaleordernoFragment) fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                        }
                    }
                    return true;
                // Jumps to the last row (size-1) and loads that row's order through
                // updateSaleorder.
                case KeyEvent.KEYCODE_MOVE_END:
                    if (((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList() != null &&
                            ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().size() != 0) {
                        ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().size() - 1);
                        ((RefundBySaleordernoFragment) fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;
                // Jumps to row 0 and loads that row's order.
                case KeyEvent.KEYCODE_MOVE_HOME:
                    if (((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList() != null &&
                            ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().size() != 0) {
                        ((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().setSelection(0);
                        ((RefundBySaleordernoFragment) fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment) fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                // Enter confirms when no view or a view other than the three input fields has
                // focus; in those fields Enter is passed on so they can run their own search.
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    if (getCurrentFocus() == null || (getCurrentFocus().getId() != ((RefundBySaleordernoFragment) fragments.get(0)).getEt_saleorderno().getId()
                            && getCurrentFocus().getId() != ((RefundBySaleordernoFragment) fragments.get(0)).getEt_productbarcode().getId() &&
                            getCurrentFocus().getId() != ((RefundBySaleordernoFragment) fragments.get(0)).getEt_customer().getId())) {
                        // When b_confirm is hidden, Enter is still consumed but does nothing.
                        if (((RefundBySaleordernoFragment) fragments.get(0)).b_confirm.getVisibility() == View.VISIBLE)
                            ((RefundBySaleordernoFragment) fragments.get(0)).b_confirm.performClick();
                        return true;
                    }
                    // Focus is in one of the three input fields, so the event goes on to default
                    // dispatch and reaches that field.
                    break;

            }
        }
        return super.dispatchKeyEvent(event);
    }
}
