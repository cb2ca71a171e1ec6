/*
 * Shows a list of SHIFTRECORDS as RecyclerView rows with a single selection, amount fields and
 * buttons that open detail views. onCreateViewHolder inflates item_shiftrecordsquery into a
 * ShiftrecordsqueryViewHolder, and onBindViewHolder fills it from the record at that position,
 * attaching fresh listeners each time. Selection is kept only as a row index in selected. Tapping
 * a row or its radio button calls setSelection, which redraws every row so only the row at that
 * index shows checked. The optional item click listener is called after the selection has moved.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.RechargepaydetailsBean;
import cn.calsato.bean.SalepaydetailsBean;
import cn.calsato.entity.SHIFTRECORDS;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.popupwindow.ShiftRecordsqueryPopupWindow;

import java.util.List;

public class ShiftrecordsqueryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<SHIFTRECORDS> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    // position of the selected row, -1 when none is selected
    private int selected = -1;

    /**
     * The list reference is stored as given; a null list shows no rows.
     */
    public ShiftrecordsqueryAdapter(Context context, List<SHIFTRECORDS> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list and redraws all rows. selected keeps its old index, so it then refers to
     * whatever record sits at that position in the new list.
     */
    public void updateView(List<SHIFTRECORDS> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shiftrecordsquery, parent, false);
        return new ShiftrecordsqueryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Listeners are set on every bind because holders are recycled, so each closure must refer
        // to the position and record of the row now shown, not an earlier one.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, even when a listener was told
                // about it.
                return false;
            }
        });

        ShiftrecordsqueryViewHolder viewHolder = (ShiftrecordsqueryViewHolder) holder;
        final SHIFTRECORDS item = list.get(position);

        viewHolder.rb_selector.setVisibility(View.VISIBLE);
        // Both branches set the state because a recycled holder may still show the checked state
        // of the row it last displayed. For example, with selected at 2, the holder reused for row
        // 5 must be unchecked.
        if (selected == position) {
            holder.itemView.setSelected(true);
            viewHolder.rb_selector.setChecked(true);
        } else {
            holder.itemView.setSelected(false);
            viewHolder.rb_selector.setChecked(false);
        }
        viewHolder.rb_selector.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setSelection(position);
            }
        });
        viewHolder.tv_cashier.setText(item.getUsername());
        viewHolder.tv_logintime.setText(item.getStart_time());
        viewHolder.tv_logouttime.setText(item.getEnd_time());
        viewHolder.tv_salesvolume.setText(NumberUtils.round2half_up(item.getSale_amount()));

        viewHolder.b_salepaydetails.setText(R.string.shiftrecordsquery_clicktowatch);
        // The sale pay record JSON is parsed into SalepaydetailsBean only when the button is
        // tapped, and that bean's toString becomes the dialog text.
        viewHolder.b_salepaydetails.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogUtils.showTextDialog(context,
                        StringUtils.getString(R.string.shiftrecordsquery_salepaydetails),
                        GsonUtils.fromJsonString(item.getSell_pay_record(), SalepaydetailsBean.class).toString());
            }
        });
        viewHolder.tv_rechargeamount.setText(NumberUtils.round2half_up(item.getDeposit_amount()));
        viewHolder.tv_rechargegiftamount.setText(NumberUtils.round2half_up(item.getGift_amount()));
        viewHolder.b_rechargepaydetails.setText(R.string.shiftrecordsquery_clicktowatch);
        viewHolder.b_rechargepaydetails.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same pattern for recharge payments, parsed into RechargepaydetailsBean.
                DialogUtils.showTextDialog(context,
                        StringUtils.getString(R.string.shiftrecordsquery_rechargepaydetails),
                        GsonUtils.fromJsonString(item.getDeposit_pay_record(), RechargepaydetailsBean.class).toString());
            }
        });
        viewHolder.tv_sparegold.setText(NumberUtils.round2half_up(item.getPretty_cash()));
        viewHolder.tv_nonoperatingrevenueandexpenditure.setText(NumberUtils.round2half_up(item.getRoe_cash()));
        viewHolder.tv_totalcash.setText(NumberUtils.round2half_up(item.getTotal_cash()));
        viewHolder.b_shiftrecordsdetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // the detail screen reads the record from this static field
                ShiftRecordsqueryPopupWindow.shiftrecord = item;
                // The assignment above must come before startActivity, since the intent carries no
                // extras.
                Intent intent = new Intent(context, ShiftRecordsqueryPopupWindow.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public List<SHIFTRECORDS> getList() {
        return list;
    }

    /**
     * Unlike updateView, this does not notify, so the caller must trigger a notify itself before
     * the rows reflect the new list.
     */
    public void setList(List<SHIFTRECORDS> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A full notifyDataSetChanged redraws the previously checked row as unchecked too; selecting
     * row 5 after row 2 rebinds both. Passing -1 clears the selection.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the index, or -1 when nothing has been selected. The value is not checked against
     * the list size.
     */
    public int getSelected() {
        return selected;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through the matching view binding
     * class, so each annotated id must exist in item_shiftrecordsquery.
     */
    class ShiftrecordsqueryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rb_selector)
        RadioButton rb_selector;
        @BindView(R.id.tv_cashier)
        TextView tv_cashier;
        @BindView(R.id.tv_logintime)
        TextView tv_logintime;
        @BindView(R.id.tv_logouttime)
        TextView tv_logouttime;
        @BindView(R.id.tv_salesvolume)
        TextView tv_salesvolume;
        @BindView(R.id.b_salepaydetails)
        Button b_salepaydetails;
        @BindView(R.id.tv_rechargeamount)
        TextView tv_rechargeamount;
        @BindView(R.id.tv_rechargegiftamount)
        TextView tv_rechargegiftamount;
        @BindView(R.id.b_rechargepaydetails)
        Button b_rechargepaydetails;
        @BindView(R.id.tv_sparegold)
        TextView tv_sparegold;
        @BindView(R.id.tv_nonoperatingrevenueandexpenditure)
        TextView tv_nonoperatingrevenueandexpenditure;
        @BindView(R.id.tv_totalcash)
        TextView tv_totalcash;
        @BindView(R.id.b_shiftrecordsdetail)
        Button b_shiftrecordsdetail;

        ShiftrecordsqueryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
