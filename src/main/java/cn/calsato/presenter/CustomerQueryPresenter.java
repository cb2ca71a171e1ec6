/*
 * Thin presenter for the customer query screen. Each public method forwards its arguments
 * unchanged to the CUSTOMERSDBUtils singleton, which does the actual query. The paged searches
 * pass currentPage, pageSize and the refresh layout straight through, so paging and ending the
 * spinner are handled by the database helper. Only the discount lookup also passes this
 * presenter's view.
 */
package cn.calsato.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.calsato.db.CUSTOMERSDBUtils;
import cn.calsato.ui.activity.CustomerQueryActivity;
import cn.calsato.ui.adapter.CustomerQuery_customersAdapter;
import cn.calsato.ui.adapter.CustomerQuery_discountsAdapter;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;

public class CustomerQueryPresenter extends XPresent<CustomerQueryActivity> {

    /**
     * The only method here that hands the view to the database helper.
     */
    public void getCustomerDiscounts(CustomerQuery_discountsAdapter customerQuery_discountsAdapter) {
        CUSTOMERSDBUtils.getInstance().getCustomersDiscounts(customerQuery_discountsAdapter,getV());
    }

    /**
     * Unfiltered customer list, paged by currentPage and pageSize.
     */
    public void getCustomerQuery_customersAll(CustomerQuery_customersAdapter customerQuery_customersAdapter,int currentPage,int pageSize,TwinklingRefreshLayout refreshLayout) {
        CUSTOMERSDBUtils.getInstance().getCustomerQuery_customersAll(customerQuery_customersAdapter,currentPage,pageSize,refreshLayout);
    }

    public void getCustomerQuery_customers(String string, CustomerQuery_customersAdapter customerQuery_customersAdapter,int currentPage,int pageSize,TwinklingRefreshLayout refreshLayout) {
        CUSTOMERSDBUtils.getInstance().getCustomerQuery_customers(string,customerQuery_customersAdapter,currentPage,pageSize,refreshLayout);
    }

    public void getCustomers_search_codenamephonenumber(String string, CustomerQuery_customersAdapter customerQuery_customersAdapter,int currentPage,int pageSize,TwinklingRefreshLayout refreshLayout) {
        // Search on the given text, which this presenter passes on as is.
        CUSTOMERSDBUtils.getInstance().getCustomers_search_codenamephonenumber(string,customerQuery_customersAdapter,currentPage,pageSize,refreshLayout);
    }


    public void getCustomers_search_birthdate(String string, CustomerQuery_customersAdapter customerQuery_customersAdapter,
                                              int type,
                                              DialogPlus dialog,
                                              int currentPage,int pageSize,TwinklingRefreshLayout refreshLayout) {
        // Birthdate search also forwards a type value and the open dialog, so the helper can act
        // on them.
        CUSTOMERSDBUtils.getInstance().getCustomers_search_birthdate(string,customerQuery_customersAdapter,type,dialog,currentPage,pageSize,refreshLayout);
    }
}
