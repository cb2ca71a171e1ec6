/*
 * Feeds a Spinner with the account's outlets for login, one row per outlet and no placeholder, so
 * positions are list indexes. Each row shows the outlet's name. getItem returns the full outlet
 * object, letting the caller take whichever fields the login needs.
 */
package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calsato.R;
import cn.calsato.net.model.GetPassportModel;

import java.util.List;

/**
 * 门店下拉
 * The outlets of the shop account to log in to, by name.
 */
public class Spinner_OutletAdapter extends BaseAdapter {
    private Context context;
    /**
     * The outlet list as passed in, held by reference. getmList returns that same list.
     */
    private List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> mList;

    public Spinner_OutletAdapter(Context context, List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> getmList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner with nothing to select.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no leading row, so the position indexes the list directly.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position and carries no outlet identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the spinner has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        GetPassportModel.DataBean.LoginedOutletBean.OutletsBean item = mList.get(position);
        // Only the name is displayed.
        tv_name.setText(item.getOutlet_name());
        return convertView;
    }
}
