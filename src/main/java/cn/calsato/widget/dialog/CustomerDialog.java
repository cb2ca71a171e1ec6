/*
 * Builds the member dialogs as DialogPlus windows: member lookup, birthday query, order-line
 * history (local or loaded from the server), and password prompts before exchange, pickup and
 * balance payment. newDialog gives each window the same frame (top gravity, not cancelable, a
 * title, a close icon, and the soft keyboard hidden on dismiss). newPasswordDialog adds a password
 * field whose confirm hands the text to a PasswordListener. For balance payment,
 * showSettlePasswordDialog checks the password with the server and only then runs the Runnable it
 * was given, which settles the sale or opens the Alipay or WeChat step. The host activity must be
 * an Activity, and the XActivity or MainActivity named in each method, because casts are made to
 * those types.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.net.Api;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.GetSaleOrderDetailsModel;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.ui.activity.CustomAddOrEditActivity;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.RefundQueryFromCustomerActivity;
import cn.calsato.ui.adapter.CustomerAdapter;
import cn.calsato.ui.adapter.PaymentAdapter;
import cn.calsato.ui.adapter.SaleorderitemsAdapter;
import cn.calsato.ui.adapter.Saleorderitems_OnlineAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AliPayAfterCustomerCardPopupWindow;
import cn.calsato.widget.popupwindow.WechatPayAfterCustomerCardPopupWindow;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 顾客 dialogs: member query, birthday query, a member's history order lines, and the member
 * password checks in front of exchange, pickup and balance payment. The dialogs that the host
 * screens' Enter and Escape keys reach are kept in static fields.
 */
public class CustomerDialog {

    /**
     * Members are now added and edited in CustomAddOrEditActivity, so these two dialogs are not
     * built any more; the customer screen's keys still look for them.
     */
    public static DialogPlus dialogaddcustomer, dialogEditCustomer;
    /**
     * Each of these is reassigned by its show method on every call, so it points to the last
     * dialog built, which may already be dismissed.
     */
    public static DialogPlus dialogbirthdatequery;
    public static DialogPlus dialogshowCustomerHistorySaleorderitems_Online;
    public static DialogPlus dialogverifyCustomerPasswordDialogExchangeForProducts;
    /**
     * The employee chosen for a new member (EMPLOYEESDBUtils.getEmployeesforaddcustomer); null is
     * none.
     */
    public static EMPLOYEES employees_addcustomer;

    /**
     * Every dialog here starts from this frame; the layout must contain tv_title and iv_close, and
     * context must be an Activity because the dismiss listener casts it.
     */
    private static DialogPlus newDialog(final Context context, int layoutId, int titleId) {
        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(layoutId))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        // Runs on every dismiss, whatever closed the dialog, so no caller needs to
                        // hide the keyboard itself.
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(titleId);
        // Callers may replace this listener, as the exchange dialog does, since setOnClickListener
        // keeps only the last one set.
        dialog.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Finds members in the local table by card number, phone or name as the text changes; Enter
     * takes the first match at once (a scanned card). The chosen member goes to the screen that
     * asked: the cashier screen shows it in its customer drawer (and reloads it from the server),
     * the customer screen shows it, any other screen opens the customer screen for it.
     */
    public static void showCustomerQueryDialog(final Context context) {
        final DialogPlus dialog = newDialog(context, R.layout.dialog_customerquery, R.string.customerquery);
        final EditText et_searchcustomer = (EditText) dialog.findViewById(R.id.et_searchcustomer);
        ListView lv_customers = (ListView) dialog.findViewById(R.id.lv_customers);
        final CustomerAdapter customerAdapter = new CustomerAdapter(context);
        lv_customers.setAdapter(customerAdapter);
        et_searchcustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the adapter's filter on the trimmed text, so the rows always
                // reflect the current field; clearing the field filters with an empty string.
                customerAdapter.getFilter().filter(s.toString().trim());
            }
        });
        lv_customers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Dismissing first also hides the keyboard through the dismiss listener before the
                // chosen screen takes over.
                chooseCustomer(context, customerAdapter.getData().get(position));
            }
        });
        et_searchcustomer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        String key = et_searchcustomer.getText().toString().trim();
                        // An empty key skips the database and falls through to the not-found
                        // toast; for example, "  " trims to "" and shows customernotexist, while
                        // "138" takes the first member getCustomers returns for it.
                        List<CUSTOMERS> customers = TextUtils.isEmpty(key) ? new ArrayList<CUSTOMERS>() : CUSTOMERSDBUtils.getInstance().getCustomers(key);
                        if (customers.size() == 0) {
                            ToastUtils.showToastShort(R.string.customernotexist);
                        } else {
                            dialog.dismiss();
                            chooseCustomer(context, customers.get(0));
                        }
                    }
                    // Enter is consumed for both the down and up events, so the field never
                    // receives it; the lookup itself runs only on ACTION_DOWN, once per key press.
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                // Every other key returns false so typing still reaches the field.
                return false;
            }
        });
        dialog.show();
    }

    private static void chooseCustomer(Context context, CUSTOMERS customer) {
        // The cashier screen gets the member with a null second argument and then getCustomer
        // reloads it; the customer screen only redraws.
        if (context instanceof MainActivity) {
            ((MainActivity) context).initViews(customer, null);
            ((MainActivity) context).getCustomer();
        } else if (context instanceof CustomerActivity) {
            ((CustomerActivity) context).initViews(customer);
        } else {
            // The member travels as an intent extra under INTENTKEY_CUSTOMER, the key the customer
            // screen must read; putExtra accepts it only because CUSTOMERS is Serializable or
            // Parcelable.
            Intent intent = new Intent(context, CustomerActivity.class);
            intent.putExtra("INTENTKEY_CUSTOMER", customer);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the add-member screen; after saving, the cashier screen reloads its member
     * (intentAct 2), as from the drawer's add button.
     */
    public static void showAddCustomerDialog(Context context) {
        // isAdd and intentAct are the keys the add-or-edit screen reads; the result returns to the
        // calling activity's onActivityResult with request code 1007, so context must be an
        // Activity.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", true);
        bundle.putInt("intentAct", 2);
        Intent intent = new Intent(context, CustomAddOrEditActivity.class);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1007);
    }

    /**
     * Birthday query: solar (type 0) or lunar (type 1) month and day, searched as "MM-dd" by the
     * query screen, which closes this dialog with the result.
     */
    public static void showbirthdatequerydialog(final CustomerQueryActivity customerQueryActivity) {
        dialogbirthdatequery = newDialog(customerQueryActivity, R.layout.dialog_birthdatequery, R.string.customerquery_birthdate);
        final TextView tv_birthdate = (TextView) dialogbirthdatequery.findViewById(R.id.tv_birthdate);
        final RadioButton rb_lunar = (RadioButton) dialogbirthdatequery.findViewById(R.id.rb_lunar);
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; March 5 becomes "03-05". Locale.ROOT keeps
        // the digits ASCII so the later split and parse work.
        tv_birthdate.setText(String.format(Locale.ROOT, "%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
        tv_birthdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The field is always "MM-dd", so the split gives two parts; "03-05" hands the
                // picker month index 2 and day 5.
                String[] monthday = tv_birthdate.getText().toString().split("-");
                new BirthDatePickerDialog(customerQueryActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only month and day are written back; the picker's year is dropped, which
                        // is why a fixed year is passed in.
                        tv_birthdate.setText(String.format(Locale.ROOT, "%02d-%02d", month + 1, dayOfMonth));
                    }
                }, 2000, Integer.valueOf(monthday[0]) - 1, Integer.valueOf(monthday[1])).show();
            }
        });
        dialogbirthdatequery.findViewById(R.id.b_query).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog is passed along so the query screen can close it once the search has
                // a result.
                customerQueryActivity.searchbybirthday(tv_birthdate.getText().toString(), rb_lunar.isChecked() ? 1 : 0, dialogbirthdatequery);
            }
        });
        dialogbirthdatequery.show();
    }

    /**
     * The lines of a member's order kept on this device.
     */
    public static void showCustomerHistorySaleorderitemsDialog(Context context, SALEORDERS saleorders) {
        DialogPlus dialog = newDialog(context, R.layout.dialog_customerhistory_saleorderitems, R.string.customerdialog_saleorderitems);
        ((TextView) dialog.findViewById(R.id.tv_saleorderno)).setText(context.getString(R.string.saleordernois) + saleorders.getSale_order_no());
        // Orders kept on this device get no refund action.
        dialog.findViewById(R.id.b_refund).setVisibility(View.GONE);
        RecyclerView rv_saleorderitems = initItemsList(context, dialog);
        // The lines are already on the order object, so the list is filled at once with no
        // request.
        rv_saleorderitems.setAdapter(new SaleorderitemsAdapter(context, saleorders.getSaleorderitems()));
        dialog.show();
    }

    /**
     * The lines of a member's order on the server, loaded when the dialog opens; with the refund
     * permission, refund opens the refund query for this order.
     */
    public static void showCustomerHistorySaleorderitems_OnlineDialog(final Context context, final GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean saleorder) {
        dialogshowCustomerHistorySaleorderitems_Online = newDialog(context, R.layout.dialog_customerhistory_saleorderitems, R.string.customerdialog_saleorderitems);
        ((TextView) dialogshowCustomerHistorySaleorderitems_Online.findViewById(R.id.tv_saleorderno)).setText(context.getString(R.string.saleordernois) + saleorder.getSale_order_no());
        View b_refund = dialogshowCustomerHistorySaleorderitems_Online.findViewById(R.id.b_refund);
        // The refund permission is read each time the dialog is built, so a change takes effect on
        // the next opening.
        b_refund.setVisibility(App.getInstance().getClientPermissionsBean().isRefundEnabled() ? View.VISIBLE : View.GONE);
        b_refund.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, RefundQueryFromCustomerActivity.class);
                intent.putExtra("SALEHISTORY_SALEORDERNO", saleorder.getSale_order_no());
                context.startActivity(intent);
            }
        });
        RecyclerView rv_saleorderitems = initItemsList(context, dialogshowCustomerHistorySaleorderitems_Online);
        // The adapter starts empty and is filled when the response arrives; the dialog shows
        // before that.
        final Saleorderitems_OnlineAdapter adapter = new Saleorderitems_OnlineAdapter(context, new ArrayList<GetSaleOrderDetailsModel.DataBean.ItemsBean>());
        rv_saleorderitems.setAdapter(adapter);

        // The id is sent as a string, like the token.
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("sale_order_id", saleorder.getId() + "");
        // bindUntilEvent drops the request when the activity is destroyed, so no callback reaches
        // a dead screen; the cast needs context to be an XActivity.
        Api.getCustomerService().getSaleOrderDetails(map)
                .compose(XApi.<GetSaleOrderDetailsModel>getApiTransformer())
                .compose(XApi.<GetSaleOrderDetailsModel>getScheduler())
                .compose(((XActivity) context).<GetSaleOrderDetailsModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSaleOrderDetailsModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToastShort(R.string.neterror);
                    }

                    @Override
                    public void onNext(GetSaleOrderDetailsModel getSaleOrderDetailsModel) {
                        // Any other code leaves the list empty without a message; only a failed
                        // call shows the network toast.
                        if (getSaleOrderDetailsModel.getCode() == 200) {
                            adapter.updateView(getSaleOrderDetailsModel.getData().getItems());
                        }
                    }
                });
        // The request runs asynchronously, so the dialog appears before any lines have arrived.
        dialogshowCustomerHistorySaleorderitems_Online.show();
    }

    /**
     * Shared by both history dialogs: a vertical list with a one-pixel divider, including one
     * under the last row.
     */
    private static RecyclerView initItemsList(Context context, DialogPlus dialog) {
        RecyclerView rv_saleorderitems = (RecyclerView) dialog.findViewById(R.id.rv_saleorderitems);
        rv_saleorderitems.setLayoutManager(new LinearLayoutManager(context));
        rv_saleorderitems.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());
        return rv_saleorderitems;
    }

    /**
     * Asks the member password for an exchange of products; the screen's presenter checks it with
     * the exchange and closes the dialog when done. v is the screen's exchange button, disabled
     * by the caller and enabled again when the dialog is closed unused.
     */
    public static void showverifyCustomerPasswordDialogExchangeForProducts(final Context context, final View v) {
        // Any host other than CustomerExchangeActivity is cast to CustomerActivity, so only those
        // two screens may call this.
        dialogverifyCustomerPasswordDialogExchangeForProducts = newPasswordDialog(context, new PasswordListener() {
            @Override
            public void onPassword(String password, DialogPlus dialog, View b_confirm) {
                if (context instanceof CustomerExchangeActivity) {
                    ((CustomerExchangeActivity) context).exchangeforproducts(password, dialog, v);
                } else {
                    ((CustomerActivity) context).exchangeforproducts(password, dialog, v);
                }
            }
        });
        // This replaces the frame's close listener so the caller's button is enabled again; Escape
        // in the password field clicks this same icon and takes the same path.
        dialogverifyCustomerPasswordDialogExchangeForProducts.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                v.setEnabled(true);
                dialogverifyCustomerPasswordDialogExchangeForProducts.dismiss();
            }
        });
        dialogverifyCustomerPasswordDialogExchangeForProducts.show();
    }

    /**
     * Asks the member password for picking up the selected deposits; the presenter checks it,
     * saves the pickup and closes the dialog.
     */
    public static void showverifyCustomerPasswordDialogPickupparts(final CustomerActivity customerActivity, final Switch sb_ifprint) {
        // Unlike the exchange dialog, this one is not kept in a static field, so host key handlers
        // cannot reach it.
        newPasswordDialog(customerActivity, new PasswordListener() {
            @Override
            public void onPassword(String password, DialogPlus dialog, View b_confirm) {
                // Confirm stays disabled while the pickup is saved; b_confirm is handed on so the
                // save can enable it again.
                b_confirm.setEnabled(false);
                customerActivity.saveDepositOrCollect(password, dialog, sb_ifprint, b_confirm, null);
            }
        }).show();
    }

    /**
     * Balance payment: settles once the member password is right.
     */
    public static void showverifyCustomerPasswordDialognotcombinepay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte) {
        showSettlePasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, s_printreceipte);
            }
        });
    }

    /**
     * Balance combined with cash or another tender ("COMP"): settles once the member password is
     * right.
     */
    public static void showverifyCustomerPasswordDialogcombinepay(MainActivity mainActivity, String payment, String oddchange, String cash, String remark, String total_amount, EditText[] editTexts, PaymentAdapter paymentAdapter, Switch s_printreceipte) {
        // Takes exactly the balance-only path; which tenders are combined is carried in the
        // payment and amount strings passed to settle.
        showverifyCustomerPasswordDialognotcombinepay(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, s_printreceipte);
    }

    /**
     * Balance combined with Alipay: once the member password is right, the Alipay step follows.
     */
    public static void showverifyCustomerPasswordDialogcombinepayalipay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte) {
        showSettlePasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                // Building the popup with the same settle arguments hands the sale on to the
                // Alipay step after the balance part is approved.
                new AliPayAfterCustomerCardPopupWindow(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, s_printreceipte);
            }
        });
    }

    /**
     * Balance combined with WeChat Pay: once the member password is right, the WeChat step follows.
     */
    public static void showverifyCustomerPasswordDialogcombinepaywechatpay(final MainActivity mainActivity, final String payment, final String oddchange, final String cash, final String remark, final String total_amount, final EditText[] editTexts, final PaymentAdapter paymentAdapter, final Switch s_printreceipte) {
        showSettlePasswordDialog(mainActivity, new Runnable() {
            @Override
            public void run() {
                // Same hand-off as the Alipay variant, to the WeChat Pay step.
                new WechatPayAfterCustomerCardPopupWindow(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter, s_printreceipte);
            }
        });
    }

    private static void settle(MainActivity mainActivity, String payment, String oddchange, String cash, String remark, String total_amount, EditText[] editTexts, PaymentAdapter paymentAdapter, Switch s_printreceipte) {
        // The order number is the epoch milliseconds followed by five random digits, as in the
        // settle screen.
        String random5digits = "" + new Random().nextInt(99999);
        // nextInt(99999) gives 0 to 99998, so the digits are left-padded to five; 42 becomes
        // "00042".
        while (random5digits.length() < 5) {
            random5digits = "0" + random5digits;
        }
        // The order number is the milliseconds string followed by the five digits, and the settle
        // screen's discount percent is read at this moment, after the password check.
        SHOPPINGCARTSDBUtils.getInstance().settle(mainActivity, payment, oddchange, cash, remark, total_amount, editTexts, paymentAdapter,
                System.currentTimeMillis() + random5digits, s_printreceipte.isChecked(), mainActivity.getSettleFragment().getDiscountPercent());
    }

    /**
     * Checks the password of the sale's member with the server (checkMemberPassword) and runs
     * onRight when it is right.
     */
    private static void showSettlePasswordDialog(final MainActivity mainActivity, final Runnable onRight) {
        newPasswordDialog(mainActivity, new PasswordListener() {
            @Override
            public void onPassword(String password, final DialogPlus dialog, final View b_confirm) {
                // Disabling confirm blocks a second submission while the check is in flight; every
                // non-success branch below enables it again.
                b_confirm.setEnabled(false);
                Map<String, Object> map = new HashMap<>();
                map.put("token", App.getInstance().getLoginModel().getData().getToken());
                // The member checked is the one attached to the current sale, so a member must be
                // set on App before this dialog opens.
                map.put("customer_id", App.getInstance().getCustomer().getCustomer_id() + "");
                map.put("password", password);
                Api.getCustomerService().checkMemberPassword(map)
                        .compose(XApi.<CheckMemberPasswordModel>getApiTransformer())
                        .compose(XApi.<CheckMemberPasswordModel>getScheduler())
                        .compose(mainActivity.<CheckMemberPasswordModel>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new ApiSubscriber<CheckMemberPasswordModel>() {
                            @Override
                            protected void onFail(NetError error) {
                                // A network failure keeps the dialog open with the typed password,
                                // ready for a retry.
                                ToastUtils.showToastShort(R.string.neterror);
                                b_confirm.setEnabled(true);
                            }

                            @Override
                            public void onNext(CheckMemberPasswordModel checkMemberPasswordModel) {
                                // Code 104 means the server has no such member; the dialog stays
                                // open.
                                if (checkMemberPasswordModel.getCode() == 104) {
                                    ToastUtils.showToastShort(R.string.customernotexist);
                                    b_confirm.setEnabled(true);
                                } else if (checkMemberPasswordModel.getCode() == 200 && checkMemberPasswordModel.getData().isIs_right()) {
                                    dialog.dismiss();
                                    onRight.run();
                                } else {
                                    // A 200 with a wrong password shows the password toast; any
                                    // other code only re-enables confirm, with no message.
                                    if (checkMemberPasswordModel.getCode() == 200) {
                                        ToastUtils.showToastShort(R.string.tip_login_user_loginfailed_passwordincorrect);
                                    }
                                    b_confirm.setEnabled(true);
                                }
                            }
                        });
            }
        }).show();
    }

    /**
     * Both the dialog and its confirm button are handed over so each handler decides when to close
     * and when to re-enable.
     */
    private interface PasswordListener {
        void onPassword(String password, DialogPlus dialog, View b_confirm);
    }

    /**
     * A password field with confirm (also by Enter; Escape closes); an empty password is refused
     * before the listener is called.
     */
    private static DialogPlus newPasswordDialog(Context context, final PasswordListener listener) {
        final DialogPlus dialog = newDialog(context, R.layout.dialog_verifycustomerpassword, R.string.customerdialog_verifypassword);
        final EditText et_customercardpassword = (EditText) dialog.findViewById(R.id.et_customercardpassword);
        final View b_confirm = dialog.findViewById(R.id.b_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The text is not trimmed, so spaces count as a password; only an empty field is
                // refused here.
                if (TextUtils.isEmpty(et_customercardpassword.getText().toString())) {
                    ToastUtils.showToastShort(R.string.pleaseinputcustomerpassword);
                    return;
                }
                listener.onPassword(et_customercardpassword.getText().toString(), dialog, b_confirm);
            }
        });
        et_customercardpassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Enter goes through the button's click, so it gets the same empty check
                        // as a tap.
                        b_confirm.performClick();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ESCAPE && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Escape clicks the close icon instead of dismissing directly, so a replaced
                    // close listener, such as the exchange dialog's, still runs.
                    dialog.findViewById(R.id.iv_close).performClick();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }
}
