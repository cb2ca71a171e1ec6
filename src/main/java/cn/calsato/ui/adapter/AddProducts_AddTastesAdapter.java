/*
 * Edits a product's taste groups, with one row for each TastesBean of the list passed to
 * updateData(). Binding a row fills the group name, points the holder at the bean and splits the
 * bean's values into a fresh label list. That list and the bean then go to the row's nested labels
 * adapter. The add button appends an empty label and reloads the nested adapter, and the delete
 * button removes the group from the shared list and redraws all rows.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 口味做法编辑
 * Editable taste groups of a new product: the group name (tag) and its labels, which are edited in
 * an AddProducts_TasteLabelsAdapter that joins them into the bean's comma-separated values.
 */
public class AddProducts_AddTastesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TastesBean> list;

    public AddProducts_AddTastesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so edits and deletions change that same list.
     */
    public void updateData(List<TastesBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<TastesBean> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addproducts_addtastes, parent, false);
        return new AddTastesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AddTastesViewHolder viewHolder = (AddTastesViewHolder) holder;
        final TastesBean tastesBean = list.get(position);
        // Unset while the group name is refilled, so the watcher's null check skips that setText.
        viewHolder.bean = null;
        // The title is just the 1-based number; for example, index 0 shows "1".
        viewHolder.tv_tastetitle.setText("" + (position + 1));
        viewHolder.et_tastegroup.setText(tastesBean.getTag());
        viewHolder.bean = tastesBean;
        // Labels are the comma-separated values, e.g. "hot,mild" gives two labels.
        final List<String> labels = TextUtils.isEmpty(tastesBean.getValues()) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(tastesBean.getValues().split(",", -1)));
        // The label list is a new ArrayList on every bind, so labels.add below works, which a bare
        // Arrays.asList view would not allow. Splitting with -1 keeps trailing empty entries, so
        // "hot," gives two labels, the second one empty, while null or empty values give no labels
        // at all.
        viewHolder.tasteLabelsAdapter.updateData(labels, tastesBean);
        viewHolder.b_addlabel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Appends to this bind's own label list and reloads the nested adapter with the
                // same bean, which shows the blank entry as a new label.
                labels.add("");
                viewHolder.tasteLabelsAdapter.updateData(labels, tastesBean);
            }
        });
        viewHolder.b_deletetastegroup.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uses the position captured at bind time. The full redraw then renumbers the
                // remaining groups and gives them new listeners.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class AddTastesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_tastetitle)
        TextView tv_tastetitle;
        @BindView(R.id.et_tastegroup)
        EditText et_tastegroup;
        @BindView(R.id.rv_tastelabels)
        RecyclerView rv_tastelabels;
        @BindView(R.id.b_addlabel)
        Button b_addlabel;
        @BindView(R.id.b_deletetastegroup)
        ImageButton b_deletetastegroup;
        /**
         * One nested adapter per holder. It is reused across binds and reloaded with each new
         * bean's labels.
         */
        AddProducts_TasteLabelsAdapter tasteLabelsAdapter;
        TastesBean bean;

        AddTastesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout manager and adapter are set once here, so a bind only has to call
            // updateData on the nested adapter.
            rv_tastelabels.setLayoutManager(new LinearLayoutManager(context));
            tasteLabelsAdapter = new AddProducts_TasteLabelsAdapter(context);
            rv_tastelabels.setAdapter(tasteLabelsAdapter);
            et_tastegroup.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Skips the write while onBindViewHolder refills the field with bean unset.
                    if (bean != null) {
                        bean.setTag(s.toString());
                    }
                }
            });
        }
    }
}
