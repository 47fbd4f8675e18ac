package com.ixdavia.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds one category's image URL, name and feed URL. It is Serializable so it can travel in an
 * Intent to CategoryActivity.
 */
public class CategoriesList implements Serializable {

    @SerializedName("category_image")
    @Expose
    private String category_image;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    @SerializedName("category_url")
    @Expose
    private String category_url;

    public CategoriesList(String category_image, String category_name, String category_url){
        this.category_image=category_image;
        this.category_name=category_name;
        this.category_url=category_url;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_url() {
        return category_url;
    }
}
