/*
 * Holds the hot search words as a plain list behind a getter and setter; the list is null until
 * set.
 */
package com.valvavia.hot.video.model;

import java.util.List;

/**
 * Related ("hot") search words of a channel.
 */
public class HotModel {

    private List<String> itemList;

    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }
}
