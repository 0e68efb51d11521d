/*
 * Holds two lists of author rows with no logic. A list whose key is absent stays null rather than
 * empty, so a caller reading its size must check for null first.
 */
package com.valvavia.hot.video.model;

import java.util.ArrayList;

/**
 * Followed authors (follow/list) or recommended authors (follow/list/rec).
 */
public class FollowedBean {

    private ArrayList<ChannelAccountBean> itemList;
    private ArrayList<ChannelAccountBean> recommend;

    public ArrayList<ChannelAccountBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<ChannelAccountBean> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<ChannelAccountBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<ChannelAccountBean> recommend) {
        this.recommend = recommend;
    }
}
