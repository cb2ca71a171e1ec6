/*
 * Shows a single-choice list of one of four kinds of record: customer groups, employees, recharge
 * grades or point-exchange grades. setType picks the kind, and each kind has its own update method
 * that stores its list and refreshes. getItemCount and onBindViewHolder both branch on the type,
 * so only the current kind's list is read. A tap moves one shared check-mark index and then
 * reports the position to the listener.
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

import cn.calsato.R;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetCustomerGroupsModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.List;

public class ChooseCustomerCommonAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<EMPLOYEES> mEmployessList;
    /**
     * Checked row index, or -1 for none; changing the type or data does not reset it.
     */
    private int selected = -1;
    private OnItemClickListener mOnItemClickListener;
    private int mType;//1:客户组,2:收银员,3:等级充值,4:等级兑换
    private List<GetCustomerGroupsModel.DataBean.CustomerGroupListBean> mCustomerGroupList;
    private List<GetSettingModel.DataBean.RechargeGradeBean> mRechargeGradeList;
    private List<GetSettingModel.DataBean.PointExchangeGradeBean> mExchangeList;

    public ChooseCustomerCommonAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set this before or with the matching update call, since counts and binding read only the
     * current type's list.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Each update method replaces only its own list; lists for other types are kept.
     */
    public void updateView(final List<GetCustomerGroupsModel.DataBean.CustomerGroupListBean> customerGroupList) {
        mCustomerGroupList = customerGroupList;
        notifyDataSetChanged();
    }

    public void updateView1(final List<EMPLOYEES> employesList) {
        this.mEmployessList = employesList;
        notifyDataSetChanged();
    }

    public void updateView2(final List<GetSettingModel.DataBean.RechargeGradeBean> rechargeGradeList) {
        mRechargeGradeList = rechargeGradeList;
        notifyDataSetChanged();
    }

    public void updateView3(final List<GetSettingModel.DataBean.PointExchangeGradeBean> exchangeList) {
        mExchangeList = exchangeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_common, parent, false);
        return new ChooseEmployeeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //item被点击执行
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    setSelection(position);
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });
        final ChooseEmployeeViewHolder viewHolder = (ChooseEmployeeViewHolder) holder;
        if (mType == 1) {
            GetCustomerGroupsModel.DataBean.CustomerGroupListBean customerGroup = mCustomerGroupList.get(position);
            //折扣率
            double groupDiscount = customerGroup.getGroup_discount();
            // The int cast drops the fraction: a discount of 8.5 shows as 8, between the two
            // discount text resources that follow the group name.
            viewHolder.tv_name.setText(customerGroup.getGroup_name() + StringUtils.getString(R.string.customergroup_discount) + (int) groupDiscount + StringUtils.getString(R.string.customergroup_discount_tail));
        } else if (mType == 2) {
            EMPLOYEES employee = mEmployessList.get(position);
            // The employee code goes in parentheses after the name and two spaces, e.g. code E01
            // ends the text with "  (E01)".
            viewHolder.tv_name.setText(employee.getEmployee_name() + "  (" + employee.getEmployee_code() + ")");
        } else if (mType == 3) {
            GetSettingModel.DataBean.RechargeGradeBean chongzhi = mRechargeGradeList.get(position);
            // A null grade leaves the row's text unchanged.
            if (chongzhi != null)
                viewHolder.tv_name.setText(String.format(StringUtils.getString(R.string.rechargehowmuchgifthowmuch), chongzhi.getPay(), chongzhi.getGift()));
        } else if (mType == 4) {
            GetSettingModel.DataBean.PointExchangeGradeBean dahuan = mExchangeList.get(position);
            // The point count and the amount fill the template's two slots in that order.
            viewHolder.tv_name.setText(String.format(StringUtils.getString(R.string.pointhowmuchexchangeamounthowmuch), dahuan.getPoint(), dahuan.getAmount()));
        }
        // Only the row whose index equals selected shows the mark.
        if (selected == position) {
            viewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_checked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An unset type, or a null list for the current type, gives zero rows.
        if (mType == 1) {
            return mCustomerGroupList != null ? mCustomerGroupList.size() : 0;
        } else if (mType == 2) {
            return mEmployessList != null ? mEmployessList.size() : 0;
        } else if (mType == 3) {
            return mRechargeGradeList != null ? mRechargeGradeList.size() : 0;
        } else if (mType == 4) {
            return mExchangeList != null ? mExchangeList.size() : 0;
        } else {
            return 0;
        }
    }

    public List<EMPLOYEES> getEmployessList() {
        return mEmployessList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the index and rebinds every row so the old mark clears; -1 clears all marks.
     */
    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int pos);
    }

    class ChooseEmployeeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        ChooseEmployeeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
