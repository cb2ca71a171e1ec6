/*
 * Lists desk numbers in a grid. Each bind labels the row, marks it selected when it matches the
 * app's current desk, paints it as free and then lets the holder's judgeifused repaint it from
 * open orders. onCreateViewHolder builds holders through the overridable newViewHolder, and
 * judgeifused can be overridden too, which is how subclasses send the query to another
 * SALEORDERSDBUtils overload. Taps reach the outside listener with the bound position.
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

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 桌号-点餐
 * Desk grid of the desk picker. The current desk is marked; a desk that holds an open order is
 * coloured by its state and loses its click listener in SALEORDERSDBUtils.judgeifused.
 */
public class DesknoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;

    public DesknoAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deskno, parent, false);
        return newViewHolder(view);
    }

    /**
     * Subclasses override this to return their own holder subtype; it is the only way their
     * judgeifused override gets used.
     */
    protected GoodsViewHolder newViewHolder(View view) {
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listener is set again on every bind, before the occupancy query. A recycled row that
        // lost its listener as a busy desk gets it back, and the query can still drop it.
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
        // List entries must not be null, since equals is called on them. Only the row whose text
        // equals App's current desk is selected, and a reused row that was selected before is
        // cleared.
        holder.itemView.setSelected(deskno.equals(App.getInstance().getDeskno()));
        // A recycled row starts as a free desk; the query below repaints an occupied one.
        goodsViewHolder.ll_cover.setBackgroundResource(R.drawable.drawable_lightergray);
        goodsViewHolder.judgeifused(deskno);
    }

    @Override
    public int getItemCount() {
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

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_cover)
        public LinearLayout ll_cover;
        @BindView(R.id.tv_deskno)
        public TextView tv_deskno;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Each picker's holder type picks its own SALEORDERSDBUtils.judgeifused overload.
        void judgeifused(String deskno) {
            // Java picks an overload by the static type of this, here
            // DesknoAdapter.GoodsViewHolder, so a subclass must override this method to pass its
            // own holder type.
            SALEORDERSDBUtils.getInstance().judgeifused(deskno, this);
        }
    }
}
