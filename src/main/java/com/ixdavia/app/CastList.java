/*
 * Holds one cast entry's photo address and name. The Gson annotations map the JSON keys cast_photo
 * and cast_name onto these fields, and Serializable lets an instance be stored in a Bundle or
 * Intent extra.
 */
package com.ixdavia.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CastList implements Serializable {

    @SerializedName("cast_photo")
    @Expose
    private String cast_photo;
    @SerializedName("cast_name")
    @Expose
    private String cast_name;

    public CastList(String cast_photo, String cast_name){
        this.cast_photo=cast_photo;
        this.cast_name=cast_name;

    }

    public String getCast_photo() {
        return cast_photo;
    }

    public void setCast_photo(String cast_photo) {
        this.cast_photo = cast_photo;
    }

    public String getCast_name() {
        return cast_name;
    }

    public void setCast_name(String cast_name) {
        this.cast_name = cast_name;
    }
}
