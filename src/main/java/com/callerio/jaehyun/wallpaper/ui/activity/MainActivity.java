/*
 * Main screen: a full-screen window with a toolbar and drawer toggle, a banner ad, and a pager of
 * two tabs, the offline list and the favorites. ButterKnife injects the views and click handlers
 * in onCreate, so setupToolbar and everything else that reads the view fields runs after that
 * bind. Drawer menu items delegate to MenuUtil. The fanpage and shop buttons appear only when
 * their stored URLs are non-empty, and they open those URLs in a viewer. Selecting a page requests
 * a popup ad. Back first closes the drawer, then either finishes or shows a rating dialog,
 * depending on stored preference flags.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.NegativeReviewListener;
import angtrim.com.fivestarslibrary.NeverRateAppListener;
import angtrim.com.fivestarslibrary.NotNowListener;
import angtrim.com.fivestarslibrary.ReviewListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ads.AdsManager;
import com.callerio.jaehyun.wallpaper.ads.callback.PopupAdsListener;
import com.callerio.jaehyun.wallpaper.ui.adapter.MainPagerAdapter;
import com.callerio.jaehyun.wallpaper.ui.fragment.FavoriteListFragment;
import com.callerio.jaehyun.wallpaper.ui.fragment.OfflineListFragment;
import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.callerio.jaehyun.wallpaper.util.MenuUtil;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * The tag is taken from the runtime class's simple name and used for every log call here.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * This is assigned in onCreate and passed to MenuUtil by the drawer menu handlers.
     */
    private Context mContext;

    // views.
    @BindView(R.id.tab_bar)
    SmartTabLayout mTabBar;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.drawerlayout)
    DrawerLayout mDrawer;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_fb)
    ImageView btnFb;
    @BindView(R.id.btn_shop)
    ImageView btnShop;


    private ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * This reads mDrawer, so it must run after ButterKnife.bind has filled that field.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The two string ids are the accessibility descriptions for the open and close actions;
        // both use the app name.
        actionBarDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawer, toolbar, R.string.app_name, R.string.app_name)
        {
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // The footer is hidden while the drawer is open and shown again when it closes. It
                // is looked up on each event rather than stored in a field.
                RelativeLayout footer= findViewById(R.id.footer);
                footer.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                RelativeLayout footer= findViewById(R.id.footer);
                footer.setVisibility(View.VISIBLE);
            }
        };
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);

        mDrawer.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // bind must follow setContentView, because the views are looked up in the layout that call
        // inflates.
        ButterKnife.bind(this);

        setupToolbar();


        AdsManager.getInstance().showBanner(findViewById(R.id.banner));



        // With an empty default, an absent "fanpage" key hides the button, just as an empty stored
        // value does.
        if(SharedPreferenceFactory.getInstance().getString("fanpage", "").length()>0)
        {
            btnFb.setVisibility(View.VISIBLE);
        }
        else
        {
            btnFb.setVisibility(View.GONE);
        }

        if(SharedPreferenceFactory.getInstance().getString("shop", "").length()>0)
        {
            btnShop.setVisibility(View.VISIBLE);
        }
        else
        {
            btnShop.setVisibility(View.GONE);
        }

        // The list order sets the tab order: offline is at index 0 and favorite at index 1.
        ArrayList fragments = new ArrayList<>();
        fragments.add(new OfflineListFragment(getString(R.string.offline)));
        fragments.add(new FavoriteListFragment(getString(R.string.favorite)));

        PackageInfo pInfo = null;
        try {
            // Flag 0 requests only the basic package info, which is enough to read versionName.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pInfo.versionName;
        // For example, a version string of "Version" and a versionName of "1.2" give "Version
        // 1.2".
        tvVersion.setText(getString(R.string.version)+" "+versionName);
        LogDebug.i(TAG, "tabsize-: "+fragments.size());
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogDebug.d(TAG, "onPageSelected: "+position);
                // A popup is requested on every page change, including changes caused by tapping a
                // tab. Both callbacks are empty, so nothing follows a close or a failed show.
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnClose() {

                    }

                    @Override
                    public void OnShowFail() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tab strip is attached last, after the adapter is set, so it builds its tabs from the
        // adapter's two fragments.
        mTabBar.setViewPager(mPager);
    }

    @OnClick(R.id.menu_action_share)
    public void onMenuShareClicked()
    {
        MenuUtil.getInstance(mContext).share();
    }

    @OnClick(R.id.menu_action_rate)
    public void onMenuRateClicked()
    {
        MenuUtil.getInstance(mContext).rate();
    }

    @OnClick(R.id.menu_action_privacy_policy)
    public void onMenuPolicyClicked()
    {
        MenuUtil.getInstance(mContext).privatePolicy();
    }

    @OnClick(R.id.menu_action_moreapp)
    public void onMenuMoreAppClicked()
    {
        MenuUtil.getInstance(mContext).moreapp();
    }

    @OnClick(R.id.btn_fb)
    public void likeFb()
    {
        String fanpageUrl = SharedPreferenceFactory.getInstance().getString("fanpage", "");
                // A value must be non-empty and contain "http" to open. A stored value without
                // "http" still shows the button, because onCreate checks only the length, but a
                // tap then does nothing.
                if(fanpageUrl.length()>0 && fanpageUrl.contains("http"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fanpageUrl));
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_shop)
    public void shopping()
    {
        // This follows the same rule as likeFb: the stored "shop" URL opens only when it is
        // non-empty and contains "http".
        String shopUrl = SharedPreferenceFactory.getInstance().getString("shop", "");
        if(shopUrl.length()>0 && shopUrl.contains("http"))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shopUrl));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks run in this order: an open drawer takes priority, then either of the two flags exits
     * directly, and only otherwise is the rating dialog shown.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            // The three dialog listeners below set this flag, so after a review, a negative review
            // or a "never" choice, back exits without the dialog.
            if (SharedPreferenceFactory.getInstance().getBoolean("never_show_rate_app", false)) {
                finish();
            } else {
                // The default is false, so when the key has never been stored, the dialog is
                // shown.
                if(SharedPreferenceFactory.getInstance().getBoolean("first_launch", false))
                {
                    finish();
                }
                else {
                    // The email string is handed to the dialog along with the activity.
                    final FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.email));
                    // The upper bound of 4 decides which of the review or negative-review
                    // listeners fires, and each of them sets the flag. showAfter(0) shows the
                    // dialog on this back press.
                    fiveStarsDialog.setRateText(getResources().getString(R.string.rate_dialog_content))
                            .setTitle(getResources().getString(R.string.rate_dialog_title))
                            .setForceMode(true)
                            .setStarColor(Color.parseColor("#FFD600"))
                            .setReviewListener(new ReviewListener() {
                                @Override
                                public void onReview(int rating) {
                                    LogDebug.i(TAG, "onReview");
                                    SharedPreferenceFactory.getInstance().putBoolean("never_show_rate_app", true);
                                }
                            }).setNegativeReviewListener(new NegativeReviewListener() {
                        @Override
                        public void onNegativeReview(int rating) {
                            LogDebug.i(TAG, "onNegativeReview");
                            SharedPreferenceFactory.getInstance().putBoolean("never_show_rate_app", true);
                        }
                    }).setNeverRateAppListener(new NeverRateAppListener() {
                        @Override
                        public void OnNeverRateApp() {
                            SharedPreferenceFactory.getInstance().putBoolean("never_show_rate_app", true);
                            LogDebug.i(TAG, "setNeverRateAppListener");

                        }
                    }).setNotNowListener(new NotNowListener() {
                        @Override
                        public void OnNotNowReview() {
                            // "Not now" finishes without setting the flag, so the dialog appears
                            // again on the next back press that reaches this branch.
                            finish();
                        }
                    }).setUpperBound(4).showAfter(0);
                }
            }
        }
    }
}
