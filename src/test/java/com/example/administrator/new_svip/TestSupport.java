package com.example.administrator.new_svip;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.example.administrator.new_svip.entity.MyUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import videosite.VideoSite;

/** Shared steps of the tests: the stand-ins, waiting for background work, moving between screens. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startSites() {
        try {
            VideoSite.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, as the app's Handlers need, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Signs a user up on the Bmob stand-in, as Register_Activity does; it becomes the current user. */
    public static MyUser signUp(String phone, String password, String nickname, String avatar) {
        Bmob.initialize(RuntimeEnvironment.getApplication(), "YOUR_BMOB_APP_ID");
        MyUser user = new MyUser();
        user.setUsername(phone);
        user.setPassword(password);
        user.setNickname(nickname);
        user.setSex(true);
        user.setAvatar(avatar);
        user.signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser result, BmobException e) {
            }
        });
        idle();
        return user;
    }

    /** The activity that from started next, checked to be of that class, opened with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Records the rows that the adapter of list listId announces as inserted, as "from+count ".
     * The adapter is watched from the first layout that shows it, before a load-more can answer.
     */
    public static StringBuilder insertions(Activity activity, int listId) {
        StringBuilder inserted = new StringBuilder();
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView list = activity.findViewById(listId);
                if (list != null && list.getAdapter() != null) {
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeInserted(int from, int count) {
                            inserted.append(from).append('+').append(count).append(' ');
                        }
                    });
                }
            }
        });
        return inserted;
    }

    /** Waits until the list holds at least count rows, then lays out and returns the row at position. */
    public static View row(RecyclerView list, int count, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
