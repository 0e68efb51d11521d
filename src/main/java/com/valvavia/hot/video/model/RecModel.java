/*
 * Flat author row with id, channel, names, avatar, link, description and a follow flag. Ad rows
 * share the list by using the id -2, so code tests the id before reading the other fields, which
 * an ad row need not carry.
 */
package com.valvavia.hot.video.model;

/**
 * An author row of the followed / recommended authors lists. An id of -2 marks an ad row.
 */
public class RecModel {

    /**
     * A missing id reads as 0, so only -2 marks an ad; any other value, 0 included, is treated as
     * an author.
     */
    private int id;
    private String channel;
    private String username;
    private String nickname;
    private String avatar;
    private String link;
    private String description;
    private boolean followed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    /**
     * Named getFollowed rather than isFollowed, so Kotlin callers read it as rec.followed, while
     * AuthorBean's flag reads as author.isFollowed.
     */
    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
