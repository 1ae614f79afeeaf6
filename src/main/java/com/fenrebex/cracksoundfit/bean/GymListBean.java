/*
 * Holds one gym row for a list: id, title, thumbnail, score and distance as text, and an optional
 * list of tag objects. A JSON mapper fills it through the no-arg constructor and setters, and its
 * toString prints the nested tags too.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * One gym of a gym list (GymList/index, Index/index), parsed with fastjson parseArray.
 */
public class GymListBean {
    /**
     * A String, because GymInfoActivity reads it back with getStringExtra("id").
     */
    private String id;
    private String title;
    /**
     * Stored as received; nothing here checks or completes the image path.
     */
    private String thum_img;
    /**
     * A number in text form, e.g. "4.5"; the list parses it for the rating bar.
     */
    private String score;
    /**
     * Metres in text form, e.g. "2500"; the list parses it as a float.
     */
    private String distance;
    /**
     * May be null when the gym has no tags.
     */
    private List<LabelsBean> labels;

    /**
     * Leaves all fields null, labels included, so a gym without tags has no list to iterate.
     */
    public GymListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThum_img() {
        return thum_img;
    }

    public void setThum_img(String thum_img) {
        this.thum_img = thum_img;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelsBean> labels) {
        this.labels = labels;
    }

    @Override
    public String toString() {
        // labels goes through List.toString, which calls LabelsBean.toString for each entry, so
        // tags print as LabelsBean{label_name='...'}. A null list prints null.
        return "GymListBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", thum_img='" + thum_img + '\'' +
                ", score='" + score + '\'' +
                ", distance='" + distance + '\'' +
                ", labels=" + labels +
                '}';
    }

    /**
     * A static nested type, one instance per tag object, so a mapper can create it on its own.
     */
    public static class LabelsBean {
        private String label_name;

        public LabelsBean() {
        }

        public String getLabel_name() {
            return label_name;
        }

        public void setLabel_name(String label_name) {
            this.label_name = label_name;
        }

        @Override
        public String toString() {
            return "LabelsBean{" +
                    "label_name='" + label_name + '\'' +
                    '}';
        }
    }
}
