/*
 * Shows a list of products for mailing in a RecyclerView, with a checkbox that changes row
 * selection and a button that opens an add-product dialog. Selection is kept in the adapter's
 * isSelected map, keyed by row index; all and inverse rewrite it and then refresh the list.
 * Products reach the list through addData, while addProduct only passes a barcode on to the
 * presenter.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.presenter.MailingPresenter;
import cn.calsato.ui.adapter.Mailing_timecardAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.GoodDialog;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class MailingFragment extends XFragment<MailingPresenter> {

    @BindView(R.id.rv_mailing)
    RecyclerView rv_mailing;
    @BindView(R.id.cb_mailing)
    CheckBox cb_mailing;

    @BindView(R.id.et_barcode)
    EditText et_barcode;
    @BindView(R.id.b_add)
    Button b_add;

    private Mailing_timecardAdapter mailing_timecardAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run first, because the checkbox handlers and addData use the adapter it
        // creates.
        initViews();
        initListeners();
    }

    private void initListeners() {
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GoodDialog.showAddGoodDialogCustomer(getActivity(),MailingFragment.this);
            }
        });
        cb_mailing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking selects every row, but unchecking flips each row instead of clearing
                // it. Right after a select-all this leaves nothing selected, while rows changed by
                // hand come out reversed.
                if(b){
                    all();
                }else{
                    inverse();
                }
            }
        });
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_mailing.setLayoutManager(linearLayoutManager);
        mailing_timecardAdapter = new Mailing_timecardAdapter(getActivity());
        rv_mailing.setAdapter(mailing_timecardAdapter);
        HorizontalDividerItemDecoration divide = new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build();
        rv_mailing.addItemDecoration(divide);
    }
    public void all(){
        for(int i = 0;i<mailing_timecardAdapter.getproducts().size();i++){
            mailing_timecardAdapter.isSelected.put(i,true);
        }
        mailing_timecardAdapter.notifyDataSetChanged();
    }
    public void inverse(){
        for(int i = 0;i<mailing_timecardAdapter.getproducts().size();i++){
            // Every index from 0 up to the list size minus one needs an entry in the map, because
            // the Boolean looked up here is unboxed in the condition.
            if(mailing_timecardAdapter.isSelected.get(i)){
                mailing_timecardAdapter.isSelected.put(i,false);
            }else{
                mailing_timecardAdapter.isSelected.put(i,true);
            }
        }
        mailing_timecardAdapter.notifyDataSetChanged();
    }

    public void showError(NetError error) {
        ToastUtils.showToastShort(R.string.neterror);
    }

    @Override
    public MailingPresenter newP() {
        return new MailingPresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mailing;
    }

    public void addData(PRODUCTS p) {
        // The product is appended before the adapter's init is called, so init already sees the
        // new row when the list redraws.
        mailing_timecardAdapter.getproducts().add(p);
        mailing_timecardAdapter.init();
        mailing_timecardAdapter.notifyDataSetChanged();
    }

    public void addProduct(String barcode) {
        // This method does not touch the list itself; rows appear only when addData is called.
        getP().addProduct(barcode);
    }

    public Mailing_timecardAdapter getMailing_timecardAdapter() {
        return mailing_timecardAdapter;
    }

}
