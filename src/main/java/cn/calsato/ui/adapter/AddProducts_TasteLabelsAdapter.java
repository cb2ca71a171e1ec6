/*
 * Lists the label strings of one TastesBean as numbered rows whose names can be edited or deleted
 * in place. The adapter keeps the caller's list and bean, and each edit, delete or updateData call
 * writes the whole list back into the bean as one comma-joined values string. Clicks and long
 * clicks on a row are passed, with the position of that bind, to the optional listeners. The
 * selected index is only stored and reported; binding does not read it.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.TastesBean;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*商品菜式体量规格页面属性适配器*/
public class AddProducts_TasteLabelsAdapter extends RecyclerView.Adapter {
    /**
     * Row data; after updateData this is the caller's own list, so edits and deletions here change
     * it directly.
     */
    private List<String> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int selected = -1;
    /**
     * Bean that receives the joined values; set only by updateData, which must run before any row
     * is edited or deleted.
     */
    private TastesBean tastesBean;

    public AddProducts_TasteLabelsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both arguments must be non-null. Joining skips the comma while the result is still empty, so
     * ["a","b"] gives "a,b", ["a","","c"] gives "a,,c", and ["","b"] gives "b" because the empty
     * first entry leaves values empty.
     */
    public void updateData(List<String> list, TastesBean tastesBean) {
        this.list = list;
        this.tastesBean = tastesBean;
        //根据新的list重组成values参数
        String values = "";
        for (int i = 0; i < list.size(); i++) {
            if(TextUtils.isEmpty(values)){
                values += list.get(i);
            }else{
                values += "," + list.get(i);
            }
        }
        tastesBean.setValues(values);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_addproducts_tastelabels, parent, false);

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
                // Returning false leaves the long press unhandled, so the framework can still
                // deliver the ordinary click to the listener above when the finger lifts.
                return false;
            }
        });

        SettingsInterfaceViewHolder settingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;

        String labelname = list.get(position);
        // Row numbers start at 1: position 0 shows the label string followed by "1".
        settingsInterfaceViewHolder.et_labelno.setText(StringUtils.getString(R.string.addproduct_label)+(position+1));
        // Detaching the old watcher first keeps setText from firing it, which would write this
        // text into the list at the row's previous position.
        settingsInterfaceViewHolder.et_labelname.removeTextChangedListener(settingsInterfaceViewHolder.textWatcher);
        settingsInterfaceViewHolder.et_labelname.setText(labelname);
        // Each bind replaces the row's watcher, so a reused row only holds the watcher for its
        // current position.
        settingsInterfaceViewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes at the position captured by this bind, then rebuilds values the same way
                // updateData does.
                list.set(position,editable.toString());

                //根据新的list重组成values参数
                String values = "";
                for (int i = 0; i < list.size(); i++) {
                    if(TextUtils.isEmpty(values)){
                        values += list.get(i);
                    }else{
                        values += "," + list.get(i);
                    }
                }
                tastesBean.setValues(values);
            }
        };
        settingsInterfaceViewHolder.et_labelname.addTextChangedListener(settingsInterfaceViewHolder.textWatcher);
        settingsInterfaceViewHolder.b_deletetaste.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // After removal, later entries shift down one index; the full refresh rebinds
                // every row so the captured positions and shown numbers match the shorter list.
                // Deleting position 1 of three rows makes the old third row position 1, shown as
                // 2.
                list.remove(position);

                //根据新的list重组成values参数
                String values = "";
                for (int i = 0; i < list.size(); i++) {
                    if(TextUtils.isEmpty(values)){
                        values += list.get(i);
                    }else{
                        values += "," + list.get(i);
                    }
                }
                tastesBean.setValues(values);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, possible through setList, shows no rows.
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;

    }

    /**
     * Replaces the rows without refreshing the view or rebuilding the bean's values.
     */
    public void setList(List<String> list) {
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

    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Same as setSelection but leaves refreshing to the caller.
     */
    public void setSelectionwithoutnotify(int position) {
        selected = position;
    }


    public class SettingsInterfaceViewHolder  extends RecyclerView.ViewHolder {
        @BindView(R.id.et_labelno)
        TextView et_labelno;
        @BindView(R.id.et_labelname)
        EditText et_labelname;
        @BindView(R.id.b_deletetaste)
        ImageButton b_deletetaste;
        /**
         * Watcher attached to et_labelname by the latest bind; kept so the next bind can detach
         * it.
         */
        TextWatcher textWatcher;

        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
