package com.example.administrator.new_svip;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.example.administrator.new_svip.ui.Film_Details_Activity;
import com.example.administrator.new_svip.ui.Film_Play_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilmListsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        startSites();
        signUp("13800000000", "secret", "小明", null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void filmListFillsPagesEndsAndOpensDetails() {
        RecyclerView list = main.findViewById(R.id.film_dianying_recyclerView);
        android.view.View first = row(list, 3, 0);
        assertEquals("流浪地球", text(first, R.id.film_name));
        assertEquals("年份：2019", text(first, R.id.film_year));
        assertEquals("吴京 屈楚萧 李光洁", text(first, R.id.film_actor));
        assertEquals(3.95f, ((RatingBar) first.findViewById(R.id.film_star)).getRating(), 0.1f);

        row(list, 5, 4);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getItemCount());

        row(list, 5, 3).performClick();
        Film_Details_Activity details = next(main, Film_Details_Activity.class);
        assertEquals("霸王别姬", text(details.getWindow().getDecorView(), R.id.film_details_name));
        details.findViewById(R.id.film_details_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(Film_Play_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.360kan.com/m/8004.html", play.getStringExtra("film_play_url"));
    }
}
