/*
 * Shows each Number_Data value as text in a one-field row.
 */
package com.example.administrator.new_svip.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.Number_Data;

import java.util.List;

public class Number_Adapter extends BaseQuickAdapter<Number_Data,BaseViewHolder> {

    public Number_Adapter(int layoutResId, @Nullable List<Number_Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Number_Data item) {
        // Concatenating with an empty string hands setText a String, whatever type getNumber
        // returns.
        helper.setText(R.id.list_item_test_tv,item.getNumber()+"");
    }
}
