/*
 * Shows the customer held by App as formatted read-only text and puts the memo into an editable
 * field. The view fields are filled through CustomerDataFragment_ViewBinding. initData(Bundle)
 * forwards to the private initData, which fills the views only when App currently holds a
 * customer. refreshData can also be called from outside with any customer to redraw the same
 * views. The two switches are bound but are not set here.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.presenter.CustomerDataPresenter;
import cn.calsato.utils.StringUtils;

public class CustomerDataFragment   extends XFragment<CustomerDataPresenter> {


    @BindView(R.id.et_memo)
    EditText et_memo;
    @BindView(R.id.sb_discount)
    Switch sb_discount;
    @BindView(R.id.sb_point)
    Switch sb_point;
    @BindView(R.id.tv_customer_name)
    TextView tv_customer_name;
    @BindView(R.id.tv_customer_code)
    TextView tv_customer_code;
    @BindView(R.id.tv_customer_balance)
    TextView tv_customer_balance;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_expired_date)
    TextView tv_expired_date;
    @BindView(R.id.tv_point)
    TextView tv_point;

    @Override
    public void initData(Bundle savedInstanceState) {

        initData();
    }


    private void initData() {
        // With no customer in App, the views keep their layout defaults.
        if(App.getInstance().getCustomer()!=null){
            refreshData(App.getInstance().getCustomer());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customerdata;
    }

    @Override
    public CustomerDataPresenter newP() {
        return new CustomerDataPresenter();
    }


    /**
     * Each label fills one string resource with one field, which requires the views to be bound
     * before the call.
     */
    public void refreshData(CUSTOMERS customer){
         tv_customer_name.setText(customer.getCustomer_name());
         tv_customer_code.setText(String.format(StringUtils.getString(R.string.customer_code),customer.getCustomer_code()));
         tv_customer_balance.setText(String.format(StringUtils.getString(R.string.customer_balance),customer.getBalance()));
         tv_phone_number.setText(String.format(StringUtils.getString(R.string.customer_phone_number),customer.getPhone_number()));
         // The percent sign is appended after formatting, so a discount rate of 90 ends as the
         // formatted text followed by "90%".
         tv_discount.setText(String.format(StringUtils.getString(R.string.customer_discount),customer.getDiscount_rate())+"%");
        // A null expiry shows a fixed label instead of a date; otherwise only the part before "T"
        // is kept, and a value without "T" is shown whole, since split then returns the entire
        // string.
        if(customer.getExpired_date()==null){
            tv_expired_date.setText(String.format(StringUtils.getString(R.string.customer_expired_date),"永久"));
        }else {
            tv_expired_date.setText(String.format(StringUtils.getString(R.string.customer_expired_date),customer.getExpired_date().split("T")[0]));
        }
        tv_point.setText(String.format(StringUtils.getString(R.string.customer_point),customer.getPoint()));
        // The memo goes into an EditText, so the user can edit it in place.
        et_memo.setText(customer.getMemo());
    }
}
