/*
 * Lists quick keys as rows showing a key label and its function text. updateView installs the key
 * names, resets a position-indexed flag map to false and redraws. onBindViewHolder maps "F2", "UP"
 * and "DOWN" to string resources, shows other names unchanged, and looks up the function text by
 * the raw name. Row clicks and long clicks go to optional listeners with the bound holder and
 * position, and setSelection records a selected index with a full redraw.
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

import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickkeysHelpAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> quickkeys;
    private Map<Integer, Boolean> settingsenabled = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;//监听对象
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Holds -1 until setSelection is called. getSelected returns whatever index was last set.
     */
    private int selected = -1;

    public QuickkeysHelpAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must be non-null, because its size is read to seed one false entry per position.
     */
    public void updateView(List<String> quickkeys) {
        this.quickkeys = quickkeys;
        settingsenabled.clear();
        for(int i=0;i<quickkeys.size();i++){
            settingsenabled.put(i,false);
        }
        notifyDataSetChanged();
    }

    /**
     * Plain accessors for the key list. The setter neither redraws nor resets the flag map, so
     * updateView is the call that keeps both in step.
     */
    public List<String> getShoppingcarts() {
        return quickkeys;
    }
    public void setShoppingcarts(List<String> quickkeys) {
        this.quickkeys=quickkeys;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_quickkeyshelp, parent, false);
        return new SettingsViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        //在这里设置监听，监听整个条目View
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, so a normal click may still
                // follow when the finger lifts.
                return false;
            }
        });
        final SettingsViewHolder viewHolder = (SettingsViewHolder) holder;
        final String item = quickkeys.get(position);

        // Only these three names get a resource label. equals is case-sensitive, so "up" would be
        // shown exactly as typed.
        if(item.equals("F2")){
            viewHolder.tv_quickkey.setText(R.string.space);
        }else if(item.equals("UP")){
            viewHolder.tv_quickkey.setText(R.string.up);
        }else if(item.equals("DOWN")){
            viewHolder.tv_quickkey.setText(R.string.down);
        }else{
            viewHolder.tv_quickkey.setText(item);
        }
        // The lookup uses the raw key name, not the shown label, so map keys must match entries
        // such as "F2" exactly.
        viewHolder.tv_function.setText(DictionaryConstants.quickkeyshelpmap.get(item));




    }


    private void settv_enabled(TextView textView,boolean enabled){
        if(enabled==true) {
            textView.setText(R.string.enable);
        }else{
            textView.setText(R.string.radiobutton_settings_shopwindow_disable);
        }
    }
    @Override
    public int getItemCount() {
        // A list that updateView has not yet set is null and gives zero rows.
        return quickkeys == null ? 0 : quickkeys.size();
    }



    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener { //这里只进行了简单的接口监听，也可种类一多，就需要用它写个抽象类
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    class  SettingsViewHolder extends RecyclerView.ViewHolder{


        @BindView(R.id.tv_quickkey)
        TextView tv_quickkey;
        @BindView(R.id.tv_function)
        TextView tv_function;

        public SettingsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Records the index and redraws every row. There is no bounds check, so any int is stored.
     */
    public void setSelection( int position ) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected(){
        return this.selected;
    }

}
