/*
 * One selectable share image: its URL and a checked flag, which starts false and is toggled by
 * CreateShareActivity.
 */
package com.bralavik.bean;

/**
 * 可选的分享图片
 */
public class CreateShareBean {
    private String image;
    private boolean checked;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
