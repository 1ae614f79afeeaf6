/*
 * Holds one coupon record as twelve mutable fields, ten of them text and two ints, and adds the
 * Android Parcelable plumbing to flatten and rebuild it. A reflective JSON mapper can fill it
 * through the public no-arg constructor and the setters. writeToParcel and the protected Parcel
 * constructor are a matched pair, reached through CREATOR when the platform unparcels.
 * Implementing Serializable as well lets the same object, or an ArrayList of them, travel through
 * Java serialization instead of a parcel.
 */
package com.fenrebex.cracksoundfit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One coupon of the "coupons" array in the go_pay and scan (code 7) replies, parsed with fastjson.
 * The lists are handed to PayPayActivity both ways: MyCaptureActivity uses putParcelableArrayList,
 * SportFinishActivity and CompleteingDetailActivity put the ArrayList as a Serializable. So this
 * class is both. It carries the same fields as Pay.DataBean.CouponsBean so that PayPayActivity can
 * convert one into the other by field name for ChooseCouponActivity.
 */
public class CouponsBean implements Parcelable, Serializable {
    /**
     * Fixed at 1L so serialized streams stay readable when fields are added. Changing it makes
     * older streams fail with InvalidClassException, while a stream that lacks a newer field
     * simply leaves that field at its default.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * "1" is an experience coupon, anything else a discount coupon.
     */
    private String type;
    private String coupon_name;
    /**
     * Minutes of an experience coupon.
     */
    private String experience;
    /**
     * Discount in text form, e.g. "9.2".
     */
    private String discount;
    private String desc;
    private String inv_number_yes;
    private String inv_number;
    private String coupon_type;
    /**
     * An int, so a reply that omits it leaves 0. It is parcelled with writeInt, which fixes its
     * slot between coupon_type and end_time.
     */
    private int user_info_state;
    private String end_time;
    /**
     * 0 when the coupon cannot be used for this order.
     */
    private int auto_info_code;

    /**
     * Leaves every String null and both ints 0; for auto_info_code, 0 is the same value an
     * unusable coupon carries.
     */
    public CouponsBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInv_number_yes() {
        return inv_number_yes;
    }

    public void setInv_number_yes(String inv_number_yes) {
        this.inv_number_yes = inv_number_yes;
    }

    public String getInv_number() {
        return inv_number;
    }

    public void setInv_number(String inv_number) {
        this.inv_number = inv_number;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getUser_info_state() {
        return user_info_state;
    }

    public void setUser_info_state(int user_info_state) {
        this.user_info_state = user_info_state;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getAuto_info_code() {
        return auto_info_code;
    }

    public void setAuto_info_code(int auto_info_code) {
        this.auto_info_code = auto_info_code;
    }

    @Override
    public String toString() {
        // Each String is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the literal text null.
        return "CouponsBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", coupon_name='" + coupon_name + '\'' +
                ", experience='" + experience + '\'' +
                ", discount='" + discount + '\'' +
                ", desc='" + desc + '\'' +
                ", inv_number_yes='" + inv_number_yes + '\'' +
                ", inv_number='" + inv_number + '\'' +
                ", coupon_type='" + coupon_type + '\'' +
                ", user_info_state=" + user_info_state +
                ", end_time='" + end_time + '\'' +
                ", auto_info_code=" + auto_info_code +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the CONTENTS_FILE_DESCRIPTOR bit stays clear.
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve slots in this order: nine strings, an int, a string and an int; flags is
        // ignored. writeString accepts null and readString returns it, so null fields survive the
        // round trip.
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.coupon_name);
        dest.writeString(this.experience);
        dest.writeString(this.discount);
        dest.writeString(this.desc);
        dest.writeString(this.inv_number_yes);
        dest.writeString(this.inv_number);
        dest.writeString(this.coupon_type);
        dest.writeInt(this.user_info_state);
        dest.writeString(this.end_time);
        dest.writeInt(this.auto_info_code);
    }

    /**
     * Reads the twelve slots in exactly the write order. Swapping, say, end_time and
     * auto_info_code on one side only would make readInt consume string data and misalign every
     * later field.
     */
    protected CouponsBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.coupon_name = in.readString();
        this.experience = in.readString();
        this.discount = in.readString();
        this.desc = in.readString();
        this.inv_number_yes = in.readString();
        this.inv_number = in.readString();
        this.coupon_type = in.readString();
        this.user_info_state = in.readInt();
        this.end_time = in.readString();
        this.auto_info_code = in.readInt();
    }

    /**
     * The platform finds this by reflection under the exact name CREATOR, so it must stay public
     * static final; it calls the Parcel constructor once for each element.
     */
    public static final Parcelable.Creator<CouponsBean> CREATOR = new Parcelable.Creator<CouponsBean>() {
        @Override
        public CouponsBean createFromParcel(Parcel source) {
            return new CouponsBean(source);
        }

        @Override
        public CouponsBean[] newArray(int size) {
            return new CouponsBean[size];
        }
    };
}
