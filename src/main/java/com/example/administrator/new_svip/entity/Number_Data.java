/*
 * Pairs a number label, kept as a String, with the play address it leads to. An empty instance can
 * be built and filled later through the setters.
 */
package com.example.administrator.new_svip.entity;

public class Number_Data {
    /**
     * Stored as text, so values that are not numeric pass through unchanged.
     */
    private String number;
    private String dianshiju_play_url;

    public Number_Data() {

    }

    public Number_Data(String number,String dianshiju_play_url) {
        this.number = number;
        this.dianshiju_play_url = dianshiju_play_url;
    }

    public String getDianshiju_play_url() {
        return dianshiju_play_url;
    }

    public void setDianshiju_play_url(String dianshiju_play_url) {
        this.dianshiju_play_url = dianshiju_play_url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
