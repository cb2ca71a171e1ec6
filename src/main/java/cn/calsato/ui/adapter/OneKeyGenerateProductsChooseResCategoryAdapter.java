/*
 * Shows template names as a single-choice list. Tapping a row's button stores its position in
 * selected, and every bind marks only that position as selected and shows its check image.
 * getSelected gives the caller the chosen index into getList(), or -1 while nothing is chosen.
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

/**
 * 一键生成商品-选择餐厅类型
 * Radio list of the restaurant template names; nothing is chosen (-1) until a row is tapped.
 */
public class OneKeyGenerateProductsChooseResCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> list;
    /**
     * Index into list, where -1 means no choice; updateData leaves it unchanged.
     */
    private int selected = -1;

    public OneKeyGenerateProductsChooseResCategoryAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settingsradio, parent, false);
        return new SettingsradioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        settingsradioViewHolder.b_payment.setText(list.get(position));
        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
            }
        });
        // Both the row and its button carry the selected state, so either can style the choice.
        holder.itemView.setSelected(selected == position);
        settingsradioViewHolder.b_payment.setSelected(selected == position);
        settingsradioViewHolder.iv_checked.setVisibility(selected == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setSelection(int position) {
        this.selected = position;
        // All rows are redrawn because the previously selected row, whose position is not kept,
        // must be cleared as well.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsradioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
