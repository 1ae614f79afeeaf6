/*
 * Carries one card record and its tags across an Intent as nested Parcelables. Each level writes
 * only its own fields: the outer object hands DataBean to writeParcelable, DataBean writes five
 * Strings and then its tag list, and each tag writes its single name. Reading goes through the
 * matching CREATOR at each level, so fields return in exactly the order they were written.
 */
package com.fenrebex.cracksoundfit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The reply of a scanned gym code with code 5, parsed whole with Gson by MyCaptureActivity and
 * handed to ScanDetailActivity as the Parcelable extra "result".
 */
public class QRScanResult implements Parcelable {
    /**
     * Null when there is no data object; writeParcelable then writes a null marker, and the read
     * side gives null back.
     */
    private DataBean data;

    public QRScanResult() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QRScanResult{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores DataBean's class name before its fields, which is why the reading
        // constructor must pass a class loader that can find that class.
        dest.writeParcelable(this.data, flags);
    }

    protected QRScanResult(Parcel in) {
        // DataBean's own class loader is passed because the framework loader cannot find app
        // classes when it rebuilds this object from the class name.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this static field; getParcelableExtra on the receiving side looks it up
     * and calls createFromParcel.
     */
    public static final Parcelable.Creator<QRScanResult> CREATOR = new Parcelable.Creator<QRScanResult>() {
        @Override
        public QRScanResult createFromParcel(Parcel source) {
            return new QRScanResult(source);
        }

        @Override
        public QRScanResult[] newArray(int size) {
            // Used when an array of these is unparceled; every slot starts as null.
            return new QRScanResult[size];
        }
    };

    /**
     * One scanned card; every value, including ids and the price, stays text, so nothing is parsed
     * or checked on the way through.
     */
    public static class DataBean implements Parcelable {
        /**
         * The card id PayPayActivity starts the visit with, read back as a String extra.
         */
        private String id;
        private String title;
        private String img;
        private String price_money;
        /**
         * The card whose stores CanUseShopActivity lists, read back as a String extra.
         */
        private String card_info_id;
        /**
         * After unparceling this is a new ArrayList built with CardLabelQuanBean.CREATOR, not the
         * list object that was written.
         */
        private List<CardLabelQuanBean> card_label_quan;

        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice_money() {
            return price_money;
        }

        public void setPrice_money(String price_money) {
            this.price_money = price_money;
        }

        public String getCard_info_id() {
            return card_info_id;
        }

        public void setCard_info_id(String card_info_id) {
            this.card_info_id = card_info_id;
        }

        public List<CardLabelQuanBean> getCard_label_quan() {
            return card_label_quan;
        }

        public void setCard_label_quan(List<CardLabelQuanBean> card_label_quan) {
            this.card_label_quan = card_label_quan;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", img='" + img + '\'' +
                    ", price_money='" + price_money + '\'' +
                    ", card_info_id='" + card_info_id + '\'' +
                    ", card_label_quan=" + card_label_quan +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the read order in the Parcel constructor. A null label
         * list stays null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.img);
            dest.writeString(this.price_money);
            dest.writeString(this.card_info_id);
            // writeTypedList writes the size and then each tag through its own writeToParcel
            // without class names, so the reader must know the element type.
            dest.writeTypedList(this.card_label_quan);
        }

        /**
         * Reads follow the write order: five Strings, then the tag list; swapping two reads would
         * silently put one field's text into another.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.img = in.readString();
            this.price_money = in.readString();
            this.card_info_id = in.readString();
            // Needs the element CREATOR because writeTypedList stored no class name for the tags.
            this.card_label_quan = in.createTypedArrayList(CardLabelQuanBean.CREATOR);
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * One tag of the card, e.g. "游泳".
         */
        public static class CardLabelQuanBean implements Parcelable {
            /**
             * The only field, so the parcel form of a tag is a single String.
             */
            private String card_label_quan_name;

            public CardLabelQuanBean() {
            }

            public String getCard_label_quan_name() {
                return card_label_quan_name;
            }

            public void setCard_label_quan_name(String card_label_quan_name) {
                this.card_label_quan_name = card_label_quan_name;
            }

            @Override
            public String toString() {
                return "CardLabelQuanBean{" +
                        "card_label_quan_name='" + card_label_quan_name + '\'' +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.card_label_quan_name);
            }

            protected CardLabelQuanBean(Parcel in) {
                // Reads the one String written by writeToParcel; a null name comes back as null.
                this.card_label_quan_name = in.readString();
            }

            public static final Parcelable.Creator<CardLabelQuanBean> CREATOR = new Parcelable.Creator<CardLabelQuanBean>() {
                @Override
                public CardLabelQuanBean createFromParcel(Parcel source) {
                    return new CardLabelQuanBean(source);
                }

                @Override
                public CardLabelQuanBean[] newArray(int size) {
                    return new CardLabelQuanBean[size];
                }
            };
        }
    }
}
