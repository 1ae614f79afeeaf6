/*
 * Pairs one piece of text with a selected flag for a list row. The two-argument constructor sets
 * both at once, and setSelect flips the flag in place.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One row of the gym filter popup: its text and whether it is the current choice. Built on the
 * client only, never parsed from JSON.
 */
public class GymSelectBean {
    private String content;
    /**
     * False when the no-arg constructor is used.
     */
    private boolean select;

    public GymSelectBean() {
    }

    /**
     * Stores content as given, null included.
     */
    public GymSelectBean(String content, boolean select) {
        this.content = content;
        this.select = select;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "GymSelectBean{" +
                "content='" + content + '\'' +
                ", select=" + select +
                '}';
    }
}
