package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;

import java.util.List;

/**
 * 商品筛选下拉
 * Categories (type 1), suppliers (type 2) or brands (type 3) of the products, one product
 * per group, after a first "all" row. getItem takes the index into the product list, that is
 * the spinner position less one.
 */
public class Spinner_CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<PRODUCTS> mList;
    /**
     * 1 categories, 2 suppliers, 3 brands.
     */
    private int type;

    public Spinner_CategoryAdapter(Context context, List<PRODUCTS> mList, int type) {
        this.context = context;
        this.mList = mList;
        // Any type other than 1 or 2 is handled as brands, both for the first row and for the
        // names.
        this.type = type;
    }

    @Override
    public int getCount() {
        // One row more than the products, for the "all" row. A null list leaves only that row.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public PRODUCTS getItem(int i) {
        // i is used as the list index without change. With three products, spinner position 3 is
        // read as getItem(2), and any i at or past the list size gives null.
        return i < mList.size() ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position == 0) {
            tv_name.setText((type == 1 ? R.string.all_catogories : type == 2 ? R.string.all_suppliers : R.string.all_brands));
        } else {
            // Row n shows product n-1.
            PRODUCTS item = mList.get(position - 1);
            tv_name.setText((type == 1 ? item.getCategory_name() : type == 2 ? item.getSupplier_name() : item.getBrand_name()));
        }
        return convertView;
    }
}
