package com.callerio.jaehyun.wallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;

import com.callerio.jaehyun.wallpaper.ads.AdsManager;
import com.callerio.jaehyun.wallpaper.alarm.AlarmUtil;
import com.callerio.jaehyun.wallpaper.observable.FavoriteObservable;
import com.callerio.jaehyun.wallpaper.ui.activity.MainActivity;
import com.callerio.jaehyun.wallpaper.ui.activity.StartScreen;
import com.callerio.jaehyun.wallpaper.util.FileUtil;
import com.callerio.jaehyun.wallpaper.util.MenuUtil;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does and waits for its background work; the app's singletons outlive a
 * Robolectric test, so each start clears them first.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Launches StartScreen and returns the MainActivity it opens. */
    public static MainActivity startApp() {
        resetSingletons();
        // Robolectric records the activity StartScreen starts instead of launching it. The intent
        // is read back below.
        Robolectric.buildActivity(StartScreen.class).setup();
        Intent main = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Built from the recorded intent, so MainActivity receives its extras.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Runs the main looper, its clock 10 ms on each turn, and lets other threads work until the
     * condition holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) {
        // The bound is wall-clock time, while the looper's clock only moves through idleFor.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Moving the looper clock runs posted and delayed tasks, and the sleep gives
            // background threads time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that any component starts. */
    public static Intent waitForStartedActivity() {
        Intent[] started = new Intent[1];
        // An array holds the result because the lambda can't assign a local.
        // getNextStartedActivity consumes the intent, so it is kept here.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the activity that the given one started, as the system would. */
    public static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = waitForStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a view once; ButterKnife's debouncing takes the next click only after the main looper ran. */
    public static void click(View view) {
        // performClick returns false when no listener is set, so an unwired view fails here.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    public static void resetSingletons() {
        // Drops Glide's singleton, so its executors don't carry over into the next test.
        Glide.tearDown();
        // Each class must keep its singleton in a static field named "instance", or the reflective
        // reset throws AssertionError.
        for (Class<?> type : new Class<?>[] {AdsManager.class, AlarmUtil.class, FileUtil.class, MenuUtil.class}) {
            setStatic(type, "instance", null);
        }
        // Otherwise observers from earlier tests' activities still get favorite changes.
        FavoriteObservable.getInstance().deleteObservers();
        // Both networks start without fill, and tests turn it on where they need an ad shown.
        UnityAds.serveTestAds(false);
        MobileAds.serveTestAds(false);
        try {
            // UnityAds keeps listeners in a static list. Left over, they would answer the next
            // test's requests.
            Field listeners = UnityAds.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
