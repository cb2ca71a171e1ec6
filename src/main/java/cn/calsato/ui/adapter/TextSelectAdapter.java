/*
 * Shows a single-choice list whose rows are text labels built from one of five kinds of data:
 * customer groups, employees, recharge grades, payment codes or point exchange grades. Each update
 * method stores its list, switches dataType to that kind and redraws. getItemCount and
 * onBindViewHolder both branch on dataType to pick the list and the label format. Tapping a row
 * reports its position, the current kind and the shown text to the registered listener, then marks
 * that row selected, so the check icon appears only on it.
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
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.net.model.GetCustomerGroupsModel;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.List;

public class TextSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Each kind keeps its own list. Switching kinds leaves the other lists in place, and only the
     * one matching dataType is read.
     */
    private List<GetCustomerGroupsModel.DataBean.CustomerGroupListBean> mcustomerGroupList;
    private List<EMPLOYEES> mEmployessList;
    private List<GetSettingModel.DataBean.RechargeGradeBean> mRechargeList;
    private List<GetSettingModel.DataBean.PointExchangeGradeBean> mPointExchangeList;
    private List<String> mPayList;

    /**
     * Codes for dataType, also passed to the click listener so it can tell which kind of row was
     * tapped.
     */
    public int CUSTOMERGROUP=1;
    public int EMPLOYESSGRUP=2;
    public int RECHARGE=3;
    public int PAYMENT=4;
    public int POINT=5;

    /**
     * Starts at 0, which matches none of the codes above. getItemCount then falls to the point
     * exchange branch, whose list is still null, so the adapter shows no rows until an update
     * method runs.
     */
    private int dataType;

    /**
     * Index of the checked row, -1 for none. The update methods do not reset it, so after
     * switching lists the same index stays checked.
     */
    private int selected=-1;

    public TextSelectAdapter(Context context) {
        this.context = context;
    }

    public void updateCutomerData(List<GetCustomerGroupsModel.DataBean.CustomerGroupListBean> customerGroupList) {

        this.mcustomerGroupList=customerGroupList;
        dataType=CUSTOMERGROUP;
        notifyDataSetChanged();
    }

    public void updateEmployessData(List<EMPLOYEES> employessData) {

        this.mEmployessList=employessData;
        dataType=EMPLOYESSGRUP;
        notifyDataSetChanged();
    }

    public void updatePayMentData(List<String> payList) {

        this.mPayList=payList;
        dataType=PAYMENT;
        notifyDataSetChanged();
    }



    public void updateRechargeMentData(List<GetSettingModel.DataBean.RechargeGradeBean> rechargeList) {

        this.mRechargeList=rechargeList;
        dataType=RECHARGE;
        notifyDataSetChanged();
    }

    public void updatePointData(List<GetSettingModel.DataBean.PointExchangeGradeBean> pointExchangeList) {

        this.mPointExchangeList=pointExchangeList;
        dataType=POINT;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_text_choice, parent, false);
        return new SettingsradioViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SettingsradioViewHolder settingsradioViewHolder = (SettingsradioViewHolder) holder;

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both the report and the selection change happen only when a listener is set;
                // without one, taps do nothing.
                if (mOnItemClickListener != null) {

                    // The listener gets the label text as currently shown, read from the view,
                    // before setSelection redraws the rows.
                    mOnItemClickListener.onNoDoubleClick(holder, position,dataType,settingsradioViewHolder.
                            tv_currencysymbolname.getText().toString());
                    setSelection(position);
                }
            }
        });

        if(dataType==CUSTOMERGROUP){
            GetCustomerGroupsModel.DataBean.CustomerGroupListBean customerGroupListBean = mcustomerGroupList.get(position);
            // The discount is cast to int for display, which drops the fraction: 95.8 is shown as
            // 95.
            double group_discount = customerGroupListBean.getGroup_discount();
            settingsradioViewHolder.tv_currencysymbolname.setText(customerGroupListBean.getGroup_name()+
                    StringUtils.getString(R.string.customergroup_discount)+(int)group_discount+
                    StringUtils.getString(R.string.customergroup_discount_tail));
        }else if(dataType==EMPLOYESSGRUP){
            EMPLOYEES employees = mEmployessList.get(position);
            settingsradioViewHolder.tv_currencysymbolname.setText(employees.getEmployee_name());
        }else if(dataType==RECHARGE){
            GetSettingModel.DataBean.RechargeGradeBean rechargeGradeBean = mRechargeList.get(position);
            // The recharge format string takes the paid amount first and the gift amount second as
            // its two arguments.
            settingsradioViewHolder.tv_currencysymbolname.setText(String.format(StringUtils.getString(R.string.rechargehowmuchgifthowmuch),rechargeGradeBean.getPay(),rechargeGradeBean.getGift()));
        }else if(dataType==PAYMENT){
            String payModel = mPayList.get(position);
            // Rows of this kind hold payment codes; the shown label is the value
            // DictionaryConstants.payment gives for the code.
            settingsradioViewHolder.tv_currencysymbolname.setText(DictionaryConstants.payment.get(payModel));
        }else if(dataType==POINT){
            GetSettingModel.DataBean.PointExchangeGradeBean pointExchangeGradeBean = mPointExchangeList.get(position);
            settingsradioViewHolder.tv_currencysymbolname.setText(String.format(StringUtils.getString(R.string.pointhowmuchexchangeamounthowmuch),pointExchangeGradeBean.getPoint(),pointExchangeGradeBean.getAmount()));
        }

        // Every bind sets the icon's visibility one way or the other, so a recycled row never
        // keeps a check mark from its previous position.
        if(selected==position)
            settingsradioViewHolder.iv_checked.setVisibility(View.VISIBLE);
        else
            settingsradioViewHolder.iv_checked.setVisibility(View.GONE);

        // The row view's own selected state is set by the same test as the check icon.
        holder.itemView.setSelected(selected==position);


    }


    @Override
    public int getItemCount() {
        if(dataType==CUSTOMERGROUP){
            return mcustomerGroupList == null ? 0 : mcustomerGroupList.size();
        }else if(dataType==EMPLOYESSGRUP){
            return mEmployessList == null ? 0 : mEmployessList.size();
        }else if(dataType==RECHARGE){
            return mRechargeList == null ? 0 : mRechargeList.size();
        }else if(dataType==PAYMENT){
            return mPayList == null ? 0 : mPayList.size();
        }else {
            return mPointExchangeList == null ? 0 : mPointExchangeList.size();
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Redraws all rows so the check icon moves from the old row to the new one.
     */
    public void setSelection(int position){
        this.selected=position;
        notifyDataSetChanged();
    }

    public int getSelected(){
        return  selected;
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder viewHolder, int position, int dataType,String value);
    }

    class SettingsradioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_currencysymbolname)
        TextView tv_currencysymbolname;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;

        SettingsradioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
