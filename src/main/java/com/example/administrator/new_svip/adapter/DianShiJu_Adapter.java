/*
 * Binds each DianShiJu_Data record to a list row showing its name, an image loaded asynchronously
 * with Glide, an actor line and a status line. The quick-adapter base calls convert once for each
 * row it binds, passing that row's view holder.
 */
package com.example.administrator.new_svip.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.DianShiJu_Data;

import java.util.List;

public class DianShiJu_Adapter extends BaseQuickAdapter<DianShiJu_Data, BaseViewHolder> {

    public DianShiJu_Adapter(int layoutResId, @Nullable List<DianShiJu_Data> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DianShiJu_Data item) {
        helper.setText(R.id.dianshiju_name, item.getDianshiju_name());

        //图片加载
        RequestOptions options = new RequestOptions()
                .dontTransform()//防止图片压缩
                .placeholder(R.drawable.zhanwei);//图片加载出来前显示的图片
        // Glide loads the image into the row's ImageView, showing the placeholder until the image
        // arrives and then cross-fading it in; each bind sends a new request for that view.
        Glide.with(mContext)
                .load(item.getDianshiju_image()).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.dianshiju_image));

        // An empty actor string is replaced by fixed text, so the field is never blank; the prefix
        // added in front of it is that same empty string.
        if (item.getDianshiju_actor().equals("")) {
            helper.setText(R.id.dianshiju_actor, item.getDianshiju_actor() + "人物：（内详）");
        } else {
            helper.setText(R.id.dianshiju_actor, item.getDianshiju_actor());
        }

        helper.setText(R.id.dianshiju_state, "状态：" + item.getDianshiju_state());

    }
}
