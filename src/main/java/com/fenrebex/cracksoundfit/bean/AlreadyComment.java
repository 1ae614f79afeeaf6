/*
 * Beans for gym comment replies. Each DataBean holds the commenting user, the comment time, a
 * score in text form, the content, its tag list and its image pairs. The user in turn nests
 * user_info with rank_name and LV. Every class has a public no-arg constructor and setters so that
 * both Gson and fastjson can fill it.
 */
package com.fenrebex.cracksoundfit.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gym comments. GymInfoActivity parses the whole Index/gym_comment reply with Gson; CancelFragment
 * parses the data array of Motion/commented into DataBean with fastjson.
 */
public class AlreadyComment {
    /**
     * Null when the reply carries no data array, so callers check it before iterating.
     */
    private List<DataBean> data;

    public AlreadyComment() {
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so fastjson can create it on its own when only the data array is parsed.
     */
    public static class DataBean {
        private UsersBean users;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        private String comment_time;
        /**
         * A float in text form, e.g. "4.5"; callers run Float.parseFloat on it.
         */
        private String score;
        private String content;
        /**
         * One entry for each tag attached to the comment; each entry holds only the tag's content
         * text.
         */
        private List<CommentLabelNameBean> comment_label_name;
        /**
         * Each entry pairs a small_img and a big_img string for the same picture.
         */
        private List<GymCommentImgBean> gym_comment_img;

        public DataBean() {
        }

        public UsersBean getUsers() {
            return users;
        }

        public void setUsers(UsersBean users) {
            this.users = users;
        }

        public String getComment_time() {
            return comment_time;
        }

        public void setComment_time(String comment_time) {
            this.comment_time = comment_time;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<CommentLabelNameBean> getComment_label_name() {
            return comment_label_name;
        }

        public void setComment_label_name(List<CommentLabelNameBean> comment_label_name) {
            this.comment_label_name = comment_label_name;
        }

        public List<GymCommentImgBean> getGym_comment_img() {
            return gym_comment_img;
        }

        public void setGym_comment_img(List<GymCommentImgBean> gym_comment_img) {
            this.gym_comment_img = gym_comment_img;
        }

        /**
         * Static nested like its parents, so each level can be created without an outer instance.
         */
        public static class UsersBean {
            private String header;
            private String username;
            /**
             * A nested object that is null when absent, so reading rank_name or LV needs a null
             * check on it first.
             */
            private UserInfoBean user_info;

            public UsersBean() {
            }

            public String getHeader() {
                return header;
            }

            public void setHeader(String header) {
                this.header = header;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public UserInfoBean getUser_info() {
                return user_info;
            }

            public void setUser_info(UserInfoBean user_info) {
                this.user_info = user_info;
            }

            public static class UserInfoBean {
                private String rank_name;
                /**
                 * The JSON key is upper case "LV"; both parsers are told so explicitly. It stays a
                 * String because setText(int) would take a number as a resource id.
                 */
                @SerializedName("LV")
                private String LV;

                public UserInfoBean() {
                }

                public String getRank_name() {
                    return rank_name;
                }

                public void setRank_name(String rank_name) {
                    this.rank_name = rank_name;
                }

                /**
                 * fastjson goes through these accessors, so each one carries the key name, while
                 * Gson reads the field annotation instead.
                 */
                @JSONField(name = "LV")
                public String getLV() {
                    return LV;
                }

                @JSONField(name = "LV")
                public void setLV(String LV) {
                    this.LV = LV;
                }
            }
        }

        /**
         * A wrapper around one string, matching the object shape the server uses for each tag.
         */
        public static class CommentLabelNameBean {
            private String content;

            public CommentLabelNameBean() {
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Both strings are stored as received; nothing here checks that either one is present.
         */
        public static class GymCommentImgBean {
            private String small_img;
            private String big_img;

            public GymCommentImgBean() {
            }

            public String getSmall_img() {
                return small_img;
            }

            public void setSmall_img(String small_img) {
                this.small_img = small_img;
            }

            public String getBig_img() {
                return big_img;
            }

            public void setBig_img(String big_img) {
                this.big_img = big_img;
            }
        }
    }
}
