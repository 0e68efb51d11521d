/*
 * Field names copy the JSON keys, underscores included, so the JSON reader can fill them by name
 * without annotations. That is why the accessors carry names such as get__typename and isIs_video.
 */
package com.valvavia.hot.video.model;

/**
 * A post of the Instagram-style post JSON (graphql.shortcode_media). "__typename" tells the kind:
 * GraphVideo is read as {@link VideoDetailModel}, GraphSidecar as {@link PicSlideCarDetailModel},
 * GraphImage and anything else as this class.
 */
public class DetailModel {

    private String __typename;
    private String id;
    private String shortcode;
    /**
     * The image URL exactly as sent. Nothing here checks or rewrites it.
     */
    private String display_url;
    /**
     * Defaults to false when the key is absent, so a post with no flag reads as not a video.
     */
    private boolean is_video;

    public String get__typename() {
        return __typename;
    }

    public void set__typename(String __typename) {
        this.__typename = __typename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }
}
