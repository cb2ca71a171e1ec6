/*
 * Looks up each view the fragment needs by id in the inflated layout and assigns it to the
 * matching fragment field. findRequiredViewAsType makes a missing id or a wrong view type fail at
 * bind time. unbind then nulls every field and the target reference.
 */
package cn.calsato.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calsato.R;

/**
 * Holds the fragment between construction and unbind. A null target marks the binding as already
 * cleared.
 */
public class Settings_PrintLabel_LabelPaperSizeFragment_ViewBinding<T extends Settings_PrintLabel_LabelPaperSizeFragment>
        implements Unbinder {
    protected T target;

    /**
     * Runs on the UI thread, and source is the root view searched for each id. The fragment's
     * fields are package-private, so this class in the same package can assign them directly.
     */
    @UiThread
    public Settings_PrintLabel_LabelPaperSizeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The string names the field in the error raised when the view is missing or is of another
        // type.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.b_settings_printgoodsbarcode_leftmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_leftmove, "field 'b_settings_printgoodsbarcode_leftmove'", Button.class);
        target.sb_settings_printgoodsbarcode_leftrightmove = Utils.findRequiredViewAsType(source, R.id.sb_settings_printgoodsbarcode_leftrightmove, "field 'sb_settings_printgoodsbarcode_leftrightmove'", SeekBar.class);
        target.b_settings_printgoodsbarcode_rightmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_rightmove, "field 'b_settings_printgoodsbarcode_rightmove'", Button.class);

        target.b_settings_printgoodsbarcode_upmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_upmove, "field 'b_settings_printgoodsbarcode_upmove'", Button.class);
        target.sb_settings_printgoodsbarcode_updownmove = Utils.findRequiredViewAsType(source, R.id.sb_settings_printgoodsbarcode_updownmove, "field 'sb_settings_printgoodsbarcode_updownmove'", SeekBar.class);
        target.b_settings_printgoodsbarcode_downmove = Utils.findRequiredViewAsType(source, R.id.b_settings_printgoodsbarcode_downmove, "field 'b_settings_printgoodsbarcode_downmove'", Button.class);


        target.tv_progress_leftrightmove = Utils.findRequiredViewAsType(source, R.id.tv_progress_leftrightmove, "field 'tv_progress_leftrightmove'", TextView.class);
        target.tv_progress_updownmove = Utils.findRequiredViewAsType(source, R.id.tv_progress_updownmove, "field 'tv_progress_updownmove'", TextView.class);

        target.et_width = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'et_width'", EditText.class);
        target.et_height = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'et_height'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first one nulls target
        // at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the views keeps them from staying reachable through these fields after the
        // layout is gone.
        target.iv_back = null;
        target.b_settings_printgoodsbarcode_leftmove = null;
        target.sb_settings_printgoodsbarcode_leftrightmove = null;
        target.b_settings_printgoodsbarcode_rightmove = null;

        target.b_settings_printgoodsbarcode_upmove = null;
        target.sb_settings_printgoodsbarcode_updownmove = null;
        target.b_settings_printgoodsbarcode_downmove = null;

        target.tv_progress_leftrightmove = null;
        target.tv_progress_updownmove = null;

        target.et_width = null;
        target.et_height = null;

        // Clearing target last is what makes a repeated unbind fail the check above.
        this.target = null;
    }
}
