/*
 * Holds a user search result as a list of position-and-user pairs, where each UserBean carries the
 * account fields plus url, title and type, so the same bean can also hold a video search hit.
 * Callers read getUsers(), then each entry's getUser(); either can be null when the response lacks
 * it. UsersBean and UserBean are Serializable, so one entry can be serialized without the outer
 * wrapper.
 */
package com.valvavia.hot.video.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of the Instagram-style user search ("topsearch"): {"users": [{"position": 0,
 * "user": {...}}]}. The user entries are also used for video search results (url, title, type).
 */
public class InsUserModel {

    /**
     * Null until set, so callers need a null check before iterating as well as handling an empty
     * list.
     */
    private ArrayList<UsersBean> users;

    public ArrayList<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UsersBean> users) {
        this.users = users;
    }

    public static class UsersBean implements Serializable {

        /**
         * The rank within the results; it reads 0 both when absent and for the first result, so
         * those two cases look the same.
         */
        private int position;
        private UserBean user;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class UserBean implements Serializable {

            /**
             * Held as a String, so ids are compared with equals, not ==.
             */
            private String pk;
            private String username;
            private String full_name;
            private String byline;
            private String profile_pic_url;
            /**
             * Both flags default to false when the key is absent.
             */
            private boolean is_private;
            private boolean is_verified;
            /**
             * url, title and type belong to video search hits and may stay null on user hits, just
             * as the account fields may stay null on video hits.
             */
            private String url;
            private String title;
            private String type;

            public String getPk() {
                return pk;
            }

            public void setPk(String pk) {
                this.pk = pk;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getByline() {
                return byline;
            }

            public void setByline(String byline) {
                this.byline = byline;
            }

            public String getProfile_pic_url() {
                return profile_pic_url;
            }

            public void setProfile_pic_url(String profile_pic_url) {
                this.profile_pic_url = profile_pic_url;
            }

            public boolean isIs_private() {
                return is_private;
            }

            public void setIs_private(boolean is_private) {
                this.is_private = is_private;
            }

            public boolean isIs_verified() {
                return is_verified;
            }

            public void setIs_verified(boolean is_verified) {
                this.is_verified = is_verified;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
