/*
 * Pages through full-screen photos in a ViewPager. For each page, instantiateItem inflates a
 * layout holding a zoomable image view, starts a Glide bitmap load for the string at that
 * position, and stores the load's target in the layout's tag. When the bitmap arrives, it is
 * handed to the zoomable view with center-crop as the smallest scale and 16 times as the largest
 * zoom. destroyItem relies on instantiateItem having set that tag, because it reads the tag back
 * to cancel the load before removing the page. Taps on any page go to the one click listener.
 */
package com.callerio.jaehyun.wallpaper.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.callerio.jaehyun.wallpaper.R;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {
    private Context mContext;
    private OnPhotoViewClickListener mListener;
    private ArrayList<String> mPhotoList;

    public PhotoFullscreenAdapter(Context mContext, ArrayList<String> mPhotoList, OnPhotoViewClickListener mListener) {
        this.mContext = mContext;
        this.mPhotoList = mPhotoList;
        this.mListener = mListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clears the page's load, kept in its tag, so a destroyed page never gets its bitmap.
        Glide.with(mContext).clear((Target<?>) ((View) object).getTag());
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without attaching and is added to the container below, so the
        // same layout is the page object that isViewFromObject compares against.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fullscreen_view, container, false);
        final SubsamplingScaleImageView photoView = layout.findViewById(R.id.photo);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check is made, so a listener must be given to the constructor or a tap
                // throws.
                mListener.OnPhotoViewClick();
            }
        });

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // The bitmap target is not tied to the view, so it is kept in the page's tag for
        // destroyItem.
        layout.setTag(Glide.with(mContext).asBitmap().load(mPhotoList.get(position)).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The scale settings are applied only after the bitmap is in hand, just before
                // setImage.
                photoView.setMaxScale(16f);
                photoView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                photoView.setImage(ImageSource.bitmap(bitmap));
            }
        }));

        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object is the inflated layout itself, so an identity comparison is enough.
        return view == o;
    }

    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }
}
