/*
 * Lists sync choices as toggle buttons, where any number can be checked at once. updateData stores
 * the list and rebuilds isSelected with every position unchecked; binding reads a flag for every
 * position. Tapping a button flips that position's flag and redraws the row, which shows the check
 * mark and selected state from the flag. getSelectedList returns the checked names in list order,
 * and getTables maps each one through DictionaryConstants.syncmodelmap and joins the results with
 * commas. The selected index and its setters are stored separately, and binding never reads them.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncChoiceAdapter extends RecyclerView.Adapter {
    private List<String> list;// 数据源
    private Context context;

    public SyncChoiceAdapter(Context context) {
        this.context = context;
    }

    public void updateData(final List<String> list) {
        this.list = list;
        // init must run after the new list is assigned, because it sizes the map from that list.
        // setList skips this step, so the map can end up with a different size than the list.
        init();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        SyncChoiceAdapter.SettingsInterfaceViewHolder holder;
        view = LayoutInflater.from(context).inflate(R.layout.item_settingsradio, viewGroup, false);
        holder = new SyncChoiceAdapter.SettingsInterfaceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Tapping the row itself does nothing; only the button toggles the choice.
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

        SyncChoiceAdapter.SettingsInterfaceViewHolder viewholder = (SyncChoiceAdapter.SettingsInterfaceViewHolder) holder;
        String item = list.get(position);
        viewholder.b_payment.setText(item);
        viewholder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The stored flag is unboxed, so every position needs an entry. notifyItemChanged
                // rebinds just this row to show the new check state.
                if (!isSelected.get(position)) {
                    isSelected.put(position, true);
                    //数据刷新
                    notifyItemChanged(position);
                } else {
                    isSelected.put(position, false);
                    //数据刷新
                    notifyItemChanged(position);
                }
                // The listener runs after the flag changes, so it can call getSelectedList and see
                // the new state.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        //根据选中状态显示勾选标记
        if (isSelected.get(position)) {
            viewholder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            viewholder.iv_checked.setVisibility(View.GONE);
        }
        // Both the row and the button get the selected state, so their backgrounds follow the
        // check mark.
        holder.itemView.setSelected(isSelected.get(position));
        viewholder.b_payment.setSelected(isSelected.get(position));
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

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        public @BindView(R.id.b_payment)
        Button b_payment;
        public @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsInterfaceViewHolder(View view) {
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

    private int selected = -1;

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public void setSelectionposition(int position) {
        this.selected = position;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelectionwithoutnotify(int position) {
        this.selected = position;
    }

    /**
     * Maps each position from 0 to size - 1 to whether that choice is checked. Filled by init.
     */
    public HashMap<Integer, Boolean> isSelected;

    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);// 初始化所有item都为未选中状态
        }
    }

    /**
     * Builds a new list of checked items in list order; with nothing checked it is empty.
     */
    public List<String> getSelectedList() {
        List<String> istier = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i)) {
                istier.add(list.get(i));
            }
        }
        return istier;
    }

    public String getTables() {
        List<String> istier = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i)) {
                istier.add(list.get(i));
            }
        }
        // Starts empty, so the first mapped name is taken without a leading comma. Example:
        // checked items mapping to "a" and "b" give "a,b". If the first value is null or empty,
        // isEmpty stays true and the next value starts the string instead. With nothing checked
        // the result is "".
        String tables = "";
        for (int i = 0; i < istier.size(); i++) {
            if (TextUtils.isEmpty(tables)) {
                tables = DictionaryConstants.syncmodelmap.get(istier.get(i));
            } else {
                tables = tables + "," + DictionaryConstants.syncmodelmap.get(istier.get(i));
            }
        }
        return tables;
    }
}
