/*
 * Robolectric tests of the film search screen. Each setUp starts the sites and a signed-up user,
 * opens MainActivity, taps its search entry, and keeps the Film_Search_Activity that opens
 * together with its result list. search types a keyword and taps the search button. One test
 * checks that a matching keyword lists a single film whose row opens the details screen with its
 * actors and page URL. The other checks the toasts for a blank keyword and for a keyword with no
 * match, which also leaves the list empty.
 */
package com.example.administrator.new_svip.ui;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.new_svip.MainActivity;
import com.example.administrator.new_svip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Film_Search_ActivityTest {

    private Film_Search_Activity search;
    private RecyclerView list;

    @Before
    public void setUp() {
        startSites();
        signUp("13800000000", "secret", "小明", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.fragment_film_search).performClick();
        search = next(main, Film_Search_Activity.class);
        list = search.findViewById(R.id.film_search_recyclerView);
    }

    private void search(String keyword) {
        ((EditText) search.findViewById(R.id.film_search_edit)).setText(keyword);
        search.findViewById(R.id.film_search_btn).performClick();
    }

    @Test
    public void aKeywordListsMatchingFilmsThatOpenDetails() {
        search("西游");
        View row = row(list, 1, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("大话西游之大圣娶亲", text(row, R.id.film_name));
        row.performClick();
        Film_Details_Activity details = next(search, Film_Details_Activity.class);
        assertEquals("周星驰 吴孟达 朱茵", text(details.getWindow().getDecorView(), R.id.film_details_actor));
        assertEquals("https://www.360kan.com/m/8005.html", details.getIntent().getStringExtra("film_url"));
    }

    @Test
    public void anEmptyKeywordOrNoMatchToasts() {
        // Two spaces already give the blank-keyword toast, so whitespace alone counts as no
        // keyword.
        search("  ");
        assertEquals("请输入要搜索的影片名称", ShadowToast.getTextOfLatestToast());
        // A match is listed first, so the later failed search is seen to clear rows that were
        // really there.
        search("西游");
        row(list, 1, 0);
        search("没有这部片");
        waitFor(() -> "没有找到相关影片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
