/*
 * Lists stock records one per row, showing a 1-based row number, outlet, product name, barcode,
 * unit and quantity, and highlights one selected row. A row tap moves the selection, refreshes
 * every row and then calls the click listener, but only when one is set. Long presses go to a
 * separate listener. updateView replaces the records and refreshes, while setDataBeans replaces
 * them without a refresh.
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
import cn.calsato.net.model.GetStockByBarcodeModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class GetStockByBarcodeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetStockByBarcodeModel.DataBean> dataBeans;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * -1 means no row is selected, so nothing is highlighted until the first tap or a call to
     * setSelection.
     */
    private int selected=-1;

    public GetStockByBarcodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference. Null is allowed and shows zero rows.
     */
    public void updateView(List<GetStockByBarcodeModel.DataBean> dataBeans){
        this.dataBeans=dataBeans;
        notifyDataSetChanged();
    }

    public List<GetStockByBarcodeModel.DataBean> getDataBeans() {
        return dataBeans;
    }

    /**
     * Does not notify, so rows show the new data only after a later refresh.
     */
    public void setDataBeans(List<GetStockByBarcodeModel.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_getstockbybarcode,parent,false);
        GetStockByBarcodeViewHolder getStockByBarcodeViewHolder=new GetStockByBarcodeViewHolder(view);
        return getStockByBarcodeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The selection moves only when a listener is set, so with none a tap has no effect.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(mOnItemClickListener!=null){
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder,position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener!=null){
                    mOnItemLongClickListener.onLongClick(holder,position);
                }
                return false;
            }
        });
        GetStockByBarcodeViewHolder getStockByBarcodeViewHolder=(GetStockByBarcodeViewHolder)holder;
        GetStockByBarcodeModel.DataBean getStockByBarcode=dataBeans.get(position);
        // Both branches run on every bind, so a recycled row never keeps an earlier highlight.
        if(selected==position){
            holder.itemView.setSelected(true);
        }else {
            holder.itemView.setSelected(false);
        }

        // Row numbers start at 1, so position 0 shows "1". Joining with "" turns the int into
        // text, while setText with a bare int would be read as a resource id.
        getStockByBarcodeViewHolder.tv_number.setText(""+(position+1));
        getStockByBarcodeViewHolder.tv_shop.setText(getStockByBarcode.getOutlet_name());
        getStockByBarcodeViewHolder.tv_productname.setText(getStockByBarcode.getProduct_name());
        getStockByBarcodeViewHolder.tv_barcode.setText(getStockByBarcode.getBarcode());
        getStockByBarcodeViewHolder.tv_unit.setText(getStockByBarcode.getUnit());
        // The same "" join turns the quantity into text before display.
        getStockByBarcodeViewHolder.tv_stock.setText(""+getStockByBarcode.getStock_qty());
    }


    @Override
    public int getItemCount() {
        return dataBeans==null?0:dataBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
    /**
     * Accepts any value, including -1. A position that matches no row leaves every row unselected.
     */
    public void setSelection(int position){
        selected=position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public interface OnItemClickListener{
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }
    public interface OnItemLongClickListener{
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }



    /**
     * ButterKnife.bind fills the six text views by id from the inflated row.
     */
    class GetStockByBarcodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_shop)
        TextView tv_shop;
        @BindView(R.id.tv_productname)
        TextView tv_productname;
        @BindView(R.id.tv_barcode)
        TextView tv_barcode;
        @BindView(R.id.tv_unit)
        TextView tv_unit;
        @BindView(R.id.tv_stock)
        TextView tv_stock;

        public GetStockByBarcodeViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
