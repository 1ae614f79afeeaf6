/*
 * Holds a wallet summary: balance, total amount and red envelope total as text, plus a list of
 * top-up options. A JSON mapper fills both levels through no-arg constructors and setters. Each
 * RechargeType also carries a select flag kept on the same object, so a chooser can mark one
 * option without copying the list.
 */
package com.fenrebex.cracksoundfit.bean;

import java.util.List;

/**
 * The data object of Mine/myWallet, parsed with fastjson.
 */
public class MyWalletBean {
    /**
     * A String: it goes to TextView.setText, where a number would be taken as a resource id.
     */
    private String balance;
    /**
     * total_amount and red_envelopes are text; any arithmetic on them needs parsing first.
     */
    private String total_amount;
    private String red_envelopes;
    /**
     * The JSON key is rechargeType in camel case, unlike the snake_case keys beside it. A mapper
     * that matches names exactly needs that spelling.
     */
    private List<RechargeType> rechargeType;

    /**
     * Leaves rechargeType null, not empty.
     */
    public MyWalletBean() {
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getRed_envelopes() {
        return red_envelopes;
    }

    public void setRed_envelopes(String red_envelopes) {
        this.red_envelopes = red_envelopes;
    }

    public List<RechargeType> getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(List<RechargeType> rechargeType) {
        this.rechargeType = rechargeType;
    }

    @Override
    public String toString() {
        return "MyWalletBean{" +
                "balance='" + balance + '\'' +
                ", total_amount='" + total_amount + '\'' +
                ", red_envelopes='" + red_envelopes + '\'' +
                ", rechargeType=" + rechargeType +
                '}';
    }

    /**
     * One top-up amount and the red envelope that comes with it ("0" for none).
     */
    public static class RechargeType {
        /**
         * amount is text, so any total must parse it first.
         */
        private String amount;
        private String red_envelopes;
        /**
         * Client-side only: whether this amount is the chosen one.
         */
        private boolean select;

        /**
         * select starts false, so no option is chosen until one is set.
         */
        public RechargeType() {
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getRed_envelopes() {
            return red_envelopes;
        }

        public void setRed_envelopes(String red_envelopes) {
            this.red_envelopes = red_envelopes;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public String toString() {
            // Includes select, so a log line shows which option is marked.
            return "RechargeType{" +
                    "amount='" + amount + '\'' +
                    ", red_envelopes='" + red_envelopes + '\'' +
                    ", select=" + select +
                    '}';
        }
    }
}
