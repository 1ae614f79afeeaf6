/*
 * Holds the selectable review tags as a data list whose entries each carry one comment_label_name
 * string. Gson fills it through the no-arg constructors.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * Reply of Motion/comment_label, parsed whole with Gson: the tags a review can pick.
 */
public class Comment_lable {
    /**
     * Null when the reply has no data array, so callers check it before iterating.
     */
    private List<DataBean> data;

    public Comment_lable() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so Gson can create each element on its own.
     */
    public static class DataBean {
        private String comment_label_name;

        public DataBean() {
        }

        public String getComment_label_name() {
            return comment_label_name;
        }

        public void setComment_label_name(String comment_label_name) {
            this.comment_label_name = comment_label_name;
        }
    }
}
