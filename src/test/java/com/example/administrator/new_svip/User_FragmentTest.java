/*
 * Exercises the user page of MainActivity against Bmob data. A stored Update_Number row decides
 * whether the new-version mark or the up-to-date text shows and what tapping update does, and a
 * missing row yields a failure toast. The other rows open the profile, show a toast, start a view
 * intent or copy an account number to the clipboard. Every test signs the same user up first, so
 * the name and member number can be checked.
 */
package com.example.administrator.new_svip;

import static com.example.administrator.new_svip.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.new_svip.entity.Update_Number;
import com.example.administrator.new_svip.ui.My_Information_Activity;
import com.example.administrator.new_svip.ui.Web_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class User_FragmentTest {

    /**
     * Set by openUserPage, so tests read started activities from the screen they opened.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        signUp("13800000000", "secret", "小明", null);
    }

    /** The server's Update_Number row that User_Fragment reads. */
    private void storeVersion(int version) {
        // Only the objectId and the version are set. The save's callback ignores errors, and the
        // idle afterwards lets the save complete.
        Update_Number number = new Update_Number();
        number.setObjectId("1859b2d5d7");
        number.setVersion_number(version);
        number.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        idle();
    }

    /**
     * Builds a fresh MainActivity, taps the third bottom bar entry and returns the decor view, so
     * lookups search the whole window.
     */
    private View openUserPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        idle();
        return main.getWindow().getDecorView();
    }

    @Test
    public void aNewerVersionShowsTheMarkAndUpdateOpensItsPage() {
        // With 19 stored, the new-version image shows; with 18 stored, in the next test, the
        // up-to-date text shows, so the page compares against 18.
        storeVersion(19);
        View page = openUserPage();
        assertEquals("小明", text(page, R.id.user_name));
        assertEquals("会员号：13800000000", text(page, R.id.user_number));
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_update_new_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_update_new_text).getVisibility());
        page.findViewById(R.id.user_update).performClick();
        Web_Activity web = next(main, Web_Activity.class);
        assertEquals("版本更新", web.getTitle());
        // getView's result is cast to the platform WebView so that its shadow can report the URL
        // last loaded.
        com.tencent.smtt.sdk.WebView webView = web.findViewById(R.id.web_webView);
        assertEquals("http://svip.example/dy/notice_svip.html",
                shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void theSameVersionIsUpToDateAndAMissingRowFails() {
        storeVersion(18);
        View page = openUserPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.user_update_new_text).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_update_new_image).getVisibility());
        page.findViewById(R.id.user_update).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // A tap while the app is up to date starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aMissingVersionRowToastsTheFailure() {
        // No version row is stored here, so the lookup fails and the toast begins with the failure
        // text.
        openUserPage();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("版本查询失败"));
    }

    @Test
    public void theRowsOpenTheProfileToastSendAndCopy() {
        storeVersion(18);
        View page = openUserPage();
        page.findViewById(R.id.user_information).performClick();
        assertEquals(My_Information_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.user_play_record).performClick();
        assertEquals("该模块暂未完善", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.user_red_pocket).performClick();
        // The red pocket row starts a view intent that carries a link as its data.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://qr.alipay.com/PLACEHOLDER_CODE", view.getDataString());
        page.findViewById(R.id.user_donate).performClick();
        assertEquals("支付宝账号已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // The donate row puts the account number on the clipboard as the first item of the primary
        // clip.
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
