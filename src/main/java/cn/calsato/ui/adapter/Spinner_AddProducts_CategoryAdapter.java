/*
 * Feeds a Spinner with a placeholder row first, then one row per dish category, using the shared
 * item_spinner layout. Every list index is offset by one from its spinner position because of that
 * first row. getItem turns the placeholder into null, so a caller can treat null as no category
 * chosen.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetCategoryListModel;

import java.util.List;

/**
 * 菜品分类下拉
 * Dish categories for the new product, after a first "none" row (no category).
 */
public class Spinner_AddProducts_CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<GetCategoryListModel.DataBean> mList;

    public Spinner_AddProducts_CategoryAdapter(Context context, List<GetCategoryListModel.DataBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public List<GetCategoryListModel.DataBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // The placeholder adds one row, so a null list still gives one row, and 5 categories give
        // 6.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Any position below 1 maps to null. Otherwise the index is position minus one, so
        // position 1 returns the first category.
        return position < 1 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself and carries no category identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when the spinner supplies none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position == 0) {
            tv_name.setText(R.string.none);
        } else {
            // Shifts back by one to skip the placeholder, matching getItem.
            GetCategoryListModel.DataBean item = mList.get(position - 1);
            tv_name.setText(item.getCategory_name());
        }
        return convertView;
    }
}
