package cn.calsato.db;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.SelfOrderActivity;
import cn.calsato.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sale order table operation tool class relies on GreenDAO
 */
public class SALEORDERSDBUtils {

    /**
     * The DAO comes from the app-wide session when this helper is created, so the session must
     * already exist at that point.
     */
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * Callback for delivering a list of sale orders to the caller.
     */
    public interface GetSaleOrderListener{
        void result(List<SALEORDERS> list);
    }

    //确认配送self order
    public void confirmsentoutselforder(Long saleOrderId, Button b_confirmorder, Switch selforderenter) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.M_sale_order_id.eq(saleOrderId))
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        // The map still returns null on an empty result, so onNext fires anyway.
                        // That re-enables the button and refreshes the list even when nothing was
                        // updated.
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setIfaccepted(3);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        b_confirmorder.setEnabled(true);
                        //刷新數據
                        if(SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()){
                            SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                        }
                    }
                });
    }

    //確認顧客取餐
    public void confirmarrivedselforder(Long saleOrderId, Button b_confirmorder, Switch selforderenter) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.M_sale_order_id.eq(saleOrderId))
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setIfaccepted(6);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        b_confirmorder.setEnabled(true);
                        //刷新數據
                        if(SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()){
                            SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                        }
                    }
                });
    }

    //取消配送self order
    public void cancelselforder(Long saleOrderId, Button b_Cancellationoforder) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.M_sale_order_id.eq(saleOrderId))
                .rx().list()
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setIfaccepted(-1);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        b_Cancellationoforder.setEnabled(true);
                        //刷新數據
                        if(SelfOrderActivity.getInstance()!=null && SelfOrderActivity.getInstance().isIfenter()){
                            SelfOrderActivity.getInstance().getTakeoutfoodData(false);
                        }
                    }
                });
    }

    //更新saleorderId
    public void updatesaleorderid(String saleorderno, Long m_sale_order_id) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Sale_order_no.eq(saleorderno))
                .rx()
                .list()
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<SALEORDERS>, Object>() {
                    @Override
                    public Object call(List<SALEORDERS> llist) {
                        if (llist != null && llist.size() > 0) {
                            SALEORDERS saleorders = llist.get(0);
                            saleorders.setM_sale_order_id(m_sale_order_id);
                            saleordersDao.update(saleorders);
                        }
                        return null;
                    }
                }).subscribe(new rx.Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    // 查询该台号是否有未完成的订单，有则隐藏按钮
    public void getDesknoifexists(String desk_no, Button b_confirmorder) {
        saleordersDao.queryBuilder()
                .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Desk_no.eq(desk_no),
                        SALEORDERSDao.Properties.Status.eq(0))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                        SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),
                        SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>> () {
                    @Override
                    public void onNext(List<SALEORDERS> lists) {
                        // The button is shown when there is no such order, including when the
                        // result is null.
                        if(lists!=null &&  lists.size() >0){
                            b_confirmorder.setVisibility(View.GONE);
                        }else{
                            b_confirmorder.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * 生成下一个流水号
     */
    public String getSequence() {


        Date nowDate = new Date();
        String s_saledate = TimeUtils.date2SALEORDERSString(nowDate);
        List<SALEORDERS> saleorders_list = new ArrayList<>();

        //时间周期类型 0：一天  1：自定义

        if (App.getInstance().getGetSettingModel().getData().getSeq_time_type() != null &&
                App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("0")) {

            //截取 年月日
            String start_saledate = s_saledate.replace(s_saledate.substring(11, 19), "00:00:00");
            String end_saledate = s_saledate.replace(s_saledate.substring(11, 19), "23:59:59");
            //获取 当天的所有，最后一笔
            saleorders_list = saleordersDao.queryBuilder()
                    .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SALEORDERSDao.Properties.Sale_date.ge(start_saledate),
                            SALEORDERSDao.Properties.Sale_date.le(end_saledate)).list();

        } else if (App.getInstance().getGetSettingModel().getData().getSeq_time_type() != null &&
                App.getInstance().getGetSettingModel().getData().getSeq_time_type().equals("1")) {

            //当前定义天数的开始时间
            String start_saledate = s_saledate.replace(s_saledate.substring(11, 19), App.getInstance().getGetSettingModel().getData().getSeq_time_from() + ":00");

            boolean ifbefore = false;
            //若当前时间早于此区间的开始时间，属于前一个周期
            if (nowDate.getTime() < TimeUtils.string2Millis_SALEORDERS(start_saledate)) {
                ifbefore = true;
            }

            //开始时间++
            String end_saledate = "";
            // The period lasts 24 hours minus one second. For example, from "06:00" it runs
            // 06:00:00 to 05:59:59 the next day.
            end_saledate = TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(start_saledate) + (long) 1000 * 60 * 60 * 24 - 1000);

            //若当前区间时间小于 此区间的开始时间，他不是今天，要取前一天的末尾
            if (ifbefore) {
                //结束时间--
                end_saledate = TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(start_saledate) - 1000);
                //开始时间--
                start_saledate = TimeUtils.millis2StringSALEORDERS(TimeUtils.string2Millis_SALEORDERS(start_saledate) - (long) 1000 * 60 * 60 * 24);
            }

            //获取 当天的所有，最后一笔
            saleorders_list = saleordersDao.queryBuilder()
                    .where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                            SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                            SALEORDERSDao.Properties.Sale_date.ge(start_saledate),
                            SALEORDERSDao.Properties.Sale_date.le(end_saledate))
                    .orderDesc(SALEORDERSDao.Properties.Id).limit(1).list();

        }

        //获取seq_suffix设置
        String suffix = "";
        if (!TextUtils.isEmpty(App.getInstance().getGetSettingModel().getData().getSeq_suffix()))
            suffix = App.getInstance().getGetSettingModel().getData().getSeq_suffix();

        // The default width is 4, and any value below 4 is raised to 4. A non-numeric Seq_num
        // makes Integer.valueOf throw.
        Integer seq_num = 4;
        if (!TextUtils.isEmpty(App.getInstance().getGetSettingModel().getData().getSeq_num()))
            seq_num = Integer.valueOf(App.getInstance().getGetSettingModel().getData().getSeq_num());

        if (seq_num < 4) {
            seq_num = 4;
        }
        //初始seqno
        StringBuffer initseqno = new StringBuffer();
        initseqno.append(suffix);
        initseqno.append("1");
        for (int i = 1; i < seq_num - 1; i++) {
            initseqno.append("0");
        }
        initseqno.append("1");
        if (saleorders_list != null && saleorders_list.size() != 0) {

            StringBuffer sequenceno_stringBuffer = new StringBuffer();

            //取列表中最后一个SALEORDERS
            SALEORDERS maxSALEORDERS = saleorders_list.get(saleorders_list.size() - 1);

            //拿到他的seqno
            String lastsequenceno = maxSALEORDERS.getSequence();

            if (TextUtils.isEmpty(lastsequenceno)) {
                lastsequenceno = "";
            }
            //打印流水号/SO/单据号
            Log.d("--- Oren->", "saleDate,saleOrerNo,seqNo:" + maxSALEORDERS.getSale_date() +
                    "," + maxSALEORDERS.getSale_order_no() + "," + maxSALEORDERS.getSequence());

            String digit = "";//原始单号里面的数字部分
            String No = "";//原始单号里面的的除尾数的部分

            // The last number is only incremented when its length matches the current suffix plus
            // width. A changed width or suffix length therefore restarts at the initial number.
            if (lastsequenceno.length() == suffix.length() + seq_num) {

                if (!TextUtils.isEmpty(lastsequenceno)) {
                    // Splitting on "" yields single characters. Digits are collected from anywhere
                    // in the string, and No is the leading part of matching length.
                    String[] split = lastsequenceno.split("");
                    StringBuffer digitStrbuffer = new StringBuffer();
                    for (String s : split) {
                        if (s.matches("^[0-9]*$")) {
                            digitStrbuffer.append(s);
                        }
                    }
                    digit = digitStrbuffer.toString();
                    No = lastsequenceno.substring(0, lastsequenceno.length() - digitStrbuffer.length());

                    //后缀为空或与上一单相同时递增
                    //否则从初始seqno重新开始
                    if (TextUtils.isEmpty(suffix) || lastsequenceno.startsWith(suffix) || suffix.equals(No)) {
                        // For example, "A1005" gives the digits 1005, which becomes "A1006". The
                        // result is not padded or limited, so "A9999" becomes "A10000".
                        long digitLong = Long.parseLong(digit) + 1;
                        // 目标字符串
                        sequenceno_stringBuffer.append(suffix).append(String.valueOf(digitLong));
                    } else {
                        sequenceno_stringBuffer.append(initseqno.toString());
                    }
                } else {
                    sequenceno_stringBuffer.append(initseqno.toString());
                }
            } else {
                sequenceno_stringBuffer.append(initseqno.toString());
            }
            return sequenceno_stringBuffer.toString();
        } else {
            return initseqno.toString();
        }
    }
}
