/*
 * Beans that mirror the city-list reply. A data holder carries two lists of cities, each city
 * holding namecn, lat and lng as Strings. UsualCity is only a parse target, while HotCity is also
 * an ORMLite table keyed by namecn. Every class keeps a public no-arg constructor and setters so
 * the parser can fill it.
 */
package com.fenrebex.cracksoundfit.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Reply of App/city. LocationActivity parses only the data object:
 * {usual:[{namecn, lat, lng}], hot:[{namecn, lat, lng}]}.
 */
public class AllCityBean {
    /**
     * Null when the reply has no data object, so callers must check it before calling getUsual or
     * getHot.
     */
    private DataBean data;

    public AllCityBean() {
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a parser can create it without an enclosing AllCityBean instance.
     */
    public static class DataBean {
        /**
         * Every city the picker lists; lat/lng are handed back to MainActivity as Strings.
         */
        private List<UsualCity> usual;
        /**
         * The hot cities row at the top of the picker.
         */
        private List<HotCity> hot;

        public DataBean() {
        }

        public List<UsualCity> getUsual() {
            return usual;
        }

        public void setUsual(List<UsualCity> usual) {
            this.usual = usual;
        }

        public List<HotCity> getHot() {
            return hot;
        }

        public void setHot(List<HotCity> hot) {
            this.hot = hot;
        }

        @Override
        public String toString() {
            // Each list element prints through its own toString, which makes the whole structure
            // readable in a log line.
            return "DataBean{" +
                    "usual=" + usual +
                    ", hot=" + hot +
                    '}';
        }

        /**
         * Has the same fields as HotCity but no table annotations, so it is never stored in the
         * database.
         */
        public static class UsualCity {
            private String namecn;
            private String lat;
            private String lng;

            public UsualCity() {
            }

            public String getNamecn() {
                return namecn;
            }

            public void setNamecn(String namecn) {
                this.namecn = namecn;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            @Override
            public String toString() {
                return "UsualCity{" +
                        "namecn='" + namecn + '\'' +
                        ", lat='" + lat + '\'' +
                        ", lng='" + lng + '\'' +
                        '}';
            }
        }

        /**
         * A hot city. It is also DBUtil's second table (Dao&lt;HotCity, String&gt;): the city name
         * is the String id, so createIfNotExists skips a city that is already saved. ORMLite needs
         * the public no-arg constructor.
         */
        @DatabaseTable(tableName = "hotcity")
        public static class HotCity {
            @DatabaseField(id = true)
            private String namecn;
            /**
             * lat and lng stay text in the table, as in the JSON, so saving and loading do no
             * number conversion.
             */
            @DatabaseField
            private String lat;
            @DatabaseField
            private String lng;

            /**
             * ORMLite builds rows through this constructor when it reads from the table.
             */
            public HotCity() {
            }

            /**
             * Builds a row to save directly from values; parsers and ORMLite use the no-arg
             * constructor instead.
             */
            public HotCity(String namecn, String lat, String lng) {
                this.namecn = namecn;
                this.lat = lat;
                this.lng = lng;
            }

            public String getNamecn() {
                return namecn;
            }

            public void setNamecn(String namecn) {
                this.namecn = namecn;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            @Override
            public String toString() {
                return "HotCity{" +
                        "namecn='" + namecn + '\'' +
                        ", lat='" + lat + '\'' +
                        ", lng='" + lng + '\'' +
                        '}';
            }
        }
    }
}
