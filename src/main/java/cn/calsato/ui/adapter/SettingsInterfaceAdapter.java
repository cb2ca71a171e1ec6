/*
 * Shows a list of choices as buttons, one per string, with a check mark on the selected one.
 * updateData loads the list and redraws. Tapping a button selects that row through setSelection
 * and then tells the item click listener, unless its text equals the none_paired or
 * none_usb_device string. Three setters change the selection, but only setSelection redraws the
 * rows.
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

public class SettingsInterfaceAdapter extends RecyclerView.Adapter {

    private List<String> list;
    /**
     * -1 means no row is selected.
     */
    private int selected = -1;
    private Context context;

    public SettingsInterfaceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws; the selected index is kept, so it now refers to whatever item
     * sits at that position.
     */
    public void updateData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent,
                false);
        SettingsInterfaceViewHolder settingsInterfaceViewHolder = new SettingsInterfaceViewHolder(view);
        return settingsInterfaceViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row body's click handler is empty; the selection changes only through the button.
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
                // Returning false leaves the long press unconsumed, so the view's normal handling
                // continues.
                return false;
            }


        });
        final SettingsInterfaceViewHolder settingsradioViewHolder = (SettingsInterfaceViewHolder) holder;
        final String settingsradio_key = list.get(position);
        settingsradioViewHolder.b_payment.setText(settingsradio_key);
        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Rows showing either string ignore taps, with no selection change and no listener
                // call. The text is compared with the resource resolved through the adapter's
                // context.
                if (settingsradio_key.equals(context.getResources().getText(R.string.none_paired).toString())) {
                    return;
                } else  if (settingsradio_key.equals(context.getResources().getText(R.string.none_usb_device).toString())) {
                    return;
                }
                // The selection is stored and rows redrawn before the listener runs, so
                // getSelected() inside it already returns this position.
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
        // Row and button share the selected state, matching the row that shows the check mark.
        holder.itemView.setSelected((selected == position));
        settingsradioViewHolder.b_payment.setSelected((selected == position));
    }

    /**
     * Public, with public fields, so code outside the adapter can reach the button and check mark
     * of a holder passed to a listener.
     */
    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        public ImageView iv_checked;

        SettingsInterfaceViewHolder(View itemView) {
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

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }
    /**
     * Stores the selection without redrawing; rows change only on the next notify or bind. It has
     * the same effect as setSelectionwithoutnotify.
     */
    public void setSelectionposition(int position) {
        this.selected = position;
    }

    public int getSelected() {
        return selected;
    }
    /**
     * Same as setSelectionposition: there is no redraw, so the caller must refresh the rows
     * itself.
     */
    public void setSelectionwithoutnotify(int position) {
        this.selected = position;
    }
}
