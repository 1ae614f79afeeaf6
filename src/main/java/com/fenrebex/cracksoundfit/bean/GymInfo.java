/*
 * Models a gym detail reply as an outer object wrapping one DataBean. DataBean holds title, phone,
 * address and text coordinates, plus two object lists: images and description paragraphs. Public
 * no-arg constructors and setters let a JSON mapper build the whole tree in one pass, and absent
 * keys leave fields null.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * Reply of service Index/gym_details, converted whole with fastjson toJavaObject by
 * GymInfoActivity.
 */
public class GymInfo {
    private DataBean data;

    public GymInfo() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so the mapper can instantiate it without an outer GymInfo.
     */
    public static class DataBean {
        private String title;
        private String phone;
        private String deta_address;
        /**
         * Latitude and longitude in text form; they are put into map-app URIs as they are.
         */
        private String lat;
        private String lng;
        /**
         * Null rather than empty when the reply has no gym_img key.
         */
        private List<GymImgBean> gym_img;
        /**
         * The description, one entry per paragraph.
         */
        private List<ContentBean> content;

        public DataBean() {
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDeta_address() {
            return deta_address;
        }

        public void setDeta_address(String deta_address) {
            this.deta_address = deta_address;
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

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        /**
         * Has the same shape as GymDetailBean.DataBean.GymImgBean but is a distinct type, so a
         * list of one cannot be assigned to the other.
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

        /**
         * Here content is a list of one-key objects, while GymDetailBean.DataBean.content is a
         * single String. A reply shaped for one will not map into the other's content field.
         */
        public static class ContentBean {
            private String content;

            public ContentBean() {
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
