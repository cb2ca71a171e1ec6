/*
 * Edits the product's taste groups, where each group has a tag and a comma-separated list of
 * values. On each show it loads the static tastesBeanList into the adapter, adding one blank group
 * if the list is empty. The add button appends blank groups. Save validates all groups, pushes the
 * list into AddProductActivity's tastes adapter and goes back. initData also stores this fragment
 * in a static field, so other code can reach it, for example to use the public input-rule layout.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.AddProducts_AddTastesAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddTastesFragment extends XFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_addtastes)
    RecyclerView rv_addtastes;
    @BindView(R.id.b_savethenback)
    Button b_savethenback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.b_add)
    Button b_add;
    /**
     * The field is public so code holding the static instance can reach the input-rule layout.
     */
    @BindView(R.id.rl_tastenameinputrule)
    public RelativeLayout rl_tastenameinputrule;

    private AddProducts_AddTastesAdapter addProducts_addTastesAdapter;
    /**
     * This static source of groups is shared across fragment instances and re-read on every show.
     */
    public static List<TastesBean> tastesBeanList = new ArrayList<>();
    /**
     * It is set in initData, so getInstance returns null until the fragment first loads its data,
     * and afterwards points at the latest instance.
     */
    private static AddProducts_AddTastesFragment instance;

    public static AddProducts_AddTastesFragment getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_addproducts_addtastes;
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
        // The title, layout manager, adapter and divider are set up only once, so repeated shows
        // add no extra dividers.
        if (addProducts_addTastesAdapter == null) {
            tv_title.setText(R.string.addproduct_tastepracticesettings);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rv_addtastes.setLayoutManager(layoutManager);
            addProducts_addTastesAdapter = new AddProducts_AddTastesAdapter(getActivity());
            rv_addtastes.setAdapter(addProducts_addTastesAdapter);
            //添加列表分割线
            rv_addtastes.addItemDecoration(new HorizontalDividerItemDecoration
                    .Builder(getActivity())
                    .drawable(R.drawable.drawable_colordivider_sub)
                    .size(30)
                    .build());
        }
        // Seeding makes sure the editor opens with at least one editable group; the blank row is
        // added to the shared static list itself.
        if (tastesBeanList.size() == 0) {
            tastesBeanList.add(new TastesBean());
        }
        addProducts_addTastesAdapter.updateData(tastesBeanList);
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
                // Each group needs a tag and a values string, and the first failing group stops
                // the save with a toast.
                if (addProducts_addTastesAdapter.getList() != null && addProducts_addTastesAdapter.getList().size() > 0) {
                    List<TastesBean> list = addProducts_addTastesAdapter.getList();
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(list.get(i).getTag())) {
                            ToastUtils.showToastShort(R.string.addproduct_tastegroupcannotbenull);
                            return;
                        }
                        if (TextUtils.isEmpty(list.get(i).getValues())) {
                            ToastUtils.showToastShort(R.string.addproduct_tastelabelcannotbenull);
                            return;
                        }
                        // The limit of -1 keeps trailing empty pieces. For example, "sweet,,hot,"
                        // splits into sweet, an empty piece, hot and another empty piece, and the
                        // empty pieces trigger the label-name toast. Without the limit, a trailing
                        // comma alone would pass.
                        String[] strings = list.get(i).getValues().split(",", -1);
                        for (int k = 0; k < strings.length; k++) {
                            if (TextUtils.isEmpty(strings[k])) {
                                ToastUtils.showToastShort(R.string.addproduct_tastelabelnamecannotbenull);
                                return;
                            }
                        }

                        // Only tags must be unique, and each is compared against later groups; the
                        // same values may appear in several groups.
                        for (int j = i + 1; j < list.size(); j++) {
                            if (!TextUtils.isEmpty(list.get(j).getTag())) {
                                if (list.get(i).getTag().equals(list.get(j).getTag())) {
                                    ToastUtils.showToastShort(R.string.addproduct_tastegroupmustbeunique);
                                    return;
                                }
                            }
                        }

                    }
                }
                // This is reached when every group passed validation or when there were no groups
                // to check.
                AddProductActivity.getInstance().addProducts_tastesAdapter.updateData(addProducts_addTastesAdapter.getList());
                AddProductActivity.getInstance().goback();
            }
        });
        b_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A blank group is appended to the adapter's current list, or a one-group list is
                // started if the adapter has none.
                if (addProducts_addTastesAdapter.getList() != null) {
                    addProducts_addTastesAdapter.getList().add(new TastesBean());
                    addProducts_addTastesAdapter.updateData(addProducts_addTastesAdapter.getList());
                } else {
                    List<TastesBean> list = new ArrayList<>();
                    list.add(new TastesBean());
                    addProducts_addTastesAdapter.updateData(list);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-running initData on show reloads the groups and refreshes the static instance.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData(null);
        }
    }
}
