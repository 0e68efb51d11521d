/*
 * Holds the media definitions list read from the player settings; each entry pairs a quality label
 * with its video url, and either may be null when missing.
 */
package com.valvavia.hot.video.model;

import java.util.List;

/**
 * The player settings JSON embedded in a video site's page script: its media definitions, one
 * per quality, each with a playable url.
 */
public class PVideoModel {

    /**
     * Null until set; choosing an entry by quality means scanning this list, since nothing here
     * indexes it.
     */
    private List<MediaDefinitionsBean> mediaDefinitions;

    public List<MediaDefinitionsBean> getMediaDefinitions() {
        return mediaDefinitions;
    }

    public void setMediaDefinitions(List<MediaDefinitionsBean> mediaDefinitions) {
        this.mediaDefinitions = mediaDefinitions;
    }

    public static class MediaDefinitionsBean {

        private String quality;
        private String videoUrl;

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
