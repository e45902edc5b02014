package com.example.administrator.new_svip.entity;

import cn.bmob.v3.BmobUser;

/**
 * The app's Bmob user: the phone number is the username, plus avatar URL, nickname and sex (true
 * is 男).
 */
public class MyUser extends BmobUser {
    private String avatar;
    private String nickname;
    private Boolean sex;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Boolean getSex() {
        return sex;
    }

    public void setSex(Boolean sex) {
        this.sex = sex;
    }
}
