/*
 * Maps one page of a user's timeline response as nested beans, from status and data down to each
 * media node and its caption text. Code walks data, then user, then edge_owner_to_timeline_media
 * to reach the count, the page info used to ask for the next page, and the edge list. Ad rows are
 * mixed into that same edge list through the two-argument EdgesBeanXXX constructor, so readers of
 * edges must check the type before treating an edge as media. Only the edge level and below
 * implement Serializable, so a single media edge can be serialized but the page wrappers cannot.
 */
package com.valvavia.hot.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of an Instagram-style user timeline (graphql query): data.user.edge_owner_to_timeline_media
 * with its page info and media edges.
 */
public class InsQueryHashModel {

    /**
     * Kept as the raw status string; nothing here checks it, so callers decide what counts as
     * success.
     */
    private String status;
    /**
     * Null when the response has no data object, and each level below can be null too, so a chain
     * such as getData().getUser() needs a check at every step.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean {

            /**
             * The snake_case names mirror the key path given in the class comment; renaming this
             * or the other snake_case fields would stop them lining up with those keys.
             */
            private EdgeOwnerToTimelineMediaBean edge_owner_to_timeline_media;

            public EdgeOwnerToTimelineMediaBean getEdge_owner_to_timeline_media() {
                return edge_owner_to_timeline_media;
            }

            public void setEdge_owner_to_timeline_media(EdgeOwnerToTimelineMediaBean edge_owner_to_timeline_media) {
                this.edge_owner_to_timeline_media = edge_owner_to_timeline_media;
            }

            public static class EdgeOwnerToTimelineMediaBean {

                /**
                 * An int that stays 0 when absent, so 0 cannot tell an empty timeline from a
                 * missing count.
                 */
                private int count;
                private PageInfoBean page_info;
                /**
                 * Declared as ArrayList, so callers get index-based insertion such as add(index,
                 * element) without a cast; null until set.
                 */
                private ArrayList<EdgesBeanXXX> edges;

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public PageInfoBean getPage_info() {
                    return page_info;
                }

                public void setPage_info(PageInfoBean page_info) {
                    this.page_info = page_info;
                }

                public ArrayList<EdgesBeanXXX> getEdges() {
                    return edges;
                }

                public void setEdges(ArrayList<EdgesBeanXXX> edges) {
                    this.edges = edges;
                }

                public static class PageInfoBean {

                    /**
                     * In cursor paging, false means this is the last page; when true, end_cursor
                     * is the position to ask for the following page.
                     */
                    private boolean has_next_page;
                    private String end_cursor;

                    public boolean isHas_next_page() {
                        return has_next_page;
                    }

                    public void setHas_next_page(boolean has_next_page) {
                        this.has_next_page = has_next_page;
                    }

                    public String getEnd_cursor() {
                        return end_cursor;
                    }

                    public void setEnd_cursor(String end_cursor) {
                        this.end_cursor = end_cursor;
                    }
                }

                /**
                 * One media of the timeline, or an ad row (type "ad" with the ad placement id).
                 */
                public static class EdgesBeanXXX implements Serializable {

                    /**
                     * Set only by the two-argument constructor or setType; edges built with the
                     * no-argument constructor keep it null unless the response fills it.
                     */
                    private String type;
                    /**
                     * The ad placement id of an ad row; null on edges built with the no-argument
                     * constructor until set.
                     */
                    private String adId;
                    private NodeBeanX node;

                    /**
                     * Lets a media edge be created empty and filled field by field through the
                     * setters.
                     */
                    public EdgesBeanXXX() {
                    }

                    /**
                     * An ad row. The node is left empty but not null, since lists read
                     * node.__typename before they look at the type.
                     */
                    public EdgesBeanXXX(String type, String adId) {
                        this.type = type;
                        this.adId = adId;
                        // Worked case: new EdgesBeanXXX("ad", id) gives a node whose __typename,
                        // id and urls are all null and whose is_video is false, so
                        // node.get__typename() returns null instead of throwing.
                        this.node = new NodeBeanX();
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getAdId() {
                        return adId;
                    }

                    public void setAdId(String adId) {
                        this.adId = adId;
                    }

                    public NodeBeanX getNode() {
                        return node;
                    }

                    public void setNode(NodeBeanX node) {
                        this.node = node;
                    }

                    public static class NodeBeanX implements Serializable {

                        /**
                         * An ad row's node has null here, so comparisons should call equals on the
                         * constant rather than on this value.
                         */
                        private String __typename;
                        private String id;
                        private String shortcode;
                        /**
                         * Both url fields stay null when absent; is_video defaults to false, so a
                         * node missing that key reads as not a video even if video_url is set.
                         */
                        private String display_url;
                        private String video_url;
                        private boolean is_video;
                        /**
                         * The caption text lies three levels down: edge_media_to_caption, then its
                         * edges, then each edge's node.text; any of these may be null.
                         */
                        private EdgeMediaToCaptionBean edge_media_to_caption;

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

                        public String getVideo_url() {
                            return video_url;
                        }

                        public void setVideo_url(String video_url) {
                            this.video_url = video_url;
                        }

                        public boolean isIs_video() {
                            return is_video;
                        }

                        public void setIs_video(boolean is_video) {
                            this.is_video = is_video;
                        }

                        public EdgeMediaToCaptionBean getEdge_media_to_caption() {
                            return edge_media_to_caption;
                        }

                        public void setEdge_media_to_caption(EdgeMediaToCaptionBean edge_media_to_caption) {
                            this.edge_media_to_caption = edge_media_to_caption;
                        }

                        /**
                         * Serializable is required here as well: NodeBeanX holds this object, and
                         * serializing an edge whose caption is set would throw
                         * NotSerializableException if any caption level were not Serializable.
                         */
                        public static class EdgeMediaToCaptionBean implements Serializable {

                            private List<EdgesBean> edges;

                            public List<EdgesBean> getEdges() {
                                return edges;
                            }

                            public void setEdges(List<EdgesBean> edges) {
                                this.edges = edges;
                            }

                            public static class EdgesBean implements Serializable {

                                private NodeBean node;

                                public NodeBean getNode() {
                                    return node;
                                }

                                public void setNode(NodeBean node) {
                                    this.node = node;
                                }

                                public static class NodeBean implements Serializable {

                                    private String text;

                                    public String getText() {
                                        return text;
                                    }

                                    public void setText(String text) {
                                        this.text = text;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
