/*
 * Opens a refund dialog that hosts one RefundBySaleordernoFragment and can optionally preload a
 * sale order number into it. Both showRefundDialog overloads build the dialog and add the fragment
 * to the activity's fl_refund container. They route confirm to the fragment, which must have a
 * non-empty selection. The static fragments list and b_back button are overwritten by each call,
 * and the back handler and the setTv_back methods act on them, so those methods need an earlier
 * showRefundDialog call.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.fragment.RefundBySaleordernoFragment;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RefundQueryDialog {
    /**
     * Holds only the current dialog's fragment, at index 0; every confirm, back and query handler
     * reads it through this static field.
     */
    public static List<Fragment> fragments;
    /**
     * This is null until showRefundDialog runs, so setTv_backVisible and setTv_backGone throw
     * NullPointerException before that.
     */
    public static Button b_back;

    /**
     * The context must be a MainActivity because its fragment manager is used; this version fills
     * the screen height with MATCH_PARENT.
     */
    public static void showRefundDialog(final Context context) {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory)
                .setContentHolder(new ViewHolder(R.layout.dialog_refundquery))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true,ViewGroup.LayoutParams.MATCH_PARENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create();
        final Button b_confirm = (Button) dialog.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(R.string.refund);
        b_back = (Button) dialog.findViewById(R.id.b_back);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        fragments = new ArrayList<>();
        fragments.add(new RefundBySaleordernoFragment());

        FragmentUtils.add(((MainActivity)context).getSupportFragmentManager(), fragments,
                R.id.fl_refund, 0);

        b_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Shows fragment 0 again and hides the back button; setTv_backVisible lets other
                // code reveal the button.
                FragmentUtils.showHide(0, fragments);
                setTv_backGone();
            }
        });

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty selection only shows a toast; otherwise the fragment's getSaleorder
                // runs before getRefundbysaleordernoEditBeans, in that order.
                if(((RefundBySaleordernoFragment)fragments.get(0)).getSelectedList().size()==0){
                    ToastUtils.showToastShort(R.string.refund_pleaseselectproducts);
                }
                else {
                    ((RefundBySaleordernoFragment)fragments.get(0)).getSaleorder();
                    ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbysaleordernoEditBeans();
                }
            }
        });

        dialog.show();

    }

    /**
     * Builds the same dialog sized to its content and attached through SaleHistoryActivity, which
     * the context must be; once shown, it loads the given sale order into the fragment.
     */
    public static void showRefundDialog(final Context context,final String saleorderno) {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setHeader(R.layout.dialog_header_addcategory)
                .setContentHolder(new ViewHolder(R.layout.dialog_refundquery))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .create();
        final Button b_confirm = (Button) dialog.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(R.string.refund);
        b_back = (Button) dialog.findViewById(R.id.b_back);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        fragments = new ArrayList<>();
        fragments.add(new RefundBySaleordernoFragment());

        FragmentUtils.add(((SaleHistoryActivity)context).getSupportFragmentManager(), fragments,
                R.id.fl_refund, 0);

        b_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                FragmentUtils.showHide(0, fragments);
                setTv_backGone();
            }
        });

        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(((RefundBySaleordernoFragment)fragments.get(0)).getSelectedList().size()==0){
                    ToastUtils.showToastShort(R.string.refund_pleaseselectproducts);
                }
                else {
                    ((RefundBySaleordernoFragment)fragments.get(0)).getSaleorder();
                    ((RefundBySaleordernoFragment)fragments.get(0)).getRefundbysaleordernoEditBeans();
                }
            }
        });

        dialog.show();

        // The fragment is queried only after it is attached and the dialog is showing, so this
        // waits on an io thread and then runs the query on the main thread.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The loop polls with no sleep or timeout, so if both conditions never hold,
                // onNext and the query never run.
                while(true){ // 等到弹窗显示且fragment已添加
                    if(dialog.isShowing()&&((RefundBySaleordernoFragment)fragments.get(0)).isAdded()){
                        break;
                    }
                }
                // A single value is emitted and onComplete is never called; the value itself is
                // unused.
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // Reads fragments at this moment, so if another showRefundDialog call replaced the
            // list in between, the newer fragment receives the query.
            @Override
            public void onNext(Object o) {
                ((RefundBySaleordernoFragment)fragments.get(0)).querybysaleorderno(saleorderno);
            }

            // Errors are dropped without any message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });

    }


    public static void setTv_backVisible(){
        b_back.setVisibility(View.VISIBLE);
    }

    public static void setTv_backGone(){
        b_back.setVisibility(View.GONE);
    }
}
