/*
 * Lists the outlet's product brands so the user can pick one for the product being built in
 * AddProductActivity, filter the list by text, or add a new brand. initData sets up the
 * RecyclerView and adapter, starts the brand fetch and then registers the listeners. Fetched
 * brands are kept in data and shown with an extra row at position 0 that stands for "none". The
 * chosen brand id is kept in AddProductActivity.getInstance().brand_id_now, where 0 means none.
 * Search and onResume match the highlighted row to that id. Both network calls send the login
 * token and outlet id and stop when the activity is destroyed.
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
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.AddProduct_BrandAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddBrandPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_BrandFragment extends XFragment {

    @BindView(R.id.b_adddishescategory)
    ImageButton b_adddishescategory;
    @BindView(R.id.rv_category)
    RecyclerView rv_category;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_searchcategory)
    EditText et_searchcategory;
    @BindView(R.id.b_search)
    Button b_search;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Despite its name, this holds the brand adapter.
     */
    private AddProduct_BrandAdapter addProduct_categoryAdapter;
    /**
     * The full, unfiltered brand list from the last successful fetch; search always filters from
     * this list, never from the rows on screen.
     */
    private List<GetBrandListModel.DataBean> data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproduct_category;
    }

    @Override
    public Object newP() {
        // No presenter: all requests are made directly from this fragment.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initViews must run first, because the listeners and the fetch it starts both use the
        // adapter it creates.
        initViews();
        initListeners();
    }

    private void initListeners() {
        b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The popup is given this fragment so that it can call addProductBrand with the
                // entered name.
                new AddBrandPopupWindow(AddProductActivity.getInstance(), AddProduct_BrandFragment.this).showPopupWindow();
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
                // Filtering always starts again from data, then the selection is re-synced. For
                // example, with brand_id_now 7 and filtered rows [5, 7], brand 7 is list index 1,
                // so row 2 is selected. If the filter hides brand 7, the loop finds no match and
                // falls through to -1.
                addProduct_categoryAdapter.updateData(data, et_searchcategory.getText().toString());
                if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
                    if (AddProductActivity.getInstance().brand_id_now == 0) {
                        addProduct_categoryAdapter.setSelection(0);
                    } else {
                        // row 0 is the "none" entry, so list index i sits at row i+1
                        for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                            if (addProduct_categoryAdapter.getList().get(i).getId() == AddProductActivity.getInstance().brand_id_now) {
                                addProduct_categoryAdapter.setSelection(i+1);
                                return;
                            }
                        }
                        // -1 clears the highlight but leaves brand_id_now unchanged, so the chosen
                        // brand stays chosen while hidden by the filter.
                        addProduct_categoryAdapter.setSelection(-1);
                    }
                }
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_brand);
        et_searchcategory.setHint(R.string.addproduct_searchproductbrand);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(linearLayoutManager);
        addProduct_categoryAdapter = new AddProduct_BrandAdapter(getActivity());

        rv_category.setAdapter(addProduct_categoryAdapter);
        getBrandList();
    }


    public void getBrandList() {
        Map<String, String> map = new HashMap<>();
        // The token comes from the stored login, so this request needs a logged-in user.
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", "" + SettingsConstants.outlet_id);
        // The requests are bound to AddProductActivity's DESTROY event, not to the fragment, so
        // the callbacks can still run after this fragment's view is gone while the activity lives.
        Api.getProductsManagementService().getBrandList(map).compose(XApi.<GetBrandListModel>getApiTransformer())
                .compose(XApi.<GetBrandListModel>getScheduler())
                .compose(AddProductActivity.getInstance().<GetBrandListModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<GetBrandListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        AddProductActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(GetBrandListModel getBrandListModel) {
                        // Only code 200 changes anything; other codes leave the list and the
                        // selection as they were, with no message.
                        if (getBrandListModel.getCode() == 200) {
                            data = getBrandListModel.getData();
                            addProduct_categoryAdapter.updateData(getBrandListModel.getData());
                            // The listener is set again on every successful load. Row 0 picks
                            // "none". Row n picks list element n-1: for example, tapping row 3
                            // picks the third brand, at index 2.
                            addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_BrandAdapter.OnItemClickListener() {
                                @Override
                                public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                                    if (position == 0) {
                                        AddProductActivity.getInstance().brand_id_now = 0;
                                        AddProductActivity.getInstance().setBrandname(StringUtils.getString(R.string.none));
                                    }else{
                                        if (addProduct_categoryAdapter.getList() != null) {
                                            AddProductActivity.getInstance().brand_id_now = addProduct_categoryAdapter.getList().get(position-1).getId();
                                            AddProductActivity.getInstance().setBrandname(addProduct_categoryAdapter.getList().get(position-1).getBrand_name());
                                        }
                                    }
                                }
                            });
                            // Every successful reload, including the one after adding a brand,
                            // resets both the highlight and the chosen brand to "none".
                            addProduct_categoryAdapter.setSelection(0);
                            AddProductActivity.getInstance().brand_id_now = 0;
                            AddProductActivity.getInstance().setBrandname(StringUtils.getString(R.string.none));
                        }
                    }
                });
    }

    /**
     * v is the control that sent the request, disabled by the caller; every outcome below enables
     * it again so the user can retry. On success the keyboard is hidden, the popup closes and the
     * list is fetched again.
     */
    public void addProductBrand(String category_name, View v, AddBrandPopupWindow addDishesCategoryPopupWindow) {
        Map<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getLoginModel().getData().getToken());
        map.put("outlet_id", "" + SettingsConstants.outlet_id);
        map.put("brand_name", category_name);
        Api.getProductsManagementService().addProductBrand(map).compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(AddProductActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        v.setEnabled(true);
                        AddProductActivity.getInstance().showError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 200) {
                            v.setEnabled(true);
                            KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
                            addDishesCategoryPopupWindow.dismiss();
                            getBrandList();
                            ToastUtils.showToastShort(R.string.addproduct_addbrandsuccessfully);
                        }else{
                            v.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike search, no match leaves the previous highlight in place, because there is no -1
        // fallback. The loop also does not stop at a match, so when ids repeat the last match
        // wins.
        if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
            if (AddProductActivity.getInstance().brand_id_now == 0) {
                addProduct_categoryAdapter.setSelection(0);
            } else {
                for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
                    if (addProduct_categoryAdapter.getList().get(i).getId() == AddProductActivity.getInstance().brand_id_now) {
                        addProduct_categoryAdapter.setSelection(i+1);
                    }
                }
            }
        }
    }
}
