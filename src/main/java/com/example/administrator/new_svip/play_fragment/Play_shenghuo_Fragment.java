/*
 * Lists one category of a video site in a RecyclerView that loads more rows as the user scrolls
 * and opens a player for a tapped row. The first page is fetched and parsed with Jsoup on a worker
 * thread into Play_Data rows. Message 1 to mHandler then creates the adapter on the UI thread.
 * Each load-more request raises page by 12, fetches a batch on a new worker with the hot id kept
 * from the first page, and reports back through message 2, 3 or 4. A tap stores the row's name and
 * link in fields that startPlay sends on to Film_Play_Activity.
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

public class Play_shenghuo_Fragment extends BaseFragment {
    private RecyclerView play_shenghuo_recyclerView;

    private Play_Adapter play_shenghuo_adapter;
    /**
     * Rows in display order; the first-page worker fills it before message 1, and the item click
     * reads rows from it by position.
     */
    private List<Play_Data> play_shenghuo_Data = new ArrayList<>();

    /**
     * Taken from the data-hotid attribute of the first page and appended as hotContIds to every
     * batch request; Jsoup's attr returns an empty string when the attribute is absent.
     */
    private String loadMore_number;

    /**
     * Set by the item click immediately before startPlay reads them.
     */
    private String real_play_name;
    private String play_play_url;

    private View myView;

    /**
     * Offset of the next batch; each request first adds 12, so the first one asks for start=24,
     * and a failed request takes the 12 back.
     */
    private int page = 12;

    /**
     * Bound to the thread that builds the fragment, normally the main one, so workers post here to
     * touch views. Message 1 means the first page is parsed; message 2 carries another batch to
     * append, message 3 means there is none, and message 4 that the fetch failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    initViewAgain();
                    break;
                case 2:
                    // msg.obj is the batch list built by the load-more worker; addData appends it
                    // below the current rows.
                    play_shenghuo_adapter.addData((List<Play_Data>) msg.obj);
                    initViewThird();
                    break;
                case 3:
                    play_shenghuo_adapter.loadMoreEnd();
                    break;
                case 4:
                    play_shenghuo_adapter.loadMoreFail();
                    break;
            }
        }
    };

    /**
     * Must contain play_shenghuo_recyclerView, which myInitView looks up.
     */
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_play_shenghuo_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Kept for the view lookup and for the Context of the layout manager and of the Intent.
        myView = view;
        myInitView();

        // The lookup is done first so the RecyclerView exists when message 1 arrives; the screen
        // stays empty until then.
        initData();
    }

    private void myInitView() {
        play_shenghuo_recyclerView = myView.findViewById(R.id.play_shenghuo_recyclerView);
    }

    private void initData() {
        // The download runs off the UI thread; this thread only fills the list and posts to
        // mHandler, never touching views.
        new Thread(){
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect("http://www.pearvideo.com/category_5").get();

                    // The main video list's rows come first, followed by the category list's rows.
                    Elements li_elements = doc.select("#listvideoListUl > li");
                    Elements xiandingliebiao = doc.select("#categoryList > li");
                    li_elements.addAll(xiandingliebiao);
                    Elements loadMore_elements = doc.select("#listLoadMore");
                    loadMore_number = loadMore_elements.attr("data-hotid");

                    for(int i=0; i<li_elements.size(); i++) {
                        String play_name = li_elements.get(i).select("a > div.vervideo-title").text();
                        String play_lasting_time = li_elements.get(i).select("a > div.vervideo-img > div.cm-duration").text();
                        Elements elements = li_elements.get(i).select("a > div.vervideo-img > div.verimg-view > div");
                        // Drops the first 22 and last 2 characters of the style; a 60-character
                        // style keeps characters 22 to 57, and a shorter one than 24 gives no picture.
                        String play_picture_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);
                        // The href is joined to the site root, so an empty href gives the root
                        // alone.
                        String play_play_url = "http://www.pearvideo.com/" + li_elements.get(i).select("a").attr("href");
                        play_shenghuo_Data.add(new Play_Data(play_name, play_picture_url, play_lasting_time, play_play_url));
                        // Message 1 goes out once, after the last row; when neither selector
                        // matches, the loop is skipped, no message is sent and no adapter is made.
                        if(i == li_elements.size()-1) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    // A failed download is only logged; nothing is posted, so the list is never
                    // set up.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs once on the UI thread after the first page: it attaches a layout manager and an adapter
     * backed by play_shenghuo_Data, then registers the click and load-more listeners.
     */
    private void initViewAgain() {
        play_shenghuo_recyclerView.setLayoutManager(new LinearLayoutManager(myView.getContext()));
        play_shenghuo_adapter = new Play_Adapter(R.layout.list_item_play_layout,play_shenghuo_Data,myView);
        play_shenghuo_recyclerView.setAdapter(play_shenghuo_adapter);

        play_shenghuo_adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//设置渐入动画
        play_shenghuo_adapter.setNotDoAnimationCount(-1);
        // isFirstOnly(false) replays the fade-in whenever an item is shown again, not just the
        // first time.
        play_shenghuo_adapter.isFirstOnly(false);

        play_shenghuo_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped row for startPlay, which reads these fields, so this must
                // happen before the call.
                real_play_name = play_shenghuo_Data.get(position).getPlay_name();
                play_play_url = play_shenghuo_Data.get(position).getPlay_play_url();

                startPlay();
            }
        });

        play_shenghuo_adapter.notifyDataSetChanged();

        // The adapter calls onLoadMoreRequested when it wants the next batch; a finished request
        // replies with message 2 for rows, 3 for none, or 4 for a failed download.
        play_shenghuo_adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the worker starts so that it uses the new offset: 24, then 36, 48
                // and so on.
                page = page + 12;
                loadMorePlayData();
            }

            private void loadMorePlayData() {
                // Each request gets its own thread and its own batch list, which reaches the UI
                // thread only through the message.
                new Thread(){
                    @Override
                    public void run() {
                        List<Play_Data> more = new ArrayList<>();
                        try {
                            // categoryId must match the number in the first-page URL (5).
                            Document doc = Jsoup.connect("http://www.pearvideo.com/category_loading.jsp?reqType=5&categoryId=5&start="+page+"&mrd=&hotContIds="+ loadMore_number).get();
                            // Rows of a batch are the li elements directly under body.
                            Elements li_elements = doc.select("body > li");
                            // An empty batch means the category is exhausted: message 3 ends
                            // loading, and since the loop then does nothing, message 2 is not
                            // sent.
                            if (li_elements.size() == 0){
                                mHandler.sendEmptyMessage(3);
                            }
                            for(int i=0; i<li_elements.size(); i++) {
                                String play_name = li_elements.get(i).select("a > div.vervideo-title").text();
                                String play_lasting_time = li_elements.get(i).select("a > div.vervideo-img > div.cm-duration").text();
                                Elements elements = li_elements.get(i).select("a > div.vervideo-img > div.verimg-view > div");
                                // The style is trimmed the same way as on the first page.
                                String play_picture_url = elements.attr("style").length() < 24 ? "" : elements.attr("style").substring(22,elements.attr("style").length()-2);
                                String play_play_url = "http://www.pearvideo.com/" + li_elements.get(i).select("a").attr("href");
                                more.add(new Play_Data(play_name, play_picture_url, play_lasting_time, play_play_url));

                                // The whole batch goes to the main thread, which appends it to
                                // the list.
                                if(i == li_elements.size()-1) {
                                    mHandler.obtainMessage(2, more).sendToTarget();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Rolls the offset back so that a retry repeats it: 24 fails, page
                            // returns to 12, and the next request asks for 24 again.
                            page = page - 12;
                            // Puts the adapter into its failed load state so it does not wait on
                            // this request.
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                }.start();
            }
        }, play_shenghuo_recyclerView);
    }

    /**
     * Runs after a batch is appended so the adapter may request another.
     */
    private void initViewThird() {
        play_shenghuo_adapter.loadMoreComplete();
    }

    /**
     * Starts Film_Play_Activity with the tapped row's name and link under film_name and
     * film_play_url and a fixed prefix string under vip; it relies on the item click having set
     * both fields.
     */
    private void startPlay() {
        Intent intent = new Intent(myView.getContext(), Film_Play_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("film_name",real_play_name);
        bundle.putString("film_play_url",play_play_url);
        bundle.putString("vip", "http://yun.odflv.com/?url=");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
