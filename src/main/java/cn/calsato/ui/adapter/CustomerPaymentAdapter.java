/*
 * Shows payment methods as a single-choice list of buttons, with a check mark on the chosen one.
 * The adapter copies the given list of payment codes, labels each button through the
 * DictionaryConstants.payment map, and keeps one selected position. That position starts at 0, so
 * the first method is chosen before any tap. When a listener is set, tapping a button moves the
 * selection, redraws all rows and then tells the listener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */
public class CustomerPaymentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private boolean ifcombinepay = false;
    private List<Integer> checkedrecords = new ArrayList<>();
    private int selected = 0;

    public CustomerPaymentAdapter(Context context, List<String> list) {
        this.context = context;
        // Copies the items, so later changes to the caller's list do not reach the adapter. The
        // argument must be non-null.
        this.list = new ArrayList<>();
        this.list.addAll(list);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent,
                false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row taps outside the button do nothing; the selection changes only through the button's
        // listener below.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;
        String paymentdetail = list.get(position);
        // Each entry is a payment code, looked up in the dictionary map to get the button label.
        paymentViewHolder.b_payment.setText(DictionaryConstants.payment.get(paymentdetail));
        paymentViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        // Both branches are needed because holders are recycled. A reused row must lose the check
        // mark and selected state of the row it showed before.
        if (selected == position) {
            holder.itemView.setSelected(true);
            paymentViewHolder.iv_checked.setVisibility(View.VISIBLE);
            paymentViewHolder.b_payment.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
            paymentViewHolder.iv_checked.setVisibility(View.GONE);
            paymentViewHolder.b_payment.setSelected(false);
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Replaces the copy with the caller's own list and does not redraw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }


    /**
     * Redrawing every row is what moves the check mark from the old selection to the new one.
     */
    public void setSelection(int selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;


        PaymentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
