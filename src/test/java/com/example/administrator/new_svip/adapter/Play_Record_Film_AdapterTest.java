/*
 * Binds one saved play record into a row of Play_Record_Film_Adapter. It checks each field the row
 * shows: the record's creation time, the user's nickname, the film's name, actors and year, the
 * view count and the star rating.
 */
package com.example.administrator.new_svip.adapter;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.example.administrator.new_svip.R;
import com.example.administrator.new_svip.entity.Film_Data;
import com.example.administrator.new_svip.entity.MyUser;
import com.example.administrator.new_svip.entity.Play_Record_Film_Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class Play_Record_Film_AdapterTest {

    @Test
    public void aRecordIsBoundIntoItsRow() {
        MyUser user = signUp("13800000000", "secret", "小明", null);
        Play_Record_Film_Data record = new Play_Record_Film_Data(user,
                new Film_Data("霸王别姬", null, "9.6", "张国荣 张丰毅 巩俐", "1993", "https://www.360kan.com/m/8004.html"), 3);
        // Saving before binding gives the record a creation time, which the time field must show.
        record.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        idle();
        List<Play_Record_Film_Data> records = new ArrayList<>();
        records.add(record);

        // A bare Activity hosts a RecyclerView built in code, so the adapter is tested without any
        // app screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Play_Record_Film_Adapter(R.layout.list_item_play_record_layout, records));
        activity.setContentView(list);
        // row waits for the single item, lays it out and returns the view at position 0.
        View row = row(list, 1, 0);
        assertEquals("时间：" + record.getCreatedAt(), text(row, R.id.list_play_record_user_time));
        assertEquals("小明", text(row, R.id.list_play_record_user_nickname));
        assertEquals("霸王别姬", text(row, R.id.list_play_record_film_name));
        assertEquals("张国荣 张丰毅 巩俐", text(row, R.id.list_play_record_film_actor));
        assertEquals("年份：1993", text(row, R.id.list_play_record_film_year));
        assertEquals("已浏览：3次", text(row, R.id.list_play_record_film_views));
        // A score of 9.6 shows as 4.8 stars, half the score on the bar, checked within 0.1.
        assertEquals(4.8f, ((RatingBar) row.findViewById(R.id.list_play_record_film_star)).getRating(), 0.1f);
    }
}
