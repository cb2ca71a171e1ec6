/*
 * Shows a list of sale order items as RecyclerView rows, each with a one-based row number, product
 * image, name, barcode, price, discount, selling price, quantity and subtotal. A caller hands in
 * the list through updateView, which stores it and redraws, or through setShoppingcarts, which
 * only stores it. onBindViewHolder then reads the item at each position and fills the holder's
 * bound views. A short tap records the row's position as the selected index, and a long press is
 * passed to the registered long-click listener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.ImageUrlConstants;
import cn.calsato.entity.SALEORDERITEMS;
import cn.calsato.utils.GlideUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class Takeoutfooditems_selforder_chargingsandflavorsAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private List<SALEORDERITEMS> saleorderitems;
    /**
     * Position of the last tapped row; -1 means no row has been tapped yet.
     */
    private int selected=-1;

    public Takeoutfooditems_selforder_chargingsandflavorsAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<SALEORDERITEMS> saleorderitems){
        this.saleorderitems=saleorderitems;
        notifyDataSetChanged();
    }


    public List<SALEORDERITEMS> getsaleorderitems() {
        return saleorderitems;
    }

    /**
     * Unlike updateView, this does not notify the RecyclerView, so rows keep showing the old data
     * until a later notify or rebind.
     */
    public void setShoppingcarts(List<SALEORDERITEMS> saleorderitems) {
        this.saleorderitems = saleorderitems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_takeoutfooditem_chargingsandflavors, parent, false);
        return new ShopCartViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Taps go through NoDoubleClickListener and only update the selected index; the position
        // used is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false whether or not a listener is set, so the long press is never
                // reported as consumed.
                if(mOnItemLongClickListener!=null)
                    mOnItemLongClickListener.onLongClick(holder,position);
                return false;
            }
        });

        ShopCartViewHolder shopCartViewHolder= (ShopCartViewHolder) holder;
        // The list must be non-null here; getItemCount returns 0 for a null list, so no row is
        // bound until a list has been set.
        SALEORDERITEMS saleOrderItemModel = saleorderitems.get(position);

        // Row numbers are one-based: position 0 shows "1" and position 4 shows "5".
        shopCartViewHolder.tv_number.setText((position+1)+"");
        // The product id is turned into an image URL and a fixed image processing query is
        // appended; the current time in milliseconds is passed along as a string.
        GlideUtils.loadImage(context, ImageUrlConstants.getProductImageUrl(saleOrderItemModel.getProduct_id()+"")+"?x-oss-process=style/sm-150x150",
                shopCartViewHolder.iv_product,System.currentTimeMillis()+"");
        shopCartViewHolder.tv_product_saleorderitem.setText("  "+saleOrderItemModel.getProduct_name());
        shopCartViewHolder.tv_barcode_saleorderitem.setText(saleOrderItemModel.getBarcode());
        // Price, selling price and subtotal each go through NumberUtils.round2half_up before
        // display, while the discount below is shown as its raw value followed by a percent sign.
        shopCartViewHolder.tv_price_saleorderitem.setText(NumberUtils.round2half_up(saleOrderItemModel.getPrice())+"");
        shopCartViewHolder.tv_discount_saleorderitem.setText(saleOrderItemModel.getDiscount()+"%");

        shopCartViewHolder.tv_sellingprice_saleorderitem.setText(NumberUtils.round2half_up(saleOrderItemModel.getSale_price())+"");
        shopCartViewHolder.tv_quantity_saleorderitem.setText(NumberUtils.formatTotalqty(Double.valueOf(saleOrderItemModel.getQty()))+"");
        shopCartViewHolder.tv_subtotal_saleorderitem.setText(NumberUtils.round2half_up(saleOrderItemModel.getSubtotal_price())+"");

    }


    @Override
    public int getItemCount() {
        return saleorderitems == null ? 0 : saleorderitems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener ;
    }

    /**
     * Any change of the selection redraws every row through notifyDataSetChanged.
     */
    public void setSelection(int position){
        this.selected=position;
        notifyDataSetChanged();
    }

    public int getSelected(){
        return  selected;
    }


    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

     /**
      * Holder whose view fields ButterKnife fills in its constructor from the inflated row layout.
      */
     class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
         @BindView(R.id.iv_product)
         ImageView iv_product;
         @BindView(R.id.tv_product_saleorderitem)
         TextView tv_product_saleorderitem;
        @BindView(R.id.tv_barcode_saleorderitem)
        TextView tv_barcode_saleorderitem;
        @BindView(R.id.tv_price_saleorderitem)
        TextView tv_price_saleorderitem;
        @BindView(R.id.tv_discount_saleorderitem)
        TextView tv_discount_saleorderitem;
        @BindView(R.id.tv_sellingprice_saleorderitem)
        TextView tv_sellingprice_saleorderitem;
        @BindView(R.id.tv_quantity_saleorderitem)
        TextView tv_quantity_saleorderitem;
        @BindView(R.id.tv_subtotal_saleorderitem)
        TextView tv_subtotal_saleorderitem;
        @BindView(R.id.iv_yesorno)
        ImageView iv_yesorno;



        public ShopCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
