package cn.calsato.db;

import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.Api;
import cn.calsato.net.model.ElemeBaseModel;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.GetDeliveryStateRecordModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.ui.adapter.HistorySaleordersAdapter;
import cn.calsato.ui.adapter.Spinner_HistorySaleordersAdapter;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.DesknoVars;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Data manipulation class for sale orders.
 */

public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    public void getDeliveryStateRecord(SALEORDERS saleorders, ElemeOrderModel elemeOrderModel) {
        // The current time in milliseconds identifies this request in the shared queue. Two calls
        // in the same millisecond would share an identity.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> flag = new ArrayList<Boolean>();
                flag.add(false);
                // The timestamp list is a FIFO queue shared by every delivery-state request, so
                // only one request is in flight at a time. The single-element flag list is a
                // mutable holder, because the anonymous Runnable can only capture effectively
                // final locals. The flag becomes true once this thread has sent its request, so
                // each thread sends at most once.
                while (App.getInstance().getElemetimelist().size() != 0 && flag.size() != 0) {
                    // Wait until this request is at the head of the queue and has not been sent yet
                    if (App.getInstance().getElemetimelist().size() == 0 || App.getInstance().getElemetimelist().get(0) != synctime || flag.get(0)) {
                        // While another timestamp is at the head, or this request is already sent,
                        // the loop only re-checks the queue and does not sleep.
                        continue;
                    }
                    flag.set(0, true);
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", App.getInstance().getLoginModel().getData().getToken());
                    map.put("order_id", elemeOrderModel.getId());
                    Api.getElemeService().getDeliveryStateRecord(map)
                            .compose(XApi.<GetDeliveryStateRecordModel>getApiTransformer())
                            .compose(XApi.<GetDeliveryStateRecordModel>getScheduler())
                            .compose(MainActivity.getInstance().<GetDeliveryStateRecordModel>bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new ApiSubscriber<GetDeliveryStateRecordModel>() {
                                @Override
                                protected void onFail(NetError error) {
                                    MainActivity.getInstance().showError(error);
                                }

                                @Override
                                public void onNext(final GetDeliveryStateRecordModel getDeliveryStateRecordModel) {

                                    if (getDeliveryStateRecordModel.getCode() == 200) {
                                        // A 200 response can still carry a business error, which
                                        // is shown as a toast. In that case the order is not
                                        // updated.
                                        if (!TextUtils.isEmpty(getDeliveryStateRecordModel.getData().getErrorX().getCodeX())) {
                                            ToastUtils.showToastShort(getDeliveryStateRecordModel.getData().getErrorX().getMessageX());
                                        } else {
                                            saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only the first delivery record is stored on the
                                                    // order. The order's JSON and its denormalized
                                                    // columns are rewritten from the same model, so they
                                                    // stay consistent.
                                                    if (getDeliveryStateRecordModel.getData().getDelivery_state_record().size() > 0) {
                                                        elemeOrderModel.setoDeliveryRecord(getDeliveryStateRecordModel.getData().getDelivery_state_record().get(0));
                                                        saleorders.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                                        saleorders.setType(elemeOrderModel.getType());
                                                        saleorders.setDeliverfee(elemeOrderModel.getDeliverFee());
                                                        saleorders.setConsignee(elemeOrderModel.getConsignee());
                                                        // The first consignee phone is used, or an empty
                                                        // string when the list is null or empty.
                                                        saleorders.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                                        saleorders.setAddress(elemeOrderModel.getAddress());
                                                        saleordersDao.update(saleorders);
                                                        // Removing the head lets the next queued thread send
                                                        // its request. This only happens when the response
                                                        // has at least one delivery record, so on a failure,
                                                        // an error code or an empty record list the
                                                        // timestamp stays at the head.
                                                        if (App.getInstance().getElemetimelist().size() != 0) {
                                                            App.getInstance().getElemetimelist().remove(0);
                                                        }
                                                        Observable.create(new ObservableOnSubscribe<Object>() {
                                                            @Override
                                                            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                                                // There is no subscribeOn, so the count runs on the
                                                                // thread that subscribes, which is the async-session
                                                                // transaction thread. Only the screen refresh is
                                                                // moved to the main thread.
                                                                getNewOrderCount();
                                                                e.onNext(true);
                                                            }
                                                        })
                                                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                                                .subscribe(new Observer<Object>() {
                                                                    @Override
                                                                    public void onSubscribe(Disposable d) {

                                                                    }

                                                                    @Override
                                                                    public void onNext(Object o) {
                                                                        // The takeout screen is refreshed only when it
                                                                        // exists and has been entered.
                                                                        if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                                            TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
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

                                                }
                                            });
                                        }
                                    }
                                }
                            });
                    // The thread stops once its own timestamp has left the head of the queue, or
                    // the queue is empty. If its timestamp is still at the head, it sleeps 500 ms
                    // and loops, and the flag keeps it from sending again.
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime || App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * Confirms an order on the server. On success it announces the pickup by speech and changes
     * the local order's type.
     */
    public void confirmOrderLite(final String order_id, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("order_id", order_id);
        Api.getElemeService().confirmOrderLite(map)
                .compose(XApi.<ElemeBaseModel>getApiTransformer())
                .compose(XApi.<ElemeBaseModel>getScheduler())
                .compose(MainActivity.getInstance().<ElemeBaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<ElemeBaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        MainActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(ElemeBaseModel elemeBaseModel) {
                        if (elemeBaseModel.getCode() == 200) {
                            if (!TextUtils.isEmpty(elemeBaseModel.getData().getErrorX().getCodeX())) {
                                ToastUtils.showToastShort(elemeBaseModel.getData().getErrorX().getMessageX());
                            } else {
                                MainActivity.getInstance().speak(StringUtils.getString(R.string.elemeautomaticallypickuptheorderforyou));
                                // The local order type is updated only after the server confirms
                                // without a business error.
                                SALEORDERSDBUtils.getInstance().updateSaleorderType(order_id, "12");
                            }
                        }
                    }
                });
    }

    /**
     * Deletes the unsettled or desk-occupying sale orders of this outlet together with their items,
     * releasing the assembled desks they used.
     */
    public void clearwithdrawalsaleordersandsaleorderitems() {
        // The whole cleanup runs on the async session's thread, so callers return before the rows
        // are gone.
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The rows must match this company and outlet AND (unsettled dine-in order, i.e.
                // status 0 and order_type 0, OR a desk-occupying order) AND (ifaccepted null or 1)
                // AND (dinnigStyle null or 1).
                List<SALEORDERS> list = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)
                )
                        .whereOr(saleordersDao.queryBuilder().and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Order_type.eq(0)),
                                SALEORDERSDao.Properties.Ifdeskoccupied.eq(1))
                        .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                        .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                        .list();
                for (int i = 0; i < list.size(); i++) {
                    // Only orders whose desk_status is 2 hold an assembled desk that needs to be
                    // released from the area data.
                    if (list.get(i).getDesk_status() == 2) {
                        int position = 0;
                        // This finds the area that contains the order's desk number, and the last
                        // match wins. If no area contains it, position stays 0 and the first area
                        // is used.
                        for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().size(); j++) {
                            for (int k = 0; k < MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().size(); k++) {
                                if (list.get(i).getDesk_no().equals(MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().get(k))) {
                                    position = j;
                                }
                            }
                        }
                        AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(position);
                        List<String> original = areaBean.getDesk_nolist();
                        Desk_noBean desk_nos = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                        DesknoVars.desknoposition = -1;
                        int deskposition = -1;
                        // The same index is used to remove entries from both the stored desk
                        // settings and the area's desk list. This relies on the two lists keeping
                        // their entries in the same order for an area.
                        for (int j = 0; j < original.size(); j++) {
                            if (original.get(j).equals(list.get(i).getDesk_no())) {
                                deskposition = j;
                            }
                        }
                        if (deskposition != -1) {
                            // The assembled-desk entry is marked false before removal, because its
                            // name is read at the index that is about to be removed.
                            DesknoVars.assembledeskmap.put(desk_nos.getDesk_nos().get(areaBean.getArea()).get(deskposition).getName(), false);
                            //Delete desk number through table bean.
                            desk_nos.getDesk_nos().get(areaBean.getArea()).remove(deskposition);
                            //Under table area, delete selected table status.
                            areaBean.getDesk_nolist().remove(deskposition);
                        }
                        // The desk settings are reserialized and stored on the model after every
                        // released desk, so the next order in the loop parses the updated
                        // settings.
                        String desknostr = GsonUtils.toJsonString(desk_nos);
                        App.getInstance().getDesknomodel().getData().setSetting(desknostr);
                        App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                    }
                }
                // The orders are deleted first and their items afterwards. Both happen inside the
                // same async transaction.
                saleordersDao.deleteInTx(list);
                for (int i = 0; i < list.size(); i++) {
                    SALEORDERITEMSDBUtils.getInstance().delete(list.get(i).getSaleorderitems());
                }

            }
        });
    }

    /**
     * Increments the print count of the first order with the same sale order number in this
     * outlet. If the count is null it is left untouched, and nothing happens when no order
     * matches.
     */
    public void updateSALEORDERprintno(SALEORDERS saleorders) {
        List<SALEORDERS> list = saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Sale_order_no.eq(saleorders.getSale_order_no())
        ).list();
        if (list != null && list.size() > 0) {
            SALEORDERS saleorders2 = list.get(0);
            if (saleorders2.getPrintno() != null) {
                saleorders2.setPrintno(saleorders2.getPrintno() + 1);
                saleordersDao.update(saleorders2);
            }
        }
    }

    public void getHistorySaleorders(final Spinner s_historysaleorders, final LinearLayout ll_historysaleorders, final RecyclerView rv_historysaleorders) {
        QueryBuilder<SALEORDERS> queryBuilder = saleordersDao.queryBuilder();
        // The order must match this outlet AND belong to the current desk, either occupying it or
        // unsettled (status 0) AND have ifaccepted null, 1 or 6 AND have dinnigStyle null or 1.
        // Newest sale date comes first.
        queryBuilder.where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id))
                .whereOr(queryBuilder.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())),
                        queryBuilder.and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .orderDesc(SALEORDERSDao.Properties.Sale_date).rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorders) {
                        if (saleorders != null && saleorders.size() > 0) {
                            //Keep only the sale orders of the current desk number that have items.
                            List<SALEORDERS> temp = new ArrayList<SALEORDERS>();
                            // Orders without items are dropped, but they still count toward the
                            // fallback below.
                            for (int i = 0; i < saleorders.size(); i++) {
                                if (saleorders.get(i).getSaleorderitems() != null && saleorders.get(i).getSaleorderitems().size() > 0) {
                                    temp.add(saleorders.get(i));
                                }
                            }
                            Spinner_HistorySaleordersAdapter spinner_historySaleordersAdapter = new Spinner_HistorySaleordersAdapter(MainActivity.getInstance(), temp);
                            s_historysaleorders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            s_historysaleorders.setAdapter(spinner_historySaleordersAdapter);
                            HistorySaleordersAdapter adapter = new HistorySaleordersAdapter(MainActivity.getInstance());
                            GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.getInstance(), 7);
                            rv_historysaleorders.setLayoutManager(layoutManager);
                            rv_historysaleorders.setAdapter(adapter);
                            adapter.updateData(temp);
                            adapter.setOnItemClickListener(new HistorySaleordersAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    // Clicks index into the spinner adapter's list. This works
                                    // because both adapters are built from the same temp list.
                                    MainActivity.getInstance().updateData(spinner_historySaleordersAdapter.getmList().get(position).getSale_order_no());
                                }
                            });
                            if (temp.size() > 0) {
                                MainActivity.getInstance().updateData(spinner_historySaleordersAdapter.getmList().get(0).getSale_order_no());

                            } else {
                                // If every order lacks items, the newest order, even though it is
                                // empty, is still loaded into the main screen.
                                MainActivity.getInstance().updateData(saleorders.get(0).getSale_order_no());
                            }
                            // The history panel is shown only when there is more than one order to
                            // choose from.
                            if (temp.size() > 1) {
                                ll_historysaleorders.setVisibility(View.VISIBLE);
                            } else {
                                ll_historysaleorders.setVisibility(View.GONE);
                            }
                        } else {
                            // With no matching orders, the panel is hidden and the main screen is
                            // not updated.
                            ll_historysaleorders.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Marks every order occupying the current desk as no longer occupying it, for orders whose
     * ifaccepted is null, 1 or 6. It does nothing when no desk number is set.
     */
    public void updateSaleorderstoNotoccupied() {
        if (!TextUtils.isEmpty(App.getInstance().getDeskno())) {
            List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(
                    SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()),
                    SALEORDERSDao.Properties.Ifdeskoccupied.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).list();
            for (int i = 0; i < saleorders.size(); i++) {
                saleorders.get(i).setIfdeskoccupied(0);
                saleordersDao.update(saleorders.get(i));
            }
        }
    }

    /**
     * Works like the method above, but for the given desk number. It does nothing for a null or
     * empty desk number.
     */
    public void updateSaleorderstoNotoccupied(String s) {
        if (!TextUtils.isEmpty(s)) {
            List<SALEORDERS> saleorders = saleordersDao.queryBuilder().where(
                    SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                    SALEORDERSDao.Properties.Desk_no.eq(s),
                    SALEORDERSDao.Properties.Ifdeskoccupied.eq(1)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6))
                    .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1))
                    .orderDesc(SALEORDERSDao.Properties.Sale_date).list();
            if (saleorders != null) {
                for (int i = 0; i < saleorders.size(); i++) {
                    saleorders.get(i).setIfdeskoccupied(0);
                    saleordersDao.update(saleorders.get(i));
                }
            }
        }
    }

    /**
     * Looks for unsettled orders at the current desk and asks for confirmation before clearing the
     * desk. No dialog appears when there are none.
     */
    public void judgeifhaveunsettled() {
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno()))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx()
                .list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorders) {
                        if (saleorders != null && saleorders.size() > 0) {
                            // Only the first returned order is checked for items. The query has no
                            // ordering, so which order comes first is up to the database.
                            if (saleorders.get(0).getSaleorderitems().size() > 0) {
                                AlertDialog dialog = DialogUtils.showConfirmLightcateringDialog(MainActivity.getInstance(), StringUtils.getString(R.string.cleardesk),
                                        StringUtils.getString(R.string.youhaveunsettleorderstillwanttocleardesk));
                                Button b_cancel = (Button) dialog.findViewById(R.id.b_cancel);
                                // The cancel button is relabelled to open the first history order
                                // instead of just closing the dialog.
                                b_cancel.setText(R.string.noview);
                                b_cancel.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        // This relies on the main screen's history list already
                                        // holding a HistorySaleordersAdapter, as set by
                                        // getHistorySaleorders.
                                        HistorySaleordersAdapter adapter = (HistorySaleordersAdapter) MainActivity.getInstance().rv_historysaleorders.getAdapter();
                                        adapter.performitemclick(0);
                                        // Both buttons dismiss the shared static confirmation
                                        // dialog rather than the local reference.
                                        DialogUtils.dialogconfirm.dismiss();
                                    }
                                });
                                dialog.findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        getInstance().cancelorder();
                                        DialogUtils.dialogconfirm.dismiss();
                                    }
                                });
                            } else {
                                // When the first order has no items, a plain confirmation is
                                // shown. Its cancel button keeps its default behaviour.
                                DialogUtils.showConfirmLightcateringDialog(MainActivity.getInstance(),
                                        StringUtils.getString(R.string.cleardesk),
                                        StringUtils.getString(R.string.confirmtocleardesk)).findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        getInstance().cancelorder();
                                        DialogUtils.dialogconfirm.dismiss();
                                    }
                                });
                            }
                        }
                    }
                });


    }
}
