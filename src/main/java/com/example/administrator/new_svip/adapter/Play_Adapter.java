/*
 * Binds each Play_Data record to a video row showing its name, an image loaded with Glide behind
 * its own placeholder drawable, and a time string.
 */
package com.example.administrator.new_svip.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.Play_Data;

import java.util.List;

public class Play_Adapter extends BaseQuickAdapter<Play_Data, BaseViewHolder> {

    public Play_Adapter(int layoutResId, @Nullable List<Play_Data> data, View newCircleFindHead) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Play_Data item) {
        helper.setText(R.id.play_name, item.getPlay_name());

        //图片加载
        RequestOptions options = new RequestOptions()
                .dontTransform()//防止图片压缩
                .placeholder(R.drawable.play_image);//图片加载出来前显示的图片
        // Same Glide pattern as the film rows but with play_image as the placeholder;
        // dontTransform stops Glide from applying cropping or scaling transformations.
        Glide.with(mContext)
                .load(item.getPlay_image()).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.play_image));

        // The time value is shown as given, so its format comes from the data source.
        helper.setText(R.id.play_time,(item.getPlay_time()));
    }
}
