/*
 * Lists TastesBean entries as rows showing each bean's tag and values, writes text edits straight
 * into that row's bean, and removes a bean when its delete button is pressed. It also toggles the
 * ll_tastes area of the running AddProductActivity, showing it when updateData gets a non-empty
 * list and hiding it when the last row is deleted, so both paths need getInstance to return a live
 * activity. Clicks and long clicks are passed with the bound position to optional listeners; the
 * selected index is only stored.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/*商品菜式体量规格页面属性适配器*/
public class AddProducts_TastesAdapter extends RecyclerView.Adapter {
    /**
     * After updateData this is the caller's list, so deletions here remove beans from it too.
     */
    private List<TastesBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int selected = -1;

    public AddProducts_TastesAdapter(Context context) {
        this.context = context;
    }

    /**
     * An empty or null list leaves the area's visibility as it was; only a non-empty list makes it
     * visible.
     */
    public void updateData(List<TastesBean> list) {
        this.list = list;
        if(list!=null&&list.size()>0){
            AddProductActivity.getInstance().ll_tastes.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addproducts_tastes, parent, false);

        return new SettingsInterfaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder,position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder,position);
                }
                // Returning false leaves the long press unhandled, so the ordinary click can still
                // follow when the finger lifts.
                return false;
            }
        });

        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;

        // The watchers below capture this bean rather than the position, so edits reach the bean
        // even if its index later changes.
        final TastesBean me = list.get(position);
        // Both watchers are null on a holder's first bind, so removal is skipped then.
        if (settingsInterfaceViewHolder.nameWatcher != null) {
            settingsInterfaceViewHolder.et_tastename.removeTextChangedListener(settingsInterfaceViewHolder.nameWatcher);
        }
        if (settingsInterfaceViewHolder.labelWatcher != null) {
            settingsInterfaceViewHolder.et_tastelabel.removeTextChangedListener(settingsInterfaceViewHolder.labelWatcher);
        }
        // Setting text with the old watchers detached keeps the previously bound bean from being
        // overwritten with this bean's tag and values.
        settingsInterfaceViewHolder.et_tastename.setText(me.getTag());
        settingsInterfaceViewHolder.et_tastelabel.setText(me.getValues());
        // Each bind removes the watchers of the previous bind before adding its own, so only the
        // current bean is written.
        settingsInterfaceViewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                me.setTag(editable.toString());
            }
        };
        settingsInterfaceViewHolder.et_tastename.addTextChangedListener(settingsInterfaceViewHolder.nameWatcher);
        settingsInterfaceViewHolder.labelWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                me.setValues(editable.toString());
            }
        };
        settingsInterfaceViewHolder.et_tastelabel.addTextChangedListener(settingsInterfaceViewHolder.labelWatcher);
        settingsInterfaceViewHolder.b_deletetaste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The full refresh rebinds every row so delete buttons capture the shifted
                // positions; removing position 0 of two rows makes the other row position 0.
                list.remove(position);
                notifyDataSetChanged();
                if(list.size() == 0){
                    //所有产品属性删除后自动隐藏属性设置区
                    AddProductActivity.getInstance().ll_tastes.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible through updateData or setList, shows no rows.
        return list == null ? 0 : list.size();
    }

    public List<TastesBean> getList() {
        return list;
    }

    /**
     * Replaces the rows without refreshing the view or changing the area's visibility.
     */
    public void setList(List<TastesBean> list) {
        this.list = list;
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        mOnItemLongClickListener = listener;
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Stores the index and redraws all rows; binding does not read it.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(int position) {
        selected = position;
    }


    public class SettingsInterfaceViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.et_tastename)
        TextView et_tastename;
        @BindView(R.id.et_tastelabel)
        TextView et_tastelabel;

        @BindView(R.id.b_deletetaste)
        ImageButton b_deletetaste;

        /**
         * Watchers of the latest bind for the tag and values fields; kept so the next bind can
         * detach them.
         */
        TextWatcher nameWatcher;
        TextWatcher labelWatcher;

        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
