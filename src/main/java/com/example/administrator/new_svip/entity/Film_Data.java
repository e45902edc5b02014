/*
 * Holds one film row scraped from a listing page: name, image address, star text, actor text, year
 * text and detail page address. The list fragment fills it and reads it back, field by field, to
 * build the detail screen's extras.
 */
package com.example.administrator.new_svip.entity;

public class Film_Data {
    /**
     * Every field is a raw String, copied from the page text or attributes. Nothing is parsed, so
     * the star and year values are never checked as numbers.
     */
    private String film_name;
    private String film_image;
    private String film_star;
    private String film_actor;
    private String film_year;
    private String film_url;

    public Film_Data() {

    }

    /**
     * Goes through the setters instead of assigning fields directly, so any rule later added to a
     * setter also holds for objects built here.
     */
    public Film_Data(String film_name, String film_image, String film_star, String film_actor, String film_year, String film_url) {
        setFilm_name(film_name);
        setFilm_image(film_image);
        setFilm_star(film_star);
        setFilm_actor(film_actor);
        setFilm_year(film_year);
        setFilm_url(film_url);
    }

    public String getFilm_name() {
        return film_name;
    }

    public void setFilm_name(String film_name) {
        this.film_name = film_name;
    }

    public String getFilm_image() {
        return film_image;
    }

    public void setFilm_image(String film_image) {
        this.film_image = film_image;
    }

    public String getFilm_star() {
        return film_star;
    }

    public void setFilm_star(String film_star) {
        this.film_star = film_star;
    }

    public String getFilm_actor() {
        return film_actor;
    }

    public void setFilm_actor(String film_actor) {
        this.film_actor = film_actor;
    }

    public String getFilm_year() {
        return film_year;
    }

    public void setFilm_year(String film_year) {
        this.film_year = film_year;
    }

    public String getFilm_url() {
        return film_url;
    }

    public void setFilm_url(String film_url) {
        this.film_url = film_url;
    }
}
