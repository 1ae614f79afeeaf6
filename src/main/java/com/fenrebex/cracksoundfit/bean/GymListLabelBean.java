/*
 * Holds one gym type as an id and a display name, both text, filled by a JSON mapper through the
 * no-arg constructor and setters.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * One gym type of GymList/getLabels; the label_id is sent back as the "label" filter.
 */
public class GymListLabelBean {
    /**
     * label_id and label_name are separate fields, so the shown name can change without changing
     * the id.
     */
    private String label_id;
    private String label_name;

    public GymListLabelBean() {
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    @Override
    public String toString() {
        return "GymListLabelBean{" +
                "label_id='" + label_id + '\'' +
                ", label_name='" + label_name + '\'' +
                '}';
    }
}
