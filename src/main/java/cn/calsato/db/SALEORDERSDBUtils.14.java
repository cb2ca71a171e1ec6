package cn.calsato.db;
import android.view.View;
import android.widget.Switch;
import cn.calsato.App;
import cn.calsato.conndevices.PrintFoodLabelUtils;
import cn.calsato.conndevices.PrintKitchenUtils;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.net.model.ElemeOrderModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.ui.activity.TakeoutfoodActivity;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.PrinterUtils;
import cn.calsato.utils.TimeUtils;
import cn.calsato.variables.PrintVars;
import cn.calsato.widget.dialog.RemarkDialog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * 获取外卖订单
     *
     * @param takeoutfoodActivity
     */
    public void getTakeoutfoodData(final TakeoutfoodActivity takeoutfoodActivity, final boolean ifnew) {
        // A single timestamp is used for both bounds, so they always refer to the same day.
        final Date currenttime = new Date();
        // The lower bound is midnight of today's date, taken from the formatted date string, minus
        // 3 days (3 * 24 * 60 * 60 * 1000 = 259200000 ms). The upper bound is 23:59:59 today, so
        // the window covers four calendar days. Sale_date is compared as a string, so the stored
        // format must sort in time order.
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//二级门店
                SALEORDERSDao.Properties.Eleme_id.isNotNull(),
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS
                        (TimeUtils.date2SALEORDERSString(currenttime)) - (long) 3 * 24 * 60 * 60 * 1000)),//只显示三天内的订单
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(currenttime) + " 23:59:59"),//只显示三天内的订单,
                SALEORDERSDao.Properties.Order_type.eq(2)//外卖订单
        ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> saleorderses) {
                try {
                    // Results arrive asynchronously on the main thread, so the adapter is updated
                    // only while the activity is still entered. Any exception during the update is
                    // reported and not rethrown.
                    if (takeoutfoodActivity.isIfenter()) {
                        takeoutfoodActivity.updatetakeoutfoodAdapter(saleorderses, ifnew);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * 获取自提订单和预订单
     *
     * @param takeoutfoodActivity
     */
    public void getTakeoutfoodData(final SelfOrderActivity takeoutfoodActivity, final boolean ifnew, final int orderKind) {
        final Date currenttime = new Date();
        saleordersDao.queryBuilder().where(
                SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//二级门店
                SALEORDERSDao.Properties.Sale_date.ge(TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS
                        (TimeUtils.date2SALEORDERSString(currenttime)) - (long) 3 * 24 * 60 * 60 * 1000)),//只显示三天内的订单
                SALEORDERSDao.Properties.Sale_date.le(TimeUtils.date2SALEHISTORYString(currenttime) + " 23:59:59"),//只显示三天内的订单,
                SALEORDERSDao.Properties.Order_type.eq(orderKind == 1 ? 3 : 5)//自提订单和预约订单
        ).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SALEORDERS>>() {
            @Override
            public void call(List<SALEORDERS> saleorderses) {
                try {
                    if (takeoutfoodActivity.isIfenter()) {
                        takeoutfoodActivity.updatetakeoutfoodAdapter(saleorderses, ifnew);
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * 更新实体同时上传
     *
     * @param saleorders
     */
    public void updateSaleorderthenupload(SALEORDERS saleorders) {
        // Pay records are saved only while the status is still 0. The status is then set to 1
        // before the update, so calling this again for the same order does not save the pay
        // records a second time.
        if (saleorders.getStatus() == 0) {
            PAYRECORDSDBUtils.getInstance().savePayrecords_ELEME(saleorders);
        }
        saleorders.setStatus(1);
        saleordersDao.update(saleorders);
        //上传数据
        UploadDBUtils.uploadData(MainActivity.getInstance());
    }

    /**
     * 处理售后单和订单
     *
     * @param saleorder
     * @param type
     */
    public void updateSaleorderType(final SALEORDERS saleorder, final String type) {
        // The whole update runs as one asynchronous transaction off the caller's thread, so this
        // method returns before the row is written.
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // If the stored Eleme_json is null or does not parse to a model, elemeorder cannot
                // be used and the switch below fails inside the async transaction.
                ElemeOrderModel elemeorder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
                // Only types "20" and "30" are remapped: agree turns 20 into 23 and 30 into 33,
                // disagree turns them into 22 and 32. Any other current type, or any other action
                // string, leaves the type unchanged, but the fields below are still rewritten and
                // the row is still updated.
                switch (elemeorder.getType()) {
                    case "20":
                        switch (type) {
                            case "agree":
                                elemeorder.setType("23");
                                break;
                            case "disagree":
                                elemeorder.setType("22");
                                break;
                        }
                        break;
                    case "30":
                        switch (type) {
                            case "agree":
                                elemeorder.setType("33");
                                break;
                            case "disagree":
                                elemeorder.setType("32");
                                break;
                        }
                        break;
                }
                saleorder.setEleme_json(GsonUtils.toJsonString(elemeorder));
                saleorder.setType(elemeorder.getType());
                saleorder.setDeliverfee(elemeorder.getDeliverFee());
                saleorder.setConsignee(elemeorder.getConsignee());
                // Only the first consignee phone is kept; a null or empty list stores an empty
                // string, never null.
                saleorder.setConsigneephone(elemeorder.getConsigneePhones() != null && elemeorder.getConsigneePhones().size() > 0 ? elemeorder.getConsigneePhones().get(0) : "");
                saleorder.setAddress(elemeorder.getAddress());
                saleordersDao.update(saleorder);
                // A refund order is inserted only for the agreed types 23 and 33, after the
                // original row has been updated.
                if (elemeorder.getType().equals("23") || elemeorder.getType().equals("33")) {//更新成：退单，退款
                    insertrefundsaleorder(elemeorder, 1, saleorder);
                }
                //更新未处理订单数量显示
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        getNewOrderCount();
                        emitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Object o) {
                                if (TakeoutfoodActivity.getInstance()!= null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                    TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });
    }

    /**
     * 处理售后单和订单
     *
     * @param orderid
     * @param type
     */
    public void updateSaleorderType(final String orderid, final String type) {
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // unique() expects at most one takeout order (type 2) per Eleme id within this
                // company and outlet. No match means nothing is updated and nothing is refreshed.
                SALEORDERS saleorder = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//物理二级门店
                        SALEORDERSDao.Properties.Eleme_id.eq(orderid),
                        SALEORDERSDao.Properties.Order_type.eq(2)).unique();
                if (saleorder != null) {
                    ElemeOrderModel elemeorder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
                    // The given type is written as is, with no check on the current type, unlike
                    // the agree or disagree mapping above.
                    elemeorder.setType(type);
                    saleorder.setEleme_json(GsonUtils.toJsonString(elemeorder));
                    saleorder.setType(elemeorder.getType());
                    saleorder.setDeliverfee(elemeorder.getDeliverFee());
                    saleorder.setConsignee(elemeorder.getConsignee());
                    saleorder.setConsigneephone(elemeorder.getConsigneePhones() != null && elemeorder.getConsigneePhones().size() > 0 ? elemeorder.getConsigneePhones().get(0) : "");
                    saleorder.setAddress(elemeorder.getAddress());
                    saleordersDao.update(saleorder);
                    // Type "12" is the only one that triggers printing. This overload always
                    // prints the receipt with five retries and passes no customer. A food label
                    // also prints when the tag printer is enabled and the industry is 1003.
                    if (type.equals("12")) {//已完成打印小票
                        MainActivity.getInstance().setRetrytimes(5, true);
                        MainActivity.getInstance().printTicket(saleorder, saleorder.getSaleorderitems(), null, null, null,null, false);//默认打印所有的类型的小票
                        //打印食物标签
                        if (App.getInstance().getPrinter_tagBean().isPrint_enabled() && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮增加标签打印机
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorder.getSaleorderitems());
                        }
                    }
                    //更新未处理订单数量显示
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            getNewOrderCount();
                            emitter.onNext(true);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    if (TakeoutfoodActivity.getInstance()!= null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                        TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                }

            }
        });
    }

    /**
     * 处理售后单和订单
     *
     * @param orderid
     * @param type
     */
    public void updateSaleorderType(final String orderid, final String type, final Switch s_ifprint) {
        saleordersDao.getSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                SALEORDERS saleorder = saleordersDao.queryBuilder().where(
                        SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),//公司编号
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),//物理二级门店
                        SALEORDERSDao.Properties.Eleme_id.eq(orderid),
                        SALEORDERSDao.Properties.Order_type.eq(2)).unique();
                if (saleorder != null) {
                    ElemeOrderModel elemeorder = GsonUtils.fromJsonString(saleorder.getEleme_json(), ElemeOrderModel.class);
                    elemeorder.setType(type);
                    saleorder.setEleme_json(GsonUtils.toJsonString(elemeorder));
                    saleorder.setType(elemeorder.getType());
                    saleorder.setDeliverfee(elemeorder.getDeliverFee());
                    saleorder.setConsignee(elemeorder.getConsignee());
                    saleorder.setConsigneephone(elemeorder.getConsigneePhones() != null && elemeorder.getConsigneePhones().size() > 0 ? elemeorder.getConsigneePhones().get(0) : "");
                    saleorder.setAddress(elemeorder.getAddress());
                    saleordersDao.update(saleorder);
                    // The items are loaded once and reused for every print below.
                    List<SALEORDERITEMS> saleorderitems = saleorder.getSaleorderitems();
                    if (type.equals("12")) {//已完成打印小票
                        // Reset before any print so a value of 2 left over from an earlier
                        // shared-printer job cannot carry into this order; only the shared-printer
                        // branch sets it back to 2.
                        PrintVars.ifcontinuousprinting = 0;
                        if (s_ifprint!=null && s_ifprint.isChecked()) {
                            //无厨打
                            if (RemarkDialog.s_printreceiptekitchenaftersettle == null || !RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() || RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.GONE) {
                                // This plain receipt path runs when the kitchen switch is absent,
                                // unchecked or hidden (GONE), so a hidden switch never leads to a
                                // kitchen ticket.
                                MainActivity.getInstance().setRetrytimes(5, false);
                                MainActivity.getInstance().printTicket(saleorder, saleorderitems, App.getInstance().getCustomer(), null, null, null,false);//默认打印所有的类型的小票
                            }
                            //有厨打
                            if (RemarkDialog.s_printreceiptekitchenaftersettle != null && RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() && RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                // When receipt and kitchen share a printer, ifcontinuousprinting
                                // is set to 2 before the single printTicket call and no separate
                                // kitchen ticket is sent, so both are printed as one job; the else
                                // branch prints them as two jobs.
                                if(PrinterUtils.ifTICKETANDKITCHENSamePrinter()){//票据和厨房打印机共用一台打印机，则合起来打印
                                    PrintVars.ifcontinuousprinting = 2;
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    MainActivity.getInstance().printTicket(saleorder, saleorderitems, App.getInstance().getCustomer(), null, null, null,false);//默认打印所有的类型的小票
                                }else{
                                    MainActivity.getInstance().setRetrytimes(5, false);
                                    MainActivity.getInstance().printTicket(saleorder, saleorderitems, App.getInstance().getCustomer(), null, null, null,false);//默认打印所有的类型的小票
                                    PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                                    PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitems);//打印厨房联
                                }
                            }
                        }
                        // With the receipt switch present but unchecked, only the kitchen ticket
                        // may print; when s_ifprint is null neither the receipt nor the kitchen
                        // block runs, and only the food label below can still print.
                        if (s_ifprint!=null && !s_ifprint.isChecked()) {
                            //打印厨房联
                            if (RemarkDialog.s_printreceiptekitchenaftersettle != null && RemarkDialog.s_printreceiptekitchenaftersettle.isChecked() && RemarkDialog.s_printreceiptekitchenaftersettle.getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {
                                PrintKitchenUtils.getInstance().setRetrytimes(5, true);
                                PrintKitchenUtils.getInstance().printKitchenTicket(saleorder, saleorderitems);//打印厨房联
                            }
                        }
                        //打印食物标签
                        if (RemarkDialog.s_printlabelaftersettle != null && RemarkDialog.s_printlabelaftersettle.isChecked() && RemarkDialog.s_printlabelaftersettle.getVisibility() == View.VISIBLE && App.getInstance().getGetSettingModel().getData().getIndustry().equals("1003")) {//餐饮增加标签打印机
                            PrintFoodLabelUtils.getInstance().setRetrytimes(5, true);
                            PrintFoodLabelUtils.getInstance().printFoodLabel(saleorder, saleorderitems);
                        }
                    }
                    //更新未处理订单数量显示
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                            getNewOrderCount();
                            emitter.onNext(true);
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(Object o) {
                                    if (TakeoutfoodActivity.getInstance()!= null && TakeoutfoodActivity.getInstance().isIfenter()) {
                                        TakeoutfoodActivity.getInstance().getTakeoutfoodData(true);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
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
