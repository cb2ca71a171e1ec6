package cn.calsato.db;

import android.widget.TextView;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.Area_LightCatering3Adapter;
import cn.calsato.ui.adapter.DesknoAdapter;
import cn.calsato.ui.adapter.Deskno_combineorderAdapter;
import cn.calsato.ui.adapter.Deskno_turndishesAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.variables.DesknoVars;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class SALEORDERSDBUtils {

    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * Recounts desk states on an IO thread and writes the totals to the five labels on the main
     * thread. If the area list is null, every count is zero.
     */
    public void updatedesknumber(Area_LightCatering3Adapter areaAdapter,TextView tv_openeddesknumber,
                                 TextView tv_freedesknumber,TextView tv_preorderdesknumber,TextView tv_unsettledorder,TextView tv_waitingtobepayedamount
    ){
        Observable.create(new ObservableOnSubscribe<List<Double>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Double>> observableEmitter) throws Exception {
                int opennumber=0,freenumber=0,preordernumber=0;int unsettledorder=0;
                double waitingtobepayedamount=0d;
                List<AreaBean> arealist=areaAdapter.getList();
                if (arealist != null){
                    for (int i = 0; i < arealist.size(); i++) {
                        List<String> deskno = arealist.get(i).getDesk_nolist();
                        // Each desk name listed in each area is queried separately, so a name
                        // listed in two areas is counted twice.
                        for (int j = 0; j < deskno.size(); j++) {
                            // Only one open order (status 0) per desk is expected for this company
                            // and outlet. It must be accepted or have no acceptance value, and
                            // must have dine-in style 1 or none. unique() throws if two rows
                            // match, which ends the whole count with no UI update.
                            SALEORDERS saleorders = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                                    SALEORDERSDao.Properties.Status.eq(0),
                                    SALEORDERSDao.Properties.Desk_no.eq(deskno.get(j))).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(),
                                    SALEORDERSDao.Properties.Ifaccepted.eq(1))
                                    .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1)).unique();
                            // A desk with no matching order counts as free. A status-0 desk counts
                            // as pre-order. Status 1 and 2 both count as opened, and they also
                            // count as unsettled when they already hold items.
                            if (saleorders != null) {
                                //已开台&&未点餐，预点餐，已开台&&已点餐
                                if (saleorders.getDesk_status()==0){
                                    preordernumber++;
                                    DesknoVars.assembledeskmap.put(saleorders.getDesk_no(),false);
                                }else if (saleorders.getDesk_status()==1){
                                    if (saleorders.getSaleorderitems()!=null&&saleorders.getSaleorderitems().size()>0){//已开台&&已点餐
                                        unsettledorder++;
                                    }
                                    opennumber++;
                                    // Each occupied desk (status 1 or 2) adds its order total to
                                    // the unpaid amount; total_amount is parsed as a double, so a
                                    // null or non-numeric value throws here and the emitter never
                                    // delivers, leaving the labels unchanged.
                                    waitingtobepayedamount= CalculationUtils.add(waitingtobepayedamount,Double.valueOf(saleorders.getTotal_amount()));
                                    DesknoVars.assembledeskmap.put(saleorders.getDesk_no(),false);
                                }else if (saleorders.getDesk_status()==2){
                                    if (saleorders.getSaleorderitems()!=null&&saleorders.getSaleorderitems().size()>0){
                                        unsettledorder++;
                                    }
                                    opennumber++;
                                    waitingtobepayedamount= CalculationUtils.add(waitingtobepayedamount,Double.valueOf(saleorders.getTotal_amount()));
                                    // Only status 2 marks the desk as true in assembledeskmap;
                                    // statuses 0 and 1 mark it false. changedeskno later reads
                                    // this map to decide the target desk's status.
                                    DesknoVars.assembledeskmap.put(saleorders.getDesk_no(),true);
                                }
                            } else {
                                freenumber++;
                            }
                        }
                    }
                }
                // The list order is the contract with onNext: index 0 unsettled orders, 1 free
                // desks, 2 pre-order desks, 3 unpaid amount, 4 opened desks. Counts are carried as
                // doubles only so one list can hold them beside the amount.
                List<Double> doubles=new ArrayList<>();
                doubles.add((double) unsettledorder);
                doubles.add((double) freenumber);
                doubles.add((double) preordernumber);
                doubles.add(waitingtobepayedamount);
                doubles.add((double) opennumber);
                observableEmitter.onNext(doubles);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<Double>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<Double> doubles) {
                // Counts are converted back with intValue and given the "desk" suffix; the
                // unsettled count gets no suffix. For example, the list [2.0, 5.0, 1.0, 88.5, 3.0]
                // shows 3 opened, 5 free and 1 pre-order desks, 2 unsettled orders and 88.5
                // waiting to be paid.
                tv_openeddesknumber.setText(doubles.get(4).intValue() + StringUtils.getString(R.string.desk));
                tv_freedesknumber.setText(doubles.get(1).intValue() + StringUtils.getString(R.string.desk));
                tv_preorderdesknumber.setText(doubles.get(2).intValue() + StringUtils.getString(R.string.desk));
                tv_unsettledorder.setText(doubles.get(0).intValue() + "");
                tv_waitingtobepayedamount.setText(NumberUtils.round2half_up(doubles.get(3)));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 修改订单桌台人数
     */
    public void changepeopleamount(final String peopleamount,final DialogPlus dialogdesk_no) {
        // Updates the head count on the current desk's single open order, then stores it in App
        // and moves on to the menu screen.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique().
                map(new Func1<SALEORDERS, SALEORDERS>() {
                    @Override
                    public SALEORDERS call(SALEORDERS old_saleorder_data) {
                        // peopleamount must be an integer string; otherwise Integer.valueOf throws
                        // and onError swallows it, so the dialog stays open. If no order matches,
                        // unique emits null and the setter call fails the same way.
                        old_saleorder_data.setPeople_amount(Integer.valueOf(peopleamount));
                        saleordersDao.updateInTx(old_saleorder_data);
                        return old_saleorder_data;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        App.getInstance().setPeopleamount(saleorders.getPeople_amount());
                        dialogdesk_no.dismiss();
                        MainActivity.getInstance().starttoMenuUi();
                    }
                });
    }
    /**
     * 修改订单桌号-此处取当前桌号未被占用的就转换成当前桌台就行
     */
    public void changedeskno(final String deskno,final DialogPlus dialogdesk_no) {
        QueryBuilder<SALEORDERS> saleordersQueryBuilder = saleordersDao.queryBuilder();
        // The selection matches rows on the current desk that are either occupied or open (status
        // 0). Unlike the other queries, acceptance value 6 is also allowed. Every matching row is
        // moved, not just one.
        saleordersQueryBuilder.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).
                whereOr(saleordersQueryBuilder.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())),
                        saleordersQueryBuilder.and(SALEORDERSDao.Properties.Status.eq(0),SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())))
                .whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1),SALEORDERSDao.Properties.Ifaccepted.eq(6))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().list().
                map(new Func1<List<SALEORDERS>, List<SALEORDERS>>() {
                    @Override
                    public List<SALEORDERS> call(List<SALEORDERS> saleorders) {
                        for (int i=0;i<saleorders.size();i++){
                            SALEORDERS old_saleorder_data=saleorders.get(i);
                            // A status-2 desk is dropped from its area before the order moves. It
                            // is removed from both the in-memory area list and the saved desk
                            // setting JSON, and its map entry is reset to false.
                            if (old_saleorder_data.getDesk_status()==2){
                                int num=0;
                                // If the desk name is in no area, num stays 0 and the first area
                                // is used. position then stays -1 and nothing is removed, but the
                                // setting is still re-saved.
                                for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().size(); j++) {
                                    for (int k = 0; k < MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().size(); k++) {
                                        if (old_saleorder_data.getDesk_no().equals(MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().get(k))) {
                                            num = j;
                                        }
                                    }
                                }
                                AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(num);
                                List<String> list = areaBean.getDesk_nolist();//属于哪个区域
                                Desk_noBean desk_noBean = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                                DesknoVars.desknoposition = -1;
                                int position = -1;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).equals(old_saleorder_data.getDesk_no())) {
                                        position = j;
                                    }
                                }
                                if (position != -1) {
                                    DesknoVars.assembledeskmap.put(desk_noBean.getDesk_nos().get(areaBean.getArea()).get(position).getName(), false);
                                    // Removal relies on the area's desk_nolist and the setting's
                                    // desk list for that area sharing the same order. The index
                                    // found in one list is used to remove from both.
                                    desk_noBean.getDesk_nos().get(areaBean.getArea()).remove(position);
                                    areaBean.getDesk_nolist().remove(position);
                                }
                                String setting = GsonUtils.toJsonString(desk_noBean);
                                App.getInstance().getDesknomodel().getData().setSetting(setting);
                                App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                            }
                            old_saleorder_data.setDesk_no(deskno);
                            // The moved order is reset to status 1 unless the target desk is
                            // marked true in assembledeskmap. In that case it keeps its current
                            // status.
                            if (DesknoVars.assembledeskmap.get(deskno)==null||!DesknoVars.assembledeskmap.get(deskno)){
                                old_saleorder_data.setDesk_status(1);
                            }
                            saleordersDao.updateInTx(old_saleorder_data);
                        }
                        // The map step returns null, so onNext receives null and ignores the list.
                        // onNext still runs once the updates are finished.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorders) {
                        // App's current desk is switched only after all rows are written. Code
                        // 1012 refreshes the menu before the menu screen opens.
                        App.getInstance().setDeskno(deskno);
                        if(dialogdesk_no!=null){
                            dialogdesk_no.dismiss();
                        }
                        MainActivity.getInstance().updateMenuUi(1012);
                        MainActivity.getInstance().starttoMenuUi();
                    }
                });
    }

    /**
     * 判断桌台是否被使用-点餐
     * @param deskno
     */
    public void judgeifused(final String deskno,final DesknoAdapter.GoodsViewHolder viewHolder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        // Ordering view: any desk holding an open order loses its click listener.
                        // The cover shows the primary colour for status 1 or null, and dark gray
                        // for status 0. Status 2 keeps the cover it already had.
                        if (saleorders != null) {
                            viewHolder.itemView.setOnClickListener(null);//桌删、转台、并台
                            if (saleorders.getDesk_status()!=null){
                                if (saleorders.getDesk_status()==1){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }else if (saleorders.getDesk_status()==0){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            }else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        }
                    }
                });
    }

    /**
     * 判断桌台是否被使用-转台用
     * @param deskno
     * @param viewHolder
     */
    public void judgeifused(final String deskno,final Deskno_turndishesAdapter.GoodsViewHolder viewHolder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        // Transfer view: the color follows the same rules as the ordering view,
                        // but click listeners are left in place.
                        if (saleorders != null) {
                            if (saleorders.getDesk_status()!=null){
                                if (saleorders.getDesk_status()==1){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }else if (saleorders.getDesk_status()==0){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            }else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        }
                    }
                });
    }

    /**
     * 判断桌台是否被使用-并台用
     * @param deskno
     * @param viewHolder
     */
    public void judgeifused(final String deskno,final Deskno_combineorderAdapter.GoodsViewHolder viewHolder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .rx().unique().observeOn(AndroidSchedulers.mainThread()).
                subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        // Combine view: only status-1 or status-null desks stay clickable. Both
                        // pre-order (status 0) desks and desks with no order lose their listener.
                        if (saleorders != null) {
                            if (saleorders.getDesk_status()!=null){
                                if (saleorders.getDesk_status()==1){
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }else if (saleorders.getDesk_status()==0){
                                    viewHolder.itemView.setOnClickListener(null);//桌删、转台、并台
                                    viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            }else {
                                viewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_colorPrimary);
                            }
                        } else {
                            viewHolder.itemView.setOnClickListener(null);//桌删、转台、并台
                        }
                    }
                });
    }
    /**
     * 取消订单，最终刷新桌台
     */
    public void cancelorder() {
        // The delete and the desk cleanup run inside one session transaction. However, the inner
        // Observable has no subscribeOn, so its work runs synchronously on the calling thread
        // within the same call.
        saleordersDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                // The delete skips detaching entities, so cached SALEORDERS objects for this desk
                // stay in the session.
                saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                        SALEORDERSDao.Properties.Status.eq(0),
                        SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                        .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observableEmitter) throws Exception {

                        // A status-2 desk is removed from its area and from the saved desk
                        // setting, using the same steps as in changedeskno. The same fallback
                        // applies: if the desk is not found, area 0 is used.
                        if (App.getInstance().getDesk_status()!=null&&App.getInstance().getDesk_status()==2) {
                            int num=0;
                                for (int j = 0; j < MainActivity.getInstance().getAreaAdapter().getList().size(); j++) {
                                    for (int k = 0; k < MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().size(); k++) {
                                        if (App.getInstance().getDeskno().equals(MainActivity.getInstance().getAreaAdapter().getList().get(j).getDesk_nolist().get(k))) {
                                            num = j;
                                        }
                                    }
                                }
                                AreaBean areaBean = MainActivity.getInstance().getAreaAdapter().getList().get(num);
                                List<String> list = areaBean.getDesk_nolist();//属于哪个区域
                                Desk_noBean desk_noBean = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
                                DesknoVars.desknoposition = -1;
                                int position = -1;
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).equals(App.getInstance().getDeskno())) {
                                        position = j;
                                    }
                                }
                                if (position != -1) {
                                    DesknoVars.assembledeskmap.put(desk_noBean.getDesk_nos().get(areaBean.getArea()).get(position).getName(), false);
                                    desk_noBean.getDesk_nos().get(areaBean.getArea()).remove(position);
                                    areaBean.getDesk_nolist().remove(position);
                                }
                            String setting=GsonUtils.toJsonString(desk_noBean);
                            App.getInstance().getDesknomodel().getData().setSetting(setting);
                            App.getInstance().setDesknomodelchanged(App.getInstance().getDesknomodel());
                        }
                        // The occupied flag is cleared for every order, whatever the desk status
                        // was. The menu refresh with code 1012 is then posted to the main thread.
                        SALEORDERSDBUtils.getInstance().updateSaleorderstoNotoccupied();
                        observableEmitter.onNext(true);
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {

                            }

                            @Override
                            public void onNext(Object object) {
                                MainActivity.getInstance().updateMenuUi(1012);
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

    }

    /**
     * 删除桌台时取消该桌台的订单
     * @param deskno
     */
    public void cancelorderbydeletedeskno(String deskno) {
        // Deletes the deleted desk's open orders and clears the occupied flag only for that desk.
        // Unlike cancelorder, it does not change the area or desk settings.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id),
                SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id),
                SALEORDERSDao.Properties.Status.eq(0),
                SALEORDERSDao.Properties.Desk_no.eq(deskno)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1))
                .whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(),SALEORDERSDao.Properties.DinnigStyle.eq(1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        updateSaleorderstoNotoccupied(deskno);
    }


}
