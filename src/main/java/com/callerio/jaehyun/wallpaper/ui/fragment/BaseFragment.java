/*
 * Base for fragments that each report a title string.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract String getTitle();
}
