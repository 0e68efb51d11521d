/*
 * A two-level wrapper whose only job is to reach shortcode_media. Each level is null when its key
 * is missing, so a caller going through getGraphql() and then getShortcode_media() can meet null
 * at either step.
 */
package com.valvavia.hot.video.model;

/**
 * The Instagram-style post JSON ("?__a=1"): {"graphql": {"shortcode_media": {...}}}.
 * shortcode_media is read through the DetailModel deserializer registered in GsonProvider.
 */
public class DetailRequest {

    private GraphqlBean graphql;

    public GraphqlBean getGraphql() {
        return graphql;
    }

    public void setGraphql(GraphqlBean graphql) {
        this.graphql = graphql;
    }

    /**
     * Static, so it can be created on its own without an enclosing DetailRequest instance.
     */
    public static class GraphqlBean {

        private DetailModel shortcode_media;

        public DetailModel getShortcode_media() {
            return shortcode_media;
        }

        public void setShortcode_media(DetailModel shortcode_media) {
            this.shortcode_media = shortcode_media;
        }
    }
}
