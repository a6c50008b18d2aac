/*
 * A lazily created singleton whose four actions each build an intent, launched with startActivity
 * from the stored context. share goes through a chooser, while the other three open a URI with
 * ACTION_VIEW.
 */
package com.callerio.jaehyun.wallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callerio.jaehyun.wallpaper.R;

/**
 * The drawer's entries, each opened as an intent from the context last given to getInstance.
 */
public class MenuUtil {
    private static MenuUtil instance;
    private Context mContext;

    public static MenuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuUtil();
        }
        // The context is replaced on every call, even when the instance already exists, so actions
        // start from the latest caller's context.
        instance.mContext = context;
        return instance;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store web link built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        // createChooser makes the system show its app picker every time instead of reusing a
        // default.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_app)));
    }

    public void rate() {
        // The market scheme targets the installed store app rather than a browser.
        open("market://details?id=" + mContext.getPackageName());
    }

    public void privatePolicy() {
        open(mContext.getString(R.string.privacy_policy_url));
    }

    public void moreapp() {
        open(mContext.getString(R.string.more_app_url));
    }

    private void open(String url) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
