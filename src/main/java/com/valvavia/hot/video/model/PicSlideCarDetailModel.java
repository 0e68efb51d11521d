/*
 * Extends DetailModel with the children of a multi-picture post, reached as
 * edge_sidecar_to_children, then edges, then each edge's node. Each child node has its own
 * __typename, id, display_url, video_url and is_video, so one post can mix pictures and videos,
 * read in list order. Unlike the timeline edges, none of these classes is Serializable, so a child
 * cannot be serialized on its own.
 */
package com.valvavia.hot.video.model;

import java.util.List;

/**
 * A multi-picture post ("GraphSidecar"): its children in order.
 */
public class PicSlideCarDetailModel extends DetailModel {

    /**
     * Null when the key is absent, so getEdge_sidecar_to_children().getEdges() needs a null check
     * at both steps.
     */
    private EdgeSidecarToChildrenBean edge_sidecar_to_children;

    public EdgeSidecarToChildrenBean getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }

    public void setEdge_sidecar_to_children(EdgeSidecarToChildrenBean edge_sidecar_to_children) {
        this.edge_sidecar_to_children = edge_sidecar_to_children;
    }

    public static class EdgeSidecarToChildrenBean {

        private List<EdgesBean> edges;

        public List<EdgesBean> getEdges() {
            return edges;
        }

        public void setEdges(List<EdgesBean> edges) {
            this.edges = edges;
        }

        public static class EdgesBean {

            private NodeBean node;

            public NodeBean getNode() {
                return node;
            }

            public void setNode(NodeBean node) {
                this.node = node;
            }

            public static class NodeBean {

                private String __typename;
                private String id;
                private String display_url;
                private String video_url;
                /**
                 * Defaults to false when absent, even if video_url is set; display_url and
                 * video_url stay null when missing.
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
            }
        }
    }
}
