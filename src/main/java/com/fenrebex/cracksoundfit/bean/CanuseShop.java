/*
 * Holds the parsed list of stores for a scanned card: a data list in which each DataBean keeps id,
 * title, thum_img and distance as Strings, filled through the no-arg constructors and setters.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * Reply of Scancode/relevant_gym, parsed whole with Gson: the stores where a scanned card can be
 * used.
 */
public class CanuseShop {
    /**
     * Null when the reply carries no data array, so callers check it before listing stores.
     */
    private List<DataBean> data;

    public CanuseShop() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create each element without an outer CanuseShop.
     */
    public static class DataBean {
        /**
         * A String, because it goes to GymInfoActivity through Bundle.putString.
         */
        private String id;
        private String title;
        /**
         * Passed on as received; nothing here checks that it is present.
         */
        private String thum_img;
        /**
         * Shown as is in "距离当前位置{distance}Km"; Gson also accepts a JSON number here.
         */
        private String distance;

        public DataBean() {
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

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
