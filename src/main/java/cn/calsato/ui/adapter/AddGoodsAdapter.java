/*
 * Shows a list of products in a RecyclerView, with a check box on each row, and supports two
 * selection modes. In multi-choice mode, the check state of each position lives in the static
 * isSelected map: init rebuilds it with false for every position, and getSelectedList reads it
 * back. In single-choice mode, only the position stored in selected is checked. updateView swaps
 * the product list, resets the flags and redraws, so it must run before rows are bound in
 * multi-choice mode. Row clicks and long presses are forwarded to optional listeners along with
 * the holder and position.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddGoodsAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every instance of this adapter. It is keyed by list position
     * rather than by product, so its entries follow positions, not items.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * false means multi-choice, tracked in isSelected; true means a single choice, tracked in
     * selected.
     */
    private boolean ifsinglechoose = false;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private List<PRODUCTS> products;
    /**
     * -1 means no row is chosen in single-choice mode.
     */
    private int selected = -1;

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_good)
        CheckBox cb_good;
        @BindView(R.id.tv_allchecked)
        TextView tv_allchecked;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;
        @BindView(R.id.tv_colorsize)
        TextView tv_colorsize;
        @BindView(R.id.tv_discount)
        TextView tv_discount;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_retailprice)
        TextView tv_retailprice;
        @BindView(R.id.tv_unit)
        TextView tv_unit;

        GoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int i);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int i);
    }

    public AddGoodsAdapter(Context context) {
        this.context = context;
    }

    public List<PRODUCTS> getProducts() {
        return this.products;
    }

    public void setProducts(List<PRODUCTS> list) {
        // Replaces the list only. isSelected keeps its old entries, so a new position beyond them
        // has no flag until init runs.
        this.products = list;
    }

    public void updateView(List<PRODUCTS> list) {
        this.products = list;
        init();
        notifyDataSetChanged();
    }

    public void init() {
        // Builds a fresh map rather than clearing the old one. For a list of 3 products it ends as
        // {0:false, 1:false, 2:false}. products must be non-null here.
        isSelected = new HashMap();
        for (int i = 0; i < this.products.size(); i++) {
            isSelected.put(Integer.valueOf(i), Boolean.valueOf(false));
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_addgoods, viewGroup, false));
    }

    /**
     * The listeners capture the position given at bind time, so callbacks report that position
     * until the row is bound again.
     */
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View view) {
                if (AddGoodsAdapter.this.mOnItemClickListener != null) {
                    AddGoodsAdapter.this.mOnItemClickListener.onNoDoubleClick(viewHolder, i);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (AddGoodsAdapter.this.mOnItemLongClickListener == null) {
                    return false;
                }
                AddGoodsAdapter.this.mOnItemLongClickListener.onLongClick(viewHolder, i);
                // Returns false even after notifying, so the long press is not marked as consumed.
                return false;
            }
        });
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) viewHolder;
        PRODUCTS products = this.products.get(i);
        goodsViewHolder.cb_good.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In multi-choice mode, the tap toggles this position's flag and rebinds only this
                // row. In single-choice mode it moves the selection, which redraws every row so
                // the previous choice becomes unchecked.
                if (!AddGoodsAdapter.this.ifsinglechoose) {
                    if (AddGoodsAdapter.isSelected.get(Integer.valueOf(i)).booleanValue()) {
                        AddGoodsAdapter.isSelected.put(Integer.valueOf(i), Boolean.valueOf(false));
                        AddGoodsAdapter.this.notifyItemChanged(i);
                        return;
                    }
                    AddGoodsAdapter.isSelected.put(Integer.valueOf(i), Boolean.valueOf(true));
                    AddGoodsAdapter.this.notifyItemChanged(i);
                    return;
                }
                AddGoodsAdapter.this.setSelection(i);
            }
        });
        if (!this.ifsinglechoose) {
            // Unboxing the map value assumes init has created an entry for this position.
            goodsViewHolder.cb_good.setChecked(isSelected.get(Integer.valueOf(i)).booleanValue());
        } else {
            goodsViewHolder.cb_good.setChecked(i == this.selected);
        }
        goodsViewHolder.tv_categoryname.setText(products.getCategory_name());
        goodsViewHolder.tv_productname.setText(products.getProduct_name());
        goodsViewHolder.tv_barcode.setText(products.getBarcode());
        goodsViewHolder.tv_unit.setText(products.getUnit());
        goodsViewHolder.tv_retailprice.setText(products.getPrice());
        // A discount flag of 1 shows "是" and 0 shows "否". Any other value leaves the text the view
        // already had.
        if (products.getDiscount_enabled().intValue() == 1) {
            goodsViewHolder.tv_discount.setText("是");
        } else if (products.getDiscount_enabled().intValue() == 0) {
            goodsViewHolder.tv_discount.setText("否");
        }
        goodsViewHolder.tv_colorsize.setText(products.getCust_props());
    }

    public int getItemCount() {
        // A null product list counts as empty.
        return this.products == null ? 0 : this.products.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Walks every position and collects those flagged true in isSelected; a choice made in
     * single-choice mode is not read here. For flags {0:true, 1:false, 2:true} it returns products
     * 0 and 2, in that order.
     */
    public List<PRODUCTS> getSelectedList() {
        List arrayList = new ArrayList();
        int i = 0;
        while (i < this.products.size()) {
            if (isSelected.get(Integer.valueOf(i)).booleanValue()) {
                arrayList.add(this.products.get(i));
            }
            i++;
        }
        return arrayList;
    }

    /**
     * Redraws all rows, because both the old and the new choice change their check state.
     */
    public void setSelection(int i) {
        this.selected = i;
        notifyDataSetChanged();
    }

    public boolean isIfsinglechoose() {
        return this.ifsinglechoose;
    }

    public void setIfsinglechoose(boolean ifsinglechoose) {
        this.ifsinglechoose = ifsinglechoose;
    }

    public int getSelected() {
        return this.selected;
    }
}
