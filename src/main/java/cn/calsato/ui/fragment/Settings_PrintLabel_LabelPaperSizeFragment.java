/*
 * Lets the user set the label paper width and height and nudge the horizontal and vertical print
 * offsets. Every change is written straight into the parent fragment's printer_tagBean and saved
 * through SETTINGSDBUtils. initData wires the listeners first and then updateSettings loads the
 * bean's current values into the views. Each offset is shown on a seek bar as progress = offset +
 * 10. The arrow buttons keep progress between 0 and 20, which is offsets -10 to 10. There is no
 * separate save step: each seek bar change, button tap and text edit saves the whole bean at once.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintLabel_LabelPaperSizePresenter;
import cn.calsato.utils.NoDoubleClickListener;

/**
 * Must be hosted as a child of Settings_PrintLabelFragment, because every handler casts
 * getParentFragment() to that type. A parent of another type fails with a ClassCastException, and
 * having no parent fails with a NullPointerException on the field access.
 */
public class Settings_PrintLabel_LabelPaperSizeFragment extends XFragment<Settings_PrintLabel_LabelPaperSizePresenter> {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Steps the horizontal offset down by one and stops at progress 0.
     */
    @BindView(R.id.b_settings_printgoodsbarcode_leftmove)
    Button b_settings_printgoodsbarcode_leftmove;
    /**
     * Horizontal offset held as progress, offset + 10.
     */
    @BindView(R.id.sb_settings_printgoodsbarcode_leftrightmove)
    SeekBar sb_settings_printgoodsbarcode_leftrightmove;
    @BindView(R.id.b_settings_printgoodsbarcode_rightmove)
    Button b_settings_printgoodsbarcode_rightmove;

    @BindView(R.id.b_settings_printgoodsbarcode_upmove)
    Button b_settings_printgoodsbarcode_upmove;
    /**
     * Vertical offset held as progress, offset + 10.
     */
    @BindView(R.id.sb_settings_printgoodsbarcode_updownmove)
    SeekBar sb_settings_printgoodsbarcode_updownmove;
    @BindView(R.id.b_settings_printgoodsbarcode_downmove)
    Button b_settings_printgoodsbarcode_downmove;

    /**
     * Shows the offset itself (progress - 10), not the raw seek bar progress.
     */
    @BindView(R.id.tv_progress_leftrightmove)
    TextView tv_progress_leftrightmove;
    @BindView(R.id.tv_progress_updownmove)
    TextView tv_progress_updownmove;

    /**
     * The width is stored in the bean as the raw typed string; nothing here parses or checks it.
     */
    @BindView(R.id.et_width)
    EditText et_width;
    @BindView(R.id.et_height)
    EditText et_height;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printlabel_labelpapersize;
    }

    @Override
    public Settings_PrintLabel_LabelPaperSizePresenter newP() {
        return new Settings_PrintLabel_LabelPaperSizePresenter();
    }

    /**
     * Order matters here. initListeners attaches the text watchers and seek bar listeners before
     * updateSettings fills in the stored values, so updateSettings has to detach the seek bar
     * listeners itself while it sets the starting progress.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        updateSettings();
    }

    /**
     * Copies the bean's stored values into the views, then installs new seek bar listeners. These
     * replace the ones set in initListeners and behave the same way.
     */
    private void updateSettings() {
        // The text watchers are already attached, so these setText calls run afterTextChanged.
        // That writes the same width and height back into the bean and saves it once per field.
        et_width.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getLabel_width());
        et_height.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getLabel_height());

        // The labels show the offset as stored, for example "-3", not the seek bar progress.
        tv_progress_leftrightmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getH_offset()+"");
        tv_progress_updownmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getV_offset()+"");

        //先移除监听，设置初始进度时不触发保存
        sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(null);
        sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(null);
        // Progress = offset + 10. A stored offset of -3 gives progress 7, and 0 gives the middle
        // position 10.
        sb_settings_printgoodsbarcode_leftrightmove.setProgress(Integer.valueOf(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getH_offset())+10);
        sb_settings_printgoodsbarcode_updownmove.setProgress(Integer.valueOf(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getV_offset())+10);

        // Ignores fromUser, so it handles both drags and programmatic setProgress calls. It turns
        // progress back into an offset (progress 13 gives "3"), refreshes the label and saves the
        // bean.
        sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setH_offset(""+(seekBar.getProgress()-10));
                tv_progress_leftrightmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getH_offset()+"");
                // Saves the whole bean, with the parent fragment as the second argument. It runs
                // on every progress step, so a drag across several positions saves once per step.
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Same as the horizontal listener but for the vertical offset: progress 4 becomes V_offset
        // "-6".
        sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setV_offset(""+(seekBar.getProgress()-10));
                tv_progress_updownmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getV_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initListeners() {
        // The back arrow hands navigation to the presenter.
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        b_settings_printgoodsbarcode_leftmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Progress 0 is offset -10, the lowest value the buttons allow, so a tap here does
                // nothing.
                if(sb_settings_printgoodsbarcode_leftrightmove.getProgress()==0){
                    return;
                }
                // setProgress also fires the seek bar listener, so the offset is stored and saved
                // there as well as in the lines below. Both use the updated progress.
                sb_settings_printgoodsbarcode_leftrightmove.setProgress(sb_settings_printgoodsbarcode_leftrightmove.getProgress()-1);
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setH_offset(""+(sb_settings_printgoodsbarcode_leftrightmove.getProgress()-10));
                tv_progress_leftrightmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getH_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
        });
        b_settings_printgoodsbarcode_rightmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Progress 20 is offset +10, the upper end the buttons allow.
                if(sb_settings_printgoodsbarcode_leftrightmove.getProgress()==20){
                    return;
                }
                // For example, progress 12 becomes 13, which gives H_offset "3".
                sb_settings_printgoodsbarcode_leftrightmove.setProgress(sb_settings_printgoodsbarcode_leftrightmove.getProgress()+1);
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setH_offset(""+(sb_settings_printgoodsbarcode_leftrightmove.getProgress()-10));
                tv_progress_leftrightmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getH_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
        });

        // The up button lowers the vertical progress and so the V_offset, and stops at 0 (offset
        // -10).
        b_settings_printgoodsbarcode_upmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(sb_settings_printgoodsbarcode_updownmove.getProgress()==0){
                    return;
                }
                sb_settings_printgoodsbarcode_updownmove.setProgress(sb_settings_printgoodsbarcode_updownmove.getProgress()-1);
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setV_offset(""+(sb_settings_printgoodsbarcode_updownmove.getProgress()-10));
                tv_progress_updownmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getV_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
        });
        // The down button raises the vertical progress up to 20 (offset +10). For example,
        // progress 10 becomes 11, which gives V_offset "1".
        b_settings_printgoodsbarcode_downmove.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(sb_settings_printgoodsbarcode_updownmove.getProgress()==20){
                    return;
                }
                sb_settings_printgoodsbarcode_updownmove.setProgress(sb_settings_printgoodsbarcode_updownmove.getProgress()+1);
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setV_offset(""+(sb_settings_printgoodsbarcode_updownmove.getProgress()-10));
                tv_progress_updownmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getV_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
        });

        // These two listeners are replaced by updateSettings, which runs right after initListeners
        // and installs equivalent ones.
        sb_settings_printgoodsbarcode_leftrightmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setH_offset(""+(seekBar.getProgress()-10));
                tv_progress_leftrightmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getH_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sb_settings_printgoodsbarcode_updownmove.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setV_offset(""+(seekBar.getProgress()-10));
                tv_progress_updownmove.setText(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.getV_offset()+"");
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Saves the width on every edit, keystroke by keystroke. A cleared field saves an empty
        // string.
        et_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setLabel_width(s.toString());
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));

            }
        });

        // Height follows the same rule as width: the raw text is stored and saved on every edit.
        et_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean.setLabel_height(s.toString());
                SETTINGSDBUtils.getInstance().savePrinter_TAG(((Settings_PrintLabelFragment)(getParentFragment())).printer_tagBean, ((Settings_PrintLabelFragment)(getParentFragment())));

            }
        });
    }

    private void initViews() {

    }

    private void initData() {

    }
}
