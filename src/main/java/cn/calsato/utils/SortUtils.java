package cn.calsato.utils;

import java.util.List;

import cn.calsato.net.model.GetPassportModel;

public class SortUtils {

    /**
     * Sorts the outlets in place by their numeric outlet id, lowest first, and returns the same
     * list.
     */
    public static List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> bubbleSort(List<GetPassportModel.DataBean.LoginedOutletBean.OutletsBean> outlets) {
        for (int i = 0; i < outlets.size() - 1; i++) {
            boolean swapped = false;
            for (int j = 0; j < outlets.size() - 1 - i; j++) {
                // Ids are compared as numbers, so "9" comes before "10". A null or non-numeric id
                // throws NumberFormatException.
                if (Long.parseLong(outlets.get(j).getOutlet_id()) > Long.parseLong(outlets.get(j + 1).getOutlet_id())) {
                    // set returns the old value, so this one line swaps the two items.
                    outlets.set(j, outlets.set(j + 1, outlets.get(j)));
                    swapped = true;
                }
            }
            // A pass with no swaps means the list is already sorted.
            if (!swapped) {
                break;
            }
        }
        return outlets;
    }
}
