/*
 * Shows customers in a RecyclerView with name, code, phone and birth date per row, and reports
 * taps and long presses back to the caller through two listener interfaces. updateView swaps in a
 * new list and redraws; until then the list is null and the count is zero. When a click listener
 * is set, a tap first records the row as selected and redraws every row, then calls the listener
 * with the holder and position. The selected index starts at -1, meaning no row is selected.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class CustomerBirthdayAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CUSTOMERS> customers;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int selected = -1;

    public CustomerBirthdayAdapter(Context context) {
        this.context = context;

    }

    /**
     * 填充数据并且刷新界面
     *
     * @param customers
     */
    public void updateView(List<CUSTOMERS> customers) {
        this.customers = customers;
        notifyDataSetChanged();
    }


    public List<CUSTOMERS> getCustomers() {
        return customers;
    }

    /**
     * Unlike updateView, this does not redraw, so the caller must notify the adapter.
     */
    public void setCustomers(List<CUSTOMERS> customers) {
        this.customers = customers;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_customerbirthday, parent, false);

        return new CustomerBirthdayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The listeners are reattached on every bind because holders are reused. Each one captures
        // the position as it was at bind time.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false tells the view system the long press was not consumed.
                return false;
            }
        });
        CustomerBirthdayViewHolder customerBirthdayViewHolder = (CustomerBirthdayViewHolder) holder;
        CUSTOMERS customer = customers.get(position);
        customerBirthdayViewHolder.tv_customername.setText(customer.getCustomer_name());
        customerBirthdayViewHolder.tv_customercode.setText(customer.getCustomer_code());
        customerBirthdayViewHolder.tv_phonenumber.setText(customer.getPhone_number());
        // Strips a midnight time suffix: "1990-05-12T00:00:00" becomes "1990-05-12". Any other
        // time is left in place.
        customerBirthdayViewHolder.tv_birthdate.setText(customer.getBirthday().replace("T00:00:00",""));
    }


    @Override
    public int getItemCount() {
        // The null check is needed because customers stays null until updateView or setCustomers
        // is called.
        return customers == null ? 0 : customers.size();
    }

    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setSelection(int selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }


    /**
     * The fields are package-private so the generated binding class in the same package can assign
     * and clear them.
     */
    class CustomerBirthdayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customername)
        TextView tv_customername;
        @BindView(R.id.tv_customercode)
        TextView tv_customercode;
        @BindView(R.id.tv_phonenumber)
        TextView tv_phonenumber;
        @BindView(R.id.tv_birthdate)
        TextView tv_birthdate;

        public CustomerBirthdayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
