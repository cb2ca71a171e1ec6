/*
 * Feeds a Spinner with one row per earlier order, with no placeholder. Spinner positions map
 * straight to list indexes. Each row shows the order number, and getItem returns the whole order
 * object so the caller can act on the chosen order.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.SALEORDERS;

import java.util.List;

/**
 * 桌台历史单据下拉
 * The desk's earlier orders by order number.
 */
public class Spinner_HistorySaleordersAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's order list, kept by reference. getmList returns the same list.
     */
    private List<SALEORDERS> mList;

    public Spinner_HistorySaleordersAdapter(Context context, List<SALEORDERS> mList) {
        this.context = context;
        this.mList = mList;
    }

    public List<SALEORDERS> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is the list index directly.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not an order key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles a given row and inflates only when none is passed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        SALEORDERS item = mList.get(position);
        // Only the order number is shown.
        tv_name.setText(item.getSale_order_no());
        return convertView;
    }
}
