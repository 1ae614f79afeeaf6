/*
 * Holds one owned visit card: an int kind flag, an expiry time and two visit counts as text. A
 * JSON mapper fills it, and toString prints it.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One visit card of Mine/getMyOnceCard, parsed with fastjson parseArray.
 */
public class MyOnceCardBean {
    /**
     * 0 is a gym card, anything else a gym and swimming card.
     */
    private int swim;
    private String expired_time;
    /**
     * last_times and all_times stay text, so any arithmetic on them must parse both first and
     * handle null.
     */
    private String last_times;
    private String all_times;

    /**
     * Leaves swim at 0, which reads as a gym card, and the text fields null.
     */
    public MyOnceCardBean() {
    }

    public int getSwim() {
        return swim;
    }

    public void setSwim(int swim) {
        this.swim = swim;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getLast_times() {
        return last_times;
    }

    public void setLast_times(String last_times) {
        this.last_times = last_times;
    }

    public String getAll_times() {
        return all_times;
    }

    public void setAll_times(String all_times) {
        this.all_times = all_times;
    }

    @Override
    public String toString() {
        return "MyOnceCardBean{" +
                "swim=" + swim +
                ", expired_time='" + expired_time + '\'' +
                ", last_times='" + last_times + '\'' +
                ", all_times='" + all_times + '\'' +
                '}';
    }
}
