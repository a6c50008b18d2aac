/*
 * Tests the main screen: the drawer's version label and menu entries, the links shown only when a
 * URL is stored, and what the back button does around the rating dialog. Each test starts the app
 * afresh through AppTestSupport and reads and writes flags and URLs through the shared
 * SharedPreferenceFactory instance. Menu taps are checked through the next activity intent
 * recorded by Robolectric. Rating answers are given on the dialog found by searching its view tree
 * for the RatingBar.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import static com.callerio.jaehyun.wallpaper.AppTestSupport.click;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.startApp;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.waitFor;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import angtrim.com.fivestarslibrary.FiveStarsDialog;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final SharedPreferenceFactory PREFS = SharedPreferenceFactory.getInstance();

    /**
     * Returns the intent recorded for the activity the click started, or null when the click
     * started none.
     */
    private static Intent tap(MainActivity main, int id) {
        click(main.findViewById(id));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void drawerShowsTheVersionAndOpensEachEntry() {
        MainActivity main = startApp();
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());

        // The share entry wraps an ACTION_SEND intent under EXTRA_INTENT, and its text ends with
        // the app's store path.
        Intent share = tap(main, R.id.menu_action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.callerio.jaehyun.wallpaper"));
        assertEquals(Uri.parse("market://details?id=com.callerio.jaehyun.wallpaper"), tap(main, R.id.menu_action_rate).getData());
        assertEquals(Uri.parse(main.getString(R.string.privacy_policy_url)), tap(main, R.id.menu_action_privacy_policy).getData());
        assertEquals(Uri.parse(main.getString(R.string.more_app_url)), tap(main, R.id.menu_action_moreapp).getData());

        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        View footer = main.findViewById(R.id.footer);
        // The drawer slides as it is drawn; computeScroll stands in for the frames.
        drawer.openDrawer(GravityCompat.START);
        // The footer hides while the drawer is open and shows again once it has closed.
        waitFor(() -> {
            drawer.computeScroll();
            return footer.getVisibility() == View.GONE;
        });
        // Back with the drawer open closes the drawer and leaves the activity running.
        main.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll();
            return footer.getVisibility() == View.VISIBLE;
        });
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void facebookAndShopShowOnlyWithAStoredUrlAndOpenOnlyAnHttpOne() {
        MainActivity main = startApp();
        assertEquals(View.GONE, main.findViewById(R.id.btn_fb).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_shop).getVisibility());

        PREFS.putString("fanpage", "https://facebook.example/page");
        // The shop value has no http scheme: the button still shows because a value is stored, but
        // tapping it starts nothing.
        PREFS.putString("shop", "shop.example");
        main = startApp();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fb).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_shop).getVisibility());
        assertEquals(Uri.parse("https://facebook.example/page"), tap(main, R.id.btn_fb).getData());
        // Null means no activity was started by the tap.
        assertNull(tap(main, R.id.btn_shop));
    }

    @Test
    public void backExitsAtOnceWhenTheRatingWasAnsweredOrOnAFirstLaunch() {
        MainActivity main = startApp();
        // The flag is set after the activity starts, so it is read when back is pressed.
        PREFS.putBoolean("first_launch", true);
        main.onBackPressed();
        assertTrue(main.isFinishing());

        main = startApp();
        PREFS.putBoolean("never_show_rate_app", true);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Neither case shows the rating dialog before finishing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Depth-first search of the view tree for the first RatingBar; a leaf that is not a ViewGroup
     * ends the loop at once and the method returns null.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = ratingBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses back on a fresh main screen and answers the rate dialog with the given button. */
    private static MainActivity answerRating(int button, int stars) {
        MainActivity main = startApp();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stars are set before the button is clicked, so the answer handler reads this rating.
        ratingBar(dialog.getWindow().getDecorView()).setRating(stars);
        click(dialog.getButton(button));
        return main;
    }

    @Test
    public void rateDialogShowsTheStarsAndCannotBeDismissed() {
        MainActivity main = startApp();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.rate_dialog_title),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        RatingBar stars = ratingBar(dialog.getWindow().getDecorView());
        assertEquals(5, stars.getNumStars());
        // The stars are tinted with the colour 0xFFFFD600.
        assertEquals(0xFFFFD600, stars.getProgressTintList().getDefaultColor());
        // Back on the dialog and touches outside it do not dismiss it, so the activity stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertFalse(main.isFinishing());
    }

    @Test
    public void rateDialogAnswersSetTheFlagOrExit() {
        // Four stars with the positive button opens the store page and sets the never-show flag.
        answerRating(AlertDialog.BUTTON_POSITIVE, 4);
        assertEquals(Uri.parse("market://details?id=com.callerio.jaehyun.wallpaper"), waitForStartedActivity().getData());
        assertTrue(PREFS.getBoolean("never_show_rate_app", false));

        // The flag is cleared before each round, otherwise the next back press would exit without
        // a dialog.
        PREFS.putBoolean("never_show_rate_app", false);
        // Three stars with the positive button starts a mail intent instead of the store page, and
        // also sets the flag.
        answerRating(AlertDialog.BUTTON_POSITIVE, 3);
        Intent mail = waitForStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:support@example.com"), mail.getData());
        assertTrue(PREFS.getBoolean("never_show_rate_app", false));

        PREFS.putBoolean("never_show_rate_app", false);
        // The negative button sets the flag without starting anything checked here.
        answerRating(AlertDialog.BUTTON_NEGATIVE, 0);
        assertTrue(PREFS.getBoolean("never_show_rate_app", false));

        PREFS.putBoolean("never_show_rate_app", false);
        // The neutral button finishes the activity and leaves the flag unset, so the dialog can
        // appear again.
        assertTrue(answerRating(AlertDialog.BUTTON_NEUTRAL, 0).isFinishing());
        assertFalse(PREFS.getBoolean("never_show_rate_app", false));
    }

    @Test
    public void showAfterWaitsForTheGivenNumberOfRequests() {
        MainActivity main = startApp();
        // The first of two requests shows nothing and the second shows the dialog, so the request
        // count outlives each FiveStarsDialog instance.
        new FiveStarsDialog(main, "support@example.com").showAfter(2);
        assertNull(ShadowDialog.getLatestDialog());
        new FiveStarsDialog(main, "support@example.com").showAfter(2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
