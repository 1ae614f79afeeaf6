/*
 * Models one order detail reply as a code plus a DataBean with three nested parts: the user's
 * avatar, the gym's text details and the order's own fields. Gson maps keys to these field names
 * by reflection, so each snake_case name must match the reply exactly, and a missing object leaves
 * its field null. Callers reach order details through getData().getOrder_info(), and each step can
 * be null when a part is absent.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * Reply of Motion/order_list_info, parsed whole with Gson by RunningDetailActivity, which fills its
 * views only when code is 1.
 */
public class OrderInfo {
    /**
     * An int, so a missing code reads as 0.
     */
    private int code;
    /**
     * Null when data is absent, so check it before reading the nested parts.
     */
    private DataBean data;

    public OrderInfo() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested types let Gson create each level without an outer instance.
     */
    public static class DataBean {
        private UserInfoBean user_info;
        private GymInfoBean gym_info;
        private OrderInfoBean order_info;

        public DataBean() {
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public GymInfoBean getGym_info() {
            return gym_info;
        }

        public void setGym_info(GymInfoBean gym_info) {
            this.gym_info = gym_info;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        /**
         * Only the avatar is mapped; Gson ignores any other user keys in the reply.
         */
        public static class UserInfoBean {
            private String header;

            public UserInfoBean() {
            }

            public String getHeader() {
                return header;
            }

            public void setHeader(String header) {
                this.header = header;
            }
        }

        /**
         * Here gym_img is a single String, while GymInfo and GymDetailBean use a list of objects.
         * If a reply sends an array under this key, Gson throws JsonSyntaxException instead of
         * mapping it.
         */
        public static class GymInfoBean {
            /**
             * One image URL.
             */
            private String gym_img;
            private String title;
            private String deta_address;
            private String thum_img;
            private String phone;

            public GymInfoBean() {
            }

            public String getGym_img() {
                return gym_img;
            }

            public void setGym_img(String gym_img) {
                this.gym_img = gym_img;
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

            public String getThum_img() {
                return thum_img;
            }

            public void setThum_img(String thum_img) {
                this.thum_img = thum_img;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

        /**
         * state and is_comment are text codes, so comparisons must use equals, never ==. For
         * example, "2".equals(getState()) also copes with null.
         */
        public static class OrderInfoBean {
            /**
             * Passed on as the String extra "id" to the review screen.
             */
            private String id;
            /**
             * post_price is text and is not parsed here.
             */
            private String post_price;
            /**
             * Up to 6 digits, one per box.
             */
            private String check_code;
            /**
             * start_time is kept as given, with no date parsing.
             */
            private String start_time;
            /**
             * "1" waiting for the desk check, "2" checked.
             */
            private String state;
            /**
             * "1" not reviewed yet, "2" reviewed.
             */
            private String is_comment;

            /**
             * All fields start null; an order whose reply omits check_code has no digits to show.
             */
            public OrderInfoBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPost_price() {
                return post_price;
            }

            public void setPost_price(String post_price) {
                this.post_price = post_price;
            }

            public String getCheck_code() {
                return check_code;
            }

            public void setCheck_code(String check_code) {
                this.check_code = check_code;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getIs_comment() {
                return is_comment;
            }

            public void setIs_comment(String is_comment) {
                this.is_comment = is_comment;
            }
        }
    }
}
