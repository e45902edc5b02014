/*
 * Shows a series passed in by a list screen and lets the user pick an episode to play. onCreate
 * fills the poster, name, actor and state from the dianshiju_* extras. initData then starts a
 * thread that fetches the detail page with Jsoup and appends one Number_Data per episode link to
 * number_Data. After the last link is added, the thread sends message 1 to mHandler. Its
 * initViewAgain runs on the main thread and only then builds the five-column grid over
 * number_Data. Clicking an episode starts Film_Play_Activity with that episode's href and the same
 * prefix as the film details screen.
 */
package com.example.administrator.new_svip.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.adapter.Number_Adapter;
import com.example.administrator.new_svip.entity.Number_Data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 功能：电视剧详情，显示列表传来的剧集信息，从详情页读取分集列表，点击一集进入播放页面
 */
public class Film_DianShiJu_Details_Activity extends AppCompatActivity {

    private String dianshiju_name;
    private String dianshiju_url;
    private RecyclerView dianshiju_details_recyclerView;
    private Number_Adapter number_adapter;
    /**
     * Filled by the worker thread in initData and read by the grid only after message 1, so the
     * adapter is created only once every link has been added.
     */
    private List<Number_Data> number_Data = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initViewAgain();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_dianshiju_details_layout);
        Bundle bundle = getIntent().getExtras();
        dianshiju_name = bundle.getString("dianshiju_name");
        dianshiju_url = bundle.getString("dianshiju_url");
        setTitle(dianshiju_name);

        ImageView dianshiju_details_image = findViewById(R.id.dianshiju_details_image);
        RequestOptions options = new RequestOptions().dontTransform().placeholder(R.drawable.zhanwei);
        Glide.with(this).load(bundle.getString("dianshiju_image")).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(dianshiju_details_image);

        // Only an empty actor string gets the placeholder text below; any other value is shown
        // unchanged.
        String dianshiju_actor = bundle.getString("dianshiju_actor");
        ((TextView) findViewById(R.id.dianshiju_details_name)).setText(dianshiju_name);
        ((TextView) findViewById(R.id.dianshiju_details_actor)).setText("".equals(dianshiju_actor) ? "人物：（内详）" : dianshiju_actor);
        ((TextView) findViewById(R.id.dianshiju_details_state)).setText("状态：" + bundle.getString("dianshiju_state"));

        dianshiju_details_recyclerView = findViewById(R.id.dianshiju_details_recyclerView);
        initData();
    }

    /**
     * Reads the episode links of the detail page: each link's text is the episode number and its
     * href the play URL.
     */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(dianshiju_url).get();
                    // Each matching link is one episode, and document order becomes grid order.
                    Elements links = doc.select("div.num-tab-main > a");
                    for (int i = 0; i < links.size(); i++) {
                        number_Data.add(new Number_Data(links.get(i).text(), links.get(i).attr("href")));
                        // Message 1 is sent once, right after the last link is added; with no
                        // links nothing is sent and the grid is never set up.
                        if (i == links.size() - 1) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initViewAgain() {
        // Five columns: 54 episodes fill 10 full rows and a last row of 4, with the 54th at
        // position 53.
        dianshiju_details_recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        number_adapter = new Number_Adapter(R.layout.list_item_number_layout, number_Data);
        dianshiju_details_recyclerView.setAdapter(number_adapter);
        number_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Film_DianShiJu_Details_Activity.this, Film_Play_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("film_name", dianshiju_name);
                // position indexes number_Data directly, since that is the list the adapter shows.
                bundle.putString("film_play_url", number_Data.get(position).getDianshiju_play_url());
                bundle.putString("vip", "http://yun.odflv.com/?url=");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        number_adapter.notifyDataSetChanged();
    }
}
