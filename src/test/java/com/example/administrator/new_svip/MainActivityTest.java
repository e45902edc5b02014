/*
 * Drives MainActivity under Robolectric after the local video sites are started and a user is
 * signed up, so the app opens on its film page with a current user. Helpers find the visible
 * fragment and tap the bottom bar or a tab strip. Each tap is followed by idling the main looper
 * so posted work settles before anything is asserted. Tests cover fragment switching and the cache
 * toast on destroy, recursive directory deletion, the film tabs and search launch, and the eleven
 * video category lists, including a refused and retried load-more and the intent a row click
 * starts.
 */
package com.example.administrator.new_svip;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.new_svip.fragment.Film_Fragment;
import com.example.administrator.new_svip.fragment.Play_Fragment;
import com.example.administrator.new_svip.fragment.User_Fragment;
import com.example.administrator.new_svip.ui.Film_Play_Activity;
import com.example.administrator.new_svip.ui.Film_Search_Activity;
import com.example.administrator.new_svip.util.DeleteFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import videosite.VideoSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can drive the later lifecycle steps (pause, stop, destroy) on the same
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Started before the activity is built so list requests made during setup can be answered.
        startSites();
        signUp("13800000000", "secret", "小明", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
    }

    /**
     * Returns the first visible fragment in the support manager's list, or null when none is
     * visible.
     */
    private Fragment shown() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Clicks the index-th child of the bottom bar (0 film, 1 play, 2 user, as the first test
     * checks), then idles so the fragment switch completes.
     */
    private void tapBar(int index) {
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(index).performClick();
        idle();
    }

    /** The titles of a SlidingTabLayout's tabs; a tap on tab index first. */
    private String tabs(int tabLayoutId, int tap) {
        // The tab layout's first child is taken as the strip holding one view per tab, and each
        // tab is cast to TextView below.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(tabLayoutId)).getChildAt(0);
        tabs.getChildAt(tap).performClick();
        idle();
        // Confirms the tap selected that tab before the titles are read.
        assertTrue(tabs.getChildAt(tap).isSelected());
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        // Titles are joined with single spaces and the trailing one is trimmed, so "a b " becomes
        // "a b".
        return titles.toString().trim();
    }

    @Test
    public void bottomBarSwitchesFragmentsAndDestroyCleansTheCache() {
        // The film fragment is the one shown before any tap.
        assertTrue(shown() instanceof Film_Fragment);
        tapBar(1);
        assertTrue(shown() instanceof Play_Fragment);
        tapBar(2);
        assertTrue(shown() instanceof User_Fragment);
        // After tapping index 2, the third bar child must also be the selected one.
        assertTrue(main.findViewById(R.id.main_bottom_bar) instanceof ViewGroup
                && ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).isSelected());
        // Tearing the activity down runs the cache cleanup, and with no cache present the toast
        // reports that none was found.
        controller.pause().stop().destroy();
        assertEquals("未发现视频缓存垃圾", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteDirectoryRemovesAFolderWithFiles() throws Exception {
        // A nested folder and files are created so the deletion has to recurse.
        File dir = Files.createTempDirectory("VideoCache").toFile();
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/a.ts").toPath(), new byte[]{1, 2});
        Files.write(new File(dir, "b.ts").toPath(), new byte[]{3});
        assertTrue(DeleteFileUtil.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
        // A second call on the path that no longer exists returns false.
        assertFalse(DeleteFileUtil.deleteDirectory(dir.getPath()));
    }

    @Test
    public void filmTabHasFourTabsAndSearch() {
        // Tapping the last tab (index 3) must move the film ViewPager to item 3.
        assertEquals("电影 电视剧 动漫 直播", tabs(R.id.tl_film, 3));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_film)).getCurrentItem());
        main.findViewById(R.id.fragment_film_search).performClick();
        assertEquals(Film_Search_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoTabFillsElevenCategoriesLoadsMoreAndPlays() {
        tapBar(1);
        main.findViewById(R.id.fragment_play_search).performClick();
        assertEquals("搜索功能即将上线", ShadowToast.getTextOfLatestToast());
        int[] lists = {R.id.play_xinzhi_recyclerView, R.id.play_shehui_recyclerView, R.id.play_shijie_recyclerView,
                R.id.play_tiyu_recyclerView, R.id.play_shenghuo_recyclerView, R.id.play_keji_recyclerView,
                R.id.play_yule_recyclerView, R.id.play_caifu_recyclerView, R.id.play_qiche_recyclerView,
                R.id.play_meishi_recyclerView, R.id.play_yinyue_recyclerView};
        String[] firstTitles = {"新知第1期", "社会第1期", "世界第1期", "体育第1期", "生活第1期", "科技第1期",
                "娱乐第1期", "财富第1期", "汽车第1期", "美食第1期", "音乐第1期"};
        String titles = null;
        // Walks the tabs from index 10 down to 0, tapping each one and checking row 0 of its list;
        // titles ends up holding the strip read on the final pass.
        for (int i = lists.length - 1; i >= 0; i--) {
            titles = tabs(R.id.tl_play, i);
            RecyclerView list = main.findViewById(lists[i]);
            assertEquals(firstTitles[i], text(row(list, 2, 0), R.id.play_name));
        }
        assertEquals("新知 社会 世界 体育 生活 科技 娱乐 财富 汽车 美食 音乐", titles);

        RecyclerView xinzhi = main.findViewById(R.id.play_xinzhi_recyclerView);
        // The first page of the xinzhi list holds 24 rows.
        assertEquals(24, xinzhi.getAdapter().getItemCount());
        // The observer is installed before any load-more, so the string records only the
        // insertions that follow.
        StringBuilder inserted = insertions(main, R.id.play_xinzhi_recyclerView);
        // The next request to the category loading path is refused once, so the first load-more
        // fails.
        VideoSite.refuseOnce.set("/category_loading.jsp");
        // Laying out row 23 reaches the end of the list and asks for more rows.
        row(xinzhi, 24, 23);
        // The refused load-more is asked again, for the same rows, when the user scrolls back to the end.
        waitFor(() -> {
            // Scrolling to 0, 12 and then 23 leaves the end and returns to it on each round, until
            // rows beyond 24 arrive.
            for (int position : new int[]{0, 12, 23}) {
                xinzhi.scrollToPosition(position);
                idle();
            }
            return xinzhi.getAdapter().getItemCount() > 24;
        });
        // Exactly one insertion of 6 rows at position 24 is recorded, so the retry added no
        // duplicate rows.
        assertEquals("24+6 ", inserted.toString());
        android.view.View last = row(xinzhi, 30, 29);
        assertEquals("新知第30期", text(last, R.id.play_name));
        // Row 29, the 30th issue, shows 01:30 as its time.
        assertEquals("01:30", text(last, R.id.play_time));
        last.performClick();
        // The click's intent must carry the video URL and the vip prefix as extras.
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Film_Play_Activity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://www.pearvideo.com/video_1030", play.getStringExtra("film_play_url"));
        assertEquals("http://yun.odflv.com/?url=", play.getStringExtra("vip"));
    }
}
