package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * A visit waiting for payment, as CompleteingDetailActivity reads it from
 * MyApplication.unComplete: {nei:{id, time}, gym:{title, deta_address, img, user_header},
 * order:{times, total}}. All values are Strings.
 */
public class UnCompleteRecordBean {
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
        private GymBean gym;
        private OrderBean order;

        public DataBean() {
        }

        public NeiBean getNei() {
            return nei;
        }

        public void setNei(NeiBean nei) {
            this.nei = nei;
        }

        public GymBean getGym() {
            return gym;
        }

        public void setGym(GymBean gym) {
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

        public static class GymBean {
            private String title;
            private String deta_address;
            private String img;
            private String user_header;

            public GymBean() {
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDeta_address() {
                return deta_address;
            }

            public void setDeta_address(String deta_address) {
                this.deta_address = deta_address;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUser_header() {
                return user_header;
            }

            public void setUser_header(String user_header) {
                this.user_header = user_header;
            }
        }

        /**
         * The start time and the amount due.
         */
        public static class OrderBean {
            private String times;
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
