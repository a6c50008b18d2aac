/*
 * Shows one photo, given as a string in the arguments, inside a card shaped to fit it. Once the
 * root layout has a size, a Glide bitmap load starts. When the bitmap arrives, its aspect ratio is
 * compared with the root's to decide whether the card fills the width or the height, and only then
 * are the card and photo set visible. onCreate takes the context and request manager, onCreateView
 * binds the views, and onDestroyView cancels the load before unbinding.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.util.LogDebug;

public class PhotoViewFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();

    /**
     * This argument key is shared by newInstance and onCreate.
     */
    private static final String ARG_PHOTO = "param_photo";

    @BindView(R.id.root_view) RelativeLayout mRootView;
    @BindView(R.id.cardview) CardView mCardView;
    @BindView(R.id.photo) PhotoView mPhotoView;

    private String mPhoto;
    private RequestManager mGlide;
    private Context mContext;
    /**
     * Kept so that onDestroyView can cancel the load. It stays null if the layout listener never
     * started one.
     */
    private SimpleTarget<Bitmap> mTarget;
    private Unbinder mUnbinder;

    /**
     * The photo travels in the arguments, not through a constructor, so it is still there when the
     * system recreates the fragment.
     */
    public static PhotoViewFragment newInstance(String photo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The request manager is taken once here and used for every load and clear in this
        // fragment.
        mGlide = Glide.with(mContext);
        if (getArguments() != null) {
            mPhoto = getArguments().getString(ARG_PHOTO);
            LogDebug.i(TAG, "mPhoto: " + mPhoto);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_view, container, false);
        mUnbinder = ButterKnife.bind(this, v);

        // The load waits for layout so that the root's width and height are known, because before
        // layout both read 0.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int rootW = mRootView.getWidth();
                final int rootH = mRootView.getHeight();
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                // The listener removes itself only inside this branch, so with a null photo it
                // stays attached and does nothing on each layout pass.
                if (mPhoto != null) {
                    mTarget = mGlide.asBitmap().load(mPhoto).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            int resourceW = resource.getWidth();
                            int resourceH = resource.getHeight();
                            // Compares the aspect ratios by cross-multiplying, without division. A
                            // 1920x1080 bitmap in a 1080x1920 root gives 1920*1920 > 1080*1080, so
                            // it is wider than the root and the card spans the width. A 1080x1920
                            // bitmap gives 1080*1920 = 1920*1080, which is not greater, so it
                            // takes the else branch and fills the height.
                            if ((resourceW*rootH) > (resourceH*rootW)) {
                                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                // setMargins takes raw pixels, so the inset is 40 pixels on every
                                // side whatever the screen density.
                                cardParams.setMargins(40, 40, 40, 40);
                                mCardView.setLayoutParams(cardParams);
                                FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                mPhotoView.setLayoutParams(photoParams);
                            } else {
                                // When the bitmap is as tall as the root or taller, the card fills
                                // the height and wraps its width around the photo.
                                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                cardParams.setMargins(40, 40, 40, 40);
                                mCardView.setLayoutParams(cardParams);
                                FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                mPhotoView.setLayoutParams(photoParams);
                            }
                            mPhotoView.setImageBitmap(resource);
                            mCardView.setVisibility(View.VISIBLE);
                            mPhotoView.setVisibility(View.VISIBLE);
                        }
                    });
                    // Below API 16 only the older removal method exists, so the call is chosen by
                    // SDK version.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no photo nothing was loaded, so there is nothing to clear; the load's own target is
        // cleared, so its callback never reaches the released views.
        if (mPhoto != null) {
            mGlide.clear(mTarget);
        }
        // Runs after the clear, so no load callback can reach the views once they are nulled. Each
        // onCreateView makes a new unbinder, which pairs one unbind with each bind.
        mUnbinder.unbind();
    }
}
