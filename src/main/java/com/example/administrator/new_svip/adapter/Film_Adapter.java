/*
 * Binds each Film_Data record to a film row showing its title, a poster loaded with Glide, a star
 * rating, the actors and the year. The rating comes from the stored star string, with a default
 * used when that string is missing or not numeric.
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
import com.example.administrator.new_svip.entity.Film_Data;

import java.util.List;

public class Film_Adapter extends BaseQuickAdapter<Film_Data, BaseViewHolder> {

    public Film_Adapter(int layoutResId, @Nullable List<Film_Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Film_Data item) {
        helper.setText(R.id.film_name, item.getFilm_name());

        //图片加载
        RequestOptions options = new RequestOptions()
                .dontTransform()//防止图片压缩
                .placeholder(R.drawable.zhanwei);//图片加载出来前显示的图片
        Glide.with(mContext)
                .load(item.getFilm_image()).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.film_image));

        // Default rating, used when the star string is null or cannot be parsed.
        float star = 3;
        try {
            if(item.getFilm_star()!=null){
                // The parsed score is halved before display; for example "8.6" parses to 8.6f and
                // shows as 4.3 stars.
                star = Float.parseFloat(item.getFilm_star());
                star = star/2;
            }
        } catch (NumberFormatException e) {
            Log.e("转数字错误原因", e.getMessage()+item.getFilm_name());
        }
        helper.setRating(R.id.film_star,star)
                .setText(R.id.film_actor,(item.getFilm_actor()))
                .setText(R.id.film_year,"年份："+item.getFilm_year());
    }

}
