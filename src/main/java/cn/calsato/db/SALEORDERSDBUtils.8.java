package cn.calsato.db;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.entity.SALEORDERSDao;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.Deskno_LightCatering3Adapter;
import cn.calsato.ui.adapter.Deskno_changedeskAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.LogUtil;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.TimeUtils;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads and updates the locally stored sale orders that back the desk (table) buttons. Each query
 * is limited to SettingsConstants.company_id and SettingsConstants.outlet_id, so the results
 * depend on those values at the time of the call.
 */
public class SALEORDERSDBUtils {
    private SALEORDERSDao saleordersDao = App.getInstance().getDaoSession().getSALEORDERSDao();

    /**
     * Paints one desk button from all matching orders on deskNo. Because the query is
     * asynchronous, the holder may already be rebound to another desk when onNext runs.
     */
    public void judgeifdeskhasbeenoccupied(final Context context, final String deskNo, final Deskno_LightCatering3Adapter.GoodsViewHolder holder) {
        QueryBuilder<SALEORDERS> queryBuilder_SALEORDERS = saleordersDao.queryBuilder();
        // The query matches rows for this company and outlet where (occupied and on this desk) or
        // (status 0 and on this desk), Ifaccepted is null, 1 or 6, and DinnigStyle is null or 1.
        // Newest Sale_date comes first. The query runs on the io scheduler and the views are
        // updated on the main thread.
        queryBuilder_SALEORDERS.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).whereOr(queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1), SALEORDERSDao.Properties.Desk_no.eq(deskNo)), queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo))).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored, so a failed query leaves the holder showing whatever it
                    // last displayed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorderses) {
                        // Serializes the entire order list to the log every time a button is
                        // bound.
                        LogUtil.e("xdroid", "saleorderslist:" + GsonUtils.toJsonString(saleorderses));
                        // With no matching order the button is reset to the free-desk look and all
                        // labels are cleared.
                        if (saleorderses != null && saleorderses.size() > 0) {
                            double totalSaleAmountDouble = 0;
                            for(int i=0;i<saleorderses.size();i++) {
                                SALEORDERS saleorders = saleorderses.get(i);
                                //这个单子还未下单到后台的情况
                                if (saleorders.getDesk_status() == 0) {
                                    //如果是此餐台开的单子
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                    } else {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                    }
                                    holder.tv_passedtime.setText("");
                                    holder.tv_passedtime.setVisibility(View.GONE);
                                } else if (saleorders.getDesk_status() == 1 || saleorders.getDesk_status() == 2) {
                                    boolean isNeverOrderFood = false;
                                    //如果餐台有多个单子，而且这些单子全部都是还未下单到后台的，那么开该餐台的按钮就为从未点过菜样式
                                    if (saleorderses.size() > 1) {
                                        isNeverOrderFood = true;
                                        for (int n = 0; n < saleorderses.size(); n++) {
                                            // getSaleorderitems() must not return null here, or
                                            // size() throws. A single order with status 0 and at
                                            // least one item clears the flag for the whole desk.
                                            if (saleorderses.get(n).getStatus() == 0 && saleorderses.get(n).getSaleorderitems().size() > 0) {
                                                isNeverOrderFood = false;
                                            }
                                        }
                                    }

                                    //这个单子是已经下到后台或者后台操作过的情况
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                        }
                                    } else {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                        }
                                    }

                                    // Elapsed minutes use integer division of milliseconds. For
                                    // example, 150000 ms / 60000 = 2, so partial minutes are cut
                                    // off. If the open time is later than the device clock, the
                                    // result is negative.
                                    holder.tv_passedtime.setText((System.currentTimeMillis() - TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time())) / (1000 * 60) + StringUtils.getString(R.string.minute));
                                    holder.tv_passedtime.setVisibility(View.VISIBLE);
                                }

                                // The running total adds every order on the desk, so the text set
                                // below shows the sum so far. It only holds the full desk total
                                // after the last loop pass, because these labels are rewritten on
                                // each pass.
                                totalSaleAmountDouble= CalculationUtils.add(totalSaleAmountDouble,saleorders.getTotal_amount());

                                holder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(totalSaleAmountDouble));
                                holder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                                // The list is sorted by Sale_date descending, so the last element
                                // is the earliest order, and its open time is shown. substring(11,
                                // 16) expects a string of at least 16 characters with HH:mm at
                                // positions 11 to 15, as in "2020-01-01 12:34:56" giving "12:34".
                                // A shorter string throws StringIndexOutOfBoundsException, and a
                                // null one throws NullPointerException.
                                holder.tv_opendesktime.setText(saleorderses.get(saleorderses.size() - 1).getOpendesk_time().substring(11, 16));
                                holder.tv_total.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.white_background));
                            }
                        } else {
                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            holder.tv_total.setText("");
                            holder.tv_peopleamount.setText("");
                            holder.tv_opendesktime.setText("");
                            holder.tv_passedtime.setText("");
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                });
    }


    /**
     * Same query and painting as judgeifdeskhasbeenoccupied for this holder type. In addition, it
     * removes the click listener from any desk whose order has status 0, 1 or 2, so those desks
     * cannot be picked. Free desks keep whatever listener the adapter set.
     */
    public void judgeifdeskcanbechanged(final Context context, String deskNo, final Deskno_LightCatering3Adapter.GoodsViewHolder holder) {
        QueryBuilder<SALEORDERS> queryBuilder_SALEORDERS = saleordersDao.queryBuilder();
        queryBuilder_SALEORDERS.where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id)).whereOr(queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Ifdeskoccupied.eq(1), SALEORDERSDao.Properties.Desk_no.eq(deskNo)), queryBuilder_SALEORDERS.and(SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo))).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1), SALEORDERSDao.Properties.Ifaccepted.eq(6)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).orderDesc(SALEORDERSDao.Properties.Sale_date).rx().list()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<SALEORDERS>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SALEORDERS> saleorderses) {
                        if (saleorderses != null && saleorderses.size() > 0) {
                            double totalSaleAmountDouble = 0;
                            for(int i=0;i<saleorderses.size();i++) {
                                SALEORDERS saleorders = saleorderses.get(i);
                                //这个单子还未下单到后台的情况
                                if (saleorders.getDesk_status() == 0) {
                                    //如果是此餐台开的单子
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                    } else {
                                        holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                    }
                                    holder.tv_passedtime.setText("");
                                    holder.tv_passedtime.setVisibility(View.GONE);
                                    // A null listener drops the click handler, so an occupied desk
                                    // cannot be chosen as a target.
                                    holder.itemView.setOnClickListener(null);
                                } else if (saleorders.getDesk_status() == 1 || saleorders.getDesk_status() == 2) {
                                    boolean isNeverOrderFood = false;
                                    //如果餐台有多个单子，而且这些单子全部都是还未下单到后台的，那么开该餐台的按钮就为从未点过菜样式
                                    if (saleorderses.size() > 1) {
                                        isNeverOrderFood = true;
                                        for (int n = 0; n < saleorderses.size(); n++) {
                                            if (saleorderses.get(n).getStatus() == 0 && saleorderses.get(n).getSaleorderitems().size() > 0) {
                                                isNeverOrderFood = false;
                                            }
                                        }
                                    }
                                    //这个单子是已经下到后台或者后台操作过的情况
                                    if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                        }
                                    } else {
                                        if (isNeverOrderFood) {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                        } else {
                                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                        }
                                    }

                                    holder.tv_passedtime.setText((System.currentTimeMillis() - TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time())) / (1000 * 60) + StringUtils.getString(R.string.minute));
                                    holder.tv_passedtime.setVisibility(View.VISIBLE);
                                    holder.itemView.setOnClickListener(null);
                                }

                                totalSaleAmountDouble= CalculationUtils.add(totalSaleAmountDouble,saleorders.getTotal_amount());

                                holder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(totalSaleAmountDouble));
                                holder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                                holder.tv_opendesktime.setText(saleorderses.get(saleorderses.size() - 1).getOpendesk_time().substring(11, 16));
                                holder.tv_total.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.white_background));
                                holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.white_background));
                            }
                        } else {
                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            holder.tv_total.setText("");
                            holder.tv_peopleamount.setText("");
                            holder.tv_opendesktime.setText("");
                            holder.tv_passedtime.setText("");
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                });
    }

    /**
     * Change-desk variant. It only matches status 0 orders with Ifaccepted null or 1, and it does
     * not filter on DinnigStyle. unique() expects at most one match; more than one makes greenDAO
     * report an error, which is silently dropped here.
     */
    public void judgeifdeskhasbeenoccupied(final Context context, String deskNo, final Deskno_changedeskAdapter.GoodsViewHolder holder) {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).rx().unique()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            //控制将要被点击的按钮是否可以点击
                            holder.itemView.setOnClickListener(null);
                            //这个单子还未下单到后台的情况
                            if (saleorders.getDesk_status() == 0) {
                                //如果是此餐台开的单子
                                if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno_preorder);
                                } else {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_darkgray_cancel);
                                }
                            } else if (saleorders.getDesk_status() == 1 || saleorders.getDesk_status() == 2) {
                                //这个单子是已经下到后台或者后台操作过的情况
                                if (App.getInstance().getDeskno() != null && App.getInstance().getDeskno().equals(saleorders.getDesk_no())) {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_button_bg_addgoods_selected_deskno);
                                } else {
                                    holder.ll_bg.setBackgroundResource(R.drawable.drawable_colorPrimary);
                                }
                            }
                            holder.tv_total.setText(StringUtils.getString(R.string.currency) + NumberUtils.round2half_up(saleorders.getTotal_amount()));
                            holder.tv_peopleamount.setText(saleorders.getPeople_amount() + StringUtils.getString(R.string.people));
                            // Same substring(11, 16) format assumption as above; a null or short
                            // Opendesk_time throws.
                            holder.tv_opendesktime.setText(saleorders.getOpendesk_time().substring(11, 16));
                            // Unlike the list variants, the passed-time view's visibility is not
                            // changed here.
                            holder.tv_passedtime.setText((System.currentTimeMillis() - TimeUtils.string2Millis_SALEORDERS(saleorders.getOpendesk_time())) / (1000 * 60) + StringUtils.getString(R.string.minute));
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.white_background));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.white_background));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.white_background));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.white_background));
                        } else {
                            holder.ll_bg.setBackgroundResource(R.drawable.drawable_lightergray);
                            holder.tv_total.setText("");
                            holder.tv_peopleamount.setText("");
                            holder.tv_opendesktime.setText("");
                            holder.tv_passedtime.setText("");
                            holder.tv_total.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_peopleamount.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_opendesktime.setTextColor(context.getResources().getColor(R.color.black));
                            holder.tv_passedtime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                });
    }

    /**
     * Synchronous lookup of the single open (status 0) order on deskNo, using the same Ifaccepted
     * and DinnigStyle filters as the menu queries. It returns null for a null or empty deskNo, or
     * when nothing matches. More than one match makes unique() throw.
     */
    public SALEORDERS getSaleorderbydeskno(String deskNo) {
        if (!TextUtils.isEmpty(deskNo)) {
            SALEORDERS result = saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(deskNo)).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).unique();
            return result;
        } else {
            return null;
        }
    }

    /**
     * Loads the open order for the desk held in App.getInstance().getDeskno(). If found, its last
     * submitted step is put back into the shopping cart; otherwise the cart is only refreshed.
     * Both branches go through MainActivity.getInstance(), which must be non-null by the time the
     * result arrives.
     */
    public void getDesknoSaleorder_menu() {
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                        if (saleorders != null) {
                            //提取最后一次下单的单子
                            SHOPPINGCARTSDBUtils.getInstance().withdrawalsteplast_ordermenu(MainActivity.getInstance(), saleorders, null);
                        } else {
                            MainActivity.getInstance().updateShoppingcarts();
                        }
                    }
                });
    }

    /**
     * Marks the current desk's open order as opened. Only a Desk_status of 0 is moved to 1 and
     * stamped with the current time, so calling this again keeps the first open time. The row is
     * written back even when nothing changed.
     */
    public void updateDesk_status() {
        // The map runs on the io thread because subscribeOn applies upstream, so the database
        // update happens off the main thread.
        saleordersDao.queryBuilder().where(SALEORDERSDao.Properties.Company_id.eq(SettingsConstants.company_id), SALEORDERSDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), SALEORDERSDao.Properties.Status.eq(0), SALEORDERSDao.Properties.Desk_no.eq(App.getInstance().getDeskno())).whereOr(SALEORDERSDao.Properties.Ifaccepted.isNull(), SALEORDERSDao.Properties.Ifaccepted.eq(1)).whereOr(SALEORDERSDao.Properties.DinnigStyle.isNull(), SALEORDERSDao.Properties.DinnigStyle.eq(1)).rx().unique().map(new Func1<SALEORDERS, SALEORDERS>() {
            @Override
            public SALEORDERS call(SALEORDERS saleorders) {
                if (saleorders != null) {
                    if (saleorders.getDesk_status() == 0) {
                        saleorders.setDesk_status(1);
                        saleorders.setOpendesk_time(TimeUtils.date2SALEORDERSString(new Date()));
                    }
                    saleordersDao.update(saleorders);
                }
                // Returning null when no order exists is passed through to onNext, which does
                // nothing with it.
                return saleorders;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<SALEORDERS>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed update is dropped without notice, and the desk stays at its
                    // previous status.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SALEORDERS saleorders) {
                    }
                });
    }
}
