/*
 * Shows today's birthday customers in a centred popup and lets the user close it or turn off the
 * reminder. The constructor inflates the layout through onCreateContentView, fills the list from
 * the given customers, wires the buttons and calls showPopupWindow, so creating an instance
 * displays it. The "never notify again" button stores a true flag in Hawk before dismissing. The
 * context is cast to XActivity when the popup is dismissed, so callers must pass one.
 */
package cn.calsato.widget.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.R;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.entity.CUSTOMERS;
import cn.calsato.ui.adapter.CustomerBirthdayAdapter;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;

import com.orhanobut.hawk.Hawk;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CustomerBirthdayPopupWindow extends BasePopupWindow {
    public CustomerBirthdayPopupWindow(final Context context, String date_today, List<CUSTOMERS> todaybirthday_list) {
        super(context);
        // Every way of closing, including the three buttons, ends in dismiss() and so runs this
        // listener; a context that is not an XActivity throws here.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                KeyboardUtils.hideSoftInput((XActivity) context);
            }
        });
        setPopupGravity(Gravity.CENTER);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.todaybirthdaycustomers);
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        RecyclerView rv_customerbirthday = (RecyclerView) findViewById(R.id.rv_customerbirthday);
        rv_customerbirthday.setLayoutManager(new LinearLayoutManager(context));
        // The list is shown exactly as passed; no filtering or sorting happens in this popup.
        CustomerBirthdayAdapter itemcodeAdapter = new CustomerBirthdayAdapter(context);
        rv_customerbirthday.setAdapter(itemcodeAdapter);

        itemcodeAdapter.updateView(todaybirthday_list);

        rv_customerbirthday.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()//显示最后一行的item分隔线
                .build());


        findViewById(R.id.b_nevernotifyagain).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The flag key joins a fixed prefix, the current company id, outlet id and the
                // given date string, so a flag set for one date, company and outlet has no effect
                // on any other combination.
                Hawk.put("HAWK_KEY_NEVERNOTIFYBIRTHDAYAGAIN" + SettingsConstants.company_id + SettingsConstants.outlet_id
                        + date_today, true);
                dismiss();

            }
        });
        findViewById(R.id.b_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        // Runs last so the popup is only shown once all views and listeners are set up.
        showPopupWindow();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_customerbirthday);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Returning null gives the popup no dismiss animation of its own.
        return null;
    }
}
