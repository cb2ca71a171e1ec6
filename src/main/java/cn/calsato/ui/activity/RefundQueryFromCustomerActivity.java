/*
 * Shows one RefundBySaleordernoFragment in the refund layout, loads the sale order whose number
 * comes in the "SALEHISTORY_SALEORDERNO" intent extra, and passes the user's selection on to
 * RefundActivity. initData adds the fragment and starts two background observables. Each polls
 * every 10 ms until the fragment is attached, then switches to the main thread. One wires the
 * fragment's confirm button and the other runs the order-number query. Confirm fills
 * RefundActivity's static fields before starting it, so RefundActivity gets its data from those
 * fields rather than from intent extras. When the app reports an integrated machine,
 * dispatchKeyEvent turns physical keys into list navigation, back and confirm.
 */
package cn.calsato.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyCharacterMap;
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

public class RefundQueryFromCustomerActivity extends XActivityOptimization {
    public static Button b_back;
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_refundquery;
    }

    /**
     * Holds exactly one fragment, always read as index 0 and cast to RefundBySaleordernoFragment.
     * It is static so the anonymous callbacks and dispatchKeyEvent can reach it. Each initData
     * replaces the list.
     */
    static public List<Fragment> fragments;

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the extra is absent this is null, and it is still passed unchanged to
        // querybysaleorderno once the fragment is attached.
        String saleorderno = this.getIntent().getStringExtra("SALEHISTORY_SALEORDERNO");
        // The customer screen's context is captured here and later handed to RefundActivity as
        // context_origin.
        final Context mContext = CustomerActivity.getContext();
        findViewById(R.id.iv_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<>();
        fragments.add(new RefundBySaleordernoFragment());
        // The fragment at index 0 is placed in fl_refund. isAdded() may not yet be true when this
        // returns, which is why both observables below poll before touching the fragment.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_refund, 0);

        //等待fragment添加完成后再设置确认按钮
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // Runs on an io thread, so the 10 ms sleeps never block the UI. The observable
                // emits once and never completes.
                while(!fragments.get(0).isAdded()){
                    Thread.sleep(10);
                }
                // Only the signal matters; the emitted value is ignored by the subscriber.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Object object) {
                        ((RefundBySaleordernoFragment)fragments.get(0)).b_confirm.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The selection is read at click time, not when the listener is
                                // attached, so it reflects whatever the user ticked before
                                // pressing confirm.
                                List<SALEORDERITEMS> list = ((RefundBySaleordernoFragment)fragments.get(0)).getSelectedList();
                                // With nothing selected, only the toast is shown and
                                // RefundActivity is not started.
                                if(list.size()==0){
                                    ToastUtils.showToastShort(R.string.refund_pleaseselectproducts);
                                }else {
                                    SALEORDERS saleorder = ((RefundBySaleordernoFragment)fragments.get(0)).getSaleorder();
                                    List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans = ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbysaleordernoEditBeans();

                                    // All six static fields must be set before startActivity
                                    // below, because RefundActivity reads them instead of intent
                                    // extras.
                                    RefundActivity.saleorderitems = list;
                                    RefundActivity.saleorder = saleorder;
                                    // Stores this activity so RefundActivity can tell which screen
                                    // launched it.
                                    RefundActivity.object = RefundQueryFromCustomerActivity.this;
                                    RefundActivity.refundbysaleordernoEditBeans = refundbysaleordernoEditBeans;
                                    RefundActivity.context_origin = mContext;
                                    // Pay records come from the fragment class's static field, not
                                    // from the instance like the other values.
                                    RefundActivity.payrecords = RefundBySaleordernoFragment.payrecords;

                                    Intent intent2 = new Intent(context, RefundActivity.class);
                                    startActivity(intent2);
                                }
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


        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // This wait is separate from the one above. The query and the confirm wiring are
                // independent subscriptions that both need the fragment attached.
                while(!((RefundBySaleordernoFragment)fragments.get(0)).isAdded()){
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
                    public void onNext(Object object) {
                        ((RefundBySaleordernoFragment)fragments.get(0)).querybysaleorderno(saleorderno);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys from the virtual keyboard device skip the custom mapping and go straight to the
        // default dispatch.
        boolean isVitualHardwreABPressedKeyCodes = event.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD;
        // Only ACTION_DOWN is mapped, so each physical press acts once; the matching ACTION_UP
        // falls through to super.
        if (!isVitualHardwreABPressedKeyCodes && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode= event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // getSelected()+1>1 means the selection is at least 1, so Up on the first row
                    // does nothing. For example, selection 2 becomes 1 and updateSaleorder gets
                    // list.get(1). The key is consumed either way.
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter()!=null && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()!=0 && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()+1>1){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()-1);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // An empty or null list does nothing. Otherwise Down advances only while
                    // selected+1 < size: with 3 rows, selection 1 moves to 2 but 2 stays.
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList()==null || ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()==0){

                    }else if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()+1<((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()+1);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;
                // Digits and numpad operators break out instead of returning, so super delivers
                // them to the focused input field.
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_INSERT:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                case KeyEvent.KEYCODE_NUMPAD_0:
                case KeyEvent.KEYCODE_NUMPAD_1:
                case KeyEvent.KEYCODE_NUMPAD_2:
                case KeyEvent.KEYCODE_NUMPAD_3:
                case KeyEvent.KEYCODE_NUMPAD_4:
                case KeyEvent.KEYCODE_NUMPAD_5:
                case KeyEvent.KEYCODE_NUMPAD_6:
                case KeyEvent.KEYCODE_NUMPAD_7:
                case KeyEvent.KEYCODE_NUMPAD_8:
                case KeyEvent.KEYCODE_NUMPAD_9:
                case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                case KeyEvent.KEYCODE_NUMPAD_EQUALS:
                    break;
                // Comma and period keys are likewise left to the default dispatch.
                case KeyEvent.KEYCODE_NUMPAD_COMMA:
                case KeyEvent.KEYCODE_COMMA:
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                case KeyEvent.KEYCODE_PERIOD:
                    break;
                // End jumps to the last row: 5 rows put the selection at 4, and updateSaleorder
                // then gets that row.
                case KeyEvent.KEYCODE_MOVE_END:
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList()!=null && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()!=0){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()-1);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;

                // Home jumps to row 0 when the list has any rows.
                case KeyEvent.KEYCODE_MOVE_HOME:
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList()!=null && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()!=0){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(0);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;

                // Hardware back closes this screen directly and is consumed.
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Enter in the order-number, barcode or customer field is left to that field,
                    // which handles its own search. Anywhere else, including when no view holds
                    // focus, it confirms.
                    if(this.getCurrentFocus()==null || (this.getCurrentFocus().getId()!=((RefundBySaleordernoFragment)fragments.get(0)).getEt_saleorderno().getId() && this.getCurrentFocus().getId()!=((RefundBySaleordernoFragment)fragments.get(0)).getEt_productbarcode().getId() && this.getCurrentFocus().getId()!=((RefundBySaleordernoFragment)fragments.get(0)).getEt_customer().getId())) {
                        // Confirm is clicked only while the button is visible. Enter is still
                        // consumed when the button is hidden.
                        if(((RefundBySaleordernoFragment)fragments.get(0)).b_confirm.getVisibility()==View.VISIBLE)
                        {
                            ((RefundBySaleordernoFragment)fragments.get(0)).b_confirm.performClick();
                        }
                        return true;
                    }
                    // Enter inside one of the three search fields reaches super, which delivers it
                    // to that field.
                    break;
            }
        }
        // Every key not consumed above, and every key when the conditions are not met, gets the
        // default handling.
        return super.dispatchKeyEvent(event);
    }

}
