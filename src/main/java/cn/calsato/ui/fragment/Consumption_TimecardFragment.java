/*
 * Lists the time-card products of the currently selected customer and starts a consumption when
 * the user taps a card that has not expired. Loading goes through Consumption_TimecardPresenter,
 * using the static customer held by CustomerNewActivity, and updateData puts the loaded list into
 * the adapter. all and inverse change the adapter's selection map for each row and redraw the
 * list. The hosting activity must be CustomerTimecardActivity or CustomerActivity, because the
 * consumption dialog is opened on whichever of them hosts the fragment.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.CheckBox;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.presenter.Consumption_TimecardPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.adapter.Consumption_timecardAdapter;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

public class Consumption_TimecardFragment extends XFragment<Consumption_TimecardPresenter> {
    @BindView(R.id.rv_consumption)
    RecyclerView rv_consumption;
    @BindView(R.id.cb_consumption)
    CheckBox cb_consumption;

    private Consumption_timecardAdapter consumption_timecardAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_consumption_timecard;
    }

    /**
     * Supplies the presenter that getP returns for loading products.
     */
    @Override
    public Consumption_TimecardPresenter newP() {
        return new Consumption_TimecardPresenter();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }


    /**
     * This must run after initViews, because it needs the adapter created there.
     */
    public void initListeners() {
        consumption_timecardAdapter.setOnItemClickListener(new Consumption_timecardAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder vh, int pos) {
                // A card with no expiry date is treated as having no limit and goes straight to
                // consumption.
                if(TextUtils.isEmpty(consumption_timecardAdapter.gettimeCardProductsBeans().get(pos).getExpiry_date())){
                    consumption();
                }else if(TimeUtils.string2Millis_SALEHISTORY(consumption_timecardAdapter.gettimeCardProductsBeans().get(pos).getExpiry_date())
                        <TimeUtils.date2Millis(new Date())){
                    ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                }else {
                    consumption();
                }
            }
        });
    }

    /**
     * Opens the consumption dialog of whichever screen hosts this tab.
     */
    private void consumption() {
        // Any host that is not CustomerTimecardActivity is cast to CustomerActivity, so the host
        // must be one of the two.
        if (getActivity() instanceof CustomerTimecardActivity) {
            ((CustomerTimecardActivity) getActivity()).consumption();
        } else {
            ((CustomerActivity) getActivity()).consumption();
        }
    }

    public void initViews() {
        // The adapter and divider are built once; later calls only request the data again.
        if (consumption_timecardAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_consumption.setLayoutManager(layoutManager);
            consumption_timecardAdapter = new Consumption_timecardAdapter(getActivity());
            rv_consumption.setAdapter(consumption_timecardAdapter);
            //添加列表分割线
            rv_consumption.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(getActivity())
                    .drawable(R.drawable.drawable_colordivider_sub)
                    .size(1)
                    .showLastDivider()
                    .build());
        }

        // Each run starts a fresh load for the customer stored statically in CustomerNewActivity.
        getP().getTimecardProducts(CustomerNewActivity.mSelectCustomer);

    }

    /**
     * Marks every index from 0 to the list size minus one as selected, then redraws the list.
     */
    public void all() {
        for (int i = 0; i < consumption_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            consumption_timecardAdapter.isSelected.put(i, true);
        }
        consumption_timecardAdapter.notifyDataSetChanged();// 通知列表刷新
    }

    /**
     * Flips each row's flag; rows selected as true, false, true become false, true, false.
     */
    public void inverse() {
        for (int i = 0; i < consumption_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            if (consumption_timecardAdapter.isSelected.get(i)) {
                consumption_timecardAdapter.isSelected.put(i, false);
            } else {
                consumption_timecardAdapter.isSelected.put(i, true);
            }
        }
        consumption_timecardAdapter.notifyDataSetChanged();// 通知列表刷新
    }

    /**
     * Any load failure gives the same generic network toast, whatever the error.
     */
    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    /**
     * Replaces the rows shown by the adapter with the given products.
     */
    public void updateData(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> productsBeanList) {
        consumption_timecardAdapter.updateView(productsBeanList);
    }

    /**
     * Reloads the list for the same static customer without repeating the adapter setup.
     */
    public void getTimecardProducts() {
        getP().getTimecardProducts(CustomerNewActivity.mSelectCustomer);
    }

    /**
     * Returns the adapter, which is null until initViews has run.
     */
    public Consumption_timecardAdapter getConsumption_timecardAdapter() {
        return consumption_timecardAdapter;
    }
}
