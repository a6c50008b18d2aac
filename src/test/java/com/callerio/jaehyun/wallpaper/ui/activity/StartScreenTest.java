/*
 * Robolectric tests of the launch flow. The first test starts the app through AppTestSupport. It
 * checks that every entry of the bundled wallpapers.zip asset is listed by FileUtil under the
 * files directory, that the first_launch preference is cleared, and that the main screen's Offline
 * tab shows one grid item per extracted file. The second test launches StartScreen again after
 * singletons are reset and checks when MainActivity starts and that nothing is copied again.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callerio.jaehyun.wallpaper.AppTestSupport;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ui.fragment.OfflineListFragment;
import com.callerio.jaehyun.wallpaper.util.FileUtil;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void firstLaunchUnzipsTheWallpapersAndOpensTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity main = AppTestSupport.startApp();

        // Expected paths are built in zip entry order, because list equality also compares order.
        List<String> bundled = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open("wallpapers.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                bundled.add(new File(context.getFilesDir(), entry.getName()).getAbsolutePath());
            }
        }
        assertEquals(bundled, FileUtil.getInstance(context).getAllImages());
        // The default is true, so a missing key fails this check just like an uncleared flag.
        assertFalse(SharedPreferenceFactory.getInstance().getBoolean("first_launch", true));

        SmartTabLayout tabs = main.findViewById(R.id.tab_bar);
        String titles = ((TextView) tabs.getTabAt(0)).getText() + ", " + ((TextView) tabs.getTabAt(1)).getText();
        assertEquals("Offline, Favorite", titles);
        // The offline list is expected to be the first fragment the manager holds.
        OfflineListFragment offline = (OfflineListFragment) main.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = offline.getView().findViewById(R.id.lv_photo);
        assertEquals(bundled.size(), grid.getAdapter().getItemCount());

        System.out.println("Main screen tabs: " + titles);
        System.out.println("Offline grid: " + grid.getAdapter().getItemCount() + " wallpapers");
        for (String path : FileUtil.getInstance(context).getAllImages()) {
            System.out.println("  " + new File(path).getName());
        }
    }

    @Test
    public void laterLaunchWaitsTwoSecondsAndDoesNotCopyAgain() {
        AppTestSupport.startApp();
        File unzipped = new File(FileUtil.getInstance(RuntimeEnvironment.getApplication()).getAllImages().get(0));
        // Deleting one extracted file lets the final check detect any second extraction.
        assertTrue(unzipped.delete());

        AppTestSupport.resetSingletons();
        long launched = SystemClock.uptimeMillis();
        Robolectric.buildActivity(StartScreen.class).setup();
        // This idles until 1999 ms after the launch time. If setup took 30 ms, it idles 1969 ms,
        // so the clock sits 1 ms short of two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(launched + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two more seconds carry the clock well past the two-second mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(unzipped.exists());
    }
}
