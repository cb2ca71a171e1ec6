/*
 * Supplies a RecyclerView grid of function entries, each a label with an icon chosen by comparing
 * the label to string resources. Before it stores a list, the constructor or updataView removes
 * the entries that the shop settings or client permissions do not allow. Both settings and
 * permissions are read from the App singleton, and the removals edit the caller's list in place.
 * onBindViewHolder sets the label and icon and, on an integrated machine, appends a key hint. Taps
 * and long presses are forwarded with the bound position to the listeners set through the two
 * setters.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.StringUtils;

import java.util.List;

/**
 * 更多功能Adapter
 */
public class AllNewFunctionsAdapter extends RecyclerView.Adapter {

    /**
     * Function labels in display order. They also serve as the keys for icons, hints and
     * callbacks, so entries must match the string resources exactly.
     */
    private List<String> list;

    private Context context;

    /**
     * Both listeners stay null until their setters run, and taps made before that are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public AllNewFunctionsAdapter(Context context, List<String> list) {
        this.context = context;

        // The scan-order entry stays only when self service is 1 and either self order or take
        // away is 1. With self_service 1, self_order 0 and take_away 0, the entry is dropped.
        // List.remove(Object) drops only the first matching entry, so a duplicate label would
        // survive.
        if (!(App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1 &&
                (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1
                        || App.getInstance().getGetSettingModel().getData().getIs_take_away() == 1))
                && list.contains(StringUtils.getString(R.string.saosao_order))) {
            list.remove(StringUtils.getString(R.string.saosao_order));
        }

        // The takeout entry is removed only when the flag is exactly "0". A null flag, "1" or any
        // other value keeps it, because the outer test passes for null but the inner one then
        // fails.
        if (App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable() == null || !App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable().equals("1")) {
            if (App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable() != null && App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable().equals("0")) {
                if (list.contains(StringUtils.getString(R.string.takeoutfood))) {
                    list.remove(StringUtils.getString(R.string.takeoutfood));
                }
            }
        }

        // Each permission check below hides one menu entry when its permission is off. A label
        // that is not in the list is simply skipped.
        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc1))) {
                list.remove(StringUtils.getString(R.string.allfunc1));
            }
        }


        if (!App.getInstance().getClientPermissionsBean().isNonoperatingrevenueandexpenditureEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc4))) {
                list.remove(StringUtils.getString(R.string.allfunc4));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc5))) {
                list.remove(StringUtils.getString(R.string.allfunc5));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc8))) {
                list.remove(StringUtils.getString(R.string.allfunc8));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isCustomerQueryEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc7))) {
                list.remove(StringUtils.getString(R.string.allfunc7));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isProductandStocksEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc6))) {
                list.remove(StringUtils.getString(R.string.allfunc6));
            }
        }

        // The print entry is removed only when all four print permissions are off. Any single
        // enabled print kind keeps it.
        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled() && !App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled() && !App.getInstance().getClientPermissionsBean().isPrintTAGEnabled() && !App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc13))) {
                list.remove(StringUtils.getString(R.string.allfunc13));
            }
        }

        // The stored list is the caller's own object, so the caller sees the same removals.
        this.list = list;
    }

    /**
     * Runs the same filters as the constructor on a new list, stores it and redraws the grid. A
     * change to one filter must be made in both places to keep them consistent.
     */
    public void updataView(List<String> list) {

        if (!(App.getInstance().getGetSettingModel().getData().getIs_self_service() == 1 &&
                (App.getInstance().getGetSettingModel().getData().getIs_self_order() == 1
                        || App.getInstance().getGetSettingModel().getData().getIs_take_away() == 1))
                && list.contains(StringUtils.getString(R.string.saosao_order))) {
            list.remove(StringUtils.getString(R.string.saosao_order));
        }

        if (App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable() == null || !App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable().equals("1")) {
            if (App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable() != null && App.getInstance().getGetSettingModel().getData().getEleme_agreement_enable().equals("0")) {
                if (list.contains(StringUtils.getString(R.string.takeoutfood))) {
                    list.remove(StringUtils.getString(R.string.takeoutfood));
                }
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc1))) {
                list.remove(StringUtils.getString(R.string.allfunc1));
            }
        }


        if (!App.getInstance().getClientPermissionsBean().isNonoperatingrevenueandexpenditureEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc4))) {
                list.remove(StringUtils.getString(R.string.allfunc4));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc5))) {
                list.remove(StringUtils.getString(R.string.allfunc5));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc8))) {
                list.remove(StringUtils.getString(R.string.allfunc8));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isCustomerQueryEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc7))) {
                list.remove(StringUtils.getString(R.string.allfunc7));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isProductandStocksEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc6))) {
                list.remove(StringUtils.getString(R.string.allfunc6));
            }
        }

        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled() && !App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled() && !App.getInstance().getClientPermissionsBean().isPrintTAGEnabled() && !App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()) {
            if (list.contains(StringUtils.getString(R.string.allfunc13))) {
                list.remove(StringUtils.getString(R.string.allfunc13));
            }
        }


        this.list = list;
        // Rebinds every cell, because a removal can shift any position.
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the layout's params apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_allfunctions, parent, false);
        return new AllFunctionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The final copies let the listeners below use the position this cell was bound with. If
        // items move without a rebind, the callbacks report that stale position.
        final RecyclerView.ViewHolder holder2 = holder;
        final int position2 = position;

        // Replaces any listener left on a recycled item view. The click reaches the listener only
        // through NoDoubleClickListener's onNoDoubleClick.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onNoDoubleClick(holder2, position2);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onLongClick(holder2, position2);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The cast holds because onCreateViewHolder creates only AllFunctionsViewHolder instances.
        AllFunctionsViewHolder viewHolder = (AllFunctionsViewHolder) holder;

        // setText resets the label on every bind, so a shortcut hint appended by an earlier bind
        // does not pile up.
        viewHolder.tv_functionname.setText(list.get(position));

        String functionName = list.get(position);

        // Each label is compared with the current text of a string resource. A label that matches
        // none of them leaves the icon as it was.
        if (functionName.equals(StringUtils.getString(R.string.popupcashbox))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_cashbox);
        } else if (functionName.equals(StringUtils.getString(R.string.pricemodechange))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_price_mode);
        } else if (functionName.equals(StringUtils.getString(R.string.shift))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_close_register);
        } else if (functionName.equals(StringUtils.getString(R.string.nonoperatingcashreceiptsandexpenditures))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_cash_operating);
        } else if (functionName.equals(StringUtils.getString(R.string.orders))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_history);
        } else if (functionName.equals(StringUtils.getString(R.string.productandstockquery))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_product);
        } else if (functionName.equals(StringUtils.getString(R.string.customerquery))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_customer);
        } else if (functionName.equals(StringUtils.getString(R.string.shiftrecordsquery))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_shift_record);
        } else if (functionName.equals(StringUtils.getString(R.string.ordergoods))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_purchase);
        } else if (functionName.equals(StringUtils.getString(R.string.transferoutofstock))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_stock_move_out);
        } else if (functionName.equals(StringUtils.getString(R.string.customerpointexchangeforgiftproducts))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_gift);
        } else if (functionName.equals(StringUtils.getString(R.string.quickkeysintroduction))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_hotkey);
        } else if (functionName.equals(StringUtils.getString(R.string.checkupdate))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_upgrade);
        } else if (functionName.equals(StringUtils.getString(R.string.setting))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_config);
        } else if (functionName.equals(StringUtils.getString(R.string.printerguide))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_printerguide);
        } else if (functionName.equals(StringUtils.getString(R.string.onekeygenerateproducts_addproductsguide))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_product_wizard);
        } else if (functionName.equals(StringUtils.getString(R.string.takeoutfood))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_takeaway);
        } else if (functionName.equals(StringUtils.getString(R.string.order))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_order);
        } else if (functionName.equals(StringUtils.getString(R.string.deskno_table))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_desk);
        } else if (functionName.equals(StringUtils.getString(R.string.saosao_order))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_scan);
        }


        // The hint is added only when the App reports an integrated machine. These cases compare
        // against fixed literals rather than string resources, so a label gets a hint only when
        // its text equals one of them exactly. For example, a label equal to "换班" becomes that
        // text followed by a new line and (F9).
        if (App.getInstance().isIfIntegratedmachine()) {
            switch (list.get(position)) {
                case "弹出钱箱":
                    viewHolder.tv_functionname.append("\n(F10)");
                    break;
                case "批零切换":
                    viewHolder.tv_functionname.append("\n(ctrl+v)");
                    break;
                case "换班":
                    viewHolder.tv_functionname.append("\n(F9)");
                    break;
                case "销售历史":
                    viewHolder.tv_functionname.append("\n(F5)");
                    break;
                case "快捷键说明":
                    viewHolder.tv_functionname.append("\n(F1)");
                    break;
                case "商品与库存查询":
                    viewHolder.tv_functionname.append("\n(ctrl+r)");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return list == null ? 0 : list.size();
    }


    /**
     * Holds the icon and label of one cell, and ButterKnife fills both fields when the holder is
     * created.
     */
    class AllFunctionsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_function)
        ImageView iv_function;

        @BindView(R.id.tv_functionname)
        TextView tv_functionname;

        /**
         * Binding in the constructor means each holder looks up its views once, not on every bind.
         */
        AllFunctionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the stored list itself, so edits made through it change what the adapter shows at
     * the next rebind.
     */
    public List<String> getList() {
        return list;
    }

    /**
     * Unlike the constructor and updataView, this applies no filtering and does not notify. The
     * grid shows the new list only after a notify call.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Receives the holder and the position captured when the cell was bound.
     */
    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A long press gets the same arguments as a click: the bound holder and position.
     */
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

}
