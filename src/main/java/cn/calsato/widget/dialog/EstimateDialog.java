/*
 * Builds the DialogPlus dialogs behind the estimate-clear product requests and sends those
 * requests to the products-management service. The single-product dialog collects an on/off switch
 * and a start/end time, and its confirm button calls estimate. The time comes either from a
 * quick-choice spinner or from two date pickers. The list dialog joins each product's clear flag
 * and id into comma-separated strings for estimateList. Both request methods attach the logged-in
 * token and tie the call to MainActivity's lifecycle, and a reply with code 200 dismisses whatever
 * dialog the shared static dialogestimate holds.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.SpecificationsEstimateAdapter;
import cn.calsato.ui.adapter.Spinner_EstimateAdapter;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstimateDialog {
    /**
     * Holds the last dialog opened by showEstimateDialog or showCancelEstimateDialog, and each of
     * those calls overwrites it. The success handlers in estimate and estimateList dismiss this
     * field, not the local dialog of showListEstimateDialog.
     */
    public static DialogPlus dialogestimate;

    /**
     * Shows the single-product dialog. The context is cast to Activity when the dialog is
     * dismissed, so it must be an Activity. With the switch on, the start and end button texts
     * are sent as the time range.
     */
    public static void showEstimateDialog(final Context context, final long product_id) {
        // Because the dialog is not cancelable, it closes only through the close icon or a
        // successful request.
        dialogestimate = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_estimate))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        Button b_confirm = ((Button) dialogestimate.findViewById(R.id.b_confirm));
        b_confirm.setVisibility(View.VISIBLE);
        TextView tv_title = ((TextView) dialogestimate.findViewById(R.id.tv_title));
        tv_title.setText(R.string.goodsfragment_estimate);
        ScreenUtils.setTextsizeLightCatering(tv_title);
        // Closing through the icon only dismisses; no request is sent.
        dialogestimate.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogestimate.dismiss();
            }
        });

        final Button b_startdate= (Button) dialogestimate.findViewById(R.id.b_startdate);
        final Button b_enddate= (Button) dialogestimate.findViewById(R.id.b_enddate);

        // 下拉选择框，快速选择时间区间
        final Spinner s_quickchoose = (Spinner) dialogestimate.findViewById(R.id.s_quickchoose);
        final Spinner_EstimateAdapter spinner_estimateadapter;
        // The spinner position, not the label, picks the range in onItemSelected, so these five
        // entries must stay in this order.
        final List<String> listdatas = new ArrayList<>();
        listdatas.add(StringUtils.getString(R.string.goodsfragment_selfdefine));
        listdatas.add(StringUtils.getString(R.string.goodsfragment_nowoneday));
        listdatas.add(StringUtils.getString(R.string.goodsfragment_tomorrowoneday));
        listdatas.add(StringUtils.getString(R.string.goodsfragment_tomorrowsevendays));
        listdatas.add(StringUtils.getString(R.string.goodsfragment_tomorrowthirtydays));
        spinner_estimateadapter = new Spinner_EstimateAdapter(context,listdatas);
        s_quickchoose.setAdapter(spinner_estimateadapter);
        s_quickchoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  //spanner点击事件监听
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All ranges are offsets from the current time in milliseconds: 86,400,000 is one
                // day, 604,800,000 is seven days and 2,592,000,000 is thirty days.
                long today=System.currentTimeMillis();
                // Position 0 has no case, so selecting it leaves both button texts as they are;
                // this also happens when a date picker resets the spinner to 0.
                switch (position) {
                    case 1://从现在起24小时
                        // Case 1 keeps the exact current time on both ends, so the range is a
                        // rolling 24 hours rather than whole days.
                        b_startdate.setText(TimeUtils.millis2StringSALEORDERS(today));
                        b_enddate.setText(TimeUtils.millis2StringSALEORDERS(today+86400000L));
                        break;
                    case 2://明天00-24
                        // substring(0,10) keeps only the leading date part of the formatted
                        // string, and the fixed suffixes stretch the range over the whole of
                        // tomorrow, from 00:00:00 to 23:59:59.
                        b_startdate.setText(TimeUtils.millis2StringSALEORDERS(today+86400000L).substring(0,10)+" 00:00:00");
                        b_enddate.setText(TimeUtils.millis2StringSALEORDERS(today+86400000L).substring(0,10)+" 23:59:59");
                        break;
                    case 3://第二天-第七天
                        b_startdate.setText(TimeUtils.millis2StringSALEORDERS(today+86400000L).substring(0,10)+" 00:00:00");
                        // The end is today plus seven days and the start is tomorrow, so the range
                        // covers seven calendar days, from day+1 through day+7.
                        b_enddate.setText(TimeUtils.millis2StringSALEORDERS(today+604800000L).substring(0,10)+" 23:59:59");
                        break;
                    case 4://第二天-第三十天
                        b_startdate.setText(TimeUtils.millis2StringSALEORDERS(today+86400000L).substring(0,10)+" 00:00:00");
                        // 2592000000L needs the L suffix because it exceeds Integer.MAX_VALUE
                        // (2,147,483,647), so it would not compile as an int literal; the range
                        // runs from day+1 through day+30.
                        b_enddate.setText(TimeUtils.millis2StringSALEORDERS(today+2592000000L).substring(0,10)+" 23:59:59");
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only the start button gets a default, the current date and time; the end button keeps
        // its existing text until a quick choice or a picker sets it.
        b_startdate.setText(TimeUtils.date2SALEORDERSString(new Date()));
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                // A new picker is built on every click, so no picker state carries over between
                // opens.
                DatePickDialog dialog = new DatePickDialog(context);
                dialog.setYearLimt(5);
                dialog.setTitle("选择开始时间");
                dialog.setType(DateType.TYPE_ALL);
                dialog.setMessageFormat("yyyy-MM-dd HH:mm");
                dialog.setOnChangeLisener(null);
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Resetting the spinner to position 0 marks the range as hand-picked. A
                        // Spinner reports a selection only when it changes, so the reset also lets
                        // the same quick choice be picked again later.
                        s_quickchoose.setSelection(0);
                        // Replaces the seconds field (chars 17-19) with "00".
                        b_startdate.setText(TimeUtils.date2SALEORDERSString(date).
                                substring(0, 17) + "00");
                    }
                });
                // Centers the picker and lets its width follow its content; the window attributes
                // are read, changed and written back before show.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });
        b_enddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {
                DatePickDialog dialog = new DatePickDialog(context);
                dialog.setYearLimt(5);
                dialog.setTitle("选择结束时间");
                dialog.setType(DateType.TYPE_ALL);
                dialog.setMessageFormat("yyyy-MM-dd HH:mm");
                dialog.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // Does the same spinner reset and seconds truncation as the start picker,
                        // so both ends land on whole minutes.
                        s_quickchoose.setSelection(0);
                        b_enddate.setText(TimeUtils.date2SALEORDERSString(date).
                                substring(0, 17) + "00");
                    }
                });
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);
                dialog.show();
            }
        });

        // The switch decides both the state value and whether the time range is sent at all.
        final Switch s_ifestimate = (Switch) dialogestimate.findViewById(R.id.s_ifestimate);
        LinearLayout ll_time = (LinearLayout) dialogestimate.findViewById(R.id.ll_time);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checked maps to 1 and unchecked to 0; with 0, estimate drops both times, so the
                // button texts are ignored.
                int state = s_ifestimate.isChecked() ? 1 : 0;
                // The dialog is not dismissed here; it closes only when the server answers with
                // code 200.
                estimate(state, product_id,b_startdate.getText().toString(),b_enddate.getText().toString());
            }
        });
        ButtonUtils.setheightto90dp(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_confirm);

        dialogestimate.show();

    }

    /**
     * Lists the given products in a RecyclerView and, on confirm, sends every product's clear flag
     * and id in one estimateList call. Unlike the other two dialogs, it keeps its dialog in a
     * local variable and not in dialogestimate. The context is cast to Activity on dismiss.
     */
    public static void showListEstimateDialog(final Context context, List<PRODUCTS> mylist) {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_choosespecification))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        RecyclerView rv_specifications = (RecyclerView) dialog.findViewById(R.id.rv_specifications);
        rv_specifications.setLayoutManager(new LinearLayoutManager(context));
        final SpecificationsEstimateAdapter specificationsEstimateAdapter =
                new SpecificationsEstimateAdapter(context);
        rv_specifications.setAdapter(specificationsEstimateAdapter);
        // Confirm reads the products back from the adapter through getList rather than using
        // mylist directly.
        specificationsEstimateAdapter.updateData(mylist);
        tv_title.setText(R.string.select_guqing);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        // 保存所有状态
        final StringBuffer stateBf = new StringBuffer();
        // 保存所有product_id
        final StringBuffer productBf = new StringBuffer();
        // Both buffers are filled in step, so the nth flag in stateBf and the nth id in productBf
        // belong to the same product.
        dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<PRODUCTS> specificationsList = specificationsEstimateAdapter.getList();
                // If the adapter has no list, nothing is sent and the dialog stays open.
                if (specificationsList != null) {
                    for (int i = 0; i < specificationsList.size(); i++) {
                        PRODUCTS specifications = specificationsList.get(i);
                        // The last item gets no trailing comma. For example, flags 1 and 0 for ids
                        // 5 and 9 give "1,0" and "5,9".
                        if (i == specificationsList.size() - 1) {
                            // last
                            stateBf.append(specifications.getClear_flag());
                            productBf.append(specifications.getProduct_id());
                        } else {
                            stateBf.append(specifications.getClear_flag() + ",");
                            productBf.append(specifications.getProduct_id() + ",");
                        }
                    }
                    estimateList(stateBf.toString(), productBf.toString());
                    // The dialog is dismissed right after the request is sent, without waiting for
                    // the reply; a failure still appears through MainActivity.showError.
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows the cancel dialog and stores it in dialogestimate, replacing any single-product dialog
     * held there. Neither the close icon nor the cancel button sends a request; both only dismiss.
     */
    public static void showCancelEstimateDialog(final Context context) {
        dialogestimate = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_withdrawal))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();

        // The layout's clear button is reused as the cancel button by making it visible and
        // changing its label.
        Button b_cancel = ((Button) dialogestimate.findViewById(R.id.b_clear));
        b_cancel.setVisibility(View.VISIBLE);
        b_cancel.setText(R.string.button_cancel);
        TextView tv_title = ((TextView) dialogestimate.findViewById(R.id.tv_title));
        tv_title.setText(R.string.goodsfragment_cancelestimate);
        dialogestimate.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogestimate.dismiss();
            }
        });
        // 取消按钮
        b_cancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogestimate.dismiss();
            }
        });

        dialogestimate.show();
    }

    /**
     * Sends one product's state, with the times included only when state is 1. State and
     * product_id go as strings, and the two times go as the values converted from the button
     * texts.
     */
    private static void estimate(final int state,final long product_id,String start_time,String end_time) {// 单个产品估清
        Map map = new HashMap<>();
        // The token is read from the stored login model without any check, so this needs a
        // logged-in session.
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("state", state+"");
        map.put("product_id", product_id+"");
        if (state==1){
            // The caller passes the start and end button texts; a blank one converts to -1.
            map.put("start_time", TimeUtils.string2Millis_SALEORDERS(start_time));
            map.put("end_time", TimeUtils.string2Millis_SALEORDERS(end_time));
        }

        // Applies XApi's API transformer and scheduler, then ties the subscription to
        // MainActivity's DESTROY event, whatever context opened the dialog.
        Api.getProductsManagementService()
                .estimateClearProduct(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(MainActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        Log.e("lzp", "estimate 调用接口成功" +product_id+":::"+state );
                        // Only code 200 closes the dialog; any other code leaves it open with no
                        // message, and the log line above runs either way.
                        if(baseModel.getCode()==200){
                            if (dialogestimate != null && dialogestimate.isShowing()) {
                                dialogestimate.dismiss();
                            }
                        }

                    }
                });

    }

    /**
     * Sends the comma-joined states and ids in one call, with start_time and end_time always set
     * to empty strings.
     */
    private static void estimateList(final String state,final String product_id) {// 多个产品估清
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("state", state);
        map.put("product_id", product_id);
        map.put("start_time", "");
        map.put("end_time", "");

        Api.getProductsManagementService()
                .estimateClearProducts(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(MainActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        Log.e("lzp", "estimateList 调用接口成功" +product_id+":::"+state );
                        // On code 200 this dismisses dialogestimate, which showListEstimateDialog
                        // never sets; the list dialog has already closed itself.
                        if(baseModel.getCode()==200){
                            if (dialogestimate != null && dialogestimate.isShowing()) {
                                dialogestimate.dismiss();
                            }
                        }

                    }
                });

    }
}
