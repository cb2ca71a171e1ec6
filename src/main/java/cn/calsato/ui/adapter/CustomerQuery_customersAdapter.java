/*
 * Shows customers in a RecyclerView, one row per customer. Each row has its one-based number,
 * whether the customer belongs to the current outlet, a masked name and phone number, code,
 * discount, balance, points, birthday and expiry. The list comes from the constructor, or from
 * updateView, which also refreshes the rows, or from setList, which does not. Each bind attaches
 * click and long-click handlers to the row. These pass the holder and the bound position on to
 * whichever optional listeners were registered through the setters.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class CustomerQuery_customersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * May be null, in which case getItemCount reports zero rows and no bind happens.
     */
    private List<CUSTOMERS> list;
    private Context context;

    public CustomerQuery_customersAdapter(Context context, List<CUSTOMERS> list){
        this.context=context;
        this.list=list;
    }

    /**
     * Replaces the data and forces every visible row to rebind, unlike setList.
     */
    public void updateView(List<CUSTOMERS> list){
        this.list=list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_customerquery_customers,parent,false);
        return new CustomerQuery_customersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //一般需要增加点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks. The position passed is the one captured when this row was last
                // bound.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onNoDoubleClick(holder,position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener!=null){
                    mOnItemLongClickListener.onLongClick(holder,position);
                }
                // Returns false, so the long press is reported as not handled even when a listener
                // ran.
                return false;
            }
        });
        final CustomerQuery_customersViewHolder mholder= (CustomerQuery_customersViewHolder) holder;
        // Safe to index here because getItemCount returns 0 when the list is null, so no bind
        // happens.
        CUSTOMERS customers=list.get(position);
        // Row numbers start at 1, so position 0 shows "1".
        mholder.tv_number.setText(""+(position+1));//序号
        // Rows whose outlet id matches SettingsConstants.outlet_id show the "yes" string, and all
        // others show "no".
        if(customers.getOutlet_id() == SettingsConstants.outlet_id){
            mholder.tv_ifthisstorecustomer.setText(R.string.customerquery_yes);
        }else{
            mholder.tv_ifthisstorecustomer.setText(R.string.customerquery_no);
        }
        // Keeps the first character, replaces the second with "*", and keeps the rest. For example
        // "Zhang" becomes "Z*ang". Names of one character or empty are shown unchanged.
        String hiddenstr_customername =  customers.getCustomer_name().length()>1
                ? customers.getCustomer_name().substring(0,1)+"*"+customers.getCustomer_name().substring(2,customers.getCustomer_name().length())
                :customers.getCustomer_name();
        // Keeps the first two characters, replaces indices 2 to 5 with "****", and keeps
        // everything from index 6. For example "12345678901" becomes "12****78901". Numbers of six
        // characters or fewer are shown unchanged.
        String hiddenstr_phone =  customers.getPhone_number().length()>6
                ? customers.getPhone_number().substring(0,2)+"****"+customers.getPhone_number().substring(6,customers.getPhone_number().length())
                :customers.getPhone_number();
        mholder.tv_customername.setText(hiddenstr_customername);
        mholder.tv_customercode.setText(customers.getCustomer_code());
        mholder.tv_discount.setText(customers.getDiscount_rate());
        mholder.tv_currencybalance.setText(customers.getBalance());
        mholder.tv_points.setText(customers.getPoint());
        mholder.tv_phonenumber.setText(hiddenstr_phone);

        // An empty or null birthday clears the text. Type 0 gets the "公：" prefix and type 1 the
        // "农：" prefix. In both cases a trailing "T00:00:00" time part is removed before display.
        if(TextUtils.isEmpty(customers.getBirthday())) {
            mholder.tv_birthdate.setText("");
        }else if(customers.getBirthday_type() == 0){
            mholder.tv_birthdate.setText("公："+customers.getBirthday().replace("T00:00:00",""));
        }else if(customers.getBirthday_type() == 1){
            mholder.tv_birthdate.setText("农："+customers.getBirthday().replace("T00:00:00",""));
        }
        // An empty or null expiry shows the "forever" string. A value longer than 10 characters
        // shows only its first 10. A value of 10 characters or fewer also shows "forever".
        if(TextUtils.isEmpty(customers.getExpired_date())){
            mholder.tv_expiredate.setText(R.string.customerquery_forever);
        }else if(customers.getExpired_date().length()>10){
            mholder.tv_expiredate.setText(customers.getExpired_date().substring(0,10));
        } else{
            mholder.tv_expiredate.setText(R.string.customerquery_forever);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields through the matching
     * ViewBinding class, which is why they must stay non-private.
     */
    class CustomerQuery_customersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_ifthisstorecustomer)
        TextView tv_ifthisstorecustomer;
        @BindView(R.id.tv_customername)
        TextView tv_customername;
        @BindView(R.id.tv_customercode)
        TextView tv_customercode;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_currencybalance)
        TextView tv_currencybalance;
        @BindView(R.id.tv_points)
        TextView tv_points;
        @BindView(R.id.tv_phonenumber)
        TextView tv_phonenumber;
        @BindView(R.id.tv_birthdate)
        TextView tv_birthdate;
        @BindView(R.id.tv_expiredate)
        TextView tv_expiredate;

        CustomerQuery_customersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public List<CUSTOMERS> getList() {
        return list;
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh for the change to
     * show.
     */
    public void setList(List<CUSTOMERS> list) {
        this.list = list;
    }

    /**
     * Optional. While it is null, row taps do nothing beyond the no-double-click filter.
     */
    private CustomerQuery_customersAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder , int position);
    }

    private CustomerQuery_customersAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder , int position);
    }

    public void setOnItemClickListener(CustomerQuery_customersAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(CustomerQuery_customersAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
}
