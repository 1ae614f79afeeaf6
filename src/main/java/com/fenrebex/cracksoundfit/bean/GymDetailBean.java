/*
 * Models a gym detail reply as an outer object holding one DataBean, which carries address, phone,
 * coordinates and a content string alongside a list of image entries. Every class has a public
 * no-arg constructor and getter and setter pairs, so a reflective JSON mapper can build and fill
 * it. Nothing is checked here, and absent keys stay null.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * Reply of api Index/gym_details as GymDetailActivity reads it; the activity parses the data
 * object straight into DataBean with fastjson.
 */
public class GymDetailBean {
    private DataBean data;

    public GymDetailBean() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a mapper can create it without an outer GymDetailBean, which parsing the data
     * object on its own requires.
     */
    public static class DataBean {
        private String deta_address;
        private String phone;
        /**
         * lat and lng stay text; any numeric use must parse them and handle null or non-numeric
         * input.
         */
        private String lat;
        private String lng;
        /**
         * Null, not empty, when the key is missing.
         */
        private List<GymImgBean> gym_img;
        /**
         * A URL the page's WebView loads.
         */
        private String content;

        public DataBean() {
        }

        public String getDeta_address() {
            return deta_address;
        }

        public void setDeta_address(String deta_address) {
            this.deta_address = deta_address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public List<GymImgBean> getGym_img() {
            return gym_img;
        }

        public void setGym_img(List<GymImgBean> gym_img) {
            this.gym_img = gym_img;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Each array element is an object with one img key, so it needs its own class rather than
         * a List of String.
         */
        public static class GymImgBean {
            private String img;

            public GymImgBean() {
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
