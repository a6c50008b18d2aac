/*
 * Lists favorited photos in a two-column staggered grid. The whole list is reloaded from the
 * database each time the shared favorite observable notifies this fragment. The fragment registers
 * as an observer when its view is created and removes itself when the view is destroyed, so
 * updates arrive only while the bound views exist. Each refresh builds a fresh PhotoAdapter and
 * shows or hides the empty-state label. A tap opens the photo viewer with the path and a favorite
 * flag.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.db.DBFactory;
import com.callerio.jaehyun.wallpaper.observable.FavoriteObservable;
import com.callerio.jaehyun.wallpaper.ui.activity.PhotoViewActivity;
import com.callerio.jaehyun.wallpaper.ui.adapter.PhotoAdapter;
import com.callerio.jaehyun.wallpaper.util.LogDebug;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("ValidFragment")
public class FavoriteListFragment extends BaseFragment implements Observer {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.lv_photo) RecyclerView mLvPhoto;
    @BindView(R.id.tvNoFavorite) TextView tvNoFavorite;

    private String mTitle;
    private PhotoAdapter mAdapter;

    /**
     * The system uses this constructor when it recreates the fragment, and in that case the title
     * stays null.
     */
    public FavoriteListFragment() {}

    public FavoriteListFragment(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A java.util.Observable does not add the same observer twice, and onDestroyView removes
        // it, so each created view pairs with one registration.
        FavoriteObservable.getInstance().addObserver(FavoriteListFragment.this);
        View v = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, v);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(layoutManager);
        refreshViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FavoriteObservable.getInstance().deleteObserver(FavoriteListFragment.this);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Rebuilds from the current database list on every call. An empty list shows the no-favorite
     * label over an empty grid.
     */
    private void refreshViews() {
        ArrayList<String> photoList = DBFactory.getInstance().getFavouriteList();
        if (photoList.size() == 0) {
            tvNoFavorite.setVisibility(View.VISIBLE);
        } else {
            tvNoFavorite.setVisibility(View.GONE);
        }
        LogDebug.d(TAG, "file size: " + photoList.size());
        mAdapter = new PhotoAdapter(photoList, Glide.with(getContext()), new PhotoAdapter.OnItemEventListener() {
            @Override
            public void OnItemClick(String photoPath) {
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                // The path goes under the same key the offline list uses, and this screen adds a
                // true favorite flag.
                intent.putExtra("extra_photo_click_signature", photoPath);
                intent.putExtra("extra_favorite", true);
                startActivity(intent);
            }
        });

        mLvPhoto.setAdapter(mAdapter);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any favorite change reloads the full list, and both the source and the argument are
        // ignored.
        refreshViews();
    }
}
