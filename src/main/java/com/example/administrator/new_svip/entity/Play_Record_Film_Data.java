/*
 * Records one film view for a user as a Bmob cloud object. It joins a MyUser reference, the
 * Film_Data that was played and an integer view count.
 */
package com.example.administrator.new_svip.entity;

import cn.bmob.v3.BmobObject;

public class Play_Record_Film_Data extends BmobObject {

    private MyUser myUser;
    private Film_Data film_data;
    /**
     * An int, so it defaults to 0 and cannot be null, unlike the two reference fields.
     */
    private int record_views;


    /**
     * Leaves both references null and record_views at 0 until the setters fill them.
     */
    public Play_Record_Film_Data() {

    }

    public Play_Record_Film_Data(MyUser myUser,Film_Data film_data,int record_views){

        this.myUser = myUser;
        this.film_data   = film_data;
        this.record_views= record_views;
    }

    public MyUser getMyUser() {
        return myUser;
    }

    public void setMyUser(MyUser myUser) {
        this.myUser = myUser;
    }

    public Film_Data getFilm_data() {
        return film_data;
    }

    public void setFilm_data(Film_Data film_data) {
        this.film_data = film_data;
    }

    public int getRecord_views() {
        return record_views;
    }

    public void setRecord_views(int record_views) {
        this.record_views = record_views;
    }
}
