/*
 * Lets the user pick an employee from a searchable list and hands the choice back to the parent
 * SecondWindowFragment. The list is filled through EMPLOYEESDBUtils at start and after each edit
 * of the search text. The adapter is passed into that call, so results go into it directly.
 * setData must supply an EditText before a row is tapped, because the picked name is written into
 * it. Picking a row or pressing close asks the parent to close this fragment.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.EMPLOYEESDBUtils;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.presenter.Employee_ThirdWindow_Presenter;
import cn.calsato.ui.adapter.ChooseEmployeeAdapter;
import cn.calsato.utils.NoDoubleClickListener;

import java.util.ArrayList;

public class Employee_ThirdWindow_Fragment extends XFragment<Employee_ThirdWindow_Presenter> {
    @BindView(R.id.b_close)
    Button b_close;
    @BindView(R.id.et_searchemployee)
    EditText et_searchemployee;
    @BindView(R.id.rv_employees)
    RecyclerView rv_employees;
    private ChooseEmployeeAdapter chooseEmployeeAdapter;
    /**
     * An EditText from outside this fragment, supplied by setData; it receives the picked
     * employee's name.
     */
    private EditText et_employee;
    private SHOPPINGCARTS shoppingcart;

    @Override
    public void initData(Bundle savedInstanceState) {
        initViews();
        initListeners();
    }

    private void initListeners() {
        et_searchemployee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including deletions, and passes the full current text
                // with the same adapter and null third argument as the initial load.
                EMPLOYEESDBUtils.getInstance().getEmployees(s.toString(), chooseEmployeeAdapter, null);
            }
        });
        chooseEmployeeAdapter.setOnItemClickListener(new ChooseEmployeeAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Writes the name first, then passes the full EMPLOYEES record to the parent, then
                // has the parent close this fragment. The parent must be a SecondWindowFragment or
                // the cast fails.
                et_employee.setText(chooseEmployeeAdapter.getList().get(position).getEmployee_name());
                ((SecondWindowFragment)getParentFragment()).setEmployee(chooseEmployeeAdapter.getList().get(position));
                ((SecondWindowFragment)getParentFragment()).closeEmployee_ThirdWindow_Fragment();
            }
        });
        // Closes without changing the chosen employee.
        b_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ((SecondWindowFragment)getParentFragment()).closeEmployee_ThirdWindow_Fragment();
            }
        });
    }

    private void initViews() {
        // Uses the context provided by XFragment.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_employees.setLayoutManager(linearLayoutManager);
        chooseEmployeeAdapter = new ChooseEmployeeAdapter(context, new ArrayList<EMPLOYEES>());
        rv_employees.setAdapter(chooseEmployeeAdapter);
        // Initial load uses whatever text the search box holds at creation.
        EMPLOYEESDBUtils.getInstance().getEmployees(et_searchemployee.getText().toString(), chooseEmployeeAdapter, null);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_employee_secondwindow;
    }

    @Override
    public Employee_ThirdWindow_Presenter newP() {
        return new Employee_ThirdWindow_Presenter();
    }

    /**
     * Must be called before a row is picked, since the item listener writes into et_employee.
     */
    public void setData(SHOPPINGCARTS shoppingcart, EditText et_employee) {
        this.shoppingcart = shoppingcart;
        this.et_employee = et_employee;
    }
}
