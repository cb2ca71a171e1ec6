/*
 * Edits the product's specifications for the add-product flow and writes the result back into
 * AddProductActivity. Each time the fragment is shown, the list is loaded from the static
 * specsBeanList into the adapter. The add button appends blank rows. Save validates every row,
 * hands the list to the activity's specs adapter and sets its multi-spec switch. Validation stops
 * at the first problem with a toast and leaves the editor open. The activity is reached through
 * its static getInstance, so it must exist while this fragment is in use.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.SpecsBean;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.AddProducts_AddSpecsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddSpecsFragment extends XFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_addspecs)
    RecyclerView rv_addspecs;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.b_add)
    Button b_add;


    private AddProducts_AddSpecsAdapter addProducts_addSpecsAdapter;
    /**
     * The list is static, so the starting specs outlive any one fragment instance and are shared
     * with whatever fills the list before the fragment is shown.
     */
    public static List<SpecsBean> specsBeanList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_addproducts_addspecs;
    }

    @Override
    public Object newP() {
        return null;
    }


    /**
     * It is also called from onHiddenChanged with a null bundle, so it must tolerate repeated
     * runs.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        initViews();
        initListeners();

    }

    private void initViews() {
        tv_title.setText(R.string.addproduct_productspecs);
        // The adapter, layout manager and divider are created only once; without this guard each
        // re-show would stack another divider decoration.
        if (addProducts_addSpecsAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_addspecs.setLayoutManager(layoutManager);
            addProducts_addSpecsAdapter = new AddProducts_AddSpecsAdapter(getActivity());
            rv_addspecs.setAdapter(addProducts_addSpecsAdapter);
            //添加列表分割线
            rv_addspecs.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(getActivity())
                    .drawable(R.drawable.drawable_colordivider_sub)
                    .size(30)
                    .build());
        }
        // This runs on every call, so the rows reload from specsBeanList each time the fragment is
        // shown again.
        addProducts_addSpecsAdapter.updateData(specsBeanList);
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddProductActivity.getInstance().goback();
            }
        });
        b_savethenback.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Every row needs a name and a sale price. Rows are checked in order and the first
                // failure wins.
                if (addProducts_addSpecsAdapter.getList() != null && addProducts_addSpecsAdapter.getList().size() > 0) {
                    List<SpecsBean> list = addProducts_addSpecsAdapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(list.get(i).getSpec_name())) {
                            ToastUtils.showToastShort(R.string.addproduct_specnamecannotbenull);
                            return;
                        }
                        if (TextUtils.isEmpty(list.get(i).getSale_price())) {
                            ToastUtils.showToastShort(R.string.addproduct_salepricecannotbenull);
                            return;
                        }
                        // The scan compares each row only with later rows, so each pair is checked
                        // once. For names S, M, S the pair i=0, j=2 matches and the uniqueness
                        // toast shows.
                        for (int j = i + 1; j < list.size(); j++) {
                            if (!TextUtils.isEmpty(list.get(j).getSpec_name())) {
                                // The name of row i is known to be non-empty here, because the
                                // earlier check in this pass would have returned otherwise.
                                if (list.get(i).getSpec_name().equals(list.get(j).getSpec_name())) {
                                    ToastUtils.showToastShort(R.string.addproduct_specnamemustbeunique);
                                    return;
                                }
                            }
                            // A blank product code on row j is skipped, so several rows may leave
                            // the code empty.
                            if (!TextUtils.isEmpty(list.get(j).getProduct_code())) {
                                if (list.get(j).getProduct_code().equals(list.get(i).getProduct_code())) {
                                    ToastUtils.showToastShort(R.string.addproduct_productcodemustbeunique);
                                    return;
                                }
                            }
                        }
                    }
                }
                // Two or more rows count as a multi-spec product and go into the activity's specs
                // list with the switch on. A single row, or none, clears that list instead, is
                // passed to updateSpecs, and turns the switch off.
                if (addProducts_addSpecsAdapter.getList().size() > 1) {
                    AddProductActivity.getInstance().addProducts_specsAdapter.updateData(addProducts_addSpecsAdapter.getList());
                    AddProductActivity.getInstance().s_ifmultispec.setChecked(true);
                } else {
                    AddProductActivity.getInstance().addProducts_specsAdapter.updateData(new ArrayList<SpecsBean>());
                    AddProductActivity.getInstance().updateSpecs(addProducts_addSpecsAdapter.getList());
                    AddProductActivity.getInstance().s_ifmultispec.setChecked(false);
                }
                AddProductActivity.getInstance().goback();
            }
        });
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A blank row is appended to the adapter's own list, or a new one-row list is
                // started when the adapter has none yet.
                if (addProducts_addSpecsAdapter.getList() != null) {
                    addProducts_addSpecsAdapter.getList().add(new SpecsBean());
                    addProducts_addSpecsAdapter.updateData(addProducts_addSpecsAdapter.getList());
                } else {
                    List<SpecsBean> list = new ArrayList<>();
                    list.add(new SpecsBean());
                    addProducts_addSpecsAdapter.updateData(list);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloading on every show is what brings in changes made to specsBeanList while the fragment
     * was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData(null);
        }
    }
}
