/*
 * Feeds a Spinner with a leading placeholder row, then one row per brand, each drawn with the
 * shared item_spinner layout. Spinner positions are shifted by one against the list. Position 0 is
 * the placeholder and maps to no item; position n shows list element n-1. A caller reading the
 * choice through getItem gets null for the placeholder.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetBrandListModel;

import java.util.List;

/**
 * 品牌下拉
 * Brands for the new product, after a first "none" row (no brand).
 */
public class Spinner_AddProducts_BrandAdapter extends BaseAdapter {
    private Context context;
    private List<GetBrandListModel.DataBean> mList;

    public Spinner_AddProducts_BrandAdapter(Context context, List<GetBrandListModel.DataBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public List<GetBrandListModel.DataBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // One extra row for the placeholder. A null list still yields that single row, and 3
        // brands give 4 rows.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns null; otherwise the list is read one slot back. For example, position
        // 2 returns the brand at index 1.
        return position < 1 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a brand if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in, and inflates only when none is.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position == 0) {
            tv_name.setText(R.string.none);
        } else {
            // Uses the same shift as getItem: the list index is the position minus one.
            GetBrandListModel.DataBean item = mList.get(position - 1);
            tv_name.setText(item.getBrand_name());
        }
        return convertView;
    }
}
