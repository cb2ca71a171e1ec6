/*
 * Feeds a Spinner with reply texts, one row per string and no prompt row. Positions equal list
 * indexes. getItem returns the text exactly as it is shown, so the caller can send the chosen
 * string directly.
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
 * 催单回复下拉
 * Reply texts to a customer's reminder.
 */
public class Spinner_TakeoutfoodreplyreminderAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;

    public Spinner_TakeoutfoodreplyreminderAdapter(Context context, List<String> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position is the list index directly.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        String item = mList.get(position);
        // The reply text is displayed unchanged.
        tv_name.setText(item);
        return convertView;
    }
}
