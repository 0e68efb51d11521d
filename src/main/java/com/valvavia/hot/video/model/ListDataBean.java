/*
 * Models one page of feed items: a count plus an ArrayList of ItemListBean, each holding the media
 * urls, sizes, counters, author, tags and comment edges of one entry. Ad rows share the list
 * through the two-argument constructor, which sets only type and placement and leaves every other
 * field at its default. ItemListBean also keeps three transient playback fields that live only in
 * memory. LikedListModel and SearchAuthorList reuse the same item type, so changes to it reach
 * those lists as well.
 */
package com.valvavia.hot.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of feed items (recommend, follow, category and author lists).
 */
public class ListDataBean {

    /**
     * Defaults to 0 when absent; it is a separate number from itemList's size, and nothing here
     * keeps the two equal.
     */
    private int count;
    /**
     * An ArrayList, so rows can be added at an index without a cast; null until set.
     */
    private ArrayList<ItemListBean> itemList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * One feed entry: a "video", a "picture" or an "ad" row (ad rows only carry the placement).
     */
    public static class ItemListBean implements Serializable {

        /**
         * Stays 0 on ad rows and when absent, so an id of 0 does not identify one item on its own.
         */
        private int id;
        /**
         * Decides how a row is shown; here only the ad constructor sets it, and rows from a
         * response carry whatever type the response gave.
         */
        private String type;
        private String channel;
        private String library;
        private String resourceType;
        private String link;
        private String cover;
        private String description;
        /**
         * Three play sources sit side by side: playUrl, the list playUrlList and originPlayUrl;
         * any may be null, and nothing here chooses between them.
         */
        private String playUrl;
        private List<String> playUrlList;
        private String originPlayUrl;
        /**
         * Duration, width and height stay 0 when absent or on ad rows, so a ratio such as height /
         * width needs a zero check first; for example width 0 and height 1280 would throw
         * ArithmeticException in int division.
         */
        private int duration;
        private int width;
        private int height;
        /**
         * The counters are plain ints that default to 0 and are changed in place through the
         * setters, for example setLikeCount(getLikeCount() + 1) after a like.
         */
        private int likeCount;
        private int commentCount;
        private int downloadCount;
        private int shareCount;
        private int playCount;
        /**
         * This user's like state; false both when not liked and when the key is missing.
         */
        private boolean liked;
        /**
         * The placement whose native ads fill an ad row; null on rows built with the no-argument
         * constructor until set.
         */
        private String placement;
        /**
         * Null on ad rows, which the constructor never fills, so author access needs a null check
         * in a list that mixes rows.
         */
        private AuthorBean author;
        private List<TagListBean> tagList;
        /**
         * The element type comes from VideoDetailModel; serializing an item whose list is
         * non-empty also needs that edge type to be Serializable.
         */
        private List<VideoDetailModel.EdgeMediaToCommentBean.EdgesBean> edges;
        /**
         * transient keeps played, started and progress out of Java serialization: after an item is
         * serialized and read back they come back as false, false and 0, so playback state is
         * never carried across.
         */
        private transient boolean played;
        private transient boolean started;
        private transient int progress;

        /**
         * Lets a row be created empty and filled through the setters.
         */
        public ItemListBean() {
        }

        /**
         * An ad row shown at this place of the list with the native ads of the given placement.
         */
        public ItemListBean(String type, String placement) {
            // Worked case: new ItemListBean("ad", placement) has id 0, every counter 0, liked
            // false, and author, playUrl and cover null.
            this.type = type;
            this.placement = placement;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getLibrary() {
            return library;
        }

        public void setLibrary(String library) {
            this.library = library;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public List<String> getPlayUrlList() {
            return playUrlList;
        }

        public void setPlayUrlList(List<String> playUrlList) {
            this.playUrlList = playUrlList;
        }

        public String getOriginPlayUrl() {
            return originPlayUrl;
        }

        public void setOriginPlayUrl(String originPlayUrl) {
            this.originPlayUrl = originPlayUrl;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getDownloadCount() {
            return downloadCount;
        }

        public void setDownloadCount(int downloadCount) {
            this.downloadCount = downloadCount;
        }

        public int getShareCount() {
            return shareCount;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public String getPlacement() {
            return placement;
        }

        public void setPlacement(String placement) {
            this.placement = placement;
        }

        public AuthorBean getAuthor() {
            return author;
        }

        public void setAuthor(AuthorBean author) {
            this.author = author;
        }

        public List<TagListBean> getTagList() {
            return tagList;
        }

        public void setTagList(List<TagListBean> tagList) {
            this.tagList = tagList;
        }

        public List<VideoDetailModel.EdgeMediaToCommentBean.EdgesBean> getEdges() {
            return edges;
        }

        public void setEdges(List<VideoDetailModel.EdgeMediaToCommentBean.EdgesBean> edges) {
            this.edges = edges;
        }

        public boolean isPlayed() {
            return played;
        }

        public void setPlayed(boolean played) {
            this.played = played;
        }

        public boolean isStarted() {
            return started;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        /**
         * The author of an item, with this user's follow state.
         */
        public static class AuthorBean implements Serializable {

            /**
             * Stays 0 when the key is absent.
             */
            private int id;
            private String username;
            private String nickname;
            private String avatar;
            private String link;
            private String description;
            /**
             * False when the key is absent; setting it on one item's author changes only that
             * object, so other items showing the same author keep their old value unless updated
             * too.
             */
            private boolean followed;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public boolean isFollowed() {
                return followed;
            }

            public void setFollowed(boolean followed) {
                this.followed = followed;
            }
        }

        /**
         * Must be Serializable because ItemListBean holds a list of these; otherwise serializing
         * an item with tags would throw NotSerializableException.
         */
        public static class TagListBean implements Serializable {

            /**
             * The tag's display name; null when absent.
             */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
