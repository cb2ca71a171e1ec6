/*
 * Shows the suppliers of the current outlet so the user can pick one for the product being built
 * in AddProductActivity. The choice is written back to that activity as supplier_id_now and a
 * shown supplier name. getSupplierList loads the list from the server and resets the choice to the
 * "none" row, which is always adapter position 0. Search filters the kept full list and rebuilds
 * the highlight; onResume restores the highlight from the activity's id. A new supplier is posted
 * through addProductSupplier from the add popup, and success reloads the list.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.net.Api;
import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetSupplierListModel;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.AddProduct_SupplierAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddSupplierPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_SupplierFragment extends XFragment {
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_searchcategory)
    EditText et_searchcategory;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.tv_title)
    TextView tv_title;

/**
 * Row 0 of this adapter is the "none" entry, and row n shows getList() index n-1; every handler
 * here translates between the two with that offset of one.
 */
private AddProduct_SupplierAdapter addProduct_categoryAdapter;
    /**
     * Full list from the last successful load, kept so each search filters the whole list and not
     * a previous result; it stays null until a load returns code 200.
     */
    private List<GetSupplierListModel.DataBean> data;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_category;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initListeners() {
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup gets this fragment as well as the activity, and addProductSupplier
                // takes the popup as an argument so it can dismiss it after a successful post.
                new AddSupplierPopupWindow(AddProductActivity.getInstance(),AddProduct_SupplierFragment.this).showPopupWindow();
            }
        });
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProductActivity.getInstance().goback();
            }
        });

        b_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the kept full list and the typed text to the adapter, then the highlight
                // is rebuilt against whatever list the adapter now holds.
                addProduct_categoryAdapter.updateData(data,et_searchcategory.getText().toString());
                if(addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
                    // A stored id of 0 means the "none" row is the current choice, so row 0 is
                    // highlighted.
                    if(AddProductActivity.getInstance().supplier_id_now == 0) {
                        addProduct_categoryAdapter.setSelection(0);
                    }else {
                        // adapter position 0 is the "none" entry, suppliers start at 1
                        for(int i=0;i<addProduct_categoryAdapter.getList().size();i++) {
                            // Example: if the chosen supplier sits at filtered index 2, row 3 is
                            // highlighted, and the return skips the -1 below.
                            if(addProduct_categoryAdapter.getList().get(i).getId() == AddProductActivity.getInstance().supplier_id_now) {
                                addProduct_categoryAdapter.setSelection(i+1);
                                return;
                            }
                        }
                        // current supplier not in the filtered list
                        addProduct_categoryAdapter.setSelection(-1);
                    }
                }
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_supplier);
        et_searchcategory.setHint(R.string.addproduct_searchproductsupplier);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(layoutManager);
        addProduct_categoryAdapter = new AddProduct_SupplierAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        getSupplierList();
    }

    //绑定数据
    public void getSupplierList() {
        // Sends the login token and the outlet id as strings; outlet_id is turned into text by
        // concatenating it with an empty string.
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id+"");
        // The subscription is bound to AddProductActivity's DESTROY event, so its callbacks stop
        // once that activity is destroyed.
        Api.getProductsManagementService().getSupplierList(map)
                .compose(XApi.<GetSupplierListModel>getApiTransformer())
                .compose(XApi.<GetSupplierListModel>getScheduler())
                .compose(AddProductActivity.getInstance().<GetSupplierListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetSupplierListModel>() {
                    @Override
                    public void onNext(GetSupplierListModel model) {
                        // A reply with any code other than 200 changes nothing: the list, the
                        // click listener and the current choice stay as they were.
                        if (model.getCode() == 200) {
                            data = model.getData();
                            addProduct_categoryAdapter.updateData(model.getData());
                            // The listener is set again on every successful load. Example: tapping
                            // row 3 stores the id and name of getList() index 2, while tapping row
                            // 0 stores id 0 and the "none" text.
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_SupplierAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position) {
                                    if(position == 0)
                                    {
                                        AddProductActivity.getInstance().supplier_id_now = 0;
                                        AddProductActivity.getInstance().setSuppliername(StringUtils.getString(R.string.none));
                                    }else {
                                        if(addProduct_categoryAdapter.getList() != null) {
                                            AddProductActivity.getInstance().supplier_id_now = addProduct_categoryAdapter.getList().get(position-1).getId();
                                            AddProductActivity.getInstance().setSuppliername(addProduct_categoryAdapter.getList().get(position-1).getSupplier_name());
                                        }
                                    }
                                }
                            });

                            // Every successful load, including the reload after adding a supplier,
                            // resets the highlight, the stored id and the shown name to "none"
                            // together, so the three agree.
                            addProduct_categoryAdapter.setSelection(0);
                            AddProductActivity.getInstance().supplier_id_now = 0;
                            AddProductActivity.getInstance().setSuppliername(StringUtils.getString(R.string.none));
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Network errors are shown by the activity, and the previous list and
                        // choice are kept.
                        AddProductActivity.getInstance().showError(error);
                    }
                });
    }



    /**
     * Posts a new supplier name for the current outlet; b_OK is re-enabled on success, on a
     * non-200 code and on failure, so the popup's button is usable again whatever the outcome.
     */
    public void addProductSupplier(String supplier_name,View b_OK,AddSupplierPopupWindow addDishesCategoryPopupWindow) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", SettingsConstants.outlet_id+"");
        map.put("supplier_name", supplier_name);
        Api.getProductsManagementService().addProductSupplier(map)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(AddProductActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel model) {
                        if (model.getCode() == 200) {
                            b_OK.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            // The reload brings in the new supplier, and through getSupplierList
                            // it also resets the choice to "none".
                            getSupplierList();
                            ToastUtils.showToastShort(R.string.addproduct_addsuppliersuccessfully);
                        }else {
                            b_OK.setEnabled(true);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        b_OK.setEnabled(true);
                        AddProductActivity.getInstance().showError(error);
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Restores the highlight from the activity's id using the same index-plus-one rule as
        // search. It keeps scanning after a match and leaves the highlight unchanged when no
        // supplier matches; it is skipped while the adapter has no list.
        if(addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
            if(AddProductActivity.getInstance().supplier_id_now == 0) {
                addProduct_categoryAdapter.setSelection(0);
            }else {
                for(int i=0;i<addProduct_categoryAdapter.getList().size();i++) {
                    if(addProduct_categoryAdapter.getList().get(i).getId() == AddProductActivity.getInstance().supplier_id_now) {
                        addProduct_categoryAdapter.setSelection(i+1);
                    }
                }
            }
        }
    }
}
