/*
 * Adds no behaviour to ViewPager; it only passes construction through.
 */
package com.callerio.jaehyun.wallpaper.ui.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen viewer's pager, inflated from its layout.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls, with the XML attributes.
     */
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
