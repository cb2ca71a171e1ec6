/*
 * Lists brands as selectable buttons, with a leading "none" row at position 0, so adapter position
 * p shows brand p - 1. The selected position drives a visible check mark and the selected state of
 * both the row and its button. Tapping a button sets the selection, redraws after a short delay,
 * and informs the click listener. updateData either replaces the list or keeps only the brands
 * whose names contain the given text.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.net.model.GetBrandListModel;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddProduct_BrandAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetBrandListModel.DataBean> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * This is an adapter position, not a brand index. 0 is the "none" row, so that row starts out
     * chosen.
     */
    private int selected = 0;

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;

        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int i);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int i);
    }

    public AddProduct_BrandAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<GetBrandListModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void updateData(List<GetBrandListModel.DataBean> list, String str) {
        // Builds a new list, so the caller's list is left untouched; a null input leaves only the
        // "none" row. The match is case-sensitive substring containment: "Al" keeps "Alpha" but
        // not "alpha". selected is not reset, so it now points at a position among the filtered
        // rows.
        this.list = new ArrayList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getBrand_name().contains(str)) {
                    this.list.add(list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SettingsInterfaceViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_payment, viewGroup, false));
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        viewHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View view) {
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (AddProduct_BrandAdapter.this.mOnItemLongClickListener == null) {
                    return false;
                }
                AddProduct_BrandAdapter.this.mOnItemLongClickListener.onLongClick(viewHolder, i);
                return false;
            }
        });
        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) viewHolder;
        // Position 0 has no brand behind it. For a list of 3 brands the count is 4, and position 2
        // shows list.get(1).
        if (i == 0) {
            settingsInterfaceViewHolder.b_payment.setText(R.string.none);
        } else {
            GetBrandListModel.DataBean dataBean = this.list.get(i - 1);
            if (dataBean != null) {
                settingsInterfaceViewHolder.b_payment.setText(dataBean.getBrand_name());
            }
        }
        // The selection is set before the listener runs, so getSelected already returns i inside
        // the callback.
        settingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View view) {
                AddProduct_BrandAdapter.this.setSelection(i);
                if (AddProduct_BrandAdapter.this.mOnItemClickListener != null) {
                    AddProduct_BrandAdapter.this.mOnItemClickListener.onNoDoubleClick(viewHolder, i);
                }
            }
        });
        if (this.selected == i) {
            // 0 is View.VISIBLE and 8 is View.GONE, so only the selected row shows its check mark.
            settingsInterfaceViewHolder.iv_checked.setVisibility(0);
        } else {
            settingsInterfaceViewHolder.iv_checked.setVisibility(8);
        }
        boolean checked = false;
        // The row and its button take the same selected flag, so both reflect the current choice.
        viewHolder.itemView.setSelected(this.selected == i);
        Button button = settingsInterfaceViewHolder.b_payment;
        if (this.selected == i) {
            checked = true;
        }
        button.setSelected(checked);
    }

    public int getItemCount() {
        // One more than the brand count, to make room for the "none" row. With no list, only that
        // row exists.
        return this.list != null ? this.list.size() + 1 : 1;
    }

    public List<GetBrandListModel.DataBean> getList() {
        return this.list;
    }

    public void setList(List<GetBrandListModel.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setSelection(int i) {
        this.selected = i;
        // The redraw is posted 100 ms later on a Handler tied to the calling thread's looper, so
        // this must be called from a thread with a looper, such as the UI thread. getSelected
        // reflects the change at once, even though the rows update later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                AddProduct_BrandAdapter.this.notifyDataSetChanged();
            }
        }, 100);
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelectionwithoutnotify(int i) {
        // Changes the selection without any redraw; rows show it only on their next bind.
        this.selected = i;
    }
}
