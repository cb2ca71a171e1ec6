/*
 * Lists online-store orders in a RecyclerView, showing a 1-based row number, trade id, status text
 * and total including freight for each order bean. The selection is a single index that starts at
 * row 0 and returns there on every updateView. A click only calls setSelection, which redraws all
 * rows. Binding the selected row is what notifies the outside click listener, so that listener
 * fires on each rebind of the selected row, not just on clicks.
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
import cn.calsato.net.model.GetMicroSaleOrdersModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;

import java.util.List;

public class ShoporderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean> microSaleOrdersBeans;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Starts at 0 so the first row is selected without a click.
     */
    private int selected = 0;

    //构造函数，传入数据
    public ShoporderAdapter(Context context) {
        this.context = context;
    }

    public void updateView(List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean> microSaleOrdersBeans) {
        this.microSaleOrdersBeans = microSaleOrdersBeans;
        selected = 0;
        notifyDataSetChanged();
    }

    public List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean> getmicroSaleOrdersBeans() {
        return microSaleOrdersBeans;
    }

    /**
     * Replaces the list without resetting the selection or notifying the RecyclerView.
     */
    public void setShoppingcarts(List<GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean> microSaleOrdersBeans) {
        this.microSaleOrdersBeans = microSaleOrdersBeans;
    }

    //重写的第一个方法，
    // 该方法用于创建RecyclerView的ViewHolder，
    // 返回的ViewHolder将作为参数传入到onBindViewHolder方法中。
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shoporder, parent, false);
        return new ShopCartViewHolder(view);
    }

    //重写的第二个方法，
    // 该方法用于将数据填充到ViewHolder中，
    // 我们通过RecyclerView.ViewHolder的position参数确定当前的position对应的是哪个数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        //这里是设置监听，需要监听的是holer.itemView这控件View
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A click does not call the click listener directly. It reselects the row, and the
                // rebind of the selected row notifies the listener.
                setSelection(position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // The cast holds because onCreateViewHolder only creates ShopCartViewHolder.
        ShopCartViewHolder shopCartViewHolder = (ShopCartViewHolder) holder;

        final GetMicroSaleOrdersModel.DataBean.MicroSaleOrdersBean microSaleOrdersBean = microSaleOrdersBeans.get(position);

        //字体改变
        if (selected == position) {
            holder.itemView.setSelected(true);
            // Because this runs during binding, the listener is called again whenever the selected
            // row rebinds, for example after updateView or any setSelection, even for the same
            // position.
            if (mOnItemClickListener != null) {
                //选中项绑定时通知外部
                mOnItemClickListener.onNoDoubleClick(holder, position);
            }
            shopCartViewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_OrderNumberofOnlineStore.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_Orderstatus.setTextColor(context.getResources().getColor(R.color.white_background));
            shopCartViewHolder.tv_Amountincludingfreight.setTextColor(context.getResources().getColor(R.color.white_background));
        } else {
            holder.itemView.setSelected(false);
            shopCartViewHolder.tv_number.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_OrderNumberofOnlineStore.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_Orderstatus.setTextColor(context.getResources().getColor(R.color.black));
            shopCartViewHolder.tv_Amountincludingfreight.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Row numbers count from 1, so position 0 shows 1.
        shopCartViewHolder.tv_number.setText("" + (position + 1));
        shopCartViewHolder.tv_OrderNumberofOnlineStore.setText(microSaleOrdersBean.getTrade_id());
        // Statuses -1 through 3 map to the cancelled, to be paid, to be shipped, shipped and
        // finished strings. Any other value sets no text here.
        switch (microSaleOrdersBean.getTrade_status()) {
            case -1:
                shopCartViewHolder.tv_Orderstatus.setText(R.string.status_Cancellationoforder);
                break;
            case 0:
                shopCartViewHolder.tv_Orderstatus.setText(R.string.status_Tobepayed);
                break;
            case 1:
                shopCartViewHolder.tv_Orderstatus.setText(R.string.status_Tobeshipped);
                break;
            case 2:
                shopCartViewHolder.tv_Orderstatus.setText(R.string.status_Shipped);
                break;
            case 3:
                shopCartViewHolder.tv_Orderstatus.setText(R.string.status_finished);
                break;
            default:
                break;
        }
        // Total and freight are added before rounding to two places, so 10.5 plus 3 is passed to
        // round2half_up as 13.5.
        shopCartViewHolder.tv_Amountincludingfreight.setText(NumberUtils.round2half_up(microSaleOrdersBean.getTotal_amount() + microSaleOrdersBean.getFreight()) + "");
    }

    //重写的第三个方法，
    // 该方法返回“集合数量”，用于确定需要创建多少行“数据行布局”。
    @Override
    public int getItemCount() {
        //如果集合为空时，返回零。用来确定显示的行数。
        return microSaleOrdersBeans == null ? 0 : microSaleOrdersBeans.size();
    }

    /**
     * Holds the four text views of one order row, which ButterKnife binds in the constructor.
     */
    class ShopCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.tv_OrderNumberofOnlineStore)
        TextView tv_OrderNumberofOnlineStore;
        @BindView(R.id.tv_Orderstatus)
        TextView tv_Orderstatus;
        @BindView(R.id.tv_Amountincludingfreight)
        TextView tv_Amountincludingfreight;

        public ShopCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //声明自定义的点击接口
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    //声明自定义的长按接口
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    //暴露的外部点击方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //暴露的外部长按方法
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    //设置响应选中项，然后在 onBindViewHolder 方法中判断执行
    public void setSelection(int position) {
        // Every row is redrawn, not only the old and new ones, and the rebind of the new selected
        // row notifies the click listener.
        this.selected = position;
        notifyDataSetChanged();
    }

    //时刻获取当前选中项
    public int getSelected() {
        return selected;
    }
}
