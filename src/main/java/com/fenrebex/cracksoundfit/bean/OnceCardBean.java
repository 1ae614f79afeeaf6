/*
 * Holds one visit card offer as three text values plus a client-side select flag, with a no-arg
 * constructor and setters for JSON mapping.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One visit card on sale: num visits for price yuan, valid for days days.
 */
public class OnceCardBean {
    /**
     * num, price and days stay text. For example, a per-visit price from price "99" and num "10"
     * needs both parsed, giving 9.9.
     */
    private String num;
    private String price;
    private String days;
    /**
     * Client-side only: whether this card is the chosen one.
     */
    private boolean select;

    /**
     * select starts false.
     */
    public OnceCardBean() {
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Prints select as well, so logs show the chosen offer.
        return "OnceCardBean{" +
                "num='" + num + '\'' +
                ", price='" + price + '\'' +
                ", days='" + days + '\'' +
                ", select=" + select +
                '}';
    }
}
