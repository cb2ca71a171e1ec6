/*
 * Shows a list of strings as buttons and keeps a title view and two other views visible only while
 * the list has entries. updateData swaps in a list, sets that visibility and refreshes. Tapping an
 * item's button removes its string from the same list, checks the visibility again, refreshes, and
 * then reports the position to the click listener. Taps are ignored while the fragment returned by
 * SecondWindow_Lightcatering3Fragment.getInstance() is added, and that fragment's cart status can
 * hide the check image.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.ui.fragment.SecondWindow_Lightcatering3Fragment;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FlavorsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts as an empty list, not null. updateData and setList may store null, which getItemCount
     * counts as zero rows.
     */
    private List<String> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private TextView tv_flavors_title;
    private View v_flavors_bottom, v_flavors_top;
    /**
     * Changed only by the two setSelection methods and read back through getSelected.
     */
    private int selected = 0;

    /**
     * The three views belong to the caller's layout, and this adapter only toggles their
     * visibility. They must be non-null, because updateData and the delete handler use them
     * without checks.
     */
    public FlavorsAdapter(Context context, TextView tv_flavors_title, View v_flavors_bottom, View v_flavors_top) {
        this.context = context;
        this.tv_flavors_title = tv_flavors_title;
        this.v_flavors_bottom = v_flavors_bottom;
        this.v_flavors_top = v_flavors_top;
    }

    /**
     * Keeps the caller's list by reference, so removals made on tap also change the caller's list.
     * Null or empty hides all three views, and a list of two flavors shows them.
     */
    public void updateData(List<String> list) {
        this.list = list;
        if (list == null || list.size() == 0) {
            tv_flavors_title.setVisibility(View.GONE);
            v_flavors_bottom.setVisibility(View.GONE);
            v_flavors_top.setVisibility(View.GONE);
        } else if (list.size() > 0) {
            tv_flavors_title.setVisibility(View.VISIBLE);
            v_flavors_bottom.setVisibility(View.VISIBLE);
            v_flavors_top.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView attach the row itself, while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_flavors, parent, false);
        SettingsradioViewHolder settingsradioViewHolder = new SettingsradioViewHolder(view);
        return settingsradioViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A tap on the whole row does nothing, and only the button's listener below acts.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        // Returning false leaves the long press unconsumed after the listener has run.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });
        SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;
        String flavor = list.get(position);
        settingsradioViewHolder.b_payment.setText(flavor);

        // position is captured at bind time. Each removal refreshes every row, so each button is
        // rebound with its current index.
        settingsradioViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // While the fragment is added, a tap changes nothing and notifies no one.
                if(SecondWindow_Lightcatering3Fragment.getInstance()!=null&&SecondWindow_Lightcatering3Fragment.getInstance().isAdded()){
                    return;
                }
                // Removing index 1 from [a, b, c] leaves [a, c]. Removing the last entry leaves
                // size 0, which hides the title and both views below.
                list.remove(position);
                //点击删除后状态控制
                if (list == null||list.size()==0) {
                    tv_flavors_title.setVisibility(View.GONE);
                    v_flavors_bottom.setVisibility(View.GONE);
                    v_flavors_top.setVisibility(View.GONE);
                } else if (list.size() > 0) {
                    tv_flavors_title.setVisibility(View.VISIBLE);
                    v_flavors_bottom.setVisibility(View.VISIBLE);
                    v_flavors_top.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();

                // The listener runs after the removal, so its position now names the entry that
                // moved into that slot, or the end of the list.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        // Hides the check image only when the fragment is visible and its cart status is 2. A null
        // status leaves the image as it is.
        if(SecondWindow_Lightcatering3Fragment.getInstance()!=null&&SecondWindow_Lightcatering3Fragment.getInstance().isVisible()){
            if(SecondWindow_Lightcatering3Fragment.getInstance().shoppingcart.getServedishes_status()!=null&&SecondWindow_Lightcatering3Fragment.getInstance().shoppingcart.getServedishes_status().intValue()==2){
                settingsradioViewHolder.iv_checked.setVisibility(View.GONE);
            }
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
     * Unlike updateData, this neither refreshes rows nor updates the three views' visibility.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }
    /**
     * Stores the position like setSelection does, but leaves the rows unrefreshed.
     */
    public void setSelectionwithoutnotify(int position){
        selected=position;
    }

    public int getSelected() {
        return selected;
    }


    /**
     * Called after a button tap has already removed the entry at position.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }


    /**
     * ButterKnife.bind fills b_payment and iv_checked from the inflated item view by id.
     */
    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsradioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
