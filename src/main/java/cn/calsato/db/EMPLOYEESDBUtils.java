/*
 * Loads employee lists for pickers, and a single employee by id. Each list method runs two
 * greenDAO queries for enabled, non-deleted employees of the configured company. The first, an rx
 * query, takes the configured outlet. The second, run inside the map step, takes shared employees
 * of other outlets and appends them, so local staff come first. After observeOn switches to the
 * Android main thread, the combined list either fills a chooser adapter and shows the dialog, or
 * backs a spinner whose selection listener pushes the chosen employee into a fragment, into
 * TimeCardDialog or into CustomerDialog. Results arrive asynchronously, so callers cannot read
 * them when the method returns.
 */
package cn.calsato.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import cn.calsato.App;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.EMPLOYEES;
import cn.calsato.entity.EMPLOYEESDao;
import cn.calsato.ui.adapter.ChooseCustomerCommonAdapter;
import cn.calsato.ui.adapter.ChooseEmployeeAdapter;
import cn.calsato.ui.adapter.Spinner_EmployeesAdapter;
import cn.calsato.ui.fragment.RechargeFragment;
import cn.calsato.widget.dialog.CustomerDialog;
import cn.calsato.widget.dialog.TimeCardDialog;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import org.greenrobot.greendao.rx.RxDao;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Singleton holder of the employee DAO, reached through getInstance.
 */
public class EMPLOYEESDBUtils {
    private static EMPLOYEESDBUtils instance;
    /**
     * Taken from App's DAO session when the singleton is built, so the session must exist before
     * the first getInstance call.
     */
    private EMPLOYEESDao employeesDao = App.getInstance().getDaoSession().getEMPLOYEESDao();
    private RxDao<EMPLOYEES, Long> rxemployeesDao = employeesDao.rx();

    /**
     * Double-checked locking: after the first call the lock is skipped, and the repeated null
     * check inside the lock keeps two racing threads from creating two instances.
     */
    public static EMPLOYEESDBUtils getInstance() {
        if (instance == null) {
            synchronized (EMPLOYEESDBUtils.class) {
                if (instance == null) {
                    instance = new EMPLOYEESDBUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Fills chooseEmployeeAdapter with matching employees and then shows dialogPlus, both on the
     * main thread once the queries finish. An empty or null condition lists every eligible
     * employee; otherwise both queries also filter on name or code. The method returns before the
     * dialog appears.
     */
    public void getEmployees(String condition, final ChooseEmployeeAdapter chooseEmployeeAdapter, DialogPlus dialogPlus) {
        if (TextUtils.isEmpty(condition)) {
            // Local outlet: del_flag 0, enabled 1, same company and same outlet. The rx query
            // emits the list once, and the map step below extends it before it reaches the main
            // thread.
            employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1)).rx().list()
                    .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                        @Override
                        public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                            // Runs synchronously inside map, before observeOn, so it executes on
                            // whatever thread delivered the first result. The outlet notEq plus
                            // shared 1 keeps this set disjoint from the local one, so an outlet's
                            // own employee marked shared never appears twice.
                            List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                    EMPLOYEESDao.Properties.Enabled.eq(1),
                                    EMPLOYEESDao.Properties.Shared.eq(1)).list();
                            // A null second result leaves the local list as is. Otherwise shared
                            // staff are appended after local staff: for example, 3 local and 2
                            // shared give 5 rows, with the shared pair at indexes 3 and 4.
                            if (employeesList2 != null) {
                                employeesList.addAll(employeesList2);
                            }
                            return employeesList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
                @Override
                public void call(List<EMPLOYEES> employeesList) {

                    chooseEmployeeAdapter.updateView(employeesList);
                    dialogPlus.show();
                Log.e("EMPLOYEESDBUtils","getEmployees");
                }
            });

        } else {
            // greenDAO ANDs the whereOr group with the where conditions, so a row must pass every
            // filter and also match name or code. Wrapping the condition in % on both sides makes
            // it a substring match, and any % or _ inside the condition also act as LIKE
            // wildcards.
            employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1))
                    .whereOr(EMPLOYEESDao.Properties.Employee_name.like( "%" + condition + "%"),EMPLOYEESDao.Properties.Employee_code.like("%" + condition + "%")).rx().list()
                    .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                        @Override
                        public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                            // The same substring filter is applied to the shared query, so both
                            // parts of the list obey the search.
                            List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                    EMPLOYEESDao.Properties.Enabled.eq(1),
                                    EMPLOYEESDao.Properties.Shared.eq(1)).whereOr(EMPLOYEESDao.Properties.Employee_name.like( "%" + condition + "%"),EMPLOYEESDao.Properties.Employee_code.like("%" + condition + "%")).list();
                            if (employeesList2 != null) {
                                employeesList.addAll(employeesList2);
                            }
                            return employeesList;

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
                @Override
                public void call(List<EMPLOYEES> employeesList) {

                    chooseEmployeeAdapter.updateView(employeesList);
                    dialogPlus.show();
                    Log.e("EMPLOYEESDBUtils","getEmployees");

                }
            });
        }
    }

    /**
     * Looks up one employee by id among enabled, non-deleted rows, synchronously on the calling
     * thread; company and outlet are not filtered. Returns null when no row matches, and
     * greenDAO's unique throws if more than one does.
     */
    public EMPLOYEES getEmployeeSync(Long employee_id) {
        EMPLOYEES employees = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Employee_id.eq(employee_id),
                EMPLOYEESDao.Properties.Enabled.eq(1), EMPLOYEESDao.Properties.Del_flag.eq(0)).unique();
        return employees;
    }

/**
 * Fills the recharge screen's employee spinner with local then shared employees and wires the
 * selection to fragment.setEmployee. fragment.getActivity() is read when the list arrives, not
 * when this method is called.
 */
public void getEmployeesforrecharge(final RechargeFragment fragment, final Spinner s_employee){
    employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
            EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
            EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1)).rx().
            list().map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
        @Override
        public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
            List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                    EMPLOYEESDao.Properties.Enabled.eq(1),
                    EMPLOYEESDao.Properties.Shared.eq(1)).list();
            if (employeesList2 != null) {
                employeesList.addAll(employeesList2);
            }
            return employeesList;
        }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
        @Override
        public void call(List<EMPLOYEES> employeesList) {
            // The adapter is final so the selection listener can read its list back whenever the
            // choice changes.
            final Spinner_EmployeesAdapter spinner_rechargeSetsAdapter=new Spinner_EmployeesAdapter(fragment.getActivity(),employeesList);

            s_employee.setAdapter(spinner_rechargeSetsAdapter);
            // Replaces any listener set earlier on this spinner, so only the adapter from the
            // latest call decides the selected employee.
            s_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // A selection is ignored while the adapter holds no list.
                    if (spinner_rechargeSetsAdapter.getmList() != null) {
                        // Position 0 means no employee, and position i maps to list index i-1.
                        // With 5 employees, picking position 3 selects list entry 2.
                        if (i == 0) {
                            fragment.setEmployee(null);
                        } else {
                            EMPLOYEES employees = spinner_rechargeSetsAdapter.getmList().get(i-1);
                            fragment.setEmployee(employees);
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    });
}



    /**
     * Same flow as the recharge spinner, but the choice goes to TimeCardDialog's static
     * setEmployee, which is shared by every caller rather than tied to one dialog instance.
     */
    public void getEmployeesforrechargetimecard(final Context context, final Spinner s_employee){
        employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1)).rx().
                list().map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
            @Override
            public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                        EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                        EMPLOYEESDao.Properties.Enabled.eq(1),
                        EMPLOYEESDao.Properties.Shared.eq(1)).list();
                if (employeesList2 != null) {
                    employeesList.addAll(employeesList2);
                }
                return employeesList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
            @Override
            public void call(List<EMPLOYEES> employeesList) {
                final Spinner_EmployeesAdapter spinner_rechargeSetsAdapter=new Spinner_EmployeesAdapter(context,employeesList);

                s_employee.setAdapter(spinner_rechargeSetsAdapter);
                s_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (spinner_rechargeSetsAdapter.getmList() != null) {
                            if (i == 0) {
                                // Position 0 clears the time-card employee; any other position
                                // stores list entry i-1.
                                TimeCardDialog.setEmployee(null);
                            } else {
                                EMPLOYEES employees = spinner_rechargeSetsAdapter.getmList().get(i-1);
                                TimeCardDialog.setEmployee(employees);
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        });
    }


    /**
     * Same flow again, writing the choice into the static field
     * CustomerDialog.employees_addcustomer, which keeps its value until another selection or other
     * code changes it.
     */
    public void getEmployeesforaddcustomer(final Context context, final Spinner s_employee){
        employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1)).rx().
                list().map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
            @Override
            public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                        EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                        EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                        EMPLOYEESDao.Properties.Enabled.eq(1),
                        EMPLOYEESDao.Properties.Shared.eq(1)).list();
                if (employeesList2 != null) {
                    employeesList.addAll(employeesList2);
                }
                return employeesList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
            @Override
            public void call(List<EMPLOYEES> employeesList) {
                final Spinner_EmployeesAdapter spinner_rechargeSetsAdapter=new Spinner_EmployeesAdapter(context,employeesList);

                s_employee.setAdapter(spinner_rechargeSetsAdapter);
                s_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (spinner_rechargeSetsAdapter.getmList() != null) {
                            if (i == 0) {
                                // Position 0 sets the field back to null, clearing any earlier
                                // choice.
                                CustomerDialog.employees_addcustomer = null;
                            } else {
                                EMPLOYEES employees = spinner_rechargeSetsAdapter.getmList().get(i-1);
                                CustomerDialog.employees_addcustomer = employees;

                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        });
    }


    /**
     * Same queries and flow as getEmployees, but the results go to a ChooseCustomerCommonAdapter
     * through updateView1 before the dialog is shown.
     */
    public void getNewEmployees(String condition, final ChooseCustomerCommonAdapter chooseEmployeeAdapter, DialogPlus dialogPlus) {
        if (TextUtils.isEmpty(condition)) {
            employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1)).rx().list()
                    .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                        @Override
                        public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                            List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                    EMPLOYEESDao.Properties.Enabled.eq(1),
                                    EMPLOYEESDao.Properties.Shared.eq(1)).list();
                            if (employeesList2 != null) {
                                employeesList.addAll(employeesList2);
                            }
                            return employeesList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
                @Override
                public void call(List<EMPLOYEES> employeesList) {

                    chooseEmployeeAdapter.updateView1(employeesList);
                    dialogPlus.show();
                    Log.e("EMPLOYEESDBUtils","getEmployees");
                }
            });

        } else {
            // Search path: the local and shared queries both require the name or code to contain
            // the condition.
            employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                    EMPLOYEESDao.Properties.Outlet_id.eq(SettingsConstants.outlet_id), EMPLOYEESDao.Properties.Enabled.eq(1))
                    .whereOr(EMPLOYEESDao.Properties.Employee_name.like( "%" + condition + "%"),EMPLOYEESDao.Properties.Employee_code.like("%" + condition + "%")).rx().list()
                    .map(new Func1<List<EMPLOYEES>, List<EMPLOYEES>>() {
                        @Override
                        public List<EMPLOYEES> call(List<EMPLOYEES> employeesList) {
                            List<EMPLOYEES> employeesList2 = employeesDao.queryBuilder().where(EMPLOYEESDao.Properties.Del_flag.eq(0),
                                    EMPLOYEESDao.Properties.Company_id.eq(SettingsConstants.company_id),
                                    EMPLOYEESDao.Properties.Outlet_id.notEq(SettingsConstants.outlet_id),
                                    EMPLOYEESDao.Properties.Enabled.eq(1),
                                    EMPLOYEESDao.Properties.Shared.eq(1)).whereOr(EMPLOYEESDao.Properties.Employee_name.like( "%" + condition + "%"),EMPLOYEESDao.Properties.Employee_code.like("%" + condition + "%")).list();
                            if (employeesList2 != null) {
                                employeesList.addAll(employeesList2);
                            }
                            return employeesList;

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EMPLOYEES>>() {
                @Override
                public void call(List<EMPLOYEES> employeesList) {

                    // The adapter is updated before show, so the dialog opens with the new list.
                    chooseEmployeeAdapter.updateView1(employeesList);
                    dialogPlus.show();
                    Log.e("EMPLOYEESDBUtils","getEmployees");

                }
            });
        }
    }
}
