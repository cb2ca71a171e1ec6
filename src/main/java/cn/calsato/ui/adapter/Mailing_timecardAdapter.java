/*
 * Lists products to deposit, each with a checkbox and a count. Their state is held in two parallel
 * structures keyed by position, isSelected and mailingnumbers. updateView resets both, and init
 * fills them so every row has a state before binding. A bind reads that state, and the checkbox
 * and the minus/plus buttons change it and redraw their row. getSelectedList and
 * getMailingnumberslist walk the rows in the same order, so their results line up index by index.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 寄存
 * Products the customer leaves in deposit, each with the number deposited (at least 1, changed
 * with the minus and plus buttons). Checkbox state is kept per position in isSelected.
 */
public class Mailing_timecardAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty so that getItemCount is 0 before the first updateView.
     */
    private List<PRODUCTS> products = new ArrayList<>();
    /**
     * Deposited number per position, in step with products.
     */
    private List<Integer> mailingnumbers = new ArrayList<>();
    /**
     * Public and keyed by position; every position needs an entry before binding or selection
     * queries, because reading a missing key gives null and unboxing it throws.
     */
    public HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public Mailing_timecardAdapter(Context context) {
        this.context = context;
    }

    public List<PRODUCTS> getproducts() {
        return products;
    }

    public void updateView(List<PRODUCTS> products) {
        this.products = products;
        // Fresh state for each new list, so checks and counts never carry over to another list's
        // positions.
        mailingnumbers = new ArrayList<>();
        isSelected = new HashMap<>();
        init();
        notifyDataSetChanged();
    }

    /**
     * Covers rows added to getproducts(): they start unchecked with a number of 1; existing rows
     * keep their state.
     */
    public void init() {
        for (int i = 0; i < products.size(); i++) {
            // Uses containsKey rather than overwriting, so a repeated call keeps the checks
            // already made; for example, with 2 rows checked and one row appended, only key 2 is
            // added, as false.
            if (!isSelected.containsKey(i)) {
                isSelected.put(i, false);
            }
            if (i >= mailingnumbers.size()) {
                mailingnumbers.add(1);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mailing_timecard, parent, false);
        return new Mailing_timecardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        final Mailing_timecardViewHolder holder = (Mailing_timecardViewHolder) viewHolder;
        PRODUCTS product = products.get(position);
        // The flag is flipped in isSelected and the row is rebound, so the box always shows the
        // stored state rather than the checkbox's own toggle.
        holder.cb_mailing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelected.put(position, !isSelected.get(position));
                notifyItemChanged(position);
            }
        });
        holder.cb_mailing.setChecked(isSelected.get(position));
        holder.tv_name.setText(product.getProduct_name());
        holder.tv_barcode.setText(product.getBarcode());
        holder.tv_unit.setText(product.getUnit());
        holder.tv_price.setText(product.getPrice());
        holder.tv_mailingnumbers.setText(String.valueOf(mailingnumbers.get(position)));
        holder.b_minus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Minus stops at 1: when the row shows 1, a click does nothing.
                if (mailingnumbers.get(position) > 1) {
                    mailingnumbers.set(position, mailingnumbers.get(position) - 1);
                    notifyItemChanged(position);
                }
            }
        });
        holder.b_plus.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Plus has no upper bound here.
                mailingnumbers.set(position, mailingnumbers.get(position) + 1);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    //获取选中的条目数据
    public List<PRODUCTS> getSelectedList() {
        List<PRODUCTS> list = new ArrayList<>();
        // Gives checked rows in display order, or an empty list when none is checked.
        for (int i = 0; i < products.size(); i++) {
            if (isSelected.get(i)) {
                list.add(products.get(i));
            }
        }
        return list;
    }

    /**
     * The deposited numbers of the checked rows, in the order of getSelectedList().
     */
    public List<Integer> getMailingnumberslist() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if (isSelected.get(i)) {
                list.add(mailingnumbers.get(i));
            }
        }
        return list;
    }

    class Mailing_timecardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_mailing)
        CheckBox cb_mailing;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.b_minus)
        Button b_minus;
        @BindView(R.id.tv_mailingnumbers)
        TextView tv_mailingnumbers;
        @BindView(R.id.b_plus)
        Button b_plus;

        Mailing_timecardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
