/*
 * A single-field holder for a zone name, with a no-arg constructor and setter for JSON mapping and
 * a toString for logging.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One zone of GymList/getZoneList; the name is sent back as the "zone" filter.
 */
public class GymListAreaBean {
    private String name;

    public GymListAreaBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GymListAreaBean{" +
                "name='" + name + '\'' +
                '}';
    }
}
