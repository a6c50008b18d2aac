/*
 * Shows the image list from FileUtil in a swipeable full-screen pager, opening at the entry that
 * equals the signature extra, and keeps the current photo in mPhoto for four actions. Wallpaper
 * downloads the photo through Glide, copies it to a temp file and opens UCrop; a successful crop
 * either sets the home wallpaper or asks for a wallpaper type before SetWallpaperTask runs. Share
 * copies the download and sends it through a FileProvider URI, while save first checks storage
 * permission and then writes a bitmap via ImageSaver. Every flow uses one progress dialog, which
 * is dismissed on pause.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.callerio.jaehyun.wallpaper.task.CopyFileAsynctask;
import com.callerio.jaehyun.wallpaper.task.CopyType;
import com.callerio.jaehyun.wallpaper.ui.adapter.PhotoFullscreenAdapter;
import com.callerio.jaehyun.wallpaper.ui.dialog.GoToSettingDialog;
import com.callerio.jaehyun.wallpaper.ui.dialog.WallpaperTypeDialog;
import com.callerio.jaehyun.wallpaper.ui.helper.MyViewPager;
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

public class FullscreenPhotoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * The runtime class name is used as the log tag, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    private Context mContext;

    @BindView(R.id.fullscreen_content)
    MyViewPager mContentView;

    @BindView(R.id.feature_layout)
    LinearLayout mFeatureBar;

    /**
     * The current photo path or URL; every action loads this value, so it must follow the page the
     * pager shows.
     */
    private String mAlbum;
    private String mPhoto;
    private ArrayList<String> mPhotoList = new ArrayList<>();

    private final int CODE_REQUEST_SET_WALLPAPER = 111;
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    private final int CODE_REQUEST_GOTO_SETTINGS = 2;
    ProgressDialog mProgressDialog;

    private Uri mWallpaperUri;

    /**
     * Only the feature-bar auto-hide is posted here, which lets toggle clear all pending messages
     * without touching other work.
     */
    private final Handler mHideHandler = new Handler();

    @OnClick(R.id.btn_feature_wallpaper)
    public void onFeatureWallpaperClick() {
        // The progress dialog appears only once the download has finished, and the copy step shows
        // and hides it from there.
        Glide.with(mContext).downloadOnly().load(mPhoto).into(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                showProgressDialog(getString(R.string.please_wait));
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(String path) {
                        LogDebug.d(TAG, "OnCopyFileSuccess");
                        // The copied file's absolute path becomes a file URI for UCrop; the crop
                        // result returns through onActivityResult with UCrop.REQUEST_CROP.
                        startCrop(Uri.parse("file://" + path));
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
    public void onFeatureSaveClick() {
        // Saving goes through the permission check, and savePhoto runs either at once or from
        // onPermissionsGranted.
        requestStoragePermission();
    }

    @OnClick(R.id.btn_feature_share)
    public void onFeatureShareClick() {
        sharePhoto();
    }

    @OnClick(R.id.btn_feature_exit)
    public void onFeatureExitClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view must be set before ButterKnife.bind, because binding looks up the views
        // in this layout.
        setContentView(R.layout.activity_fullscreen_photo);
        ButterKnife.bind(this);
        mProgressDialog = new ProgressDialog(this);


        // The extra is compared with each list entry below to pick the starting page, so it must
        // equal a path string from FileUtil's list exactly.
        String sign = getIntent().getStringExtra("extra_photo_click_signature");
        LogDebug.i(TAG, "signature: " + sign);

        mContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page change shows a popup ad and moves mPhoto to the new entry; if the position
            // lies outside the list, the error is logged and mPhoto keeps its old value.
            @Override
            public void onPageSelected(final int position) {
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnShowFail() {}

                    @Override
                    public void OnClose() {}
                });
                try {
                    mPhoto = mPhotoList.get(position);

                } catch (IndexOutOfBoundsException e) {
                    LogDebug.i(TAG, e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter and the position lookup use this list, and mPhotoList must be the same list
        // so positions match pages.
        mPhotoList = FileUtil.getInstance(this).getAllImages();
        LogDebug.i(TAG, "mPhotoList: " + mPhotoList.size() + "  " + mAlbum);
        // A tap on a photo only toggles the feature bar; it does not change the current photo.
        mContentView.setAdapter(new PhotoFullscreenAdapter(mContext, mPhotoList, new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
            @Override
                public void OnPhotoViewClick() {
                    toggle();
                }
            }));
        // Stays 0 when the signature is null or matches no entry, so the pager opens at the first
        // photo.
        int idx = 0;

        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (sign != null && sign.equals(mPhotoList.get(i))) {
                    idx = i;
                    break;
                }
            }
            // mPhoto is assigned here as well as in the listener, so the starting photo is set
            // without relying on a page-change report; with an empty list get(0) throws, the error
            // is logged and mPhoto stays null.
            mPhoto = mPhotoList.get(idx);

        } catch (IndexOutOfBoundsException e) {
            LogDebug.e(TAG, e.getMessage());
        }

        mContentView.setCurrentItem(idx);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any spinner left open when the activity leaves the foreground.
        hideProgressDialog();
    }

    /**
     * The same dialog instance is reused; it cannot be cancelled by the user, so each flow must
     * reach a hide call on success and on failure.
     */
    protected void showProgressDialog(@NonNull String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void sharePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        // Only the failure paths and the delayed share block hide the dialog, so a load failure is
        // handled in onLoadFailed.
        Glide.with(mContext).downloadOnly().load(mPhoto).into(new SimpleTarget<File>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideProgressDialog();
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(final String outputPath) {

                        // The chooser opens one second after the copy succeeds, and the dialog
                        // stays up until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority string must match the FileProvider declared for
                                // the app, or getUriForFile throws; the read-grant flag lets the
                                // receiving app open the URI.
                                Uri imageUri = FileProvider.getUriForFile(
                                        mContext,
                                        "com.callerio.jaehyun.wallpaper",
                                        new File(outputPath));
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                // The chooser is given an empty title.
                                mContext.startActivity(Intent.createChooser(shareIntent, ""));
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

    private void savePhoto() {
        showProgressDialog(getString(R.string.please_wait));
        // The photo is loaded as a decoded bitmap rather than a file, because ImageSaver takes a
        // Bitmap.
        Glide.with(mContext).asBitmap().load(mPhoto).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideProgressDialog();
            }

            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The timestamp becomes the file name, so two saves within the same second produce
                // the same name.
                SimpleDateFormat sdf = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");


                // Passed with the timestamp as the name; the thread-pool executor lets the save
                // run alongside other AsyncTasks instead of queuing behind them on the serial
                // executor.
                new ImageSaver(mContext, bitmap, "FF-Wallpaper", sdf.format(new Date()), new ImageSaver.ImageSaverListener() {
                    @Override
                    public void onSaveSuccess(final String path) {
                        // After a one-second delay the dialog closes, the saved path is shown in a
                        // long toast, and a popup ad follows.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.save_success) + path, Toast.LENGTH_LONG).show();
                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {}

                                    @Override
                                    public void OnClose() {}
                                });
                            }
                        }, 1000);

                    }

                    @Override
                    public void onSaveFail(String log, String msg) {
                        hideProgressDialog();
                        Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE; both the has-permission branch and the granted
     * callback end in savePhoto.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Already have permission, do the thing
            savePhoto();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        savePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user has chosen never to be asked again, a dialog offers the app's system
        // settings page, and choosing it also finishes this activity; otherwise a toast asks for
        // the permission.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new GoToSettingDialog(new GoToSettingDialog.Listener() {
                @Override
                public void OnGoSetting() {
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, CODE_REQUEST_GOTO_SETTINGS);
                    finish();
                }

                @Override
                public void OnCancel() {
                    Toast.makeText(mContext, getString(R.string.enable_permission), Toast.LENGTH_SHORT).show();
                }
            }).show(getSupportFragmentManager(), "go_to_setting");

        } else {
            Toast.makeText(mContext, getString(R.string.enable_permission), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When a tap hides the bar, the pending auto-hide is left queued, which is harmless because it
     * only sets GONE.
     */
    private void toggle() {
        if (mFeatureBar.getVisibility() == View.VISIBLE) {
            mFeatureBar.setVisibility(View.GONE);
        } else {
            mFeatureBar.setVisibility(View.VISIBLE);
            // The bar hides six seconds after the latest show: a pending hide is cancelled first.
            mHideHandler.removeCallbacksAndMessages(null);
            mHideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeatureBar.setVisibility(View.GONE);
                }
            }, 6000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled crop gives neither RESULT_OK nor RESULT_ERROR and is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri uri = UCrop.getOutput(data);

                // Below Android N the cropped image is always set as the home wallpaper; from N on
                // the user picks the type in WallpaperTypeDialog first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    setWallpaper(WallpaperType.HOME, uri);
                } else {
                    WallpaperTypeDialog wallpaperTypeDialog = new WallpaperTypeDialog();
                    wallpaperTypeDialog.setOnWallpaperTypeSelectListener(new WallpaperTypeDialog.OnWallpaperTypeSelectListener() {
                        @Override
                        public void OnWallpaperTypeSelect(WallpaperType type) {
                            LogDebug.d(TAG,"OnWallpaperTypeSelect " + type);

                            setWallpaper(type, uri);
                        }
                    });

                    wallpaperTypeDialog.show(getSupportFragmentManager(), "wallpaper_type_dialog");
                }
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // The crop output always overwrites photo_temp.jpg in the app's files directory, so each
        // crop replaces the previous one.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getFilesDir(), "photo_temp.jpg")));
        uCrop = advancedConfig(uCrop);

        uCrop.start(this);
    }

    private void handleCropError(@NonNull Intent result) {
        // Uses the error's own message when UCrop supplies one, and otherwise a generic
        // crop-failure string.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.ucrop_exception), Toast.LENGTH_SHORT).show();
        }
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();

        // The current display size becomes the device-resolution aspect ratio below.
        int width = DisplayResolution.getWidth(mContext);
        int height = DisplayResolution.getHeight(mContext);

        // The first argument is the index selected by default, so the device-resolution ratio is
        // preselected. Ratios are given as x and y; for example, a 1080 by 2340 screen yields an
        // entry of 1080:2340.
        options.setAspectRatioOptions(
                2
                , new AspectRatio("1:1", 1, 1)
                , new AspectRatio("1:2", 1, 2)
                , new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), width, height)
                , new AspectRatio("3:4", 3, 4)
                , new AspectRatio("9:16", 9, 16)
        );

        return uCrop.withOptions(options);
    }

    private void setWallpaper(WallpaperType type, Uri uri) {
        // The dialog is shown before the task starts and hidden only in the success callback.
        showProgressDialog(getString(R.string.setting_wallpaper));
        LogDebug.d(TAG,"setWallpaper " + type);
        new SetWallpaperTask(type, mContext, uri, new SetWallpaperTask.OnSetWallpaperListener() {
            @Override
            public void OnSetWallpaperSuccess() {
                // An exception while hiding the dialog is logged and swallowed, so the ad and
                // success toast still follow.
                try {
                    hideProgressDialog();
                } catch (Exception e) {
                    LogDebug.e(TAG, "hideProgressDialog exception: " + e.getMessage());
                }
                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                    @Override
                    public void OnShowFail() {
                        OnClose();
                    }

                    @Override
                    public void OnClose() {
                        // The success toast shows after the ad closes, or at once if it fails to
                        // show.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).execute();
    }
}
