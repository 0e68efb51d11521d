/*
 * Extends the shared post model with the fields of a video post: its direct video url and a
 * comment block. The comment block holds a total and a list of edges, and each edge wraps one node
 * with its text, time and author. Field names keep the snake_case of the JSON they are read from,
 * so the getters and setters carry the same underscores. Nested types are static, so each can be
 * built without an outer instance.
 */
package com.valvavia.hot.video.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video post ("GraphVideo"): its playable url and its comments.
 */
public class VideoDetailModel extends DetailModel {

    /**
     * Null or empty for posts without a playable video; InsVideoObserver treats both cases as a
     * failed download.
     */
    private String video_url;
    private EdgeMediaToCommentBean edge_media_to_comment;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public EdgeMediaToCommentBean getEdge_media_to_comment() {
        return edge_media_to_comment;
    }

    public void setEdge_media_to_comment(EdgeMediaToCommentBean edge_media_to_comment) {
        this.edge_media_to_comment = edge_media_to_comment;
    }

    /**
     * count is stored as received and is not computed from edges; nothing here keeps it equal to
     * the size of the list.
     */
    public static class EdgeMediaToCommentBean {

        private int count;
        /**
         * Null when the comment block has no list, so callers must check it before iterating.
         */
        private List<EdgesBean> edges;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<EdgesBean> getEdges() {
            return edges;
        }

        public void setEdges(List<EdgesBean> edges) {
            this.edges = edges;
        }

        /**
         * One comment; kept on the feed item, so it must be Serializable like the item.
         */
        public static class EdgesBean implements Serializable {

            private NodeBean node;

            public NodeBean getNode() {
                return node;
            }

            public void setNode(NodeBean node) {
                this.node = node;
            }

            /**
             * Java serialization writes every non-transient field, so NodeBean and OwnerBean must
             * stay Serializable, or writing an EdgesBean throws NotSerializableException.
             */
            public static class NodeBean implements Serializable {

                private String id;
                private String text;
                /**
                 * Kept as a long, so numbers beyond the int range still parse.
                 */
                private long created_at;
                private OwnerBean owner;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public long getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(long created_at) {
                    this.created_at = created_at;
                }

                public OwnerBean getOwner() {
                    return owner;
                }

                public void setOwner(OwnerBean owner) {
                    this.owner = owner;
                }

                /**
                 * Author of the comment; the profile picture is held as a url string, not as image
                 * data.
                 */
                public static class OwnerBean implements Serializable {

                    private String id;
                    private String username;
                    private String profile_pic_url;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getUsername() {
                        return username;
                    }

                    public void setUsername(String username) {
                        this.username = username;
                    }

                    public String getProfile_pic_url() {
                        return profile_pic_url;
                    }

                    public void setProfile_pic_url(String profile_pic_url) {
                        this.profile_pic_url = profile_pic_url;
                    }
                }
            }
        }
    }
}
