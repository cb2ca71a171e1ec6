/*
 * Lets the user choose the currency symbol setting from a fixed list that ends in a custom entry,
 * writing the choice into the printer_rcp object held by the parent Settings_PrintTicketFragment.
 * Two parallel lists of names and symbol values feed a SettingsChoiceAdapter, and initCurrency
 * preselects the row that matches the stored symbol. Tapping a fixed row saves printer_rcp through
 * SETTINGSDBUtils, refreshes the parent and leaves through the presenter. Tapping the custom row
 * only marks it, and the back icon then applies the typed text and saves. Every access casts
 * getParentFragment(), so this fragment must be a child of Settings_PrintTicketFragment.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_CurrencySymbolPresenter;
import cn.calsato.ui.adapter.SettingsChoiceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings_PrintTicket_CurrencySymbolFragment extends XFragment<Settings_PrintTicket_CurrencySymbolPresenter> {
    @BindView(R.id.rv_currencysymbol)
    RecyclerView rv_currencysymbol;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_currencysymbol)
    EditText et_currencysymbol;
    /**
     * Built in initViews, so it is null until then; initListeners and initCurrency both
     * dereference it.
     */
    private SettingsChoiceAdapter currencysymboladapter;
    /**
     * Parallel to currencysymbollist: index i here labels index i there. Both lists hold seven
     * entries; index 0 is none with an empty symbol, and index 6 is the custom entry.
     */
    private List<String> currencysymbolnamelist = new ArrayList<>();
    private List<String> currencysymbollist = new ArrayList<>();
    /**
     * Set when the custom row is tapped and never cleared in this class, so after that the back
     * icon always writes the box contents, even when the box is empty.
     */
    private boolean customSelected;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // On each edit, copies the whole text into both other_currency and currency_symbol of the
        // parent's printer_rcp, without saving to the database.
        @Override
        public void afterTextChanged(Editable s) {
            ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.setOther_currency(s.toString());
            ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.setCurrency_symbol(s.toString());
        }
    };

    /**
     * Order matters: initData fills the lists that initViews hands to the new adapter, and
     * initListeners and initCurrency both need that adapter to exist.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();
        initViews();
        initListeners();
        initCurrency();
    }
    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With the custom entry selected, an empty custom text turns the symbol off. Any
                // non-empty text turns it on and stores it as the symbol.
                String value=et_currencysymbol.getText().toString();
                // Non-empty text wins even when a fixed row is preselected. With custom not tapped
                // and the box holding X, back sets show to true and the symbol to X.
                if (customSelected || !TextUtils.isEmpty(value)) {
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setShow_currency_symbol(!TextUtils.isEmpty(value));
                    ((Settings_PrintTicketFragment)getParentFragment()).printer_rcp.setCurrency_symbol(et_currencysymbol.getText().toString());
                }
                // Runs whether or not the branch above did, so leaving with an empty box and no
                // custom selection still saves printer_rcp unchanged and refreshes the parent.
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment)getParentFragment()).printer_rcp);
                ((Settings_PrintTicketFragment)getParentFragment()).updateSettings();
                getP().goback();
            }
        });
        currencysymboladapter.setOnItemClickListener(new SettingsChoiceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
                Log.d("--- dev->", "itemCount,position:" + currencysymboladapter.getItemCount() + "," + position);
                // The last entry is the custom symbol; it is only selected here and saved on back
                if (position == currencysymboladapter.getItemCount() - 1) {
                    customSelected = true;
                    currencysymboladapter.setSelection(position);
                } else {
                    // A fixed row saves at once. Position 0 turns the symbol off and stores an
                    // empty string. Any other position turns it on and stores that row's value;
                    // for example, position 2 stores entry 2 of the adapter's symbol list.
                    currencysymboladapter.setSelection(position);
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.setShow_currency_symbol(position != 0);
                    ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.setCurrency_symbol(position == 0 ? "" : currencysymboladapter.getCurrencysymbollist().get(position));
                    SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);
                    ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();
                    getP().goback();
                }
            }
        });
    }

    private void initData() {
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbol_none));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_rmb));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_my));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_oy));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_yb));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_lb));
        currencysymbolnamelist.add(StringUtils.getString(R.string.currencysymbolname_other));
        currencysymbollist.add("");
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_rmb));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_my));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_oy));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_yb));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_lb));
        currencysymbollist.add(StringUtils.getString(R.string.currencysymbol_other));

    }

    private void initViews() {
        //货币符号列表
        final LinearLayoutManager currencysymbolLinearLayoutManager = new LinearLayoutManager(getActivity());
        rv_currencysymbol.setLayoutManager(currencysymbolLinearLayoutManager);
        currencysymboladapter = new SettingsChoiceAdapter(getActivity(), Settings_PrintTicket_CurrencySymbolFragment.this);
        rv_currencysymbol.setAdapter(currencysymboladapter);
        currencysymboladapter.updateData(currencysymbolnamelist, currencysymbollist);

    }

    @Override
    public Settings_PrintTicket_CurrencySymbolPresenter newP() {
        return new Settings_PrintTicket_CurrencySymbolPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_currencysymbol;
    }

    /**
     * Maps the stored setting back to a row. With the show flag off, row 0 is selected whatever
     * string is stored. With the flag on, an empty string also gives row 0, and the five literals
     * below give rows 1 to 5 in order. Any other string, such as CHF, selects custom row 6 and is
     * put in the edit box.
     */
    public void initCurrency() {
        if (((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.isShow_currency_symbol()) {
            String cSymbol = ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getCurrency_symbol();
            Log.d("--- dev->", "cSymbol:" + cSymbol);
            // A switch on a null String throws NullPointerException, so the stored symbol must be
            // non-null whenever the flag is on.
            switch (cSymbol) {
                case "":
                    currencysymboladapter.setSelection(0);
                    break;
                case "\uffe5":
                    currencysymboladapter.setSelection(1);
                    break;
                case "$":
                    currencysymboladapter.setSelection(2);
                    break;
                case "\u20ac":
                    currencysymboladapter.setSelection(3);
                    break;
                case "\u00a3":
                    currencysymboladapter.setSelection(4);
                    break;
                case "\u20bd":
                    currencysymboladapter.setSelection(5);
                    break;
                default:
                    currencysymboladapter.setSelection(6);
                    // Only this branch fills the box. For rows 0 to 5 it stays empty, so back
                    // leaves the symbol as it is unless custom was tapped.
                    et_currencysymbol.setText(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getCurrency_symbol());
                    break;
            }
        } else {
            currencysymboladapter.setSelection(0);
        }
    }
}
