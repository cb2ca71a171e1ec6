/*
 * Binds each PRODUCTS entry to a row with name, size and price, and keeps one selected index that
 * drives the rows' selected state. A tap calls setSelection; callers read getSelected and index
 * getList with it. updateData resets the index, so a caller indexing getList with it must check
 * for -1 first.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

/**
 * 选择规格
 * Products sharing one name, one row per specification with its size and price; a sold-out
 * (估清) one is marked. Nothing is chosen (-1) until a row is tapped.
 */
public class SpecificationsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PRODUCTS> list;
    /**
     * Index into list, or -1 for none; -1 matches no position, so no row shows selected.
     */
    private int selected = -1;

    public SpecificationsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<PRODUCTS> list) {
        this.list = list;
        // Reset because the old index could point at another product, or past the end, of the new
        // list.
        selected = -1;
        notifyDataSetChanged();
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_specification, parent, false);
        return new SpecificationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new listener each bind, capturing this row's position.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
            }
        });
        SpecificationsViewHolder specificationsViewHolder = (SpecificationsViewHolder) holder;
        PRODUCTS product = list.get(position);
        specificationsViewHolder.tv_productname.setText(product.getProduct_name());
        specificationsViewHolder.tv_size.setText(product.getSize());
        specificationsViewHolder.tv_price.setText(NumberUtils.round2half_up(product.getPrice()));
        // clear_flag may be null, so it is checked before the comparison unboxes it: null or 0
        // hides the marker, 1 shows it.
        specificationsViewHolder.iv_estimated.setVisibility(product.getClear_flag() != null && product.getClear_flag() == 1 ? View.VISIBLE : View.GONE);
        // Only the row whose position equals selected is marked.
        holder.itemView.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Redraws every row, so both the old and the new selection repaint.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    class SpecificationsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_size)
        TextView tv_size;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.iv_estimated)
        ImageView iv_estimated;

        SpecificationsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
