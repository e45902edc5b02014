/*
 * Shows a list of films scraped from a web listing page, with paged loading and a tap that opens a
 * detail screen. initView keeps the root view, finds the RecyclerView, then starts a thread that
 * parses the first page into film_Data. Scraping threads only post numbered messages to mHandler.
 * Message 1 builds the adapter, 2 appends a page, 3 ends paging and 4 reports a failed page. The
 * page counter is shared by the load-more listener and its worker thread, and film_adapter is null
 * until message 1 has been handled.
 */
package com.example.administrator.new_svip.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.adapter.Film_Adapter;
import com.example.administrator.new_svip.entity.Film_Data;
import com.example.administrator.new_svip.ui.Film_Details_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Film_DianYing_Fragment extends BaseFragment{

    /**
     * Assigned only in initViewAgain. The load-more listener is registered in that same method, so
     * messages 2 to 4 always find an adapter.
     */
    private Film_Adapter film_adapter;
    /**
     * Filled by the first-page thread before message 1 is sent. The adapter is built on this list
     * object, and item clicks read from it.
     */
    private List<Film_Data> film_Data =  new ArrayList<>();

    /**
     * Last page requested. The unpaged first fetch counts as 1, so the first load-more asks for
     * pageno=2.
     */
    private int page = 1;
    private View myView;
    private RecyclerView film_recyclerView;
    @Override
    protected void initView(View views, Bundle savedInstanceState) {

        // Stored for later use as the Context for the layout manager, Intent and Toast, all
        // created after onCreateView returns.
        this.myView = views;

        myInitView();
        initData();
    }

    private void initData(){
        // Jsoup's connect(...).get() blocks on the network, so the first page is fetched off the
        // main thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect("https://www.360kan.com/dianying/list").get();
                    // One Film_Data is built per li matched here. The selectors in the loop are
                    // relative to each li.
                    Elements links = doc.select("body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li");

                    for (int i = 0; i < links.size(); i++) {
                        String film_name  = links.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                        String film_image = links.get(i).select("div.cover.g-playicon > img").attr("src");
                        // The text of span.s2 is stored as film_star, and span.hint below is
                        // stored as film_year. Both stay unparsed strings.
                        String film_star  = links.get(i).select("div.detail > p.title.g-clear > span.s2").text();
                        String film_actor = links.get(i).select("div.detail > p.star").text();
                        String film_year  = links.get(i).select("div.cover.g-playicon > span.hint").text();
                        // The href is relative, so the site origin is added in front of it.
                        String film_url   = "https://www.360kan.com" + links.get(i).select("a").attr("href");

                        film_Data.add(new Film_Data(film_name, film_image, film_star, film_actor, film_year, film_url));
                        // Message 1 is sent only once the last row is in film_Data, so the adapter
                        // sees the full first page. With no rows or an IOException, nothing is
                        // sent and the list stays without an adapter.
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


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                //初始化控件
                case 1:
                    initViewAgain();
                    break;
                //加载更多完成
                case 2:
                    // Appends the batch that one load-more thread collected after the rows already
                    // shown.
                    film_adapter.addData((List<Film_Data>) msg.obj);
                    initViewThird();
                    break;
                //没有更多数据了
                case 3:
                    dataEnd();
                    break;
                //加载失败
                case 4:
                    film_adapter.loadMoreFail();
                    break;
            }
        }
    };

    private void myInitView(){
        // Must run before message 1 is handled, because initViewAgain sets the adapter on this
        // view.
        film_recyclerView = myView.findViewById(R.id.film_dianying_recyclerView);
    }

    private void initViewAgain(){
        film_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        film_adapter = new Film_Adapter(R.layout.list_item_film_layout, film_Data);

        film_recyclerView.setAdapter(film_adapter);
        film_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Combined with isFirstOnly(false), this lets the alpha-in animation repeat when rows
        // scroll back into view.
        film_adapter.setNotDoAnimationCount(-1);
        film_adapter.isFirstOnly(false);

        // 设置RecycleView的Item点击事件
        film_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from film_Data, the list object given to the adapter
                // constructor.
                String film_name  = film_Data.get(position).getFilm_name();
                String film_image = film_Data.get(position).getFilm_image();
                String film_star  = film_Data.get(position).getFilm_star();
                String film_actor = film_Data.get(position).getFilm_actor();
                String film_year  = film_Data.get(position).getFilm_year();
                String film_url   = film_Data.get(position).getFilm_url();


                Intent intent = new Intent(myView.getContext(),Film_Details_Activity.class);
                // Sends all six fields as string extras. The key names must match what the detail
                // activity reads.
                Bundle bundle = new Bundle();
                bundle.putString("film_name",film_name);
                bundle.putString("film_image",film_image);
                bundle.putString("film_star",film_star);
                bundle.putString("film_actor",film_actor);
                bundle.putString("film_year",film_year);
                bundle.putString("film_url",film_url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        film_adapter.notifyDataSetChanged();

        //设置监听
        film_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                //page+1
                page++;
                // The worker reads page only after it has been incremented here.
                loadMoreFilmData();
            }

            private void loadMoreFilmData(){
                new Thread() {
                    @Override
                    public void run() {
                        List<Film_Data> more = new ArrayList<>();
                        try {
                            // For example, if page is 2 this fetches pageno=2 of the hot ranking,
                            // with every other filter set to all.
                            Document doc = Jsoup.connect("https://www.360kan.com/dianying/list?rank=rankhot&cat=all&area=all&act=all&year=all&pageno="+page).get();
                            Elements links = doc.select("body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li");
                            // No items means no more pages. Message 3 ends paging, and the loop
                            // below does not run, so no message 2 is sent.
                            if (links.size() == 0){
                                mHandler.sendEmptyMessage(3);
                            }
                            for (int i = 0; i < links.size(); i++) {
                                String film_name  = links.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                                String film_image = links.get(i).select("div.cover.g-playicon > img").attr("src");
                                String film_star  = links.get(i).select("div.detail > p.title.g-clear > span.s2").text();
                                String film_actor = links.get(i).select("div.detail > p.star").text();
                                String film_year  = links.get(i).select("div.cover.g-playicon > span.hint").text();
                                String film_url   = "https://www.360kan.com" + links.get(i).select("a").attr("href");

                                more.add(new Film_Data(film_name, film_image, film_star, film_actor, film_year, film_url));

                                if (i == links.size() - 1) {
                                    // Posted once, after the last row, so each successful request
                                    // adds one batch.
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Steps the counter back after a failed fetch. If page 3 fails, page
                            // returns to 2, so the next attempt asks for 3 again.
                            page--;
                            // Message 4 marks the attempt as failed on the main thread.
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }
        }, film_recyclerView);
    }

    private void initViewThird(){
        // Ends the loading state so the adapter can request the following page.
        film_adapter.loadMoreComplete();
    }

    private void dataEnd(){
        film_adapter.loadMoreEnd();
        // Turning load-more off after the end keeps page from advancing beyond the empty page.
        film_adapter.setEnableLoadMore(false);
        Toast.makeText(myView.getContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected int setLayoutResourceId() {
        // BaseFragment inflates this layout, which must contain film_dianying_recyclerView.
        return R.layout.fragment_film_dianying_layout;
    }


}
