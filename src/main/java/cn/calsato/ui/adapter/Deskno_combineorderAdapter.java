package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.calsato.db.SALEORDERSDBUtils;

import java.util.List;

/**
 * 桌号-并台
 * Desk grid of the combine-orders picker. Only desks with an opened order stay clickable; free
 * and pre-order desks lose their listener in SALEORDERSDBUtils.judgeifused.
 */
public class Deskno_combineorderAdapter extends DesknoAdapter {
    public Deskno_combineorderAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected GoodsViewHolder newViewHolder(View view) {
        return new GoodsViewHolder(view);
    }

    public class GoodsViewHolder extends DesknoAdapter.GoodsViewHolder {
        GoodsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void judgeifused(String deskno) {
            SALEORDERSDBUtils.getInstance().judgeifused(deskno, this);
        }
    }
}
