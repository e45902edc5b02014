/*
 * Binds each play record to a row that combines who watched with what was watched: the user's
 * avatar, nickname and the record's creation time, plus the film's poster, rating, actors, year
 * and view count. Each row reads through two nested objects, the record's user and its film, and
 * dereferences both, so every item needs a non-null user and film.
 */
package com.example.administrator.new_svip.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.Play_Record_Film_Data;

import java.util.List;

public class Play_Record_Film_Adapter extends BaseQuickAdapter<Play_Record_Film_Data, BaseViewHolder> {

    public Play_Record_Film_Adapter(int layoutResId, @Nullable List<Play_Record_Film_Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Play_Record_Film_Data item) {
        //图片加载
        RequestOptions options1 = new RequestOptions()
                .dontTransform()//防止图片压缩
                .placeholder(R.drawable.ic_launcher);//本地图片加载
        // The avatar uses the launcher icon as its placeholder, separate from the poster
        // placeholder below.
        Glide.with(mContext).load(item.getMyUser().getAvatar()).apply(options1)
                .transition(DrawableTransitionOptions.withCrossFade())//过渡属性,淡入淡出
                .into((ImageView) helper.getView(R.id.list_play_record_user_image));//设置图片

        // The time shown is the record's createdAt value after a label.
        helper.setText(R.id.list_play_record_user_time, "时间：" + item.getCreatedAt())
                .setText(R.id.list_play_record_user_nickname, item.getMyUser().getNickname())

                .setText(R.id.list_play_record_film_name, item.getFilm_data().getFilm_name());

        RequestOptions options = new RequestOptions()
                .dontTransform()//防止图片压缩
                .placeholder(R.drawable.zhanwei);//图片加载出来前显示的图片
        Glide.with(mContext)
                .load(item.getFilm_data().getFilm_image()).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.list_play_record_film_image));

        // Same rating rule as the film list: the score is halved, so "7" becomes 3.5 stars, and a
        // null or unparsable score keeps 3.
        float star = 3;
        try {
            if (item.getFilm_data().getFilm_star() != null) {
                star = Float.parseFloat(item.getFilm_data().getFilm_star());
                star = star / 2;
            }
        } catch (NumberFormatException e) {
            Log.e("转数字错误原因", e.getMessage() + item.getFilm_data().getFilm_name());
        }
        // The view count is read from the record, not from the film, so each record shows its own
        // count.
        helper.setRating(R.id.list_play_record_film_star, star)
                .setText(R.id.list_play_record_film_actor, (item.getFilm_data().getFilm_actor()))
                .setText(R.id.list_play_record_film_year, "年份：" + item.getFilm_data().getFilm_year())
                .setText(R.id.list_play_record_film_views, "已浏览：" + item.getRecord_views() + "次");
    }

}
