/*
 * Draws a list of setup step names as a progress list, using selected as the index of the last
 * completed step. onBindViewHolder treats row 0 as a header with no icon and black text. Rows from
 * 1 up to selected get the done icon and black text, and later rows get the off icon and grey
 * text. updateData and setSelection change the list or the index and then redraw; setList and
 * setSelectionwithoutnotify change state without redrawing.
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

import cn.calsato.R;

import java.util.List;

public class SetDeviceProgressAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no step is done yet, so every row after the first shows the off icon.
     */
    private int selected = -1;
    private Context context;
    private List<String> list;

    public interface OnItemClickListener {//定义接口回调itemclick事件
        public void onNoDoubleClick(RecyclerView.ViewHolder holder,int position);
    }

    public interface OnItemLongClickListener {//定义接口回调itemlongclick事件
        public void onLongClick(RecyclerView.ViewHolder holder,int position);
    }

    private OnItemClickListener mOnItemClickListener;//声明接口引用变量
    private OnItemLongClickListener mOnItemLongClickListener;//声明接口引用变量

    /**
     * No list is set until updateData or setList, so the adapter shows zero rows at first.
     */
    public SetDeviceProgressAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> data){
        this.list=data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setdeviceprogress, parent, false);
        SettingsInterfaceViewHolder holder = new SettingsInterfaceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Cast holds because onCreateViewHolder only creates SettingsInterfaceViewHolder.
        SettingsInterfaceViewHolder sholder = (SettingsInterfaceViewHolder) holder;
        //第一项不显示图标，文字为黑色
        if(position ==0){
            sholder.iv_progress.setVisibility(View.GONE);
            sholder.tv_progressname.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            sholder.iv_progress.setVisibility(View.VISIBLE);
            // Example: with selected 2, rows 1 and 2 show icon_progress_on, and rows 3 and up show
            // icon_progress_off in grey.
            if(position<=selected){
                //选择项及之前，显示已完成图标
                sholder.iv_progress.setImageResource(R.drawable.icon_progress_on);
                sholder.tv_progressname.setTextColor(context.getResources().getColor(R.color.black));
            }else {
                //选择项之后，设置灰色
                sholder.iv_progress.setImageResource(R.drawable.icon_progress_off);
                sholder.tv_progressname.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            }
        }
        // The step name is set for every row, the header row included.
        sholder.tv_progressname.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Replaces the list without redrawing; call updateData to get a redraw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public class SettingsInterfaceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_progress)
        public ImageView iv_progress;
        @BindView(R.id.tv_progressname)
        public TextView tv_progressname;

        SettingsInterfaceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Moves the completed boundary and redraws every row, so icons before and after it update
     * together.
     */
    public void setSelection(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Changes the boundary without redrawing; rows show the new state only when they are next
     * bound.
     */
    public void setSelectionwithoutnotify(int position) {
        selected = position;
    }

}
