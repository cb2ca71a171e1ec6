/*
 * Edits a product's specification rows in a RecyclerView, where each row binds one SpecsBean of
 * the list passed to updateData(). onBindViewHolder fills a row's fields from its bean and only
 * then points the holder at that bean. The five watchers, created once per holder, copy each later
 * edit back into the bean. The delete button removes the row's entry and redraws all rows, and
 * getList() hands back that same edited list.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import cn.calsato.bean.SpecsBean;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.List;

/**
 * 商品规格编辑
 * Editable specification rows of a new product: name, product code, sale, member and purchase
 * price. Typed text is written straight into the SpecsBean held in the list.
 */
public class AddProducts_AddSpecsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until updateData() is called. getItemCount() then reports zero, so no row is bound
     * against a null list.
     */
    private List<SpecsBean> list;

    public AddProducts_AddSpecsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so edits and deletions change that same list.
     */
    public void updateData(List<SpecsBean> list) {
        this.list = list;
        // Rebinds every visible row, so the titles and delete positions match the new list.
        notifyDataSetChanged();
    }

    public List<SpecsBean> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_addproducts_addspecs, parent, false);
        return new AddSpecsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddSpecsViewHolder viewHolder = (AddSpecsViewHolder) holder;
        SpecsBean specsBean = list.get(position);
        // The watchers write into bean, so it is unset while the fields are refilled.
        viewHolder.bean = null;
        // The title is the string resource followed by the 1-based row number. For example, index
        // 2 shows the resource text followed by 3.
        viewHolder.tv_specstitle.setText(StringUtils.getString(R.string.addproduct_productspecs) + (position + 1));
        viewHolder.et_specname.setText(specsBean.getSpec_name());
        viewHolder.et_productcode.setText(specsBean.getProduct_code());
        viewHolder.et_saleprice.setText(specsBean.getSale_price());
        viewHolder.et_vipprice.setText(specsBean.getVip_price_item());
        viewHolder.et_inwareprice.setText(specsBean.getInware_price());
        // From here on, each edit in this row writes into specsBean.
        viewHolder.bean = specsBean;
        viewHolder.b_deletespecs.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // position is the index captured at bind time. notifyDataSetChanged() rebinds
                // every row, so the remaining rows get fresh positions, titles and listeners. For
                // example, deleting index 1 of 4 moves the former index 2 to index 1, which is
                // then titled 2.
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero before updateData() or after it is given null.
        return list == null ? 0 : list.size();
    }

    /**
     * Text watcher that hands every edit of one field to the row's current bean.
     */
    private abstract static class FieldWatcher implements TextWatcher {
        /**
         * Both callbacks before and during a change stay empty. Each subclass supplies only
         * afterTextChanged, which is left abstract here.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * A non-static inner class, so each holder can be tied to the adapter that created it.
     */
    class AddSpecsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_specstitle)
        TextView tv_specstitle;
        @BindView(R.id.et_specname)
        EditText et_specname;
        @BindView(R.id.et_productcode)
        EditText et_productcode;
        @BindView(R.id.et_saleprice)
        EditText et_saleprice;
        @BindView(R.id.et_vipprice)
        EditText et_vipprice;
        @BindView(R.id.et_inwareprice)
        EditText et_inwareprice;
        @BindView(R.id.b_deletespecs)
        ImageButton b_deletespecs;
        /**
         * The bean the row shows now. It changes on every rebind, so the watchers read this field
         * when they fire instead of capturing a bean once.
         */
        SpecsBean bean;

        AddSpecsViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the watchers below are attached to the bound
            // EditText fields.
            ButterKnife.bind(this, itemView);
            // Watchers are added once per holder and not on every bind, so a recycled row never
            // collects duplicate listeners.
            et_specname.addTextChangedListener(new FieldWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The null check skips the setText calls made during onBindViewHolder, while
                    // bean is unset, so refilling a row never writes into the wrong bean.
                    if (bean != null) bean.setSpec_name(s.toString());
                }
            });
            et_productcode.addTextChangedListener(new FieldWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (bean != null) bean.setProduct_code(s.toString());
                }
            });
            et_saleprice.addTextChangedListener(new FieldWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (bean != null) bean.setSale_price(s.toString());
                }
            });
            et_vipprice.addTextChangedListener(new FieldWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (bean != null) bean.setVip_price_item(s.toString());
                }
            });
            et_inwareprice.addTextChangedListener(new FieldWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (bean != null) bean.setInware_price(s.toString());
                }
            });
        }
    }
}
