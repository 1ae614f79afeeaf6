/*
 * Holds the values shown after payment: a check code, a share link and a list of notice lines,
 * nested as data, then DataBean, then NoticeContentBean. Every value is a String with a plain
 * getter and setter; nothing checks the code's length or the link's form, so the reading screen
 * gets the text exactly as sent.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * Reply of Payment/code_info after a paid order, parsed whole with Gson by PaySuccessActivity.
 */
public class Success {
    private DataBean data;

    public Success() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The 6-digit code shown at the desk, one digit per box.
         */
        private String check_code;
        /**
         * The page the share sheet links to.
         */
        private String url;
        /**
         * Null when the reply has no notice array; each entry holds one line of notice text.
         */
        private List<NoticeContentBean> notice_content;

        public DataBean() {
        }

        public String getCheck_code() {
            return check_code;
        }

        public void setCheck_code(String check_code) {
            this.check_code = check_code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<NoticeContentBean> getNotice_content() {
            return notice_content;
        }

        public void setNotice_content(List<NoticeContentBean> notice_content) {
            this.notice_content = notice_content;
        }

        /**
         * One notice line; its content is passed on unchanged.
         */
        public static class NoticeContentBean {
            private String content;

            public NoticeContentBean() {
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
