/*
 * Shows a fixed two-row list of VIP discount types, reusing the category layout with its search
 * and add controls hidden. Picking a row stores both the row's text and its position in
 * AddProductActivity, and the position serves as the type value. initViews fills the rows and sets
 * the default to row 0, and onResume re-highlights whatever position is stored.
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
import cn.calsato.R;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProduct_VipDiscountTypeFragment extends XFragment {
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
 * Created in initViews; initListeners attaches its click listener, so initData must call initViews
 * first or that call would hit a null adapter.
 */
private SettingsInterfaceAdapter addProduct_categoryAdapter;
    /**
     * Holds exactly the two row texts after initViews, in the order that gives them positions 0
     * and 1.
     */
    private List<String> data = new ArrayList<>();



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


        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProductActivity.getInstance().goback();
            }
        });
        addProduct_categoryAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder itemView, int position) {
                // Example: tapping row 1 stores the second row's text as the shown name and 1 as
                // vipdiscount_type.
                AddProductActivity.getInstance().setVipDiscountType(addProduct_categoryAdapter.getList().get(position));
                AddProductActivity.getInstance().vipdiscount_type = position;
            }
        });
    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_vipdiscount);
        et_searchcategory.setVisibility(View.GONE);
        b_search.setVisibility(View.GONE);
        b_adddishescategory.setVisibility(View.GONE);
        et_searchcategory.setHint(R.string.addproduct_searchproductbrand);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_category.setLayoutManager(layoutManager);
        addProduct_categoryAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_category.setAdapter(addProduct_categoryAdapter);
        // Clearing first keeps a repeated initViews from appending the two rows again.
        data.clear();
        data.add(StringUtils.getString(R.string.addproduct_salepricemulbyvipdiscountrate));
        data.add(StringUtils.getString(R.string.addproduct_vipprice));
        addProduct_categoryAdapter.updateData(data);
        // The default is set to 0 with the first row's text. By the rule in the click handler, 0
        // is the first row, so the stored type and the shown name agree.
        AddProductActivity.getInstance().vipdiscount_type = 0;
        AddProductActivity.getInstance().setVipDiscountType(StringUtils.getString(R.string.addproduct_salepricemulbyvipdiscountrate));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a type chosen earlier is highlighted again when the page
        // returns.
        if(addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
            // The stored type is the row position, so a stored 1 highlights row 1.
            addProduct_categoryAdapter.setSelection(AddProductActivity.getInstance().vipdiscount_type);


        }
    }
}
