/*
 * Shows a list of TV series scraped from a web listing page, with paged loading and a tap that
 * opens a detail screen. initView keeps the root view, finds the RecyclerView, then starts a
 * thread that parses the first page into dianshiju_Data. Worker threads never touch views. They
 * post numbered messages to mHandler, which builds the adapter on message 1 and handles load-more
 * results on messages 2, 3 and 4. The page counter is shared by the load-more listener and its
 * worker thread, and the adapter exists only after message 1 has been handled.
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
import com.example.administrator.new_svip.ui.Film_DianShiJu_Details_Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Film_DianShiJu_Fragment extends BaseFragment{

    /**
     * Created only in initViewAgain. The load-more listener is registered there as well, so
     * messages 2 to 4 cannot arrive before this is set.
     */
    private DianShiJu_Adapter dianshiju_adapter;
    /**
     * The first-page thread fills this list before it sends message 1. The adapter is then built
     * on this same list object, and the click listener reads rows from it.
     */
    private List<DianShiJu_Data> dianshiju_Data = new ArrayList<>();

    /**
     * Number of the last page requested. The unpaged first fetch counts as page 1, so the first
     * load-more asks for pageno=2.
     */
    private int page = 1;
    private View myView;
    private RecyclerView dianshiju_recyclerView;

    @Override
    protected void initView(View views, Bundle savedInstanceState) {
        // Kept because later helpers take their Context and find views through it, long after
        // onCreateView has returned.
        this.myView = views;

        myInitView();
        initData();
    }

    private void myInitView(){
        dianshiju_recyclerView = myView.findViewById(R.id.film_dianshiju_recyclerView);
    }

    private void initData(){
        // Runs on its own thread because Jsoup's connect(...).get() blocks until the page is
        // downloaded and parsed.
        new Thread(){
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect("https://www.360kan.com/dianshi/list").get();
                    // Each li matched here becomes one DianShiJu_Data. The selectors in the loop
                    // are relative to that li.
                    Elements links = doc.select("body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li");

                    for (int i = 0; i < links.size(); i++) {
                        String dianshiju_name  = links.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                        String dianshiju_image = links.get(i).select("div.cover.g-playicon > img").attr("src");
                        String dianshiju_actor = links.get(i).select("div.detail > p.star").text();
                        String dianshiju_state = links.get(i).select("div.cover.g-playicon > span").text();
                        // The href is relative, so the site origin is put in front of it to form a
                        // full detail page address.
                        String dianshiju_url   = "https://www.360kan.com" + links.get(i).select("a").attr("href");

                        dianshiju_Data.add(new DianShiJu_Data(dianshiju_name, dianshiju_image, dianshiju_actor, dianshiju_state, dianshiju_url));
                        // Message 1 is sent only after the last row has been added, so the adapter
                        // is built once over the whole first page. An empty page or an IOException
                        // sends no message, and no adapter is set.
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
                    // msg.obj is the list built by one load-more thread. It is appended after the
                    // rows already shown.
                    dianshiju_adapter.addData((List<DianShiJu_Data>) msg.obj);
                    initViewThird();
                    break;
                //没有更多数据了
                case 3:
                    dataEnd();
                    break;
                //加载失败
                case 4:
                    dianshiju_adapter.loadMoreFail();
                    break;
            }
        }
    };

    private void initViewAgain(){
        dianshiju_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        dianshiju_adapter = new DianShiJu_Adapter(R.layout.list_item_dianshiju_layout, dianshiju_Data);

        dianshiju_recyclerView.setAdapter(dianshiju_adapter);
        dianshiju_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Together with isFirstOnly(false), this lets the alpha-in animation play again as rows
        // re-enter the screen.
        dianshiju_adapter.setNotDoAnimationCount(-1);
        dianshiju_adapter.isFirstOnly(false);

        // 设置RecycleView的Item点击事件
        dianshiju_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read from dianshiju_Data, the list object passed to the adapter
                // constructor above.
                String dianshiju_name  = dianshiju_Data.get(position).getDianshiju_name();
                String dianshiju_image = dianshiju_Data.get(position).getDianshiju_image();
                String dianshiju_actor = dianshiju_Data.get(position).getDianshiju_actor();
                String dianshiju_state = dianshiju_Data.get(position).getDianshiju_state();
                String dianshiju_url   = dianshiju_Data.get(position).getDianshiju_url();


                Intent intent = new Intent(myView.getContext(),Film_DianShiJu_Details_Activity.class);
                // Each field travels as a separate string extra. The keys must match the ones the
                // detail activity reads.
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
        dianshiju_adapter.notifyDataSetChanged();

        //设置监听
        dianshiju_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                //page+1
                page++;
                // Runs with page already incremented. The worker thread reads this shared field
                // when it builds the request.
                loadMoreDianShiJuData();
            }

            private void loadMoreDianShiJuData(){
                new Thread() {
                    @Override
                    public void run() {
                        List<DianShiJu_Data> more = new ArrayList<>();
                        try {
                            // For example, after two successful load-mores page is 3, so this
                            // requests pageno=3 with every other filter set to all.
                            Document doc = Jsoup.connect("https://www.360kan.com/dianshi/list?rank=rankhot&cat=all&area=all&act=all&year=all&pageno="+page).get();
                            Elements links = doc.select("body > div.s-common-body.g-wrap > div > div > div.s-tab-main > ul > li");
                            // An empty page means the listing is exhausted. Message 3 turns
                            // load-more off, and the loop below does not run, so no message 2
                            // follows.
                            if (links.size() == 0){
                                mHandler.sendEmptyMessage(3);
                            }
                            for (int i = 0; i < links.size(); i++) {
                                String dianshiju_name  = links.get(i).select("div.detail > p.title.g-clear > span.s1").text();
                                String dianshiju_image = links.get(i).select("div.cover.g-playicon > img").attr("src");
                                String dianshiju_actor = links.get(i).select("div.detail > p.star").text();
                                String dianshiju_state = links.get(i).select("div.cover.g-playicon > span").text();
                                String dianshiju_url   = "https://www.360kan.com" + links.get(i).select("a").attr("href");

                                more.add(new DianShiJu_Data(dianshiju_name, dianshiju_image, dianshiju_actor, dianshiju_state, dianshiju_url));


                                // The batch is posted once, after its last row, so each load-more
                                // leads to a single addData call.
                                if (i == links.size() - 1) {
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Undoes the increment from onLoadMoreRequested. A failure on page 4
                            // leaves page at 3, so the next request asks for 4 again.
                            page--;
                            // Message 4 marks the adapter's load-more attempt as failed on the
                            // main thread.
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }
        }, dianshiju_recyclerView);
    }

    private void initViewThird(){
        // Clears the loading state so the adapter can ask for the next page again.
        dianshiju_adapter.loadMoreComplete();
    }

    private void dataEnd(){
        dianshiju_adapter.loadMoreEnd();
        // Turning load-more off stops further requests, so page is not advanced past the empty
        // page.
        dianshiju_adapter.setEnableLoadMore(false);
        Toast.makeText(myView.getContext(),"没有更多数据了",Toast.LENGTH_SHORT).show();
    }


    @Override
    protected int setLayoutResourceId() {
        // BaseFragment inflates this layout, and it must contain film_dianshiju_recyclerView for
        // myInitView to find.
        return R.layout.fragment_film_dianshiju_layout;
    }
}
