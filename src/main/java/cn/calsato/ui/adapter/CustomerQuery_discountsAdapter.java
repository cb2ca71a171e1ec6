/*
 * Lists discount rates with a customer count on each row, plus a leading row at position 0 for all
 * discounts. Row n > 0 shows list.get(n - 1). Counts are cached per position in
 * customerquantitylist: setCustomerquantity stores a count, and a bind reads it back before asking
 * CUSTOMERSDBUtils for one. A row tap first marks that row selected and rebinds everything, then
 * calls the click listener. The selected row is drawn with white text and the others with black.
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
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class CustomerQuery_discountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * One slot per row, including the "all" row. That gives list.size() + 1 slots, and the initial
     * length of 1 matches the single row shown for a null list.
     */
    private String[] customerquantitylist = new String[1];
    private List<CUSTOMERS> list;
    private Context context;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selected = -1;

    public CustomerQuery_discountsAdapter(Context context, List<CUSTOMERS> list){
        this.context=context;
        this.list=list;
        if(list!=null){
            this.customerquantitylist = new String[list.size()+1];
        }
    }

    public void updateView(List<CUSTOMERS> list){
        this.list=list;
        // Allocates a fresh, empty cache, so every row's count is fetched again on the next bind.
        // Unlike the constructor, this does not accept a null list.
        this.customerquantitylist = new String[list.size()+1];
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customerquery_discounts,parent,false);
        return new CustomerQuery_discountsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //一般需要增加点击事件
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Selection changes only while a click listener is registered. A tap with no
                // listener leaves the highlight where it was.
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
        final CustomerQuery_discountsViewHolder mholder= (CustomerQuery_discountsViewHolder) holder;
        // Both branches set the selected state and the text colors, because a recycled view may
        // still carry the other row's colors.
        if(selected == position) {
            holder.itemView.setSelected(true);//当前选中的item，文字设为白色
            mholder.tv_customerquantity.setTextColor(context.getResources().getColor(R.color.white_background));
            mholder.tv_discounts.setTextColor(context.getResources().getColor(R.color.white_background));
        }else{
            holder.itemView.setSelected(false);//其它item为未选中状态，文字设为黑色
            mholder.tv_customerquantity.setTextColor(context.getResources().getColor(R.color.black));
            mholder.tv_discounts.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Data rows are offset by one. Position 1 shows list.get(0), position 2 shows list.get(1),
        // and so on.
        if(position>0){
            CUSTOMERS customers=list.get(position-1);

            mholder.tv_discounts.setText(customers.getDiscount_rate()+"%");//折扣

            // A non-empty cached count is shown directly. An empty or null one is looked up
            // through CUSTOMERSDBUtils, which receives the target TextView, this adapter and the
            // position.
            if(!TextUtils.isEmpty(customerquantitylist[position])){
                mholder.tv_customerquantity.setText(customerquantitylist[position]);
            }else{
                //获取会员数量
                CUSTOMERSDBUtils.getInstance().getCustomerQuantity(customers,mholder.tv_customerquantity, this,position);
            }
        }else if(position==0){
            // Position 0 shows the all-discounts label, and its count is requested over the whole
            // list.
            mholder.tv_discounts.setText(R.string.customerquery_alldiscounts);//折扣
            if(!TextUtils.isEmpty(customerquantitylist[position])){
                mholder.tv_customerquantity.setText(customerquantitylist[position]);
            }else{
                //获取会员总数
                CUSTOMERSDBUtils.getInstance().getCustomerQuantityAll(list,mholder.tv_customerquantity, this,position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the data size for the leading "all" row, so a null list still shows
        // one row.
        return list == null ? 1 : list.size()+1;
    }

    class CustomerQuery_discountsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_discounts)
        TextView tv_discounts;
        @BindView(R.id.tv_customerquantity)
        TextView tv_customerquantity;

        CustomerQuery_discountsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public List<CUSTOMERS> getList() {
        return list;
    }

    public void setList(List<CUSTOMERS> list) {
        // Unlike updateView, this leaves the count cache and the displayed rows as they are.
        this.list = list;
    }

    private CustomerQuery_discountsAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder , int position);
    }

    private CustomerQuery_discountsAdapter.OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder , int position);
    }

    public void setOnItemClickListener(CustomerQuery_discountsAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(CustomerQuery_discountsAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Rebinds every row, so the previously selected row loses its highlight and the new one gains
     * it.
     */
    public void setSelection(int pos){
        this.selected=pos;
        this.notifyDataSetChanged();
    }

    public int getSelected(){
        return this.selected;
    }

    /**
     * The position indexes the cache sized list.size() + 1. This does not notify, so the stored
     * value is shown on that row's next bind.
     */
    public void setCustomerquantity(String quantity,int position){
        this.customerquantitylist[position]=quantity;
    }

}
