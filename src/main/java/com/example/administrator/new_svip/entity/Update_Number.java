/*
 * Bmob cloud object carrying a single integer version number, which is 0 until it is set.
 */
package com.example.administrator.new_svip.entity;

import cn.bmob.v3.BmobObject;

public class Update_Number extends BmobObject {

    private int version_number;

    public int getVersion_number() {
        return version_number;
    }

    public void setVersion_number(int version_number) {
        this.version_number = version_number;
    }
}
