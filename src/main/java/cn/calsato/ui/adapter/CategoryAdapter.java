/*
 * Shows shop-window categories in a RecyclerView grid: one cell per category, then an add cell,
 * then blank cells that pad a short list to twelve. It tracks one selected category and reports
 * taps and long presses to listeners. When the shop-window settings fragment drives it, a double
 * tap opens an edit dialog. Drag reordering and removal work through the item-touch helper
 * callbacks, and when a dragged cell is cleared the whole list is saved through SETTINGSDBUtils.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calsato.R;
import cn.calsato.bean.ShopWindowSettingBean;
import cn.calsato.db.SETTINGSDBUtils;
import cn.calsato.ui.activity.SettingsActivity;
import cn.calsato.ui.fragment.Settings_ShopWindowFragment;
import cn.calsato.utils.RecyclerViewHelper.ItemTouchHelperAdapter;
import cn.calsato.utils.RecyclerViewHelper.ItemTouchHelperViewHolder;
import cn.calsato.utils.RecyclerViewHelper.OnStartDragListener;
import cn.calsato.widget.dialog.CategoryDialog;

import com.pedromassango.doubleclick.DoubleClick;
import com.pedromassango.doubleclick.DoubleClickListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品前端类别适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder. Only the cell
     * at index listSize() uses the add type.
     */
    private static final int itemviewtype_goods = 11;
    private static final int itemviewtype_addgoods = 12;

    private List<ShopWindowSettingBean.QuickkeysBean> list;
    private Context context;

    private final OnStartDragListener mDragStartListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Index of the highlighted category. It starts at 0, so the first category is selected until
     * setSelection changes it.
     */
    private int selected = 0;

    public CategoryAdapter(Context context, List<ShopWindowSettingBean.QuickkeysBean> list, OnStartDragListener dragListener) {
        this.context = context;
        this.list = list;
        this.mDragStartListener = dragListener;
    }

    public void updateView(List<ShopWindowSettingBean.QuickkeysBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemviewtype_goods) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == itemviewtype_addgoods) {
            View view = LayoutInflater.from(context).inflate(R.layout.imageview_addgoods, parent, false);
            return new AddGoodsViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Real category cells get a single/double-tap handler, while the add cell and blank cells
        // get a raw touch handler. Each branch clears the other listener because category-type
        // holders are recycled between real and blank cells.
        if (position < listSize()) {
            holder.itemView.setOnTouchListener(null);
            holder.itemView.setOnClickListener(new DoubleClick((new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the position at tap time rather than the bound one, and skips taps on
                    // a holder that is no longer laid out.
                    int pos = holder.getAdapterPosition();
                    if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        //先设置选中position，再回调点击
                        if (pos < listSize()) {
                            // Selecting before the callback lets the listener read the new index
                            // through getSelected or getSelectedCategoryName.
                            setSelection(pos);
                        }

                        mOnItemClickListener.onNoDoubleClick(holder, pos);
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // The edit dialog opens only for a real category index, and only when the drag
                    // listener is the shop-window settings fragment.
                    if (pos >= 0 && pos < listSize() && mDragStartListener instanceof Settings_ShopWindowFragment) {
                        CategoryDialog.showModifyCategoryDialog(context, mDragStartListener, list, getCategoryName(pos), pos);
                    }
                }
            })));
        } else {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Fires on release with the layout position. For the add cell and blank cells
                    // that position is listSize() or more, so the listener must handle those
                    // indices. Returning false leaves the event to the view.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onNoDoubleClick(holder, holder.getLayoutPosition());
                        }
                    }
                    return false;
                }
            });
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    // Uses the position captured at bind time, unlike the click handlers.
                    mOnItemLongClickListener.onLongClick(holder, position);
                }
                return false;
            }
        });
        if (position < listSize()) {

            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // The category name is the key of the first map entry, so a bean with an empty map
            // would throw here.
            Iterator<Map.Entry<String, List<ShopWindowSettingBean.QuickkeysBean.CategoryBean>>> iterator = list.get(position).getCategoryBeanMap().entrySet().iterator();
            viewHolder.tv_categoryname.setText(iterator.next().getKey());

            if (selected == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
            // A long press on the inner layout starts a drag only inside SettingsActivity.
            if (context instanceof SettingsActivity) {
                viewHolder.ll_category.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mDragStartListener.onStartDrag(holder);
                        return false;
                    }
                });
            }
        } else if (position > listSize()) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Blank padding cells clear any name left by a recycled holder.
            viewHolder.tv_categoryname.setText("");
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // For example, 3 categories give 12 cells: 0 to 2 are categories, 3 is the add cell
            // and 4 to 11 are blank. 10 categories give 11 cells with no blanks, and a null list
            // gives only the add cell.
            if (list.size() + 1 <= 10) {
                //类别较少时补足12格，多出的为空白格
                return 12;
            } else {
                return list.size() + 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Together the two bounds mean position equals listSize(). With 3 categories, only
        // position 3 is the add cell, and positions 4 to 11 use the category layout.
        if (position >= listSize() && position <= listSize()) {
            return itemviewtype_addgoods;
        } else {
            return itemviewtype_goods;
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // The item is removed from the list object the adapter was given, so any holder of that
        // list sees the removal.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removing and then inserting at toPosition moves one item. For example, [A, B, C] moved
        // from 0 to 2 becomes [B, C] and then [B, C, A].
        list.add(toPosition, list.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.ll_category)
        LinearLayout ll_category;

        @BindView(R.id.tv_categoryname)
        TextView tv_categoryname;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onItemSelected() {
            // Marks the cell in yellow while the touch helper has it selected.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.x_yellow));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.drawable_selector_item_category_background);
            // Saves the whole list in its current order each time a cell is cleared, so a reorder
            // is persisted after the move.
            SETTINGSDBUtils.getInstance().savecategories(list, 4, mDragStartListener, null);
        }

    }

    class AddGoodsViewHolder extends RecyclerView.ViewHolder {

        AddGoodsViewHolder(View itemView) {
            super(itemView);

        }
    }

    public List<ShopWindowSettingBean.QuickkeysBean> getList() {
        return list;
    }

    public void setList(List<ShopWindowSettingBean.QuickkeysBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;

    }

    /**
     * Redraws all cells so that both the old and the new selection update.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedCategoryName() {
        // Throws when selected is outside the list, for example on an empty list where it still
        // holds 0.
        return list.get(selected).getCategoryBeanMap().entrySet().iterator().next().getKey();
    }

    public String getCategoryName(int position) {
        return list.get(position).getCategoryBeanMap().entrySet().iterator().next().getKey();
    }

    private int listSize() {
        // Null-safe count, used wherever the list may not be set.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onNoDoubleClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

}
