/*
 * Holds parsed finished-order data as a data list of DataBean, each with a nested GymBean. Nothing
 * here formats or checks the values, so whatever the server sends is shown as received. Public
 * no-arg constructors and setters let the parser fill every level.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * A finished (checked or cancelled) order as the detail pages show it through
 * MyApplication.completeOrcancle: {gym:{title, deta_address, img, user_header}, start_time, total,
 * time}. All values are Strings because they go straight into TextView.setText.
 */
public class CancleOrderBean {
    /**
     * Null when the reply has no data array.
     */
    private List<DataBean> data;

    public CancleOrderBean() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a parser can create it without an enclosing CancleOrderBean.
     */
    public static class DataBean {
        private GymBean gym;
        private String start_time;
        /**
         * Kept as text, so the amount shows exactly as sent, with no rounding or currency
         * formatting.
         */
        private String total;
        /**
         * Separate from start_time; both are shown as received, with no parsing.
         */
        private String time;

        public DataBean() {
        }

        public GymBean getGym() {
            return gym;
        }

        public void setGym(GymBean gym) {
            this.gym = gym;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Holds only the four gym fields listed here; Gson and fastjson ignore any other keys in
         * the gym object by default.
         */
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
    }
}
