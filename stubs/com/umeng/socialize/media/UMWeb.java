/*
 * Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), which no registry serves: a web
 * page to share, with its thumbnail, title and description.
 */
package com.umeng.socialize.media;

public class UMWeb {

    /**
     * Everything given here is dropped, while the library's UMWeb keeps the url, thumbnail, title
     * and description for the share.
     */
    public UMWeb(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
