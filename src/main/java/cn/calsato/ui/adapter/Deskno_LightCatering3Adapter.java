/*
 * Lists desk numbers in a state grid. Each bind labels the row and passes the context, the desk
 * number and the holder to SALEORDERSDBUtils.judgeifdeskhasbeenoccupied, which writes the
 * background and the order details into the holder's public views. Taps and long presses go to two
 * separate outside listeners with the bound position. Nothing is reset before the query, so a
 * recycled row shows only what that call writes.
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
 * 桌号(轻餐模式3主界面)
 * Desk grid of the main screen's desk panel. Each desk is painted from its open orders (state,
 * total, head count, open time, minutes passed) by SALEORDERSDBUtils.judgeifdeskhasbeenoccupied.
 */
public class Deskno_LightCatering3Adapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * May stay null; long presses are then not consumed.
     */
    private OnItemLongClickListener mOnItemLongClickListener;

    public Deskno_LightCatering3Adapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deskno_state, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Like the long-press listener below, this listener is replaced on every bind, so a reused
        // row reports the position it is bound to now.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false when no long-press listener is set leaves the press unhandled.
                // Android then delivers an ordinary click on release, so the tap listener runs;
                // returning true stops that.
                return mOnItemLongClickListener != null;
            }
        });
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        String deskno = list.get(position);
        goodsViewHolder.tv_deskno.setText(deskno);
        // Runs on every bind after the desk text is set, so each reused row is repainted for its
        // new desk.
        SALEORDERSDBUtils.getInstance().judgeifdeskhasbeenoccupied(context, deskno, goodsViewHolder);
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

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The fields are public so SALEORDERSDBUtils, in another package, can set the background and
     * the total, head count, open time and passed time texts.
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
