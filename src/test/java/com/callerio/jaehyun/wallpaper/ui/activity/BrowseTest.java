/*
 * Tests browsing photos: a tap on a grid cell opens PhotoViewActivity at that photo, pages size
 * their card by the photo's shape, the like button toggles a favourite, the favourites tab follows
 * likes, and the full-screen viewer toggles its feature bar. Every test starts the app through
 * AppTestSupport, takes tab fragments by index from the main activity's fragment manager, and
 * opens the viewer with tapCell. tapCell and heart are static so PhotoActionsTest can reuse them.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import static android.os.Looper.getMainLooper;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.click;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.openStarted;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.startApp;
import static com.callerio.jaehyun.wallpaper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.db.DBFactory;
import com.callerio.jaehyun.wallpaper.ui.fragment.FavoriteListFragment;
import com.callerio.jaehyun.wallpaper.ui.fragment.PhotoViewFragment;
import com.callerio.jaehyun.wallpaper.util.FileUtil;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Taps the grid cell at position in the tab's list and opens the viewer it starts. */
    static PhotoViewActivity tapCell(Fragment tab, int position) {
        // The grid binds its rows after layout, so the holder for the position may be null at
        // first; waiting for it keeps the click from hitting a null holder.
        RecyclerView grid = tab.getView().findViewById(R.id.lv_photo);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // openStarted takes the activity started by the click, so the returned viewer is the one
        // this tap opened.
        return openStarted(PhotoViewActivity.class);
    }

    /**
     * Gives the resource id the like button's current drawable was created from, so assertions
     * compare against R.drawable ids instead of drawable objects.
     */
    static int heart(PhotoViewActivity viewer) {
        return shadowOf(((ImageView) viewer.findViewById(R.id.btn_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void offlineTapOpensTheViewerAtThatPhoto() {
        MainActivity main = startApp();
        List<String> photos = FileUtil.getInstance(main).getAllImages();
        // Fragment 0 is the grid the photo list comes from, so cell 2 should match
        // getAllImages().get(2).
        PhotoViewActivity viewer = tapCell(main.getSupportFragmentManager().getFragments().get(0), 2);

        // The viewer receives the tapped photo's path in this extra and opens its pager at the
        // same index.
        assertEquals(photos.get(2), viewer.getIntent().getStringExtra("extra_photo_click_signature"));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.photo_pager)).getCurrentItem());
    }

    @Test
    public void viewerPagesSizeTheirCardByThePhotosShape() {
        MainActivity main = startApp();
        List<String> photos = FileUtil.getInstance(main).getAllImages();
        PhotoViewActivity viewer = tapCell(main.getSupportFragmentManager().getFragments().get(0), 1);
        ((ViewPager) viewer.findViewById(R.id.photo_pager)).setCurrentItem(2);

        // wallpaper_2 is portrait (taller than the page), wallpaper_3 landscape (wider).
        View portrait = pageView(viewer, photos.get(1));
        View landscape = pageView(viewer, photos.get(2));
        // Cards stay hidden until their photo is measured, so both pages are polled until their
        // cards show before the layout params are read.
        waitFor(() -> portrait.findViewById(R.id.cardview).getVisibility() == View.VISIBLE
                && landscape.findViewById(R.id.cardview).getVisibility() == View.VISIBLE);
        // A portrait photo fills the height and wraps the width; the landscape assertions below
        // check the reverse.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, portrait.findViewById(R.id.cardview).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, portrait.findViewById(R.id.cardview).getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, landscape.findViewById(R.id.cardview).getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, landscape.findViewById(R.id.cardview).getLayoutParams().height);
        assertTrue(((ImageView) landscape.findViewById(R.id.photo)).getDrawable() != null);
    }

    /**
     * Finds the live page whose "param_photo" argument equals the path; the AssertionError fails
     * the test when the pager has not created that page.
     */
    private static View pageView(PhotoViewActivity viewer, String photo) {
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoViewFragment && photo.equals(fragment.getArguments().getString("param_photo"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for " + photo);
    }

    @Test
    public void likeTogglesTheFavouriteOfTheCurrentPhotoAndTheHeartFollowsSwipes() {
        MainActivity main = startApp();
        List<String> photos = FileUtil.getInstance(main).getAllImages();
        PhotoViewActivity viewer = tapCell(main.getSupportFragmentManager().getFragments().get(0), 0);
        ViewPager pager = viewer.findViewById(R.id.photo_pager);
        // Moving to page 3 after tapping cell 0 shows that the like acts on the current page, not
        // on the photo that opened the viewer.
        pager.setCurrentItem(3);

        click(viewer.findViewById(R.id.btn_like));
        // Exactly one favourite, the photo at index 3.
        assertEquals(List.of(photos.get(3)), DBFactory.getInstance().getFavouriteList());
        assertEquals(R.drawable.ic_heart_solid, heart(viewer));

        // The heart is recomputed on every page change: page 1 is not a favourite, and going back
        // to page 3 shows the solid heart again.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.ic_heart, heart(viewer));
        pager.setCurrentItem(3);
        assertEquals(R.drawable.ic_heart_solid, heart(viewer));

        click(viewer.findViewById(R.id.btn_like));
        // A second tap on the same photo removes it, leaving the favourite list empty.
        assertEquals(new ArrayList<String>(), DBFactory.getInstance().getFavouriteList());
        assertEquals(R.drawable.ic_heart, heart(viewer));
    }

    @Test
    public void favouriteTabFollowsLikesAndOpensTheViewerOverFavouritesOnly() {
        MainActivity main = startApp();
        List<String> photos = FileUtil.getInstance(main).getAllImages();
        // Fragment 1 is the favourites tab; it starts empty, so its no-favourite label is shown.
        FavoriteListFragment favorites = (FavoriteListFragment) main.getSupportFragmentManager().getFragments().get(1);
        View noFavorite = favorites.getView().findViewById(R.id.tvNoFavorite);
        assertEquals(View.VISIBLE, noFavorite.getVisibility());

        PhotoViewActivity viewer = tapCell(main.getSupportFragmentManager().getFragments().get(0), 2);
        click(viewer.findViewById(R.id.btn_like));
        // The favourites tab updates while the viewer is still open: the label hides and the list
        // holds the one liked photo.
        assertEquals(View.GONE, noFavorite.getVisibility());
        assertEquals(1, ((RecyclerView) favorites.getView().findViewById(R.id.lv_photo)).getAdapter().getItemCount());

        // Cell 0 of favourites is the photo that was at index 2 of the full list.
        PhotoViewActivity favoriteViewer = tapCell(favorites, 0);
        assertTrue(favoriteViewer.getIntent().getBooleanExtra("extra_favorite", false));
        assertEquals(photos.get(2), favoriteViewer.getIntent().getStringExtra("extra_photo_click_signature"));
        // A viewer opened from favourites is flagged with "extra_favorite" and pages over the
        // favourites only, here a single page, with its heart solid.
        assertEquals(1, ((ViewPager) favoriteViewer.findViewById(R.id.photo_pager)).getAdapter().getCount());
        assertEquals(R.drawable.ic_heart_solid, heart(favoriteViewer));
    }

    @Test
    public void fullScreenOpensAtTheCurrentPhotoAndTapsToggleTheFeatureBar() {
        MainActivity main = startApp();
        List<String> photos = FileUtil.getInstance(main).getAllImages();
        PhotoViewActivity viewer = tapCell(main.getSupportFragmentManager().getFragments().get(0), 0);
        ((ViewPager) viewer.findViewById(R.id.photo_pager)).setCurrentItem(3);
        click(viewer.findViewById(R.id.btn_feature_full_screen));

        FullscreenPhotoActivity fullscreen = openStarted(FullscreenPhotoActivity.class);
        assertEquals(photos.get(3), fullscreen.getIntent().getStringExtra("extra_photo_click_signature"));
        ViewPager pager = fullscreen.findViewById(R.id.fullscreen_content);
        // The full-screen pager opens at the same index as the viewer's current page, 3.
        assertEquals(3, pager.getCurrentItem());
        // Waits until every attached page has decoded its image; an empty pager returns false so
        // the wait cannot pass before pages exist.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (!((SubsamplingScaleImageView) pager.getChildAt(i).findViewById(R.id.photo)).hasImage()) {
                    return false;
                }
            }
            return pager.getChildCount() > 0;
        });

        View bar = fullscreen.findViewById(R.id.feature_layout);
        View photo = pager.getChildAt(0).findViewById(R.id.photo);
        // A tap on the photo hides the feature bar and the next tap shows it again.
        photo.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        photo.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Hidden and shown again: the bar stays up six seconds from this latest show.
        photo.performClick();
        photo.performClick();
        // Four plus five is nine seconds after the earlier show but only five after the latest, so
        // a hide left over from the earlier show must not fire; one more second reaches six.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());

        click(fullscreen.findViewById(R.id.btn_feature_exit));
        // The exit button finishes the full-screen activity.
        assertTrue(fullscreen.isFinishing());
    }

    @Test
    public void fullScreenPageDestroyedBeforeItsPhotoLoadsNeverGetsIt() {
        MainActivity main = startApp();
        // Opening full screen from page 3 means page 0 has not yet been shown at full size.
        click(tapCell(main.getSupportFragmentManager().getFragments().get(0), 3).findViewById(R.id.btn_feature_full_screen));
        ViewPager pager = openStarted(FullscreenPhotoActivity.class).findViewById(R.id.fullscreen_content);
        // Page 0 was never shown at full size, so its photo is not in Glide's memory cache.
        PagerAdapter adapter = pager.getAdapter();
        // The page is created and destroyed at once, so its image load is still pending when the
        // page goes away.
        View page = (View) adapter.instantiateItem(pager, 0);
        adapter.destroyItem(pager, 0, page);
        // Two seconds of real time give a pending load the chance to land on the destroyed page
        // before the check.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(((SubsamplingScaleImageView) page.findViewById(R.id.photo)).hasImage());
    }
}
