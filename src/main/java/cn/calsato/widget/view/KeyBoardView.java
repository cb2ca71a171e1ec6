/*
 * Drives an on-screen numeric keypad found in an inflated layout. initView attaches a click
 * handler to each key. Each handler edits the shared StringBuffer bf through getNumText, stores
 * the result in mNumText, and passes it to the listener with a flag telling whether it came from
 * delete. setContent seeds the buffer from existing input and clear empties it, and both reset
 * mNumText along with bf. Keys do nothing while the listener is null.
 */
package cn.calsato.widget.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.calsato.R;
import cn.calsato.widget.layout.PercentLinearLayout;

@SuppressWarnings("ALL")
public class KeyBoardView {
    private KeyBoardListerner mKeyBoardListerner;
    private PercentLinearLayout keyLayout;
    private Button tvOne, tvTwo, tvThree, tvFour, tvFive, tvSix, tvServen, tvEight, tvNine, tvZero;
    private RelativeLayout tvDel;
    private Button tv_spot;
    /**
     * Holds the last text sent to the listener. The zero and delete handlers read it to decide
     * whether to act, so it has to stay equal to bf's text.
     */
    private String mNumText = "";
    private RelativeLayout layoutDel;
    private boolean mIsSelAll;

    /**
     * The view must contain every key id used below, because each found view gets a click listener
     * right away.
     */
    public void initView(View view, final KeyBoardListerner listerner) {
        mKeyBoardListerner = listerner;
        keyLayout = (PercentLinearLayout) view.findViewById(R.id.key_layout);
        tvOne = view.findViewById(R.id.tv_one);
        // Keys 1 to 9 all follow the same pattern: append the digit through getNumText, store the
        // result, and notify with isDel false.
        tvOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("1");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvTwo = view.findViewById(R.id.tv_two);
        tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("2");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvThree = view.findViewById(R.id.tv_three);
        tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("3");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvFour = view.findViewById(R.id.tv_four);
        tvFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("4");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvFive = view.findViewById(R.id.tv_five);
        tvFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("5");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvSix = view.findViewById(R.id.tv_six);
        tvSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("6");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvServen = view.findViewById(R.id.tv_serven);
        tvServen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("7");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvEight = view.findViewById(R.id.tv_eight);
        tvEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("8");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvNine = view.findViewById(R.id.tv_nine);
        tvNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText("9");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvZero = view.findViewById(R.id.tv_zero);
        tvZero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    // Only the exact text "0" is skipped, so a lone zero stays "0". Both "10"
                    // becoming "100" and "0.0" becoming "0.00" are still allowed.
                    if (!mNumText.equals("0")) {
                        mNumText = getNumText("0");
                        mKeyBoardListerner.result(mNumText, false);
                    }
                }
            }
        });
        tv_spot = view.findViewById(R.id.tv_spot);
        tv_spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    mNumText = getNumText(".");
                    mKeyBoardListerner.result(mNumText, false);
                }
            }
        });
        tvDel = (RelativeLayout) view.findViewById(R.id.layout_del);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyBoardListerner != null) {
                    // The emptiness check keeps getNumText from calling deleteCharAt(-1) on an
                    // empty buffer, and it depends on mNumText matching bf.
                    if (!TextUtils.isEmpty(mNumText)) {
                        mNumText = getNumText("del");
                        mKeyBoardListerner.result(mNumText, true);
                    }
                }
            }
        });
    }

    /**
     * @param content
     * 设置初始内容
     */
    public void setContent(String content) {
        // A fresh buffer replaces the old one, so earlier keystrokes are dropped. For example,
        // after setContent("12.5") the 3 key gives "12.53", and a later dot is ignored because one
        // already exists.
        bf = new StringBuffer();
        bf.append(content);
        mNumText = bf.toString();
    }

    /**
     * @param selAll
     * 是否选中了内容
     */
    public void setEditIsSel(boolean selAll) {
        mIsSelAll = selAll;
    }

    /**
     * 清空内容
     */
    public void clear() {
        // Both fields are reset together so that the zero and delete checks, which read mNumText,
        // agree with bf.
        mNumText = "";
        bf = new StringBuffer();
    }

    /**
     * keyNum 键盘字符
     */
    public final String getNumText(String keyNum) {
        // An unrecognized key returns "" and leaves bf unchanged.
        String numStr = "";
        switch (keyNum) {
            // Each digit case appends its character and returns the whole buffer text; for
            // example, bf "12" plus "3" gives "123".
            case "1":
                bf.append("1");
                numStr = bf.toString();
                break;
            case "2":
                bf.append("2");
                numStr = bf.toString();
                break;
            case "3":
                bf.append("3");
                numStr = bf.toString();
                break;
            case "4":
                bf.append("4");
                numStr = bf.toString();
                break;
            case "5":
                bf.append("5");
                numStr = bf.toString();
                break;
            case "6":
                bf.append("6");
                numStr = bf.toString();
                break;
            case "7":
                bf.append("7");
                numStr = bf.toString();
                break;
            case "8":
                bf.append("8");
                numStr = bf.toString();
                break;
            case "9":
                bf.append("9");
                numStr = bf.toString();
                break;
            case "0":
                bf.append("0");
                numStr = bf.toString();
                break;
            case ".":
                // A leading dot becomes "0.", so the first press on empty input yields "0.".
                // A dot is appended only when the buffer has none yet.
                if (TextUtils.isEmpty(bf.toString())) {
                    bf.append("0");
                    bf.append(".");
                } else if (bf.indexOf(".") < 0) {
                    bf.append(".");
                }
                // The buffer is returned even when the dot was ignored, so pressing dot on "3.5"
                // reports "3.5" again.
                numStr = bf.toString();
                break;
            case "del":
                // Removes the last character, so "12." becomes "12". The buffer must be non-empty,
                // which the delete key ensures by checking mNumText first.
                numStr = bf.deleteCharAt(bf.length() - 1).toString();
                Log.e("lzp", "delnum" + numStr);
                break;
        }
        return numStr;
    }

    /**
     * Each KeyBoardView instance has its own input buffer, so clear or setContent on one
     * instance does not affect others.
     */
    public StringBuffer bf = new StringBuffer();

    /**
     * Receives the full current text after each accepted key press. isDel is true only for the
     * delete key.
     */
    public interface KeyBoardListerner {
        /**
         * @param num 当前内容
         * @param isDel 是否点击了删除
         */
        void result(String num, boolean isDel);
    }
}
