package cn.calsato.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.calsato.db.SALEORDERSDBUtils;

import java.util.List;

/**
 * 桌号-转台(转菜)
 * Desk grid of the move-dishes picker. Occupied desks are coloured by their state and stay
 * clickable, since dishes may be moved onto an open order.
 */
public class Deskno_turndishesAdapter extends DesknoAdapter {
    public Deskno_turndishesAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected GoodsViewHolder newViewHolder(View view) {
        // Rows must use this holder type, or the base's occupancy rule would apply instead.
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
