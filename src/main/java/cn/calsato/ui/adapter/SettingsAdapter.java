/*
 * Shows setting names in a RecyclerView, one row per string, with one row highlighted as selected
 * and a status label beside some names. updateView loads the list and redraws. onBindViewHolder
 * colours the selected row, reads each feature's on/off state from App.getInstance() and writes
 * the enable or disable string through settv_enabled. A tap on a row goes through setSelection,
 * which redraws all rows; binding the selected row then calls the item click listener. Long
 * presses go straight to the long-click listener.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsAdapter extends RecyclerView.Adapter {

    /**
     * Null until updateView or setShoppingcarts runs; getItemCount treats null as an empty list.
     */
    private List<String> settings;
    /**
     * Holds one false flag per list index, rebuilt on each updateView.
     */
    private Map<Integer, Boolean> settingsenabled = new HashMap<>();
    /**
     * Index of the highlighted row; -1 means none, since it matches no position.
     */
    private int selected = -1;
    private Context context;

    public SettingsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row; a null list throws at settings.size(). selected is
     * not reset, so with a shorter list an index past the end simply highlights nothing.
     */
    public void updateView(List<String> settings) {
        this.settings = settings;
        settingsenabled.clear();
        for (int i = 0; i < settings.size(); i++) {
            settingsenabled.put(i, false);
        }
        notifyDataSetChanged();
    }


    public List<String> getShoppingcarts() {
        return settings;
    }

    /**
     * Stores the list without notifying the RecyclerView, so rows change only after a later notify
     * or updateView.
     */
    public void setShoppingcarts(List<String> settings) {
        this.settings = settings;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_settings, parent,
                false);
        SettingsViewHolder settingsViewHolder = new SettingsViewHolder(view);
        return settingsViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A tap only records the new selection; the item click listener runs later, when the
        // redraw binds the selected row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // continues.
                return false;
            }

        });
        final SettingsViewHolder settingsViewHolder = (SettingsViewHolder) holder;
        String settings_key = settings.get(position);
        // The item click listener is invoked from here, each time the selected row is bound, not
        // from the tap handler above.
        if (selected == position) {
            holder.itemView.setSelected(true);
            settingsViewHolder.tv_settings.setTextColor(context.getResources().getColor(R.color.white_background));
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onNoDoubleClick(holder, position);
            }
        } else {
            holder.itemView.setSelected(false);
            settingsViewHolder.tv_settings.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Rows for these six names show no status label; INVISIBLE keeps the label's layout space.
        if (settings_key.equals(StringUtils.getString(R.string.settings_printticket)) || settings_key.equals(StringUtils.getString(R.string.settings_printgoodsbarcode)) || settings_key.equals(StringUtils.getString(R.string.settings_currency)) || settings_key.equals(StringUtils.getString(R.string.settings_datasync)) || settings_key.equals(StringUtils.getString(R.string.settings_shopwindow)) || settings_key.equals(StringUtils.getString(R.string.scenesettings))) {
            settingsViewHolder.tv_enabled.setVisibility(View.INVISIBLE);
        } else {
            settingsViewHolder.tv_enabled.setVisibility(View.VISIBLE);
        }
        // Each branch reads one feature's current state from App.getInstance(). The cash box
        // counts as enabled only when its value is exactly 1, so 0 or 2 gives the disable text.
        // For a name matched by none of these branches, the label text is not set here.
        if (settings_key.equals(StringUtils.getString(R.string.settings_kitchenprint))) {
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getPrinter_kitchenBean().isPrint_enabled());
        } else if (settings_key.equals(StringUtils.getString(R.string.settings_printlabel))) {
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getPrinter_tagBean().isPrint_enabled());
        } else if (settings_key.equals(StringUtils.getString(R.string.settings_cashbox))) {
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getCashbox_optionBean().getCashbox() == 1);
        } else if (settings_key.equals(StringUtils.getString(R.string.settings_guestdisplay))) {
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getCustomer_displayBean().isCdEnabled());
        } else if (settings_key.equals(StringUtils.getString(R.string.settings_electronicscale))) {
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getElectronic_scaleBean().isIsOpen());
        } else if (settings_key.equals(StringUtils.getString(R.string.settings_shopwindow))) {
            // Shop window is also in the hidden list above, so this text lands on an invisible
            // label.
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getQuickkeys().getLayout().equals("QK"));
        } else if (settings_key.equals(StringUtils.getString(R.string.settings_vicescreenad))) {
            settv_enabled(settingsViewHolder.tv_enabled, App.getInstance().getSecond_screenBean().isAdEnabled());
        }
        settingsViewHolder.tv_settings.setText(settings_key);
    }

    /**
     * Maps the boolean to one of two string resources on the given label: true gives the enable
     * text, false the disable text.
     */
    private void settv_enabled(TextView tv_enabled, boolean isenabled) {
        if (isenabled) {
            tv_enabled.setText(R.string.enable);
        } else {
            tv_enabled.setText(R.string.radiobutton_settings_shopwindow_disable);
        }
    }

    /**
     * Holds the name label and status label of one row; ButterKnife fills both fields from the
     * inflated item view in the constructor.
     */
    class SettingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_settings)
        TextView tv_settings;
        @BindView(R.id.tv_enabled)
        TextView tv_enabled;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return settings == null ? 0 : settings.size();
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
     * Stores any position as given, then rebinds every row so the old row loses the highlight and
     * the new one gains it.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 until a row has been selected.
     */
    public int getSelected() {
        return selected;
    }

}
