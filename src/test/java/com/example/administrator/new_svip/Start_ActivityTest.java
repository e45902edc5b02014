package com.example.administrator.new_svip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.administrator.new_svip.ui.Login_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class Start_ActivityTest {

    @Test
    public void withNoUserTheStartLeadsToLogin() {
        ActivityController<Start_Activity> start = Robolectric.buildActivity(Start_Activity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
    }
}
