/*
 * Holds the list of visits waiting for payment, each split into three nested objects: nei, gym and
 * order. The gym part reuses CancleOrderBean.DataBean.GymBean instead of a class of its own, so
 * changing that nested type also changes how this data is read. Every level has plain getters and
 * setters with no checks or conversions.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * A visit waiting for payment, as CompleteingDetailActivity reads it from
 * MyApplication.unComplete: {nei:{id, time}, gym:{title, deta_address, img, user_header},
 * order:{times, total}}. All values are Strings.
 */
public class UnCompleteRecordBean {
    /**
     * Null when the reply has no data array; getData returns it as is, so readers must check it
     * before taking an entry.
     */
    private List<DataBean> data;

    public UnCompleteRecordBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private NeiBean nei;
        /**
         * A type shared with CancleOrderBean; its fields must also fit the gym object of this
         * data, or those values stay null here.
         */
        private CancleOrderBean.DataBean.GymBean gym;
        private OrderBean order;

        public DataBean() {
        }

        public NeiBean getNei() {
            return nei;
        }

        public void setNei(NeiBean nei) {
            this.nei = nei;
        }

        public CancleOrderBean.DataBean.GymBean getGym() {
            return gym;
        }

        public void setGym(CancleOrderBean.DataBean.GymBean gym) {
            this.gym = gym;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * The order id (sent to go_pay, kept as MyApplication.sportId) and the visit length in
         * minutes.
         */
        public static class NeiBean {
            private String id;
            /**
             * Minutes as text; nothing here turns it into a number.
             */
            private String time;

            public NeiBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * The start time and the amount due.
         */
        public static class OrderBean {
            private String times;
            /**
             * The amount as text, exactly as sent; no rounding or formatting happens here.
             */
            private String total;

            public OrderBean() {
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }
    }
}
