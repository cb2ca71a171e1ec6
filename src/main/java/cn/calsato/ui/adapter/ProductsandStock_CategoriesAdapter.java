/*
 * Lists product categories behind a leading all-categories row, highlights one chosen row and
 * shows a stock figure for each. Row 0 stands for all categories and row n for list item n-1, so
 * every count and index is offset by one. Stock text is cached per position in stocklist; an empty
 * slot makes onBindViewHolder ask PRODUCTSDBUtils for the figure, and setStock fills a slot.
 * Replacing the list through the constructor, updateView or setList resizes and empties that
 * cache.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.db.PRODUCTSDBUtils;
import cn.calsato.entity.PRODUCTS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class ProductsandStock_CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<PRODUCTS> list;
    /**
     * Indexed by adapter position, so it needs list.size()+1 slots. It is resized whenever the list
     * is set; a single slot covers just the "all" row.
     */
    private String[] stocklist = new String[1];
    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private int selected = -1;
    /**
     * Passed unchanged to each stock query; only updateView sets it, so it stays 0 otherwise.
     */
    private int type;

    public ProductsandStock_CategoriesAdapter(Context context,List<PRODUCTS> list){
        this.context = context;
        this.list = list;
        this.stocklist = new String[list != null ? list.size()+1 : 1];
    }

    public void updateView(List<PRODUCTS> list,int type){
        this.list = list;
        // Calls list.size() directly, so unlike the constructor and setList it needs a non-null
        // list; the fresh array forces stock to be queried again under the new type.
        this.stocklist = new String[list.size()+1];
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_productsandstock_categories, parent, false);
        ProductsandStock_CategoriesViewHolder holder = new ProductsandStock_CategoriesViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        //条目点击
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    // Selection changes only when an item click listener is set; setSelection
                    // redraws every row so the old highlight clears.
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(viewHolder, position);
                }
            }
        });
        //条目长按
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(viewHolder, position);
                }
                return false;
            }
        });
        ProductsandStock_CategoriesViewHolder holder = (ProductsandStock_CategoriesViewHolder) viewHolder;
        // Colors are set in both branches because a recycled holder may still carry the other
        // state.
        if (selected == position) {// 判断position和之前选中的是否一致  ，是设置为特殊背景
            viewHolder.itemView.setSelected(true);
            holder.tv_categoryname.setTextColor(context.getResources().getColor(R.color.white_background));
            holder.tv_stockquantity.setTextColor(context.getResources().getColor(R.color.white_background));
        } else {
            viewHolder.itemView.setSelected(false);
            holder.tv_categoryname.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_stockquantity.setTextColor(context.getResources().getColor(R.color.black));
        }
        if(position > 0){
             // With four categories there are five rows, and row 3 shows list.get(2) together with
             // stocklist[3].
             final PRODUCTS products = list.get(position-1);
             holder.tv_categoryname.setText(products.getCategory_name());
             if(!TextUtils.isEmpty(stocklist[position])){
                 holder.tv_stockquantity.setText(stocklist[position]);
             }else{
                 // On a cache miss the category id, the row's TextView, this adapter, the position
                 // and type go to the stock lookup; no text is set here.
                 PRODUCTSDBUtils.getInstance().getStock(products.getCategory_id(), holder.tv_stockquantity,this,position,type);
             }
        }else if(position == 0){
            holder.tv_categoryname.setText(R.string.all_catogories);
             if(!TextUtils.isEmpty(stocklist[position])){
                 holder.tv_stockquantity.setText(stocklist[position]);
             }else{
                 // The all row passes the whole list, which is null when getItemCount reported the
                 // single fallback row.
                 PRODUCTSDBUtils.getInstance().getStockAll(list, holder.tv_stockquantity, this,position,type);
            }
        }

    }

    @Override
    public int getItemCount() {
        // There is always at least one row, so the all row appears even for a null list.
        return list!=null?list.size()+1:1;
    }

    public List<PRODUCTS> getList() {
        return list;
    }

    public void setList(List<PRODUCTS> list) {
        this.list = list;
        this.stocklist = new String[list != null ? list.size()+1 : 1];
    }

    class ProductsandStock_CategoriesViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;
        @BindView(R.id.tv_stockquantity)
        TextView tv_stockquantity;
        ProductsandStock_CategoriesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * 条目点击事件的接口。
     */
    private ProductsandStock_CategoriesAdapter.OnItemClickListener mOnItemClickListener;

    public  interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /***
     * 设置条目点击的接口方法
     * @param listener
     */
    public void setOnItemClickListener(ProductsandStock_CategoriesAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 条目长按事件的接口。
     */
    private ProductsandStock_CategoriesAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public  interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /***
     * 设置条目长按的接口方法
     * @param listener
     */
    public void setOnItemLongClickListener(ProductsandStock_CategoriesAdapter.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    //选择选中项
    public void setSelection(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
    //获得选中项
    public int getSelected() {
        return selected;
    }

    /**
     * Writes into the cache read by onBindViewHolder; position must be below list size plus one,
     * and nothing is redrawn here.
     */
    public void setStock(String stock, int position){
        stocklist[position] = stock;
    }
}
