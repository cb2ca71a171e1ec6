/*
 * Shows the outlet's product categories in a list so the user can pick one for the product being
 * added, writing the choice into the shared AddProductActivity instance as category_id_now and a
 * category name. initData builds the views, which starts the category request, and then wires the
 * listeners. The loaded list is kept in data so the search button can refilter it and restore the
 * current selection, and addCyCategory creates a new category and then reloads the list. Row 0 of
 * the adapter stands for no category, with a category_id_now of 0, and row i+1 stands for list
 * element i.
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
import cn.calsato.net.model.GetCategoryListModel;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.adapter.AddProduct_CategoryAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.popupwindow.AddDishesCategoryPopupWindow;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProduct_CategoryFragment extends XFragment {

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

	private AddProduct_CategoryAdapter addProduct_categoryAdapter;

	/**
	 * Unfiltered category list from the last successful load, null until one arrives; the search
	 * button hands this full list to the adapter together with the typed text.
	 */
	private List<GetCategoryListModel.DataBean> data;

	@Override
	public void initData(Bundle savedInstanceState) {

		initViews();

		initListeners();
	}

	private void initListeners() {
		b_adddishescategory.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				new AddDishesCategoryPopupWindow(getActivity(), AddProduct_CategoryFragment.this).showPopupWindow();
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

				// Refilters from the full list by the typed text, then finds the current category
				// again in the result so the highlight follows it.
				addProduct_categoryAdapter.updateData(data, et_searchcategory.getText().toString());
				if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
					// An id of 0 means no category, which is always row 0.
					if (AddProductActivity.getInstance().category_id_now == 0) {
						addProduct_categoryAdapter.setSelection(0);
					} else {
						// Rows are offset by one for the none row: with list ids [5, 9] and
						// category_id_now 9, the match is at i = 1, so row 2 is selected and the
						// handler returns at that first match.
						for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
							if (addProduct_categoryAdapter.getList().get(i).getId() == AddProductActivity.getInstance().category_id_now) {
								addProduct_categoryAdapter.setSelection(i + 1);
								return;
							}
						}
						// The chosen category is not in the filtered list, so -1 is passed to the
						// adapter instead of a row.
						addProduct_categoryAdapter.setSelection(-1);
					}
				}
			}
		});
	}

	private void initViews() {
		tv_title.setText(R.string.addproduct_dishcategory);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		rv_category.setLayoutManager(linearLayoutManager);

		addProduct_categoryAdapter = new AddProduct_CategoryAdapter(getActivity());
		rv_category.setAdapter(addProduct_categoryAdapter);

		getCategoryList();
	}

	/**
	 * Requests the categories for the logged-in token and the configured outlet; bindUntilEvent
	 * drops the subscription when AddProductActivity is destroyed. It runs once from initViews and
	 * again after a category is added.
	 */
	public void getCategoryList() {
		Map<String, String> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("outlet_id", "" + SettingsConstants.outlet_id);
		Api.getProductsManagementService().getCategoryList(map)
				.compose(XApi.<GetCategoryListModel>getApiTransformer())
				.compose(XApi.<GetCategoryListModel>getScheduler())
				.compose(AddProductActivity.getInstance().<GetCategoryListModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<GetCategoryListModel>() {
					@Override
					protected void onFail(NetError error) {
						AddProductActivity.getInstance().showError(error);
					}

					@Override
					public void onNext(GetCategoryListModel model) {
						// A reply with any other code is ignored, leaving the previous list and
						// selection in place.
						if (model.getCode() == 200) {
							data = model.getData();
							addProduct_categoryAdapter.updateData(model.getData());

							// The listener is set again on every successful load; it reads the
							// adapter's list at click time, so it also maps rows correctly after a
							// search has filtered that list.
							addProduct_categoryAdapter.setOnItemClickListener(new AddProduct_CategoryAdapter.OnItemClickListener() {
								@Override
								public void onNoDoubleClick(RecyclerView.ViewHolder view, int position) {
									// Row 0 is the none entry; any other row maps to list element
									// position - 1, so row 1 is element 0.
									if (position == 0) {
										AddProductActivity.getInstance().category_id_now = 0;
										AddProductActivity.getInstance().setCategoryname(StringUtils.getString(R.string.none));
									} else {
										if (addProduct_categoryAdapter.getList() != null) {
											AddProductActivity.getInstance().category_id_now = addProduct_categoryAdapter.getList().get(position - 1).getId();
											AddProductActivity.getInstance().setCategoryname(addProduct_categoryAdapter.getList().get(position - 1).getCategory_name());
										}
									}
								}
							});
							// Each successful load resets the choice to none in both the adapter
							// and the activity, so a category picked before adding a new one is
							// cleared.
							addProduct_categoryAdapter.setSelection(0);
							AddProductActivity.getInstance().category_id_now = 0;
							AddProductActivity.getInstance().setCategoryname(StringUtils.getString(R.string.none));
						}
					}
				});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_addproduct_category;
	}

	@Override
	public Object newP() {
		return null;
	}

	/**
	 * Creates a category named name for the current outlet. v is re-enabled on a failure, on
	 * success and on a non-200 reply, so a caller can keep it disabled while the request runs. On
	 * success the keyboard is hidden, the given popup is dismissed and the list is reloaded, which
	 * resets the selection to none.
	 */
	public void addCyCategory(String name, View v, AddDishesCategoryPopupWindow addDishesCategoryPopupWindow) {
		Map<String, String> map = new HashMap<>();
		map.put("token", App.getInstance().getLoginModel().getData().getToken());
		map.put("outlet_id", "" + SettingsConstants.outlet_id);
		map.put("category_name", name);
		Api.getProductsManagementService().addCyCategory(map)
				.compose(XApi.<BaseModel>getApiTransformer())
				.compose(XApi.<BaseModel>getScheduler())
				.compose(AddProductActivity.getInstance().<BaseModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ApiSubscriber<BaseModel>() {
					@Override
					protected void onFail(NetError error) {
						v.setEnabled(true);
						AddProductActivity.getInstance().showError(error);
					}

					@Override
					public void onNext(BaseModel model) {
						if (model.getCode() == 200) {
							v.setEnabled(true);
							KeyboardUtils.hideSoftInput(AddProductActivity.getInstance());
							addDishesCategoryPopupWindow.dismiss();
							getCategoryList();
							ToastUtils.showToastShort(R.string.addproduct_adddishescategorysuccessfully);
						} else {
							v.setEnabled(true);
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the highlight for the activity's current category when the fragment returns.
		// Unlike the search handler, it does not stop at the first match, and it leaves the
		// selection unchanged when no id matches.
		if (addProduct_categoryAdapter != null && addProduct_categoryAdapter.getList() != null) {
			if (AddProductActivity.getInstance().category_id_now == 0) {
				addProduct_categoryAdapter.setSelection(0);
			} else {
				for (int i = 0; i < addProduct_categoryAdapter.getList().size(); i++) {
					if (addProduct_categoryAdapter.getList().get(i).getId() == AddProductActivity.getInstance().category_id_now) {
						addProduct_categoryAdapter.setSelection(i + 1);
					}
				}
			}
		}
	}
}
