/*
 * Lists a customer's deposit products for pickup, loaded through the presenter for the customer
 * held in CustomerNewActivity.mSelectCustomer. Tapping a row opens a popup for that row's
 * position. The checkbox selects or flips rows through the adapter's isSelected map, and the add
 * button opens an add-product dialog. updateData pushes a new product list into the adapter, and
 * getDepositProducts repeats the load.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.net.model.GetDepositProductsModel;
import cn.calsato.presenter.PickuppartsPresenter;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.adapter.Pickupparts_timecardAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.GoodDialog;
import cn.calsato.widget.popupwindow.PickuppartsPopupWindow;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class PickuppartsFragment extends XFragment<PickuppartsPresenter> {

    @BindView(R.id.rv_pickupparts)
    RecyclerView rv_pickupparts;
    @BindView(R.id.cb_pickupparts)
    CheckBox cb_pickupparts;

    @BindView(R.id.b_add)
    Button b_add;

    private Pickupparts_timecardAdapter pickupparts_timecardAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: initListeners registers on the adapter that initViews creates, so
        // swapping the calls would dereference a null adapter.
        initViews();
        initListeners();
    }

    private void initListeners() {
        pickupparts_timecardAdapter.setOnItemClickListener(new Pickupparts_timecardAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {

                // The popup receives this fragment and the clicked row's position, not the product
                // itself.
                PickuppartsPopupWindow popupWindow = new PickuppartsPopupWindow(getActivity(), PickuppartsFragment.this,position);
                popupWindow.showPopupWindow();
            }
        });
        cb_pickupparts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking selects all rows; unchecking inverts each row instead of clearing, so
                // it empties the selection only when every row was selected.
                if(b){
                    all();
                }else{
                    inverse();
                }
            }
        });
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoodDialog.showAddGoodDialogCustomerPickupparts(getActivity(),PickuppartsFragment.this);
            }
        });
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_pickupparts.setLayoutManager(linearLayoutManager);
        pickupparts_timecardAdapter = new Pickupparts_timecardAdapter(getActivity());
        rv_pickupparts.setAdapter(pickupparts_timecardAdapter);
        HorizontalDividerItemDecoration divide = new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build();
        rv_pickupparts.addItemDecoration(divide);

        // The load starts during setup and reads the customer from a static field at that moment;
        // a customer chosen later is loaded only through getDepositProducts.
        getP().getDepositProducts(CustomerNewActivity.mSelectCustomer);
    }
    public void all(){
        for(int i = 0;i<pickupparts_timecardAdapter.gettimeCardProductsBeans().size();i++){
            pickupparts_timecardAdapter.isSelected.put(i,true);
        }
        pickupparts_timecardAdapter.notifyDataSetChanged();
    }
    public void inverse(){
        for(int i = 0;i<pickupparts_timecardAdapter.gettimeCardProductsBeans().size();i++){
            // Each row index below the list size needs an entry in isSelected, because the Boolean
            // looked up here is unboxed.
            if(pickupparts_timecardAdapter.isSelected.get(i)){
                pickupparts_timecardAdapter.isSelected.put(i,false);
            }else{
                pickupparts_timecardAdapter.isSelected.put(i,true);
            }
        }
        pickupparts_timecardAdapter.notifyDataSetChanged();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    public PickuppartsPresenter newP() {
        return new PickuppartsPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pickupparts;
    }

    public void updateData(List<GetDepositProductsModel.DataBean.TimeCardProductsBean> timeCardProductsBeans) {
        // Passes the list straight to the adapter's updateView; the fragment keeps no copy of it.
        pickupparts_timecardAdapter.updateView(timeCardProductsBeans);
    }

    public void getDepositProducts() {
        // Reads mSelectCustomer again on every call, so it uses whichever customer is selected at
        // that time.
        getP().getDepositProducts(CustomerNewActivity.mSelectCustomer);
    }

    public Pickupparts_timecardAdapter getPickupparts_timecardAdapter() {
        return pickupparts_timecardAdapter;
    }
}
