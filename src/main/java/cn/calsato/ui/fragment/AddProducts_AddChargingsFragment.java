/*
 * Edits the list of add-on rows, each an AdditivesBean with a name and a price, for the product
 * being added. The rows start from the static additivesBeanList, which outlives any one fragment
 * instance. Two buttons append blank rows, and save checks every row before pushing the adapter's
 * list to AddProductActivity's chargings adapter and going back. initData runs again each time the
 * fragment is shown after being hidden, so setup must tolerate repeated calls.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.AddProducts_AddChargingsAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddChargingsFragment extends XFragment {


    private AddProducts_AddChargingsAdapter addProducts_addChargingsAdapter;
    /**
     * Set in initData, so getInstance returns null until the first initData and afterwards returns
     * the latest instance to run it.
     */
    public static AddProducts_AddChargingsFragment instance;

    /**
     * Static, so rows entered earlier are shown again by later instances of this fragment.
     */
    public static List<AdditivesBean> additivesBeanList = new ArrayList<>();
    public static AddProducts_AddChargingsFragment getInstance() {
        return instance;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_chargings)
    RecyclerView rv_chargings;
    @BindView(R.id.b_add)
    Button b_add;
    @BindView(R.id.ll_chargings)
    public LinearLayout ll_chargings;
    @BindView(R.id.b_addchargings)
    ImageButton b_addchargings;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addchargings;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        initViews();
        initListeners();
    }



    private void initViews() {
        tv_title.setText(R.string.addproduct_feedinganddispensingsettings);
        // Creating the adapter, layout manager and divider only once matters because initData
        // reruns on show; without this guard each rerun would add another divider decoration.
        if(addProducts_addChargingsAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_chargings.setLayoutManager(layoutManager);
            addProducts_addChargingsAdapter = new AddProducts_AddChargingsAdapter(getActivity());
            rv_chargings.setAdapter(addProducts_addChargingsAdapter);
            rv_chargings.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).drawable(R.drawable.drawable_colordivider_sub).size(30).build());
        }
        // Seeds one blank row when the static list is empty, so the editor always opens with at
        // least one row to fill in.
        if(additivesBeanList.size() == 0) {
            additivesBeanList.add(new AdditivesBean());
        }
        addProducts_addChargingsAdapter.updateData(additivesBeanList);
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
                // Validation runs only when the adapter holds rows; with a null or empty list,
                // save goes straight to pushing the list and going back.
                if(addProducts_addChargingsAdapter.getList() != null && addProducts_addChargingsAdapter.getList().size() >0) {
                    List<AdditivesBean> list = addProducts_addChargingsAdapter.getList();
                    for (int i=0;i<list.size();i++) {
                        // TextUtils.isEmpty is true for null as well as "", so past these checks
                        // row i has a non-null name, which the equals call below relies on.
                        if(TextUtils.isEmpty(list.get(i).getName())) {
                            ToastUtils.showToastShort(R.string.addproduct_chargingnamecannotbenull);
                            return;
                        }
                        if(TextUtils.isEmpty(list.get(i).getPrice())) {
                            ToastUtils.showToastShort(R.string.addproduct_chargingpricecannotbenull);
                            return;
                        }
                        // Each row is compared only with the rows after it. Example: with names a,
                        // b, a, the check at i=0 finds the match at j=2 and stops with the
                        // uniqueness toast.
                        for(int j=i+1;j<list.size();j++) {
                            if(!TextUtils.isEmpty(list.get(j).getName()) && (list.get(i).getName().equals(list.get(j).getName()))) {
                                ToastUtils.showToastShort(R.string.addproduct_chargingsnamemustbeunique);
                                return;
                            }
                        }


                    }
                }
                // Only a list that passed every check, or an empty one, reaches the activity's
                // adapter.
                AddProductActivity.getInstance().addProducts_chargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                AddProductActivity.getInstance().goback();
            }
        });
        b_addchargings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // This button also makes the row area visible, while b_add only appends a row.
                ll_chargings.setVisibility(View.VISIBLE);
                if(addProducts_addChargingsAdapter.getList() != null) {
                    // Appends a blank row to the adapter's current list and hands that same list
                    // back so it is shown; when the adapter has no list, a new one-row list is
                    // used instead.
                    addProducts_addChargingsAdapter.getList().add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                }else {
                    List<AdditivesBean> list = new ArrayList<>();
                    list.add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(list);
                }

            }
        });
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if(addProducts_addChargingsAdapter.getList() != null) {
                    addProducts_addChargingsAdapter.getList().add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(addProducts_addChargingsAdapter.getList());
                }else {
                    List<AdditivesBean> list = new ArrayList<>();
                    list.add(new AdditivesBean());
                    addProducts_addChargingsAdapter.updateData(list);
                }
            }
        });

    }





    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reruns initData, which resets instance, reloads
        // additivesBeanList into the adapter and sets the listeners again.
        if(!hidden) {
            initData(null);
        }
    }
}
