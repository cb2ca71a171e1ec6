/*
 * A fragment tab that shows the selected customer's points and balance and collects a point/amount
 * pair for a points-to-money exchange, which the host screen reads through getPoint and getAmount.
 * The app settings flag point_exchange_grade_enabled picks the mode. With 1, the user opens a list
 * panel and picks a preset grade. With 0, both fields are typed freely and text watchers copy them
 * into point and amount. Enter in either field presses the host's exchange button, Escape finishes
 * the activity, and refreshData resets the inputs whenever a customer is shown.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.net.model.GetSettingModel;
import cn.calsato.presenter.PointExchangePresenter;
import cn.calsato.ui.activity.CustomerActivity;
import cn.calsato.ui.activity.CustomerExchangeActivity;
import cn.calsato.ui.activity.CustomerNewActivity;
import cn.calsato.ui.adapter.TextSelectAdapter;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PointExchangeFragment extends XFragment<PointExchangePresenter> {
    @BindView(R.id.et_exchangepoint)
    EditText et_exchangepoint;
    @BindView(R.id.tv_currentpoint)
    TextView tv_currentpoint;
    @BindView(R.id.et_exchangemoney)
    EditText et_exchangemoney;
    @BindView(R.id.tv_currentbalance)
    TextView tv_currentbalance;
    @BindView(R.id.ll_pointexchange)
    LinearLayout ll_pointexchange;
    @BindView(R.id.tv_pointexchange)
    TextView tv_pointexchange;
    @BindView(R.id.iv_pointexchange)
    ImageView iv_pointexchange;
    @BindView(R.id.iv_list_back)
    ImageView iv_list_back;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_list_title)
    TextView tv_list_title;
    @BindView(R.id.list_layout)
    LinearLayout list_layout;
    @BindView(R.id.edit_layout)
    LinearLayout edit_layout;
    /**
     * Starts empty but is replaced in initViews by the settings list, which may be null; the item
     * click handler checks for that.
     */
    private List<GetSettingModel.DataBean.PointExchangeGradeBean> point_exchange_grade=new ArrayList<>();
    private TextSelectAdapter mAdapter;
    /**
     * Current exchange selection. It stays null in grade mode until a grade is picked or after
     * refreshData; in free mode it mirrors the field text, so an empty field gives "" rather than
     * null.
     */
    private String point;
    private String amount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pointexchange;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // initData runs before initViews, so refreshData's setText("") calls happen before any
        // text watcher exists and leave point and amount unchanged.
        initData();
        initViews();
    }
    private void initViews() {
        // Reads the grade list once per view setup; later changes to the settings model are not
        // picked up here.
        point_exchange_grade = App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade();

        //积分兑换
        ll_pointexchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_layout.setVisibility(View.GONE);
                list_layout.setVisibility(View.VISIBLE);
                tv_list_title.setText(R.string.pointexchangeset);
                // The grades are pushed to the adapter each time the panel opens, so the list
                // always reflects point_exchange_grade.
                mAdapter.updatePointData(point_exchange_grade);
            }
        });
        //rv_list
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_list.setLayoutManager(manager);
        mAdapter = new TextSelectAdapter(context);
        rv_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TextSelectAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder view, int position, int tag, String tagString) {
                //5：积分兑换等级列表
                if (tag==5&&point_exchange_grade!=null){
                    GetSettingModel.DataBean.PointExchangeGradeBean pointExchangeGradeBean = point_exchange_grade.get(position);
                    point=pointExchangeGradeBean.getPoint();
                    amount=pointExchangeGradeBean.getAmount();
                    // No text watchers exist in grade mode, so these setText calls do not
                    // overwrite point and amount; the two fields were assigned directly above.
                    et_exchangepoint.setText(point);
                    et_exchangemoney.setText(amount);
                    // The format string takes the point first and the amount second, for example
                    // "100" and "10" for a grade of 100 points to 10 money.
                    tv_pointexchange.setText(String.format(StringUtils.getString(R.string.pointhowmuchexchangeamounthowmuch),pointExchangeGradeBean.getPoint(),pointExchangeGradeBean.getAmount()));
                }

            }
        });
        //状态设置
        if (App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled() == 1) {
            //等级兑换
            if (point_exchange_grade != null && point_exchange_grade.size() != 0) {
                ll_pointexchange.setEnabled(true);
                iv_pointexchange.setVisibility(View.VISIBLE);
            } else {
                ll_pointexchange.setEnabled(false);
                iv_pointexchange.setVisibility(View.GONE);
                tv_pointexchange.setText(getString(R.string.currencysymbol_none));

            }

        } else if (App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled() == 0) {
            //自由兑换
            ll_pointexchange.setEnabled(false);
            iv_pointexchange.setVisibility(View.GONE);
            tv_pointexchange.setText(getString(R.string.currencysymbol_none));
            et_exchangepoint.setEnabled(true);
            et_exchangemoney.setEnabled(true);
            // Keeps point in step with every edit so the host reads the typed text without
            // touching the view.
            et_exchangepoint.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    point=editable.toString();
                }
            });
            et_exchangemoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    amount=editable.toString();
                }
            });

        }
        //键盘按键：回车兑换，ESC关闭
        et_exchangemoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so one press of Enter triggers a single exchange
                // instead of one on key down and one on key up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        //enter
                        exchange();
                        // Returning true consumes the key so the field's default Enter handling
                        // does not also run.
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        //esc
                        getActivity().finish();
                        return true;
                    }
                }
                // Every other key falls through so ordinary typing still reaches the EditText.
                return false;
            }
        });
        // Same key handling as the money field, so Enter and Escape work whichever field has
        // focus.
        et_exchangepoint.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER||keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                        //enter
                        exchange();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ESCAPE) {
                        //esc
                       getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });
        // Going back only swaps the panels; a grade chosen in the list stays in point and amount.
        iv_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_layout.setVisibility(View.VISIBLE);
                list_layout.setVisibility(View.GONE);
            }
        });
    }

    //初始化会员信息
    private void initData() {
        // mSelectCustomer is a static field of CustomerNewActivity; when it is null, the point and
        // balance views keep their layout defaults.
        if (CustomerNewActivity.mSelectCustomer!=null){
            refreshData(CustomerNewActivity.mSelectCustomer);
        }

    }

    @Override
    public PointExchangePresenter newP() {
        return new PointExchangePresenter();
    }

    /**
     * Presses the exchange button of whichever screen hosts this tab.
     */
    private void exchange() {
        // Any host other than CustomerExchangeActivity must be a CustomerActivity, because the
        // other branch casts context to it.
        if (context instanceof CustomerExchangeActivity) {
            context.findViewById(R.id.b_exchange).performClick();
        } else {
            ((CustomerActivity) context).getB_exchange().performClick();
        }
    }

    /**
     * Expects a non-null customer, whose point and balance are shown as strings.
     */
    public void refreshData(CUSTOMERS customer) {
        tv_currentpoint.setText(customer.getPoint());
        tv_currentbalance.setText(customer.getBalance());
        if (App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled() == 1) {
            //等级兑换
            tv_pointexchange.setText("");
            // Clears the grade selection so a previous customer's choice is not submitted for the
            // new one.
            point = null;
            amount = null;
            et_exchangepoint.setText("");
            et_exchangemoney.setText("");
        }else if (App.getInstance().getGetSettingModel().getData().getPoint_exchange_grade_enabled() == 0) {
//自由兑换
            et_exchangepoint.setText("");
            et_exchangemoney.setText("");
        }
    }
    /**
     * Read by the host when exchanging: null means no grade picked, and "" means an empty
     * free-mode field.
     */
    public String getPoint() {
        return point;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * These setters change only the stored values; the on-screen fields and label are not updated.
     */
    public void setPoint(String point) {
        this.point = point;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
