/*
 * Holds one TV-series row scraped from a listing page: name, image address, actor text, state text
 * and detail page address. The list fragment fills it and reads it back to build the extras for
 * the detail screen.
 */
package com.example.administrator.new_svip.entity;

public class DianShiJu_Data {

    private String dianshiju_name;
    private String dianshiju_image;

    public DianShiJu_Data() {

    }

    /**
     * Assigns the fields directly, so any logic added to the setters does not apply to objects
     * built here. Every value is passed through unchanged, and nulls are allowed.
     */
    public DianShiJu_Data(String dianshiju_name,String dianshiju_image,String dianshiju_actor,String dianshiju_state,String dianshiju_url){

        this.dianshiju_name  = dianshiju_name;
        this.dianshiju_image = dianshiju_image;
        this.dianshiju_actor = dianshiju_actor;
        this.dianshiju_state = dianshiju_state;
        this.dianshiju_url   = dianshiju_url;
    }


    public String getDianshiju_name() {
        return dianshiju_name;
    }

    public void setDianshiju_name(String dianshiju_name) {
        this.dianshiju_name = dianshiju_name;
    }

    public String getDianshiju_image() {
        return dianshiju_image;
    }

    public void setDianshiju_image(String dianshiju_image) {
        this.dianshiju_image = dianshiju_image;
    }

    public String getDianshiju_actor() {
        return dianshiju_actor;
    }

    public void setDianshiju_actor(String dianshiju_actor) {
        this.dianshiju_actor = dianshiju_actor;
    }

    public String getDianshiju_state() {
        return dianshiju_state;
    }

    public void setDianshiju_state(String dianshiju_state) {
        this.dianshiju_state = dianshiju_state;
    }

    public String getDianshiju_url() {
        return dianshiju_url;
    }

    public void setDianshiju_url(String dianshiju_url) {
        this.dianshiju_url = dianshiju_url;
    }

    /**
     * These fields sit after the accessors but behave like the two above. Each is null until the
     * five-argument constructor or its setter runs.
     */
    private String dianshiju_actor;
    private String dianshiju_state;
    private String dianshiju_url;
}
