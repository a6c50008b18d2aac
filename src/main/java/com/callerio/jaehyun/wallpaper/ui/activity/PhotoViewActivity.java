/*
 * Shows a pager of photo paths, either the favourites or all images depending on an intent extra,
 * with a like toggle stored through DBFactory and buttons to set the photo as wallpaper, save it,
 * share it or open it full screen. mPhoto holds the path of the page on screen: onCreate sets it
 * from the extra signature, onPageSelected updates it, and every action reads it. Setting a
 * wallpaper goes through a Glide download, a copy to a temp file, uCrop, onActivityResult, an
 * optional type dialog and finally SetWallpaperTask. Saving first checks write-storage permission
 * through EasyPermissions, and sharing sends a FileProvider URI. All of these flows share
 * mProgressDialog.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ads.AdsManager;
import com.callerio.jaehyun.wallpaper.ads.callback.PopupAdsListener;
import com.callerio.jaehyun.wallpaper.db.DBFactory;
import com.callerio.jaehyun.wallpaper.task.CopyFileAsynctask;
import com.callerio.jaehyun.wallpaper.task.CopyType;
import com.callerio.jaehyun.wallpaper.ui.adapter.PhotoViewPagerAdapter;
import com.callerio.jaehyun.wallpaper.ui.dialog.GoToSettingDialog;
import com.callerio.jaehyun.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.callerio.jaehyun.wallpaper.util.DisplayResolution;
import com.callerio.jaehyun.wallpaper.util.FileUtil;
import com.callerio.jaehyun.wallpaper.util.ImageSaver;
import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.callerio.jaehyun.wallpaper.wallpaper.SetWallpaperTask;
import com.callerio.jaehyun.wallpaper.wallpaper.WallpaperType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The tag uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.photo_pager)
    ViewPager mPhotoPager;
    ProgressDialog mProgressDialog;
    /**
     * Request code passed to EasyPermissions; the result comes back through
     * onRequestPermissionsResult.
     */
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    private final int CODE_REQUEST_GOTO_SETTINGS = 2;

    private Context mContext;
    /**
     * This empty list is replaced in onCreate by the favourites or the full image list.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    /**
     * Path of the photo on the current page; it is the key for favourites and the source that
     * Glide loads.
     */
    private String mPhoto;

    @BindView(R.id.btn_like)
    ImageView btnLike;

    @OnClick(R.id.btn_like) public void settingLike()
    {
        // Flips the icon and the stored state together: a photo that is already a favourite gets
        // the outline heart and is removed, and any other photo gets the solid heart and is
        // inserted.
        if (DBFactory.getInstance().isFavourite(mPhoto))
        {
            btnLike.setImageResource(R.drawable.ic_heart);
            DBFactory.getInstance().removeFavourite(mPhoto);
        }
        else
        {
            btnLike.setImageResource(R.drawable.ic_heart_solid);
            DBFactory.getInstance().insertFavourite(mPhoto);
        }
    }

    @OnClick(R.id.btn_feature_wallpaper)
    public void onFeatureWallpaperClick()
    {
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Here the spinner appears only after the download has finished, whereas
                        // share and save show it before loading starts.
                        showProgressDialog(getString(R.string.please_wait));
                        new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                LogDebug.d(TAG, "OnCopyFileSuccess");
                                // The crop screen is launched before the spinner is hidden; its
                                // result arrives in onActivityResult.
                                startCrop(Uri.parse("file://" + outputPath));
                                hideProgressDialog();
                            }

                            @Override
                            public void OnCopyFileFail() {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.copy_fail), Toast.LENGTH_SHORT).show();
                            }
                        }).execute();
                    }
                });
    }

    @OnClick(R.id.btn_feature_save)
    public void onFeatureSaveClick()
    {
        // Saving always goes through the permission check; savePhoto then runs either at once or
        // from onPermissionsGranted.
        requestStoragePermission();
    }

    @OnClick(R.id.btn_feature_share)
    public void onFeatureShareClick()
    {
        sharePhoto();
    }

    @OnClick(R.id.btn_feature_full_screen)
    public void onFeatureFullScreenClick()
    {
        Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);

        // If the list is empty, get throws, the exception is caught, and the full-screen activity
        // starts without the signature extra.
        int position = mPhotoPager.getCurrentItem();
        try {
            intent.putExtra("extra_photo_click_signature", mPhotoList.get(position));
        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The fullscreen window flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        // Fills mToolbar, mPhotoPager and btnLike and attaches the click handlers; the toolbar and
        // pager code below depends on this.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");

        mProgressDialog = new ProgressDialog(this);

        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogDebug.d(TAG, "onPageSelected: " + position);
                // Every page change asks for a popup ad; both callbacks are empty, so the outcome
                // is ignored.
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnClose() {

                    }

                    @Override
                    public void OnShowFail() {

                    }
                });
                try {
                    // A position outside the list is caught, and mPhoto keeps its previous value.
                    mPhoto = mPhotoList.get(position);
                    if (DBFactory.getInstance().isFavourite(mPhoto))
                    {
                        btnLike.setImageResource(R.drawable.ic_heart_solid);
                    }
                    else
                    {
                        btnLike.setImageResource(R.drawable.ic_heart);
                    }
                } catch (IndexOutOfBoundsException e) {
                    LogDebug.e(TAG, e.getMessage());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Stays 0 when the signature is null or not found in the list.
        int photoPosition = 0;

        Intent intent = getIntent();
        String photoSignature = intent.getStringExtra("extra_photo_click_signature");

        // The source is chosen by whether the extra is present, not by its value.
        if (intent.hasExtra("extra_favorite"))
        {
            mPhotoList = DBFactory.getInstance().getFavouriteList();
        } else
        {
            mPhotoList = FileUtil.getInstance(this).getAllImages();
        }

        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                // With a null signature this logs on every pass and never matches, so the pager
                // opens at position 0.
                if (photoSignature == null) {
                    LogDebug.d(TAG, "signature null");
                }
                if ((photoSignature != null) && (photoSignature.equals(mPhotoList.get(i)))) {
                    photoPosition = i;
                    break;
                }
            }

            // For example, a list [a, b, c] with signature "b" gives photoPosition 1 and mPhoto
            // "b"; on an empty list get(0) throws and mPhoto stays null.
            mPhoto = mPhotoList.get(photoPosition);
        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }

        // The adapter is set after the search and before setCurrentItem, so the pager can move to
        // the found position.
        mPhotoPager.setAdapter(new PhotoViewPagerAdapter(getSupportFragmentManager(), mPhotoList));
        mPhotoPager.setCurrentItem(photoPosition);

        // Sets the starting icon for mPhoto, which is null here when the list was empty.
        if (DBFactory.getInstance().isFavourite(mPhoto))
        {
            btnLike.setImageResource(R.drawable.ic_heart_solid);
        }
        else
        {
            btnLike.setImageResource(R.drawable.ic_heart);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Any spinner is dismissed when the activity pauses, even while a copy, save or wallpaper
        // task is still running.
        hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful uCrop results are handled here; RESULT_ERROR is handled whatever the
        // request code.
        if ((resultCode == RESULT_OK) && (requestCode == UCrop.REQUEST_CROP)) {
            final Uri resultUri = UCrop.getOutput(data);

            // Before Nougat (API 24) the wallpaper goes to the home screen with no choice; from
            // Nougat on, the dialog lets the user pick the WallpaperType.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                setWallpaper(WallpaperType.HOME, resultUri);
            }
            else
            {
                final WallpaperTypeDialog wallpaperTypeDialog = new WallpaperTypeDialog();
                wallpaperTypeDialog.setOnWallpaperTypeSelectListener(new WallpaperTypeDialog.OnWallpaperTypeSelectListener() {
                    @Override
                    public void OnWallpaperTypeSelect(WallpaperType wallpaperType) {
                        LogDebug.d(TAG, "OnWallpaperTypeSelect " + wallpaperType);
                        setWallpaper(wallpaperType, resultUri);
                    }
                });

                wallpaperTypeDialog.show(getSupportFragmentManager(), "wallpaper_type_dialog");
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One dialog is reused, so each call replaces the message; it cannot be cancelled, so it stays
     * until hideProgressDialog runs.
     */
    protected void showProgressDialog(@NonNull String message)
    {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgressDialog()
    {
        // Guards against the dialog not having been created.
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
    }

    private void startCrop(@NonNull Uri uri)
    {
        // Every crop writes to the same photo_temp.jpg in the internal files directory,
        // overwriting the previous result.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getFilesDir(), "photo_temp.jpg")));
        uCrop = advancedConfig(uCrop);
        uCrop.start(PhotoViewActivity.this);
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.ucrop_exception), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers five crop ratios with index 2, the device resolution, selected by default;
     * AspectRatio takes x then y, so "1:2" is 1 wide by 2 high.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        // The device-resolution option uses the pixel width and height directly; for example, 1080
        // by 1920 gives the same shape as 9:16.
        final int screenWidth = DisplayResolution.getWidth(mContext);
        final int screenHeight = DisplayResolution.getHeight(mContext);

        /*
            1. 1:1
            2. 1:2
            3. Device Resolution
            4. 3:4
            5. 9:16
         */
        options.setAspectRatioOptions(2,
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("1:2", 1, 2),
                new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), screenWidth, screenHeight),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("9:16", 9, 16));

        return uCrop.withOptions(options);
    }

    private void setWallpaper(WallpaperType wallpaperType, Uri uri)
    {
        // The spinner is shown before the task starts and hidden in its success callback.
        showProgressDialog(getString(R.string.setting_wallpaper));

        LogDebug.d(TAG, "setWallpaper " + wallpaperType);
        new SetWallpaperTask(wallpaperType, mContext, uri, new SetWallpaperTask.OnSetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                // If dismiss throws, the exception is logged, and the ad and the success toast
                // still run.
                try {
                    hideProgressDialog();
                }
                catch (Exception e)
                {
                    LogDebug.e(TAG, "hideProgressDialog exception: " + e.getMessage());
                }

                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnClose() {
                        Toast.makeText(mContext, getResources().getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void OnShowFail() {
                        // A failed ad is treated as closed, so the success toast still appears.
                        OnClose();
                    }
                });
            }
        }).execute();
    }

    private void sharePhoto()
    {
        // The spinner is shown before the download; onLoadFailed hides it if Glide cannot load the
        // photo.
        showProgressDialog(getString(R.string.please_wait));
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                // The share intent is built after a one-second delay on a Handler,
                                // and the spinner is hidden once the chooser has been started.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        // The read grant lets the receiving app open the content
                                        // URI.
                                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The authority must match a FileProvider declared in the
                                        // manifest, and outputPath must lie under one of its
                                        // configured paths; otherwise getUriForFile throws
                                        // IllegalArgumentException.
                                        Uri imgUri=FileProvider.getUriForFile(
                                                mContext,
                                                "com.callerio.jaehyun.wallpaper",
                                                new File(outputPath));
                                        share.setType("image/*");
                                        share.putExtra(Intent.EXTRA_STREAM, imgUri);
                                        mContext.startActivity(Intent.createChooser(share, ""));

                                        hideProgressDialog();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void OnCopyFileFail() {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.copy_fail), Toast.LENGTH_SHORT).show();
                            }
                        }).execute();
                    }
                });
    }

    private void savePhoto()
    {
        showProgressDialog(getString(R.string.please_wait));
        // asBitmap decodes the photo into a Bitmap, which ImageSaver writes out.
        Glide.with(mContext)
                .asBitmap()
                .load(mPhoto)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The file name comes from the time on the 24-hour clock, to the second.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                        // Saves into the "FF-Wallpaper" folder under the timestamp name, and
                        // reports the resulting path or an error through the listener.
                        new ImageSaver(mContext,
                                resource,
                                "FF-Wallpaper",
                                sdf.format(new Date()),
                                new ImageSaver.ImageSaverListener() {
                                    @Override
                                    public void onSaveSuccess(final String savePath) {
                                        // On success the spinner is hidden and the path is shown
                                        // after one second, followed by a popup ad whose outcome
                                        // is ignored.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                Toast.makeText(mContext, getString(R.string.save_success) + savePath, Toast.LENGTH_LONG).show();

                                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                                    @Override
                                                    public void OnClose() {

                                                    }

                                                    @Override
                                                    public void OnShowFail() {

                                                    }
                                                });
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onSaveFail(String error, String savePath) {
                                        hideProgressDialog();
                                        Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                                    }
                                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
    }

    private void requestStoragePermission()
    {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If the permission is already held, the photo is saved at once; otherwise the outcome
        // arrives later in onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The request code is not checked; the storage request is the only one this activity
        // makes.
        savePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the permission was permanently denied, a dialog offers the system settings; a plain
        // denial only shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new GoToSettingDialog(new GoToSettingDialog.Listener() {
                @Override
                public void OnGoSetting() {
                    // Opens this app's details page in system settings, where the permission can
                    // be granted, and then closes this activity.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, CODE_REQUEST_GOTO_SETTINGS);
                    finish();
                }

                @Override
                public void OnCancel() {
                    Toast.makeText(mContext, getString(R.string.enable_permission), Toast.LENGTH_SHORT).show();
                }
            }).show(getSupportFragmentManager(), "go_to_setting");
        }
        else
        {
            Toast.makeText(mContext, getString(R.string.enable_permission), Toast.LENGTH_SHORT).show();
        }
    }
}
