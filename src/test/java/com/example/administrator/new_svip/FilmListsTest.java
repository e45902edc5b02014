/*
 * Robolectric tests that drive MainActivity through its film, series, anime and live tabs. setUp
 * builds the activity step by step so the three lists' insertion records can be attached between
 * create and start. Each test then reads list rows and waits for paging to end where there is
 * paging. It then opens the details screen and checks the URL the play screen loaded.
 */
package com.example.administrator.new_svip;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.example.administrator.new_svip.ui.Film_DianShiJu_Details_Activity;
import com.example.administrator.new_svip.ui.Film_Details_Activity;
import com.example.administrator.new_svip.ui.Film_DongMan_Details_Activity;
import com.example.administrator.new_svip.ui.Film_Play_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilmListsTest {

    private MainActivity main;
    /**
     * Each one records the row insertions of one list, starting before its first page.
     */
    private StringBuilder filmsInserted, seriesInserted, animeInserted;

    @Before
    public void setUp() {
        startSites();
        signUp("13800000000", "secret", "小明", null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The lists are watched before their first page, which their first layout follows.
        filmsInserted = insertions(controller.get(), R.id.film_dianying_recyclerView);
        seriesInserted = insertions(controller.get(), R.id.film_dianshiju_recyclerView);
        animeInserted = insertions(controller.get(), R.id.film_dongman_recyclerView);
        // The remaining lifecycle steps run only now, once every watcher exists.
        main = controller.start().postCreate(null).resume().visible().get();
        idle();
    }

    /** The URL that the play screen's X5 WebView was asked to load. */
    public static String loadedUrl(Film_Play_Activity play) {
        com.tencent.smtt.sdk.WebView webView = play.findViewById(R.id.film_play_webView);
        // The cast relies on the X5 view handing back a system WebView here, whose Robolectric
        // shadow remembers the last URL passed to loadUrl.
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /**
     * Selecting a page and then idling lets that page's list be created and filled before it is
     * read.
     */
    private void showTab(int index) {
        ((ViewPager) main.findViewById(R.id.vp_film)).setCurrentItem(index);
        idle();
    }

    @Test
    public void filmListFillsPagesEndsAndOpensDetailsThatPlay() {
        RecyclerView list = main.findViewById(R.id.film_dianying_recyclerView);
        View first = row(list, 3, 0);
        assertEquals("流浪地球", text(first, R.id.film_name));
        assertEquals("年份：2019", text(first, R.id.film_year));
        assertEquals("吴京 屈楚萧 李光洁", text(first, R.id.film_actor));
        // Compared with a tolerance of 0.1 because the rating is a float.
        assertEquals(3.95f, ((RatingBar) first.findViewById(R.id.film_star)).getRating(), 0.1f);

        row(list, 5, 4);
        // Polls until the latest toast is the no-more-data message before counting rows.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getItemCount());
        // The list grew from the 3 rows of its first page to 5 in all, so the second page added 2.
        assertEquals("3+2 ", filmsInserted.toString());

        row(list, 5, 3).performClick();
        Film_Details_Activity details = next(main, Film_Details_Activity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("霸王别姬", text(screen, R.id.film_details_name));
        assertEquals("年份：1993", text(screen, R.id.film_details_year));
        // Film_Details_Activity halves the passed score, so 4.8 stars stands for a score of 9.6.
        assertEquals(4.8f, ((RatingBar) screen.findViewById(R.id.film_details_star)).getRating(), 0.1f);
        details.findViewById(R.id.film_details_play).performClick();
        Film_Play_Activity play = next(details, Film_Play_Activity.class);
        assertEquals("霸王别姬", play.getTitle());
        // The expected URL is the vip prefix set in Film_Details_Activity followed by the film's
        // detail URL.
        assertEquals("http://yun.odflv.com/?url=https://www.360kan.com/m/8004.html", loadedUrl(play));
    }

    @Test
    public void seriesListFillsEndsAndAnEpisodePlays() {
        RecyclerView list = main.findViewById(R.id.film_dianshiju_recyclerView);
        assertEquals("状态：全48集", text(row(list, 3, 0), R.id.dianshiju_state));
        assertEquals("人物：（内详）", text(row(list, 3, 2), R.id.dianshiju_actor));
        row(list, 4, 3);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3+1 ", seriesInserted.toString());

        row(list, 4, 1).performClick();
        Film_DianShiJu_Details_Activity details = next(main, Film_DianShiJu_Details_Activity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("琅琊榜", text(screen, R.id.dianshiju_details_name));
        assertEquals("状态：全54集", text(screen, R.id.dianshiju_details_state));
        RecyclerView episodes = details.findViewById(R.id.dianshiju_details_recyclerView);
        // 54 episode cells in the five-column grid; position 53 is the last one, labelled 54, and
        // its href is the one played.
        View episode = row(episodes, 54, 53);
        assertEquals("54", text(episode, R.id.list_item_test_tv));
        episode.performClick();
        Film_Play_Activity play = next(details, Film_Play_Activity.class);
        assertEquals("琅琊榜", play.getTitle());
        assertEquals("http://yun.odflv.com/?url=https://www.360kan.com/play/9002/54.html", loadedUrl(play));
    }

    @Test
    public void animeListOpensItsDetailsWithEpisodes() {
        // The anime list is on page 2 of the ViewPager, so that page is shown first.
        showTab(2);
        RecyclerView list = main.findViewById(R.id.film_dongman_recyclerView);
        View row = row(list, 3, 0);
        assertEquals("斗罗大陆", text(row, R.id.dianshiju_name));
        row(list, 4, 3);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3+1 ", animeInserted.toString());
        row(list, 4, 0).performClick();
        // Film_DongMan_Details_Activity adds nothing to the series details, so the same view ids
        // and episode grid are checked.
        Film_DongMan_Details_Activity details = next(main, Film_DongMan_Details_Activity.class);
        assertEquals("状态：更新至30集", text(details.getWindow().getDecorView(), R.id.dianshiju_details_state));
        row((RecyclerView) details.findViewById(R.id.dianshiju_details_recyclerView), 30, 0).performClick();
        assertEquals("http://yun.odflv.com/?url=https://www.360kan.com/play/7001/1.html",
                loadedUrl(next(details, Film_Play_Activity.class)));
    }

    @Test
    public void liveChannelPlaysItsStream() {
        // The live list is on page 3.
        showTab(3);
        RecyclerView list = main.findViewById(R.id.zhibo_recyclerView);
        View first = row(list, 58, 0);
        assertEquals("CCTV-1综合HD", text(first, R.id.zhibo_name));
        first.performClick();
        Film_Play_Activity play = next(main, Film_Play_Activity.class);
        assertEquals("CCTV-1综合HD", play.getTitle());
        // A channel plays its stream address directly, with no prefix in front.
        assertEquals("http://ivi.bupt.edu.cn/hls/cctv1hd.m3u8", loadedUrl(play));
    }
}
