package com.sylavio.mylittlecharacter.adapter;

/**
 * One gallery photo: its file path and whether it is the selected one.
 */
public class PhotoV {
    private String imgPath;
    private boolean selected;

    public PhotoV(String imgPath, boolean selected) {
        this.imgPath = imgPath;
        this.selected = selected;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
