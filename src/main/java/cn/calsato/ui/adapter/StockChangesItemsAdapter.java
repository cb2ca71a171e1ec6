/*
 * Shows the items of one stock change record in a RecyclerView, one row per item with its running
 * number, category, name, barcode, unit, book quantity and quantity. A record is swapped in
 * through updateView, which redraws, or setShoppingcarts, which does not, and every bind reads its
 * row by position from that record's item list. When the record's status is 1 the rows are
 * read-only. Otherwise tapping the quantity opens an edit popup that gets the item, this adapter
 * and the product's scale flag from the local product database, and the delete control removes the
 * item and redraws. Row taps and long presses are passed to listeners set from outside, and
 * setSelection marks one row.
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
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.widget.popupwindow.EditquantityStockChangeItemsPopupWindow;

import java.util.List;

public class StockChangesItemsAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty record so that getItemCount works before any data is loaded; getItemCount
     * treats a null item list as zero rows.
     */
    private GetStockChangesModel.DataBean.StockChangesBean stockChangesBean = new GetStockChangesModel.DataBean.StockChangesBean();// 数据源
    private Context context;

    public StockChangesItemsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole record and rebinds every row, which also refreshes the position each
     * row's listeners captured.
     */
    public void updateView(GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {
        this.stockChangesBean = stockChangesBean;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the item list of the current record, the same list that rows read from by position
     * and that the delete control removes from.
     */
    public List<GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean> getstockChangeItemsBeans() {
        return stockChangesBean.getStock_change_items();
    }

    /**
     * Sets the record without notifying, so the rows on screen stay as they were until the caller
     * triggers a refresh.
     */
    public void setShoppingcarts(GetStockChangesModel.DataBean.StockChangesBean stockChangesBean) {
        this.stockChangesBean = stockChangesBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        StockChangesItemsAdapter.StockChangesItemsViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.item_stockchangeitems, viewGroup, false);
        holder = new StockChangesItemsAdapter.StockChangesItemsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Each listener captures the position from this bind; it stays right only because deletes
        // and updates redraw every row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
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
                // Returning false leaves the long press unconsumed, so the tap listener can still
                // fire when the finger lifts.
                return false;
            }
        });

        StockChangesItemsAdapter.StockChangesItemsViewHolder viewholder = (StockChangesItemsAdapter.StockChangesItemsViewHolder) holder;
        final GetStockChangesModel.DataBean.StockChangesBean.StockChangeItemsBean stockChangeItemsBean = stockChangesBean.getStock_change_items().get(position);
        // selected is -1 when no row is marked, so no row matches.
        if (selected == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // Numbers are 1-based: the item at position 0 shows "1".
        viewholder.tv_number.setText(position + 1 + "");
        viewholder.tv_category.setText(stockChangeItemsBean.getCategory_name());
        viewholder.tv_name.setText(stockChangeItemsBean.getProduct_name());
        viewholder.tv_barcode.setText(stockChangeItemsBean.getBarcode());
        viewholder.tv_unit.setText(stockChangeItemsBean.getUnit());
        viewholder.tv_currentstock.setText(NumberUtils.formatTotalqty(Double.valueOf(stockChangeItemsBean.getBook_qty())) + "");

        // For status 1 the row is read-only. Listeners are cleared explicitly because a recycled
        // holder may still carry the click handlers from an earlier editable bind.
        if (stockChangesBean.getStatus() == 1) {
            viewholder.tv_quantity.setBackground(null);
            viewholder.tv_delete.setVisibility(View.INVISIBLE);
            viewholder.tv_quantity.setOnClickListener(null);
            viewholder.tv_delete.setOnClickListener(null);
        } else {
            viewholder.tv_quantity.setBackgroundResource(R.drawable.drawable_selector_button_bg_function_input);
            viewholder.tv_delete.setVisibility(View.VISIBLE);
            PRODUCTS product = PRODUCTSDBUtils.getInstance().getProductbyproduct_id(stockChangeItemsBean.getProduct_id() + "");
            // A product missing from the local database falls back to scale flag 0.
            final int scale_flag = product != null ? product.getScale_flag() : 0;
            viewholder.tv_quantity.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    EditquantityStockChangeItemsPopupWindow popupWindow = new EditquantityStockChangeItemsPopupWindow(context, stockChangeItemsBean, StockChangesItemsAdapter.this, scale_flag);
                    popupWindow.showPopupWindow();
                }
            });
            viewholder.tv_delete.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Removes by the captured position, then redraws all rows. After deleting
                    // position 1 of 4, the old position 2 becomes 1, and only a full rebind
                    // renumbers it and updates its listeners.
                    stockChangesBean.getStock_change_items().remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        // The quantity text is set after both branches, so read-only and editable rows show it the
        // same way.
        viewholder.tv_quantity.setText(NumberUtils.formatTotalqty(Double.valueOf(stockChangeItemsBean.getQty())) + "");

    }

    @Override
    public int getItemCount() {
        return stockChangesBean.getStock_change_items() == null ? 0 : stockChangesBean.getStock_change_items().size();
    }

    class StockChangesItemsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;//编号
        @BindView(R.id.tv_category)
        TextView tv_category;//商品品类
        @BindView(R.id.tv_name)
        TextView tv_name;//商品名称
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;//商品条形码
        @BindView(R.id.tv_unit)
        TextView tv_unit;//单位
        @BindView(R.id.tv_currentstock)
        TextView tv_currentstock;//当前库存
        @BindView(R.id.tv_quantity)
        TextView tv_quantity;//数量
        @BindView(R.id.tv_delete)
        TextView tv_delete;//删除

        public StockChangesItemsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 内部接口，用于为Item定义监听器
    public interface OnItemClickListener {
        /**
         * 用于在Activity或Fragment中实现响应点击事件
         *
         * @param holder   点击事件所对应的ViewHolder
         * @param position 在数据项集合中的位置
         */
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * 用于在Activity或Fragment中实现响应长按事件
         *
         * @param holder   点击事件所对应的ViewHolder
         * @param position 在数据项集合中的位置
         */
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    // 提供方法，在Activity或Fragment等外部类中为Adapter设定监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // 提供方法，在Activity或Fragment等外部类中为Adapter设定监听器
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * -1 means no row is marked. setSelection redraws all rows so that both the old and the new
     * row update.
     */
    private int selected = -1;

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return this.selected;
    }
}
