/*
 * Builds the DialogPlus pop-ups for picking, changing and merging desks (tables), entering diner
 * counts, and editing areas and desks. The desk layout comes from one JSON setting in App's desk
 * model, which maps each area name to a list of desk beans. The picker dialogs turn that setting
 * into AreaBean rows. The area and desk editors parse it, change the map, serialize it back, hand
 * the model to App and refresh MainActivity. The four pickers share the static dialogdesk_no
 * field, and the count dialogs share the static before field through their text watchers.
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.Api;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.AreaAdapter;
import cn.calsato.ui.adapter.DesknoAdapter;
import cn.calsato.ui.adapter.Deskno_changedeskAdapter;
import cn.calsato.ui.adapter.Deskno_combineorderAdapter;
import cn.calsato.ui.adapter.Deskno_turndishesAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.DesknoVars;

import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state and static methods; each method builds, wires and shows its own dialog
 * in a single call.
 */
public class Desk_noDialog {
    /**
     * Points at the dialog built by the latest call to showDesk_noDialog, showchangedeskDialog,
     * showturndishesDialog or showcombineorderDialog. Their listeners read this field at click
     * time rather than a local, so they act on whichever of those dialogs was created last. It is
     * assigned before the empty-setting check, so it can refer to a dialog that was never shown.
     */
    public static DialogPlus dialogdesk_no;

    /**
     * Shows the desk picker: the left list holds areas and the right 4-column grid holds the
     * chosen area's desk names. Tapping a desk stores its name as App's current desk number, and
     * clear stores null. Nothing is shown when the desk setting is empty.
     */
    public static void showDesk_noDialog(Context context) {
        // Every dialog here uses the same builder settings: content pinned to the top,
        // wrap-content height, a transparent background and setCancelable(false), so a tap outside
        // does not close it. The dismiss listener hides the soft keyboard and casts context to
        // Activity, so callers must pass an Activity.
        dialogdesk_no = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_deskno))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        // The clear button stays visible only in this picker; the other three pickers hide it
        // again after wiring it.
        final Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
        b_clear.setVisibility(View.VISIBLE);

        //标题
        TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
        tv_title.setText(R.string.choosedeskno);

        //右上角按钮
        dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogdesk_no.dismiss();
            }
        });

        //区域RecyclerView
        RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
        // Areas are listed vertically; the adapter starts with an empty list and is filled through
        // updateView once the setting has been parsed below.
        rv_area.setLayoutManager(new LinearLayoutManager(context));
        final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<AreaBean>());
        rv_area.setAdapter(areaAdapter);
        // Draws one-pixel dividers between area rows, and showLastDivider adds one under the final
        // row as well.
        rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //桌号RecyclerView
        RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
        // Desk names fill a 4-column grid; for example, 10 desks take three rows of 4, 4 and 2.
        rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
        final DesknoAdapter desknoAdapter = new DesknoAdapter(context, new ArrayList<String>());
        rv_deskno.setAdapter(desknoAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        // The lookup returns the same 1-pixel divider in the sub-divider colour for both
        // directions at every position, which gives an even grid of lines; a new Divider is built
        // on each call.
        dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }
        });
        rv_deskno.addItemDecoration(dividerItemDecoration);


        // The setting string is JSON whose desk_nos map goes from area name to that area's desk
        // beans. GsonUtils turns it into a Desk_noBean, and a null result is one of the cases that
        // triggers the reset below.
        final Desk_noBean desk_no = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        // A null bean, a null map and an empty map all mean that no desks are configured. The
        // setting is then replaced by JSON for a bean holding the outlet id and an empty
        // LinkedHashMap, a toast is shown, and the method returns before show(), so the built
        // dialog is never displayed. Returning here also keeps list_area.get(0) below from running
        // on an empty list.
        if (desk_no == null || desk_no.getDesk_nos() == null || desk_no.getDesk_nos().size() == 0) {
            Desk_noBean desk_noBean = new Desk_noBean();
            desk_noBean.setOutlet_id(SettingsConstants.outlet_id + "");
            // A LinkedHashMap iterates in insertion order, so areas added to this map later are
            // listed after the earlier ones.
            LinkedHashMap<String, List<Desk_noBean.ABean>> m = new LinkedHashMap();
            desk_noBean.setDesk_nos(m);
            App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(desk_noBean));
            ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
            return;
        }


        // Turns each map entry into one AreaBean holding the area name and only the desk names, in
        // map iteration order. For example, {"Hall":[A1,A2],"Room":[R1]} yields two rows: Hall
        // with [A1, A2] and Room with [R1].
        List<AreaBean> list_area = new ArrayList<>();
        for (Map.Entry<String, List<Desk_noBean.ABean>> entry : desk_no.getDesk_nos().entrySet()) {
            String area = entry.getKey();
            List<Desk_noBean.ABean> abeanlist = entry.getValue();

            AreaBean areaBean = new AreaBean();
            areaBean.setArea(area);
            List<String> desk_nolist = new ArrayList<>();
            // Only getName() of each desk bean is kept. An area with an empty desk list still gets
            // a row, with an empty grid.
            for (int i=0;i<abeanlist.size();i++) {
                desk_nolist.add(abeanlist.get(i).getName());
            }
            areaBean.setDesk_nolist(desk_nolist);
            list_area.add(areaBean);
        }
        areaAdapter.updateView(list_area);
        // The grid opens on the first area's desks; the guard above ensures that list_area has at
        // least one element here.
        desknoAdapter.updateView(list_area.get(0).getDesk_nolist());
        areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Tapping an area replaces the grid contents with that area's names, read from the
                // area adapter's own list at the tapped position.
                desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
            }
        });
        desknoAdapter.setOnItemClickListener(new DesknoAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Stores the tapped name as App's current desk number, redraws the grid, then
                // closes the dialog through the shared static field.
                App.getInstance().setDeskno(desknoAdapter.getList().get(position));
                desknoAdapter.notifyDataSetChanged();
                dialogdesk_no.dismiss();
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Clearing stores null as the current desk, so no desk is selected afterwards.
                App.getInstance().setDeskno(null);
                dialogdesk_no.dismiss();
            }
        });


        //滚动停止后刷新当前选中区域的桌号
        final List<AreaBean> finalList_area = list_area;
        // When a drag or fling in the desk grid comes to rest, the grid is reloaded from the area
        // at the area adapter's getSelected() index, so that index must lie within finalList_area.
        // setOnScrollListener replaces any earlier scroll listener instead of adding another.
        rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    desknoAdapter.updateView(finalList_area.get(areaAdapter.getSelected()).getDesk_nolist());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // This call is reached only when the setting held at least one area.
        dialogdesk_no.show();
    }


    /**
     * Same area and desk picker as showDesk_noDialog, titled for moving to another desk. Tapping a
     * desk passes the chosen name and the dialog to SALEORDERSDBUtils.changedeskno instead of
     * setting App's desk number.
     */
    public static void showchangedeskDialog(Context context) {
        dialogdesk_no = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_deskno))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        final Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
        b_clear.setVisibility(View.VISIBLE);

        //标题
        TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
        tv_title.setText(R.string.changedesk);

        //右上角按钮
        dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogdesk_no.dismiss();
            }
        });

        //区域RecyclerView
        RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(context));
        final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<AreaBean>());
        rv_area.setAdapter(areaAdapter);
        rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //桌号RecyclerView
        RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
        rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
        // Uses the change-desk adapter, whose item listener type differs from DesknoAdapter's, but
        // it is filled with the same lists of desk names.
        final Deskno_changedeskAdapter desknoAdapter = new Deskno_changedeskAdapter(context, new ArrayList<String>());
        rv_deskno.setAdapter(desknoAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }
        });
        rv_deskno.addItemDecoration(dividerItemDecoration);


        final Desk_noBean desk_no = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        if (desk_no == null || desk_no.getDesk_nos() == null || desk_no.getDesk_nos().size() == 0) {
            Desk_noBean desk_noBean = new Desk_noBean();
            desk_noBean.setOutlet_id(SettingsConstants.outlet_id + "");
            LinkedHashMap<String, List<Desk_noBean.ABean>> m = new LinkedHashMap();
            desk_noBean.setDesk_nos(m);
            App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(desk_noBean));
            ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
            return;
        }


        List<AreaBean> list_area = new ArrayList<>();
        for (Map.Entry<String, List<Desk_noBean.ABean>> entry : desk_no.getDesk_nos().entrySet()) {
            String area = entry.getKey();
            List<Desk_noBean.ABean> abeanlist = entry.getValue();

            AreaBean areaBean = new AreaBean();
            areaBean.setArea(area);
            List<String> desk_nolist = new ArrayList<>();
            for (int i=0;i<abeanlist.size();i++) {
                desk_nolist.add(abeanlist.get(i).getName());
            }
            areaBean.setDesk_nolist(desk_nolist);
            list_area.add(areaBean);
        }
        areaAdapter.updateView(list_area);
        desknoAdapter.updateView(list_area.get(0).getDesk_nolist());
        areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
            }
        });
        desknoAdapter.setOnItemClickListener(new Deskno_changedeskAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // This listener does not dismiss the dialog; the dialog object goes to
                // changedeskno together with the target desk name.
                SALEORDERSDBUtils.getInstance().changedeskno(desknoAdapter.getList().get(position), dialogdesk_no);
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                App.getInstance().setDeskno(null);
                dialogdesk_no.dismiss();
            }
        });

        // Hides the clear button that was made visible and wired above. A view with GONE
        // visibility receives no clicks, so this picker offers no clear action.
        b_clear.setVisibility(View.GONE);

        //滚动停止后刷新当前选中区域的桌号
        final List<AreaBean> finalList_area = list_area;
        rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    desknoAdapter.updateView(finalList_area.get(areaAdapter.getSelected()).getDesk_nolist());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Applies ScreenUtils' light-catering text size to the title; showDesk_noDialog does not
        // make this call.
        ScreenUtils.setTextsizeLightCatering(tv_title);

        dialogdesk_no.show();
    }

    /**
     * Picker for moving a shopping-cart row to another desk. The shoppingcart argument is captured
     * by the desk listener and passed, together with the target desk name, to
     * SALEORDERSDBUtils.turndishes.
     */
    public static void showturndishesDialog(Context context, final SHOPPINGCARTS shoppingcart) {
        dialogdesk_no = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_deskno))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        final Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
        b_clear.setVisibility(View.VISIBLE);

        //标题
        TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
        tv_title.setText(R.string.turndishes);

        //右上角按钮
        dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogdesk_no.dismiss();
            }
        });

        //区域RecyclerView
        RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(context));
        final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<AreaBean>());
        rv_area.setAdapter(areaAdapter);
        rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //桌号RecyclerView
        RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
        rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
        // The turn-dishes adapter gets the same desk-name lists as the other pickers; only its
        // listener type differs.
        final Deskno_turndishesAdapter desknoAdapter = new Deskno_turndishesAdapter(context, new ArrayList<String>());
        rv_deskno.setAdapter(desknoAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }
        });
        rv_deskno.addItemDecoration(dividerItemDecoration);


        final Desk_noBean desk_no = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        if (desk_no == null || desk_no.getDesk_nos() == null || desk_no.getDesk_nos().size() == 0) {
            Desk_noBean desk_noBean = new Desk_noBean();
            desk_noBean.setOutlet_id(SettingsConstants.outlet_id + "");
            LinkedHashMap<String, List<Desk_noBean.ABean>> m = new LinkedHashMap();
            desk_noBean.setDesk_nos(m);
            App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(desk_noBean));
            ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
            return;
        }


        List<AreaBean> list_area = new ArrayList<>();
        for (Map.Entry<String, List<Desk_noBean.ABean>> entry : desk_no.getDesk_nos().entrySet()) {
            String area = entry.getKey();
            List<Desk_noBean.ABean> abeanlist = entry.getValue();

            AreaBean areaBean = new AreaBean();
            areaBean.setArea(area);
            List<String> desk_nolist = new ArrayList<>();
            for (int i=0;i<abeanlist.size();i++) {
                desk_nolist.add(abeanlist.get(i).getName());
            }
            areaBean.setDesk_nolist(desk_nolist);
            list_area.add(areaBean);
        }
        areaAdapter.updateView(list_area);
        desknoAdapter.updateView(list_area.get(0).getDesk_nolist());
        areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
            }
        });
        desknoAdapter.setOnItemClickListener(new Deskno_turndishesAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Finds the tapped name in MainActivity's desk adapter list and records its index
                // in DesknoVars.deskno_turndishesposition. With duplicate names the last match
                // wins, and with no match the old value stays. For example, a main list of [A1,
                // A2, B1] and a tap on B1 give 2. MainActivity.getInstance() must not be null
                // here.
                for (int i = 0; i< MainActivity.getInstance().getDesknoAdapter().getList().size(); i++) {
                    if (desknoAdapter.getList().get(position).equals(MainActivity.getInstance().getDesknoAdapter().getList().get(i))) {
                        DesknoVars.deskno_turndishesposition = i;
                    }
                }

                // The dialog is passed on rather than dismissed here, together with context, the
                // captured cart row and the target desk name.
                SALEORDERSDBUtils.getInstance().turndishes(context, shoppingcart, desknoAdapter.getList().get(position), dialogdesk_no);
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                App.getInstance().setDeskno(null);
                dialogdesk_no.dismiss();
            }
        });

        // As in the change-desk picker, the clear button is hidden after it has been wired.
        b_clear.setVisibility(View.GONE);

        //滚动停止后刷新当前选中区域的桌号
        final List<AreaBean> finalList_area = list_area;
        rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    desknoAdapter.updateView(finalList_area.get(areaAdapter.getSelected()).getDesk_nolist());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        ScreenUtils.setTextsizeLightCatering(tv_title);

        dialogdesk_no.show();
    }

    /**
     * Picker for merging orders with another desk. The desk listener records the target's index in
     * MainActivity's desk list, calls combineorder with a null second argument, then dismisses the
     * dialog itself.
     */
    public static void showcombineorderDialog(Context context) {
        dialogdesk_no = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_deskno))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        final Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
        b_clear.setVisibility(View.VISIBLE);

        //标题
        TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
        tv_title.setText(R.string.combineorder);

        //右上角按钮
        dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogdesk_no.dismiss();
            }
        });

        //区域RecyclerView
        RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
        rv_area.setLayoutManager(new LinearLayoutManager(context));
        final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<AreaBean>());
        rv_area.setAdapter(areaAdapter);
        rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build());

        //桌号RecyclerView
        RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
        rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
        final Deskno_combineorderAdapter desknoAdapter = new Deskno_combineorderAdapter(context, new ArrayList<String>());
        rv_deskno.setAdapter(desknoAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
            @Override
            public Divider getVerticalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }

            @Override
            public Divider getHorizontalDivider(int position) {
                return new Divider.Builder()
                        .size(1)
                        .color(context.getResources().getColor(R.color.colordivider_sub))
                        .build();
            }
        });
        rv_deskno.addItemDecoration(dividerItemDecoration);


        final Desk_noBean desk_no = GsonUtils.fromJsonString(App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
        if (desk_no == null || desk_no.getDesk_nos() == null || desk_no.getDesk_nos().size() == 0) {
            Desk_noBean desk_noBean = new Desk_noBean();
            desk_noBean.setOutlet_id(SettingsConstants.outlet_id + "");
            LinkedHashMap<String, List<Desk_noBean.ABean>> m = new LinkedHashMap();
            desk_noBean.setDesk_nos(m);
            App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(desk_noBean));
            ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
            return;
        }


        List<AreaBean> list_area = new ArrayList<>();
        for (Map.Entry<String, List<Desk_noBean.ABean>> entry : desk_no.getDesk_nos().entrySet()) {
            String area = entry.getKey();
            List<Desk_noBean.ABean> abeanlist = entry.getValue();

            AreaBean areaBean = new AreaBean();
            areaBean.setArea(area);
            List<String> desk_nolist = new ArrayList<>();
            for (int i=0;i<abeanlist.size();i++) {
                desk_nolist.add(abeanlist.get(i).getName());
            }
            areaBean.setDesk_nolist(desk_nolist);
            list_area.add(areaBean);
        }
        areaAdapter.updateView(list_area);
        desknoAdapter.updateView(list_area.get(0).getDesk_nolist());
        areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
            }
        });
        desknoAdapter.setOnItemClickListener(new Deskno_combineorderAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                // Same index lookup as in the turn-dishes picker, written to the same
                // DesknoVars.deskno_turndishesposition field, so the two pickers overwrite each
                // other's value.
                for (int i = 0; i< MainActivity.getInstance().getDesknoAdapter().getList().size(); i++) {
                    if (desknoAdapter.getList().get(position).equals(MainActivity.getInstance().getDesknoAdapter().getList().get(i))) {
                        DesknoVars.deskno_turndishesposition = i;
                    }
                }

                // Unlike the change-desk and turn-dishes pickers, this listener closes the dialog
                // itself right after combineorder returns, and the dialog is not passed to
                // combineorder.
                SALEORDERSDBUtils.getInstance().combineorder(context, null, desknoAdapter.getList().get(position));
                dialogdesk_no.dismiss();
            }
        });
        b_clear.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                App.getInstance().setDeskno(null);
                dialogdesk_no.dismiss();
            }
        });

        b_clear.setVisibility(View.GONE);

        //滚动停止后刷新当前选中区域的桌号
        final List<AreaBean> finalList_area = list_area;
        rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    desknoAdapter.updateView(finalList_area.get(areaAdapter.getSelected()).getDesk_nolist());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        ScreenUtils.setTextsizeLightCatering(tv_title);

        dialogdesk_no.show();
    }

    /**
     * Opens a table for the current desk: a plus/minus counter collects the diner count, and
     * confirm passes it to SHOPPINGCARTSDBUtils.opendesk. Context must be a MainActivity because
     * confirm casts it.
     */
    public static void showOpenDesknoDialog(final Context context) {
        // Seeds the shared before field with "1"; the text watcher then overwrites it with the
        // field's previous text on every edit.
        before = "1";

        final DialogPlus dialogOpenDeskno = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogOpenDeskno.findViewById(R.id.tv_title);
        // The title is the desk number followed by the desk label and the open-desk label; string
        // concatenation renders a null desk number as the text null.
        tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.opendesk));
        dialogOpenDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogOpenDeskno.dismiss();
            }
        });

        final EditText et_quantity = (EditText) dialogOpenDeskno.findViewById(R.id.et_quantity);
        dialogOpenDeskno.findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty field is first set to "0" so that Double.valueOf below has a number to
                // parse.
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                        et_quantity.setText("0");
                }
                // For non-negative doubles the IEEE bit patterns sort in the same order as the
                // values, so this test means value greater than 1, and this button never takes the
                // count below 1. For example, "3" becomes 2 and "1" stays 1. An emptied field
                // becomes "0" and stays 0, since 0 is not above 1.
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) > Double.doubleToLongBits(1d)) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1d)));
                }
            }
        });
        dialogOpenDeskno.findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                // Adds 1 through CalculationUtils and formats the result with
                // NumberUtils.formatTotalqty. An empty field counts as 0, so one tap on an empty
                // field gives 1 before formatting.
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1d)));
            }
        });

        // Each count dialog attaches a watcher like this one. All of them write the shared static
        // before field, so the latest edit in any of those dialogs decides its value.
        et_quantity.addTextChangedListener(new TextWatcher() {
            /**
             * 获取修改前的状态，
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the field's text as it was just before the change.
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
            }

            // Inside this callback the parameter named before shadows the static field, so code
            // added here that means the field must write Desk_noDialog.before.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // Set after the watcher is attached, so the watcher runs and before holds the text this
        // default replaced; the dialog therefore opens with a count of 1.
        et_quantity.setText("1");

        final Button b_confirm = (Button) dialogOpenDeskno.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Rejects an empty field, or one that parses to exactly 0.0 when the bit patterns
                // are compared, with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(et_quantity.getText().toString()) ||
                        Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()).doubleValue()) == Double.doubleToLongBits(0d)) {
                    ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                    return;
                }

                // Confirm passes 1 as the last opendesk argument and preorder passes 0; the other
                // arguments are the same. The dialog is passed to opendesk, and this listener does
                // not dismiss it.
                SHOPPINGCARTSDBUtils.getInstance().opendesk((MainActivity) context, null, dialogOpenDeskno, null, Integer.valueOf(et_quantity.getText().toString()), 1);
            }
        });

        dialogOpenDeskno.findViewById(R.id.b_preorder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (TextUtils.isEmpty(et_quantity.getText().toString()) ||
                        Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()).doubleValue()) == Double.doubleToLongBits(0d)) {
                    ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                    return;
                }

                SHOPPINGCARTSDBUtils.getInstance().opendesk((MainActivity) context, null, dialogOpenDeskno, null, Integer.valueOf(et_quantity.getText().toString()), 0);
            }
        });

        // The preorder button is wired above but then hidden, so only confirm is offered.
        dialogOpenDeskno.findViewById(R.id.b_preorder).setVisibility(View.GONE);


        // Looked up again only so that its text size is adjusted along with the title and the
        // confirm button.
        Button b_preorder=(Button)dialogOpenDeskno.findViewById(R.id.b_preorder);
        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_preorder);
        dialogOpenDeskno.show();
    }

    /**
     * Written by every count dialog's text watcher and seeded by several show methods; each write
     * replaces the previous one.
     */
    private static String before;

    /**
     * Reuses the open-desk layout and title to pick a diner count for a TextView the caller
     * supplies. Confirm only writes the count into tv_people and leaves App and the dialog
     * unchanged.
     */
    public static void showSelectPeopleDialog(final Context context, TextView tv_people) {
        final DialogPlus dialogOpenDeskno = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogOpenDeskno.findViewById(R.id.tv_title);
        tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.opendesk));
        dialogOpenDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogOpenDeskno.dismiss();
            }
        });

        final EditText et_quantity = (EditText) dialogOpenDeskno.findViewById(R.id.et_quantity);
        dialogOpenDeskno.findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                // Same decrement rule as the open-desk counter: it subtracts only while the parsed
                // value is above 1.
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) > Double.doubleToLongBits(1d)) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1d)));
                }
            }
        });
        dialogOpenDeskno.findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                // An empty field is treated as "0" first, so the first tap shows 1 after
                // formatting.
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1d)));
            }
        });

        et_quantity.addTextChangedListener(new TextWatcher() {
            /**
             * 获取修改前的状态，
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // Unlike the change-amount dialogs, this one always starts from 1 rather than App's stored
        // amount. The before field is not seeded at the start of this method, so until this
        // setText fires the watcher it keeps whatever an earlier dialog left.
        et_quantity.setText("1");

        final Button b_confirm = (Button) dialogOpenDeskno.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString()) ||
                        Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()).doubleValue()) == Double.doubleToLongBits(0d)) {
                    ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                    return;
                }

                // Writes the raw field text, for example "4", and neither dismisses the dialog nor
                // stores the count in App.
                tv_people.setText(et_quantity.getText().toString());
            }
        });

        dialogOpenDeskno.findViewById(R.id.b_preorder).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString()) ||
                        Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()).doubleValue()) == Double.doubleToLongBits(0d)) {
                    ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                    return;
                }

                // The preorder path still calls opendesk with 0 as its last argument and casts
                // context to MainActivity, although the button is hidden below.
                SHOPPINGCARTSDBUtils.getInstance().opendesk((MainActivity) context, null, dialogOpenDeskno, null, Integer.valueOf(et_quantity.getText().toString()), 0);
            }
        });

        dialogOpenDeskno.findViewById(R.id.b_preorder).setVisibility(View.GONE);


        Button b_preorder=(Button)dialogOpenDeskno.findViewById(R.id.b_preorder);
        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_preorder);
        dialogOpenDeskno.show();
    }

    /**
     * Edits the current desk's diner count. The field starts from App's stored amount, and confirm
     * writes the new value into both tv_people and App, then closes the dialog.
     */
    public static void showChangePeopleamountDialog(final Context context, final TextView tv_people) {
        // Seeds before with the current amount as text; an amount of 4, for example, gives "4",
        // the same text the field is about to receive.
        before = App.getInstance().getPeopleamount() + "";

        final DialogPlus dialogChangePeopleamount = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogChangePeopleamount.findViewById(R.id.tv_title);
        tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.changepeopleamount));
        dialogChangePeopleamount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogChangePeopleamount.dismiss();
            }
        });


        final EditText et_quantity = (EditText) dialogChangePeopleamount.findViewById(R.id.et_quantity);
        dialogChangePeopleamount.findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) > Double.doubleToLongBits(1d)) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1d)));
                }
            }
        });
        dialogChangePeopleamount.findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1d)));
            }
        });

        et_quantity.addTextChangedListener(new TextWatcher() {
            /**
             * 获取修改前的状态，
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // Prefills the field with App's amount. An amount of 0 shows "0", which confirm rejects
        // until the count is raised.
        et_quantity.setText(App.getInstance().getPeopleamount() + "");

        final Button b_confirm = (Button) dialogChangePeopleamount.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        // Relabels the shared layout's confirm button with the generic confirm string.
        b_confirm.setText(R.string.button_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString()) ||
                        Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()).doubleValue()) == Double.doubleToLongBits(0d)) {
                    ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                    return;
                }

                // The label is updated before App, and both receive the same value; for example,
                // "6" shows 6 and stores 6.
                tv_people.setText(et_quantity.getText().toString());

                App.getInstance().setPeopleamount(TextUtils.isEmpty(et_quantity.getText().toString()) ? 0 : Integer.valueOf(et_quantity.getText().toString()));
                dialogChangePeopleamount.dismiss();
            }
        });

        dialogChangePeopleamount.findViewById(R.id.b_preorder).setVisibility(View.GONE);


        Button b_preorder=(Button)dialogChangePeopleamount.findViewById(R.id.b_preorder);
        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_preorder);
        dialogChangePeopleamount.show();
    }

    /**
     * Overload without a TextView: confirm hands the count text and the dialog to
     * SALEORDERSDBUtils.changepeopleamount instead of setting App and a label here.
     */
    public static void showChangePeopleamountDialog(final Context context) {
        before = App.getInstance().getPeopleamount() + "";

        final DialogPlus dialogChangePeopleamount = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogChangePeopleamount.findViewById(R.id.tv_title);
        tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.changepeopleamount));
        dialogChangePeopleamount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogChangePeopleamount.dismiss();
            }
        });


        final EditText et_quantity = (EditText) dialogChangePeopleamount.findViewById(R.id.et_quantity);
        dialogChangePeopleamount.findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) > Double.doubleToLongBits(1d)) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1d)));
                }
            }
        });
        dialogChangePeopleamount.findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1d)));
            }
        });

        et_quantity.addTextChangedListener(new TextWatcher() {
            /**
             * 获取修改前的状态，
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        et_quantity.setText(App.getInstance().getPeopleamount() + "");

        final Button b_confirm = (Button) dialogChangePeopleamount.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setText(R.string.button_confirm);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString()) ||
                        Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString()).doubleValue()) == Double.doubleToLongBits(0d)) {
                    ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
                    return;
                }

                // This method updates neither App nor any view; changepeopleamount receives the
                // raw text and the dialog.
                SALEORDERSDBUtils.getInstance().changepeopleamount(et_quantity.getText().toString(), dialogChangePeopleamount);
            }
        });

        dialogChangePeopleamount.findViewById(R.id.b_preorder).setVisibility(View.GONE);


        Button b_preorder=(Button)dialogChangePeopleamount.findViewById(R.id.b_preorder);
        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_preorder);
        dialogChangePeopleamount.show();
    }

    /**
     * Builds a count dialog titled for assembling desks around the current desk number, prefilled
     * from App's amount. No listener is attached to b_confirm here, so any confirm action has to
     * be added through the returned dialog.
     */
    public static DialogPlus showAssembledeskDialog(final Context context) {
        before = App.getInstance().getPeopleamount() + "";

        final DialogPlus dialogAssembledesk = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogAssembledesk.findViewById(R.id.tv_title);
        tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.assembledesk));
        dialogAssembledesk.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogAssembledesk.dismiss();
            }
        });


        final EditText et_quantity = (EditText) dialogAssembledesk.findViewById(R.id.et_quantity);
        dialogAssembledesk.findViewById(R.id.b_subquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                // Same floor of 1 as the other counters, because values are only decremented while
                // above 1.
                if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) > Double.doubleToLongBits(1d)) {
                    et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()), 1d)));
                }
            }
        });
        dialogAssembledesk.findViewById(R.id.b_addquantity).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_quantity.getText().toString())) {
                    et_quantity.setText("0");
                }
                et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1d)));
            }
        });

        et_quantity.addTextChangedListener(new TextWatcher() {
            /**
             * 获取修改前的状态，
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // Prefills from App's amount, as the change-amount dialogs do.
        et_quantity.setText(App.getInstance().getPeopleamount() + "");

        final Button b_confirm = (Button) dialogAssembledesk.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setText(R.string.button_confirm);

        dialogAssembledesk.findViewById(R.id.b_preorder).setVisibility(View.GONE);


        Button b_preorder=(Button)dialogAssembledesk.findViewById(R.id.b_preorder);
        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_preorder);
        dialogAssembledesk.show();

        // Returned after show(), so the caller can reach its views with findViewById and dismiss
        // it.
        return dialogAssembledesk;
    }


    /**
     * Adds an empty area to the desk setting. The map is parsed when the dialog opens, and confirm
     * inserts the typed name, serializes the bean again, hands the model to App and refreshes
     * MainActivity.
     */
    public static void showAddAreaDialog(final Context context) {
        before = "1";

        final DialogPlus dialogAddArea = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addarea))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogAddArea.findViewById(R.id.tv_title);
        tv_title.setText(R.string.addarea);
        dialogAddArea.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogAddArea.dismiss();
            }
        });

        final EditText et_areaname = (EditText) dialogAddArea.findViewById(R.id.et_areaname);

        // The model and its parsed bean are read once when the dialog opens, so edits made to the
        // setting elsewhere while the dialog is open are not seen by confirm.
        final GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
        final Desk_noBean desk_noBean = GsonUtils.fromJsonString(desknomodel.getData().getSetting(), Desk_noBean.class);


        final Button b_confirm = (Button) dialogAddArea.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // An empty name is refused with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(et_areaname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.areanamecannotbenull);
                    return;
                }

                // Read before the put, so it is the map's size before insertion. With 3 areas it
                // is 3, the index the new area gets when the map keeps insertion order. If the
                // name is already a key, put replaces that area's desk list with an empty one and
                // the size stays 3.
                DesknoVars.areaposition = desk_noBean.getDesk_nos().size();
                desk_noBean.getDesk_nos().put(et_areaname.getText().toString(), new ArrayList<Desk_noBean.ABean>());
                // The whole bean is serialized again and written into the model's setting, and the
                // model then goes to App's setDesknomodelchanged.
                String setting = GsonUtils.toJsonString(desk_noBean);
                desknomodel.getData().setSetting(setting);
                App.getInstance().setDesknomodelchanged(desknomodel);
                dialogAddArea.dismiss();

                // The refresh path depends on Api.lightcateringmode: the value 3 calls
                // updateMenuUi(1012) on MainActivity, and any other value simulates a tap on its
                // iv_deskno_search view. Both paths need MainActivity.getInstance() to be
                // non-null.
                if (Api.lightcateringmode == 3) {
                    MainActivity.getInstance().updateMenuUi(1012);
                } else {
                    MainActivity.getInstance().iv_deskno_search.performClick();
                }
            }
        });

        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        dialogAddArea.show();
    }

    /**
     * Renames or deletes the area named areaname_origin, whose name prefills the text field.
     */
    public static void showModifyDeleteAreaDialog(final Context context, final String areaname_origin) {
        before = "1";

        final DialogPlus dialogModifyDeleteArea = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_addarea))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogModifyDeleteArea.findViewById(R.id.tv_title);
        tv_title.setText(R.string.modifyarea);
        dialogModifyDeleteArea.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogModifyDeleteArea.dismiss();
            }
        });

        final EditText et_areaname = (EditText) dialogModifyDeleteArea.findViewById(R.id.et_areaname);
        et_areaname.setText(areaname_origin);


        final GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
        final Desk_noBean desk_noBean = GsonUtils.fromJsonString(desknomodel.getData().getSetting(), Desk_noBean.class);


        final Button b_confirm = (Button) dialogModifyDeleteArea.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_areaname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.areanamecannotbenull);
                    return;
                }

                // 注意：Map中的key不能重复
                if (!et_areaname.getText().toString().equals(areaname_origin) && desk_noBean.getDesk_nos().containsKey(et_areaname.getText().toString())) {
                    return;
                }
                // Renames the area by text replacement in the serialized JSON: each occurrence of
                // the quoted old name followed by a colon becomes the quoted new name with a
                // colon, so "Hall": becomes "Patio":. The parsed bean is left unchanged, and the
                // area keeps its place because only the key text changes.
                String setting = GsonUtils.toJsonString(desk_noBean).replace("\"" + areaname_origin + "\":", "\"" + et_areaname.getText().toString() + "\":");
                desknomodel.getData().setSetting(setting);
                App.getInstance().setDesknomodelchanged(desknomodel);
                dialogModifyDeleteArea.dismiss();

                if (Api.lightcateringmode == 3) {
                    MainActivity.getInstance().updateMenuUi(1012);
                } else {
                    MainActivity.getInstance().iv_deskno_search.performClick();
                }
            }
        });

        final Button b_delete = (Button) dialogModifyDeleteArea.findViewById(R.id.b_delete);
        b_delete.setVisibility(View.VISIBLE);
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Before the area is removed, cancelorderbydeletedeskno runs for each desk name in
                // it, in list order; an area holding A1 and A2, for example, makes two calls.
                for (int i=0;i<desk_noBean.getDesk_nos().get(areaname_origin).size();i++) {
                    SALEORDERSDBUtils.getInstance().cancelorderbydeletedeskno(desk_noBean.getDesk_nos().get(areaname_origin).get(i).getName());
                }
                // Deleting sets the stored area index to -1, while adding an area sets it to the
                // new area's index.
                DesknoVars.areaposition = -1;

                // 注意：Map中的key不能重复
                desk_noBean.getDesk_nos().remove(areaname_origin);
                // The area was removed from the map just above, so this JSON no longer contains
                // the area or its desks.
                String setting = GsonUtils.toJsonString(desk_noBean);
                desknomodel.getData().setSetting(setting);
                App.getInstance().setDesknomodelchanged(desknomodel);
                dialogModifyDeleteArea.dismiss();

                // The same mode-dependent refresh as after add and rename.
                if (Api.lightcateringmode == 3) {
                    MainActivity.getInstance().updateMenuUi(1012);
                } else {
                    MainActivity.getInstance().iv_deskno_search.performClick();
                }
            }
        });

        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_delete);
        dialogModifyDeleteArea.show();
    }


    /**
     * Appends a desk to the area named by areaBean.getArea(); the desk-name field reuses the id
     * et_areaname.
     */
    public static void showAddDesknoDialog(final Context context, final AreaBean areaBean) {
        before = "1";

        final DialogPlus dialogAddDeskno = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_adddeskno))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogAddDeskno.findViewById(R.id.tv_title);
        tv_title.setText(R.string.adddeskno);
        dialogAddDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogAddDeskno.dismiss();
            }
        });

        final EditText et_areaname = (EditText) dialogAddDeskno.findViewById(R.id.et_areaname);


        final GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
        // Parsed when the dialog opens; areaBean.getArea() must be a key of this map for confirm
        // to find the list.
        final Desk_noBean desk_noBean = GsonUtils.fromJsonString(desknomodel.getData().getSetting(), Desk_noBean.class);


        final Button b_confirm = (Button) dialogAddDeskno.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_areaname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.desknonamecannotbenull);
                    return;
                }

                Desk_noBean.ABean aBean = new Desk_noBean.ABean();
                aBean.setName(et_areaname.getText().toString());
                // Adds the desk at the end of that area's list in the bean parsed when the dialog
                // opened. Names are not checked for duplicates, so the same desk name can be added
                // twice.
                desk_noBean.getDesk_nos().get(areaBean.getArea()).add(aBean);
                String setting = GsonUtils.toJsonString(desk_noBean);
                desknomodel.getData().setSetting(setting);
                App.getInstance().setDesknomodelchanged(desknomodel);
                dialogAddDeskno.dismiss();

                if (Api.lightcateringmode == 3) {
                    MainActivity.getInstance().updateMenuUi(1012);
                } else {
                    MainActivity.getInstance().iv_deskno_search.performClick();
                }
            }
        });

        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        dialogAddDeskno.show();
    }

    /**
     * Renames or deletes the desk at index position in areaBean's area; deskno is that desk's
     * current name and prefills the field.
     */
    public static void showModifyDeleteDesknoDialog(final Context context, final AreaBean areaBean, final String deskno, final int position) {
        before = "1";

        final DialogPlus dialogModifyDeleteDeskno = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_adddeskno))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        KeyboardUtils.hideSoftInput((Activity) context);
                    }
                })
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.TOP)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.transparent)
                .create();


        TextView tv_title = (TextView) dialogModifyDeleteDeskno.findViewById(R.id.tv_title);
        tv_title.setText(R.string.modifydeskno);
        dialogModifyDeleteDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dialogModifyDeleteDeskno.dismiss();
            }
        });

        final EditText et_areaname = (EditText) dialogModifyDeleteDeskno.findViewById(R.id.et_areaname);
        et_areaname.setText(deskno);


        final GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
        final Desk_noBean desk_noBean = GsonUtils.fromJsonString(desknomodel.getData().getSetting(), Desk_noBean.class);

        final Button b_confirm = (Button) dialogModifyDeleteDeskno.findViewById(R.id.b_confirm);
        b_confirm.setVisibility(View.VISIBLE);
        b_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(et_areaname.getText().toString())) {
                    ToastUtils.showToastShort(R.string.desknonamecannotbenull);
                    return;
                }

                Desk_noBean.ABean aBean = new Desk_noBean.ABean();
                aBean.setName(et_areaname.getText().toString());
                // Replaces the entry at position with a new bean that carries only the edited
                // name; for example, renaming position 1 of [A1, A2, A3] to B2 gives [A1, B2, A3].
                desk_noBean.getDesk_nos().get(areaBean.getArea()).set(position, aBean);
                String setting = GsonUtils.toJsonString(desk_noBean);
                desknomodel.getData().setSetting(setting);
                App.getInstance().setDesknomodelchanged(desknomodel);
                dialogModifyDeleteDeskno.dismiss();

                if (Api.lightcateringmode == 3) {
                    MainActivity.getInstance().updateMenuUi(1012);
                } else {
                    MainActivity.getInstance().iv_deskno_search.performClick();
                }
            }
        });

        final Button b_delete = (Button) dialogModifyDeleteDeskno.findViewById(R.id.b_delete);
        b_delete.setVisibility(View.VISIBLE);
        b_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Delete first asks for confirmation. The listener is set on the b_confirm view of
                // the dialog that DialogUtils returns, and only a tap there deletes anything.
                DialogUtils.showConfirmLightcateringDialog(context, StringUtils.getString(R.string.tip), StringUtils.getString(R.string.deletedesknowilldeleteorder)).findViewById(R.id.b_confirm).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Closes the confirmation through DialogUtils' static dialogconfirm field,
                        // then resets the stored desk index to -1.
                        DialogUtils.dialogconfirm.dismiss();

                        DesknoVars.desknoposition = -1;
                        // Orders are cancelled using the deskno argument, while the lookups below
                        // use the name at position in the parsed list.
                        SALEORDERSDBUtils.getInstance().cancelorderbydeletedeskno(deskno);



                        // Reads the name at position before the remove on the next line; after the
                        // removal the same index would give the next desk, so position 1 in [A1,
                        // A2, A3] would yield A3 instead of A2. That name's entry in
                        // assembledeskmap is set to false.
                        DesknoVars.assembledeskmap.put(desk_noBean.getDesk_nos().get(areaBean.getArea()).get(position).getName(), false);
                        desk_noBean.getDesk_nos().get(areaBean.getArea()).remove(position);

                        // Serializes the bean with the desk removed and passes the model to App,
                        // as the other editors do.
                        String setting = GsonUtils.toJsonString(desk_noBean);
                        desknomodel.getData().setSetting(setting);
                        App.getInstance().setDesknomodelchanged(desknomodel);
                        // The confirmation and the edit dialog are both closed before MainActivity
                        // is refreshed.
                        dialogModifyDeleteDeskno.dismiss();

                        if (Api.lightcateringmode == 3) {
                            MainActivity.getInstance().updateMenuUi(1012);
                        } else {
                            MainActivity.getInstance().iv_deskno_search.performClick();
                        }
                    }
                });
            }
        });


        ScreenUtils.setTextsizeLightCatering(tv_title);
        ScreenUtils.setTextsizeLightCatering(b_confirm);
        ScreenUtils.setTextsizeLightCatering(b_delete);
        dialogModifyDeleteDeskno.show();
    }

}
