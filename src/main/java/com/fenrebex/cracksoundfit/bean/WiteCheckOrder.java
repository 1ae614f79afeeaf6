/*
 * Holds a list of visit records, each with an id, a start time, a gym title, a price and a
 * thumbnail address, all as Strings. The outer class only wraps the data array; DataBean is the
 * element type, filled one record per array entry, and its toString prints every field for
 * logging.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * Visit records of Motion/order_list and Motion/no_comment; the record tabs parse the data array
 * into DataBean with fastjson parseArray.
 */
public class WiteCheckOrder {
    /**
     * Null when the reply carries no data array; nothing here replaces it with an empty list.
     */
    private List<DataBean> data;

    public WiteCheckOrder() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A String, because it is passed on as a String extra ("orderID" or "id").
         */
        private String id;
        /**
         * Start time as text; no date parsing happens here, so whatever format arrives is kept.
         */
        private String start_time;
        /**
         * The gym's name.
         */
        private String title;
        /**
         * Price text kept as given; nothing here formats, converts or adds it up.
         */
        private String post_price;
        /**
         * Thumbnail address; passed on as text without any check that it is a valid link.
         */
        private String thum_img;

        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPost_price() {
            return post_price;
        }

        public void setPost_price(String post_price) {
            this.post_price = post_price;
        }

        public String getThum_img() {
            return thum_img;
        }

        public void setThum_img(String thum_img) {
            this.thum_img = thum_img;
        }

        @Override
        public String toString() {
            // Wraps each value in single quotes, so a missing field shows as 'null' in the log.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", title='" + title + '\'' +
                    ", post_price='" + post_price + '\'' +
                    ", thum_img='" + thum_img + '\'' +
                    '}';
        }
    }
}
