/*
 * Reuses the category list layout to let the user pick one of a fixed set of commission types,
 * hiding the search box, search button and add button. initViews fills the adapter with a none
 * label followed by three commission labels and resets the activity's commissiontype to 0 with the
 * none label. initListeners must run afterwards because it registers the item listener on the
 * adapter that initViews creates. A click passes both the row index and the row label to the
 * activity, and onResume highlights the stored choice again.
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

public class AddProduct_CommissionTypeFragment extends XFragment {

	@BindView(R.id.rv_category)
	RecyclerView rv_category;

	@BindView(R.id.b_adddishescategory)
	ImageButton b_adddishescategory;

	@BindView(R.id.iv_back)
	ImageView iv_back;

	@BindView(R.id.b_search)
	Button b_search;

	@BindView(R.id.et_searchcategory)
	EditText et_searchcategory;

	@BindView(R.id.tv_title)
	TextView tv_title;

	private SettingsInterfaceAdapter addProduct_categoryAdapter;

	/**
	 * Fixed labels in display order; index 0 is the none entry, which matches commissiontype 0 in
	 * onResume.
	 */
	private List<String> data = new ArrayList<>();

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
			public void onNoDoubleClick(RecyclerView.ViewHolder view, int position) {
				// No offset here: the none row is part of the list itself, so position indexes
				// getList() directly.
				AddProductActivity.getInstance().setCommissiontype(position);
				AddProductActivity.getInstance().setCommissiontype(addProduct_categoryAdapter.getList().get(position));
			}
		});
	}

	private void initViews() {
		tv_title.setText(R.string.addproduct_commissionway);
		et_searchcategory.setVisibility(View.GONE);
		b_search.setVisibility(View.GONE);
		b_adddishescategory.setVisibility(View.GONE);
		et_searchcategory.setHint(R.string.addproduct_searchproductbrand);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		rv_category.setLayoutManager(linearLayoutManager);

		addProduct_categoryAdapter = new SettingsInterfaceAdapter(getActivity());
		rv_category.setAdapter(addProduct_categoryAdapter);

		data.clear();
		data.add(StringUtils.getString(R.string.none));
		data.add(StringUtils.getString(R.string.addproduct_commissionway1));
		data.add(StringUtils.getString(R.string.addproduct_commissionway2));
		data.add(StringUtils.getString(R.string.addproduct_commissionway3));
		addProduct_categoryAdapter.updateData(data);
		AddProductActivity.getInstance().commissiontype = 0;
		AddProductActivity.getInstance().setCommissiontype(StringUtils.getString(R.string.none));
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_addproduct_category;
	}

	@Override
	public Object newP() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
			if (AddProductActivity.getInstance().commissiontype == 0) {
				addProduct_categoryAdapter.setSelection(0);
			} else {
				for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
					// Matches by label with equals rather than by index; each match calls
					// setSelection, so with duplicate labels the last match wins.
					if (addProduct_categoryAdapter.getList().get(i).equals(AddProductActivity.getInstance().getCommissiontype())) {
						addProduct_categoryAdapter.setSelection(i);
					}
				}
			}
		}
	}


}
