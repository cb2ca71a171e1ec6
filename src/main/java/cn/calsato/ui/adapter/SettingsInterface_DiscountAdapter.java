/*
 * Shows a list of strings as buttons in a RecyclerView, one item_payment row per string, with a
 * check mark on the one selected row. Callers load data with updateData, register click and
 * long-click callbacks, and set or read the selected position. A button tap stores its position in
 * selected, rebinds every row through notifyDataSetChanged and then reports the row to the click
 * callback. Taps on rows whose text equals the none_paired or none_usb_device strings do nothing.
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
import cn.calsato.net.Api;
import cn.calsato.utils.ButtonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ScreenUtils;

import java.util.List;

public class SettingsInterface_DiscountAdapter extends RecyclerView.Adapter{
    /**
     * Null until updateData or setList runs; getItemCount reports 0 for null, so onBindViewHolder
     * never reads it before then.
     */
    private List<String> list;
    private Context context;

    private OnItemClickListener mOnItemClickListener;//声明接口
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * -1 equals no adapter position, so no row is checked until a selection is set.
     */
    private int selected=-1;

    public SettingsInterface_DiscountAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> list) {
        this.list = list;
        // Every row rebinds, but selected is not reset, so it now marks whatever item sits at that
        // index in the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_payment, parent, false);
        SettingsInterfaceViewHolder upgradeViewHolder = new SettingsInterfaceViewHolder(view);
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
                return false;
            }
        });
        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;
        // position is captured by the listeners below, so a tap reports the index this row had at
        // its last bind.
        String settingsradio_key = list.get(position);
        settingsInterfaceViewHolder.b_payment.setText(settingsradio_key);
        settingsInterfaceViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both resource strings are looked up on each tap; a matching row changes no
                // selection and calls no listener.
                if (settingsradio_key.equals(context.getResources().getText(R.string.none_paired).toString())){
                    return;
                }else if (settingsradio_key.equals(context.getResources().getText(R.string.none_usb_device).toString())){
                    return;
                }else {
                    //更新选择
                    setSelection(position);
                    //CallBack
                    if (mOnItemClickListener != null) {
                        // setSelection has already run, so a listener that calls getSelected sees
                        // this position.
                        mOnItemClickListener.onNoDoubleClick(holder, position);
                    }
                }
            }
        });

        //是否点击
        if (selected==position){
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.VISIBLE);
        }else {
            settingsInterfaceViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // Example: with selected = 3, row 3 shows iv_checked and it and its button are marked
        // selected; row 2 hides the mark and both of its views are unselected.
        holder.itemView.setSelected(selected==position);
        settingsInterfaceViewHolder.b_payment.setSelected(selected==position);

        // Light catering mode uses taller buttons and larger text
        if (Api.lightcateringmode== 3){
            ButtonUtils.setheightto90dp(settingsInterfaceViewHolder.b_payment);
            ScreenUtils.setTextsizeLightCatering(settingsInterfaceViewHolder.b_payment);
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
        // Unlike updateData, there is no notify call here; the rows on screen change only after a
        // later notify or rebind.
        this.list = list;
    }

    //回调接口
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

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

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public void setSelection(int position) {
        this.selected = position;
        // Example: from selected 1, setSelection(4) rebinds all rows, so row 1 hides its check
        // mark and row 4 shows it.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(int position) {
        // Only the field changes; visible rows keep their old check mark until they are next
        // bound.
        this.selected = position;
    }
}
