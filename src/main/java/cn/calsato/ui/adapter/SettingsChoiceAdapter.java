/*
 * Lists currency choices as rows that pair a name with a symbol, and marks one row as chosen.
 * updateData takes two parallel lists indexed by the same position. onBindViewHolder shows the
 * name and symbol labels, shows the check mark on the selected row, and wires the row's button. A
 * button tap goes through setSelection, which redraws all rows, and then notifies the item click
 * listener with that row's holder and position.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.ui.fragment.Settings_PrintTicket_CurrencySymbolFragment;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class SettingsChoiceAdapter extends RecyclerView.Adapter {

    private List<String> list;
    /**
     * Symbols matching list by index; it needs at least as many entries as list, because
     * onBindViewHolder reads both at each position.
     */
    private List<String> currencysymbollist;
    /**
     * -1 means no row is chosen.
     */
    private int selected = -1;
    private Context context;
    private EditText et_currencysymbol;
    private Settings_PrintTicket_CurrencySymbolFragment settings_printTicket_currencySymbolFragment;

    public SettingsChoiceAdapter(Context context, Settings_PrintTicket_CurrencySymbolFragment settings_printTicket_currencySymbolFragment) {
        this.context = context;
        this.settings_printTicket_currencySymbolFragment = settings_printTicket_currencySymbolFragment;

    }

    /**
     * Replaces both lists together and redraws every row; the selection is left as it was.
     */
    public void updateData(List<String> list, List<String> currencysymbollist) {
        this.list = list;
        this.currencysymbollist = currencysymbollist;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settingschoice, parent,
                false);
        SettingsradioViewHolder settingsradioViewHolder = new SettingsradioViewHolder(view);
        return settingsradioViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row body has an empty click handler, so only the button changes the selection.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }

        });
        final SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        final String settingsradio_key = list.get(position);
        final String currencysymbol = currencysymbollist.get(position);
        // Every bind resets the row to show the read-only symbol label and hide the edit field, so
        // a recycled row does not keep the edit field shown.
        settingsradioViewHolder.et_currencysymbol.setVisibility(View.GONE);
        settingsradioViewHolder.tv_currencysymbol.setVisibility(View.VISIBLE);
        settingsradioViewHolder.tv_currencysymbolname.setText(settingsradio_key);
        settingsradioViewHolder.tv_currencysymbol.setText(currencysymbol);
        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection is stored and all rows redrawn before the listener runs, so
                // getSelected() inside the listener already returns this position.
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        if (selected == position) {
            settingsradioViewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            settingsradioViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // Row and button use the same test, so both enter their selected state together.
        holder.itemView.setSelected(selected == position);
        settingsradioViewHolder.b_payment.setSelected(selected == position);
        // Compares the selection with the last index, not with this row. With 4 items and selected
        // 3, every bound row's edit field is enabled; with selected 1, all are disabled. The field
        // stays GONE either way because of the reset above.
        if (selected == (list.size() - 1)) {
            settingsradioViewHolder.et_currencysymbol.setEnabled(true);
        } else {
            settingsradioViewHolder.et_currencysymbol.setEnabled(false);
        }
    }

    class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;
        @BindView(R.id.tv_currencysymbolname)
        TextView tv_currencysymbolname;
        @BindView(R.id.et_currencysymbol)
        EditText et_currencysymbol;
        @BindView(R.id.tv_currencysymbol)
        TextView tv_currencysymbol;

        SettingsradioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Replaces only the name list, without redrawing or touching currencysymbollist; if it is
     * longer than the symbol list, the next bind throws.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    /********************* RecyclerView的点击事件与长按事件 ********************/
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;

    }

    /**
     * Stores the position and rebinds all rows so the check mark moves.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public EditText getEt_currencysymbol() {
        return et_currencysymbol;
    }

    /**
     * Returns the symbol list last passed to updateData, or null before that.
     */
    public List<String> getCurrencysymbollist() {
        return currencysymbollist;
    }
}
