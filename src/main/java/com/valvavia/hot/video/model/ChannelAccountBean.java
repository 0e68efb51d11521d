/*
 * Adds a row type to the author fields. The no-argument constructor leaves itemType at 0, an
 * author row. ChannelAccountBean(int) builds a row with only the type set and every author field
 * empty.
 */
package com.valvavia.hot.video.model;

/**
 * An author account row of the followed-authors list: the same author fields as
 * {@link RecModel}, plus the row type (0 for an author row; other values mark rows that are not
 * authors, such as the marker inserted before the recommendations).
 */
public class ChannelAccountBean extends RecModel {

    private int itemType;

    public ChannelAccountBean() {
    }

    public ChannelAccountBean(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
