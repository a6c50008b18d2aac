/*
 * Lists the wallpaper targets from a string-array resource and maps the tapped row to a
 * WallpaperType. The caller gets the result through a listener it sets.
 */
package com.callerio.jaehyun.wallpaper.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.wallpaper.WallpaperType;

/**
 * Asks which screen gets the wallpaper; the choices follow WallpaperType's order.
 */
public class WallpaperTypeDialog extends DialogFragment {

    private OnWallpaperTypeSelectListener mListener;

    public interface OnWallpaperTypeSelectListener {
        void OnWallpaperTypeSelect(WallpaperType wallpaperType);
    }

    /**
     * Must be called before the user taps a row; onClick dereferences mListener without a check.
     */
    public void setOnWallpaperTypeSelectListener(OnWallpaperTypeSelectListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.set_as_wallpaper)
                .setItems(R.array.wallpaper_types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index, so row 0 is WallpaperType's first constant; the
                        // array resource and the enum must keep the same order, and a row past the
                        // enum's end throws ArrayIndexOutOfBoundsException.
                        mListener.OnWallpaperTypeSelect(WallpaperType.values()[which]);
                    }
                })
                .create();
    }
}
