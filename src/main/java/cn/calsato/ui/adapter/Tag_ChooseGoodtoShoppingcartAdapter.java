/*
 * Shows strings as single-choice buttons, using the same row layout as the sync choice list.
 * Tapping a button records its position as the selected one and redraws every row, so the check
 * mark moves to the tapped row; the click listener runs after the selection changes. selected
 * starts at -1, so no row is checked until a tap or an outside call sets it.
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

public class Tag_ChooseGoodtoShoppingcartAdapter extends RecyclerView.Adapter {
    private List<String> list;// 数据源
    private Context context;

    public Tag_ChooseGoodtoShoppingcartAdapter(Context context) {
        this.context = context;
    }

    public void updateData(final List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        SettingsradioViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.item_settingsradio, viewGroup, false);
        holder = new SettingsradioViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Tapping the row does nothing; only the button changes the selection.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });

        SettingsradioViewHolder viewholder = (SettingsradioViewHolder) holder;
        String item = list.get(position);
        viewholder.b_payment.setText(item);
        viewholder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // A full redraw is needed because the row that was checked before must also hide
                // its mark.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        // A disabled button never shows the mark, even at the selected position. The enabled state
        // is not set in this adapter.
        if (viewholder.b_payment.isEnabled()) {
            if (selected == position) {
                viewholder.iv_checked.setVisibility(View.VISIBLE);
            } else {
                viewholder.iv_checked.setVisibility(View.GONE);
            }
        } else {
            viewholder.iv_checked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        public @BindView(R.id.b_payment)
        Button b_payment;
        public @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsradioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 内部接口，用于为Item定义监听器
    public interface OnItemClickListener {
        /**
         * 用于在Activity或Fragment中实现响应点击事件
         *
         * @param holder   点击事件所对应的ViewHolder
         * @param position 在数据项集合中的位置
         */
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * 用于在Activity或Fragment中实现响应长按事件
         *
         * @param holder   点击事件所对应的ViewHolder
         * @param position 在数据项集合中的位置
         */
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    // 提供方法，在Activity或Fragment等外部类中为Adapter设定监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // 提供方法，在Activity或Fragment等外部类中为Adapter设定监听器
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * -1 means no row is checked, since no position equals it.
     */
    private int selected = -1;

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; the rows show it the next time they are bound.
     */
    public void setSelectionwithoutnotify(int position) {
        this.selected = position;
    }

    public int getSelected() {
        return this.selected;
    }
}
