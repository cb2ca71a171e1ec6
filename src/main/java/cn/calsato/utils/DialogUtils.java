/*
 * Builds and shows the app's alert dialogs and gives each of them hardware-keyboard shortcuts.
 * Each show method creates its dialog and passes it to setkeyforalertdialog before show(), so that
 * Enter confirms and Escape dismisses on a physical keyboard. The three custom-layout confirm
 * dialogs share the static dialogconfirm field, and their button listeners read that field when
 * clicked. The perform click helpers press a builder dialog's standard buttons on behalf of the
 * key listeners.
 */
package cn.calsato.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.ui.activity.AddProductActivity;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.activity.SettingsActivity;

import com.orhanobut.dialogplus.DialogPlus;

public class DialogUtils
{
    /**
     * Holds the most recently created custom-layout confirm dialog; the cancel and confirm
     * listeners dismiss whatever this field refers to at click time, not the dialog they were
     * built with.
     */
    public static AlertDialog dialogconfirm;

    public static void showTextDialog(final Context context, String title, String textmessage) {
        // The confirm button has no action of its own, so it only closes the dialog, as builder
        // buttons do on click.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(textmessage).setPositiveButton(R.string.button_confirm, new NoDoubleDialogClickListener(){
            @Override
            public void onNoDoubleClick(DialogInterface dialog, int which) {
            }
        }).create();
        setkeyforalertdialog(alertDialog);
        alertDialog.show();
    }

    public static void showClearDataDialog(final Context context, String title, String textmessage) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(textmessage).setPositiveButton(R.string.button_confirm, new NoDoubleDialogClickListener(){
            @Override
            public void onNoDoubleClick(DialogInterface dialog, int which) {
                // Opens settings at the data-sync section, which is identified by its localized
                // title string passed as the extra.
                Intent intent = new Intent(context, SettingsActivity.class);
                intent.putExtra("ActivityConstants_SETTINGS_INDEXTOFRAGMENT", StringUtils.getString(R.string.settings_datasync));
                context.startActivity(intent);
            }
        }).create();
        setkeyforalertdialog(alertDialog);
        alertDialog.show();
    }

    public static void showConfirmDialog(final Context context, String title, String subtitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialogconfirm = new AlertDialog.Builder(context).setView(view).create();

        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView)view.findViewById(R.id.tv_subtitle);
        Button b_cancel = (Button)view.findViewById(R.id.b_cancel);
        Button b_confirm = (Button)view.findViewById(R.id.b_confirm);

        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        b_confirm.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                // Outside MainActivity a confirm click does nothing and the dialog stays open;
                // inside it, every cart row held by the adapter is deleted before the dialog is
                // dismissed.
                if(context instanceof MainActivity) {
                    SHOPPINGCARTSDBUtils.getInstance().deleteShoppingcarts(((MainActivity)context).getShopCartAdapter().getShoppingcarts(), (MainActivity)context);
                    dialogconfirm.dismiss();
                }
            }
        });
        b_cancel.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                dialogconfirm.dismiss();
            }
        });
        // The key listener is attached before show(), and Enter reaches b_confirm through its
        // findViewById branch because this dialog has no builder buttons.
        DialogUtils.setkeyforalertdialog(dialogconfirm);
        dialogconfirm.show();
    }

    public static AlertDialog showConfirmLightcateringDialog(final Context context, String title, String subtitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialogconfirm = new AlertDialog.Builder(context).setView(view).create();

        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView)view.findViewById(R.id.tv_subtitle);
        Button b_cancel = (Button)view.findViewById(R.id.b_cancel);
        Button b_confirm = (Button)view.findViewById(R.id.b_confirm);

        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        // Only the cancel button gets a listener in this method; the returned dialog is the same
        // object now held in dialogconfirm.
        b_cancel.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                dialogconfirm.dismiss();
            }
        });
        DialogUtils.setkeyforalertdialog(dialogconfirm);
        dialogconfirm.show();
        return dialogconfirm;
    }

    public static boolean isshowing(DialogPlus dialogPlus) {
        // Reads DialogPlus's private isDismissing flag by reflection and negates it, so true means
        // the dialog is not dismissing; a renamed field or a null value makes this throw.
        return !(Boolean) ReflectUtils.reflect(dialogPlus).field("isDismissing").get();
    }

    public static void performdialogpositiveclick(AlertDialog alertDialog) {
        // getButton yields null when the dialog has no such button, as with custom-view dialogs,
        // so use this only on shown builder dialogs that set one.
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.performClick();
    }

    public static void performdialognegativeclick(AlertDialog alertDialog) {
        Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        button.performClick();
    }

    public static void setkeyfordatepickerdialog(final AlertDialog datePickerDialog) {
        datePickerDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Events with device id -1 get default handling; only events tagged with a real
                // input device trigger the shortcuts below.
                if(event.getDeviceId() == -1 ){
                    return false;
                }else {
                    // Unlike setkeyforalertdialog, this reacts on key press rather than release,
                    // and Enter always clicks the positive button.
                    if(event.getAction()== KeyEvent.ACTION_DOWN){
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                DialogUtils.performdialogpositiveclick(datePickerDialog);
                                return true;
                            case KeyEvent.KEYCODE_ESCAPE:
                                datePickerDialog.dismiss();
                                return true;
                            default:
                                return false;
                        }
                    }
                    return false;
                }
            }
        });
    }

    public static void setkeyforalertdialog(final AlertDialog dialog) {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {

                // Every key event that reaches the dialog is logged at error level, including the
                // ignored ones.
                Log.e("alertdialogkeyevent", event.toString());
                if(event.getDeviceId() == -1 ){
                    return false;
                }else {
                    // Reacting on release means the matching key-down has already gone to the
                    // dialog unconsumed.
                    if(event.getAction()== KeyEvent.ACTION_UP){
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                            case KeyEvent.KEYCODE_ENTER:
                                // Dialogs whose view contains R.id.b_confirm click that view;
                                // builder dialogs without that id click their positive button.
                                View confirmView = dialog.findViewById(R.id.b_confirm);
                                if (confirmView != null) {
                                    confirmView.performClick();
                                } else {
                                    DialogUtils.performdialogpositiveclick(dialog);
                                }
                                // Returning true consumes the release so that it is not dispatched
                                // further.
                                return true;
                            case KeyEvent.KEYCODE_ESCAPE:
                                dialog.dismiss();
                                return true;
                            default:
                                return false;
                        }
                    }
                    return false;
                }
            }
        });
    }

    public static void showAddProductSaveSuccessfullyDialog(final Context context, String title, String textmessage) {
        // All three buttons call sync_addproduct first and differ only in what happens to the
        // activities afterwards.
        AlertDialog alertDialog =  new AlertDialog.Builder(context).setTitle(title).setMessage(textmessage).setPositiveButton(R.string.addproduct_addnewproduct, new NoDoubleDialogClickListener() {
            @Override
            public void onNoDoubleClick(DialogInterface dialog, int which) {
                App.getInstance().sync_addproduct();
                // Starts a fresh AddProductActivity from the static instance, then finishes the
                // passed context, which must be an XActivity or the cast throws.
                Intent intent = new Intent(AddProductActivity.getInstance(), AddProductActivity.class);
                AddProductActivity.getInstance().startActivity(intent);
                ((XActivity)context).finish();
            }
        }).setNeutralButton(R.string.addproduct_copythisproduct, new NoDoubleDialogClickListener() {
            @Override
            public void onNoDoubleClick(DialogInterface dialog, int which) {
                // Copy leaves the current screen and its entered data in place, and the builder
                // closes the dialog.
                App.getInstance().sync_addproduct();
            }
        }).setNegativeButton(R.string.addproduct_return, new NoDoubleDialogClickListener() {
            @Override
            public void onNoDoubleClick(DialogInterface dialog, int which) {
                App.getInstance().sync_addproduct();
                // Return finishes the activity held by getInstance, which is not necessarily the
                // passed context.
                AddProductActivity.getInstance().finish();
            }
        }).create();
        setkeyforalertdialog(alertDialog);
        alertDialog.show();
    }

    public static AlertDialog showConfirmOneKeyGenerateProductsDialog(final Context context, String title, String subtitle) {
        // Uses the same cancel-only wiring and shared dialogconfirm field as the light-catering
        // dialog, but inflates its own layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirmonekeygenerateproducts, null);
        dialogconfirm = new AlertDialog.Builder(context).setView(view).create();

        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView)view.findViewById(R.id.tv_subtitle);
        Button b_cancel = (Button)view.findViewById(R.id.b_cancel);
        Button b_confirm = (Button)view.findViewById(R.id.b_confirm);

        tvTitle.setText(title);
        tvSubtitle.setText(subtitle);
        b_cancel.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View v) {
                dialogconfirm.dismiss();
            }
        });
        DialogUtils.setkeyforalertdialog(dialogconfirm);
        dialogconfirm.show();
        return dialogconfirm;
    }
}
