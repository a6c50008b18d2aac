/*
 * Supplies one PhotoViewFragment per photo string to a ViewPager, and each fragment is built from
 * its string alone. The state-saving base class may destroy off-screen fragments and rebuild them
 * later through getItem. The list is held by reference and sets the page count.
 */
package com.callerio.jaehyun.wallpaper.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callerio.jaehyun.wallpaper.ui.fragment.PhotoViewFragment;

import java.util.ArrayList;

public class PhotoViewPagerAdapter extends FragmentStatePagerAdapter {
    private final String TAG = getClass().getSimpleName();

    private ArrayList<String> mPhotos;

    public PhotoViewPagerAdapter(FragmentManager fm, ArrayList<String> photos) {
        super(fm);
        this.mPhotos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(mPhotos.get(position));
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }
}
