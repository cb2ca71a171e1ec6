/*
 * Feeds a Spinner with a first placeholder row and then one row per employee, using the
 * item_spinner layout. Positions after the first are one ahead of list indexes. getItem returns
 * null for the placeholder, so a null choice means no employee is selected.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.entity.EMPLOYEES;

import java.util.List;

/**
 * 员工下拉
 * Employees to credit, after a first "none" row (no employee).
 */
public class Spinner_EmployeesAdapter extends BaseAdapter {
    private Context context;
    private List<EMPLOYEES> mList;

    public Spinner_EmployeesAdapter(Context context, List<EMPLOYEES> mList) {
        this.context = context;
        this.mList = mList;
    }

    public List<EMPLOYEES> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // Adds the placeholder row to the count: a null list gives 1 row, and 2 employees give 3.
        return mList == null ? 1 : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null below position 1. Otherwise it reads index position-1, so position 1
        // returns the first employee.
        return position < 1 ? null : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the plain position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in row is recycled; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        if (position == 0) {
            tv_name.setText(R.string.none);
        } else {
            // The offset of one matches getItem, keeping the shown name and the returned employee
            // the same.
            EMPLOYEES item = mList.get(position - 1);
            tv_name.setText(item.getEmployee_name());
        }
        return convertView;
    }
}
