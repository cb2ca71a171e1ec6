/*
 * Feeds a Spinner with two fixed rows ahead of the tip strings: a prompt at position 0 and a
 * literal "0" at position 1. List entries begin at position 2. getItem returns null for both fixed
 * rows, so a caller cannot tell the prompt from the zero tip through getItem alone and must check
 * the position itself.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;

import java.util.List;

/**
 * 呼叫配送小费下拉
 * Tips for calling delivery: a prompt row, a row for no tip (0), then the tips.
 */
public class Spinner_TakeoutfoodcalldeliveryAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;

    public Spinner_TakeoutfoodcalldeliveryAdapter(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Counts two fixed rows on top of the list: a null list gives 2 rows, and 3 tips give 5.
        return mList == null ? 2 : mList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Any position below 2 maps to null. For example, position 2 returns the first tip at
        // index 0.
        return position < 2 ? null : mList.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; inflation happens only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position == 0) {
            tv_name.setText(R.string.pleasechoosefee);
        } else if (position == 1) {
            // This row always shows the literal text "0".
            tv_name.setText("0");
        } else {
            // Shifts back by two to skip both fixed rows, matching getItem.
            String item = mList.get(position - 2);
            tv_name.setText(item);
        }
        return convertView;
    }
}
