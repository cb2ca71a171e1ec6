/*
 * Lists employees as rows showing code and name, with a check mark for the chosen one. A tap
 * stores the tapped index as selected, rebinds every row and reports the position to the click
 * listener; a long press is only reported. When binding, the check mark first follows the stored
 * index, but once the app holds a current employee it follows that employee's id instead.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.List;

public class ChooseEmployeeAdapter extends RecyclerView.Adapter {
    private List<EMPLOYEES> list;
    private Context context;
    private int selected = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * The list is stored as given; null is allowed and shows no rows.
     */
    public ChooseEmployeeAdapter(Context context, final List<EMPLOYEES> list) {
        this.context = context;
        this.list=list;
    }
    /**
     * Replaces the list and refreshes all rows; the selected index is kept as it was.
     */
    public void updateView(final List<EMPLOYEES> list)
    {
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_employee, parent, false);
        return new ChooseEmployeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //item被点击执行
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(mOnItemClickListener != null){
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        //item被点击执行
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener != null){
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // The long press is left unconsumed, so normal click handling can still follow it.
                return false;
            }
        });
        final ChooseEmployeeViewHolder timesViewHolder=(ChooseEmployeeViewHolder)holder;
        EMPLOYEES employee=list.get(position);
        timesViewHolder.tv_employeecode.setText(employee.getEmployee_code());
        timesViewHolder.tv_employeename.setText(employee.getEmployee_name());
        // This mark from the selected index is final only when the app has no current employee.
        if (selected == position) {
            timesViewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            timesViewHolder.iv_checked.setVisibility(View.GONE);
        }
        // With a current employee, the mark and the row's selected state follow that employee, so
        // a tapped row shows no mark unless it is that employee.
        if(App.getInstance().getEmployee()!=null) {
            if (App.getInstance().getEmployee().getEmployee_id() == employee.getEmployee_id()) {
                holder.itemView.setSelected(true);
                timesViewHolder.iv_checked.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setSelected(false);
                timesViewHolder.iv_checked.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    public List<EMPLOYEES> getList()
    {
        return list;
    }
    /**
     * Unlike updateView, this stores the list without refreshing the rows.
     */
    public void setList(final List<EMPLOYEES> list) {
        this.list =list;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }
    /**
     * Rebinds all rows so only the new index shows the mark; -1 clears it.
     */
    public void setSelection(int position){
        this.selected=position;
        notifyDataSetChanged();
    }
    public int getSelected(){
        return selected;
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int pos);
    }
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int pos);
    }
    class ChooseEmployeeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_employeecode)
        TextView tv_employeecode;
        @BindView(R.id.tv_employeename)
        TextView tv_employeename;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;
        ChooseEmployeeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
