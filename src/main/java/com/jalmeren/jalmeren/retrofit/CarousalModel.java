/*
 * Plain holder for a title, subtitle, integer action code and Drawable, with no serialization
 * annotations; fields are package-private, so same-package code can skip the setters.
 */
package com.jalmeren.jalmeren.retrofit;

import android.graphics.drawable.Drawable;

public class CarousalModel {

    String SubTitle;
    String Title;
    int action;
    /**
     * Holds the Drawable object itself, not a resource id.
     */
    Drawable imgId;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }


    public Drawable getImgId() {
        return imgId;
    }

    public void setImgId(Drawable imgId) {
        this.imgId = imgId;
    }
}
