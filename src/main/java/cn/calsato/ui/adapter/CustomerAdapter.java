/*
 * Backs a filterable list of customers whose rows come only from filtering. The data list starts
 * empty, the filter looks up customers in the database for a non-empty query, and publishing the
 * results swaps the data and redraws. Each row is a single TextView holding the row number,
 * customer code, a masked name, a masked phone number and the discount rate.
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
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * setData and publishResults each replace this list wholesale with the list they are given,
     * not a copy.
     */
    private List<CUSTOMERS> data = new ArrayList<>();

    public CustomerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the filtered list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_customer = null;
        // Holder pattern: the row's TextView is cached as the view tag on first inflation, so a
        // recycled row skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_customer, parent, false);
            tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
            convertView.setTag(tv_customer);
        } else {
            tv_customer = (TextView) convertView.getTag();
        }

        CUSTOMERS customers = data.get(position);
        // Masks the second character of the name and keeps its length: "ABC" becomes "A*C" and
        // "AB" becomes "A*". A one-character name is shown as is, and the name must be non-null.
        String customername  = customers.getCustomer_name().length()>1?
                customers.getCustomer_name().substring(0,1 )+"*"+customers.getCustomer_name().substring
                        (2,customers.getCustomer_name().length()):customers.getCustomer_name();
        // When the phone number is longer than six characters, characters 2 to 5 become four
        // asterisks: "13812345678" becomes "13****45678". Shorter numbers are shown unchanged.
        String phonenumber=customers.getPhone_number().length()>6?customers.getPhone_number().substring(0,2)+"****"
                +customers.getPhone_number().substring(6,customers.getPhone_number().length()):customers.getPhone_number();
        // Example row: "1:C001(A*C,13****45678,90%)". The number counts from 1.
        tv_customer.setText((position+1)+":"+customers.getCustomer_code()+"("+customername+","+phonenumber+","+customers.getDiscount_rate()+"%"+")");

        return convertView;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<CUSTOMERS> products = new ArrayList<>();
                //带上滤字不为空
                if (constraint != null && !TextUtils.isEmpty(constraint.toString())) {
                    products = CUSTOMERSDBUtils.getInstance().getCustomers(constraint.toString());
                }
                results.values = products;
                results.count = products.size();
                return results;
            }

            // This runs on the UI thread and swaps in the result list itself, so the rows mirror
            // the latest completed query.
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //设置数据源
                data = (List<CUSTOMERS>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public List<CUSTOMERS> getData() {
        return data;
    }

    public void setData(List<CUSTOMERS> data) {
        // Stores the list without calling notifyDataSetChanged, so the caller must refresh the
        // view.
        this.data = data;
    }


}
