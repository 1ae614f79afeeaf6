/*
 * Wraps a list of coupons in one data object and defines the nested Parcelable coupon type used
 * for those lists. A JSON mapper fills the tree through public no-arg constructors and setters.
 * writeToParcel and the protected Parcel constructor then carry a coupon across screens, paired
 * through CREATOR. The nested coupon has the top-level CouponsBean's fields except experience, and
 * parcels them in a different order. The two types must therefore be converted field by field,
 * never by reusing one's parcel for the other.
 */
package com.fenrebex.cracksoundfit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The coupons side of a payment reply: {data:{coupons:[...]}}. The coupon lists of Mine/myCoupons
 * and Mine/outDateCoupons are parsed straight into DataBean.CouponsBean with fastjson.
 */
public class Pay {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public Pay() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a mapper can create it, and its coupons list, without an outer Pay.
     */
    public static class DataBean {
        /**
         * Null when coupons is missing; an empty JSON array gives an empty list instead.
         */
        private List<CouponsBean> coupons;

        public DataBean() {
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouponsBean> coupons) {
            this.coupons = coupons;
        }

        /**
         * One coupon. Parcelable because ChooseCouponActivity receives the list through
         * getParcelableArrayListExtra("coupons") and returns the pick as the Parcelable extra
         * "result". It must not also be Serializable: Intent.putExtra(String, cb) would then be
         * ambiguous.
         */
        public static class CouponsBean implements Parcelable {
            /**
             * Sent as coupons_id when the order is confirmed.
             */
            private String id;
            /**
             * "1" is an experience coupon, anything else a discount coupon.
             */
            private String type;
            private String coupon_name;
            /**
             * Discount in text form, e.g. "9.2"; its first character is drawn larger.
             */
            private String discount;
            /**
             * inv_number_yes and inv_number are copied as text, with no numeric check.
             */
            private String inv_number_yes;
            private String inv_number;
            /**
             * "2" shows the use condition.
             */
            private String coupon_type;
            /**
             * 1 hides the corner label.
             */
            private int user_info_state;
            /**
             * "yyyy-MM-dd..." with at least 10 characters; the first 10 are shown.
             */
            private String end_time;
            /**
             * desc comes after end_time here, unlike in the top-level CouponsBean, and the parcel
             * order follows this position.
             */
            private String desc;
            /**
             * 0 when the coupon cannot be used for this order.
             */
            private int auto_info_code;

            /**
             * Leaves the strings null and both ints 0, so an unfilled coupon has auto_info_code 0
             * and user_info_state 0.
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

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public int getAuto_info_code() {
                return auto_info_code;
            }

            public void setAuto_info_code(int auto_info_code) {
                this.auto_info_code = auto_info_code;
            }

            @Override
            public String toString() {
                // Uses the same quoting as the top-level CouponsBean, but has no experience entry
                // and puts desc after end_time, so log lines from the two differ.
                return "CouponsBean{" +
                        "id='" + id + '\'' +
                        ", type='" + type + '\'' +
                        ", coupon_name='" + coupon_name + '\'' +
                        ", discount='" + discount + '\'' +
                        ", inv_number_yes='" + inv_number_yes + '\'' +
                        ", inv_number='" + inv_number + '\'' +
                        ", coupon_type='" + coupon_type + '\'' +
                        ", user_info_state=" + user_info_state +
                        ", end_time='" + end_time + '\'' +
                        ", desc='" + desc + '\'' +
                        ", auto_info_code=" + auto_info_code +
                        '}';
            }

            @Override
            public int describeContents() {
                // No file descriptors are written.
                return 0;
            }

            /**
             * The write order here must match the read order in the Parcel constructor.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes eleven slots: seven strings, an int, two strings, then an int. flags is
                // ignored, and null strings survive because readString returns them.
                dest.writeString(this.id);
                dest.writeString(this.type);
                dest.writeString(this.coupon_name);
                dest.writeString(this.discount);
                dest.writeString(this.inv_number_yes);
                dest.writeString(this.inv_number);
                dest.writeString(this.coupon_type);
                // user_info_state is the eighth slot here but the tenth in the top-level
                // CouponsBean, because experience is absent and desc has moved. Reading one type's
                // parcel with the other's constructor would, for example, put the experience
                // minutes into discount and misalign both ints.
                dest.writeInt(this.user_info_state);
                dest.writeString(this.end_time);
                dest.writeString(this.desc);
                dest.writeInt(this.auto_info_code);
            }

            /**
             * Mirrors writeToParcel slot by slot; any added field must be written and read at the
             * same position on both sides.
             */
            protected CouponsBean(Parcel in) {
                this.id = in.readString();
                this.type = in.readString();
                this.coupon_name = in.readString();
                this.discount = in.readString();
                this.inv_number_yes = in.readString();
                this.inv_number = in.readString();
                this.coupon_type = in.readString();
                this.user_info_state = in.readInt();
                this.end_time = in.readString();
                this.desc = in.readString();
                this.auto_info_code = in.readInt();
            }

            /**
             * Looked up by reflection under the exact name CREATOR; without it the platform cannot
             * rebuild these objects from a parcel.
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
    }
}
