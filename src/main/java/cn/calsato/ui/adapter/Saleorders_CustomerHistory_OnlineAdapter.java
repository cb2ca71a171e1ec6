/*
 * Lists sale orders taken from GetSaleOrdersModel response items, using the same row layout and
 * five fields as the local history adapter. onCreateViewHolder inflates a row and binds its
 * TextViews through SaleordersViewHolder. onBindViewHolder copies date, number, amount, payment
 * text and cashier from the item into those views. It also wires click and long-click handlers to
 * the listeners set from outside. A click first stores the position through setSelection, which
 * redraws the whole list, and then calls the listener.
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
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

//云端顾客历史销售订单列表

public class Saleorders_CustomerHistory_OnlineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last clicked position, starting at 0; it changes only through setSelection and is read back
     * through getSelected.
     */
    private int selected = 0;
    private Context context;
    private List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list;

    public interface OnItemClickListener {//定义接口回调itemclick事件
        public void onNoDoubleClick(RecyclerView.ViewHolder holder,int position);
    }

    public interface OnItemLongClickListener {//定义接口回调itemlongclick事件
        public void onLongClick(RecyclerView.ViewHolder holder,int position);
    }

    private OnItemClickListener mOnItemClickListener;//声明接口引用变量
    private OnItemLongClickListener mOnItemLongClickListener;//声明接口引用变量

    /**
     * The list reference is stored as given; null is allowed and gives zero rows.
     */
    public Saleorders_CustomerHistory_OnlineAdapter(Context context, List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in a new list and redraws all rows; setList swaps without redrawing.
     */
    public void updateView(List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> data){
        this.list=data;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_saleorder_salehistory_customerhistory, parent, false);
        SaleordersViewHolder holder = new SaleordersViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rebinding replaces both handlers, so the captured position always matches this holder's
        // latest bind.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(mOnItemClickListener!=null){//通过setOnItemClickListener()方法设置非空时会调用接口中的onNoDoubleClick()方法
                    // The selection is saved and the list redrawn before the listener runs, so
                    // getSelected already returns this position inside the callback.
                    setSelection(position);//设置选中位置
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener!=null){//通过setOnItemLongClickListener()方法设置非空时会调用接口中的onLongClick()方法
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // False means the long press is not consumed and further handling of the touch can
                // proceed.
                return false;
            }
        });
        // Safe cast, since onCreateViewHolder creates only SaleordersViewHolder instances.
        SaleordersViewHolder sholder = (SaleordersViewHolder) holder;
        GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean sal = list.get(position);

        sholder.tv_saledate.setText(sal.getSale_date());
        sholder.tv_number.setText(sal.getSale_order_no());
        // Appending "" turns the amount into a String, so the CharSequence overload of setText is
        // used.
        sholder.tv_amount.setText(sal.getTotal_amount()+"");
        // Payment text is looked up in DictionaryConstants.payment by the item's payment value.
        sholder.tv_payment.setText(DictionaryConstants.payment.get(sal.getPayment()));
        sholder.tv_cashier.setText(sal.getUsername());

    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set.
        return list == null ? 0 : list.size();
    }

    public List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> getList() {
        return list;
    }

    /**
     * No redraw here; callers must notify the adapter themselves for the change to show.
     */
    public void setList(List<GetSaleOrdersModel.DataBean.SaleOrderListBean.ListBean> list) {
        this.list = list;
    }




    /**
     * One order row; its five fields are filled by ButterKnife.bind when the holder is created.
     */
    class SaleordersViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_amount)
        TextView tv_amount;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.tv_cashier)
        TextView tv_cashier;
        @BindView(R.id.tv_saledate)
        TextView tv_saledate;

        SaleordersViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Stores the position and rebinds every row.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }


}
