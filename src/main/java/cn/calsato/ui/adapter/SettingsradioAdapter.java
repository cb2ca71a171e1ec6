/*
 * Shows a list of strings as buttons in a RecyclerView using item_settingsradio rows, with
 * iv_checked shown on the row whose position equals selected. selected starts at 0, so the first
 * row is checked as soon as data is loaded. A button tap sets selected, rebinds every row with
 * notifyDataSetChanged and then calls the click callback with holder and position. Long presses go
 * only to the long-click callback.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class SettingsradioAdapter extends RecyclerView.Adapter{
    private List<String> list;
    private Context context;

    private OnItemClickListener mOnItemClickListener;//声明接口
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * The default of 0 marks the first row as checked before any tap; with an empty list no row
     * matches.
     */
    private int selected=0;

    public SettingsradioAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> list) {
        this.list = list;
        // selected keeps its value, so after a swap the same index stays checked even if the item
        // there changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_settingsradio, parent, false);
        SettingsradioViewHolder upgradeViewHolder = new SettingsradioViewHolder(view);
        return upgradeViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        String settingsradio_key = list.get(position);
        settingsradioViewHolder.b_payment.setText(settingsradio_key);
        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //更新选择
                setSelection(position);
                //CallBack
                if (mOnItemClickListener != null) {
                    // The selection is stored and all rows redrawn before this callback, so
                    // getSelected already returns position inside it.
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        //是否点击
        if (selected==position){
            settingsradioViewHolder.iv_checked.setVisibility(View.VISIBLE);
        }else {
            settingsradioViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // Example: with the default selected = 0, row 0 gets the visible check mark and selected
        // state, and row 1 gets GONE and false.
        holder.itemView.setSelected(selected==position);
        settingsradioViewHolder.b_payment.setSelected(selected==position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // Swaps the list without notifying the RecyclerView, so visible rows stay as they were
        // until a redraw.
        this.list = list;
    }

    //回调接口
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsradioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setSelection(int position) {
        this.selected = position;
        // Every row rebinds, so the previous check mark is hidden as the new one appears.
        notifyDataSetChanged();
    }

    public void setSelectionwithoutnotify(int position) {
        // No redraw happens; rows on screen keep their old check state until they are rebound.
        this.selected = position;
    }

    public int getSelected() {
        return selected;
    }
}
