/*
 * Holds a name, image address, time and play address for one playable item, all as plain Strings.
 * It can be built in one call or filled through the setters after the empty constructor.
 */
package com.example.administrator.new_svip.entity;

public class Play_Data {

    public Play_Data(){

    }

    /**
     * Assigns fields directly with no checks, so any of the four values may be null.
     */
    public Play_Data(String play_name,String play_image,String play_time,String play_play_url){

        this.play_name = play_name;
        this.play_image = play_image;
        this.play_time = play_time;
        this.play_play_url = play_play_url;
    }


    private String play_name;
    private String play_image;
    /**
     * Kept as a String, so no time format is parsed or enforced.
     */
    private String play_time;
    private String play_play_url;

    public String getPlay_name() {
        return play_name;
    }

    public void setPlay_name(String play_name) {
        this.play_name = play_name;
    }

    public String getPlay_image() {
        return play_image;
    }

    public void setPlay_image(String play_image) {
        this.play_image = play_image;
    }

    public String getPlay_play_url() {
        return play_play_url;
    }

    public void setPlay_play_url(String play_play_url) {
        this.play_play_url = play_play_url;
    }

    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }
}
