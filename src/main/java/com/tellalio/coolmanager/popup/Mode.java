/*
 * Holds a text and an image resource id for one row of a mode list.
 */
package com.tellalio.coolmanager.popup;

public class Mode {

    private String description;
    private int idImg;

    /**
     * Keeps only the description; distance is not stored and idImg keeps its default 0.
     */
    public Mode(String description, Integer distance) {
        this.description = description;
    }

    /**
     * Stores name as the description and does not keep descr; idImg stays 0.
     */
    public Mode(String name, String descr) {

        this.description = name;

    }

    public Mode(String name, int idImg) {

        this.description = name;
        this.idImg = idImg;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public int getIdImg() {
        return idImg;
    }

    public void setIdImg(int idImg) {
        this.idImg = idImg;
    }
}
