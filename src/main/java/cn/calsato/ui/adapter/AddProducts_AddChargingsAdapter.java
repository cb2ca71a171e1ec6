/*
 * Edits a list of AdditivesBean entries, one row each, with a name field backed by database
 * suggestions, a price field and a delete button. Typing writes straight into the row's bean
 * through text watchers, so getList returns the edited values with no separate save step.
 * updateData and the delete button also reach AddProducts_AddChargingsFragment.getInstance() to
 * show its ll_chargings container when rows exist and hide it when the last row is removed.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AdditivesBean;
import cn.calsato.db.TASTESDBUtils;
import cn.calsato.entity.TASTES;
import cn.calsato.ui.activity.AddProducts_AddChargingsActivity;
import cn.calsato.ui.fragment.AddProducts_AddChargingsFragment;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddProducts_AddChargingsAdapter extends RecyclerView.Adapter  {
    private Context context;
    /**
     * Starts empty rather than null; updateData and setList can still set it to null, which
     * getItemCount treats as zero rows.
     */
    private List<AdditivesBean> list=new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Starts at -1, which matches no adapter position.
     */
    private int selected=-1;

    public AddProducts_AddChargingsAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<AdditivesBean> list) {
        this.list=list;
        // Only shows the container; an empty or null list leaves its visibility unchanged.
        if(this.list!=null&&list.size()>0) {
            AddProducts_AddChargingsFragment.getInstance().ll_chargings.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_addproducts_addchargings, parent, false);
        return new SettingsInterfaceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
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
                // false leaves the long press unconsumed.
                return false;
            }
        });
        final SettingsInterfaceViewHolder SettingsInterfaceViewHolder = (SettingsInterfaceViewHolder) holder;
        final AdditivesBean model = list.get(position);
        // Every * in the title resource gets the one-based row number inserted before it, so at
        // position 2 each * becomes 3*.
        SettingsInterfaceViewHolder.tv_chargingstitle.setText(StringUtils.getString(R.string.addproduct_chargingsdishes).replace("*", (position + 1) + "*"));
        // A recycled holder still carries watchers bound to its previous row's bean; removing them
        // before setText stops the new row's text from being written into that old bean.
        if (SettingsInterfaceViewHolder.nameWatcher != null) {
            SettingsInterfaceViewHolder.et_chargingsdishes.removeTextChangedListener(SettingsInterfaceViewHolder.nameWatcher);
        }
        if (SettingsInterfaceViewHolder.priceWatcher != null) {
            SettingsInterfaceViewHolder.et_chargingsprice.removeTextChangedListener(SettingsInterfaceViewHolder.priceWatcher);
        }
        SettingsInterfaceViewHolder.et_chargingsdishes.setText(model.getName());
        SettingsInterfaceViewHolder.et_chargingsprice.setText(model.getPrice());

        // The watcher is kept in the holder so the next bind of this holder can detach it.
        SettingsInterfaceViewHolder.et_chargingsdishes.addTextChangedListener(SettingsInterfaceViewHolder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                model.setName(editable.toString());
            }
        });
        SettingsInterfaceViewHolder.et_chargingsprice.addTextChangedListener(SettingsInterfaceViewHolder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is stored as is; any other text is stored after
                // NumberUtils.round2half_up, so the bean can hold a different string than the
                // field shows.
                if(TextUtils.isEmpty(editable.toString())){
                    model.setPrice(editable.toString());
                }else{
                    model.setPrice(NumberUtils.round2half_up(editable.toString()));
                }

            }
        });

        // A new suggestion adapter is created and attached on each bind, replacing whatever the
        // recycled field held.
        final AddProducts_ChooseChargingsAdapter addProducts_chooseChargingsAdapter = new AddProducts_ChooseChargingsAdapter(context);
        SettingsInterfaceViewHolder.et_chargingsdishes.setAdapter(addProducts_chooseChargingsAdapter);
        // 400 is passed through ScreenUtils.dip2px before it is used as the drop-down width.
        SettingsInterfaceViewHolder.et_chargingsdishes.setDropDownWidth(ScreenUtils.dip2px(App.getContext(),400));
        // Load matching chargings from the database when the field gains focus
        SettingsInterfaceViewHolder.et_chargingsdishes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // This runs only when the field gains focus: it queries TASTESDBUtils.getChargings
                // with the field's current text, loads the results and opens the drop-down; later
                // typing does not query again here.
                if(b){
                    List<TASTES> list=new ArrayList<>();
                    list= TASTESDBUtils.getInstance().getChargings(SettingsInterfaceViewHolder.et_chargingsdishes.getText().toString());
                    addProducts_chooseChargingsAdapter.setData(list);
                    addProducts_chooseChargingsAdapter.notifyDataSetChanged();
                    SettingsInterfaceViewHolder.et_chargingsdishes.showDropDown();
                }
            }
        });
        SettingsInterfaceViewHolder.et_chargingsdishes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is read from the suggestion adapter's data; setting both fields fires
                // the watchers attached above, so the chosen name and price also reach the bean.
                SettingsInterfaceViewHolder.et_chargingsdishes.setText(addProducts_chooseChargingsAdapter.getData().get(i).getTaste_name());
                SettingsInterfaceViewHolder.et_chargingsprice.setText(NumberUtils.round2half_up(addProducts_chooseChargingsAdapter.getData().get(i).getPrice()));
            }
        });



        SettingsInterfaceViewHolder.b_deletechargings.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // position is the value captured when this row was bound; notifyDataSetChanged
                // then rebinds every row, which refreshes the captured positions and renumbers the
                // titles, so deleting position 1 of 3 makes the former position 2 rebind as
                // position 1 with title number 2.
                list.remove(position);
                notifyDataSetChanged();
                // Removing the last row hides the container held by the fragment.
                if(list.size()==0){
                    AddProducts_AddChargingsFragment.getInstance().ll_chargings.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<AdditivesBean> getList() {
        return list;
    }

    public void setList(List<AdditivesBean> list) {
        // Replaces the list without notifying and without changing the container's visibility.
        this.list = list;
    }

    public void setOnItemClickListener(AddProducts_AddChargingsAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(
            AddProducts_AddChargingsAdapter.OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public  class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.et_chargingsdishes)
        AutoCompleteTextView et_chargingsdishes;
        @BindView(R.id.et_chargingsprice)
        EditText et_chargingsprice;
        @BindView(R.id.b_deletechargings)
        ImageButton b_deletechargings;
        @BindView(R.id.tv_chargingstitle)
        TextView tv_chargingstitle;
        /**
         * The watchers currently attached to this holder's two fields, kept so a rebind can detach
         * them; both are null until the first bind.
         */
        TextWatcher nameWatcher;
        TextWatcher priceWatcher;

        SettingsInterfaceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Unlike the category and supplier adapters, this adapter redraws immediately instead of
     * posting a delayed refresh.
     */
    public void setSelection(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public void setSelectionwithoutnotify(int selected){
        this.selected = selected;
    }
}
