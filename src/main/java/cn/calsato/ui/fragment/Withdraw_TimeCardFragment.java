/*
 * Lists a customer's time-card products in a RecyclerView and refunds the card the user taps.
 * initViews sets up the adapter once and asks the presenter for the products of
 * CustomerNewActivity.mSelectCustomer. updateData passes a fetched list to the adapter. all and
 * inverse change the adapter's per-position selection map and redraw the list.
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
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.presenter.Withdraw_TimeCardPresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerTimecardActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.adapter.Withdraw_timecardAdapter;
import cn.calsato.utils.TimeUtils;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Date;
import java.util.List;

public class Withdraw_TimeCardFragment extends XFragment<Withdraw_TimeCardPresenter> {
    @BindView(R.id.rv_withdraw)
    RecyclerView rv_withdraw;
    private Withdraw_timecardAdapter withdraw_timecardAdapter;
    @BindView(R.id.cb_withdraw)
    RadioButton cb_withdraw;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_timecard;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run before initListeners, which calls a method on the adapter that
        // initViews creates.
        initViews();
        initListeners();
    }

    public void initViews() {
        // The null check lets initViews run again without adding a second adapter or divider.
        // Every call still fetches the product list again.
        if (withdraw_timecardAdapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_withdraw.setLayoutManager(mLayoutManager);
            withdraw_timecardAdapter = new Withdraw_timecardAdapter(getActivity());
            rv_withdraw.setAdapter(withdraw_timecardAdapter);
            HorizontalDividerItemDecoration deviding = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .drawable(R.drawable.drawable_colordivider_sub)
                    .size(1)
                    .showLastDivider()
                    .build();
            rv_withdraw.addItemDecoration(deviding);
        }
        getP().getTimecardProducts(CustomerNewActivity.mSelectCustomer);
    }

    public  void initListeners() {
        withdraw_timecardAdapter.setOnItemClickListener(new Withdraw_timecardAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // A card can be refunded when it has no expiry date or when its expiry time in
                // millis is at or after now. Example: an expiry one day ahead passes, and one a
                // minute in the past shows the expired toast.
                if(TextUtils.isEmpty(withdraw_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date()) ||
                        TimeUtils.string2Millis_SALEHISTORY(withdraw_timecardAdapter.gettimeCardProductsBeans().get(position).getExpiry_date())>= TimeUtils.date2Millis(new Date())){
                    // A CustomerTimecardActivity host refunds through itself. Any other host is
                    // cast to CustomerActivity, which throws ClassCastException for other activity
                    // types.
                    if (getActivity() instanceof CustomerTimecardActivity) {
                        ((CustomerTimecardActivity) getActivity()).refundtimecard();
                    } else {
                        ((CustomerActivity) getActivity()).refundtimecard();
                    }
                } else{
                    ToastUtils.showToastShort(R.string.thistimecardhasbeenexpired);
                }
            }
        });
    }

    @Override
    public Withdraw_TimeCardPresenter newP() {
        return new Withdraw_TimeCardPresenter();
    }

    public void all(){
        // Marks every position from 0 to the product count minus one as selected.
        for (int i = 0; i < withdraw_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            withdraw_timecardAdapter.isSelected.put(i,true);
        }
        withdraw_timecardAdapter.notifyDataSetChanged();
    }
    public void inverse(){
        for (int i = 0; i < withdraw_timecardAdapter.gettimeCardProductsBeans().size(); i++) {
            // Flips each position's flag, so the selections true, false become false, true.
            if(withdraw_timecardAdapter.isSelected.get(i)){
                withdraw_timecardAdapter.isSelected.put(i,false);
            }else{
                withdraw_timecardAdapter.isSelected.put(i,true);
            }
        }
        withdraw_timecardAdapter.notifyDataSetChanged();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    public void updateData(List<GetTimecardProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans){
        withdraw_timecardAdapter.updateView(timeCardProductsBeans);
    }

    public void getTimecardProducts(){
        getP().getTimecardProducts(CustomerNewActivity.mSelectCustomer);
    }

    public  Withdraw_timecardAdapter getWithdraw_timecardAdapter(){
        return withdraw_timecardAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void withdrawtimecardsuccessfully(){
        // Unchecks the radio button after a successful withdraw.
        cb_withdraw.setChecked(false);
    }
}
