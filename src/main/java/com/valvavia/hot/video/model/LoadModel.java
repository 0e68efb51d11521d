/*
 * Carries the start-up response: the category list and a ConfigBean of search switches and ad
 * settings. Ad code reads adToUse to decide whether the per-placement adSwitch list applies, and
 * each ReloadModel entry there names a location, an ad unit id and a network type.
 */
package com.valvavia.hot.video.model;

import java.util.List;

/**
 * Home start-up data (index/tab/load): the categories and the remote configuration.
 */
public class LoadModel {

    /**
     * Element type is TabListIndexModel.Category; null until set, so callers check it before
     * building tabs from it.
     */
    private List<TabListIndexModel.Category> cateList;
    private ConfigBean config;

    public List<TabListIndexModel.Category> getCateList() {
        return cateList;
    }

    public void setCateList(List<TabListIndexModel.Category> cateList) {
        this.cateList = cateList;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    /**
     * Search switches and the ad set-up: adToUse "adSwitch" turns on the per-placement list
     * adSwitch; adMaxShowCount is the ad frequency.
     */
    public static class ConfigBean {

        /**
         * Both search switches default to false when absent, so a missing key turns that search
         * off.
         */
        private boolean pornHubSearch;
        private boolean youtubeSearch;
        private String adToUse;
        private List<ReloadModel> adSwitch;
        /**
         * Defaults to 0 when the key is missing, so code that reads it as a frequency must handle
         * 0 itself.
         */
        private int adMaxShowCount;

        public boolean isPornHubSearch() {
            return pornHubSearch;
        }

        public void setPornHubSearch(boolean pornHubSearch) {
            this.pornHubSearch = pornHubSearch;
        }

        public boolean isYoutubeSearch() {
            return youtubeSearch;
        }

        public void setYoutubeSearch(boolean youtubeSearch) {
            this.youtubeSearch = youtubeSearch;
        }

        public String getAdToUse() {
            return adToUse;
        }

        public void setAdToUse(String adToUse) {
            this.adToUse = adToUse;
        }

        public List<ReloadModel> getAdSwitch() {
            return adSwitch;
        }

        public void setAdSwitch(List<ReloadModel> adSwitch) {
            this.adSwitch = adSwitch;
        }

        public int getAdMaxShowCount() {
            return adMaxShowCount;
        }

        public void setAdMaxShowCount(int adMaxShowCount) {
            this.adMaxShowCount = adMaxShowCount;
        }
    }
}
