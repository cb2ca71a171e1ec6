/*
 * Builds and shows the function menu of the main screen in two layouts, routes taps on its
 * entries, and runs the in-app update check. Both show methods create a DialogPlus, store it in
 * the shared static field, fill a RecyclerView grid with labels from getAllFunctionsList, and
 * subscribe to the RxBus "clientpermissions" tag so the grid is rebuilt when certain codes arrive;
 * the dismiss listener removes that subscription. A tap is matched by its label text against
 * string resources and then starts an activity, opens a popup, saves a changed scene, or starts
 * the update check. The update check fetches a JSON descriptor, turns it into an UpdateAppBean,
 * and passes a differing version to showDiyDialog, which asks for confirmation and shows download
 * progress.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.SceneBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.ui.activity.BluetoothDeviceList;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.NonoperatingcashreceiptsandexpendituresActivity;
import cn.calsato.ui.activity.OneKeyGenerateProductsActivity;
import cn.calsato.ui.activity.OrderGoodsActivity;
import cn.calsato.ui.activity.ProductsandStockActivity;
import cn.calsato.ui.activity.SaleHistoryActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.activity.ShiftrecordsqueryActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.activity.TransferoutofstockActivity;
import cn.calsato.ui.adapter.AllFunctionsAdapter;
import cn.calsato.ui.adapter.AllNewFunctionsAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.HProgressDialogUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.OkGoUpdateHttpUtil;
import cn.calsato.utils.RecyclerViewHelper.SpacesItemDecoration;
import cn.calsato.utils.SortUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.QuickkeysHelpPopupWindow;
import cn.calsato.widget.popupwindow.ShiftRecordsPopupWindow;

import com.blankj.rxbus.RxBus;
import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import update_app.UpdateAppBean;
import update_app.UpdateAppManager;
import update_app.UpdateCallback;
import update_app.listener.ExceptionHandler;
import update_app.listener.IUpdateDialogFragmentListener;
import update_app.service.DownloadService;
import update_app.utils.AppUpdateUtils;

public class AllFunctionsDialog {
    /**
     * Holds the dialog most recently built by either show method, and each call reassigns it. The
     * RxBus subscription, the unregister in the dismiss listener and every dismiss call all go
     * through this field, so it must still refer to the shown dialog when that dialog is closed.
     */
    public static DialogPlus dialogallfunctions;

    /**
     * 展开所有功能的对话框
     *
     * @param context
     */
    public static void showAllFunctionsDialog(final Context context) {
        //dialog层
        dialogallfunctions = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_allfunctions))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs on every close path. Hiding the keyboard needs context to be an
                        // Activity, and unregistering the subscription keyed on this dialog stops
                        // a closed menu from reacting to permission events.
                        KeyboardUtils.hideSoftInput((Activity) context);
                        RxBus.getDefault().unregister(dialogallfunctions);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // The dialog built above is centered, wraps its content height and is not cancelable, so
        // it closes only through dismiss calls such as the close icon or a handled item tap.
        TextView tv_title = (TextView) dialogallfunctions.findViewById(R.id.tv_title);
        tv_title.setText(R.string.functionoptions);
        dialogallfunctions.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogallfunctions.dismiss();
            }
        });
        //功能列表
        RecyclerView rv_allfunctions = (RecyclerView) dialogallfunctions.findViewById(R.id.rv_allfunctions);
        // Four columns, filled row by row; for example 11 labels take 3 rows.
        rv_allfunctions.setLayoutManager(new GridLayoutManager(context, 4));
        // getAllFunctionsList returns a fixed-size Arrays.asList view, so it is copied into an
        // ArrayList before it reaches the adapter.
        AllFunctionsAdapter allFunctionsAdapter = new AllFunctionsAdapter(context, new ArrayList<String>(getAllFunctionsList()));
        rv_allfunctions.setAdapter(allFunctionsAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        // Every position gets the same size-1 colorPrimary divider in both directions, which draws
        // grid lines between the cells.
        dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colorPrimary))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colorPrimary))
                        .build();
            }
        });
        // Each show call builds a new dialog and RecyclerView, so the decoration is added once per
        // view.
        rv_allfunctions.addItemDecoration(dividerItemDecoration);
        //在权限变化时更新界面
        RxBus.getDefault().subscribe(dialogallfunctions, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                // Only the listed event codes rebuild the labels; any other integer on the
                // clientpermissions tag is ignored. A null event would throw when unboxed for
                // these comparisons. The rebuild re-runs getAllFunctionsList, so the grid follows
                // whatever settings and outlet data App holds at that moment.
                if (integer == 26 || integer == 28 || integer == 30 || integer == 31 || integer == 32 || integer == 33 || integer == 36) {
                    allFunctionsAdapter.updataView(new ArrayList<String>(getAllFunctionsList()));
                }
            }
        });

        // A tap is resolved by label text, not by a fixed position. The label at the tapped
        // position is compared with string resources in order, and the first match wins. A label
        // that matches none of them simply falls through to the final dismiss, while the branches
        // that return early leave the menu open.
        allFunctionsAdapter.setOnItemClickListener(new AllFunctionsAdapter.OnItemClickListener() {
            // Shared by the branches below and overwritten on each tap, so it only holds the
            // intent of the latest launch.
            private Intent intent;

            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean>();
                // Collects every outlet of the logged-in account whose id differs from the current
                // outlet id, compared as strings, then sorts them with SortUtils.bubbleSort. An
                // account whose only outlet is the current one yields an empty list.
                for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
                    if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
                        outlets.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
                    }
                }
                outlets = SortUtils.bubbleSort(outlets);
                // getList() is read on each tap, so the position refers to the list last set by
                // updataView, not the one built when the dialog opened.
                if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc1))) {
                    //钱箱
                    MainActivity.getInstance().printTicketpopcashbox();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc3))) {
                    //交班
                    if (MainActivity.getInstance().getShopCartAdapter().getShoppingcarts().size() != 0 && Api.lightcateringmode != 3) {
                        //有未结结账完成的账单，禁止交班操作
                        ToastUtils.showToastShort(R.string.youhaveuncompletedsettle);
                        // The return skips the final dismiss and leaves the menu open after the
                        // toast. Example: a cart with 2 lines in lightcateringmode 1 is blocked
                        // here, and the same cart in mode 3 goes on to the handover screen.
                        return;
                    } else {
                        // ShiftRecordsPopupWindow is launched through an Intent, so it starts as
                        // an activity from the given context.
                        Intent intent1 = new Intent(context, ShiftRecordsPopupWindow.class);
                        context.startActivity(intent1);
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc4))) {
                    //出入金
                    intent = new Intent((context), NonoperatingcashreceiptsandexpendituresActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc5))) {
                    //销售流水
                    intent = new Intent((context), SaleHistoryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc6))) {
                    //商品库存
                    intent = new Intent((context), ProductsandStockActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc7))) {
                    //客户信息
                    intent = new Intent((context), CustomerQueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc8))) {
                    //交班记录
                    intent = new Intent((context), ShiftrecordsqueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc9))) {
                    //订货
                    intent = new Intent((context), OrderGoodsActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.transferoutofstock))) {
                    //调拨出库
                    intent = new Intent((context), TransferoutofstockActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc11))) {
                    // Opens the shortcut help popup and closes the menu at once; the final dismiss
                    // below also runs.
                    new QuickkeysHelpPopupWindow(context).showPopupWindow();
                    dialogallfunctions.dismiss();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc12))) {
                    //版本更新
                    if (!XApi.ifusenetwork) {
                        // Without network use the check is refused, and the return keeps the menu
                        // open.
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                        return;
                    }
                    // The descriptor URL can be overridden by the calsato.updateUrl system
                    // property; when that property is unset, the built-in default is used.
                    String url = System.getProperty("calsato.updateUrl", "https://download.example/updateinfo_android_pad_cy.txt");
                    // The descriptor request is sent with no extra parameters.
                    HashMap<String, String> params = new HashMap<>();
                    // The builder needs context to be an XActivity.
                    new UpdateAppManager
                            .Builder()
                            //当前Activity
                            .setActivity((XActivity) context)
                            //更新地址
                            .setHttpManager(new OkGoUpdateHttpUtil())
                            .setUpdateUrl(url)
                            //捕获异常
                            .handleException(new ExceptionHandler() {
                                @Override
                                public void onException(Exception e) {
                                    // Exceptions handed to this handler are only printed.
                                    e.printStackTrace();
                                }
                            })
                            .setPost(false)
                            .setParams(params)
                            //设置头部图片
                            .setTopPic(R.mipmap.top_8)
                            //为按钮，进度条设置颜色。
                            .setThemeColor(0xffffac5d)
                            .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                                // Cancelling the notify dialog needs no extra work here.
                                @Override
                                public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                                    //用户点击取消按钮，取消更新
                                }
                            })
                            .build().checkNewApp(new UpdateCallback() {
                        @Override
                        protected UpdateAppBean parseJson(String json) {
                            // The update flag is "No" only when the installed version name equals
                            // new_version exactly; any other string, older or newer, gives "Yes".
                            // Example: installed "2.3" with new_version "2.3" gives "No", and with
                            // "2.2" gives "Yes". optString returns "" for a missing key and
                            // optBoolean returns false. On malformed JSON the exception is printed
                            // and the bean is returned with none of these fields set.
                            UpdateAppBean updateAppBean = new UpdateAppBean();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String version = jsonObject.optString("new_version");
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate(AppUpdateUtils.getVersionName(context).equals(version) ? "No" : "Yes")
                                        //（必须）新版本号，
                                        .setNewVersion(version)
                                        //（必须）下载地址
                                        .setApkFileUrl(jsonObject.optString("apk_file_url"))
                                        //（必须）更新日志
                                        .setUpdateLog(jsonObject.optString("update_log"))
                                        //大小，不设置不显示大小，可以不设置
                                        .setTargetSize(jsonObject.optString("target_size"))
                                        //是否强制更新，可以不设置
                                        .setConstraint(jsonObject.optBoolean("constraint"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return updateAppBean;
                        }

                        @Override
                        protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                            // A version that differs is offered through showDiyDialog.
                            showDiyDialog(updateApp, updateAppManager);
                        }

                        // onBefore and onAfter need no work here.
                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onAfter() {

                        }

                        @Override
                        public void noNewApp(String error) {
                            // Shown when the manager reports no update. The title carries the
                            // installed version name, and the error text is not used.
                            DialogUtils.showTextDialog(context, StringUtils.getString(R.string.currentversionis) + AppUpdateUtils.getVersionName(context), StringUtils.getString(R.string.nonewversion));
                        }
                    });
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc13))) {
                    //蓝牙打印连接
                    intent = new Intent((context), BluetoothDeviceList.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc14))) {
                    //系统设置
                    intent = new Intent((context), SettingsActivity.class);
                    ((MainActivity) context).startActivityForResult(intent, 1);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.onekeygenerateproducts_addproductsguide))) {
                    //一键生成商品
                    intent = new Intent((context), OneKeyGenerateProductsActivity.class);
                    ((MainActivity) context).startActivity(intent);
                }
                // Closes the menu after every branch that did not return early. For the settings
                // branch, the result of request code 1 goes back to MainActivity, not to this
                // dialog.
                dialogallfunctions.dismiss();
            }
        });
        // Shown only after the adapter, decoration, subscription and click listener are all in
        // place.
        dialogallfunctions.show();
    }

    /**
     * 展开所有功能的对话框
     *
     * @param context
     */
    public static void showNewAllFunctionsDialog(final Context context) {
        //dialog层
        dialogallfunctions = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_newallfunctions))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Same cleanup as the first dialog: hide the keyboard and drop the
                        // permission subscription keyed on this dialog.
                        KeyboardUtils.hideSoftInput((Activity) context);
                        RxBus.getDefault().unregister(dialogallfunctions);
                    }
                })
                .setExpanded(true, -1)
                .setGravity(Gravity.TOP)
                .setCancelable(true)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        // The dialog built above sits at the top, is expanded with height -1
        // (ViewGroup.LayoutParams.MATCH_PARENT) and is cancelable, unlike the centered,
        // non-cancelable first dialog.
        TextView tv_title = (TextView) dialogallfunctions.findViewById(R.id.tv_title);
        TextView tv_shop_name = (TextView) dialogallfunctions.findViewById(R.id.tv_shop_name);
        TextView tv_user_name = (TextView) dialogallfunctions.findViewById(R.id.tv_user_name);
        tv_title.setText(R.string.functionoptions);
        // The user and outlet names come from App's login data. getUser_2 and getLoginModel, along
        // with the objects they chain to, must be non-null here or these calls throw a
        // NullPointerException.
        tv_user_name.setText(App.getInstance().getUser_2().getUsername());
        tv_shop_name.setText(App.getInstance().getLoginModel().getData().getLogined_outlet().getOutlet_name());

        RelativeLayout rl_bg = (RelativeLayout) dialogallfunctions.findViewById(R.id.rl_bg);
        // Tapping the rl_bg view also closes the dialog.
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogallfunctions.dismiss();
            }
        });
        dialogallfunctions.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialogallfunctions.dismiss();
            }
        });
        //功能列表
        RecyclerView rv_allfunctions = (RecyclerView) dialogallfunctions.findViewById(R.id.rv_allfunctions);
        // With HORIZONTAL orientation the span count means rows, so labels fill column by column
        // and scroll sideways; for example 9 labels take 5 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        rv_allfunctions.setLayoutManager(gridLayoutManager);
        // Uses the same label source and copy as the first dialog, but with the
        // AllNewFunctionsAdapter cells and spacing of 10 from SpacesItemDecoration instead of
        // divider lines.
        AllNewFunctionsAdapter allFunctionsAdapter = new AllNewFunctionsAdapter(context, new ArrayList<String>(getAllFunctionsList()));
        rv_allfunctions.setAdapter(allFunctionsAdapter);
        rv_allfunctions.addItemDecoration(new SpacesItemDecoration(10));

        //在权限变化时更新界面
        RxBus.getDefault().subscribe(dialogallfunctions, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                // Same filter as the first dialog: only these codes rebuild the labels.
                if (integer == 26 || integer == 28 || integer == 30 || integer == 31 || integer == 32 || integer == 33 || integer == 36) {
                    allFunctionsAdapter.updataView(new ArrayList<String>(getAllFunctionsList()));
                }
            }
        });

        // Handles the same labels as the first dialog, with orders mapped to sales history and
        // four more scene and ordering entries. Matching is again by label text, and the first
        // match wins.
        allFunctionsAdapter.setOnItemClickListener(new AllNewFunctionsAdapter.OnItemClickListener() {
            private Intent intent;

            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Same other-outlet list as the one built in getAllFunctionsList.
                List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean>();
                for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
                    if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
                        outlets.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
                    }
                }
                outlets = SortUtils.bubbleSort(outlets);
                if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc1))) {
                    //钱箱
                    MainActivity.getInstance().printTicketpopcashbox();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc3))) {
                    //交班
                    if (MainActivity.getInstance().getShopCartAdapter().getShoppingcarts().size() != 0 && Api.lightcateringmode != 3) {
                        //有未结结账完成的账单，禁止交班操作
                        ToastUtils.showToastShort(R.string.youhaveuncompletedsettle);
                        // Same guard as the first dialog: a non-empty cart outside
                        // lightcateringmode 3 blocks the handover, and the return leaves the menu
                        // open.
                        return;
                    } else {
                        Intent intent1 = new Intent(context, ShiftRecordsPopupWindow.class);
                        context.startActivity(intent1);
                    }
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc4))) {
                    //出入金
                    intent = new Intent((context), NonoperatingcashreceiptsandexpendituresActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.orders))) {
                    //订单管理
                    intent = new Intent((context), SaleHistoryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc6))) {
                    //商品库存
                    intent = new Intent((context), ProductsandStockActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc7))) {
                    //客户信息
                    intent = new Intent((context), CustomerQueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc8))) {
                    //交班记录
                    intent = new Intent((context), ShiftrecordsqueryActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc9))) {
                    //订货
                    intent = new Intent((context), OrderGoodsActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.transferoutofstock))) {
                    //调拨出库
                    intent = new Intent((context), TransferoutofstockActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc11))) {
                    // Shortcut help popup; the menu is closed here and again by the final dismiss.
                    new QuickkeysHelpPopupWindow(context).showPopupWindow();
                    dialogallfunctions.dismiss();
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.deskno_table))) {
                    //堂食
                    SceneBean sceneBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getSceneBean()), SceneBean.class);
                    // The current scene is copied through a JSON round trip, so setScene changes a
                    // new object, and App's own SceneBean is not touched before saveScene stores
                    // the copy. This entry sets scene 3.
                    sceneBean.setScene(3);
                    // Self-order orders are fetched only when self-service is 1 and either
                    // self-ordering or take-away is 1. For example, self-service 1 with self-order
                    // 0 and take-away 1 fetches, while self-service 0 never fetches.
                    if (App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1 && (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1 || App.getInstance().getGetSettingModel().getData().getIs_take_away() == 1)) {
                        //启用自助服务并开启自助点餐或外卖时，获取自助点餐订单
                        App.getInstance().getAllOrders_selforder();
                    }
                    // Persists the copied scene; when the fetch above runs, it starts before the
                    // scene is saved.
                    SETTINGSDBUtils.getInstance().saveScene(sceneBean);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.order))) {
                    //自助点餐
                    SceneBean sceneBean = GsonUtils.fromJsonString(GsonUtils.toJsonString(App.getInstance().getSceneBean()), SceneBean.class);
                    // Same copy-then-save path with scene 1, and no order fetch.
                    sceneBean.setScene(1);
                    SETTINGSDBUtils.getInstance().saveScene(sceneBean);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.saosao_order))) {
                    //扫码点餐
                    intent = new Intent((context), SelfOrderActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.takeoutfood))) {
                    //外卖管理
                    intent = new Intent((context), TakeoutfoodActivity.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc12))) {
                    //版本更新
                    if (!XApi.ifusenetwork) {
                        // Offline: refuse the check and keep the menu open.
                        ToastUtils.showToastShort(R.string.offlinedisabledneedonline);
                        return;
                    }
                    // Same update check as in the first dialog: same URL property and default,
                    // same parsing and the same follow-up dialogs.
                    String url = System.getProperty("calsato.updateUrl", "https://download.example/updateinfo_android_pad_cy.txt");
                    HashMap<String, String> params = new HashMap<>();
                    new UpdateAppManager
                            .Builder()
                            //当前Activity
                            .setActivity((XActivity) context)
                            //更新地址
                            .setHttpManager(new OkGoUpdateHttpUtil())
                            .setUpdateUrl(url)
                            //捕获异常
                            .handleException(new ExceptionHandler() {
                                @Override
                                public void onException(Exception e) {
                                    e.printStackTrace();
                                }
                            })
                            .setPost(false)
                            .setParams(params)
                            //设置头部图片
                            .setTopPic(R.mipmap.top_8)
                            //为按钮，进度条设置颜色。
                            .setThemeColor(0xffffac5d)
                            .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                                @Override
                                public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                                    //用户点击取消按钮，取消更新
                                }
                            })
                            .build().checkNewApp(new UpdateCallback() {
                        @Override
                        protected UpdateAppBean parseJson(String json) {
                            // Same rule as the first parser: only exact equality of the version
                            // name gives "No", and missing keys fall back to "" or false.
                            UpdateAppBean updateAppBean = new UpdateAppBean();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String version = jsonObject.optString("new_version");
                                updateAppBean
                                        //（必须）是否更新Yes,No
                                        .setUpdate(AppUpdateUtils.getVersionName(context).equals(version) ? "No" : "Yes")
                                        //（必须）新版本号，
                                        .setNewVersion(version)
                                        //（必须）下载地址
                                        .setApkFileUrl(jsonObject.optString("apk_file_url"))
                                        //（必须）更新日志
                                        .setUpdateLog(jsonObject.optString("update_log"))
                                        //大小，不设置不显示大小，可以不设置
                                        .setTargetSize(jsonObject.optString("target_size"))
                                        //是否强制更新，可以不设置
                                        .setConstraint(jsonObject.optBoolean("constraint"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return updateAppBean;
                        }

                        @Override
                        protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                            // A differing version is offered through showDiyDialog.
                            showDiyDialog(updateApp, updateAppManager);
                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onAfter() {

                        }

                        @Override
                        public void noNewApp(String error) {
                            // No update: shows the installed version, and the error text is not
                            // used.
                            DialogUtils.showTextDialog(context, StringUtils.getString(R.string.currentversionis) + AppUpdateUtils.getVersionName(context), StringUtils.getString(R.string.nonewversion));
                        }
                    });
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc13))) {
                    //蓝牙打印连接
                    intent = new Intent((context), BluetoothDeviceList.class);
                    ((MainActivity) context).startActivity(intent);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.allfunc14))) {
                    //系统设置
                    intent = new Intent((context), SettingsActivity.class);
                    ((MainActivity) context).startActivityForResult(intent, 1);
                } else if (allFunctionsAdapter.getList().get(position).equals(StringUtils.getString(R.string.onekeygenerateproducts_addproductsguide))) {
                    //一键生成商品
                    intent = new Intent((context), OneKeyGenerateProductsActivity.class);
                    ((MainActivity) context).startActivity(intent);
                }
                // Final close after any branch that did not return; scene saves and screen
                // launches happen before it.
                dialogallfunctions.dismiss();
            }
        });
        // Shown after all setup, as in the first dialog.
        dialogallfunctions.show();
    }

    /**
     * Picks the label array from three inputs: whether App runs on an integrated machine, whether
     * the account has outlets besides the current one, and is_mainshop. On an integrated machine,
     * is_mainshop 0 gives the notmaishop_integratedmachine array; otherwise other outlets give
     * integratedmachine, and no other outlets give notmaishop_integratedmachine. Off an integrated
     * machine, is_mainshop 0 gives notmaishop, and otherwise new_allfunctionslist is used whatever
     * the outlet count. The result is a fixed-size Arrays.asList view.
     */
    private static List<String> getAllFunctionsList() {
        List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets = new ArrayList<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean>();
        for (int i = 0; i < App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().size(); i++) {
            // The current outlet id is turned into a string before comparing, so an outlet whose
            // id text equals it is left out.
            if (!App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i).getOutlet_id().equals(SettingsConstants.outlet_id + "")) {
                outlets.add(App.getInstance().getGetPassportModel().getData().getLogined_outlet().getOutlets().get(i));
            }
        }
        // Only the size of this list is used below, so the sort order never changes which array is
        // picked.
        outlets = SortUtils.bubbleSort(outlets);
        // Starts empty, but every branch below replaces it, so an empty result comes back only if
        // the chosen array itself is empty.
        List<String> allfunctionsgrayitemslist = new ArrayList<>();
        if (App.getInstance().isIfIntegratedmachine()) {
            if (outlets.size() > 0) {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist_notmaishop_integratedmachine));
                } else {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist_integratedmachine));
                }
            } else {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist_notmaishop_integratedmachine));
                } else {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist_notmaishop_integratedmachine));
                }
            }
        } else {
            if (outlets.size() > 0) {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist_notmaishop));
                } else {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist));
                }
            } else {
                if (App.getInstance().getGetSettingModel().getData().getIs_mainshop() == 0) {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist_notmaishop));
                } else {
                    allfunctionsgrayitemslist = Arrays.asList(App.getContext().getResources().getStringArray(R.array.new_allfunctionslist));
                }
            }
        }
        return allfunctionsgrayitemslist;
    }

    /**
     * 在线升级
     *
     * @param updateApp
     * @param updateAppManager
     */
    private static void showDiyDialog(final UpdateAppBean updateApp, final UpdateAppManager updateAppManager) {
        // Builds the confirm text with the size line first, followed by a blank line, then the
        // update log. Example: size "12M" and log "Bug fixes" give the size label, "12M", two
        // newlines and "Bug fixes"; if both are empty, msg stays "". TextUtils.isEmpty treats null
        // as empty too.
        String targetSize = updateApp.getTargetSize();
        String updateLog = updateApp.getUpdateLog();

        String msg = "";

        if (!TextUtils.isEmpty(targetSize)) {
            msg = StringUtils.getString(R.string.newversionsize) + targetSize + "\n\n";
        }

        if (!TextUtils.isEmpty(updateLog)) {
            msg += updateLog;
        }

        // The dialog is built on MainActivity.getContext() cast to XActivity, not on the menu's
        // context. The title puts the new version into the ifupdatetowhatversion format string.
        AlertDialog.Builder builder = new AlertDialog.Builder((XActivity) MainActivity.getContext());
        builder.setTitle(String.format(StringUtils.getString(R.string.ifupdatetowhatversion), updateApp.getNewVersion()))
                .setMessage(msg)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the progress dialog, then starts the download through the manager
                        // that found the update. The confirm dialog is dismissed as soon as the
                        // download is requested, not when it finishes.
                        HProgressDialogUtils.showHorizontalProgressDialog((XActivity) MainActivity.getContext(), StringUtils.getString(R.string.downloadprogress), false);
                        updateAppManager.download(new DownloadService.DownloadCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onProgress(float progress, long total) {
                                // progress is multiplied by 100 and rounded, so 0.456 becomes 46.
                                HProgressDialogUtils.setProgress(Math.round(progress * 100));
                            }

                            @Override
                            public boolean onFinish(File file) {
                                // Closes the progress dialog when the file is ready and returns
                                // true to the update library.
                                HProgressDialogUtils.cancel();
                                return true;
                            }

                            @Override
                            public boolean onInstallAppAndAppOnForeground(File file) {
                                return false;
                            }

                            @Override
                            public void onError(String msg) {
                                // Shows the error text and closes the progress dialog, so a failed
                                // download does not leave it on screen.
                                ToastUtils.showToastShort(msg);
                                HProgressDialogUtils.cancel();
                            }

                            @Override
                            public void setMax(long total) {

                            }
                        });
                        dialog.dismiss();
                    }
                });
        // A forced update (constraint true) gets no postpone button.
        if (!updateApp.isConstraint()) {
            builder.setNegativeButton(R.string.temporarynotupdate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // Not cancelable in either case, so with a forced update the update button is the only way
        // out of this dialog.
        builder.setCancelable(false)
                .create()
                .show();
    }
}
