/*
 * Pairs a name with a stream address. Both are plain Strings that are not checked, and either may
 * be null.
 */
package com.example.administrator.new_svip.entity;

public class ZhiBo_Data {

    public ZhiBo_Data() {

    }

    /**
     * Assigns both fields directly with no checks.
     */
    public ZhiBo_Data(String zhibo_name, String zhibo_url) {

        this.zhibo_name = zhibo_name;
        this.zhibo_url = zhibo_url;
    }

    private String zhibo_name;
    private String zhibo_url;

    public String getZhibo_name() {
        return zhibo_name;
    }

    public void setZhibo_name(String zhibo_name) {
        this.zhibo_name = zhibo_name;
    }

    public String getZhibo_url() {
        return zhibo_url;
    }

    public void setZhibo_url(String zhibo_url) {
        this.zhibo_url = zhibo_url;
    }
}
