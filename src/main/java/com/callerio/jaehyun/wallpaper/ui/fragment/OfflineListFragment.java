/*
 * Shows every image the file utility reports in a two-column staggered grid. The list is loaded
 * once, when the view is created. Tapping a cell opens the photo viewer with that image's path. No
 * favorite flag is sent and no observer is registered, so the grid changes only when the view is
 * rebuilt.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ui.activity.PhotoViewActivity;
import com.callerio.jaehyun.wallpaper.ui.adapter.PhotoAdapter;
import com.callerio.jaehyun.wallpaper.util.FileUtil;
import com.callerio.jaehyun.wallpaper.util.LogDebug;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OfflineListFragment extends BaseFragment {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.lv_photo) RecyclerView mLvPhoto;

    private String mTitle;
    private PhotoAdapter mAdapter;

    /**
     * The system uses this constructor when it recreates the fragment, and in that case the title
     * stays null.
     */
    public OfflineListFragment() {}

    public OfflineListFragment(String title) {
        mTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offline_list, container, false);
        ButterKnife.bind(this, v);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(layoutManager);
        // The list is fetched on the calling thread during view creation and handed to the adapter
        // by reference.
        ArrayList<String> photoList = FileUtil.getInstance(getContext()).getAllImages();
        LogDebug.d(TAG, "file size: " + photoList.size());
        mAdapter = new PhotoAdapter(photoList, Glide.with(getContext()), new PhotoAdapter.OnItemEventListener() {
            @Override
            public void OnItemClick(String photo) {
                Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                // The key matches the one the favorites list uses. Leaving out the favorite extra
                // is what tells the two launches apart.
                intent.putExtra("extra_photo_click_signature", photo);
                startActivity(intent);
            }
        });
        mLvPhoto.setAdapter(mAdapter);
        return v;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
