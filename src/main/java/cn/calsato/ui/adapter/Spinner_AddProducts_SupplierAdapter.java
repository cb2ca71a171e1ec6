/*
 * Feeds a Spinner with a placeholder row at position 0, then one row per supplier, all drawn with
 * the item_spinner layout. Every other position is one ahead of its list index. getItem returns
 * null for the placeholder and the supplier at index position-1 otherwise, which is how a caller
 * tells no choice from a real one.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetSupplierListModel;

import java.util.List;

/**
 * 供应商下拉
 * Suppliers for the new product, after a first "none" row (no supplier).
 */
public class Spinner_AddProducts_SupplierAdapter extends BaseAdapter {
    private Context context;
    private List<GetSupplierListModel.DataBean> mList;

    public Spinner_AddProducts_SupplierAdapter(Context context, List<GetSupplierListModel.DataBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public List<GetSupplierListModel.DataBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // The placeholder row is counted on top of the list: a null list gives 1 row, and 4
        // suppliers give 5.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The placeholder maps to null. For example, position 3 returns the supplier at index 2.
        return position < 1 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, not a supplier key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position == 0) {
            tv_name.setText(R.string.none);
        } else {
            // Index is position minus one, the same offset as getItem.
            GetSupplierListModel.DataBean item = mList.get(position - 1);
            tv_name.setText(item.getSupplier_name());
        }
        return convertView;
    }
}
