/*
 * Wraps a nullable list of categories, and each Category carries three strings. A Category can go
 * through both Java serialization and Gson.
 */
package com.valvavia.hot.video.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home categories (tabs).
 */
public class TabListIndexModel {

    /**
     * Null until set, so readers must check it before iterating.
     */
    private ArrayList<Category> itemList;

    public ArrayList<Category> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<Category> itemList) {
        this.itemList = itemList;
    }

    /**
     * One category: its title, its key (sent as the category of library reports) and the url of
     * its item list.
     */
    public static class Category implements Serializable {

        /**
         * AdManager caches categories as Gson JSON keyed by these field names, so after a rename,
         * caches saved earlier load that field as null.
         */
        private String name;
        private String value;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
