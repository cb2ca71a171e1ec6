/*
 * Supplies product rows for a filterable list whose content is looked up from barcode text.
 * getFilter returns a Filter that asks PRODUCTSDBUtils for products grouped by the trimmed
 * barcode. publishResults swaps that result into data and redraws. getView then passes each row's
 * product and text view to the same database helper.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;

import java.util.ArrayList;
import java.util.List;

public class AddGoodtoShoppingcartAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Starts empty and is replaced wholesale by each filter pass.
     */
    private List<PRODUCTS> data = new ArrayList();

    public long getItemId(int i) {
        return (long) i;
    }

    public AddGoodtoShoppingcartAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    public Object getItem(int i) {
        return this.data.get(i);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        // A new row inflates the item layout and keeps its text view in the tag, so recycled rows
        // can skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_customer, viewGroup, false);
            textView = (TextView) view.findViewById(R.id.tv_customer);
            view.setTag(textView);
        } else {
            textView = (TextView) view.getTag();
        }
        PRODUCTS products = this.data.get(i);
        // This method sets no text itself; the helper receives both the product and the view.
        PRODUCTSDBUtils.getInstance().getCountperbarcode(products, textView);
        return view;
    }

    public Filter getFilter() {
        return new Filter() {
            // Filter runs this off the UI thread. A null or empty query, or a null answer from the
            // database, yields an empty list with a count of 0.
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                List arrayList = new ArrayList();
                if (charSequence != null && !TextUtils.isEmpty(charSequence.toString())) {
                    arrayList = PRODUCTSDBUtils.getInstance().getProductsgroupbybarcode(charSequence.toString().trim());
                }
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                filterResults.values = arrayList;
                filterResults.count = arrayList == null ? 0 : arrayList.size();
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs this on the UI thread, so data is replaced and the list notified
                // together.
                AddGoodtoShoppingcartAdapter.this.data = (List) filterResults.values;
                AddGoodtoShoppingcartAdapter.this.notifyDataSetChanged();
            }
        };
    }

    public List<PRODUCTS> getData() {
        return this.data;
    }

    public void setData(List<PRODUCTS> list) {
        this.data = list;
    }
}
