/*
 * Shows one film passed in by a list or search screen and starts playback of it. onCreate reads
 * the extras film_name, film_url, film_image, film_star, film_actor and film_year. It loads the
 * poster with Glide and fills the name, rating, actor and year views. film_name and film_url stay
 * in fields because onClick runs later and hands them, with the fixed vip prefix, to
 * Film_Play_Activity.
 */
package com.example.administrator.new_svip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.administrator.new_svip.R;

/**
 * 功能：电影详情，显示列表传来的影片，点击播放进入播放页面
 */
public class Film_Details_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept from the extras so the play intent built in onClick can use them.
     */
    private String film_name;
    private String film_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_details_layout);
        Bundle bundle = getIntent().getExtras();
        film_name = bundle.getString("film_name");
        film_url = bundle.getString("film_url");
        setTitle(film_name);

        ImageView film_details_image = findViewById(R.id.film_details_image);
        // dontTransform stops Glide from cropping or scaling the image to the view, and the
        // placeholder shows until the poster has loaded.
        RequestOptions options = new RequestOptions().dontTransform().placeholder(R.drawable.zhanwei);
        Glide.with(this).load(bundle.getString("film_image")).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(film_details_image);

        // Same scoring as the film list: default 3, a parsed score is halved.
        float star = 3;
        try {
            if (bundle.getString("film_star") != null) {
                // For example, "9.6" parses to 9.6 and halves to 4.8 stars. A missing score, or
                // non-numeric text that throws here, leaves star at 3 because the assignment never
                // runs.
                star = Float.parseFloat(bundle.getString("film_star"));
                star = star / 2;
            }
        } catch (NumberFormatException e) {
            Log.e("转数字错误原因", e.getMessage() + film_name);
        }
        ((TextView) findViewById(R.id.film_details_name)).setText(film_name);
        ((RatingBar) findViewById(R.id.film_details_star)).setRating(star);
        ((TextView) findViewById(R.id.film_details_actor)).setText(bundle.getString("film_actor"));
        ((TextView) findViewById(R.id.film_details_year)).setText("年份：" + bundle.getString("film_year"));

        Button film_details_play = findViewById(R.id.film_details_play);
        film_details_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.film_details_play:
                Intent intent = new Intent(this, Film_Play_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("film_name", film_name);
                bundle.putString("film_play_url", film_url);
                // Film_Play_Activity loads this prefix followed directly by film_play_url, so the
                // detail URL is appended as is, without encoding.
                bundle.putString("vip", "http://yun.odflv.com/?url=");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
