/*
 * Lets the user pick a receipt template for the printer config that the parent
 * Settings_PrintTicketFragment holds in printer_rcp, and shows a preview image for the choice.
 * initData(Bundle) sets the order: build the label list, hand it to the adapter, attach listeners
 * that use that adapter, then mark the stored choice. Each label maps through
 * DictionaryConstants.templatevaluemap to a template code. A tap writes that code into
 * printer_rcp, saves it, refreshes the parent and swaps the preview.
 */
package cn.calsato.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.calsato.R;
import cn.calsato.constants.DictionaryConstants;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.presenter.Settings_PrintTicket_TicketTemplatePresenter;
import cn.calsato.ui.adapter.SettingsInterfaceAdapter;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Settings_PrintTicket_TicketTemplateFragment extends XFragment<Settings_PrintTicket_TicketTemplatePresenter> {

    @BindView(R.id.rv_tickettemplate)
    RecyclerView rv_tickettemplate;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_preview_ticket)
    ImageView iv_preview_ticket;
    /**
     * Holds display labels, not codes: one label for width 58 or 80, none for any other width.
     */
    private List<String> tickettemplatelist = new ArrayList<>();
    private SettingsInterfaceAdapter settingstickettemplateAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must be filled before initViews passes it to the adapter.
        initData();
        initViews();
        // Listeners come after initViews because they register on the adapter it creates.
        initListeners();
        // Runs last so the stored template can be matched against labels already in the adapter.
        updateSettings();
    }

    @Override
    public Settings_PrintTicket_TicketTemplatePresenter newP() {
        return new Settings_PrintTicket_TicketTemplatePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_printticket_tickettemplate;
    }

    private void initListeners() {
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                getP().goback();
            }
        });
        settingstickettemplateAdapter.setOnItemClickListener(new SettingsInterfaceAdapter.OnItemClickListener() {
            @Override
            public void onNoDoubleClick(RecyclerView.ViewHolder vh, int position) {
                ((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getReceipt_template().setTemplate(DictionaryConstants.templatevaluemap.get(settingstickettemplateAdapter.getList().get(settingstickettemplateAdapter.getSelected())));
                // Persists the whole printer config, then lets the parent redraw its summary with
                // the new template.
                SETTINGSDBUtils.getInstance().savePrinter_RCP(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp);
                ((Settings_PrintTicketFragment) getParentFragment()).updateSettings();
                // Codes with no case leave the current preview unchanged; for example "80-4" shows
                // the preview_ticket_80_34 image.
                switch (DictionaryConstants.templatevaluemap.get(settingstickettemplateAdapter.getList().get(settingstickettemplateAdapter.getSelected()))){
                    case "58-2":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_58_2);break;
                    case "58-5":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_58_5);break;
                    case "80-2":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_2);break;
                    case "80-4":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_34);break;
                    case "80-5":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_5);break;
                    case "58-food":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_58_food);break;
                    case "80-food":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_food);break;
                }
            }
        });
    }

    private void initData() {
        // Width picks the one offered label, e.g. 58 gives tickettemplate58_food, which the map
        // turns into a code such as "58-food".
        if(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getReceipt_template().getWidth()==58){
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate58_food));
        }else if (((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getReceipt_template().getWidth()==80){
            tickettemplatelist.add(StringUtils.getString(R.string.tickettemplate80_food));
        }
    }

    private void initViews() {
        LinearLayoutManager staggeredGridLayoutManager = new LinearLayoutManager(getActivity());
        rv_tickettemplate.setLayoutManager(staggeredGridLayoutManager);
        settingstickettemplateAdapter = new SettingsInterfaceAdapter(getActivity());
        rv_tickettemplate.setAdapter(settingstickettemplateAdapter);
        settingstickettemplateAdapter.updateData(tickettemplatelist);
    }

    public void updateSettings() {
        // Every label whose code equals the stored template is selected in turn, so with
        // duplicates the last match wins; with no match the adapter keeps its prior selection.
        for (int i = 0; i < tickettemplatelist.size(); i++) {
            if(DictionaryConstants.templatevaluemap.get(tickettemplatelist.get(i)).equals(((Settings_PrintTicketFragment) getParentFragment()).printer_rcp.getReceipt_template().getTemplate()))
                settingstickettemplateAdapter.setSelection(i);
        }
        // Reads the label at the selected index, so the list needs at least one entry, which holds
        // only for widths 58 and 80.
        switch (DictionaryConstants.templatevaluemap.get(settingstickettemplateAdapter.getList().get(settingstickettemplateAdapter.getSelected()))){
            case "58-2":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_58_2);break;
            case "58-5":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_58_5);break;
            case "80-2":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_2);break;
            case "80-4":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_34);break;
            case "80-5":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_5);break;
            case "58-food":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_58_food);break;
            case "80-food":iv_preview_ticket.setImageResource(R.drawable.preview_ticket_80_food);break;
        }
    }
}
