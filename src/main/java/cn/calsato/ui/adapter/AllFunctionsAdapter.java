/*
 * Feeds a RecyclerView with function-menu entries that arrive as display strings. The constructor
 * and updataView first drop entries whose client permission is off, then keep the list.
 * onCreateViewHolder inflates item_allfunctions. onBindViewHolder shows the label, chooses an icon
 * by comparing the label with string resources, can append a keyboard-shortcut hint, and passes
 * taps and long presses to the registered listeners. The labels also act as identifiers, so
 * filtering, icons and hints all depend on exact string equality.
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

public class AllFunctionsAdapter extends RecyclerView.Adapter {

    /**
     * Used here only to get a LayoutInflater when creating item views.
     */
    private Context context;
    /**
     * The entries currently shown; getList returns this same instance, not a copy.
     */
    private List<String> list;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Filters the given list in place by the permissions from App's client permission bean before
     * storing it. The caller's list object is therefore changed too.
     */
    public AllFunctionsAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        //根据权限动态显示菜单
        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc1))) {
            // remove(Object) deletes only the first equal entry, so a label listed twice keeps one
            // copy. The contains check only skips the call when the label is absent.
            list.remove(StringUtils.getString(R.string.allfunc1));
        }
        if (!App.getInstance().getClientPermissionsBean().isNonoperatingrevenueandexpenditureEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc4))) {
            list.remove(StringUtils.getString(R.string.allfunc4));
        }
        if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc5))) {
            list.remove(StringUtils.getString(R.string.allfunc5));
        }
        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc8))) {
            list.remove(StringUtils.getString(R.string.allfunc8));
        }
        if (!App.getInstance().getClientPermissionsBean().isCustomerQueryEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc7))) {
            list.remove(StringUtils.getString(R.string.allfunc7));
        }
        if (!App.getInstance().getClientPermissionsBean().isProductandStocksEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc6))) {
            list.remove(StringUtils.getString(R.string.allfunc6));
        }
        // Unlike the other entries, this one is removed only when all four print permissions (RCP,
        // kitchen, TAG, LBL) are off; any single one keeps it.
        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled() && !App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled()
                && !App.getInstance().getClientPermissionsBean().isPrintTAGEnabled() && !App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()
                && list.contains(StringUtils.getString(R.string.allfunc13))) {
            list.remove(StringUtils.getString(R.string.allfunc13));
        }
        // The stored reference is the caller's list, already trimmed by the checks above.
        this.list = list;
    }

    /**
     * Runs the same permission filter as the constructor on a new list, keeps it and redraws. The
     * filter mutates the passed list as well.
     */
    public void updataView(List<String> list) {
        //根据权限动态显示菜单
        if (!App.getInstance().getClientPermissionsBean().isCashboxPopupEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc1))) {
            list.remove(StringUtils.getString(R.string.allfunc1));
        }
        if (!App.getInstance().getClientPermissionsBean().isNonoperatingrevenueandexpenditureEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc4))) {
            list.remove(StringUtils.getString(R.string.allfunc4));
        }
        if (!App.getInstance().getClientPermissionsBean().isSaleHistoryEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc5))) {
            list.remove(StringUtils.getString(R.string.allfunc5));
        }
        if (!App.getInstance().getClientPermissionsBean().isShiftRecordEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc8))) {
            list.remove(StringUtils.getString(R.string.allfunc8));
        }
        if (!App.getInstance().getClientPermissionsBean().isCustomerQueryEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc7))) {
            list.remove(StringUtils.getString(R.string.allfunc7));
        }
        if (!App.getInstance().getClientPermissionsBean().isProductandStocksEnabled() &&
                list.contains(StringUtils.getString(R.string.allfunc6))) {
            list.remove(StringUtils.getString(R.string.allfunc6));
        }
        if (!App.getInstance().getClientPermissionsBean().isPrintRCPEnabled() && !App.getInstance().getClientPermissionsBean().isPrintKitchenEnabled()
                && !App.getInstance().getClientPermissionsBean().isPrintTAGEnabled() && !App.getInstance().getClientPermissionsBean().isPrintLBLEnabled()
                && list.contains(StringUtils.getString(R.string.allfunc13))) {
            list.remove(StringUtils.getString(R.string.allfunc13));
        }
        this.list = list;
        // Rebinds every visible item, since any number of entries may have been added or removed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item take its layout params from the
        // parent while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_allfunctions, parent, false);
        AllFunctionsViewHolder allfunctionsViewHolder = new AllFunctionsViewHolder(view);
        return allfunctionsViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The listeners are created again on every bind. The position they report is the one
        // captured at bind time.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (null != mOnItemClickListener) {
                    // With no listener registered, a tap does nothing.
                    mOnItemClickListener.onNoDoubleClick(holder, position);
                }
            }
        });

        // 长按
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemLongClickListener) {
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                // Returning false leaves the long press unconsumed, so Android may still deliver
                // the normal click when the finger lifts.
                return false;
            }
        });

        AllFunctionsViewHolder viewHolder = (AllFunctionsViewHolder) holder;
        // setText replaces the whole text on each bind, so the shortcut appended below cannot pile
        // up on a recycled holder.
        viewHolder.tv_functionname.setText(list.get(position));
        String functionName = list.get(position);
        // The icon is chosen by comparing the label with localized string resources. When no label
        // matches, setImageResource is not called and the view keeps whatever image it already
        // had.
        if (functionName.equals(StringUtils.getString(R.string.popupcashbox))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_cashbox);
        } else if (functionName.equals(StringUtils.getString(R.string.pricemodechange))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_price_mode);
        } else if (functionName.equals(StringUtils.getString(R.string.shift))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_close_register);
        } else if (functionName.equals(StringUtils.getString(R.string.nonoperatingcashreceiptsandexpenditures))) {
            viewHolder.iv_function.setImageResource(R.mipmap.icon_menu_cash_operating);
        } else if (functionName.equals(StringUtils.getString(R.string.salehistory))) {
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
        }
        // Shortcut hints are added only when App reports an integrated machine.
        if (App.getInstance().isIfIntegratedmachine()) {
            // These cases compare against fixed Chinese literals, not string resources, so a hint
            // appears only when the entry text equals one of them exactly. For example, the label
            // 弹出钱箱 becomes 弹出钱箱 on one line and (F10) on the next.
            switch (list.get(position)) {
                case "弹出钱箱":
                    viewHolder.tv_functionname.append("\n(F10)");
                    break;
                case "销售历史":
                    viewHolder.tv_functionname.append("\n(F5)");
                    break;
                case "换班":
                    viewHolder.tv_functionname.append("\n(F9)");
                    break;
                case "快捷键说明":
                    viewHolder.tv_functionname.append("\n(F1)");
                    break;
                case "商品与库存查询":
                    viewHolder.tv_functionname.append("\n(ctrl+r)");
                    break;
                case "批零切换":
                    viewHolder.tv_functionname.append("\n(ctrl+v)");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero items rather than throwing.
        return null != list ? list.size() : 0;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Stores the list as given: no permission filtering and no notifyDataSetChanged. The caller
     * must refresh the view and pass an already filtered list.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Passing null turns taps back into no-ops, because onBindViewHolder checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * viewholder
     */
    class AllFunctionsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by ButterKnife.bind through the generated
         * AllFunctionsAdapter$AllFunctionsViewHolder_ViewBinding.
         */
        @BindView(R.id.iv_function)
        ImageView iv_function;
        @BindView(R.id.tv_functionname)
        TextView tv_functionname;

        AllFunctionsViewHolder(View itemView) {
            super(itemView);
            // Must run before the holder is bound, because onBindViewHolder uses both view fields
            // straight away.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * Called through NoDoubleClickListener with the holder and its position at bind time.
         */
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int postion);
    }

    /**
     * 长按监听接口
     */
    public interface OnItemLongClickListener {
        /**
         * Called before onLongClick returns false, so the same gesture may also lead to a normal
         * click.
         */
        void onLongClick(RecyclerView.ViewHolder holder, int postion);
    }
}
