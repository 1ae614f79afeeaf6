/*
 * Holds one message's image, title, release time and content, all as text. A JSON mapper fills it
 * through the no-arg constructor and setters, and toString lists all four fields.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One message of Index/news, parsed with fastjson parseArray.
 */
public class MessageBean {
    private String img;
    private String title;
    /**
     * Kept verbatim; nothing here parses it into a date, so its format is whatever the reply
     * sends.
     */
    private String release_time;
    /**
     * A URL; MsgDetailActivity loads it in a WebView.
     */
    private String content;

    /**
     * All four fields start null.
     */
    public MessageBean() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MessageBean{" +
                "img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", release_time='" + release_time + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
