/*
 * Lists desk numbers using the state row layout. Each bind sets a fresh tap listener, writes the
 * desk number and lets SALEORDERSDBUtils.judgeifdeskhasbeenoccupied fill the holder's public views
 * from that desk's open orders. Unlike the main-screen grid, it forwards only plain taps, with the
 * bound position, to one outside listener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 桌号-换台
 * Desk grid of the change-desk picker. A desk with an open order is painted with its total, head
 * count and times and loses its click listener, so the order can only move to a free desk.
 */
public class Deskno_changedeskAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;

    public Deskno_changedeskAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses item_deskno_state like the main-screen grid, so both holders bind the same six ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_deskno_state, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Attached before the occupancy call on every bind, so that call can remove it for a busy
        // desk and a reused row gets it back for a free one.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        String deskno = list.get(position);
        goodsViewHolder.tv_deskno.setText(deskno);
        // The context goes along with the holder. Nothing here resets the row, so its look as a
        // free desk also comes from this call.
        SALEORDERSDBUtils.getInstance().judgeifdeskhasbeenoccupied(context, deskno, goodsViewHolder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no rows until a list is supplied.
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Public fields let SALEORDERSDBUtils, outside this package, write the total, head count and
     * times.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_bg)
        public LinearLayout ll_bg;
        @BindView(R.id.tv_deskno)
        public TextView tv_deskno;
        @BindView(R.id.tv_total)
        public TextView tv_total;
        @BindView(R.id.tv_peopleamount)
        public TextView tv_peopleamount;
        @BindView(R.id.tv_opendesktime)
        public TextView tv_opendesktime;
        @BindView(R.id.tv_passedtime)
        public TextView tv_passedtime;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
