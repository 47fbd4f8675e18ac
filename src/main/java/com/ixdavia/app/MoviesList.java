/*
 * A Serializable value object for one movie card. MoviesFragment builds it from a feed post,
 * MoviesOnlyAdapter displays it, and it is passed whole in an Intent extra to MovieDetailActivity.
 * Each field is a plain string that may be null, with a Gson name equal to its own name and an
 * @Expose mark.
 */
package com.ixdavia.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoviesList implements Serializable {
    /**
     * The post's image value, loaded by Glide into the card's poster.
     */
    @SerializedName("movie_poster")
    @Expose
    private String movie_poster;

    @SerializedName("movie_name")
    @Expose
    private String movie_name;

    /**
     * The whole category text that carried the rating marker, or the default text, shown as given.
     */
    @SerializedName("movie_rating")
    @Expose
    private String movie_rating;

    @SerializedName("movie_quality")
    @Expose
    private String movie_quality;

    /**
     * A color string for Color.parseColor. When it is null or unparsable, the quality label gets
     * no background.
     */
    @SerializedName("movie_quality_color")
    @Expose
    private String movie_quality_color;

    /**
     * As filled by MoviesFragment: MOVIES, the first category containing SERIES, or null.
     */
    @SerializedName("movie_category_check")
    @Expose
    private String movie_category_check;

    /**
     * The post's "links" array in JSON text form, or null when the post has no links.
     */
    @SerializedName("movie_all_link")
    @Expose
    private String movie_all_link;

    @SerializedName("movie_content")
    @Expose
    private String movie_content;

    /**
     * Arguments are stored in this order exactly as given, nulls included; the calls in
     * MoviesFragment rely on this order.
     */
    public MoviesList(String movie_poster, String movie_name, String movie_rating, String movie_quality,
                      String movie_quality_color, String movie_category_check, String movie_all_link, String movie_content) {
        this.movie_poster = movie_poster;
        this.movie_name = movie_name;
        this.movie_rating = movie_rating;
        this.movie_quality = movie_quality;
        this.movie_quality_color = movie_quality_color;
        this.movie_category_check = movie_category_check;
        this.movie_all_link = movie_all_link;
        this.movie_content = movie_content;
    }

    public String getMovie_poster() {
        return movie_poster;
    }

    public void setMovie_poster(String movie_poster) {
        this.movie_poster = movie_poster;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getMovie_rating() {
        return movie_rating;
    }

    public void setMovie_rating(String movie_rating) {
        this.movie_rating = movie_rating;
    }

    public String getMovie_quality() {
        return movie_quality;
    }

    public void setMovie_quality(String movie_quality) {
        this.movie_quality = movie_quality;
    }

    public String getMovie_quality_color() {
        return movie_quality_color;
    }

    public void setMovie_quality_color(String movie_quality_color) {
        this.movie_quality_color = movie_quality_color;
    }

    public String getMovie_category_check() {
        return movie_category_check;
    }

    public void setMovie_category_check(String movie_category_check) {
        this.movie_category_check = movie_category_check;
    }

    public String getMovie_all_link() {
        return movie_all_link;
    }

    public void setMovie_all_link(String movie_all_link) {
        this.movie_all_link = movie_all_link;
    }

    public String getMovie_content() {
        return movie_content;
    }

    public void setMovie_content(String movie_content) {
        this.movie_content = movie_content;
    }
}
