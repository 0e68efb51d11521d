/*
 * Three nullable strings describe one placement: location is the key, id the ad unit to load there
 * and type the network; entries arrive in LoadModel.ConfigBean's adSwitch list.
 */
package com.valvavia.hot.video.model;

/**
 * Ad configuration of one placement: the location key ("search", "searchResult",
 * "authorDetail", ...), the ad unit id to load there and the network type.
 */
public class ReloadModel {

    private String id;
    private String location;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
