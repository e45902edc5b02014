/*
 * Binds each ZhiBo_Data record to a row that shows only its name.
 */
package com.example.administrator.new_svip.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.ZhiBo_Data;

import java.util.List;

public class ZhiBo_Adapter extends BaseQuickAdapter<ZhiBo_Data, BaseViewHolder> {

    public ZhiBo_Adapter(int layoutResId, @Nullable List<ZhiBo_Data> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, ZhiBo_Data item) {
        // Concatenating with an empty string passes a String to setText; a null name is shown as
        // the text "null" instead of throwing.
        helper.setText(R.id.zhibo_name, "" + item.getZhibo_name());

    }
}
