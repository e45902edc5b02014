/*
 * Scrapes a video category page on a background thread, lists the videos in a RecyclerView with
 * endless scrolling, and opens the player activity for the tapped video. Work moves between
 * threads through mHandler. The first scrape fills play_caifu_Data and sends message 1, which
 * builds the adapter. Each later batch is fetched at offset page and comes back as message 2
 * (append), 3 (no more items) or 4 (request failed). The adapter and its load-more listener exist
 * only after message 1 has been handled. loadMore_number, read from the first page, is sent again
 * as a parameter with every later request.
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

public class Play_caifu_Fragment extends BaseFragment {

    private View myView;
    private RecyclerView play_caifu_recyclerView;
    private Play_Adapter play_caifu_adapter;
    /**
     * Filled by the first scrape on the worker thread before the adapter exists, then wrapped by
     * the adapter when message 1 is handled.
     */
    private List<Play_Data> play_caifu_Data = new ArrayList<>();
    /**
     * Holds the data-hotid attribute of #listLoadMore from the first page. Elements.attr gives an
     * empty string when nothing matches, so requests would then send an empty value.
     */
    private String loadMore_number;
    /**
     * Offset for the next load-more request. It starts at 12 and is raised by 12 before each
     * request, so the first request asks for start=24 and the second for start=36.
     */
    private int page = 12;
    /**
     * The click handler sets these two fields, and startPlay then reads them.
     */
    private String real_play_name;
    private String play_play_url;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        myView = rootView;

        myInitView();
        // Does not build the list. initViewAgain runs only when the scrape sends message 1.
        initData();
    }

    private void myInitView() {
        play_caifu_recyclerView = myView.findViewById(R.id.play_caifu_recyclerView);
    }
    private void initData() {
        // Jsoup's blocking fetch cannot run on the Android main thread, so scraping happens on a
        // new thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    // An IOException here skips to the catch. No message is sent in that case, so
                    // the list is never built.
                    Document document = Jsoup.connect("http://www.pearvideo.com/category_3").get();

                    Elements li_elements = document.select("#listvideoListUl > li");
                    // Items from the first list come first, followed by those from #categoryList.
                    li_elements.addAll(document.select("#categoryList > li"));//合并两个列表
                    Elements loadMoreNumberEle = document.select("#listLoadMore");
                    loadMore_number = loadMoreNumberEle.attr("data-hotid");//为了下拉加载数据的网址参数
                    for (int i = 0 ; i < li_elements.size() ; i++){//加入到adapter数据中
                        String play_name_str = li_elements.get(i).select("a > div.vervideo-title").text();
                        String play_duration_str = li_elements.get(i).select("a > div.vervideo-img > div.cm-duration").text();
                        Elements elements = li_elements.get(i).select("a > div.vervideo-img > div.verimg-view > div");
                        // Drops 22 leading and 2 trailing characters of the style value to leave
                        // the image address. A style value under 24 characters gives no image.
                        String play_image_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);//截取字符串
                        // The href is appended to a fixed site prefix to form the page address
                        // passed to the player.
                        String play_play_url = "http://www.pearvideo.com/" + li_elements.get(i).select("a").attr("href");
                        play_caifu_Data.add(new Play_Data(play_name_str,play_image_url,play_duration_str,play_play_url));
                        // Sends message 1 once, after the last item. If the page yields no items,
                        // message 1 is never sent and initViewAgain does not run.
                        if (i == li_elements.size() - 1){
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //首次数据加载完成后的adapter操作
    private void initViewAgain() {
        // Runs on the main thread from message 1, after play_caifu_Data is already filled.
        play_caifu_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        play_caifu_adapter = new Play_Adapter(R.layout.list_item_play_layout, play_caifu_Data , myView);
        play_caifu_recyclerView.setAdapter(play_caifu_adapter);
        play_caifu_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Same animation setup as elsewhere: all rows fade in, and the fade replays each time a
        // row scrolls back into view.
        play_caifu_adapter.setNotDoAnimationCount(-1);
        play_caifu_adapter.isFirstOnly(false);
        play_caifu_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped entry into fields rather than passing it, because startPlay
                // takes no arguments.
                real_play_name = play_caifu_Data.get(position).getPlay_name();
                play_play_url = play_caifu_Data.get(position).getPlay_play_url();
                startPlay();
            }
        });

        play_caifu_adapter.notifyDataSetChanged();

        // The listener is tied to play_caifu_recyclerView. The library calls onLoadMoreRequested
        // when the list scrolls to its end, and calls it again only after loadMoreComplete or
        // loadMoreFail.
        play_caifu_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; a failed request takes it back for the next
                // attempt.
                page += 12;
                loadMorePlayData();
            }
            private void loadMorePlayData() {
                new Thread(){
                    @Override
                    public void run() {
                        // A fresh list for each request, so each batch reaches the main thread
                        // whole through msg.obj.
                        List<Play_Data> more = new ArrayList<>();
                        try{
                            // Built from the current page and the loadMore_number captured by the
                            // first scrape.
                            Document document_second = Jsoup.connect("http://www.pearvideo.com/category_loading.jsp?reqType=5&categoryId=3&start=" + page + "&mrd=&hotContIds=" + loadMore_number).get();
                            Elements li_elements = document_second.select("body > li");
                            // An empty reply sends message 3 and the loop below does not run, so
                            // load-more stops for good.
                            if (li_elements.size() == 0){
                                mHandler.sendEmptyMessage(3);
                            }
                            for (int i = 0 ; i < li_elements.size() ; i++){//加入到adapter数据中
                                String play_name_str = li_elements.get(i).select("a > div.vervideo-title").text();
                                String play_duration_str = li_elements.get(i).select("a > div.vervideo-img > div.cm-duration").text();
                                Elements elements = li_elements.get(i).select("a > div.vervideo-img > div.verimg-view > div");
                                String play_image_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);//截取字符串
                                String play_play_url = "http://www.pearvideo.com/" + li_elements.get(i).select("a").attr("href");
                                more.add(new Play_Data(play_name_str,play_image_url,play_duration_str,play_play_url));
                                if (i == li_elements.size() - 1){
                                    // Message 2 hands the batch to the main thread, which appends
                                    // it and ends the load-more indicator.
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                            // Takes back the raise so a retry asks for the same offset. Message 4
                            // marks the load as failed, which lets the user retry.
                            page -= 12;
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }
        },play_caifu_recyclerView);

    }

    //加载数据成功
    private void initViewThird() {
        // Lets the library fire the next load-more request when the user again reaches the end.
        play_caifu_adapter.loadMoreComplete();
    }

    private void startPlay() {
        Intent intent =new Intent(myView.getContext(), Film_Play_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("film_name", real_play_name);
        bundle.putString("film_play_url", play_play_url);
        // Same keys as in the live channel list, but with a different base address under "vip".
        bundle.putString("vip", "http://yun.odflv.com/?url=");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    initViewAgain();
                    break;
                case 2:
                    // msg.obj is the batch list built in loadMorePlayData. It is appended before
                    // the loading indicator is closed.
                    play_caifu_adapter.addData((List<Play_Data>) msg.obj);
                    initViewThird();
                    break;
                case 3:
                    // Shows the end-of-list footer. No further load-more requests follow.
                    play_caifu_adapter.loadMoreEnd();
                    break;
                case 4:
                    play_caifu_adapter.loadMoreFail();
                    break;
            }
        }
    };

    @Override
    protected int setLayoutResourceId() {
        // Gives the layout for this fragment. myInitView expects the root view passed to initView
        // to contain play_caifu_recyclerView.
        return R.layout.fragment_play_caifu_layout;
    }


}
