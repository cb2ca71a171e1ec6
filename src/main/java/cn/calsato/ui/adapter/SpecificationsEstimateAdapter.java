/*
 * Shows a RecyclerView list of products. Each row holds the product's name, its size, its price
 * text and a check box for its clear flag. updateData replaces the list and redraws every row. A
 * click on a row's box flips that product's flag in place, so getList returns the same objects
 * with the edited flags. The list is kept by reference from the caller, not copied.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * 规格估清
 * Products sharing one name, each with a tick for its sold-out (估清) state. Ticking writes the
 * clear flag (1 sold out, 0 on sale) into the product, which the dialog then sends.
 */
public class SpecificationsEstimateAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stays null until updateData is first called; getItemCount reports 0 until then.
     */
    private List<PRODUCTS> list;

    public SpecificationsEstimateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself, so edits made through the check boxes are visible to
     * whoever holds that list.
     */
    public void updateData(List<PRODUCTS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the row
        // still takes the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_specification_estimate, parent, false);
        return new SpecificationsEstimateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SpecificationsEstimateViewHolder viewHolder = (SpecificationsEstimateViewHolder) holder;
        final PRODUCTS product = list.get(position);
        viewHolder.tv_productname.setText(product.getProduct_name());
        viewHolder.tv_size.setText(product.getSize());
        viewHolder.tv_price.setText(NumberUtils.round2half_up(product.getPrice()));
        // A null flag counts as on sale, so the box is ticked only when the flag equals 1.
        viewHolder.cb_estimate.setChecked(product.getClear_flag() != null && product.getClear_flag() == 1);
        // A new listener is set on each bind. It replaces the one left from the row's previous
        // item when the holder is reused.
        viewHolder.cb_estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag: 1 becomes 0, while 0, null or any other value becomes 1. For
                // example, a product goes from null to 1, then to 0.
                product.setClear_flag(product.getClear_flag() != null && product.getClear_flag() == 1 ? 0 : 1);
                // Rebinds the row so the box is redrawn from the updated flag.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * This is a non-static inner holder. Its fields are package-visible so the generated binding
     * class can assign them.
     */
    class SpecificationsEstimateViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_size)
        TextView tv_size;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.cb_estimate)
        CheckBox cb_estimate;

        SpecificationsEstimateViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields from itemView by id. The returned unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
