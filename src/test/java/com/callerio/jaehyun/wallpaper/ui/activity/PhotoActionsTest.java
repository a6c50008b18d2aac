/*
 * Tests the photo actions offered in both PhotoViewActivity and FullscreenPhotoActivity: set as
 * wallpaper through a UCrop crop and a screen-type dialog, save into the public pictures folder,
 * share through a content URI, and the flow after the storage permission is refused.
 * CopyFileAsynctask, which does the copy to storage, is also tested on its own. openViewer fills
 * the viewer and photo fields that the other helpers read, so it runs first in each test that uses
 * them. openFullscreen clicks inside that viewer.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import static com.callerio.jaehyun.wallpaper.AppTestSupport.click;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.openStarted;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.startApp;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.waitFor;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.task.CopyFileAsynctask;
import com.callerio.jaehyun.wallpaper.task.CopyType;
import com.callerio.jaehyun.wallpaper.util.DisplayResolution;
import com.callerio.jaehyun.wallpaper.util.FileUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {
    /**
     * The single permission that save asks for and that the tests grant or refuse.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by openViewer; crop and share compare their output against photo, and openFullscreen
     * clicks in viewer.
     */
    private PhotoViewActivity viewer;
    private String photo;

    /** Opens the viewer from the Offline grid at the landscape wallpaper. */
    private void openViewer() {
        MainActivity main = startApp();
        // Cell 2 is tapped below, so photo is the path the viewer opens on.
        photo = FileUtil.getInstance(main).getAllImages().get(2);
        viewer = BrowseTest.tapCell(main.getSupportFragmentManager().getFragments().get(0), 2);
    }

    private FullscreenPhotoActivity openFullscreen() {
        click(viewer.findViewById(R.id.btn_feature_full_screen));
        return openStarted(FullscreenPhotoActivity.class);
    }

    /** Taps "set as wallpaper" and returns the crop request, checked against the current photo. */
    private Intent crop(Activity activity) throws Exception {
        // Returns the crop intent after checking it: the photo is copied to photo_temp.jpg in the
        // app's files directory, and that file's URI is given as both input and output, so the
        // crop overwrites the copy.
        click(activity.findViewById(R.id.btn_feature_wallpaper));
        Intent crop = waitForStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri temp = Uri.fromFile(new File(activity.getFilesDir(), "photo_temp.jpg"));
        assertEquals(temp, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(temp, crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        // Equal bytes show the copy is complete by the time the crop intent is started.
        assertArrayEquals(Files.readAllBytes(new File(photo).toPath()), Files.readAllBytes(new File(temp.getPath()).toPath()));
        ArrayList<AspectRatio> ratios = crop.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        assertEquals(5, ratios.size());
        // Five aspect ratios are offered, and the default, index 2, is the screen's own width by
        // height.
        assertEquals(2, crop.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, -1));
        assertEquals(DisplayResolution.getWidth(activity), (int) ratios.get(2).getAspectRatioX());
        assertEquals(DisplayResolution.getHeight(activity), (int) ratios.get(2).getAspectRatioY());
        // Any title containing a colon must name its own whole numbers, so a ratio of 16 by 9 must
        // be titled "16:9"; titles without a colon are not checked.
        for (AspectRatio ratio : ratios) {
            if (ratio.getAspectRatioTitle().contains(":")) {
                assertEquals(ratio.getAspectRatioTitle(), (int) ratio.getAspectRatioX() + ":" + (int) ratio.getAspectRatioY());
            }
        }
        return crop;
    }

    /** Hands the crop back as done, picks a choice of the type dialog and waits for the wallpaper. */
    private void setWallpaper(FragmentActivity activity, int choice) throws Exception {
        Intent crop = crop(activity);
        // Hands back RESULT_OK with the output URI as UCrop would, which drives the activity's
        // result handling into the type dialog.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, (Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)));
        // The type dialog fragment is added after the result is handled, so it is waited for by
        // its tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("wallpaper_type_dialog") != null);
        DialogFragment types = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("wallpaper_type_dialog");
        ListView list = ((AlertDialog) types.getDialog()).getListView();
        assertEquals(3, list.getCount());
        // Position and id are both the choice, which picks one of the three list entries.
        list.performItemClick(null, choice, choice);
        // The latest dialog after the choice is the progress spinner; its closing marks the
        // wallpaper as set.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /**
     * Reads the bitmap Robolectric's WallpaperManager shadow holds for the flag, or null when none
     * was set.
     */
    private static Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(which);
    }

    @Test
    public void setAsWallpaperCropsThePhotoAndSetsTheChosenScreensFromBothViewers() throws Exception {
        openViewer();
        // Choice 0 sets only the home screen, at the display's size, and leaves the lock screen
        // unset.
        setWallpaper(viewer, 0);
        Bitmap home = wallpaper(WallpaperManager.FLAG_SYSTEM);
        assertEquals(DisplayResolution.getWidth(viewer), home.getWidth());
        assertEquals(DisplayResolution.getHeight(viewer), home.getHeight());
        assertNull(wallpaper(WallpaperManager.FLAG_LOCK));

        FullscreenPhotoActivity fullscreen = openFullscreen();
        // Choice 1 sets only the lock screen; the home bitmap is still the same object.
        setWallpaper(fullscreen, 1);
        Bitmap lock = wallpaper(WallpaperManager.FLAG_LOCK);
        assertEquals(DisplayResolution.getHeight(viewer), lock.getHeight());
        assertSame(home, wallpaper(WallpaperManager.FLAG_SYSTEM));

        // Choice 2 replaces both screens with new bitmaps.
        setWallpaper(viewer, 2);
        assertNotSame(home, wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertNotSame(lock, wallpaper(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void cropErrorShowsItsMessage() throws Exception {
        openViewer();
        FullscreenPhotoActivity fullscreen = openFullscreen();
        Intent crop = crop(fullscreen);
        // A RESULT_ERROR with a throwable under EXTRA_ERROR shows that throwable's message as a
        // toast.
        shadowOf(fullscreen).receiveResult(crop, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("crop failed")));
        assertEquals("crop failed", ShadowToast.getTextOfLatestToast());
    }

    /** Taps save with the permission granted and returns the saved file, checked against the toast. */
    private static File save(Activity activity) {
        // Clearing toasts first means the wait below only sees the toast from this save.
        ShadowToast.reset();
        click(activity.findViewById(R.id.btn_feature_save));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String prefix = activity.getString(R.string.save_success);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(prefix));
        // The success toast is the save_success text followed by the saved file's path, so the
        // path is cut out after the prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(prefix.length()));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FF-Wallpaper");
        assertEquals(folder, saved.getParentFile());
        // The file name is two, two, four, two, two and two digits joined by underscores, with a
        // .jpg extension.
        assertTrue(saved.getName().matches("\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        return saved;
    }

    @Test
    public void saveWritesAJpegIntoThePicturesFolderFromBothViewers() throws Exception {
        openViewer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File saved = save(viewer);
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the saved file is a JPEG
        // rather than a raw copy of some other format.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        assertTrue(save(openFullscreen()).isFile());
    }

    @Test
    public void failedSaveClosesTheSpinnerAndSaysSoInBothViewers() throws Exception {
        openViewer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A file standing where the folder goes makes the write fail.
        pictures.mkdirs();
        // createNewFile returns true only if nothing was there before, so the blocking file is
        // known to be in place.
        assertTrue(new File(pictures, "FF-Wallpaper").createNewFile());
        for (Activity activity : new Activity[] {viewer, openFullscreen()}) {
            ShadowToast.reset();
            click(activity.findViewById(R.id.btn_feature_save));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
            // Each failed save toasts save_fail and closes its spinner.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void shareOrSaveOfAPhotoThatCannotLoadClosesTheSpinnerInBothViewers() {
        MainActivity main = startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Every image file is deleted after the grid listed them, so both share and save fail to
        // load the photo; only the spinner closing is checked.
        for (String image : FileUtil.getInstance(main).getAllImages()) {
            assertTrue(new File(image).delete());
        }
        viewer = BrowseTest.tapCell(main.getSupportFragmentManager().getFragments().get(0), 2);
        for (Activity activity : new Activity[] {viewer, openFullscreen()}) {
            for (int button : new int[] {R.id.btn_feature_share, R.id.btn_feature_save}) {
                click(activity.findViewById(button));
                Dialog progress = ShadowDialog.getLatestDialog();
                waitFor(() -> !progress.isShowing());
            }
        }
    }

    @Test
    public void copyToStorageWritesIntoThePicturesFolderOrReportsTheFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getFilesDir(), "source.jpg");
        // A three-byte source lets the copy be compared byte for byte.
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        List<String> reports = new ArrayList<>();
        // The listener records the copied path on success and "failed" on failure, so the waits
        // count reports.
        CopyFileAsynctask.OnCopyFileListener listener = new CopyFileAsynctask.OnCopyFileListener() {
            @Override
            public void OnCopyFileSuccess(String path) {
                reports.add(path);
            }

            @Override
            public void OnCopyFileFail() {
                reports.add("failed");
            }
        };
        // COPY_TO_SDCARD writes into the pictures folder, and the path reported on success points
        // at the copy.
        new CopyFileAsynctask(app, source, CopyType.COPY_TO_SDCARD, listener).execute();
        waitFor(() -> reports.size() == 1);
        File copy = new File(reports.get(0));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FF-Wallpaper"), copy.getParentFile());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));

        // A source that does not exist makes the task report through OnCopyFileFail.
        new CopyFileAsynctask(app, new File(app.getFilesDir(), "missing.jpg"), CopyType.COPY_TO_SDCARD, listener).execute();
        waitFor(() -> reports.size() == 2);
        assertEquals("failed", reports.get(1));
    }

    @Test
    public void refusedStoragePermissionToastsOrOffersTheSettings() {
        openViewer();
        // Without the permission granted, save asks for WRITE_EXTERNAL_STORAGE instead of saving.
        click(viewer.findViewById(R.id.btn_feature_save));
        assertArrayEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);

        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // When a rationale should be shown, a denial only toasts enable_permission.
        viewer.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(viewer.getString(R.string.enable_permission), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // Without a rationale the denial shows the go_to_setting dialog, whose negative button
        // falls back to the same toast.
        viewer.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("go_to_setting") != null);
        AlertDialog settings = (AlertDialog) ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("go_to_setting")).getDialog();
        click(settings.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(viewer.getString(R.string.enable_permission), ShadowToast.getTextOfLatestToast());

        viewer.onRequestPermissionsResult(1, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("go_to_setting") != null);
        settings = (AlertDialog) ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("go_to_setting")).getDialog();
        // The positive button opens the app's details settings page for this package and finishes
        // the viewer.
        click(settings.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent intent = waitForStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:" + viewer.getPackageName()), intent.getData());
        assertTrue(viewer.isFinishing());
    }

    /** Taps share and checks the chooser's stream against the current photo. */
    private void share(Activity activity) throws Exception {
        click(activity.findViewById(R.id.btn_feature_share));
        Intent chooser = waitForStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.callerio.jaehyun.wallpaper", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(new File(photo).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void shareOpensAChooserWithTheCopiedPhotoFromBothViewers() throws Exception {
        openViewer();
        share(viewer);
        share(openFullscreen());
        // The progress dialog is closed once both shares are done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
