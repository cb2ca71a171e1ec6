/*
 * Builds a settings screen with a list of section titles beside a frame that holds one fragment
 * per title. The titles depend on the loaded setting model, on whether the app runs on an
 * integrated machine, on whether a presentation display exists, and on client permissions. Setup
 * runs in a fixed order: build the titles, fragments and list; attach the back listener; find the
 * title the caller asked to open; wait in the background until that fragment is attached, then
 * select its row; and subscribe to permission events that rebuild everything. Clicking a row shows
 * the fragment at the same index, so titles and fragments must stay parallel lists. On integrated
 * machines, hardware Enter and Escape go first to open category and goods dialogs or to nested
 * fragments, and only then close the screen.
 */
package cn.calsato.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.BaseApp;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.ui.adapter.SettingsAdapter;
import cn.calsato.ui.fragment.SettingsFragment;
import cn.calsato.ui.fragment.Settings_CashBoxFragment;
import cn.calsato.ui.fragment.Settings_DataSyncFragment;
import cn.calsato.ui.fragment.Settings_ElectronicScaleFragment;
import cn.calsato.ui.fragment.Settings_GuestDisplayFragment;
import cn.calsato.ui.fragment.Settings_KitchenPrintFragment;
import cn.calsato.ui.fragment.Settings_PrintGoodsBarCodeFragment;
import cn.calsato.ui.fragment.Settings_PrintLabelFragment;
import cn.calsato.ui.fragment.Settings_PrintTicketFragment;
import cn.calsato.ui.fragment.Settings_SceneFragment;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.ui.fragment.Settings_ViceScreenAdFragment;
import cn.calsato.utils.DisplayUtils;
import cn.calsato.utils.FragmentUtils;
import cn.calsato.utils.LogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.widget.dialog.CategoryDialog;
import cn.calsato.widget.dialog.GoodDialog;

import com.blankj.rxbus.RxBus;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Both the back arrow and the system back button report result code 2 when either static flag on
 * Settings_ShopWindowFragment is set, so the caller can tell that shop window categories or
 * settings changed.
 */
public class SettingsActivity extends XActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_settings)
    RecyclerView rv_settings;
    @BindView(R.id.fl_settings)
    FrameLayout fl_settings;

    /**
     * Visible section titles in display order. They are rebuilt from scratch on each rebuild, and
     * index i here is the row position in the adapter.
     */
    private List<String> titles;
    /**
     * One fragment per title at the same index, built right after the titles. Row clicks and the
     * startup selection index into this list directly.
     */
    private List<Fragment> fragments;
    private SettingsAdapter settingsAdapter;
    /**
     * Kept so a rebuild can remove the previous divider before adding a new one; otherwise every
     * permission event would stack another divider on the RecyclerView.
     */
    private RecyclerView.ItemDecoration dividerDecoration;
    /**
     * Index into titles and fragments of the section to open first. It stays 0 when the intent
     * extra matches no title.
     */
    private int toindex;//默认打开哪个Fragment

    /**
     * No presenter is created for this screen; it reads App state and drives its fragments
     * directly.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * The order matters: initViews fills titles, fragments and settingsAdapter, which initData and
     * starttodo then read. initEvents comes last, so a rebuild can only happen after the first
     * build.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        initViews();
        initListeners();
        initData();
        starttodo();
        initEvents();

    }

    /**
     * Listens on the "clientpermissions" tag and rebuilds the titles, fragments and list when a
     * permission changes. The rebuild does not recompute toindex or run starttodo again.
     */
    private void initEvents() {

        RxBus.getDefault().subscribe(this, "clientpermissions", new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {

                // Only payloads 13 through 20 inclusive trigger a rebuild; any other integer on
                // this tag is ignored.
                if (integer == 20 || integer == 19 || integer == 18 || integer == 17 || integer == 16
                        || integer == 15 || integer == 14 || integer == 13) {

                    // A rebuild re-reads every permission flag. It removes the old fragments and
                    // recreates the adapter, so any row selection made before is lost.
                    initViews();
                    // The back listener is attached again here; the new listener replaces the old
                    // one on iv_back.
                    initListeners();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscription made in initEvents, so the rebuild callback cannot run against a
        // destroyed activity.
        RxBus.getDefault().unregister(this);
    }

    /**
     * Defers the row selection until the target fragment has been attached. The wait runs on an io
     * thread and the result comes back on the main thread, so the UI thread never blocks on the
     * polling loop.
     */
    private void starttodo() {

        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {

                // Polls every 10 ms with no time limit. The loop ends only once
                // fragments.get(toindex) reports isAdded().
                while (!fragments.get(toindex).isAdded()) {
                    // the pause lets this thread see the main thread's change
                    Thread.sleep(10);
                }
                // Emits once and never completes. onError and onComplete are empty, so a failure
                // while waiting is dropped without a message.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object s) {

                        // Runs on the main thread and marks the row at toindex as selected in the
                        // adapter.
                        settingsAdapter.setSelection(toindex);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Finds the title whose text equals the intent extra
     * "ActivityConstants_SETTINGS_INDEXTOFRAGMENT". When the extra is absent or matches nothing,
     * toindex keeps its default of 0.
     */
    private void initData() {

        for (int i = 0; i < titles.size(); i++) {

            // equals is called on the title, so a null extra simply matches nothing. The loop does
            // not break, so if two titles were equal the later index would win.
            if (titles.get(i).equals(getIntent().getStringExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT"))) {

                toindex = i;
            }
        }

    }

    /**
     * The back arrow uses NoDoubleClickListener, so a quick second tap does not call setResult and
     * finish twice.
     */
    private void initListeners() {

        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // These static flags belong to Settings_ShopWindowFragment and are read here
                // without being reset, so they stay set until something else clears them.
                if (Settings_ShopWindowFragment.ifchangecategories || Settings_ShopWindowFragment.ifsavesettings) {

                    setResult(2);
                }
                finish();
            }
        });
    }

    private void initViews() {

        initvtlandyvp();
    }

    /**
     * Rebuilds every list and view from current App state. It runs on startup and again on each
     * qualifying permission event.
     */
    private void initvtlandyvp() {

        titles = new ArrayList<>();
        // A non-null result from getPresentationDisplays counts as having a second display. Only
        // then is the vice screen ad title offered.
        boolean ifshowcustomerdisplay = DisplayUtils.getPresentationDisplays() != null;
        // With no setting model loaded, the method shows a toast, logs the null and returns.
        // titles is left as a fresh empty list, and fragments and the adapter stay as they were.
        if (App.getInstance().getGetSettingModel() == null) {
            ToastUtils.showToastShort(R.string.businesserror_default);
            LogUtils.file("getGetSettingModel", "null");
            return;
        }

        // Four branches come from two checks: integrated machine or not, and presentation display
        // or not. Only integrated machines get the guest display title, and only branches with a
        // presentation display get the vice screen ad title.
        if (App.getInstance().isIfIntegratedmachine()) {

            if (ifshowcustomerdisplay) {

                // Only the industry values listed as cases add titles. Any other value leaves
                // titles empty, so the screen shows no sections. Kitchen print and print label are
                // added only in the "1003" case, and electronic scale only in the "1004" case on
                // integrated machines.
                switch (App.getInstance().getGetSettingModel().getData().getIndustry()) {

                    case "1001"://小票 钱箱 客显 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1002"://小票 钱箱 客显 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1003"://小票 厨房 标贴 钱箱 客显 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_kitchenprint), StringUtils.getString(R.string.settings_printlabel), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1004"://小票 钱箱 客显 电子秤 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_electronicscale), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1000"://小票 钱箱 客显 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                }

            } else {

                switch (App.getInstance().getGetSettingModel().getData().getIndustry()) {

                    case "1001"://小票 钱箱 客显 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1002"://小票 钱箱 客显 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1003"://小票 厨房 标贴 钱箱 客显 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_kitchenprint), StringUtils.getString(R.string.settings_printlabel), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1004"://小票 钱箱 客显 电子秤 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_electronicscale), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1000"://小票 钱箱 客显 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_guestdisplay), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                }
            }

        } else {

            if (ifshowcustomerdisplay) {

                switch (App.getInstance().getGetSettingModel().getData().getIndustry()) {

                    case "1001"://小票 钱箱 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1002"://小票 钱箱 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1003"://小票 厨房 标贴 钱箱 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_kitchenprint), StringUtils.getString(R.string.settings_printlabel), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow),
                                StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1004"://小票 钱箱 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow),
                                StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1000"://小票 钱箱 橱窗 副屏广告 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow),
                                StringUtils.getString(R.string.settings_vicescreenad), StringUtils.getString(R.string.settings_datasync));
                        break;
                }

            } else {

                switch (App.getInstance().getGetSettingModel().getData().getIndustry()) {

                    case "1001"://小票 钱箱 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1002"://小票 钱箱 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1003"://小票 厨房 标贴 钱箱 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_kitchenprint), StringUtils.getString(R.string.settings_printlabel), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1004"://小票 钱箱 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                    case "1000"://小票 钱箱 橱窗 数据同步
                        Collections.addAll(titles, StringUtils.getString(R.string.settings_printticket), StringUtils.getString(R.string.settings_cashbox), StringUtils.getString(R.string.settings_shopwindow), StringUtils.getString(R.string.settings_datasync));
                        break;
                }
            }
        }

        // Each permission check below removes its title only when that title is present;
        // remove(Object) deletes the first equal entry. For example, on an integrated machine with
        // a presentation display and industry "1003", there are 8 titles; with kitchen printing
        // disabled, 7 titles remain, and 7 fragments follow.
        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_printticket))) {

                titles.remove(StringUtils.getString(R.string.settings_printticket));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_kitchenprint))) {

                titles.remove(StringUtils.getString(R.string.settings_kitchenprint));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isPrintTAGEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_printlabel))) {

                titles.remove(StringUtils.getString(R.string.settings_printlabel));
            }
        }

        // No industry branch above adds the goods barcode title, so this check changes titles only
        // if that title arrives by some other path.
        if (!App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_printgoodsbarcode))) {

                titles.remove(StringUtils.getString(R.string.settings_printgoodsbarcode));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_cashbox))) {

                titles.remove(StringUtils.getString(R.string.settings_cashbox));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isGuestDisplayEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_guestdisplay))) {

                titles.remove(StringUtils.getString(R.string.settings_guestdisplay));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isElectronicscaleEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_electronicscale))) {

                titles.remove(StringUtils.getString(R.string.settings_electronicscale));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isShopwindowEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_shopwindow))) {

                titles.remove(StringUtils.getString(R.string.settings_shopwindow));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isVicescreenadEnabled()) {

            if (titles.contains(StringUtils.getString(R.string.settings_vicescreenad))) {

                titles.remove(StringUtils.getString(R.string.settings_vicescreenad));
            }
        }

        // Detaches the fragments from the previous build before new ones replace them. Without
        // this, old and new fragments would both sit in fl_settings after a permission rebuild.
        if (fragments != null) {
            for (Fragment oldFragment : fragments) {
                FragmentUtils.remove(oldFragment);
            }
        }
        fragments = new ArrayList<>();
        // Every branch of this switch, the default included, adds exactly one fragment. That keeps
        // fragments the same length and order as titles, which row clicks and toindex rely on.
        for (int i = 0; i < titles.size(); i++) {

            // The cases match fixed Chinese literals, while the titles come from string resources.
            // A title only gets its dedicated fragment when its resource text equals one of these
            // literals exactly.
            switch (titles.get(i)) {

                case "数据同步": {

                    fragments.add(new Settings_DataSyncFragment());
                    break;
                }
                case "小票打印设置": {

                    fragments.add(new Settings_PrintTicketFragment());
                    break;
                }
                case "厨房打印设置": {

                    fragments.add(new Settings_KitchenPrintFragment());
                    break;
                }
                case "杯贴打印设置": {

                    fragments.add(new Settings_PrintLabelFragment());
                    break;
                }
                case "商品条码打印设置": {

                    fragments.add(new Settings_PrintGoodsBarCodeFragment());
                    break;
                }
                case "钱箱设置": {

                    fragments.add(new Settings_CashBoxFragment());
                    break;
                }
                case "客显设置": {

                    fragments.add(new Settings_GuestDisplayFragment());
                    break;
                }
                case "电子秤设置": {

                    fragments.add(new Settings_ElectronicScaleFragment());
                    break;
                }
                case "橱窗设置": {

                    fragments.add(new Settings_ShopWindowFragment());
                    break;
                }
                case "副屏广告设置": {

                    fragments.add(new Settings_ViceScreenAdFragment());
                    break;
                }
                case "场景设置": {

                    fragments.add(new Settings_SceneFragment());
                    break;
                }
                // A title matching no case gets a generic SettingsFragment that is told its row
                // position i.
                default: {

                    SettingsFragment settingsFragment = new SettingsFragment();
                    settingsFragment.setPosition(i);
                    fragments.add(settingsFragment);
                    break;
                }
            }
        }

        // Adds all the new fragments to fl_settings through FragmentUtils, with 0 as the last
        // argument. isAdded in starttodo turns true only after this call has taken effect.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_settings, 0);

        LinearLayoutManager linearLayoutManagerRecyclerView = new LinearLayoutManager(this);
        rv_settings.setLayoutManager(linearLayoutManagerRecyclerView);
        // A new adapter is created on every rebuild, so updateSettings and row clicks always act
        // on the latest one.
        settingsAdapter = new SettingsAdapter(this);
        rv_settings.setAdapter(settingsAdapter);
        // The adapter receives the filtered titles list itself, so row positions line up with
        // indexes in fragments.
        settingsAdapter.updateView(titles);
        if (dividerDecoration != null) {
            rv_settings.removeItemDecoration(dividerDecoration);
        }
        // Builds a 1-pixel divider from drawable_colordivider_sub, with a divider drawn after the
        // last row as well.
        dividerDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .drawable(R.drawable.drawable_colordivider_sub)
                .size(1)
                .showLastDivider()
                .build();
        rv_settings.addItemDecoration(dividerDecoration);

        settingsAdapter.setOnItemClickListener(new SettingsAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int Position) {

                // The clicked row position is used directly as the fragment index. This only works
                // because titles and fragments are built in step, one for one.
                FragmentUtils.showHide(Position, fragments);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Mirrors the back arrow: it sets result code 2 on the same flags and then lets the default
     * back handling close the screen.
     */
    @Override
    public void onBackPressed() {

        if (Settings_ShopWindowFragment.ifchangecategories || Settings_ShopWindowFragment.ifsavesettings) {

            setResult(2);
        }
        super.onBackPressed();
    }

    /**
     * Redraws the current rows without rebuilding titles or fragments. It does nothing before the
     * first successful build has created the adapter.
     */
    public void updateSettings() {

        if (settingsAdapter != null) {

            settingsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Intercepts hardware Enter and Escape before normal dispatch. Anything not handled here goes
     * on to super.dispatchKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events count here, so each press acts once rather than on both down and
        // up. -1 is Android's id for the virtual keyboard, so soft-keyboard events skip this
        // handling. Other devices are handled only on an integrated machine.
        if (event.getDeviceId() != -1 && BaseApp.getBaseInstance().isIfIntegratedmachine() && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Enter presses the confirm button of the first dialog that is showing, in a
                    // fixed order: add category, modify category, clear categories, then add good.
                    if (CategoryDialog.dialogAddCategory != null && CategoryDialog.dialogAddCategory.isShowing()) {
                        CategoryDialog.dialogAddCategory.findViewById(R.id.b_confirm).performClick();
                        return true;
                    } else if (CategoryDialog.dialogModifyCategory != null && CategoryDialog.dialogModifyCategory.isShowing()) {
                        CategoryDialog.dialogModifyCategory.findViewById(R.id.b_confirm).performClick();
                        return true;
                    } else if (CategoryDialog.dialogClearCategories != null && CategoryDialog.dialogClearCategories.isShowing()) {
                        CategoryDialog.dialogClearCategories.findViewById(R.id.b_confirm).performClick();
                        return true;
                    } else if (GoodDialog.dialogAddGood != null && GoodDialog.dialogAddGood.isShowing() && (getCurrentFocus() == null || getCurrentFocus().getId() != GoodDialog.dialogAddGood.findViewById(R.id.et_productname).getId())) {
                        GoodDialog.dialogAddGood.findViewById(R.id.b_confirm).performClick();
                        return true;
                    }
                    // If no listed dialog is showing, Enter is not consumed and reaches the system
                    // through the final return.
                    break;
                // Escape first dismisses the first showing dialog in a fixed order: the three
                // category dialogs, then add good, then the change-background-color dialog. Only
                // when none is showing does it act on the fragments.
                case KeyEvent.KEYCODE_ESCAPE:
                    if (CategoryDialog.dialogAddCategory != null && CategoryDialog.dialogAddCategory.isShowing()) {
                        CategoryDialog.dialogAddCategory.dismiss();
                        return true;
                    } else if (CategoryDialog.dialogModifyCategory != null && CategoryDialog.dialogModifyCategory.isShowing()) {
                        CategoryDialog.dialogModifyCategory.dismiss();
                        return true;
                    } else if (CategoryDialog.dialogClearCategories != null && CategoryDialog.dialogClearCategories.isShowing()) {
                        CategoryDialog.dialogClearCategories.dismiss();
                        return true;
                    } else if (GoodDialog.dialogAddGood != null && GoodDialog.dialogAddGood.isShowing()) {
                        GoodDialog.dialogAddGood.dismiss();
                        return true;
                    } else if (GoodDialog.dialogchangedGoodBgColor != null && GoodDialog.dialogchangedGoodBgColor.isShowing()) {
                        GoodDialog.dialogchangedGoodBgColor.dismiss();
                        return true;
                    } else {

                        // Looks at the first visible section fragment. If it is one of the listed
                        // types that has a nested fragment list, Escape acts on that type's own
                        // nested fragments.
                        for (int i = 0; i < fragments.size(); i++) {

                            if (fragments.get(i).isVisible()) {

                                if (fragments.get(i) instanceof Settings_PrintTicketFragment) {

                                    Settings_PrintTicketFragment fragment = (Settings_PrintTicketFragment) fragments.get(i);
                                    // When the nested list is non-empty and its first entry is
                                    // visible, Escape closes that nested view. Every nested
                                    // fragment is removed and the list cleared, leaving the
                                    // section's main view and keeping the screen open.
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        // The list is cleared after the removals, so the next
                                        // Escape finds it empty and closes the screen instead.
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        // With no nested view open, Escape closes the whole
                                        // screen.
                                        finish();
                                        return true;
                                    }
                                } else if (fragments.get(i) instanceof Settings_KitchenPrintFragment) {

                                    Settings_KitchenPrintFragment fragment = (Settings_KitchenPrintFragment) fragments.get(i);
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        finish();
                                        return true;
                                    }
                                } else if (fragments.get(i) instanceof Settings_PrintLabelFragment) {

                                    Settings_PrintLabelFragment fragment = (Settings_PrintLabelFragment) fragments.get(i);
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        finish();
                                        return true;
                                    }
                                } else if (fragments.get(i) instanceof Settings_PrintGoodsBarCodeFragment) {

                                    Settings_PrintGoodsBarCodeFragment fragment = (Settings_PrintGoodsBarCodeFragment) fragments.get(i);
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        finish();
                                        return true;
                                    }
                                } else if (fragments.get(i) instanceof Settings_GuestDisplayFragment) {

                                    Settings_GuestDisplayFragment fragment = (Settings_GuestDisplayFragment) fragments.get(i);
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        finish();
                                        return true;
                                    }
                                } else if (fragments.get(i) instanceof Settings_ElectronicScaleFragment) {

                                    Settings_ElectronicScaleFragment fragment = (Settings_ElectronicScaleFragment) fragments.get(i);
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        finish();
                                        return true;
                                    }
                                } else if (fragments.get(i) instanceof Settings_ViceScreenAdFragment) {

                                    Settings_ViceScreenAdFragment fragment = (Settings_ViceScreenAdFragment) fragments.get(i);
                                    if (fragment.fragments != null && fragment.fragments.size() > 0 && fragment.fragments.get(0).isVisible()) {

                                        for (int i1 = 0; i1 < fragment.fragments.size(); i1++) {

                                            FragmentUtils.remove(fragment.fragments.get(i1));
                                        }
                                        fragment.fragments.clear();
                                        return true;
                                    } else {

                                        finish();
                                        return true;
                                    }
                                }
                            }
                        }
                        // Reached when no visible fragment is one of the nested-list types above,
                        // for example the data sync, cash box or shop window sections. Escape then
                        // closes the screen, so this key is always consumed here.
                        finish();
                        return true;
                    }
            }
        }
        return super.dispatchKeyEvent(event);//让系统继续处理该事件
    }
}
