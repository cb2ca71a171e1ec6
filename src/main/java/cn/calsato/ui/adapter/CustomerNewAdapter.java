/*
 * Lists customers in a RecyclerView, one row each showing name, masked phone, code, balance,
 * points and discount rate, and passes row taps to a listener supplied by the caller. updateData
 * copies the given items into the adapter's own list and redraws, while setList swaps in the
 * caller's list without redrawing. A selected index starting at 0 is kept for callers:
 * setSelection redraws after changing it, setSelectionwithoutnotify does not, and row binding
 * never reads it.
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
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerNewAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter while it is filled through updateData. setList can replace it with the
     * caller's list, which may be null, hence the null check in getItemCount.
     */
    private List<CUSTOMERS> mList = new ArrayList<>();
    private CustomerNewAdapter.OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int selected = 0;

    public CustomerNewAdapter(Context context) {
        this.context = context;

    }

    public void updateData(List<CUSTOMERS> initlist) {
        // Clearing before addAll makes this a full replacement. The argument must be non-null and
        // must not be the list returned by getList, or the rows end up empty.
        mList.clear();
        mList.addAll(initlist);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_customer, parent,
                false);
        return new SettingsradioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Taps are forwarded only when a listener is set, and the selection is not changed
                // here.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        CUSTOMERS customer = mList.get(position);
        // TextUtils.isEmpty covers both null and "", so a missing name shows the no_setting
        // string.
        if (!TextUtils.isEmpty(customer.getCustomer_name())) {
            settingsradioViewHolder.tv_customer_name.setText(customer.getCustomer_name());
        } else {
            settingsradioViewHolder.tv_customer_name.setText(context.getString(R.string.no_setting));
        }
        // Numbers longer than six characters have characters 2 to 5 replaced by four asterisks:
        // "13812345678" becomes "13****45678".
        String phonenumber = customer.getPhone_number().length() > 6 ? customer.getPhone_number().substring(0, 2) + "****"
                + customer.getPhone_number().substring(6, customer.getPhone_number().length()) : customer.getPhone_number();
        settingsradioViewHolder.tv_customer_phonenumber.setText(phonenumber);
        settingsradioViewHolder.tv_customer_code.setText(customer.getCustomer_code());
        // The balance goes through Double.valueOf and NumberUtils.round2half_up, and appending ""
        // turns the numeric result into the text setText needs.
        settingsradioViewHolder.tv_customer_balance.setText(NumberUtils.round2half_up
                (Double.valueOf(customer.getBalance()))+"");
        // Points go through round3half_up instead of the two-place rounding used for the balance.
        settingsradioViewHolder.tv_customer_point.setText(NumberUtils.round3half_up
                (Double.valueOf(customer.getPoint()))+"");
        settingsradioViewHolder.tv_customer_discount.setText(customer.getDiscount_rate());
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    public List<CUSTOMERS> getList() {
        return mList;
    }

    public void setList(List<CUSTOMERS> list) {
        // Does not redraw; call notifyDataSetChanged afterwards, or use updateData instead.
        this.mList = list;
    }

    public void setOnItemClickListener(CustomerNewAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setSelection(int selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    /**
     * 只设置选中位置，不刷新界面
     *
     * @param selected
     */
    public void setSelectionwithoutnotify(int selected) {
        this.selected = selected;

    }

    public int getSelected() {
        return selected;
    }


    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_customer_name)
        TextView tv_customer_name;
        @BindView(R.id.tv_customer_phonenumber)
        TextView tv_customer_phonenumber;
        @BindView(R.id.tv_customer_code)
        TextView tv_customer_code;
        @BindView(R.id.tv_customer_balance)
        TextView tv_customer_balance;
        @BindView(R.id.tv_customer_point)
        TextView tv_customer_point;
        @BindView(R.id.tv_customer_discount)
        TextView tv_customer_discount;

        SettingsradioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


}
