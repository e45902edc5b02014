/*
 * Loads a category web page off the calling thread, parses each video row into play_qiche_Data and
 * posts message 1, upon which mHandler builds the adapter and listeners. Scrolling to the end
 * starts a new thread that asks for the next batch using page as the start offset and
 * loadMore_number as the hot-id token, replying with message 2, 3 or 4. A tap saves the row's name
 * and link for startPlay, which opens Film_Play_Activity.
 */
package com.example.administrator.new_svip.play_fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.adapter.Play_Adapter;
import com.example.administrator.new_svip.entity.Play_Data;
import com.example.administrator.new_svip.fragment.BaseFragment;
import com.example.administrator.new_svip.ui.Film_Play_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Play_qiche_Fragment extends BaseFragment {
    private View myView;
    private RecyclerView play_qiche_recyclerView;
    private Play_Adapter play_qiche_adapter;
    private List<Play_Data> play_qiche_Data = new ArrayList<>();
    /**
     * Read from the first page before message 1 is sent, then sent as hotContIds by every
     * load-more request, which can only start after that message is handled.
     */
    private String loadMore_number;
    /**
     * Start value for load-more: increased by 12 before each request and decreased by 12 after a
     * failure, making the first request start=24.
     */
    private int page = 12;
    private String real_play_name;
    private String play_play_url;
    /**
     * Saves the root, finds the list and begins the first fetch; the adapter only appears once
     * message 1 is handled.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        myView = rootView;
        myInitView();
        initData();
    }
    private void myInitView() {
        play_qiche_recyclerView = myView.findViewById(R.id.play_qiche_recyclerView);
    }
    private void initData() {
        new Thread(){
            public void run() {
                try {
                    // A failed download is only printed in the catch, so message 1 is not sent and
                    // the list never gets an adapter.
                    Document document = Jsoup.connect("http://www.pearvideo.com/category_31").get();
                    Elements li_elements = document.select("#listvideoListUl > li");
                    li_elements.addAll(document.select("#categoryList > li"));
                    Elements loadMore_elements = document.select("#listLoadMore");
                    loadMore_number = loadMore_elements.attr("data-hotid");
                    for(int index=0;index<li_elements.size();index++){
                        String play_name = li_elements.get(index).select("a > div.vervideo-title").text();
                        String play_time = li_elements.get(index).select("a > div.vervideo-img > div.cm-duration").text();
                        Elements elements = li_elements.get(index).select("a > div.vervideo-img > div.verimg-view > div");
                        // Removes 22 characters from the front and 2 from the end of the style
                        // attribute; styles shorter than 24 characters give an empty string. A
                        // 28-character style leaves characters 22 to 25.
                        String play_img_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);
                        String play_play_url ="http://www.pearvideo.com/"+li_elements.get(index).select("a").attr("href");
                        play_qiche_Data.add(new Play_Data(play_name,play_img_url,play_time,play_play_url));
                        // Fires once, after the final row, so the adapter starts from the full
                        // page; zero rows means it never fires.
                        if(index==(li_elements.size()-1)){
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }.start();

    }
    /**
     * Runs for message 1 on mHandler's thread, wiring the adapter, click handling and load-more
     * handling.
     */
    private void initViewAgain() {
        play_qiche_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        // The adapter holds play_qiche_Data itself, so items appended by load-more appear in it.
        play_qiche_adapter = new Play_Adapter(R.layout.list_item_play_layout, play_qiche_Data,myView);
        play_qiche_recyclerView.setAdapter(play_qiche_adapter);
        play_qiche_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//第一次打开设置 加载动画
        play_qiche_adapter.setNotDoAnimationCount(-1);
        play_qiche_adapter.isFirstOnly(false);//设置动画不只执行一次
        //监听事件
        play_qiche_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Saves the tapped row's name and link in fields, where startPlay reads them.
                real_play_name = play_qiche_Data.get(position).getPlay_name();
                play_play_url = play_qiche_Data.get(position).getPlay_play_url();
                startPlay();

            }
        });
        play_qiche_adapter.notifyDataSetChanged();

        //上拉加载
        play_qiche_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Incremented before the worker starts so the request uses the new offset: 24
                // first, then 36.
                page = page + 12;
                loadMorePlayData();
            }

            private void loadMorePlayData() {
                new Thread(){
                    public void run() {
                        // Each batch has its own list and is passed whole, keeping adapter changes
                        // on mHandler's thread.
                        List<Play_Data> more = new ArrayList<>();
                        try {
                            Document document = Jsoup.connect("http://www.pearvideo.com/category_loading.jsp?reqType=5&categoryId=31&start="+page+"&mrd=&hotContIds="+loadMore_number).get();
                            Elements li_elements = document.select("body > li");
                            // No rows sends only message 3; the loop is skipped, so message 2 is
                            // never sent for this batch.
                            if (li_elements.size() == 0){
                                mHandler.sendEmptyMessage(3);
                            }
                            for(int index=0;index<li_elements.size();index++){
                                String play_name = li_elements.get(index).select("a > div.vervideo-title").text();
                                String play_time = li_elements.get(index).select("a > div.vervideo-img > div.cm-duration").text();
                                Elements elements = li_elements.get(index).select("a > div.vervideo-img > div.verimg-view > div");
                                String play_img_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);
                                String play_play_url ="http://www.pearvideo.com/"+li_elements.get(index).select("a").attr("href");
                                more.add(new Play_Data(play_name,play_img_url,play_time,play_play_url));
                                // Message 2 hands the batch to the main thread after the last item.
                                if(index==(li_elements.size()-1)){
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Restores the previous offset so a retry fetches the same batch: a
                            // failure at 24 resets page to 12, and the retry sets 24 again.
                            page = page - 12;
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }

        }, play_qiche_recyclerView);
    }
    /**
     * Finishes the current load-more round so another scroll to the end can trigger the listener.
     */
    private void initViewThird() {
        play_qiche_adapter.loadMoreComplete();
    }
    /**
     * Message 1 sets up the list after the first page; message 2 brings a load-more batch, 3 says
     * there is none and 4 that it failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 1:
                    initViewAgain();
                    break;
                case 2:
                    // Appends the batch from msg.obj to the shared list via the adapter, then
                    // closes the round.
                    play_qiche_adapter.addData((List<Play_Data>) msg.obj);
                    initViewThird();
                    break;
                case 3:
                    play_qiche_adapter.loadMoreEnd();
                    break;
                case 4:
                    play_qiche_adapter.loadMoreFail();
                    break;
            }

        }
    };
    /**
     * Uses the name and link saved by the click listener and adds a fixed prefix string under
     * "vip" before starting Film_Play_Activity.
     */
    private void startPlay() {
        Intent intent=new Intent(myView.getContext(), Film_Play_Activity.class);
        Bundle bundle=new Bundle();
        bundle.putString("film_name",real_play_name);
        bundle.putString("film_play_url",play_play_url);
        bundle.putString("vip","http://yun.odflv.com/?url=");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Layout id given to BaseFragment; it must contain play_qiche_recyclerView for myInitView to
     * find.
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_play_qiche_layout;
    }
}
