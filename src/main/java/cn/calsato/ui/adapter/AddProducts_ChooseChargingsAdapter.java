/*
 * Supplies the drop-down entries of a text field with filtering. Each filter pass asks
 * TASTESDBUtils for the add-ons matching the typed text, and publishResults swaps that list in and
 * redraws. getView shows each entry's name and price. The text an entry turns into when chosen is
 * its name alone, without the price.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.db.TASTESDBUtils;
import cn.calsato.entity.TASTES;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加料候选
 * Suggestions of an add-on name field: the saved add-ons (taste type 1) whose name contains the
 * typed text, each shown with its price.
 */
public class AddProducts_ChooseChargingsAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Starts empty. Each filter result replaces this list instead of adding to it.
     */
    private List<TASTES> data = new ArrayList<>();

    public AddProducts_ChooseChargingsAdapter(Context context) {
        this.context = context;
    }

    public List<TASTES> getData() {
        return data;
    }

    public void setData(List<TASTES> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Counts zero if setData was given null.
        return data == null ? 0 : data.size();
    }

    @Override
    public TASTES getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across filter passes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as it is, and only its text is rewritten.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        // Each line shows the name, two spaces, then the price as returned by
        // NumberUtils.round2half_up.
        TASTES tastes = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(tastes.getTaste_name() + "  " + NumberUtils.round2half_up(tastes.getPrice()));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Android runs performFiltering on a worker thread. A null constraint, as with
                // cleared text, is queried as an empty string.
                List<TASTES> list = TASTESDBUtils.getInstance().getChargings(constraint == null ? "" : constraint.toString());
                FilterResults results = new FilterResults();
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread, so the list is swapped and redrawn
                // there.
                data = (List<TASTES>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Converts a chosen entry to its name only, so the price never enters the text
                // field.
                return ((TASTES) resultValue).getTaste_name();
            }
        };
    }
}
