/*
 * One city with its name and pinyin; as name is the id column, saving a second city with the same
 * name writes to the same row.
 */
package com.fenrebex.cracksoundfit.location;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市（城市列表的一项，也是 DBUtil 的常用城市表，城市名为主键）
 */
@DatabaseTable(tableName = "city")
public class City {
    @DatabaseField(id = true)
    private String name;
    @DatabaseField
    private String pinyin;

    public City() {
        // ORMLite 需要无参构造
    }

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    /**
     * CityListAdapter takes the first letter of this value for grouping and the side letter bar.
     */
    public String getPinyin() {
        return pinyin;
    }
}
