/*
 * Shows a list of taste entries as toggle buttons with a check mark, and records which entries are
 * chosen as index-to-boolean flags. The constructor inspects the adapter it is given: one kind
 * supplies cart items and the other supplies flavor names, and this choice sets the mode.
 * updateData marks each entry whose name matches those sources, and init then fills false for the
 * rest, so every index has a flag before rows are bound. Taps flip a flag; in flavor mode the
 * choice is exclusive, and getSelectedList reads the flags back in list order.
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
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.entity.TASTES;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargingsAdapter extends RecyclerView.Adapter {
    private List<TASTES> list;
    private List<SHOPPINGCARTS> shoppingcarts=new ArrayList<>();
    private List<String> flavors=new ArrayList<>();
    private Context context;
    /**
     * Mode: 1 matches entries against cart product names, 2 against flavor names and allows only
     * one choice, -1 matches nothing.
     */
    private int type=-1;
    /**
     * Last chosen index in flavor mode, or -1; only stored here, rows read isSelected instead.
     */
    private int selected = -1;
    private SHOPPINGCARTS shoppingcart;
    private ChargingsAdapter.OnItemClickListener mOnItemClickListener;
    private ChargingsAdapter.OnItemLongClickListener mOnItemLongClickListener;
    /**
     * If the adapter is neither kind, type stays -1, both source lists stay empty, and updateData
     * marks no entry.
     */
    public ChargingsAdapter(Context context, Object adapter, SHOPPINGCARTS shoppingcart) {
        this.context = context;
        this.shoppingcart=shoppingcart;
        if(adapter instanceof ChooseTasteAdapter){
            type=1;
            shoppingcarts=((ChooseTasteAdapter)adapter).getShoppingcarts();
        }else if(adapter instanceof FlavorsAdapter){
            type=2;
            flavors=((FlavorsAdapter)adapter).getList();
        }
    }
    /**
     * Flag per list index; binding and getSelectedList unbox these values, so every index needs an
     * entry.
     */
    public HashMap<Integer,Boolean> isSelected;
    /**
     * Clears the flags of an earlier list, so only this list's matches are marked. Rows are
     * matched by name: a name repeated in the source list marks each matching row.
     */
    public void updateData(final List<TASTES> list) {
        this.list = list;
        if (isSelected == null) {
            isSelected = new HashMap<>();
        }
        isSelected.clear();
        for (int i = 0; i < flavors.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if(flavors.get(i).equals(list.get(j).getTaste_name())){
                }
            }
        }
        // Example in flavor mode: flavors ["A","C"] and entries [A,B,C] flag indexes 0 and 2, and
        // selected ends at 2, the last match.
        for (int i = 0; i < list.size(); i++) {
            if(type==1){
                for (int j = 0; j < shoppingcarts.size(); j++) {
                    if(list.get(i).getTaste_name().equals(shoppingcarts.get(j).getProduct_name())){
                        isSelected.put(i, true);
                    }
                }
            }else if(type==2){
                for (int j = 0; j < flavors.size(); j++) {
                    if(list.get(i).getTaste_name().equals(flavors.get(j))){
                        isSelected.put(i, true);
                        setSelection(i);
                    }
                }
            }
        }
        // Runs after matching so unmatched indexes get false instead of having no entry.
        init();
        notifyDataSetChanged();
    }
    /**
     * Adds false for each list index that has no flag and keeps existing flags; list must already
     * be set.
     */
    public void init() {
        if (isSelected == null) {
            isSelected = new HashMap<>();
        }
        for (int i = 0; i < list.size(); i++) {
            if (isSelected.get(i) == null) {
                isSelected.put(i, false);
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows inflate one layout and use SettingsradioViewHolder, which onBindViewHolder
        // casts the holder to.
        View view = LayoutInflater.from(context).inflate(R.layout.item_settingsradio_chargings_flavors, parent, false);
        return  new SettingsradioViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //item被点击执行
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
            }
        });
        //item被点击执行
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still run.
                return false;
            }
        });
        final SettingsradioViewHolder timesViewHolder=(SettingsradioViewHolder)holder;
        TASTES taste=list.get(position);
        // Type 1 shows the name and price through the charging text template; type 0 shows only
        // the name; other values set no text.
        if(taste.getTaste_type()==1) {
            timesViewHolder.b_payment.setText(String.format(StringUtils.getString(R.string.chargingstext), taste.getTaste_name(), NumberUtils.round2half_up(taste.getPrice())));
        }else if(taste.getTaste_type()==0){
            timesViewHolder.b_payment.setText(taste.getTaste_name());
        }
        timesViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                //多选判断(如果已经选中则取消,否则添加)
                if(!isSelected.get(position)){
                    isSelected.put(position, true);
                    // Flavor mode keeps one choice: tapping index 2 with flags
                    // {0:true,1:false,2:false} leaves only 2 true and selected at 2. In cart mode
                    // several flags can be true.
                    if(type==2){
                        setSelection(position);
                        // Walks the map's size, which updateData keeps to the list's.
                        for (int i = 0; i < isSelected.size(); i++) {
                            if(i!=position){
                                isSelected.put(i, false);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }else{
                    // Clearing a flag resets selected to -1 in either mode.
                    setSelection(-1);
                    isSelected.put(position, false);
                    notifyDataSetChanged();
                }
                // The click listener runs after the flags change, so it can read getSelectedList
                // with the new state.
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        // A disabled button never shows the check mark, whatever its flag says.
        if(timesViewHolder.b_payment.isEnabled()) {
            if (isSelected.get(position)) {
                timesViewHolder.iv_checked.setVisibility(View.VISIBLE);
            } else {
                timesViewHolder.iv_checked.setVisibility(View.GONE);
            }
        }else{
            timesViewHolder.iv_checked.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before updateData runs.
        return list == null ? 0 : list.size();
    }
    public List<TASTES> getList() {
        return list;
    }
    public void setList(List<TASTES> list) {
        this.list = list;
    }
    public void setOnItemClickListener(ChargingsAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(ChargingsAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    /**
     * Only stores the index and does not refresh rows; the tap handler calls notifyDataSetChanged
     * itself.
     */
    public void setSelection(int position) {
        this.selected = position;
    }
    public void setSelectionwithoutnotify(int position) {
        this.selected = position;
    }
    public int getSelected() {
        return selected;
    }
    /**
     * Returns the flagged entries in list order; it needs a flag for every index, as updateData
     * and init provide.
     */
    public List<TASTES> getSelectedList(){
        List<TASTES> list=new ArrayList<>();
        for(int i=0;i<this.list.size();i++){
            if(isSelected.get(i)){
                list.add(this.list.get(i));
            }
        }
        return list;
    }
    public List<String> getFlavors(){
        return flavors;
    }
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int pos);
    }
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int pos);
    }
    /**
     * ButterKnife.bind fills the public fields through the generated binding class.
     */
    public class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        public
        Button b_payment;
        @BindView(R.id.iv_checked)
        public
        ImageView iv_checked;
        SettingsradioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public class FlavorsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_flavor_title)
        public
        TextView tv_flavor_title;
        @BindView(R.id.rv_flavors)
        public
        RecyclerView rv_flavors;
        FlavorsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
