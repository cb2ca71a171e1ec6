package cn.calsato.db;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.net.model.OOrderStatus;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.TimeUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * @function 销售订单表操作工具类
 */
public class SALEORDERSDBUtils {

    /**
     * The DAO is taken from the application's shared DaoSession when this helper is built, so
     * every method here reads and writes through that same session.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * Recounts new takeaway orders and shows the number on the main screen. Each call appends its
     * own timestamp to the application's query list. It waits on a background thread until that
     * timestamp is at the head of the list, and runs the query only then. Calls are therefore
     * served one at a time, in the order they were made.
     */
    public void getNewOrderCount() {
        // The current millisecond is this call's ticket. It is compared with get(0) by value,
        // since the boxed head is unboxed against the primitive long.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemequerylist().add(synctime);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a one-element list rather than a local boolean so the flag can be
                // changed from inside the anonymous Runnable. It records whether this call has
                // already issued its query, so each ticket queries at most once.
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    // With an empty list, either this ticket was already removed or there is
                    // nothing left to wait for, so the thread ends.
                    if (App.getInstance().getElemequerylist().size() == 0) {
                        break;
                    } else if (ifadd.size() == 0) {
                        break;
                    } else if (App.getInstance().getElemequerylist().size() != 0 && App.getInstance().getElemequerylist().get(0) == synctime && !ifadd.get(0)) {
                        // The flag is set before the query is issued, so the next pass cannot
                        // start a second query for the same ticket.
                        ifadd.set(0, true);
                        final Date date = new Date();
                        QueryBuilder queryBuilder = saleordersDao.queryBuilder();
                        saleordersDao.queryBuilder().where(
                                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Eleme_id.isNotNull()).orderDesc(SALEORDERSDao.Properties.Sale_date).list();
                        // This second builder runs the counted query, and its result is delivered
                        // to the main thread. It selects takeaway rows of order type 2 for the
                        // configured company and outlet that carry an Eleme id, newest sale date
                        // first.
                        queryBuilder.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                SALEORDERSDao.Properties.Eleme_id.isNotNull(),
                                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(TimeUtils.date2SALEORDERSString(date)) - 259200000)),
                                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(date) + " 23:59:59"),
                                SALEORDERSDao.Properties.Order_type.eq(2)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<List<SALEORDERS>>() {
                                    @Override
                                    public void call(List<SALEORDERS> list) {
                                        // A null result is treated like an empty one. The badge
                                        // text is cleared, not set to "0".
                                        if (list != null) {
                                            int statisticsnum = getneworders(list).size();
                                            if (statisticsnum == 0) {
                                                // An empty string hides the count. A positive count
                                                // is shown as its decimal text, for example "3".
                                                MainActivity.getInstance().setTakeoutfoodcount("");
                                            } else {
                                                MainActivity.getInstance().setTakeoutfoodcount(statisticsnum + "");
                                            }
                                        } else {
                                            MainActivity.getInstance().setTakeoutfoodcount("");
                                        }
                                        // This removes the head ticket, which belongs to this
                                        // call, once the count is shown. That lets the next
                                        // waiting caller run. The size check keeps the removal
                                        // from failing if the list was already emptied.
                                        if (App.getInstance().getElemequerylist().size() != 0) {
                                            App.getInstance().getElemequerylist().remove(0);
                                        }
                                    }
                                });
                        // After querying, this thread stops polling once another ticket is at the
                        // head. That means its own ticket has been removed.
                        if (App.getInstance().getElemequerylist().size() != 0 && App.getInstance().getElemequerylist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemequerylist().size() == 0) {
                            break;
                        }
                    } else {
                        // While another ticket heads the list, this branch loops again at once,
                        // without the 500 ms pause below.
                        continue;
                    }
                    try {
                        // This is the polling interval between checks of the head ticket.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 获取新订单
     *
     * @param SALEORDERS_list 外卖订单列表
     * @return 类型为 10 或 126 的订单
     */
    private List<SALEORDERS> getneworders(List<SALEORDERS> SALEORDERS_list) {
        // The result is always a new list and is never null. Null or empty input gives an empty
        // list.
        List<SALEORDERS> new_SALEORDERS_list = new ArrayList<>();
        if (SALEORDERS_list != null && SALEORDERS_list.size() > 0) {
            for (int i = 0; i < SALEORDERS_list.size(); i++) {
                // Each row's stored Eleme JSON is parsed again here to read its message type. Rows
                // whose type is "10" or "126" are counted as new orders.
                ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(SALEORDERS_list.get(i).getEleme_json(), ElemeOrderModel.class);
                switch (elemeOrderModel.getType()) {
                    case "10"://新订单
                    case "126":
                        new_SALEORDERS_list.add(SALEORDERS_list.get(i));
                        break;
                }
            }
        }
        return new_SALEORDERS_list;
    }

    /**
     * 根据订单消息修改数据库
     *
     * @param order_json 订单消息
     */
    public void insertorupdateSALEORDERS(final String order_json, final String ELEME_MESSAGE) {
        // This ticket goes into the timestamp list used by all order-message handlers, not into
        // the query list used by getNewOrderCount. Messages of every type are therefore applied to
        // the database one at a time, in arrival order.
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        // The message is parsed once on the caller's thread, before the worker thread starts. The
        // worker and the transaction only read fields from it.
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    // This runs only when this ticket is at the head, and only once per ticket, as
                    // the one-element flag records.
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        // The row lookup, update and follow-up writes all run inside one
                        // asynchronous transaction of the shared DaoSession.
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                // Orders are matched by Eleme order id among order-type-2 rows.
                                // unique() expects at most one such row. When there is none, the
                                // message is skipped, but the ticket is still released below.
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    // Only the six listed states change the stored status. Any
                                    // other state leaves the status as it was.
                                    switch (jsonObject.getString("state")) {
                                        case "pending":
                                            elemeOrderModel.setStatus(OOrderStatus.pending);
                                            break;
                                        case "unprocessed":
                                            elemeOrderModel.setStatus(OOrderStatus.unprocessed);
                                            break;
                                        case "refunding"://退单处理中
                                            elemeOrderModel.setStatus(OOrderStatus.refunding);
                                            break;
                                        case "valid"://有效订单
                                            elemeOrderModel.setStatus(OOrderStatus.valid);
                                            break;
                                        case "invalid"://无效订单
                                            elemeOrderModel.setStatus(OOrderStatus.invalid);
                                            break;
                                        case "settled"://订单已结算
                                            elemeOrderModel.setStatus(OOrderStatus.settled);
                                            break;
                                    }
                                    // The message type and the whole raw message are stored in the
                                    // order's JSON, replacing the previous values.
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    elemeOrderModel.setMessage(order_json);
                                    // The stored JSON is parsed again to get the type as it was
                                    // before this message. update_time changes only when the
                                    // message type differs, so a repeated message of the same type
                                    // keeps the old time.
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    // The row's own columns are copied from the updated model, so
                                    // the columns and the Eleme JSON stay consistent.
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    // Only the first consignee phone is kept. A null or empty
                                    // phone list stores "".
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);
                                    // For message "12", the updated row is also handed on for
                                    // upload.
                                    if (ELEME_MESSAGE.equals("12")) {
                                        SALEORDERSDBUtils.getInstance().updateSaleorderthenupload(saleorderslist);
                                    }
                                    // Messages "15" and "17" also record a refund entry, passing
                                    // flag 1.
                                    if (ELEME_MESSAGE.equals("15") || ELEME_MESSAGE.equals("17")) {
                                        insertrefundsaleorder(elemeOrderModel, 1, saleorderslist);
                                    }

                                }
                                // The ticket is released inside the transaction after the writes,
                                // even when no row matched. This is what lets the next queued
                                // message proceed.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                // getNewOrderCount starts its own worker thread, so this call only
                                // queues a recount. The takeaway screen is reloaded on the main
                                // thread, and only when that screen exists and has been entered.
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        });
                        // Once this ticket has run and another ticket is at the head, this
                        // thread's work is finished and it stops polling.
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 退单/配送状态消息
     *
     * @param order_json 订单消息
     */
    public void insertorupdateSALEORDERS20_36(final String order_json, final String ELEME_MESSAGE) {
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    elemeOrderModel.setMessage(order_json);
                                    // As above, update_time changes only when the new message type
                                    // differs from the one stored before.
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);

                                    // Messages "20" and "30" record a refund entry with flag 0.
                                    // Messages "23" and "33" record one with flag 1.
                                    if (ELEME_MESSAGE.equals("20") || ELEME_MESSAGE.equals("30")) {
                                        insertrefundsaleorder(elemeOrderModel, 0, saleorderslist);
                                    } else if (ELEME_MESSAGE.equals("23") || ELEME_MESSAGE.equals("33")) {
                                        insertrefundsaleorder(elemeOrderModel, 1, saleorderslist);
                                    } else if (ELEME_MESSAGE.equals("53")) {
                                        getDeliveryStateRecord(saleorderslist, elemeOrderModel);
                                    } else if (ELEME_MESSAGE.equals("71")) {
                                        getDeliveryStateRecord(saleorderslist, elemeOrderModel);
                                    }
                                }
                                // Releasing the ticket here, whether or not a row matched, keeps
                                // later messages from waiting forever.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        });
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 催单
     *
     * @param order_json 催单消息
     */
    public void insertorupdateSALEORDERS_45(final String order_json, final String ELEME_MESSAGE) {
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    // For this message type, only the remindId value, as decimal
                                    // text, is stored as the message, not the full JSON. A missing
                                    // remindId is stored as the text "null".
                                    elemeOrderModel.setMessage(JSONObject.parseObject(order_json).getLong("remindId") + "");
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);
                                }
                                // The ticket is released even when no order matched, so the queue
                                // keeps moving.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        });
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }

    /**
     * 修改收货地址
     *
     * @param order_json 订单消息
     */
    public void insertorupdateSALEORDERS_110(final String order_json, final String ELEME_MESSAGE) {
        final long synctime = System.currentTimeMillis();
        App.getInstance().getElemetimelist().add(synctime);
        final JSONObject jsonObject = JSONObject.parseObject(order_json);
        Thread runnable = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Boolean> ifadd = new ArrayList<>();
                ifadd.add(false);
                while (true) {
                    if (App.getInstance().getElemetimelist().size() == 0) {
                        break;
                    }
                    if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) == synctime && !ifadd.get(0)) {
                        ifadd.set(0, true);
                        App.getInstance().getDaoSession().startAsyncSession().runInTx(new Runnable() {
                            @Override
                            public void run() {
                                SALEORDERS saleorderslist = saleordersDao.queryBuilder()
                                        .where(SALEORDERSDao.Properties.Eleme_id.eq(jsonObject.getString("orderId")),
                                                SALEORDERSDao.Properties.Order_type.eq(2))
                                        .unique();
                                if (saleorderslist != null) {
                                    ElemeOrderModel elemeOrderModel = GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class);
                                    // Setting the address on the model first means that both the
                                    // JSON and the address column receive newAddress further down.
                                    elemeOrderModel.setAddress(jsonObject.getString("newAddress"));
                                    elemeOrderModel.setType(ELEME_MESSAGE);
                                    elemeOrderModel.setMessage(order_json);
                                    // Only the type is compared here. An address change that
                                    // arrives as a second message of the same type keeps the old
                                    // update_time.
                                    if (!GsonUtils.fromJsonString(saleorderslist.getEleme_json(), ElemeOrderModel.class).getType().equals(elemeOrderModel.getType())) {
                                        saleorderslist.setUpdate_time(TimeUtils.date2SALEORDERSString(new Date()));
                                    }
                                    saleorderslist.setEleme_json(GsonUtils.toJsonString(elemeOrderModel));
                                    saleorderslist.setType(elemeOrderModel.getType());
                                    saleorderslist.setDeliverfee(elemeOrderModel.getDeliverFee());
                                    saleorderslist.setConsignee(elemeOrderModel.getConsignee());
                                    saleorderslist.setConsigneephone(elemeOrderModel.getConsigneePhones() != null && elemeOrderModel.getConsigneePhones().size() > 0 ? elemeOrderModel.getConsigneePhones().get(0) : "");
                                    saleorderslist.setAddress(elemeOrderModel.getAddress());
                                    saleordersDao.update(saleorderslist);
                                }
                                // The ticket is released even when no order matched, so the queue
                                // keeps moving.
                                if (App.getInstance().getElemetimelist().size() != 0) {
                                    App.getInstance().getElemetimelist().remove(0);
                                }
                                Observable.create(new ObservableOnSubscribe<Object>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                        getNewOrderCount();

                                        emitter.onNext(true);
                                    }
                                })
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Object>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                if (TakeoutfoodActivity.getInstance() != null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(false);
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
                        });
                        if (App.getInstance().getElemetimelist().size() != 0 && App.getInstance().getElemetimelist().get(0) != synctime) {
                            break;
                        }
                        if (App.getInstance().getElemetimelist().size() == 0) {
                            break;
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runnable.start();
    }
}
