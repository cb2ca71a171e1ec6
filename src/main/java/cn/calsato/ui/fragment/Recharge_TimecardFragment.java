/*
 * Shows time-card products in a refreshable list, loads them through Recharge_TimecardPresenter,
 * and hands a tap on a product to the hosting activity to recharge it, unless that card has
 * expired. initData builds the list once, requests the data and then wires the listeners, and the
 * listeners need the adapter to exist. The presenter answers through updateData or showError, and
 * both stop the pull-to-refresh spinner. all and inverse change the adapter's isSelected flags by
 * row index. rechargesuccessfully unchecks the radio button and reloads the data.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RadioButton;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.presenter.Recharge_TimecardPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.adapter.Recharge_timecardAdapter;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

public class Recharge_TimecardFragment extends XFragment<Recharge_TimecardPresenter> {

    /**
     * Created once in initViews and kept for the fragment's life. initListeners, all, inverse and
     * updateData all dereference it, so none of them may run before initViews.
     */
    private Recharge_timecardAdapter recharge_timecardAdapter;

    @BindView(R.id.rv_recharge)
    RecyclerView rv_recharge;

    @BindView(R.id.cb_recharge)
    RadioButton cb_recharge;


    @BindView(R.id.trl_recharge)
    TwinklingRefreshLayout trl_recharge;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_timecard;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initViews() {
        // The null check stops the layout manager, adapter and divider from being installed again
        // when rechargesuccessfully calls initViews a second time. A second addItemDecoration
        // would otherwise draw doubled dividers.
        if (recharge_timecardAdapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            rv_recharge.setLayoutManager(llm);
            recharge_timecardAdapter = new Recharge_timecardAdapter(getActivity());
            rv_recharge.setAdapter(recharge_timecardAdapter);
            // One-pixel divider drawn under every row, including the last one.
            rv_recharge.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable
                    (R.drawable.drawable_colordivider_sub).size(1).
                    showLastDivider().build());
        }

        // Outside the null check, so every call to initViews requests the list again. That makes
        // initViews the reload path after a recharge.
        getP().getTimecardProuctSetting();
        trl_recharge.setEnableRefresh(true);
        // Only pull-down refresh is used. Refreshing repeats the same single request, and no
        // paging call exists, so load-more is turned off.
        trl_recharge.setEnableLoadmore(false);
        trl_recharge.setAutoLoadMore(false);
    }

    public void initListeners() {
        recharge_timecardAdapter.setOnItemClickListener(new Recharge_timecardAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // A card with an empty expiry date counts as valid. Otherwise its parsed expiry in
                // millis must be at or after the current time, so a card expiring exactly now is
                // still accepted.
                if (TextUtils.isEmpty(recharge_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())||TimeUtils.string2Millis_SALEHISTORY(recharge_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())>= TimeUtils.date2Millis(new Date())) {
                    // Any host that is not a CustomerTimecardActivity is cast to CustomerActivity,
                    // so hosting this fragment in any other activity would throw
                    // ClassCastException on the first valid tap.
                    if (getActivity() instanceof CustomerTimecardActivity) {
                        ((CustomerTimecardActivity) getActivity()).rechargetimecard();
                    } else {
                        ((CustomerActivity) getActivity()).rechargetimecard();
                    }
                } else {
                    // An expired card only gets a toast; the host activity is not called.
                    ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                }

            }
        });

        trl_recharge.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh spinner is stopped in updateData, or in showError when the load
                // fails.
                super.onRefresh(refreshLayout);
                getP().getTimecardProuctSetting();
            }
        });
    }

    @Override
    public Recharge_TimecardPresenter newP() {
        return new Recharge_TimecardPresenter();
    }


    /**
     * Marks every row from 0 to size-1 as selected, then redraws the list. On an empty list it
     * only triggers the redraw.
     */
    public void all() {

            for (int i = 0; i < recharge_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
                recharge_timecardAdapter.isSelected.put(i, true);
            }
            recharge_timecardAdapter.notifyDataSetChanged();


    }

    public void inverse() {

            for (int i = 0; i < recharge_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
                // Flips each row's flag by index. For example, flags true, false, true for rows 0
                // to 2 become false, true, false.
                if (recharge_timecardAdapter.isSelected.get(i)) {
                    recharge_timecardAdapter.isSelected.put(i, false);
                } else {
                    recharge_timecardAdapter.isSelected.put(i, true);
                }
            }
            recharge_timecardAdapter.notifyDataSetChanged();
    }

    /**
     * Any load failure shows the same network-error toast. It also ends the refresh, so the
     * spinner does not stay visible after a failed pull.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
        trl_recharge.finishRefreshing();
    }

    /**
     * Replaces the adapter's rows with the presenter's result and then stops the spinner, whether
     * the load came from a pull or from initViews.
     */
    public void updateData(List<GetTimecardProductSettingModel.DataBean.TimeCardProductsBean> timecardProductsBeanList) {
        recharge_timecardAdapter.updateView(timecardProductsBeanList);
        trl_recharge.finishRefreshing();
    }

    public Recharge_timecardAdapter getRecharge_timecardAdapter(){
        return recharge_timecardAdapter;
    }

    /**
     * Called after a successful recharge. It clears the radio button and goes through initViews,
     * whose null check means only the data request is repeated.
     */
    public void rechargesuccessfully() {
        cb_recharge.setChecked(false);
        initViews();
    }
}
