/*
 * Whatever each entry of a reply holds, an instance keeps only the list itself, with entries that
 * are empty DataBean objects carrying no values.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * A running (not yet finished) visit record. Only the type is used so far, as
 * MyApplication.running; no field of DataBean is read anywhere.
 */
public class RunningRecordBean {
    private List<DataBean> data;

    public RunningRecordBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        public DataBean() {
        }
    }
}
