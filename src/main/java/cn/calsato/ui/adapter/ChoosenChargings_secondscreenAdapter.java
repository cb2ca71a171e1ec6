/*
 * Lists chosen add-on entries for a second screen, each as its name with the quantity in
 * full-width parentheses and a two-decimal subtotal, using its own row layout. It works like
 * ChoosenChargingsAdapter but applies no mode-dependent text size, so text keeps the layout's
 * size. setSelected switches every row's text between white and black, and updateView or setList
 * supplies the caller's list.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class ChoosenChargings_secondscreenAdapter extends RecyclerView.Adapter {
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Shared by all rows: true paints every row's text white, false paints it black.
     */
    private boolean ifselected = false;
    private Context context;
    private List<SHOPPINGCARTS> list;

    public ChoosenChargings_secondscreenAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself and redraws; a null list shows zero rows.
     */
    public void updateView(List<SHOPPINGCARTS> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choosenchargings_secondscreen, parent, false);
        return new ChargingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ChargingsViewHolder chargingsHolder = (ChargingsViewHolder) holder;

        // The position comes from RecyclerView and stays below getItemCount, so get does not run
        // past the list.
        SHOPPINGCARTS shoppingcarts = list.get(position);
        chargingsHolder.tv_nameandquantity.setText(shoppingcarts.getProduct_name() + "（" + NumberUtils.formatTotalqty(shoppingcarts.getQty()) + "）");
        chargingsHolder.tv_subtotal.setText(NumberUtils.round2half_up(shoppingcarts.getSubtotal()));

        // Each bind sets one of the two colors, so recycled rows follow the current flag.
        if (ifselected) {
            chargingsHolder.tv_nameandquantity.setTextColor(context.getResources().getColor(R.color.white_background));
            chargingsHolder.tv_subtotal.setTextColor(context.getResources().getColor(R.color.white_background));
        } else {
            chargingsHolder.tv_nameandquantity.setTextColor(context.getResources().getColor(R.color.black));
            chargingsHolder.tv_subtotal.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<SHOPPINGCARTS> getList() {
        return list;
    }

    /**
     * No refresh here; rows change only on the next notify.
     */
    public void setList(List<SHOPPINGCARTS> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }


    /**
     * Forces every row to rebind so the new color takes effect.
     */
    public void setSelected(boolean ifselected) {
        this.ifselected = ifselected;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    class ChargingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_nameandquantity)
        TextView tv_nameandquantity;
        @BindView(R.id.tv_subtotal)
        TextView tv_subtotal;


        /**
         * ButterKnife fills both fields here, before any bind reads them.
         */
        ChargingsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
