/*
 * Binds a list of maps to a grid of virtual keyboard cells, showing each map's "name" value as the
 * key label. getView reuses cells through a cached ViewHolder and picks the look by position: 12
 * is a label on a transparent background, 14 shows only the delete view, and the rest show their
 * label. While the settle flag is on, positions 0 and 2 are drawn blank and disabled.
 */
package cn.calsato.widget.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsato.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyBoardAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Map<String, String>> valueList;
    /**
     * Defaults to false; when true, getView blanks and disables positions 0 and 2.
     */
    private boolean ifsettle;

    public KeyBoardAdapter(Context mContext, ArrayList<Map<String, String>> valueList) {
        this.mContext = mContext;
        this.valueList = valueList;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // With no recycled cell, the layout is inflated and its two child views are cached in a
        // holder stored as the tag. A recycled cell gets its holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.grid_item_virtual_keyboard, null);
            mHolder = new ViewHolder();
            mHolder.btnKey = (TextView) convertView.findViewById(R.id.btn_keys);
            mHolder.imgDelete = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets both visibilities because a recycled cell keeps the state its last
        // position left. For example, a cell last used for position 14 would still hide its label.
        if (position == 12) {
            mHolder.imgDelete.setVisibility(View.INVISIBLE);
            mHolder.btnKey.setVisibility(View.VISIBLE);
            mHolder.btnKey.setText(valueList.get(position).get("name"));
            mHolder.btnKey.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == 14) {
            mHolder.btnKey.setBackgroundResource(R.mipmap.keyboard_delete_img);
            mHolder.imgDelete.setVisibility(View.VISIBLE);
            mHolder.btnKey.setVisibility(View.INVISIBLE);
        } else {
            mHolder.imgDelete.setVisibility(View.INVISIBLE);
            mHolder.btnKey.setVisibility(View.VISIBLE);
            mHolder.btnKey.setText(valueList.get(position).get("name"));
        }
        // Re-enabled on every bind so that a reused cell that was disabled at position 0 or 2
        // works again.
        mHolder.btnKey.setEnabled(true);
        if (ifsettle) {
        	if (position == 0) {
        		mHolder.imgDelete.setVisibility(View.INVISIBLE);
                mHolder.btnKey.setVisibility(View.VISIBLE);
                mHolder.btnKey.setText("");
                mHolder.btnKey.setEnabled(false);
            } else if (position == 2) {
                mHolder.imgDelete.setVisibility(View.INVISIBLE);
                mHolder.btnKey.setVisibility(View.VISIBLE);
                mHolder.btnKey.setText("");
                mHolder.btnKey.setEnabled(false);
            }
        }

        return convertView;
    }
    
    public void setIfsettle(boolean ifsettle) {
        this.ifsettle = ifsettle;
           // Makes the grid rebind the cells on screen so the new flag shows at once.
           notifyDataSetChanged();
       }

    public final class ViewHolder {
        public TextView btnKey;
        public RelativeLayout imgDelete;
    }

}
