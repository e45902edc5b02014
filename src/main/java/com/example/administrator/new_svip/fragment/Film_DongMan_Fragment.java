/*
 * Shows a scrollable list of anime titles scraped from a web listing page, with pull-up paging and
 * a tap-through to a details screen. initData parses the first page on a worker thread into
 * dongman_Data, then posts message 1 so the main-thread mHandler builds the RecyclerView and
 * adapter. Each later load-more request parses the next numbered page on its own thread and
 * reports back by message 2 (rows), 3 (no rows) or 4 (network failure). All view and adapter
 * changes happen inside handleMessage, so the background threads never touch widgets. The
 * load-more listener is only registered once message 1 has built the adapter, so messages 2 to 4
 * always find it.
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
import com.example.administrator.new_svip.adapter.DianShiJu_Adapter;
import com.example.administrator.new_svip.entity.DianShiJu_Data;
import com.example.administrator.new_svip.ui.Film_DongMan_Details_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Film_DongMan_Fragment extends BaseFragment {
    private View myView;

    private RecyclerView dongman_recyclerView;
    private DianShiJu_Adapter dongman_adapter;
    /**
     * Holds the rows of the first page; the adapter is built over this list, and the click
     * listener reads rows from it by position.
     */
    private List<DianShiJu_Data> dongman_Data = new ArrayList<>();

    /**
     * Number of the page last requested; page 1 is the unnumbered first listing, so the first
     * load-more asks for pageno=2.
     */
    private int page = 1;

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
                    // msg.obj is the list built by one load-more thread, and the cast matches the
                    // only sender of code 2.
                    dongman_adapter.addData((List<DianShiJu_Data>) msg.obj);
                    initViewThird();
                    break;
                case 3:
                    dataEnd();
                    break;
                //加载失败
                case 4:
                    dongman_adapter.loadMoreFail();
                    break;
            }
        }
    };

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.myView = view;
        myInitView();
        initData();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_film_dongman_layout;
    }

    private void myInitView() {
        dongman_recyclerView = myView.findViewById(R.id.film_dongman_recyclerView);
    }

    /**
     * Runs the fetch and HTML parse off the main thread, since Jsoup's connect(...).get() blocks.
     * If the page yields no items or the fetch throws, no message is sent and the list is never
     * set up.
     */
    private void initData() {
        new Thread() {
            @Override
            public void run() {
                String dianshiju_name,dianshiju_image,dianshiju_actor,dianshiju_state,dianshiju_url;

                try {
                    Document document = Jsoup.connect("https://www.360kan.com/dongman/list").get();
                    // Each li under the tab's list is one title card, and the per-field selectors
                    // below are relative to that card.
                    String cssQuery = "body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li";
                    Elements element = document.select(cssQuery);

                    for (int i = 0; i < element.size(); i++){
                         dianshiju_name = element.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                         dianshiju_image = element.get(i).select("div.cover.g-playicon > img").attr("src");
                         dianshiju_actor = element.get(i).select("div.detail > p.star").text();
                         dianshiju_state = element.get(i).select("div.cover.g-playicon > span").text();
                         // The card's link is a path, so the site origin is prepended to give an
                         // absolute address for the details screen.
                         dianshiju_url = "https://www.360kan.com" + element.get(i).select("a").attr("href");
                         dongman_Data.add(new DianShiJu_Data(dianshiju_name,dianshiju_image,dianshiju_actor,dianshiju_state,dianshiju_url));

                        // Posting only after the last card means the handler sees the whole first
                        // page in dongman_Data; with 20 cards the post happens once, at i == 19.
                        if(i == element.size() -1){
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
     * Called once, from message 1: sets a vertical layout, the adapter over dongman_Data, fade-in
     * animation, item clicks and load-more.
     */
    private void initViewAgain(){
        dongman_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        dongman_adapter = new DianShiJu_Adapter(R.layout.list_item_dianshiju_layout,dongman_Data);
        dongman_recyclerView.setAdapter(dongman_adapter);
        dongman_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//透明效果
        dongman_adapter.setNotDoAnimationCount(-1);//该位置前第一次打开时候有动画，上滑时候没有动画
        dongman_adapter.isFirstOnly(false);//每次都有动画
        dongman_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the five fields of the tapped row into a Bundle under string keys, which
                // is how the details screen receives them.
                String dianshiju_name = dongman_Data.get(position).getDianshiju_name();
                String dianshiju_image = dongman_Data.get(position).getDianshiju_image();
                String dianshiju_actor = dongman_Data.get(position).getDianshiju_actor();
                String dianshiju_state = dongman_Data.get(position).getDianshiju_state();
                String dianshiju_url = dongman_Data.get(position).getDianshiju_url();

                Intent intent = new Intent(myView.getContext(), Film_DongMan_Details_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("dianshiju_name",dianshiju_name);
                bundle.putString("dianshiju_image",dianshiju_image);
                bundle.putString("dianshiju_actor",dianshiju_actor);
                bundle.putString("dianshiju_state",dianshiju_state);
                bundle.putString("dianshiju_url",dianshiju_url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        dongman_adapter.notifyDataSetChanged();

        // 上拉加载
        dongman_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the fetch; a failed fetch gives it back, so the
                // next request asks for the same page.
                page ++;
                loadMoreDianShiJuData();
            }

            // Builds a fresh list for each request so that one page's rows reach the handler in
            // one piece.
            private void loadMoreDianShiJuData() {
                new Thread() {
                    @Override
                    public void run() {
                        List<DianShiJu_Data> more = new ArrayList<>();
                        String dianshiju_name,dianshiju_image,dianshiju_actor,dianshiju_state,dianshiju_url;

                        try {
                            // Uses the current page value: the first request after the initial
                            // load asks for pageno=2, and a retry after a failure asks for the
                            // same number again.
                            Document document = Jsoup.connect("https://www.360kan.com/dongman/list?rank=rankhot&cat=all&area=all&act=all&year=all&pageno=" + page).get();
                            String cssQuery = "body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li";
                            Elements element = document.select(cssQuery);

                            // An empty page is taken as the end of the listing; code 3 stops
                            // further load-more requests, and since the loop below does not run,
                            // no code 2 follows.
                            if(element.size() == 0 ){
                                mHandler.sendEmptyMessage(3);
                            }

                            for (int i = 0; i < element.size(); i++){
                                dianshiju_name = element.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                                dianshiju_image = element.get(i).select("div.cover.g-playicon > img").attr("src");
                                dianshiju_actor = element.get(i).select("div.detail > p.star").text();
                                dianshiju_state = element.get(i).select("div.cover.g-playicon > span").text();
                                dianshiju_url = "https://www.360kan.com" + element.get(i).select("a").attr("href");
                                more.add(new DianShiJu_Data(dianshiju_name,dianshiju_image,dianshiju_actor,dianshiju_state,dianshiju_url));

                                // Message 2 carries the whole page to the main thread, which
                                // appends it before loadMoreComplete.
                                if(i == element.size() -1){
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            page--;
                            // Code 4 reports the failure to the adapter on the main thread.
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }

        }, dongman_recyclerView);
    }

    /**
     * Ends the current load-more round after code 2 has appended rows, so the adapter may request
     * the next page.
     */
    private void initViewThird() {
        //这里调用成功加载
        dongman_adapter.loadMoreComplete();
    }

    /**
     * Reached by code 3: marks the list as finished, turns off load-more so onLoadMoreRequested is
     * not called again, and tells the user there is no more data.
     */
    private void dataEnd(){
        //数据加载完毕
        dongman_adapter.loadMoreEnd();
        dongman_adapter.setEnableLoadMore(false);
        Toast.makeText(myView.getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
    }
}
