/*
 * Shows one RefundBySaleordernoFragment in the refund layout for an order the user looks up, then
 * passes the chosen items on to RefundActivity. No order number is preloaded, so no query is
 * issued from here. initData records the instance, sets ifenter, and adds the fragment. A
 * background observable polls every 10 ms until the fragment is attached, then wires confirm on
 * the main thread. Confirm fills RefundActivity's static fields before starting it. ifenter stays
 * true from initData until onDestroy. When the app reports an integrated machine, dispatchKeyEvent
 * maps physical keys to row navigation, back and confirm.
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

//查看单号页面，来自页面MainActivity
public class RefundQueryFromMainActivity extends XActivityOptimization {
    public static Button b_back;
    /**
     * Set to this activity in initData so other code can reach the running screen statically.
     */
    public static RefundQueryFromMainActivity instance;
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_refundquery;
    }

    /**
     * One fragment, always accessed as index 0. It is static so the callbacks and key handling can
     * share it, and it is replaced on each initData.
     */
    static public List<Fragment> fragments;
    /**
     * True from initData until onDestroy.
     */
    static public boolean ifenter;
    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        ifenter = true;
        // The main screen's context, later handed to RefundActivity as context_origin.
        final Context mContext = MainActivity.getContext();
        findViewById(R.id.iv_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<>();
        fragments.add(new RefundBySaleordernoFragment());
        // Adding the fragment does not guarantee isAdded() right away, so the confirm listener
        // waits for it below.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_refund, 0);

        //等待fragment添加完成后再设置确认按钮
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                // Polls on an io thread in 10 ms steps, then emits once without ever completing.
                while(!fragments.get(0).isAdded()){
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
                        ((RefundBySaleordernoFragment)fragments.get(0)).b_confirm.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // The selection is read when confirm is clicked; an empty list
                                // only shows a toast.
                                List<SALEORDERITEMS> list = ((RefundBySaleordernoFragment)fragments.get(0)).getSelectedList();
                                if(list.size()==0){
                                    ToastUtils.showToastShort(R.string.refund_pleaseselectproducts);
                                }else {
                                    SALEORDERS saleorder = ((RefundBySaleordernoFragment)fragments.get(0)).getSaleorder();
                                    List<RefundbysaleordernoEditBean> refundbysaleordernoEditBeans = ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbysaleordernoEditBeans();

                                    // These static fields are RefundActivity's input and must all
                                    // be set before startActivity.
                                    RefundActivity.saleorderitems = list;
                                    RefundActivity.saleorder = saleorder;
                                    // Records this screen as the one that opened RefundActivity.
                                    RefundActivity.object = RefundQueryFromMainActivity.this;
                                    RefundActivity.refundbysaleordernoEditBeans = refundbysaleordernoEditBeans;
                                    RefundActivity.context_origin = mContext;
                                    RefundActivity.payrecords = RefundBySaleordernoFragment.payrecords;

                                    // RefundActivity is started only after a non-empty selection.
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


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the flag is false once this screen is gone.
        ifenter = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events from the virtual keyboard bypass the mapping below.
        boolean isVitualHardwreABPressedKeyCodes = event.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD;
        // The mapping applies only to key-down events on an integrated machine; everything else
        // goes to super.
        if (!isVitualHardwreABPressedKeyCodes && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode= event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up moves only when the selection is 1 or more. For example, 1 becomes 0 and
                    // that row is passed to updateSaleorder. Row 0 stays put, and the key is
                    // consumed.
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter()!=null && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()!=0 && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()+1>1){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()-1);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down moves only while selected+1 < size. With 4 rows, selection 3 is final.
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList()==null || ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()==0){

                    }else if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()+1<((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()+1);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;
                // Digit and operator keys are not consumed, so they reach the focused field
                // through super.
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
                // Decimal and comma keys also fall through to the default dispatch.
                case KeyEvent.KEYCODE_NUMPAD_COMMA:
                case KeyEvent.KEYCODE_COMMA:
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                case KeyEvent.KEYCODE_PERIOD:
                    break;
                // End selects size-1, for example row 2 of 3, and refreshes the order from that
                // row.
                case KeyEvent.KEYCODE_MOVE_END:
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList()!=null && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()!=0){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()-1);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;

                // Home selects row 0 when there are rows.
                case KeyEvent.KEYCODE_MOVE_HOME:
                    if(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList()!=null && ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().size()!=0){
                        ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().setSelection(0);
                        ((RefundBySaleordernoFragment)fragments.get(0)).updateSaleorder(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getList().get(((RefundBySaleordernoFragment)fragments.get(0)).getRefundbybarcodeAdapter().getSelected()));
                    }
                    return true;

                // Back finishes the screen and is consumed here.
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Enter typed in one of the three search fields goes to that field; anywhere
                    // else, including when no view holds focus, it triggers confirm only when the
                    // button is visible.
                    if(this.getCurrentFocus()==null || (this.getCurrentFocus().getId()!=((RefundBySaleordernoFragment)fragments.get(0)).getEt_saleorderno().getId() && this.getCurrentFocus().getId()!=((RefundBySaleordernoFragment)fragments.get(0)).getEt_productbarcode().getId() && this.getCurrentFocus().getId()!=((RefundBySaleordernoFragment)fragments.get(0)).getEt_customer().getId())) {
                        // A hidden confirm button means Enter does nothing, yet it is still
                        // consumed.
                        if(((RefundBySaleordernoFragment)fragments.get(0)).b_confirm.getVisibility()==View.VISIBLE)
                        {
                            ((RefundBySaleordernoFragment)fragments.get(0)).b_confirm.performClick();
                        }
                        return true;
                    }
                    // Enter in a search field is not consumed, so that field still receives it.
                    break;
            }
        }
        // Unmapped keys and all non-qualifying events keep their default behaviour.
        return super.dispatchKeyEvent(event);
    }

}
