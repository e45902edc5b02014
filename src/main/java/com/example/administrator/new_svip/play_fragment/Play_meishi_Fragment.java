/*
 * Downloads a category page on a background thread, turns its video rows into play_meishi_Data and
 * hands control to mHandler with message 1, which creates the adapter and the listeners. Load-more
 * requests run on their own threads with an offset in page and the token in loadMore_number, and
 * their batches or end and failure signals come back as messages 2 to 4. A row tap stores its name
 * and link in fields, and startPlay passes them to Film_Play_Activity.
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

public class Play_meishi_Fragment extends BaseFragment {
    private View myView;
    private RecyclerView play_meishi_recyclerView;
    private Play_Adapter play_meishi_adapter;
    private List<Play_Data> play_meishi_Data = new ArrayList<>();
    /**
     * Token taken from the first page and appended as hotContIds to each load-more request; the
     * listener that sends it is only installed after it is read.
     */
    private String loadMore_number;
    /**
     * Offset of the next batch: plus 12 per request and minus 12 on failure, so requests go 24, 36
     * and onward.
     */
    private int page = 12;
    private String real_play_name;
    private String play_play_url;
    /**
     * Stores the root view and starts the download; the adapter is only created once message 1 is
     * handled.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        myView = rootView;
        myInitView();
        initData();
    }
    private void myInitView() {
        play_meishi_recyclerView = myView.findViewById(R.id.play_meishi_recyclerView);
    }
    private void initData() {
        new Thread(){
            public void run() {
                try {
                    // If this throws, the catch only prints the error, so message 1 is never sent
                    // and the list stays empty.
                    Document document = Jsoup.connect("http://www.pearvideo.com/category_6").get();
                    Elements li_elements = document.select("#listvideoListUl > li");
                    // Rows from the second list are appended after the first, so their order in
                    // play_meishi_Data follows the two selectors.
                    li_elements.addAll(document.select("#categoryList > li"));
                    Elements loadMore_elements = document.select("#listLoadMore");
                    loadMore_number = loadMore_elements.attr("data-hotid");
                    for(int index=0;index<li_elements.size();index++){
                        String play_name = li_elements.get(index).select("a > div.vervideo-title").text();
                        String play_time = li_elements.get(index).select("a > div.vervideo-img > div.cm-duration").text();
                        Elements elements = li_elements.get(index).select("a > div.vervideo-img > div.verimg-view > div");
                        // Keeps the style attribute minus its first 22 and last 2 characters;
                        // under 24 characters the result is empty rather than an invalid range.
                        // For a 26-character style only characters 22 and 23 remain.
                        String play_img_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);
                        String play_play_url ="http://www.pearvideo.com/"+li_elements.get(index).select("a").attr("href");
                        play_meishi_Data.add(new Play_Data(play_name,play_img_url,play_time,play_play_url));
                        // Sent after the last row only, so message 1 arrives with the whole first
                        // page; an empty page sends nothing.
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
     * Handles message 1 on mHandler's thread: creates the adapter on the downloaded rows and sets
     * the click and load-more listeners.
     */
    private void initViewAgain() {
        play_meishi_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        // The adapter is built on play_meishi_Data itself, so later appends show up in the same
        // list.
        play_meishi_adapter = new Play_Adapter(R.layout.list_item_play_layout, play_meishi_Data,myView);
        play_meishi_recyclerView.setAdapter(play_meishi_adapter);
        play_meishi_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//第一次打开设置 加载动画
        play_meishi_adapter.setNotDoAnimationCount(-1);
        play_meishi_adapter.isFirstOnly(false);//设置动画不只执行一次
        //监听事件
        play_meishi_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the row's name and link into the fields that startPlay reads.
                real_play_name = play_meishi_Data.get(position).getPlay_name();
                play_play_url = play_meishi_Data.get(position).getPlay_play_url();
                startPlay();

            }
        });
        play_meishi_adapter.notifyDataSetChanged();

        //上拉加载
        play_meishi_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The thread below reads page after this increment, so the first batch asks for
                // start=24.
                page = page + 12;
                loadMorePlayData();
            }

            private void loadMorePlayData() {
                new Thread(){
                    public void run() {
                        // A new list per batch, passed whole in message 2 so the adapter is only
                        // changed on mHandler's thread.
                        List<Play_Data> more = new ArrayList<>();
                        try {
                            Document document = Jsoup.connect("http://www.pearvideo.com/category_loading.jsp?reqType=5&categoryId=6&start="+page+"&mrd=&hotContIds="+loadMore_number).get();
                            Elements li_elements = document.select("body > li");
                            // An empty batch sends only message 3; the loop is skipped, so no
                            // message 2 follows.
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
                                if(index==(li_elements.size()-1)){
                                    // Message 2 hands the batch to the main thread after the last item.
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rolls the offset back so a retry asks for the same batch: failing at
                            // 36 leaves 24, and the next request raises it to 36 again.
                            page = page - 12;
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }

        }, play_meishi_recyclerView);
    }
    /**
     * Closes the current load-more round so the listener can fire again at the next scroll to the
     * end.
     */
    private void initViewThird() {
        play_meishi_adapter.loadMoreComplete();
    }
    /**
     * Message 1 sets up the list once the first page is in; message 2 brings a load-more batch, 3
     * says there is none and 4 that it failed.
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
                    // msg.obj is the batch list from the worker; it is appended to the shared list
                    // before the round is closed.
                    play_meishi_adapter.addData((List<Play_Data>) msg.obj);
                    initViewThird();
                    break;
                case 3:
                    play_meishi_adapter.loadMoreEnd();
                    break;
                case 4:
                    play_meishi_adapter.loadMoreFail();
                    break;
            }
        }
    };
    /**
     * Builds the Intent from the name and link saved by the click listener plus a fixed prefix
     * string under "vip".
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
     * Layout id handed to BaseFragment; it must hold the view play_meishi_recyclerView that
     * myInitView looks up.
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_play_meishi_layout;
    }
}
