/*
 * Holds one brand's id and display name, both as text, with a no-arg constructor and setters for
 * JSON mapping and a toString for logging.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One brand of GymList/getBrandList; the id is sent back as the "brand" filter.
 */
public class GymListBrandBean {
    /**
     * Text, so it is compared with equals, not as a number.
     */
    private String id;
    private String nickname;

    public GymListBrandBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "GymListBrandBean{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
