/*
 * Lists areas in a RecyclerView and tracks one selected index. A click on a row first stores its
 * position as selected and redraws every row, so the highlight moves. It then reports the holder
 * and position to the registered listener. updateView swaps in a new list and resets the selection
 * to index 0.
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
import cn.calsato.bean.AreaBean;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 桌台区域
 * Area list of the desk pickers. The chosen area is highlighted; a new list starts on the first
 * area, the one whose desks the picker shows first.
 */
public class AreaAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AreaBean> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * An index into list that is never checked against its size. With an empty list it stays 0 and
     * no row is highlighted.
     */
    private int selected = 0;

    public AreaAdapter(Context context, List<AreaBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateView(List<AreaBean> list) {
        this.list = list;
        // Resets the selection even when the new list has as many entries as the old one.
        selected = 0;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //先设置选中position，再回调点击
                setSelection(position);
                if (mOnItemClickListener != null) {
                    // The listener is optional. Without one, a click still moves the highlight.
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        areaViewHolder.tv_area.setText(list.get(position).getArea());
        // The highlight uses the row's selected state, so how it looks depends on the row's
        // state-dependent drawables.
        holder.itemView.setSelected(selected == position);
    }

    @Override
    public int getItemCount() {
        // Returns zero while no list is set.
        return list == null ? 0 : list.size();
    }

    public List<AreaBean> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Moves the highlight without calling the listener, for example when a caller restores an area
     * chosen earlier. Every row is redrawn.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_area)
        TextView tv_area;

        AreaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
