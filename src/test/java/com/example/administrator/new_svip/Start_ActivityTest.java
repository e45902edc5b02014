/*
 * Checks Start_Activity's delayed hand-off. After one second it finishes and opens the login
 * screen when no user exists, or opens MainActivity with an auto-login toast when signUp has left
 * a current user.
 */
package com.example.administrator.new_svip;

import static com.example.administrator.new_svip.TestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;

import com.example.administrator.new_svip.ui.Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Start_ActivityTest {

    /**
     * Idles 900 ms and checks that nothing has started yet, then idles 100 ms more, so the launch
     * must fall between 900 and 1000 ms after setup.
     */
    private Start_Activity startAndWaitOneSecond() {
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(start).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return start;
    }

    @Test
    public void withNoUserTheStartLeadsToLogin() {
        Start_Activity start = startAndWaitOneSecond();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void aLoggedInUserIsLoggedInAutomatically() {
        // Signing up first leaves a current user for the start screen to find.
        signUp("13800000000", "secret", "小明", null);
        Start_Activity start = startAndWaitOneSecond();
        assertEquals("您的账号已自动登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
