/*
 * Lists stock change documents in a RecyclerView and keeps one selected row highlighted.
 * updateView swaps in a new list and redraws every row. onBindViewHolder fills each row from its
 * bean and attaches a click listener that first moves the selection and then tells the registered
 * listener. selected is the only state shared between binding and clicks, and setSelection redraws
 * every row so the highlight moves at once.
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
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.net.model.GetStockChangesModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 货流单据列表
 * Stock change documents (goods in, transfers, requests): number, type, date and total quantity.
 * One row is selected; the screens show the selected document's items beside the list.
 */
public class StockChangesAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 until updateView runs; a null passed in later
     * also counts as 0 rows.
     */
    private List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first document is highlighted as soon as a list arrives; updateView does
     * not reset it.
     */
    private int selected = 0;

    public StockChangesAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        this.stockChangesBeans = stockChangesBeans;
        notifyDataSetChanged();
    }

    public List<GetStockChangesModel.DataBean.StockChangesBean> getstockChangesBeans() {
        return stockChangesBeans;
    }

    /**
     * Swaps the list without notifying, so rows stay stale until the caller triggers a redraw.
     */
    public void setShoppingcarts(List<GetStockChangesModel.DataBean.StockChangesBean> stockChangesBeans) {
        this.stockChangesBeans = stockChangesBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stockchanges, parent, false);
        return new StockChangesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // A fresh listener is set on every bind, so the position it captured is always the one
        // this row was last bound at.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection moves before the outside listener runs, so that listener sees the
                // new value through getSelected.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        StockChangesViewHolder viewHolder = (StockChangesViewHolder) holder;
        GetStockChangesModel.DataBean.StockChangesBean stockChangesBean = stockChangesBeans.get(position);
        // Row numbers are 1-based: position 0 shows "1".
        viewHolder.tv_number.setText("" + (position + 1));
        viewHolder.tv_stockchangeno.setText(stockChangesBean.getStock_change_no());
        // The document type code is turned into its label through the cargotypemap lookup.
        viewHolder.tv_type.setText(DictionaryConstants.cargotypemap.get(stockChangesBean.getStock_change_type()));
        viewHolder.tv_transdate.setText(stockChangesBean.getTrans_date());
        viewHolder.tv_totalqty.setText(NumberUtils.formatTotalqty(stockChangesBean.getTotal_qty()));
        // Exactly the row whose position equals selected is highlighted; with selected past the
        // end of the list none is.
        holder.itemView.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        return stockChangesBeans == null ? 0 : stockChangesBeans.size();
    }

    public void setSelection(int position) {
        this.selected = position;
        // Redraws every row, because both the old and the new highlighted row must change.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class StockChangesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_stockchangeno)
        TextView tv_stockchangeno;
        @BindView(R.id.tv_type)
        TextView tv_type;
        @BindView(R.id.tv_transdate)
        TextView tv_transdate;
        @BindView(R.id.tv_totalqty)
        TextView tv_totalqty;

        StockChangesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
