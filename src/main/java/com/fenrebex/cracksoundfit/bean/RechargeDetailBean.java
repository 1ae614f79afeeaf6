/*
 * Holds one recharge record (amount, pay type, time and red-envelope value, all as strings) and
 * lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the four fields in one fixed order, and CREATOR calls that constructor to
 * rebuild beans, so those three parts must change together.
 */
package com.fenrebex.cracksoundfit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeDetailBean implements Parcelable {
    private String recharge_amount;
    private String pay_type;
    private String recharge_time;
    private String red_envelopes;

    public String getRed_envelopes() {
        return red_envelopes;
    }

    public void setRed_envelopes(String red_envelopes) {
        this.red_envelopes = red_envelopes;
    }

    public RechargeDetailBean() {
    }

    @Override
    public String toString() {
        // Prints only amount, pay type and time; red_envelopes is left out of the text.
        return "RechargeDetailBean{" +
                "recharge_amount='" + recharge_amount + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", recharge_time='" + recharge_time + '\'' +
                '}';
    }

    public String getRecharge_amount() {
        return recharge_amount;
    }

    public void setRecharge_amount(String recharge_amount) {
        this.recharge_amount = recharge_amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getRecharge_time() {
        return recharge_time;
    }

    public void setRecharge_time(String recharge_time) {
        this.recharge_time = recharge_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; a new field
        // goes at the same position in both, or every later field is read into the wrong member.
        dest.writeString(this.recharge_amount);
        dest.writeString(this.pay_type);
        dest.writeString(this.recharge_time);
        dest.writeString(this.red_envelopes);
    }

    /**
     * Reads the four strings back in the order writeToParcel wrote them; a field written as null
     * comes back as null.
     */
    protected RechargeDetailBean(Parcel in) {
        this.recharge_amount = in.readString();
        this.pay_type = in.readString();
        this.recharge_time = in.readString();
        this.red_envelopes = in.readString();
    }

    /**
     * Android calls this to rebuild a bean, or an array of beans, from a Parcel, for example when
     * one arrives as an Intent extra.
     */
    public static final Parcelable.Creator<RechargeDetailBean> CREATOR = new Parcelable.Creator<RechargeDetailBean>() {
        @Override
        public RechargeDetailBean createFromParcel(Parcel source) {
            return new RechargeDetailBean(source);
        }

        @Override
        public RechargeDetailBean[] newArray(int size) {
            return new RechargeDetailBean[size];
        }
    };
}
