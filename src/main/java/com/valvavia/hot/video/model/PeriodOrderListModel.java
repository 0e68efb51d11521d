/*
 * Wraps an ArrayList of AwardOrderListBean behind a getter and setter; the list is null until set,
 * so callers check it before iterating.
 */
package com.valvavia.hot.video.model;

import java.util.ArrayList;

/**
 * The orders placed in one period of a product.
 */
public class PeriodOrderListModel {

    private ArrayList<AwardOrderListBean> itemList;

    public ArrayList<AwardOrderListBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<AwardOrderListBean> itemList) {
        this.itemList = itemList;
    }
}
