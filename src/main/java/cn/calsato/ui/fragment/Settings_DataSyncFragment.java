package cn.calsato.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.SyncDBUtils;
import cn.calsato.ui.adapter.SyncChoiceAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.DialogUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Data sync maintenance: downloads the chosen tables again (after wiping them, or only from a
 * start date), or uploads the sales of one day again. Both run in the background; the sync and
 * upload code reports progress through the static instance and closes progressDialog when done.
 */
public class Settings_DataSyncFragment extends XFragment {

    @BindView(R.id.rv_synctables)
    RecyclerView rv_synctables;
    @BindView(R.id.cb_clearbeforedownload)
    CheckBox cb_clearbeforedownload;
    @BindView(R.id.b_startdate)
    Button b_startdate;
    @BindView(R.id.b_redownload)
    Button b_redownload;
    @BindView(R.id.b_uploaddate)
    Button b_uploaddate;
    @BindView(R.id.b_reupload)
    Button b_reupload;

    /**
     * Shown while a download or upload runs; App, SyncDBUtils and UploadDBUtils dismiss it.
     */
    public static DialogPlus progressDialog;
    /**
     * Steps finished by the running job, appended by the sync and upload code.
     */
    public static List<Integer> login_usermslist = new ArrayList<>();

    /**
     * The sync and upload code reaches the screen through this static reference. It is set in
     * initData and is null before that and after onDestroy.
     */
    private static Settings_DataSyncFragment instance;

    public static Settings_DataSyncFragment getInstance() {
        return instance;
    }

    private SyncChoiceAdapter syncChoiceAdapter;
    private ProgressBar pb_progress;
    private Button b_progress;
    /**
     * Upload progress in percent; setProgressTxt adds each step to it.
     */
    private double uploadprogress;

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        rv_synctables.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        syncChoiceAdapter = new SyncChoiceAdapter(getActivity());
        rv_synctables.setAdapter(syncChoiceAdapter);
        // The labels are the keys of syncmodelmap, which getTables turns into table names.
        syncChoiceAdapter.updateData(new ArrayList<>(DictionaryConstants.syncmodelmap.keySet()));

        // Both dates start at today, in the yyyy-MM-dd form that pickDate later splits.
        String today = formatDate(Calendar.getInstance());
        b_startdate.setText(today);
        b_uploaddate.setText(today);
        cb_clearbeforedownload.setChecked(true);
        // The box is checked before its listener is set, so the start date has to be disabled here
        // by hand.
        b_startdate.setEnabled(false);
        initListeners();
    }

    private static String formatDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, hence the +1: March (2) prints as 03. Zero padding keeps
        // the form fixed-width.
        return String.format("%04d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Opens a date picker on the button's current yyyy-MM-dd text and writes the choice back.
     */
    private void pickDate(final Button button) {
        // Expects three numeric parts; the text is only ever written by formatDate, which keeps
        // that shape.
        String[] ymd = button.getText().toString().split("-");
        DatePickerDialog date = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The picker's monthOfYear is already 0-based, like Calendar's.
                calendar.set(year, monthOfYear, dayOfMonth);
                button.setText(formatDate(calendar));
            }
        }, Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]));
        DialogUtils.setkeyfordatepickerdialog(date);
        date.show();
    }

    private void initListeners() {
        cb_clearbeforedownload.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean b) {
                // A full download starts from time zero, so the start date only counts without it.
                b_startdate.setEnabled(!b);
            }
        });
        b_startdate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_startdate);
            }
        });
        b_uploaddate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pickDate(b_uploaddate);
            }
        });
        b_redownload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                final String tables = syncChoiceAdapter.getTables();
                // An empty string means no table was chosen.
                if (TextUtils.isEmpty(tables)) {
                    ToastUtils.showToastShort(R.string.datasync_choosetables);
                    return;
                }
                showProgressDialog();
                // The bar is reset before the thread starts, so the first report from the sync
                // does not follow an old value.
                updateprogress(0, 0);
                // The view values are read on the main thread before starting; the thread only
                // gets these final copies.
                final String date_start = b_startdate.getText().toString();
                final boolean checked = cb_clearbeforedownload.isChecked();
                // The wipe and the download run off the main thread; the download itself reports
                // through updateprogress and closes the dialog at the end.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SyncDBUtils.cleardownloadtablethenredownload(tables, date_start, checked);
                    }
                }).start();
            }
        });
        b_reupload.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showProgressDialog();
                // The running sum is reset before the new job adds its first step.
                uploadprogress = 0;
                setProgressTxt(0);
                final String date = b_uploaddate.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SyncDBUtils.reupload(date);
                    }
                }).start();
            }
        });
    }

    private void showProgressDialog() {
        // The step list is shared by all jobs, so each job starts it empty.
        login_usermslist.clear();
        // A new dialog is built for every job. It is static so the background code can dismiss it,
        // and not cancelable, so only the job's end closes it.
        progressDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_progress_syncdata))
                .setExpanded(true, ViewGroup.LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP)
                .setBackgroundColorResId(R.color.transparent).setCancelable(false).create();
        progressDialog.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        progressDialog.findViewById(R.id.fl_progress).setVisibility(View.VISIBLE);
        // These point at the newest dialog's views and stay null until a dialog has been shown.
        // Updates posted before that are dropped.
        pb_progress = (ProgressBar) progressDialog.findViewById(R.id.pb_loginuser);
        b_progress = (Button) progressDialog.findViewById(R.id.b_loginuser);
        progressDialog.show();
    }

    /**
     * Shows the download progress: progress_sync is the finished share from 0 to 1 and msnow the
     * table step out of 9. It may be called from the sync thread, so the views change on the main
     * thread.
     */
    public void updateprogress(final double progress_sync, final int msnow) {
        // scheduleDirect runs the update on the main thread in the order the calls were made.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (pb_progress == null) {
                    return;
                }
                // For example, progress_sync 0.25 gives 25.
                int percent = Integer.valueOf(NumberUtils.toroundint(CalculationUtils.mul(progress_sync, 100)));
                int[] steps = {R.string.loadingdata, R.string.syncdata_timecardproducts, R.string.syncdata_promotion,
                        R.string.syncdata_customer, R.string.syncdata_promotionproducts, R.string.syncdata_stock,
                        R.string.syncdata_product, R.string.syncdata_taste, R.string.syncdata_employee};
                pb_progress.setProgress(percent);
                // msnow is clamped to 0..8: a negative step shows loadingdata and 12 shows
                // syncdata_employee. The percent follows the label directly.
                b_progress.setText(StringUtils.getString(steps[Math.min(Math.max(msnow, 0), steps.length - 1)]) + percent + "%");
            }
        });
    }

    /**
     * Adds one upload step, in percent, to the upload progress; 100 or more shows as 100. It is
     * called from the upload thread, so the views change on the main thread.
     */
    public void setProgressTxt(final double step) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // The sum is updated before the view check, so steps posted before a dialog exists
                // still count. The cap at 100 means steps 40, 40, 40 show 40, 80 and 100.
                uploadprogress = Math.min(100.0, CalculationUtils.add(uploadprogress, step));
                if (pb_progress == null) {
                    return;
                }
                int percent = Integer.valueOf(NumberUtils.toroundint(uploadprogress));
                pb_progress.setProgress(percent);
                b_progress.setText(StringUtils.getString(R.string.datasync_uploading) + " " + percent + "%");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points here, so a newer instance is not wiped
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_datasync;
    }

    @Override
    public Object newP() {
        return null;
    }
}
