/*
 * Presents five refund payment methods as buttons and tracks which ones are chosen, in one of two
 * modes. In single mode the choice is one index in selected. In combined mode up to two indices
 * are marked true in the static isSelected map and listed oldest first in checkedrecords. A
 * b_payment tap, or performitemclick, first rejects methods missing from App's enabled payments,
 * non-balance methods for member-only refunds, and BALANCE when offline or without a customer
 * code; it then updates the selection and notifies the click listener. setIfcombinepay moves state
 * between the two modes, and several steps call static RefundActivity methods to keep that screen
 * in step.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.net.XApi;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.entity.SALEORDERS;
import cn.calsato.ui.activity.RefundActivity;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RefundPaymentAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared across adapter instances. In combined mode it needs an entry for
     * every bound position, because its values are unboxed when read.
     */
    public  static HashMap<Integer ,Boolean> isSelected;
    private Context context;
    private SALEORDERS saleorder;
    /**
     * Payment codes in display order. A row's position is its index here, and the position checks
     * in the tap handlers match the five codes set in the constructor.
     */
    private List<String> list;
    //是否组合支付
    private boolean ifcombinepay=false;
    /**
     * Chosen positions, oldest first: combined mode keeps at most two and single mode at most one.
     */
    private List<Integer>checkedrecords=new ArrayList<>();
    /**
     * Set by setonlycustomer. When true, non-balance methods are refused unless the combined-mode
     * rule in the tap handler lets them through.
     */
    private boolean ifonlycustomer =false;
    public void init() {
        isSelected=new HashMap<>();
        for(int i=0;i<list.size();i++){
            isSelected.put(i, false);
        }
        // Field initializers run before the constructor body, so checkedrecords already exists
        // here, and the recorded 0 (CASH) matches the initial selected value of 0. Calling init
        // again appends another 0.
        checkedrecords.add(0);
    }
    /*
  设置会员支付
   */
    public void setonlycustomer(){
        // Selects BALANCE (index 2) without changing checkedrecords.
        selected =2;
        ifonlycustomer =true;
        notifyDataSetChanged();
    }

    public List<Integer> getCheckedrecords() {
        return checkedrecords;
    }

    public void setCheckedrecords(List<Integer> checkedrecords) {
        this.checkedrecords = checkedrecords;
    }

    public boolean isIfcombinepay() {
        return ifcombinepay;
    }

    public void setIfcombinepay(boolean ifcombinepay) {
        this.ifcombinepay = ifcombinepay;
        // Leaving combined mode empties checkedrecords: the remaining choice moves into selected
        // and its map entry turns false.
        if(!ifcombinepay){
            //如果不是组合支付,需要全部清空
            if(checkedrecords.size()==0){
                //没有选择的支付方式
            }else if(checkedrecords.size()==1){
                //并且有一个支付方式
                selected=checkedrecords.get(0);
                //把原来选择的支付方式变成未选中
                isSelected.put(checkedrecords.get(0),false);
                // With one record, for example [3], selected becomes 3 and the list becomes empty.
                checkedrecords.remove(0);
                RefundActivity.setLastClicked(-1);
            }else if(checkedrecords.size()==2){
                //清除第二个

                isSelected.put(checkedrecords.get(1), false);

                // With two records, for example [1,3], the newer one (3) is unmarked, reported to
                // RefundActivity and dropped, and then the older one (1) becomes selected.
                RefundActivity.updatenotcombinepayed(checkedrecords.get(1));

                checkedrecords.remove(1);
                //清除第一个
                selected =checkedrecords.get(0);
                //把原来选择的支付方式变成未选中
                isSelected.put(checkedrecords.get(0), false);
                checkedrecords.remove(0);

                RefundActivity.setLastClicked(-1);
                //如果是会员支付,强制保持会员支付选中状态
                if(ifonlycustomer && XApi.ifusenetwork){
                    // For a member-only refund while XApi.ifusenetwork is true, BALANCE stays
                    // selected whatever the records held.
                    selected = 2;
                }

            }

            // Also runs when there were no records, redrawing with selected unchanged.
            notifyDataSetChanged();

        }else{
            //如果是组合支付模式,清除第一个记录,并把当前选中项记为选中

            if(checkedrecords.size()!=0){
                // Entering combined mode discards the single-mode record and re-adds the current
                // selection through setrecord. For example, selected 1 with [1] ends as [1] with
                // isSelected[1] true.
                checkedrecords.remove(0);
            }
            isSelected.put(selected, true);
            setrecord(selected,true);


        }

    }

    public RefundPaymentAdapter(Context context, SALEORDERS saleorder) {
        this.context = context;
        this.saleorder = saleorder;
        list =new ArrayList<>();
        // Positions 0 to 4 here are the ones the tap checks refer to, and
        // DictionaryConstants.payment maps each code to its button label.
        list.add("CASH");
        list.add("CARD");
        list.add("BALANCE");
        list.add("ALIPAY_1");
        list.add("WEIXIN_1");
        init();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_payment, parent, false);
        return new PaymentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });

        final PaymentViewHolder paymentViewHolder = (PaymentViewHolder) holder;


        String name = list.get(position);
        paymentViewHolder.b_payment.setText(DictionaryConstants.payment.get(name));
        paymentViewHolder.b_payment.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //支付方式检查
                if(position==0||position==1){
                    // Positions 0 and 1 are looked up in App's enabled payments as they are, while
                    // positions 2 to 4 are looked up as position+1. For example, ALIPAY_1 at 3
                    // needs 4 in the set.
                    if (!App.getInstance().getPayments().contains(position)) {
                        ToastUtils.showToastShort(R.string.paymentunavailable);
                        return;
                    }
                }else if(position ==2){
                    if (!App.getInstance().getPayments().contains(position+1)) {
                        ToastUtils.showToastShort(R.string.paymentunavailable);
                        return;
                    }
                }else if(position ==3 || position ==4){
                    if (!App.getInstance().getPayments().contains(position + 1)) {
                        ToastUtils.showToastShort(R.string.paymentunavailable);
                        return;
                    }
                }

                //如果原来的退货单只允许会员退货
                if ((position == 0 || position == 1 || position == 3 || position == 4)
                                            && ifonlycustomer && XApi.ifusenetwork){
                    //不是余额支付
                    if(!ifcombinepay||(ifcombinepay && //是组合支付
                              (RefundActivity.saleorder.getPayment().equals("BALANCE")) ||
                            (RefundActivity.payments.contains("BALANCE")
                                                           && RefundActivity.payments.contains("COUPON")))){
                        // By operator precedence the test is true unless combined mode is on and
                        // the original order neither paid with BALANCE nor has both BALANCE and
                        // COUPON in RefundActivity.payments. Only in that case may a member-only
                        // refund use CASH, CARD, ALIPAY_1 or WEIXIN_1.
                        ToastUtils.showToastShort(R.string.customerpaycanonlyusecustomerrefundpay);
                        return;
                    }

                }
                // BALANCE needs both network use and a customer code on the sale order; if either
                // is missing, the tap stops with a toast.
                if (position == 2) {
                    //只能会员支付
                    //先判断离线与否
                    if (!XApi.ifusenetwork) {
                        //离线状态余额支付不可用
                        ToastUtils.showToastShort(R.string.balanceofflinedisabledneedonline);
                        return;
                    } else {
                        if (TextUtils.isEmpty(saleorder.getCustomer_code())) {
                            ToastUtils.showToastShort(R.string.thissaleorderdidnotusecustomer);
                            return;
                        }
                    }
                }

                if(ifcombinepay){
                    // In combined mode, a tap on a method already chosen changes nothing, so taps
                    // never unchoose; multiset with true handles adding a method and evicting the
                    // oldest.
                    if (!isSelected.get(position)) {
                        //如果是余额支付

                        if ((list.get(position)).equals
                                ("BALANCE") ) {
                            //有会员才能支付
                            if(TextUtils.isEmpty(saleorder.getCustomer_code())){

                            }else{
                                multiset(position, true);
                            }
                        } else {
                            multiset(position, true);
                        }
                    }
                }else{
                    if ((list.get(position)).equals("BALANCE")) {
                        //有会员才能支付
                        if(TextUtils.isEmpty(saleorder.getCustomer_code())){

                        }else{
                            setSelection(position);
                            setrecord(position,true);
                        }
                    }else{

                        // In single mode, setSelection redraws all rows, and then setrecord leaves
                        // checkedrecords holding only this position.
                        setSelection(position);
                        setrecord(position,true);

                    }
                }
                // Reached by every tap that passed the checks, whether or not the selection
                // changed.
                if (mOnItemClickListener != null) {

                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }

            }
        });

        //设置选中状态
        if (ifcombinepay) {
            // Combined mode draws from the map and single mode from selected. The row, the button
            // and the check image are set together on each bind so a recycled holder drops its old
            // state.
            holder.itemView.setSelected(isSelected.get(position));
            if (isSelected.get(position)) {
                paymentViewHolder.iv_checked.setVisibility(View.VISIBLE);

            } else {
                paymentViewHolder.iv_checked.setVisibility(View.GONE);

            }
            paymentViewHolder.b_payment.setSelected(isSelected.get(position));


        } else {
            if (selected == position) {
                holder.itemView.setSelected(true);
                paymentViewHolder.iv_checked.setVisibility(View.VISIBLE);
                paymentViewHolder.b_payment.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
                paymentViewHolder.iv_checked.setVisibility(View.GONE);
                paymentViewHolder.b_payment.setSelected(false);
            }
        }

        if(ifonlycustomer){


            // While the refund is member-only, each bind of the BALANCE row fires the click
            // listener with position 2 whenever the condition that blocks non-balance methods in
            // the tap handler holds, so every redraw notifies the listener again.
            if(position==2){
                if(!ifcombinepay||(ifcombinepay && //是组合支付
                        ((RefundActivity.saleorder.getPayment().equals("BALANCE")) ||
                                (RefundActivity.payments.contains("BALANCE")
                                        && RefundActivity.payments.contains("COUPON"))))){
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onNoDoubleClick(holder, position);
                    }
                }

            }
        }

    }




    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // Replaces the codes without rebuilding isSelected, so init must cover any longer list
        // before combined-mode binding.
        this.list = list;

    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;



    //长按监听
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    //长按监听
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Declared late but initialized before the constructor body runs, so init and the first bind
     * see 0 (CASH).
     */
    private int selected = 0;

    public void setSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /*
   多选模式
    */

    public void multiset(int position,boolean isChecked) {
        if (isChecked) {
            //如果选择的个数大于1
            if(checkedrecords.size()>1){

                //将排在第一个的选择状态清空
                isSelected.put(checkedrecords.get(0), false);
                // With two records, for example [0,1] and a tap on 3, the oldest (0) is unmarked
                // and 3 is marked; setrecord then evicts 0 from the list, giving [1,3].
                isSelected.put(position, true);
            }else{
                //如果选择的个数不足2,那么就选择。
                isSelected.put(position, true);
            }
            notifyDataSetChanged();
            //统计状态更新,更新的是第一个或者第二个
            setrecord(position,true);
        } else {
            isSelected.put(position, false);
            // Unchecking redraws only this row, since no other entry changes.
            notifyItemChanged(position);
            setrecord(position,false);
        }
    }




    public void setrecord(int position,boolean isChecked){
        // Keeps checkedrecords in step with the chosen positions; it never touches isSelected,
        // which its callers update.
        if (ifcombinepay) {

            if (isChecked) {
                //如果选择
                //选择的个数为0

                if (checkedrecords.size() == 0) {
                    checkedrecords.add(position);
                } else if (checkedrecords.size() == 1) {
                    checkedrecords.add(position);


                } else if (checkedrecords.size() == 2) {

                    //先清除第一个
                    //上一次点击的，把选择变为未选择

                    RefundActivity.setLastClicked(checkedrecords.get(0));


                    // Before the oldest record is evicted, its position is passed to
                    // RefundActivity.setLastClicked.
                    checkedrecords.remove(0);

                    //然后添加新的就可以了
                    checkedrecords.add(position);

                }


            } else {
                //未选择,判断之前位置

                for (int i = 0; i < checkedrecords.size(); i++) {
                    // == compares values because the Integer is unboxed against the int. remove is
                    // given the Integer, so it removes by value, not by index.
                    if (checkedrecords.get(i) == position) {
                        checkedrecords.remove(checkedrecords.get(i));

                    }
                }


            }
        } else {
            //单选模式下不区分是否选择

            if (checkedrecords.size() == 0) {
                // Single mode leaves exactly [position] from any size of 0 to 2; for example,
                // [1,3] becomes [position].
                checkedrecords.add(position);
            } else if (checkedrecords.size() == 1) {
                //移除第一个
                checkedrecords.remove(0);

                //然后添加新的
                checkedrecords.add(position);


            } else if (checkedrecords.size() == 2) {

                //先清除两个
                checkedrecords.remove(0);
                // After the first remove, the second record has shifted to index 0.
                checkedrecords.remove(0);
                //然后添加新的就可以了
                checkedrecords.add(position);


            }
        }









    }


    /**
     * Runs the b_payment tap logic for a position from code. Unlike the button, its member-only
     * rule ignores XApi.ifusenetwork and returns without a toast.
     */
    public void performitemclick(int position){
        //支付方式检查
        if(position==0||position==1){
            if (!App.getInstance().getPayments().contains(position)) {
                ToastUtils.showToastShort(R.string.paymentunavailable);
                return;
            }
        }else if(position ==2){
            if (!App.getInstance().getPayments().contains(position+1)) {
                ToastUtils.showToastShort(R.string.paymentunavailable);
                return;
            }
        }else if(position ==3 || position ==4){
            if (!App.getInstance().getPayments().contains(position + 1)) {
                ToastUtils.showToastShort(R.string.paymentunavailable);
                return;
            }
        }

        //如果原来的退货单只允许会员退货
        if ((position == 0 || position == 1 || position == 3 || position == 4)&& ifonlycustomer){
            //不是余额支付
            if(!ifcombinepay||(ifcombinepay && //是组合支付
                    (RefundActivity.saleorder.getPayment().equals("BALANCE")) ||
                    (RefundActivity.payments.contains("BALANCE")
                            && RefundActivity.payments.contains("COUPON")))){

                return;
            }


        }
        if (position == 2) {
            //只能会员支付
            //先判断离线与否
            if (!XApi.ifusenetwork) {
                //离线状态余额支付不可用
                ToastUtils.showToastShort(R.string.balanceofflinedisabledneedonline);
                return;
            } else {
                if (TextUtils.isEmpty(saleorder.getCustomer_code())) {
                    ToastUtils.showToastShort(R.string.thissaleorderdidnotusecustomer);
                    return;
                }
            }
        }

        if(ifcombinepay){
            if (!isSelected.get(position)) {
                //如果是余额支付

                if (
                       ( list.get(position)).equals("BALANCE") ) {
                    //有会员才能支付
                    if(TextUtils.isEmpty(saleorder.getCustomer_code())){

                    }else{
                        multiset(position,true);
                    }
                } else {
                    multiset(position,true);
                }


            }
        }else{


            if (
                  ( list.get(position)).equals("BALANCE") ) {
                //有会员才能支付
                if(TextUtils.isEmpty(saleorder.getCustomer_code())){

                }else{
                    setSelection(position);
                    setrecord(position,true);
                }
            }else{

                setSelection(position);
                setrecord(position,true);

            }


        }
        if (mOnItemClickListener != null) {

            // A tap made from code has no holder, so the listener receives null and must not rely
            // on it.
            mOnItemClickListener.onNoDoubleClick(null, position);
        }

    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor and cleared by the generated
     * binding's unbind.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.b_payment)
        Button b_payment;
        @BindView(R.id.iv_checked)
        ImageView iv_checked;






        PaymentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
