/*
 * Runs the start screen as a plain program. It starts the video sites, lets Start_Activity run one
 * second of its main looper, builds the activity it started from the intent's class name, and
 * prints that screen's class, title and text views.
 */
package com.example.administrator.new_svip;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as its host does (README): Start_Activity under Robolectric, with the stand-ins
 * of stubs/ answering, and prints the screen it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start_Run {

    @Test
    public void start() throws Exception {
        TestSupport.startSites();
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(start).getNextStartedActivity();
        // asSubclass turns the intent's class name into an Activity type, and passing the same
        // intent lets its extras reach the new screen.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Start_Activity -> " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.findViewById(android.R.id.content));
    }

    /**
     * Walks depth-first: TextViews and their subclasses print their text plus any hint in
     * brackets, view groups are descended into, and other views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() == null ? "" : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
