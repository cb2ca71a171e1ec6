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

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 结算支付方式
 * Six fixed payment rows of the settle screen. In single mode selected marks one row; in combined
 * mode isSelected marks rows and checkedrecords keeps at most two chosen positions, oldest first.
 * The printers and the settle helpers build one with a null fragment and only set its state.
 */
public class PaymentAdapter extends RecyclerView.Adapter {
    /**
     * A key exists for every row index 0 to 5, set in the constructor. That is why
     * isSelected.get(position) can be unboxed without a null check.
     */
    private HashMap<Integer, Boolean> isSelected;
    private Context context;
    private SettleFragment settleFragment;
    private List<String> list;
    //是否组合支付
    private boolean ifcombinepay = false;
    /**
     * Starts as [0] to match selected = 0, so both modes begin on the first row.
     */
    private List<Integer> checkedrecords = new ArrayList<>();
    private int selected = 0;
    private OnItemClickListener mOnItemClickListener;

    public PaymentAdapter(Context context, SettleFragment settleFragment) {
        this.context = context;
        this.settleFragment = settleFragment;
        list = new ArrayList<>();
        // The order fixes the indices the callers use: 0 CASH, 1 CARD, 2 COUPON, 3 BALANCE,
        // 4 ALIPAY, 5 WEIXIN_1; App.getPayments holds the enabled ones by the same indices.
        list.add("CASH");
        list.add("CARD");
        list.add("COUPON");
        list.add("BALANCE");
        list.add("ALIPAY");
        list.add("WEIXIN_1");
        isSelected = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
        checkedrecords.add(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;
        paymentViewHolder.b_payment.setText(DictionaryConstants.payment.get(list.get(position)));
        paymentViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // holder and position are fixed at bind time, and the listener is replaced on each
                // bind.
                click(holder, position);
            }
        });
        // Single mode reads selected and combined mode reads isSelected, so each mode only needs
        // its own state kept current.
        boolean checked = ifcombinepay ? isSelected.get(position) : selected == position;
        holder.itemView.setSelected(checked);
        paymentViewHolder.b_payment.setSelected(checked);
        paymentViewHolder.iv_checked.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Runs the button click from code, e.g. for the default payment; the listener gets a null
     * holder.
     */
    public void performitemclick(int position) {
        click(null, position);
    }

    private void click(RecyclerView.ViewHolder holder, int position) {
        //支付方式检查
        if (!App.getInstance().getPayments().contains(position)) {
            ToastUtils.showToastShort(R.string.paymentunavailable);
            return;
        }
        if (ifcombinepay) {
            // A row already picked in combined mode ignores further clicks.
            if (!isSelected.get(position)) {
                multiset(position);
            }
        } else {
            setSelection(position);
            setrecord(position);
        }
        // Called after the state is updated, so the listener sees the new selection and records.
        // It is also called when a combined-mode click on an already picked row changed nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onNoDoubleClick(holder, position);
        }
    }

    /*
    多选模式
     */
    private void multiset(int position) {
        // With two picks already, the oldest mark is cleared here before setrecord drops it from
        // the records. This order matters because setrecord removes index 0. For example, records
        // [0, 4] plus a click on 5 gives records [4, 5] with 0 unmarked.
        if (checkedrecords.size() > 1) {
            //将排在第一个的选择状态清空
            isSelected.put(checkedrecords.get(0), false);
        }
        isSelected.put(position, true);
        notifyDataSetChanged();
        setrecord(position);
    }

    /**
     * Keeps checkedrecords in step with a choice. In combined mode a third pick pushes out the
     * oldest, which the settle screen is told of so it can hide that payment's row; in single mode
     * it always ends as just [position].
     */
    private void setrecord(int position) {
        if (ifcombinepay) {
            // Only exactly two records push one out. Records set from outside with more entries
            // just grow.
            if (checkedrecords.size() == 2) {
                if (settleFragment != null) {
                    settleFragment.setLastClicked(checkedrecords.get(0));
                }
                checkedrecords.remove(0);
            }
            checkedrecords.add(position);
        } else {
            checkedrecords.clear();
            checkedrecords.add(position);
        }
    }

    public List<Integer> getCheckedrecords() {
        return checkedrecords;
    }

    /**
     * This replaces only the records, and the adapter later clears and appends to the given list
     * in place. isSelected and selected are left as they were.
     */
    public void setCheckedrecords(List<Integer> checkedrecords) {
        this.checkedrecords = checkedrecords;
    }

    public boolean isIfcombinepay() {
        return ifcombinepay;
    }

    /**
     * Going back to single mode keeps the oldest pick as selected and hides the row of the
     * second one; entering combined mode starts the records from the current selection.
     */
    public void setIfcombinepay(boolean ifcombinepay) {
        this.ifcombinepay = ifcombinepay;
        if (!ifcombinepay) {
            // The second pick is read and reported before the records are cleared below.
            if (checkedrecords.size() == 2 && settleFragment != null) {
                settleFragment.updatenotcombinepayed(checkedrecords.get(1));
            }
            // If the records are empty, the current selected is kept.
            if (checkedrecords.size() > 0) {
                selected = checkedrecords.get(0);
            }
            for (int i = 0; i < list.size(); i++) {
                isSelected.put(i, false);
            }
            checkedrecords.clear();
            checkedrecords.add(selected);
            if (settleFragment != null) {
                settleFragment.setLastClicked(-1);
            }
        } else {
            // Combined mode starts with the single-mode row as its only pick, both marked and
            // recorded.
            checkedrecords.clear();
            checkedrecords.add(selected);
            isSelected.put(selected, true);
        }
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Only selected and the redraw are handled here. The click path follows with setrecord, but
     * external callers leave checkedrecords as it was. The mark shows only outside combined mode.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        PaymentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
