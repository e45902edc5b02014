/*
 * Searches films by keyword and lists the matches in the same row layout as the film list. onClick
 * checks the trimmed keyword and calls initData. Its thread fetches the search page with Jsoup and
 * builds a new list of Film_Data, one per result item. The list travels in message 1 to mHandler
 * on the main thread. There initViewAgain copies it into film_Data, the list the adapter was built
 * on in myInitView. Tapping a row passes that film's fields to Film_Details_Activity.
 */
package com.example.administrator.new_svip.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.adapter.Film_Adapter;
import com.example.administrator.new_svip.entity.Film_Data;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 功能：按关键字搜索影片，结果的行与电影列表相同，点击进入详情
 */
public class Film_Search_Activity extends AppCompatActivity implements View.OnClickListener {

    private EditText film_search_edit;
    private Button film_search_btn;
    private RecyclerView film_search_recyclerView;
    private Film_Adapter film_adapter;
    /**
     * The adapter's backing list; it is changed only on the main thread, in initViewAgain.
     */
    private List<Film_Data> film_Data = new ArrayList<>();

    /**
     * Message 1 carries the films found, as a new list; an empty one means nothing matched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initViewAgain((List<Film_Data>) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film_search_layout);
        setTitle("搜索影片");
        myInitView();
        film_search_btn.setOnClickListener(this);
    }

    private void myInitView() {
        film_search_edit = findViewById(R.id.film_search_edit);
        film_search_btn = findViewById(R.id.film_search_btn);
        film_search_recyclerView = findViewById(R.id.film_search_recyclerView);

        film_search_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once over film_Data; later searches refill that same list rather
        // than creating a new adapter.
        film_adapter = new Film_Adapter(R.layout.list_item_film_layout, film_Data);
        film_search_recyclerView.setAdapter(film_adapter);
        // ALPHAIN fades rows in as they appear.
        film_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        film_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Film_Search_Activity.this, Film_Details_Activity.class);
                Bundle bundle = new Bundle();
                // These keys must match those read in Film_Details_Activity.
                bundle.putString("film_name", film_Data.get(position).getFilm_name());
                bundle.putString("film_image", film_Data.get(position).getFilm_image());
                bundle.putString("film_star", film_Data.get(position).getFilm_star());
                bundle.putString("film_actor", film_Data.get(position).getFilm_actor());
                bundle.putString("film_year", film_Data.get(position).getFilm_year());
                bundle.putString("film_url", film_Data.get(position).getFilm_url());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.film_search_btn:
                String keyword = film_search_edit.getText().toString().trim();
                // Trimming comes first, so a keyword of only spaces is refused with a toast and no
                // request is made.
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(this, "请输入要搜索的影片名称", Toast.LENGTH_SHORT).show();
                } else {
                    initData(keyword);
                }
                break;
        }
    }

    private void initData(final String keyword) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // URLEncoder encodes the keyword as UTF-8 form data, so a space becomes "+"
                    // and each Chinese character becomes three %XX bytes.
                    Document doc = Jsoup.connect("https://so.360kan.com/index.php?kw=" + URLEncoder.encode(keyword, "UTF-8")).get();
                    Elements links = doc.select("body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li");
                    List<Film_Data> result = new ArrayList<>();
                    for (int i = 0; i < links.size(); i++) {
                        // Jsoup's text() and attr() return an empty string when the selector
                        // matches nothing, so a missing field yields "" rather than an error.
                        String film_name  = links.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                        String film_image = links.get(i).select("div.cover.g-playicon > img").attr("src");
                        String film_star  = links.get(i).select("div.detail > p.title.g-clear > span.s2").text();
                        String film_actor = links.get(i).select("div.detail > p.star").text();
                        String film_year  = links.get(i).select("div.cover.g-playicon > span.hint").text();
                        // The href is appended to a fixed site root to form the detail page URL
                        // that the details screen later plays.
                        String film_url   = "https://www.360kan.com" + links.get(i).select("a").attr("href");
                        result.add(new Film_Data(film_name, film_image, film_star, film_actor, film_year, film_url));
                    }
                    // Results are built in a local list and handed over in the message, so the
                    // worker thread never writes film_Data.
                    mHandler.obtainMessage(1, result).sendToTarget();
                } catch (IOException e) {
                    // On an IOException no message is sent, so the previous results stay on
                    // screen.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initViewAgain(List<Film_Data> result) {
        // Cleared and refilled in place because film_Data is the list the adapter holds. The toast
        // for an empty result comes after the list is emptied on screen.
        film_Data.clear();
        film_Data.addAll(result);
        film_adapter.notifyDataSetChanged();
        if (result.isEmpty()) {
            Toast.makeText(this, "没有找到相关影片", Toast.LENGTH_SHORT).show();
        }
    }
}
